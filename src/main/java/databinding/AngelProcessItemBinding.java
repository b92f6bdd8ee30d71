/*
 * Wraps one angel_process_item layout: a phase name text and its countdown text. Both are looked
 * up once in the constructor, so they can be filled without searching the tree.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** ViewBinding of one phase of the angel-7 stage's process bar (angel_process_item). */
public final class AngelProcessItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvProcess;

  @NonNull
  public final TextView tvCountdown;

  private AngelProcessItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.tvProcess = rootView.findViewById(R.id.angel_process_item_name);
    this.tvCountdown = rootView.findViewById(R.id.angel_process_item_countdown);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AngelProcessItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent the root's XML layout params are dropped. With attachToParent true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.angel_process_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new AngelProcessItemBinding((LinearLayout) root);
  }
}
