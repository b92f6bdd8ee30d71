package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvinix.ixradex.R;

/**
 * Binds a page of the gold purchase pager (Google products; layout product_fragment): the scroll
 * view, the product grid and the dispute entry below it.
 */
public final class ProductFragmentBinding {
    public final View root;
    public final View scrollView;
    public final RecyclerView recyclerView;
    public final View disputeButton;

    private ProductFragmentBinding(View root) {
        this.root = root;
        this.scrollView = root.findViewById(R.id.scrollView);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.disputeButton = root.findViewById(R.id.disputeButton);
    }

    public View getRoot() {
        return root;
    }

    public static ProductFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.product_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ProductFragmentBinding(root);
    }
}
