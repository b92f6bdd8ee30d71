/*
 * Inflates view_ml_angel7_angel_process_setting_dialog and exposes its close icon, a WheelView and
 * three text buttons: countdown, next and end. The three-argument inflate builds the tree and may
 * attach it. The private constructor then resolves each child by id from the LinearLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.contrarywind.view.WheelView;
import com.pelvinix.ixradex.R;

/** ViewBinding of the angel-7 stage's process setting sheet (view_ml_angel7_angel_process_setting_dialog). */
public final class ViewMlAngel7AngelProcessSettingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView processSettingClose;

  /**
   * The WheelView comes from the contrarywind wheel picker library. Nothing in this binding gives
   * it an adapter or items.
   */
  @NonNull
  public final WheelView processSettingWheelView;

  @NonNull
  public final TextView processSettingCountdownBtn;

  @NonNull
  public final TextView processSettingNextBtn;

  @NonNull
  public final TextView processSettingEndBtn;

  private ViewMlAngel7AngelProcessSettingDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.processSettingClose = rootView.findViewById(R.id.process_setting_close);
    this.processSettingWheelView = rootView.findViewById(R.id.process_setting_wheel_view);
    this.processSettingCountdownBtn = rootView.findViewById(R.id.process_setting_countdown_btn);
    this.processSettingNextBtn = rootView.findViewById(R.id.process_setting_next_btn);
    this.processSettingEndBtn = rootView.findViewById(R.id.process_setting_end_btn);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMlAngel7AngelProcessSettingDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, since addView is called on it. The
    // root must be a LinearLayout, or the cast throws ClassCastException.
    View root = inflater.inflate(R.layout.view_ml_angel7_angel_process_setting_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ViewMlAngel7AngelProcessSettingDialogBinding((LinearLayout) root);
  }
}
