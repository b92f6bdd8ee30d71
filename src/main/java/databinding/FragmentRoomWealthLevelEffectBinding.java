/*
 * Holds the wealth-level effect overlay: an animated player, a static fallback image, a level card
 * with avatar, texts and icons, and a container for the befriend effect. inflate builds the tree
 * and the constructor resolves each field once by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.obrovan.core.effect.view.view.EffectPlayerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** ViewBinding of the room's wealth level and befriend effects (fragment_room_wealth_level_effect). */
public final class FragmentRoomWealthLevelEffectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EffectPlayerView effectPlayerView;

  @NonNull
  public final ImageView ivStaticEffect;

  @NonNull
  public final LinearLayout levelEffectLayout;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivLevelIcon;

  @NonNull
  public final FrameLayout friendEffectContainer;

  /**
   * Field names drop the wealth_effect_ prefix of their ids; for example, tvTitle is looked up as
   * wealth_effect_title. Match by id when editing the layout.
   */
  private FragmentRoomWealthLevelEffectBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.effectPlayerView = rootView.findViewById(R.id.wealth_effect_player);
    this.ivStaticEffect = rootView.findViewById(R.id.wealth_effect_static);
    this.levelEffectLayout = rootView.findViewById(R.id.wealth_effect_level_layout);
    this.ivAvatar = rootView.findViewById(R.id.wealth_effect_avatar);
    this.tvTitle = rootView.findViewById(R.id.wealth_effect_title);
    this.tvContent = rootView.findViewById(R.id.wealth_effect_content);
    this.ivIcon = rootView.findViewById(R.id.wealth_effect_icon);
    this.ivLevelIcon = rootView.findViewById(R.id.wealth_effect_level_icon);
    // This container is looked up by friend_effect_fragment_container, the one id here without the
    // wealth_effect_ prefix.
    this.friendEffectContainer = rootView.findViewById(R.id.friend_effect_fragment_container);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomWealthLevelEffectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params for the root; the root is attached, if at all, by the
    // step below.
    View root = inflater.inflate(R.layout.fragment_room_wealth_level_effect, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws here, because parent is used without a check.
      parent.addView(root);
    }
    // The cast needs the layout's root element to be a FrameLayout, or it throws
    // ClassCastException.
    return new FragmentRoomWealthLevelEffectBinding((FrameLayout) root);
  }
}
