/*
 * Holds the views of the decoration_store layout, each looked up once by id in the private
 * constructor. The static inflate is the only way to build an instance, and it attaches the new
 * root to the parent only when asked.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitPlaceholderView;
import com.obrovan.core.uikit.view.UiKitRefreshLayout;
import com.pelvinix.ixradex.R;

/** Binds a decoration store page (layout decoration_store): the tip, the item grid, its placeholder and loading view. */
public final class DecorationStoreBinding {
    public final View root;
    public final TextView tipView;
    public final UiKitRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final UiKitPlaceholderView placeholderView;
    public final UiKitLoadingView decorationStoreLoadingView;

    /**
     * findViewById gives null for an id the layout lacks, and the matching field then stays null
     * for the life of the binding.
     */
    private DecorationStoreBinding(View root) {
        this.root = root;
        this.tipView = root.findViewById(R.id.tipView);
        this.refreshLayout = root.findViewById(R.id.refreshLayout);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.placeholderView = root.findViewById(R.id.placeholderView);
        this.decorationStoreLoadingView = root.findViewById(R.id.decorationStoreLoadingView);
    }

    public View getRoot() {
        return root;
    }

    public static DecorationStoreBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false still gives the root the parent's layout params,
        // and the returned view stays the layout root rather than the parent.
        View root = inflater.inflate(R.layout.decoration_store, parent, false);
        // With attachToParent true the parent must be non-null, because addView on a null parent
        // throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return new DecorationStoreBinding(root);
    }
}
