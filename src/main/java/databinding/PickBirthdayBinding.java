/*
 * Inflates fragment_register_birthday, casts its root to LinearLayout and holds the three date
 * wheels and the next button so the step can read the picked date and move on.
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

/** Binding for layout fragment_register_birthday: the birthday step (PickBirthdayFragment). */
public final class PickBirthdayBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final WheelView wheelYear;
    @NonNull public final WheelView wheelMonth;
    @NonNull public final WheelView wheelDay;
    @NonNull public final TextView btnNext;

    private PickBirthdayBinding(@NonNull View root) {
        // Throws a ClassCastException if the layout root is not a LinearLayout.
        this.rootView = (LinearLayout) root;
        // Each wheel is cast to WheelView at its assignment, so a changed view type in the layout
        // fails at this point.
        this.wheelYear = root.findViewById(R.id.wheelYear);
        this.wheelMonth = root.findViewById(R.id.wheelMonth);
        this.wheelDay = root.findViewById(R.id.wheelDay);
        this.btnNext = root.findViewById(R.id.btnNext);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PickBirthdayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent gives the root its layout params without attaching it, so the returned root is
        // the inflated layout.
        View root = inflater.inflate(R.layout.fragment_register_birthday, parent, false);
        // Needs a non-null parent when true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return new PickBirthdayBinding(root);
    }
}
