/*
 * Inflates recharge_record and keeps typed handles to the refreshing list, its loading and
 * placeholder views, and the dispute entrance with its appeal button and count text. It does not
 * implement ViewBinding; callers use the public root field or getRoot, which return the same view.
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

/**
 * Binds the recharge record list (layout recharge_record): the refreshing list, its loading view
 * and placeholder, and the order dispute entrance with its button and count.
 */
public final class RechargeRecordBinding {
    public final View root;
    public final UiKitRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final UiKitPlaceholderView placeholder;
    public final UiKitLoadingView rechargeRecordLoading;
    public final View disputeEntrance;
    public final View rechargeRecordAppealBtn;
    public final TextView disputeCount;

    /**
     * All seven children are found by id once here; each is cast to its declared field type at
     * assignment, so a view type changed in the layout shows up as a ClassCastException at this
     * point.
     */
    private RechargeRecordBinding(View root) {
        this.root = root;
        this.refreshLayout = root.findViewById(R.id.refreshLayout);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.placeholder = root.findViewById(R.id.placeholder);
        this.rechargeRecordLoading = root.findViewById(R.id.rechargeRecordLoading);
        this.disputeEntrance = root.findViewById(R.id.disputeEntrance);
        this.rechargeRecordAppealBtn = root.findViewById(R.id.rechargeRecordAppealBtn);
        this.disputeCount = root.findViewById(R.id.disputeCount);
    }

    public View getRoot() {
        return root;
    }

    public static RechargeRecordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout params only; attaching happens below, so root is always the
        // inflated layout.
        View root = inflater.inflate(R.layout.recharge_record, parent, false);
        // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return new RechargeRecordBinding(root);
    }
}
