/*
 * Inflates fragment_register_region into a LinearLayout root and keeps its region list and next
 * button, each looked up once by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binding for layout fragment_register_region: the region step (RegisterRegionFragment). */
public final class RegisterRegionBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final RecyclerView regionList;
    @NonNull public final TextView btnNext;

    private RegisterRegionBinding(@NonNull View root) {
        // Throws a ClassCastException if the layout's root is not a LinearLayout.
        this.rootView = (LinearLayout) root;
        this.regionList = root.findViewById(R.id.regionList);
        this.btnNext = root.findViewById(R.id.btnNext);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RegisterRegionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only supplies layout params; the result is always the inflated root, never
        // parent.
        View root = inflater.inflate(R.layout.fragment_register_region, parent, false);
        // A true value with a null parent throws a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return new RegisterRegionBinding(root);
    }
}
