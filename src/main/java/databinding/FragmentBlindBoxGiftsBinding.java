/*
 * Holds the blind-box page's gift grid and empty view, found once by id under the root that
 * inflate builds from fragment_blind_box_gifts. The root is kept as a plain View, so no root type
 * is enforced.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrovan.core.uikit.view.UiKitPlaceholderView;
import com.pelvinix.ixradex.R;

/** The blind-box tab's page (layout fragment_blind_box_gifts): the grid of its gifts and the empty view. */
public final class FragmentBlindBoxGiftsBinding {
    public final View root;
    public final RecyclerView recyclerView;
    public final UiKitPlaceholderView emptyView;

    private FragmentBlindBoxGiftsBinding(View root) {
        this.root = root;
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.emptyView = root.findViewById(R.id.emptyView);
    }

    public View getRoot() {
        return root;
    }

    /**
     * Inflates against parent for its layout params but attaches only through addView, and only
     * when asked; parent must then be non-null.
     */
    public static FragmentBlindBoxGiftsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_blind_box_gifts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentBlindBoxGiftsBinding(root);
    }
}
