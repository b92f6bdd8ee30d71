/*
 * Binding for dialog_single_picker with one WheelView, a title, and cancel and ok texts, each
 * looked up once in the constructor. Its only inflate takes no parent and never attaches the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.contrarywind.view.WheelView;
import com.pelvinix.ixradex.R;

/** Binding for layout dialog_single_picker: the edit page's one-wheel picker (title, cancel, ok). */
public final class DialogSinglePickerBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final WheelView wheelView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvOk;

    private DialogSinglePickerBinding(@NonNull View root) {
        // The layout root must be a LinearLayout, or binding throws ClassCastException.
        this.rootView = (LinearLayout) root;
        this.wheelView = root.findViewById(R.id.wheel_view);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.tvCancel = root.findViewById(R.id.tv_cancel);
        this.tvOk = root.findViewById(R.id.tv_ok);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSinglePickerBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes are dropped, so the container that
        // later takes getRoot() sets its layout params.
        return new DialogSinglePickerBinding(inflater.inflate(R.layout.dialog_single_picker, null, false));
    }
}
