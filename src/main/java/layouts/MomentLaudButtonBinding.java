/*
 * Gives typed access to the views of moment_laud_button. inflate builds the tree and passes it to
 * bind, which finds the effect button and checks that it is there before making the binding. bind
 * can also wrap a tree inflated elsewhere if its root is a FrameLayout.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obrovan.core.uikit.view.UiKitSvgaEffectButton;
import com.pelvinix.ixradex.R;

/** Holds the views of R.layout.moment_laud_button: the frame and its effect button. */
public final class MomentLaudButtonBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final UiKitSvgaEffectButton effectButton;

  private MomentLaudButtonBinding(@NonNull FrameLayout rootView,
      @NonNull UiKitSvgaEffectButton effectButton) {
    this.rootView = rootView;
    this.effectButton = effectButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MomentLaudButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching after inflating keeps root as the layout's own view, which bind casts to
    // FrameLayout. The parent only lends its layout params.
    View root = inflater.inflate(R.layout.moment_laud_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MomentLaudButtonBinding bind(@NonNull View rootView) {
    UiKitSvgaEffectButton effectButton = rootView.findViewById(R.id.effect_button);
    // Fails at once with the missing id's resource name, so no binding is made with a null button.
    if (effectButton == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.effect_button)));
    }
    return new MomentLaudButtonBinding((FrameLayout) rootView, effectButton);
  }
}
