/*
 * Binds the dial-code picker's close icon and country list under a LinearLayout root, following
 * the ViewBinding contract. Both inflate overloads route to the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binding for layout activity_nation_code: the country list of the dial-code picker. */
public final class ActivityNationCodeBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final RecyclerView recyclerView;

    private ActivityNationCodeBinding(@NonNull View root) {
        // Casts the root, so a layout whose root is not a LinearLayout fails here with
        // ClassCastException.
        this.rootView = (LinearLayout) root;
        this.ivClose = root.findViewById(R.id.iv_close);
        this.recyclerView = root.findViewById(R.id.recycler_view);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNationCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNationCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout params, because the inflater never attaches.
        // With attachToParent true, a null parent makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.activity_nation_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityNationCodeBinding(root);
    }
}
