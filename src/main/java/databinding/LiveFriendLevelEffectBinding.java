/*
 * Inflates live_friend_level_effect, a FrameLayout holding one EffectPlayerView, and exposes that
 * player as epvPlay. The field name differs from its id, friend_level_effect_player, so a search
 * for one name will not turn up the other.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obrovan.core.effect.view.view.EffectPlayerView;
import com.pelvinix.ixradex.R;

/** ViewBinding of the room's friend level effect layer (live_friend_level_effect). */
public final class LiveFriendLevelEffectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EffectPlayerView epvPlay;

  private LiveFriendLevelEffectBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.epvPlay = rootView.findViewById(R.id.friend_level_effect_player);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveFriendLevelEffectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_friend_level_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // attachToRoot false lets parent supply only layout params. Attachment is manual and needs a
    // non-null parent, and the cast requires a FrameLayout root.
    return new LiveFriendLevelEffectBinding((FrameLayout) root);
  }
}
