/*
 * Holds the views of one inflated live_room_input_button used as an entry button: the icon, the
 * red dot, the frame that hosts the effect, and the effect player. inflate() creates the tree and
 * the private constructor finds each view once by id. Of the four bindings over this layout, this
 * one reads the most ids.
 */
package app.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obrovan.core.effect.view.view.EffectPlayerView;
import com.pelvinix.ixradex.R;

/** ViewBinding of a live room input button (live_room_input_button): an entry button (gift, game, decoration...), its icon, red dot and effect. */
public final class EntryPanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final View redDotView;

  @NonNull
  public final FrameLayout effectLayout;

  @NonNull
  public final EffectPlayerView effectPlayer;

  private EntryPanelBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.iconView = rootView.findViewById(R.id.item_type_normal);
    this.redDotView = rootView.findViewById(R.id.red_dot_view);
    // item_image is read as a FrameLayout, so in this layout that id must be a FrameLayout or a
    // subclass of it.
    this.effectLayout = rootView.findViewById(R.id.item_image);
    this.effectPlayer = rootView.findViewById(R.id.item_anim);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntryPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that the parent can still shape its layout params. It is
    // then added only when attachToParent is true and parent is not null, so a null parent never
    // fails here.
    View root = inflater.inflate(R.layout.live_room_input_button, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return new EntryPanelBinding((FrameLayout) root);
  }
}
