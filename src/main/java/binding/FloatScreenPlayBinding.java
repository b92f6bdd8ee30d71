/*
 * Inflates float_screen_play and holds its FrameLayout root with the background image, effect
 * player, content text and button text, each found once by id, so the float screen banner fills
 * them directly.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obrovan.core.effect.view.view.EffectPlayerView;
import com.pelvinix.ixradex.R;

/**
 * Views of float_screen_play: a float screen banner (CalteDexPlayView).
 */
public final class FloatScreenPlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivImageBg;

  @NonNull
  public final EffectPlayerView effectView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvButton;

  private FloatScreenPlayBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.ivImageBg = rootView.findViewById(R.id.iv_image_bg);
    this.effectView = rootView.findViewById(R.id.effect_view);
    this.tvContent = rootView.findViewById(R.id.tv_content);
    this.tvButton = rootView.findViewById(R.id.tv_button);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatScreenPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and stays detached, since
    // attachToParent is false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatScreenPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches by itself; addView below does it only when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.float_screen_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Throws ClassCastException if the layout's root is not a FrameLayout.
    return new FloatScreenPlayBinding((FrameLayout) root);
  }
}
