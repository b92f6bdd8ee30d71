/*
 * Wraps one evaluation tag: inflate casts the inflated item_evaluate_text root to FrameLayout and
 * attaches it only when asked. The constructor stores that root as both rootView and
 * liveEvaluateConstraintRoot, then finds the text by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** ViewBinding of a tag of the presenter evaluation (item_evaluate_text). */
public final class ItemEvaluateTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout liveEvaluateConstraintRoot;

  @NonNull
  public final TextView text;

  private ItemEvaluateTextBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // Both fields point at the one FrameLayout, so a change made through either one affects the
    // whole tag.
    this.liveEvaluateConstraintRoot = rootView;
    this.text = rootView.findViewById(R.id.text);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEvaluateTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Requires the root element of item_evaluate_text to be a FrameLayout; any other type throws
    // ClassCastException before attaching.
    FrameLayout root = (FrameLayout) inflater.inflate(R.layout.item_evaluate_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ItemEvaluateTextBinding(root);
  }
}
