/*
 * Provides typed access to the views of the recycler_item layout, including a nested RecyclerView.
 * inflate builds the tree without attaching it, optionally adds it to parent, and passes it to
 * bind. bind resolves every required child by id in a fixed order and either returns a holder with
 * all of them or throws an exception naming the first id it could not resolve.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvinix.ixradex.R;

public final class RecyclerItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textMore;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final ImageView imageIcon;

  /**
   * Backed by the view with id itemDivider, so the field name and the layout id differ.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final RecyclerView recyclerList;

  public RecyclerItemBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerView,
      @NonNull ConstraintLayout itemLayout, @NonNull TextView textName,
      @NonNull ImageView imageAvatar, @NonNull ImageView imageIcon,
      @NonNull RecyclerView recyclerList, @NonNull TextView textMore) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.itemLayout = itemLayout;
    this.textName = textName;
    this.imageAvatar = imageAvatar;
    this.imageIcon = imageIcon;
    this.recyclerList = recyclerList;
    this.textMore = textMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that parent supplies layout parameters without the view being added
    // twice; a null parent combined with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.recycler_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step stores the id before the lookup, so on a null result the break exits the
      // labelled block with id naming the missing view. Typed results are cast on assignment, so a
      // view of another class raises ClassCastException instead of reaching the null check.
      id = R.id.itemDivider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.itemLayout;
      ConstraintLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.imageAvatar;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.imageIcon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.recyclerList;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = R.id.textMore;
      TextView textMore = ViewBindings.findChildViewById(rootView, id);
      if (textMore == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; it runs only after all seven
      // lookups have succeeded.
      return new RecyclerItemBinding((ConstraintLayout) rootView, dividerView, itemLayout,
          textName, imageAvatar, imageIcon, recyclerList, textMore);
    }
    // Reached only through a break; getResourceName turns the numeric id into its package:id/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
