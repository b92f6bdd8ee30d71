/*
 * Inflates single_team_effect_view and exposes its effect container, background and decor images,
 * level row, avatar, nickname, level badge and team icon as fields. Only the three-argument
 * inflate exists, so callers must always state the parent and whether to attach. The private
 * constructor then resolves each child from the FrameLayout root by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** ViewBinding of single_team_effect_view. */
public final class SingleTeamEffectViewBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final android.widget.FrameLayout flEffectContainer;

  @NonNull
  public final android.widget.ImageView ivBackground;

  @NonNull
  public final android.widget.ImageView levelDecor;

  @NonNull
  public final android.widget.LinearLayout levelContainer;

  @NonNull
  public final android.widget.ImageView ivAvatar;

  @NonNull
  public final android.widget.TextView tvNickname;

  @NonNull
  public final android.widget.ImageView ivLevelBg;

  @NonNull
  public final android.widget.TextView tvLevel;

  @NonNull
  public final android.widget.ImageView ivTeamIcon;

  /**
   * Every lookup is scoped to the root's subtree. Each target type is inferred from its field, so
   * a view of a mismatched class under an id throws ClassCastException here.
   */
  private SingleTeamEffectViewBinding(@NonNull android.widget.FrameLayout rootView) {
    this.rootView = rootView;
    this.flEffectContainer = rootView.findViewById(R.id.fl_effect_container);
    this.ivBackground = rootView.findViewById(R.id.iv_background);
    this.levelDecor = rootView.findViewById(R.id.level_decor);
    this.levelContainer = rootView.findViewById(R.id.level_container);
    this.ivAvatar = rootView.findViewById(R.id.iv_avatar);
    this.tvNickname = rootView.findViewById(R.id.tv_nickname);
    this.ivLevelBg = rootView.findViewById(R.id.iv_level_bg);
    this.tvLevel = rootView.findViewById(R.id.tv_level);
    this.ivTeamIcon = rootView.findViewById(R.id.iv_team_icon);
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleTeamEffectViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Setting attachToParent to true needs a non-null parent for addView. The root must be a
    // FrameLayout for the cast below.
    View root = inflater.inflate(R.layout.single_team_effect_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new SingleTeamEffectViewBinding((android.widget.FrameLayout) root);
  }
}
