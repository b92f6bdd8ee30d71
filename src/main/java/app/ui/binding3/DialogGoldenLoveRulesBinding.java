/*
 * Inflates the golden love rules dialog layout and holds its close button, description text and
 * rules list, which the constructor finds by id once the root exists.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binds dialog_golden_love_rules.xml: the golden love rules. */
public final class DialogGoldenLoveRulesBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView goldenLoveRulesClose;

  @NonNull
  public final TextView goldenLoveRulesDesc;

  @NonNull
  public final RecyclerView goldenLoveRulesList;

  /**
   * Each view is searched for under the given root; an id absent from the layout leaves its field
   * null.
   */
  private DialogGoldenLoveRulesBinding(@NonNull View rootView) {
    this.rootView = rootView;
    goldenLoveRulesClose = rootView.findViewById(R.id.golden_love_rules_close);
    goldenLoveRulesDesc = rootView.findViewById(R.id.golden_love_rules_desc);
    goldenLoveRulesList = rootView.findViewById(R.id.golden_love_rules_list);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGoldenLoveRulesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller adds the root where it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGoldenLoveRulesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent's layout params apply;
    // attaching is left to addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_golden_love_rules, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new DialogGoldenLoveRulesBinding(root);
  }
}
