/*
 * Wraps the contribution_rank sheet: a title, a close icon and the rank list. Each is looked up
 * once by id after inflate has built the tree and optionally added it to parent.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** ViewBinding of the angel-7 stage's contribution rank sheet (contribution_rank). */
public final class ContributionRankBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RecyclerView rankList;

  /**
   * A missing id leaves its field null. If the layout's root type changes, the LinearLayout cast
   * in inflate fails before this constructor runs.
   */
  private ContributionRankBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.title = rootView.findViewById(R.id.contribution_rank_title);
    this.closeButton = rootView.findViewById(R.id.contribution_rank_close);
    this.rankList = rootView.findViewById(R.id.contribution_rank_list);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContributionRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. Attaching, when asked, is done by the addView
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.contribution_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ContributionRankBinding((LinearLayout) root);
  }
}
