/*
 * Holds typed references to the views of the audio_message layout, including the avatar and time
 * bindings, and offers static entry points that produce a binding for that layout. The constructor
 * only stores its arguments, and a subclass decides which view fills which field. inflate gets the
 * component from F2.f_2.d() and forwards to inflateInternal, which passes the layout resource and
 * the caller's arguments to the inherited p.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;

import com.pelvinix.ixradex.feature.message.detail.view.audio.AudioMessageView;

public abstract class AudioMessageBaseBinding extends F2.g_2 {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AvatarBinding avatarLayout;

  @NonNull
  public final AudioMessageView audioView;

  /**
   * Nullable, so callers must check it. AudioMessageBinding stores whatever slot 8 of its array
   * holds, including null.
   */
  @Nullable
  public final LinearLayout bubbleLayout;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Also nullable: AudioMessageBinding builds it only when slot 2 holds a view and passes null
   * otherwise.
   */
  @Nullable
  public final TwoImageFrameBinding playerLayout;

  @NonNull
  public final TimeBinding timeLayout;

  public AudioMessageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, AvatarBinding avatarLayout, LinearLayout contentLayout,
      TwoImageFrameBinding playerLayout, TimeBinding timeLayout, LinearLayout bubbleLayout,
      AudioMessageView audioView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.avatarLayout = avatarLayout;
    this.contentLayout = contentLayout;
    this.playerLayout = playerLayout;
    this.timeLayout = timeLayout;
    this.bubbleLayout = bubbleLayout;
    this.audioView = audioView;
  }

  @NonNull
  public static AudioMessageBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, root, attachToRoot, F2.f_2.d());
  }

  @Deprecated
  @NonNull
  public static AudioMessageBaseBinding inflateInternal(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return p(inflater, res.LayoutRes.audio_message, root, attachToRoot, component);
  }
}
