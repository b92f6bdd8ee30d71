/*
 * Binds a chat panel layout, rooted at a ClipConstraintLayout, to 26 typed child views: an effect
 * player, a content layout, icons, action bars, lists, texts, a state text and dividers. inflate
 * builds the tree from the layout resource and delegates to bind. bind resolves the children by id
 * in a fixed sequence and constructs the binding only once all 26 are found. A single missing
 * child aborts binding with a NullPointerException naming that child's resource, so bind never
 * returns a partially filled binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixradex.feature.foundation.widget.ClipConstraintLayout;
import com.obrovan.core.effect.view.view.EffectPlayerView;
import com.obrovan.core.uikit.view.stateview.StateTextView;

import app.resources.LayoutIds;
import res.ResViewIds;

public final class ChatPanelBinding implements ViewBinding {

  public final LinearLayoutCompat actionBar1;

  public final LinearLayoutCompat actionBar2;

  public final LinearLayoutCompat actionBar3;

  public final ImageView iconImage1;

  public final ImageView iconImage2;

  public final ImageView iconImage3;

  public final ImageView iconImage4;

  public final ImageView iconImage5;

  public final LinearLayout listLayout;

  public final TextView textView1;

  public final TextView textView2;

  public final TextView textView3;

  public final TextView textView4;

  public final TextView textView5;

  public final TextView textView6;

  public final TextView textView7;

  public final TextView textView8;

  public final View divider1;

  public final View divider2;

  public final View divider3;

  public final EffectPlayerView effectPlayer;

  public final StateTextView stateText;

  /**
   * The root view itself, returned by getRoot. It is the view passed to bind and is never looked
   * up by id.
   */
  public final ClipConstraintLayout rootLayout;

  public final ConstraintLayout contentLayout;

  public final RecyclerView recyclerView1;

  public final RecyclerView recyclerView2;

  public final RecyclerView recyclerView3;

  /**
   * Parameters follow the lookup order in bind rather than the field declaration order. A new view
   * must therefore be added at matching positions in both this signature and the constructor call
   * at the end of bind.
   */
  public ChatPanelBinding(final ClipConstraintLayout rootLayout,
      final EffectPlayerView effectPlayer, final ConstraintLayout contentLayout,
      final ImageView iconImage1, final ImageView iconImage2, final ImageView iconImage3,
      final ImageView iconImage4, final ImageView iconImage5,
      final LinearLayoutCompat actionBar1, final LinearLayoutCompat actionBar2,
      final LinearLayoutCompat actionBar3, final LinearLayout listLayout,
      final RecyclerView recyclerView1, final RecyclerView recyclerView2,
      final RecyclerView recyclerView3, final TextView textView1, final TextView textView2,
      final TextView textView3, final TextView textView4, final TextView textView5,
      final StateTextView stateText, final TextView textView6, final TextView textView7,
      final TextView textView8, final View divider1, final View divider2,
      final View divider3) {
    this.rootLayout = rootLayout;
    this.effectPlayer = effectPlayer;
    this.contentLayout = contentLayout;
    this.iconImage1 = iconImage1;
    this.iconImage2 = iconImage2;
    this.iconImage3 = iconImage3;
    this.iconImage4 = iconImage4;
    this.iconImage5 = iconImage5;
    this.actionBar1 = actionBar1;
    this.actionBar2 = actionBar2;
    this.actionBar3 = actionBar3;
    this.listLayout = listLayout;
    this.recyclerView1 = recyclerView1;
    this.recyclerView2 = recyclerView2;
    this.recyclerView3 = recyclerView3;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.stateText = stateText;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
  }

  /**
   * Narrows the ViewBinding return type to ClipConstraintLayout so callers get the concrete root
   * without casting.
   */
  @Override
  public ClipConstraintLayout getRoot() {
    return rootLayout;
  }

  public static ChatPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached even when attachToParent is true. A non-null parent still
    // supplies layout params for the root, and the manual addView below does the attaching, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(LayoutIds.chatPanel, parent, false);
    // addView appends the root as the parent's last child, using the layout params set during
    // inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be a ClipConstraintLayout with every id below somewhere under it.
   * ViewBindings.findChildViewById searches the root's children, not the root itself, and returns
   * null on a miss.
   */
  public static ChatPanelBinding bind(View rootView) {
    // id is reassigned before each lookup, so after any break it still holds the id that failed.
    // It is the only lookup result still in scope after the block.
    int id = ResViewIds.chatEffectPlayer;
    // A break out of this labelled block skips the constructor call and falls through to the
    // shared error path after the block.
    missingId: {
      EffectPlayerView effectPlayer = ViewBindings.findChildViewById(rootView, id);
      if (effectPlayer == null) {
        break missingId;
      }
      // Lookups run in a fixed sequence and stop at the first miss. If both contentLayout and
      // iconImage2 were absent, only contentLayout's resource name would appear in the error.
      id = ResViewIds.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      id = ResViewIds.chatIconImage1;
      ImageView iconImage1 = ViewBindings.findChildViewById(rootView, id);
      if (iconImage1 == null) {
        break missingId;
      }
      id = ResViewIds.chatIconImage2;
      ImageView iconImage2 = ViewBindings.findChildViewById(rootView, id);
      if (iconImage2 == null) {
        break missingId;
      }
      id = ResViewIds.chatIconImage3;
      ImageView iconImage3 = ViewBindings.findChildViewById(rootView, id);
      if (iconImage3 == null) {
        break missingId;
      }
      id = ResViewIds.chatIconImage4;
      ImageView iconImage4 = ViewBindings.findChildViewById(rootView, id);
      if (iconImage4 == null) {
        break missingId;
      }
      id = ResViewIds.chatIconImage5;
      ImageView iconImage5 = ViewBindings.findChildViewById(rootView, id);
      if (iconImage5 == null) {
        break missingId;
      }
      id = ResViewIds.actionBar1;
      LinearLayoutCompat actionBar1 = ViewBindings.findChildViewById(rootView, id);
      if (actionBar1 == null) {
        break missingId;
      }
      id = ResViewIds.actionBar2;
      LinearLayoutCompat actionBar2 = ViewBindings.findChildViewById(rootView, id);
      if (actionBar2 == null) {
        break missingId;
      }
      id = ResViewIds.actionBar3;
      LinearLayoutCompat actionBar3 = ViewBindings.findChildViewById(rootView, id);
      if (actionBar3 == null) {
        break missingId;
      }
      id = ResViewIds.listLayout;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }
      id = ResViewIds.recyclerView1;
      RecyclerView recyclerView1 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView1 == null) {
        break missingId;
      }
      id = ResViewIds.recyclerView2;
      RecyclerView recyclerView2 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView2 == null) {
        break missingId;
      }
      id = ResViewIds.recyclerView3;
      RecyclerView recyclerView3 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView3 == null) {
        break missingId;
      }
      id = ResViewIds.chatTextView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }
      id = ResViewIds.chatTextView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }
      id = ResViewIds.chatTextView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }
      id = ResViewIds.chatTextView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }
      id = ResViewIds.chatTextView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }
      // stateText sits between textView5 and textView6 in both the lookup order and the
      // constructor order.
      id = ResViewIds.chatStateText;
      StateTextView stateText = ViewBindings.findChildViewById(rootView, id);
      if (stateText == null) {
        break missingId;
      }
      id = ResViewIds.chatTextView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }
      id = ResViewIds.chatTextView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }
      id = ResViewIds.chatTextView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }
      id = ResViewIds.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }
      id = ResViewIds.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }
      // divider3 is the last required child; passing this check is what allows the constructor
      // call.
      id = ResViewIds.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      // Reached only when all 26 lookups succeeded. The cast throws ClassCastException if the root
      // is some other type.
      return new ChatPanelBinding((ClipConstraintLayout) rootView, effectPlayer, contentLayout, iconImage1, iconImage2, iconImage3, iconImage4, iconImage5, actionBar1, actionBar2, actionBar3, listLayout, recyclerView1, recyclerView2, recyclerView3, textView1, textView2, textView3, textView4, textView5, stateText, textView6, textView7, textView8, divider1, divider2, divider3);
    }
    // Example: if chatIconImage3 is missing, the break leaves id equal to
    // ResViewIds.chatIconImage3, and getResourceName turns it into the full resource name for the
    // message. getResourceName itself throws Resources.NotFoundException for an id it cannot
    // resolve.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
