/*
 * Inflates item_gift_bag and holds its icon, name, price, count and countdown views, found by id
 * when the binding is built. Callers create it through inflate, then write to the fields.
 */
package gift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvinix.ixradex.R;

/** A gift of the bag (layout item_gift_bag): icon, name, price, count and the time it has left. */
public final class ItemGiftBagBinding {
    public final View root;
    public final ImageView ivIcon;
    public final TextView tvName;
    public final TextView tvPrice;
    public final TextView tvCount;
    public final TextView tvCountdown;

    /**
     * The lookups run once here, so binding a recycled row only sets values and never searches the
     * tree again.
     */
    private ItemGiftBagBinding(View root) {
        this.root = root;
        this.ivIcon = root.findViewById(R.id.ivIcon);
        this.tvName = root.findViewById(R.id.tvName);
        this.tvPrice = root.findViewById(R.id.tvPrice);
        this.tvCount = root.findViewById(R.id.tvCount);
        this.tvCountdown = root.findViewById(R.id.tvCountdown);
    }

    public View getRoot() {
        return root;
    }

    public static ItemGiftBagBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached, which keeps the parent's layout params. It is added
        // only when attachToParent is true, and then the parent must not be null.
        View root = inflater.inflate(R.layout.item_gift_bag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemGiftBagBinding(root);
    }
}
