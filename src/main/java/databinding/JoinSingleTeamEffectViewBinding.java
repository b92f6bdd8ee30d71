/*
 * Inflates join_single_team_effect_view, whose root must be a FrameLayout, and resolves its nine
 * child views once by id in the private constructor. The effect container, background, content,
 * info and detail layouts, avatar, nickname, description and medal then stay available as final
 * fields. Callers can fill them without searching the tree again.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** ViewBinding of join_single_team_effect_view. */
public final class JoinSingleTeamEffectViewBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final android.widget.FrameLayout effectContainer;

  @NonNull
  public final android.widget.ImageView ivBackground;

  @NonNull
  public final android.widget.LinearLayout layoutContent;

  @NonNull
  public final android.widget.LinearLayout layoutInfo;

  @NonNull
  public final android.widget.LinearLayout layoutDetail;

  @NonNull
  public final android.widget.ImageView ivAvatar;

  @NonNull
  public final android.widget.TextView tvNickname;

  @NonNull
  public final android.widget.TextView tvDesc;

  @NonNull
  public final android.widget.ImageView ivMedal;

  /**
   * Every lookup runs against this one root, so each field points into the view tree created by
   * the same inflate call.
   */
  private JoinSingleTeamEffectViewBinding(@NonNull android.widget.FrameLayout rootView) {
    this.rootView = rootView;
    this.effectContainer = rootView.findViewById(R.id.effect_container);
    this.ivBackground = rootView.findViewById(R.id.iv_background);
    this.layoutContent = rootView.findViewById(R.id.layout_content);
    this.layoutInfo = rootView.findViewById(R.id.layout_info);
    this.layoutDetail = rootView.findViewById(R.id.layout_detail);
    this.ivAvatar = rootView.findViewById(R.id.iv_avatar);
    this.tvNickname = rootView.findViewById(R.id.tv_nickname);
    this.tvDesc = rootView.findViewById(R.id.tv_desc);
    this.ivMedal = rootView.findViewById(R.id.iv_medal);
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JoinSingleTeamEffectViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater only uses parent to build layout params. The
    // cast below requires the layout's root to be a FrameLayout, otherwise a ClassCastException is
    // thrown.
    View root = inflater.inflate(R.layout.join_single_team_effect_view, parent, false);
    // When attachToParent is true, parent has to be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return new JoinSingleTeamEffectViewBinding((android.widget.FrameLayout) root);
  }
}
