/*
 * Wraps one inflated guest-seat layout so callers reach its views through typed final fields
 * instead of repeated lookups. inflate builds the view tree, attaches it only when asked, and
 * hands the root to the private constructor, which resolves each public field once by id. getRoot
 * returns that same root, and since no field is reassigned, one binding always belongs to exactly
 * one inflated tree.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.obrovan.core.effect.queue.view.EffectQueuePlayerView;
import com.obrovan.core.uikit.view.UiKitSwitchButton;
import com.obrovan.core.uikit.view.avatar.UikitAvatarView;
import com.pelvinix.ixradex.R;

/**
 * Views of fragment_live_room_guest: a guest seat of the live room's stage (LiveRoomGuestFragment).
 */
public final class FragmentLiveRoomGuestBinding implements ViewBinding {
  /**
   * Private, so callers reach the root through getRoot; it is the view the layout inflated,
   * whether or not it was attached to a parent.
   */
  @NonNull private final ConstraintLayout rootView;
  @NonNull public final ImageView emptyBackground;
  @NonNull public final ImageView guestAvatarBackground;
  @NonNull public final FrameLayout guestStage;
  @NonNull public final TextView emptyText;
  @NonNull public final EffectQueuePlayerView effectQueuePlayer;
  @NonNull public final FrameLayout n2aEffectLayout;
  @NonNull public final FrameLayout matchingEffectContainer;
  @NonNull public final FrameLayout guestAvatarLayout;
  @NonNull public final UikitAvatarView guestAvatar;
  @NonNull public final LinearLayout guestInfoLayout;
  @NonNull public final TextView guestNickname;
  @NonNull public final ImageView guestBadge;
  @NonNull public final TextView guestDescText;
  @NonNull public final ImageView roomStageGuestMic;
  @NonNull public final TextView followButton;
  @NonNull public final FrameLayout addFriendContainer;
  @NonNull public final LinearLayout freeCardLayout;
  @NonNull public final ImageView freeCardIcon;
  @NonNull public final TextView freeCardText;
  @NonNull public final FrameLayout autoInviteLayout;
  @NonNull public final UiKitSwitchButton autoInviteSwitch;
  @NonNull public final View autoInviteSwitchCover;

  /**
   * Each lookup searches the root's subtree by id. findViewById returns null for an id missing
   * from the inflated layout, and the result is stored without a check.
   */
  private FragmentLiveRoomGuestBinding(@NonNull ConstraintLayout root) {
    this.rootView = root;
    this.emptyBackground = root.findViewById(R.id.empty_background);
    this.guestAvatarBackground = root.findViewById(R.id.guest_avatar_background);
    this.guestStage = root.findViewById(R.id.guest_stage);
    this.emptyText = root.findViewById(R.id.empty_text);
    this.effectQueuePlayer = root.findViewById(R.id.effect_queue_player);
    this.n2aEffectLayout = root.findViewById(R.id.n2a_effect_layout);
    this.matchingEffectContainer = root.findViewById(R.id.matching_effect_container);
    this.guestAvatarLayout = root.findViewById(R.id.guest_avatar_layout);
    this.guestAvatar = root.findViewById(R.id.guest_avatar);
    this.guestInfoLayout = root.findViewById(R.id.guest_info_layout);
    this.guestNickname = root.findViewById(R.id.guest_nickname);
    this.guestBadge = root.findViewById(R.id.guest_badge);
    this.guestDescText = root.findViewById(R.id.guest_desc_text);
    this.roomStageGuestMic = root.findViewById(R.id.room_stage_guest_mic);
    this.followButton = root.findViewById(R.id.follow_button);
    // The field name drops the word "button" from the id add_friend_button_container, so search by
    // the id, not the field name, when editing the layout.
    this.addFriendContainer = root.findViewById(R.id.add_friend_button_container);
    this.freeCardLayout = root.findViewById(R.id.free_card_layout);
    this.freeCardIcon = root.findViewById(R.id.free_card_icon);
    this.freeCardText = root.findViewById(R.id.free_card_text);
    this.autoInviteLayout = root.findViewById(R.id.auto_invite_layout);
    this.autoInviteSwitch = root.findViewById(R.id.auto_invite_switch);
    this.autoInviteSwitchCover = root.findViewById(R.id.auto_invite_switch_cover);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveRoomGuestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // the parent while leaving the view detached. The attach decision is then made by the step
    // below.
    View root = inflater.inflate(R.layout.fragment_live_room_guest, parent, false);
    // Attaching needs both the flag and a parent. With a null parent and attachToParent true, the
    // root is returned unattached instead of failing.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    // The cast assumes the layout's root element is a ConstraintLayout; any other root type throws
    // ClassCastException here.
    return new FragmentLiveRoomGuestBinding((ConstraintLayout) root);
  }
}
