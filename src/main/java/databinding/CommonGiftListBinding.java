/*
 * Holds one common_gift_list page: the gift recycler view and a placeholder view, both found once
 * by id. Deciding which of the two is shown is left to callers.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrovan.core.uikit.view.UiKitPlaceholderView;
import com.pelvinix.ixradex.R;

/** A gift tab's page (layout common_gift_list): the grid of its gifts and the empty view. */
public final class CommonGiftListBinding {
    public final View root;
    public final RecyclerView giftRecyclerView;
    public final UiKitPlaceholderView emptyView;

    private CommonGiftListBinding(View root) {
        this.root = root;
        this.giftRecyclerView = root.findViewById(R.id.giftRecyclerView);
        this.emptyView = root.findViewById(R.id.emptyView);
    }

    public View getRoot() {
        return root;
    }

    public static CommonGiftListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent true requires a non-null parent. The inflater itself never attaches, so
        // the view is added at most once.
        View root = inflater.inflate(R.layout.common_gift_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new CommonGiftListBinding(root);
    }
}
