/*
 * Holds the views of one inflated item_say_hello row: the usual avatar, name, content, time and
 * badge, plus an animation view (svgaView) that the other conversation rows lack. inflate()
 * creates the row and the private constructor finds each view once by id.
 */
package app.conversation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrovan.core.uikit.view.UiKitSVGAImageView;
import com.pelvinix.ixradex.R;

/** Binds the greetings conversation row (layout item_say_hello). */
public final class ItemSayHelloBinding {
    public final View root;
    public final ImageView avatarView;
    public final TextView nameView;
    public final TextView contentView;
    public final TextView timeView;
    public final TextView badgeView;
    public final UiKitSVGAImageView svgaView;

    private ItemSayHelloBinding(View root) {
        this.root = root;
        this.avatarView = root.findViewById(R.id.avatarView);
        this.nameView = root.findViewById(R.id.nameView);
        this.contentView = root.findViewById(R.id.contentView);
        this.timeView = root.findViewById(R.id.timeView);
        this.badgeView = root.findViewById(R.id.badgeView);
        // svgaView is looked up as a UiKitSVGAImageView, so the svgaView id in item_say_hello must
        // be that view type.
        this.svgaView = root.findViewById(R.id.svgaView);
    }

    public View getRoot() {
        return root;
    }

    public static ItemSayHelloBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The row is inflated without attaching, to keep the parent's layout params, and is
        // attached below only on request. A true attachToParent with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.item_say_hello, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemSayHelloBinding(root);
    }
}
