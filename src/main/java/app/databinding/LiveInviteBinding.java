/*
 * Wraps the inflated live_invite view so the invite screen can fill in the inviting member's
 * avatar, live status animation, nickname, sex, info and tags, plus the description and countdown,
 * and can wire up accept and reject. The only way in is inflate, which creates the view without a
 * parent and hands it to the private constructor. There, every field is found by id once, and each
 * id carries the live_invite_ prefix.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obrovan.core.uikit.view.UiKitSVGAImageView;
import com.obrovan.core.uikit.view.avatar.UikitConstraintAvatarView;
import com.obrovan.core.uikit.view.stateview.StateTextView;
import com.pelvinix.ixradex.R;

/** ViewBinding of the mic invite screen (live_invite): the inviting member, the tags, accept and reject. */
public final class LiveInviteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final UikitConstraintAvatarView avatarView;

  @NonNull
  public final UiKitSVGAImageView livingStatusSvga;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final ImageView sexIcon;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final LinearLayout tagLayout;

  @NonNull
  public final ImageView tagIcon;

  @NonNull
  public final TextView tagText;

  @NonNull
  public final StateTextView friendTagText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final TextView acceptButton;

  @NonNull
  public final TextView rejectButton;

  private LiveInviteBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // The lookups run under the LinearLayout passed in, so each id must exist inside the inflated
    // layout for its field to be set.
    this.topImage = rootView.findViewById(R.id.live_invite_top_image);
    this.avatarView = rootView.findViewById(R.id.live_invite_avatar);
    this.livingStatusSvga = rootView.findViewById(R.id.live_invite_living_svga);
    this.nicknameText = rootView.findViewById(R.id.live_invite_nickname);
    this.sexIcon = rootView.findViewById(R.id.live_invite_sex_icon);
    this.infoText = rootView.findViewById(R.id.live_invite_info);
    this.tagLayout = rootView.findViewById(R.id.live_invite_tag_layout);
    this.tagIcon = rootView.findViewById(R.id.live_invite_tag_icon);
    this.tagText = rootView.findViewById(R.id.live_invite_tag_text);
    this.friendTagText = rootView.findViewById(R.id.live_invite_friend_tag);
    this.descText = rootView.findViewById(R.id.live_invite_desc);
    this.countdownText = rootView.findViewById(R.id.live_invite_countdown);
    this.acceptButton = rootView.findViewById(R.id.live_invite_accept);
    this.rejectButton = rootView.findViewById(R.id.live_invite_reject);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater builds no layout params and the root's own layout_
    // attributes are not applied; the caller supplies params when it adds the view. The cast needs
    // a LinearLayout at the top of live_invite.
    return new LiveInviteBinding((LinearLayout) inflater.inflate(R.layout.live_invite, null, false));
  }
}
