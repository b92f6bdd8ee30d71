/*
 * Builds a binding for one language row, either by inflating language_item or, through bind, from
 * a view that already exists. Both paths end in bind, which checks that the flag image and the
 * name text are present before constructing. A returned binding therefore always holds both views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pelvinix.ixradex.R;

/**
 * Views of language_item: a language's flag and name (app.language.LanguageAdapter).
 */
public final class LanguageItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView flag;

  @NonNull
  public final TextView name;

  private LanguageItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView flag, @NonNull TextView name) {
    this.rootView = rootView;
    this.flag = flag;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless form: the root's own layout_ attributes are not applied, since the inflater has
    // no parent to build params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.language_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageItemBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so that after a break the message below names the id that
    // was actually missing.
    int id = 0;
    // Each failed lookup breaks out of this labeled block, and the block returns only when both
    // views are found. Example: the flag is found but the name is missing, so id holds R.id.name
    // and the exception names it.
    missingId: {
      id = R.id.flag;
      ImageView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }
      // The LinearLayout cast comes after both checks, so a missing child is reported before a
      // wrong root type would be.
      return new LanguageItemBinding((LinearLayout) rootView, flag, name);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
