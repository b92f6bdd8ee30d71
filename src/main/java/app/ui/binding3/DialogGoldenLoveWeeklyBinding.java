/*
 * Inflates the golden love weekly rank dialog and holds its eight views, found by id on the
 * inflated root: the rules and time texts, the close button, the loading view, the notice, the
 * content container, the tip and the ranking list.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.pelvinix.ixradex.R;

/** Binds dialog_golden_love_weekly.xml: the golden love weekly rank. */
public final class DialogGoldenLoveWeeklyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView goldenLoveDialogRules;

  @NonNull
  public final TextView goldenLoveDialogTime;

  @NonNull
  public final ImageView goldenLoveDialogClose;

  /**
   * The view in the layout must be of this UiKitLoadingView type, or the cast in the constructor's
   * assignment throws.
   */
  @NonNull
  public final UiKitLoadingView goldenLoveDialogLoading;

  @NonNull
  public final TextView goldenLoveDialogNotice;

  @NonNull
  public final LinearLayout goldenLoveDialogContent;

  @NonNull
  public final TextView goldenLoveDialogTip;

  @NonNull
  public final RecyclerView goldenLoveDialogList;

  /**
   * The lookups run once here, and the fields keep these views for the binding's life; renaming an
   * id in the layout needs the matching change here, or that field comes back null.
   */
  private DialogGoldenLoveWeeklyBinding(@NonNull View rootView) {
    this.rootView = rootView;
    goldenLoveDialogRules = rootView.findViewById(R.id.golden_love_dialog_rules);
    goldenLoveDialogTime = rootView.findViewById(R.id.golden_love_dialog_time);
    goldenLoveDialogClose = rootView.findViewById(R.id.golden_love_dialog_close);
    goldenLoveDialogLoading = rootView.findViewById(R.id.golden_love_dialog_loading);
    goldenLoveDialogNotice = rootView.findViewById(R.id.golden_love_dialog_notice);
    goldenLoveDialogContent = rootView.findViewById(R.id.golden_love_dialog_content);
    goldenLoveDialogTip = rootView.findViewById(R.id.golden_love_dialog_tip);
    goldenLoveDialogList = rootView.findViewById(R.id.golden_love_dialog_list);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGoldenLoveWeeklyBinding inflate(@NonNull LayoutInflater inflater) {
    // Works like the three-argument form with no parent and no attaching, so the root's layout_
    // attributes yield no layout params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGoldenLoveWeeklyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params at this point; the root joins it through the addView
    // below when attachToParent is true, and a null parent in that case throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_golden_love_weekly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new DialogGoldenLoveWeeklyBinding(root);
  }
}
