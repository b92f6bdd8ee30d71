/*
 * Inflates prida_via_view straight into a given parent and binds its child views by searching that
 * parent, so the binding's root is the parent itself rather than a new top-level view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.obrovan.core.effect.view.view.EffectPlayerView;
import com.pelvinix.ixradex.R;

/** Views of prida_via_view: the enter banner (PridaViaView) with its effect player. */
public final class PridaViaViewBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final EffectPlayerView effectLibPlayer;
  @NonNull public final View enterAnimationLayout;
  @NonNull public final ImageView ivBg, ivIcon;
  @NonNull public final LinearLayout flLevel;
  @NonNull public final TextView tvText;

  /**
   * Here root is the parent passed to inflate, so each lookup searches everything under it, not
   * only the inflated layout.
   */
  private PridaViaViewBinding(@NonNull View root) {
    rootView = root;
    effectLibPlayer = root.findViewById(R.id.effect_lib_player);
    enterAnimationLayout = root.findViewById(R.id.enter_animation_layout);
    ivBg = root.findViewById(R.id.iv_bg);
    ivIcon = root.findViewById(R.id.iv_icon);
    flLevel = root.findViewById(R.id.fl_level);
    tvText = root.findViewById(R.id.tv_text);
  }

  @Override @NonNull public View getRoot() { return rootView; }

  /** Inflates the banner's views into parent, which is the banner view itself. */
  @NonNull
  public static PridaViaViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Attaching is required: with true, the inflater adds the inflated layout to parent, and its
    // return value is not needed because parent is the root used next.
    inflater.inflate(R.layout.prida_via_view, parent, true);
    // parent must be non-null; the binding is built on parent, so getRoot returns it.
    return new PridaViaViewBinding(parent);
  }
}
