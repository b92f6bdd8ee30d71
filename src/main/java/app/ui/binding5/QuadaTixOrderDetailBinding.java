/*
 * Inflates quada_tix_order_detail with no parent and caches sixteen views. These are a back view,
 * the count text, a seller and a buyer group of avatar, name and id, the create time, notes and
 * tip texts, a bottom view, an action button with its own icon and text, and a loading view. All
 * lookups happen once in the private constructor, and the single inflate method is the only way to
 * create an instance.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.pelvinix.ixradex.R;

/** Binds the gold-bean order detail (quada_tix_order_detail): seller, buyer, the order's fields, its action button and loading view. */
public final class QuadaTixOrderDetailBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    /**
     * Typed by its full name android.view.View, which is the same class as the imported View.
     */
    @NonNull
    public final android.view.View beansOrderDetailBack;
    @NonNull
    public final TextView beansOrderDetailCount;
    /**
     * The seller fields and the buyer fields below mirror each other as avatar image, name text
     * and id text, bound to ids that differ only in Seller or Buyer.
     */
    @NonNull
    public final ImageView beansOrderDetailSellerAvatar;
    @NonNull
    public final TextView beansOrderDetailSellerName;
    @NonNull
    public final TextView beansOrderDetailSellerId;
    @NonNull
    public final ImageView beansOrderDetailBuyerAvatar;
    @NonNull
    public final TextView beansOrderDetailBuyerName;
    @NonNull
    public final TextView beansOrderDetailBuyerId;
    @NonNull
    public final TextView beansOrderDetailCreateTime;
    @NonNull
    public final TextView beansOrderDetailNotes;
    @NonNull
    public final TextView beansOrderDetailTip;
    @NonNull
    public final android.view.View beansOrderDetailBottom;
    /**
     * The button and the bottom view are plain Views, so only listeners, visibility and similar
     * View properties can be set through them. The button's icon and label are reached through the
     * next two fields.
     */
    @NonNull
    public final android.view.View beansOrderDetailBtn;
    @NonNull
    public final ImageView beansOrderDetailBtnIcon;
    @NonNull
    public final TextView beansOrderDetailBtnText;
    @NonNull
    public final UiKitLoadingView beansOrderDetailLoading;

    private QuadaTixOrderDetailBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.beansOrderDetailBack = rootView.findViewById(R.id.beansOrderDetailBack);
        this.beansOrderDetailCount = rootView.findViewById(R.id.beansOrderDetailCount);
        this.beansOrderDetailSellerAvatar = rootView.findViewById(R.id.beansOrderDetailSellerAvatar);
        this.beansOrderDetailSellerName = rootView.findViewById(R.id.beansOrderDetailSellerName);
        this.beansOrderDetailSellerId = rootView.findViewById(R.id.beansOrderDetailSellerId);
        this.beansOrderDetailBuyerAvatar = rootView.findViewById(R.id.beansOrderDetailBuyerAvatar);
        this.beansOrderDetailBuyerName = rootView.findViewById(R.id.beansOrderDetailBuyerName);
        this.beansOrderDetailBuyerId = rootView.findViewById(R.id.beansOrderDetailBuyerId);
        this.beansOrderDetailCreateTime = rootView.findViewById(R.id.beansOrderDetailCreateTime);
        this.beansOrderDetailNotes = rootView.findViewById(R.id.beansOrderDetailNotes);
        this.beansOrderDetailTip = rootView.findViewById(R.id.beansOrderDetailTip);
        this.beansOrderDetailBottom = rootView.findViewById(R.id.beansOrderDetailBottom);
        this.beansOrderDetailBtn = rootView.findViewById(R.id.beansOrderDetailBtn);
        this.beansOrderDetailBtnIcon = rootView.findViewById(R.id.beansOrderDetailBtnIcon);
        this.beansOrderDetailBtnText = rootView.findViewById(R.id.beansOrderDetailBtnText);
        this.beansOrderDetailLoading = rootView.findViewById(R.id.beansOrderDetailLoading);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static QuadaTixOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // There is no parent or attach flag, so the root's layout_ attributes are ignored at
        // inflation and the caller decides where the view goes.
        return new QuadaTixOrderDetailBinding(inflater.inflate(R.layout.quada_tix_order_detail, null, false));
    }
}
