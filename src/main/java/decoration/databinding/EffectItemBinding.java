/*
 * Inflates decoration_effect_item and exposes its parts as public fields. The private constructor
 * finds each part by id once, after inflate has built the tree and may have attached it. No cast
 * is made on the root, so it can be any View.
 */
package decoration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrovan.core.uikit.view.UiKitSVGAImageView;
import com.pelvinix.ixradex.R;

/**
 * Binds one decoration of the decoration centre (layout decoration_effect_item): its icon or
 * animation, name, worn mark, expiry and price; container is the card that is tapped.
 */
public final class EffectItemBinding {
    public final View root;
    public final View container;
    public final ImageView giftIcon;
    public final UiKitSVGAImageView svga;
    public final TextView name;
    public final CheckBox checkBox;
    public final TextView expireText;
    public final TextView priceText;

    private EffectItemBinding(View root) {
        this.root = root;
        this.container = root.findViewById(R.id.container);
        this.giftIcon = root.findViewById(R.id.giftIcon);
        this.svga = root.findViewById(R.id.svga);
        this.name = root.findViewById(R.id.name);
        this.checkBox = root.findViewById(R.id.checkBox);
        this.expireText = root.findViewById(R.id.expireText);
        this.priceText = root.findViewById(R.id.priceText);
    }

    public View getRoot() {
        return root;
    }

    public static EffectItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false gives the item layout params built from its
        // XML attributes without adding it. Passing attachToParent true calls addView, which
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.decoration_effect_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new EffectItemBinding(root);
    }
}
