/*
 * ViewBinding for dialog_edit_info_double_picker: a title and description, two WheelViews, then
 * cancel and ok texts, each set once in the constructor and exposed directly. Both inflate
 * overloads end in the three-argument one, which inflates without attaching and adds the root to
 * the parent only on request.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.contrarywind.view.WheelView;
import com.pelvinix.ixradex.R;

/** Binding for layout dialog_edit_info_double_picker: the two-wheel edit-info picker. */
public final class DialogEditInfoDoublePickerBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final WheelView wheelFirst;

    @NonNull
    public final WheelView wheelSecond;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvOk;

    private DialogEditInfoDoublePickerBinding(@NonNull View root) {
        // Throws ClassCastException unless the layout root is a LinearLayout, which getRoot relies
        // on to return that type.
        this.rootView = (LinearLayout) root;
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.tvDesc = root.findViewById(R.id.tv_desc);
        this.wheelFirst = root.findViewById(R.id.wheel_first);
        // A missing id leaves this @NonNull field null, because the findViewById results are never
        // checked.
        this.wheelSecond = root.findViewById(R.id.wheel_second);
        this.tvCancel = root.findViewById(R.id.tv_cancel);
        this.tvOk = root.findViewById(R.id.tv_ok);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogEditInfoDoublePickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEditInfoDoublePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding the root afterwards makes the returned root the
        // layout view itself, not the parent.
        View root = inflater.inflate(R.layout.dialog_edit_info_double_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogEditInfoDoublePickerBinding(root);
    }
}
