/*
 * Holds direct references to the diamond exchange screen's views so a screen can set texts,
 * buttons and the product list without looking them up again. inflate builds the view tree from
 * exchange_diamonds, and the private constructor looks up every child once by id under that root.
 * The fields never change afterwards.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitPlaceholderView;
import com.pelvinix.ixradex.R;

/** Binds the diamond exchange screen (layout exchange_diamonds): diamonds, withdrawal info and the exchange products. */
public final class ExchangeDiamondsBinding {
    public final View root;
    public final View backBtn;
    public final View diamondRecordBtn;
    public final TextView subtitleText;
    public final View userInfoContainer;
    public final TextView balanceText;
    public final TextView cashText;
    public final TextView rateText;
    public final View withdrawFillOutBtn;
    public final RecyclerView recyclerView;
    public final UiKitPlaceholderView placeholderView;
    public final UiKitLoadingView productLoadingView;
    public final UiKitLoadingView exchangeLoadingView;

    /**
     * Each findViewById searches root and its descendants and yields null when no view has that
     * id, so each field is present only if the layout has that id.
     */
    private ExchangeDiamondsBinding(View root) {
        this.root = root;
        this.backBtn = root.findViewById(R.id.backBtn);
        this.diamondRecordBtn = root.findViewById(R.id.diamondRecordBtn);
        this.subtitleText = root.findViewById(R.id.subtitleText);
        this.userInfoContainer = root.findViewById(R.id.userInfoContainer);
        this.balanceText = root.findViewById(R.id.balanceText);
        this.cashText = root.findViewById(R.id.cashText);
        this.rateText = root.findViewById(R.id.rateText);
        this.withdrawFillOutBtn = root.findViewById(R.id.withdrawFillOutBtn);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.placeholderView = root.findViewById(R.id.placeholderView);
        this.productLoadingView = root.findViewById(R.id.productLoadingView);
        this.exchangeLoadingView = root.findViewById(R.id.exchangeLoadingView);
    }

    public View getRoot() {
        return root;
    }

    /**
     * Inflates with a null parent and no attach, so the root gets no layout params from a
     * container; whoever adds getRoot() to a parent decides its size.
     */
    public static ExchangeDiamondsBinding inflate(LayoutInflater inflater) {
        return new ExchangeDiamondsBinding(inflater.inflate(R.layout.exchange_diamonds, null, false));
    }
}
