/*
 * Holds the weight step's views: a wheel picker and the next-step button. inflate loads
 * fragment_register_weight and passes the root to the constructor, which resolves both fields once
 * by id.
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

/** Binding for layout fragment_register_weight: the weight step (WeightFragment). */
public final class FragmentWeightBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final WheelView wheelView;
    @NonNull public final TextView nextStepButton;

    /**
     * The cast requires a LinearLayout root element. Each lookup returns null for an id the layout
     * lacks, and the result is stored unchecked.
     */
    private FragmentWeightBinding(@NonNull View root) {
        this.rootView = (LinearLayout) root;
        this.wheelView = root.findViewById(R.id.wheelView);
        this.nextStepButton = root.findViewById(R.id.nextStepButton);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWeightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the root detached while still using parent to
        // derive its layout params.
        View root = inflater.inflate(R.layout.fragment_register_weight, parent, false);
        // addView runs on parent directly, so attachToParent true needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentWeightBinding(root);
    }
}
