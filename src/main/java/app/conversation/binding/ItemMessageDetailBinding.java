/*
 * Holds the avatar, name, content, time and badge views of one inflated item_message_detail row.
 * inflate() inflates the layout, optionally adds the row to its parent, and builds the binding;
 * the private constructor resolves every view once, so the fields stay fixed for the binding's
 * life.
 */
package app.conversation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvinix.ixradex.R;

/** Binds a plain conversation row: system messages, follows and fans, coin seller (layout item_message_detail). */
public final class ItemMessageDetailBinding {
    public final View root;
    public final ImageView avatarView;
    public final TextView nameView;
    public final TextView contentView;
    public final TextView timeView;
    public final TextView badgeView;

    private ItemMessageDetailBinding(View root) {
        this.root = root;
        this.avatarView = root.findViewById(R.id.avatarView);
        this.nameView = root.findViewById(R.id.nameView);
        this.contentView = root.findViewById(R.id.contentView);
        this.timeView = root.findViewById(R.id.timeView);
        this.badgeView = root.findViewById(R.id.badgeView);
    }

    public View getRoot() {
        return root;
    }

    public static ItemMessageDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The row is inflated unattached against the parent for its layout params. Attaching is a
        // separate step, and it calls addView on parent without a null check, so attachToParent
        // true requires a parent.
        View root = inflater.inflate(R.layout.item_message_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemMessageDetailBinding(root);
    }
}
