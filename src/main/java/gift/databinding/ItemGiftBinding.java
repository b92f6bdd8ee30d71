/*
 * Inflates item_gift and holds the views a gift cell fills: gift icon, member avatar, count, name,
 * score, a time icon and a label. They are found by id once in the constructor, so a reused cell
 * only needs new values.
 */
package gift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvinix.ixradex.R;

/** A blind-box gift (layout item_gift): icon, its member's avatar, count, name, price, and its tip or time left. */
public final class ItemGiftBinding {
    public final View root;
    public final ImageView ivIcon;
    public final ImageView ivAvatar;
    public final TextView tvCount;
    public final TextView tvName;
    public final TextView tvScore;
    public final ImageView ivTimeIcon;
    public final TextView tvLabel;

    private ItemGiftBinding(View root) {
        this.root = root;
        this.ivIcon = root.findViewById(R.id.ivIcon);
        this.ivAvatar = root.findViewById(R.id.ivAvatar);
        this.tvCount = root.findViewById(R.id.tvCount);
        this.tvName = root.findViewById(R.id.tvName);
        this.tvScore = root.findViewById(R.id.tvScore);
        this.ivTimeIcon = root.findViewById(R.id.ivTimeIcon);
        this.tvLabel = root.findViewById(R.id.tvLabel);
    }

    public View getRoot() {
        return root;
    }

    /**
     * The layout is inflated without attaching so parent still supplies layout params. It is added
     * to parent only when attachToParent is true, which then needs a non-null parent.
     */
    public static ItemGiftBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_gift, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemGiftBinding(root);
    }
}
