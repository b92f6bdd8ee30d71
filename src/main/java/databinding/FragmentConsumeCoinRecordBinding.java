/*
 * Gives a consume record page typed access to its refresh layout, list, loading view and
 * placeholder. inflate builds the tree from the layout fragment_consume_record, whose name differs
 * from the class name. The private constructor finds each of the four views once by id under the
 * untyped root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitPlaceholderView;
import com.obrovan.core.uikit.view.UiKitRefreshLayout;
import com.pelvinix.ixradex.R;

/**
 * Binds a consume record list (the gold and the chat-coupon records; layout
 * fragment_consume_record): the refreshing list, its loading view and its placeholder.
 */
public final class FragmentConsumeCoinRecordBinding {
    public final View root;
    public final UiKitRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final UiKitLoadingView loadingView;
    public final UiKitPlaceholderView placeholderView;

    /**
     * root is stored as a plain View with no cast, so any root type is accepted.
     */
    private FragmentConsumeCoinRecordBinding(View root) {
        this.root = root;
        this.refreshLayout = root.findViewById(R.id.refreshLayout);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.loadingView = root.findViewById(R.id.loadingView);
        this.placeholderView = root.findViewById(R.id.placeholderView);
    }

    public View getRoot() {
        return root;
    }

    public static FragmentConsumeCoinRecordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent must be non-null, as addView is called on it.
        View root = inflater.inflate(R.layout.fragment_consume_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentConsumeCoinRecordBinding(root);
    }
}
