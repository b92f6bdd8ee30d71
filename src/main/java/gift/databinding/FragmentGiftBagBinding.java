/*
 * Inflates fragment_gift_bag and looks up its list container, recycler and empty-state views once
 * by id. Callers go through inflate and then use the views as fields.
 */
package gift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvinix.ixradex.R;

/** The gift bag page (layout fragment_gift_bag): the grid of its gifts, or the empty state. */
public final class FragmentGiftBagBinding {
    public final View root;
    public final View listLayout;
    public final RecyclerView recyclerView;
    public final View emptyGroup;

    private FragmentGiftBagBinding(View root) {
        this.root = root;
        this.listLayout = root.findViewById(R.id.listLayout);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.emptyGroup = root.findViewById(R.id.emptyGroup);
    }

    public View getRoot() {
        return root;
    }

    public static FragmentGiftBagBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so the parent still supplies layout params. It is
        // added by hand only when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_gift_bag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentGiftBagBinding(root);
    }
}
