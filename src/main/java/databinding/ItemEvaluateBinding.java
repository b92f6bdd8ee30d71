/*
 * Wraps one evaluation option row with its icon and text. inflate casts the inflated item_evaluate
 * root to LinearLayout and adds it to parent if asked. The constructor stores that root twice, as
 * rootView and as liveEvaluateTypeRoot, then finds the icon and text by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** ViewBinding of an option of the presenter evaluation (item_evaluate). */
public final class ItemEvaluateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout liveEvaluateTypeRoot;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  private ItemEvaluateBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // liveEvaluateTypeRoot is the root itself, so a listener or background set through it applies
    // to the whole row.
    this.liveEvaluateTypeRoot = rootView;
    this.icon = rootView.findViewById(R.id.icon);
    this.text = rootView.findViewById(R.id.text);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEvaluateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Casting right after inflation needs item_evaluate's root to be a LinearLayout; a wrong type
    // fails here, before anything is attached.
    LinearLayout root = (LinearLayout) inflater.inflate(R.layout.item_evaluate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ItemEvaluateBinding(root);
  }
}
