/*
 * Holds the honor wall tab's views, looked up once by id from the inflated layout so callers reach
 * them as fields. The static inflate builds the layout, adds it to the parent only when asked, and
 * passes its root to the private constructor, which casts it to FrameLayout and finds the list and
 * the error placeholder.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binding for layout fragment_honor_wall_tab: the member detail's honor wall tab (entrance list and its error placeholder). */
public final class FragmentHonorWallTabBinding implements ViewBinding {
    @NonNull private final android.widget.FrameLayout rootView;
    @NonNull public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull public final com.obrovan.core.uikit.view.UiKitPlaceholderView vErrorHint;

    private FragmentHonorWallTabBinding(@NonNull View root) {
        this.rootView = (android.widget.FrameLayout) root;
        this.recyclerView = root.findViewById(R.id.recycler_view);
        this.vErrorHint = root.findViewById(R.id.v_error_hint);
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHonorWallTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false makes the inflater return the layout's own root rather than
        // the parent, so the cast in the constructor sees the right view, while the parent still
        // supplies layout params.
        View root = inflater.inflate(R.layout.fragment_honor_wall_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentHonorWallTabBinding(root);
    }
}
