/*
 * Holds references to the gold purchase screen's views, found once after inflation: header and
 * balance texts, a pay method list, a product pager, a confirm button, a placeholder and two
 * loading views. The caller inflates, sets getRoot() as content, then works only through these
 * fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitPlaceholderView;
import com.pelvinix.ixradex.R;

/**
 * Binds the gold purchase screen (layout activity_purchase_gold): the title bar, the balance, the
 * pay method grid, the product pager, the bonus tip, the placeholder and the two loading views.
 */
public final class ActivityPurchaseGoldBinding {
    public final View root;
    /**
     * backButton, goldRecordBtn and confirmButton are plain Views, so only View methods such as
     * click and visibility are reachable without a cast.
     */
    public final View backButton;
    public final TextView titleText;
    public final View goldRecordBtn;
    public final ImageView headerImage;
    public final TextView tipText;
    public final TextView bonusTip;
    public final TextView descText;
    public final RecyclerView payMethodList;
    public final ViewPager2 pager;
    public final View confirmButton;
    public final UiKitPlaceholderView emptyView;
    /**
     * Two loading views with their own ids, so either can be shown or hidden without touching the
     * other.
     */
    public final UiKitLoadingView productLoadingView;
    public final UiKitLoadingView payLoadingView;

    /**
     * A missing id leaves its field null.
     */
    private ActivityPurchaseGoldBinding(View root) {
        this.root = root;
        this.backButton = root.findViewById(R.id.backButton);
        this.titleText = root.findViewById(R.id.titleText);
        this.goldRecordBtn = root.findViewById(R.id.goldRecordBtn);
        this.headerImage = root.findViewById(R.id.headerImage);
        this.tipText = root.findViewById(R.id.tipText);
        this.bonusTip = root.findViewById(R.id.bonusTip);
        this.descText = root.findViewById(R.id.descText);
        this.payMethodList = root.findViewById(R.id.payMethodList);
        this.pager = root.findViewById(R.id.pager);
        this.confirmButton = root.findViewById(R.id.confirmButton);
        this.emptyView = root.findViewById(R.id.emptyView);
        this.productLoadingView = root.findViewById(R.id.productLoadingView);
        this.payLoadingView = root.findViewById(R.id.payLoadingView);
    }

    public View getRoot() {
        return root;
    }

    /**
     * Null parent and no attach; layout params come from whatever later adds getRoot().
     */
    public static ActivityPurchaseGoldBinding inflate(LayoutInflater inflater) {
        return new ActivityPurchaseGoldBinding(inflater.inflate(R.layout.activity_purchase_gold, null, false));
    }
}
