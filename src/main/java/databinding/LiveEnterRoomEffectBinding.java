/*
 * Inflates live_enter_room_effect, whose FrameLayout root holds the enter banner view and the
 * slide effect view. The constructor resolves both by id once. The two custom views are handed to
 * callers as final fields, so effects can be driven on them directly.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obrovan.live_enter_room_effect.ui.view.PridaViaView;
import com.obrovan.live_enter_room_effect.ui.view.SlideEffectView;
import com.pelvinix.ixradex.R;

/** Views of live_enter_room_effect: the enter banner and the slide effect (LivePridaViaFragment). */
public final class LiveEnterRoomEffectBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final PridaViaView enterView;
  @NonNull public final SlideEffectView slideView;

  private LiveEnterRoomEffectBinding(@NonNull FrameLayout root) {
    rootView = root;
    enterView = root.findViewById(R.id.enter_view);
    slideView = root.findViewById(R.id.slide_view);
  }

  @Override @NonNull public FrameLayout getRoot() { return rootView; }

  @NonNull
  public static LiveEnterRoomEffectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the root is added manually only when asked. With attachToParent
    // true, parent must not be null, and the FrameLayout cast fails if the layout root has another
    // type.
    View root = inflater.inflate(R.layout.live_enter_room_effect, parent, false);
    if (attachToParent) parent.addView(root);
    return new LiveEnterRoomEffectBinding((FrameLayout) root);
  }
}
