/*
 * Inflates the single-team button layout and keeps seven of its views: a join row with its label,
 * a member text, two image views, an accept text and an SVGA image view. The static inflate builds
 * the tree and optionally attaches it, then the private constructor resolves every field once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** ViewBinding of live_single_team_btn. */
public final class LiveSingleTeamBtnBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final android.widget.LinearLayout joinTeamView;

  @NonNull
  public final android.widget.TextView joinTeamText;

  @NonNull
  public final android.widget.TextView joinMemberView;

  @NonNull
  public final android.widget.ImageView myTeamView;

  @NonNull
  public final android.widget.ImageView joinOtherTeamView;

  @NonNull
  public final android.widget.TextView acceptApplyView;

  @NonNull
  public final com.obrovan.core.uikit.view.UiKitSVGAImageView joinTeamSvga;

  /**
   * All seven lookups run once, here; an id absent from the layout leaves its field null.
   */
  private LiveSingleTeamBtnBinding(@NonNull android.widget.FrameLayout rootView) {
    this.rootView = rootView;
    this.joinTeamView = rootView.findViewById(R.id.join_team_view);
    this.joinTeamText = rootView.findViewById(R.id.join_team_text);
    this.joinMemberView = rootView.findViewById(R.id.join_member_view);
    this.myTeamView = rootView.findViewById(R.id.my_team_view);
    this.joinOtherTeamView = rootView.findViewById(R.id.join_other_team_view);
    this.acceptApplyView = rootView.findViewById(R.id.accept_apply_view);
    this.joinTeamSvga = rootView.findViewById(R.id.join_team_svga);
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the tree, adds it to the parent if asked, then wraps the root; the returned binding
   * always holds the layout's own root.
   */
  @NonNull
  public static LiveSingleTeamBtnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends its LayoutParams only; attaching is a separate step below.
    View root = inflater.inflate(R.layout.live_single_team_btn, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Throws ClassCastException unless the root is a FrameLayout.
    return new LiveSingleTeamBtnBinding((android.widget.FrameLayout) root);
  }
}
