/*
 * Gives the height registration step typed access to its height wheel and next button. inflate
 * builds fragment_register_height, and the private constructor casts the root to LinearLayout and
 * finds both views by id once.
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

/** Binding for layout fragment_register_height: the height step (HeightFragment). */
public final class FragmentHeightBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final WheelView heightWheel;
    @NonNull public final TextView nextButton;

    private FragmentHeightBinding(@NonNull View root) {
        // Fails with ClassCastException if the layout's root is not a LinearLayout.
        this.rootView = (LinearLayout) root;
        this.heightWheel = root.findViewById(R.id.heightWheel);
        this.nextButton = root.findViewById(R.id.nextButton);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHeightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout params only; attaching is done below when requested, which needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.fragment_register_height, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentHeightBinding(root);
    }
}
