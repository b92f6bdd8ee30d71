/*
 * Inflates the no-face tip layout with no parent and resolves its countdown text and close control
 * once, before construction.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/**
 * Views of dialog_live_no_face_tip: the countdown and the close button (LiveNoFaceTipDialog).
 */
public final class LiveNoFaceTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countdownText;

  /**
   * Declared as View, so the close control may be any view class in the layout.
   */
  @NonNull
  public final View closeButton;

  private LiveNoFaceTipBinding(@NonNull LinearLayout rootView, @NonNull TextView countdownText,
      @NonNull View closeButton) {
    this.rootView = rootView;
    this.countdownText = countdownText;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveNoFaceTipBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout_ attributes are ignored and nothing is attached.
    // Both lookups run here, and the constructor only stores their results.
    View root = inflater.inflate(R.layout.dialog_live_no_face_tip, null, false);
    return new LiveNoFaceTipBinding((LinearLayout) root,
        (TextView) root.findViewById(R.id.countdown_text), root.findViewById(R.id.close_button));
  }
}
