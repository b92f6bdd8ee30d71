/*
 * Finds the dialog_purchase_gold_coin views once, in the constructor, and exposes them as public
 * final fields. Its only inflate takes no parent and never attaches, so the caller places
 * getRoot() into a container itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitPlaceholderView;
import com.pelvinix.ixradex.R;

/**
 * Binds the gold purchase panel at the screen's bottom (layout dialog_purchase_gold_coin): the
 * area outside it, the balance, the pay method grid and its title, the product pager, the bonus
 * tip, the placeholder, the loading view and the buttons.
 */
public final class DialogPurchaseGoldCoinBinding {
    /**
     * Typed as a plain View, so no cast is made at construction and the layout root may be of any
     * view type.
     */
    public final View root;
    public final View outsideView;
    /**
     * The assignment casts the found view to ConstraintLayout, so the constructor throws
     * ClassCastException if contentLayout is another type.
     */
    public final ConstraintLayout contentLayout;
    public final View closeButton;
    public final TextView balanceText;
    public final TextView bonusTipView;
    public final TextView payMethodTitle;
    public final RecyclerView payMethodList;
    public final ViewPager2 productPager;
    public final UiKitPlaceholderView placeholderView;
    public final UiKitLoadingView productLoadingView;
    public final View buyButton;

    private DialogPurchaseGoldCoinBinding(View root) {
        this.root = root;
        this.outsideView = root.findViewById(R.id.outsideView);
        this.contentLayout = root.findViewById(R.id.contentLayout);
        this.closeButton = root.findViewById(R.id.closeButton);
        this.balanceText = root.findViewById(R.id.balanceText);
        this.bonusTipView = root.findViewById(R.id.bonusTipView);
        this.payMethodTitle = root.findViewById(R.id.payMethodTitle);
        this.payMethodList = root.findViewById(R.id.payMethodList);
        this.productPager = root.findViewById(R.id.productPager);
        this.placeholderView = root.findViewById(R.id.placeholderView);
        this.productLoadingView = root.findViewById(R.id.productLoadingView);
        this.buyButton = root.findViewById(R.id.buyButton);
    }

    public View getRoot() {
        return root;
    }

    public static DialogPurchaseGoldCoinBinding inflate(LayoutInflater inflater) {
        // Inflating with a null parent drops the root's layout_ attributes, so whatever container
        // receives getRoot() supplies the layout params.
        return new DialogPurchaseGoldCoinBinding(inflater.inflate(R.layout.dialog_purchase_gold_coin, null, false));
    }
}
