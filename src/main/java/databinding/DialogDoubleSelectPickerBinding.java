/*
 * ViewBinding for dialog_double_select_picker that exposes two wheels, a title, and cancel and ok
 * texts as public fields, each filled once in the constructor. The one-argument inflate forwards a
 * null parent and no attach, so the root gets no layout params from any parent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.contrarywind.view.WheelView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binding for layout dialog_double_select_picker: the two-level picker (a parent wheel and its children wheel). */
public final class DialogDoubleSelectPickerBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final WheelView wheelFirst;

    @NonNull
    public final WheelView wheelSecond;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvOk;

    private DialogDoubleSelectPickerBinding(@NonNull View root) {
        // The cast requires the layout root to be a LinearLayout; any other root type throws
        // ClassCastException when the binding is created.
        this.rootView = (LinearLayout) root;
        this.wheelFirst = root.findViewById(R.id.wheel_first);
        this.wheelSecond = root.findViewById(R.id.wheel_second);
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
    public static DialogDoubleSelectPickerBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater drops the root's layout_ attributes, so whatever
        // container later takes getRoot() supplies the layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDoubleSelectPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_double_select_picker, parent, false);
        if (attachToParent) {
            // addView needs a non-null parent, so calling with attachToParent true and a null
            // parent throws NullPointerException.
            parent.addView(root);
        }
        return new DialogDoubleSelectPickerBinding(root);
    }
}
