/*
 * Holds the buy_decoration_gift_dialog layout and resolves its twenty children once by id. These
 * are the close, reduce, add and buy buttons; the friend picker pieces; the item's name, price,
 * total, count, expiry and tag texts; and its background, tag, icon, type and friend avatar
 * images. The binding keeps no state beyond these references, so reading or writing the controls
 * is entirely up to the caller.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrovan.core.uikit.view.stateview.StateTextView;
import com.pelvinix.ixradex.R;

/** Binds the buy-decoration sheet (layout buy_decoration_gift_dialog): the item, count, friend and buy controls. */
public final class BuyDecorationGiftDialogBinding {
    /**
     * Fields typed as plain View accept whatever widget the layout uses for that id, so changing
     * their XML element type needs no change here.
     */
    public final View root;
    public final View decorationDialogCloseBt;
    public final View decorationDialogReduceBt;
    public final View decorationDialogAddBt;
    public final View decorationDialogBuyBt;
    public final View decorationDialogFriendDeleteBt;
    public final View decorationDialogFriendSelectedLayout;
    public final View decorationDialogFriendClick;
    public final View decorationDialogFriendLayout;
    public final TextView decorationDialogExpireTv;
    public final TextView decorationDialogCountTv;
    public final TextView decorationDialogTotalPriceTv;
    public final TextView decorationDialogNameTv;
    public final TextView decorationDialogPriceTv;
    public final TextView decorationDialogFriendNameTv;
    /**
     * The tag text is a StateTextView, not a plain TextView. If the layout's element with this id
     * has another type, the generic lookup's cast fails with ClassCastException in the
     * constructor.
     */
    public final StateTextView decorationDialogTagTv;
    public final ImageView decorationDialogBgIv;
    public final ImageView decorationDialogTagIv;
    public final ImageView decorationDialogIconIv;
    public final ImageView decorationDialogTypeIconIv;
    public final ImageView decorationDialogFriendAvatarIv;

    /**
     * The lookups are independent of each other. A missing id leaves only that field null, with no
     * annotation to warn callers.
     */
    private BuyDecorationGiftDialogBinding(View root) {
        this.root = root;
        this.decorationDialogCloseBt = root.findViewById(R.id.decorationDialogCloseBt);
        this.decorationDialogReduceBt = root.findViewById(R.id.decorationDialogReduceBt);
        this.decorationDialogAddBt = root.findViewById(R.id.decorationDialogAddBt);
        this.decorationDialogBuyBt = root.findViewById(R.id.decorationDialogBuyBt);
        this.decorationDialogFriendDeleteBt = root.findViewById(R.id.decorationDialogFriendDeleteBt);
        this.decorationDialogFriendSelectedLayout = root.findViewById(R.id.decorationDialogFriendSelectedLayout);
        this.decorationDialogFriendClick = root.findViewById(R.id.decorationDialogFriendClick);
        this.decorationDialogFriendLayout = root.findViewById(R.id.decorationDialogFriendLayout);
        this.decorationDialogExpireTv = root.findViewById(R.id.decorationDialogExpireTv);
        this.decorationDialogCountTv = root.findViewById(R.id.decorationDialogCountTv);
        this.decorationDialogTotalPriceTv = root.findViewById(R.id.decorationDialogTotalPriceTv);
        this.decorationDialogNameTv = root.findViewById(R.id.decorationDialogNameTv);
        this.decorationDialogPriceTv = root.findViewById(R.id.decorationDialogPriceTv);
        this.decorationDialogFriendNameTv = root.findViewById(R.id.decorationDialogFriendNameTv);
        this.decorationDialogTagTv = root.findViewById(R.id.decorationDialogTagTv);
        this.decorationDialogBgIv = root.findViewById(R.id.decorationDialogBgIv);
        this.decorationDialogTagIv = root.findViewById(R.id.decorationDialogTagIv);
        this.decorationDialogIconIv = root.findViewById(R.id.decorationDialogIconIv);
        this.decorationDialogTypeIconIv = root.findViewById(R.id.decorationDialogTypeIconIv);
        this.decorationDialogFriendAvatarIv = root.findViewById(R.id.decorationDialogFriendAvatarIv);
    }

    public View getRoot() {
        return root;
    }

    public static BuyDecorationGiftDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated against parent for its layout params, but the inflater never
        // attaches it. The addView below is therefore the only attach path, and it needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.buy_decoration_gift_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new BuyDecorationGiftDialogBinding(root);
    }
}
