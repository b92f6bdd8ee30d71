/*
 * Binding for dialog_pick_birthday, whose fields are three WheelViews for year, month and day plus
 * cancel and ok texts under a LinearLayout root. Each field is filled once in the constructor, and
 * both inflate overloads go through the three-argument one.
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

/** Binding for layout dialog_pick_birthday: year, month and day wheels with cancel and ok. */
public final class DialogPickBirthdayBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final WheelView wheelYear;

    @NonNull
    public final WheelView wheelMonth;

    @NonNull
    public final WheelView wheelDay;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvOk;

    private DialogPickBirthdayBinding(@NonNull View root) {
        // Binding fails with ClassCastException unless the layout root is a LinearLayout.
        this.rootView = (LinearLayout) root;
        this.wheelYear = root.findViewById(R.id.wheel_year);
        this.wheelMonth = root.findViewById(R.id.wheel_month);
        this.wheelDay = root.findViewById(R.id.wheel_day);
        this.tvCancel = root.findViewById(R.id.tv_cancel);
        this.tvOk = root.findViewById(R.id.tv_ok);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPickBirthdayBinding inflate(@NonNull LayoutInflater inflater) {
        // The short form inflates with no parent, so the root's layout_ attributes are dropped and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPickBirthdayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached and added below only when asked, so inflate always returns
        // the layout root.
        View root = inflater.inflate(R.layout.dialog_pick_birthday, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogPickBirthdayBinding(root);
    }
}
