package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvinix.ixradex.R;

/**
 * Binds a page of the gold purchase pager (custom products; layout product_fragment): the scroll
 * view, the product grid and the dispute entry below it.
 */
public final class FragmentCustomProductBinding {
    public final View root;
    public final View scrollView;
    public final RecyclerView recyclerView;
    public final View disputeLayout;

    private FragmentCustomProductBinding(View root) {
        this.root = root;
        this.scrollView = root.findViewById(R.id.scrollView);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.disputeLayout = root.findViewById(R.id.disputeButton);
    }

    public View getRoot() {
        return root;
    }

    public static FragmentCustomProductBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.product_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentCustomProductBinding(root);
    }
}
