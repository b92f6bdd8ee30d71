/*
 * Gives the hometown registration step typed access to two wheels and the next button. inflate
 * builds fragment_register_hometown, and the private constructor finds the first wheel, the second
 * wheel and the button once by id under a LinearLayout root. The two wheels are separate widgets
 * with no link between them in this class.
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

/** Binding for layout fragment_register_hometown: the hometown step (HometownFragment). */
public final class FragmentHometownBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final WheelView firstWheel;
    @NonNull public final WheelView secondWheel;
    @NonNull public final TextView btnNext;

    private FragmentHometownBinding(@NonNull View root) {
        // Fails with ClassCastException if the layout's root is not a LinearLayout.
        this.rootView = (LinearLayout) root;
        this.firstWheel = root.findViewById(R.id.firstWheel);
        this.secondWheel = root.findViewById(R.id.secondWheel);
        this.btnNext = root.findViewById(R.id.btnNext);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHometownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout params only; attaching below needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_register_hometown, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentHometownBinding(root);
    }
}
