/*
 * Inflates honor_gallery_item and keeps typed references to the card's name, effect player, icon,
 * count texts and tag. This binding and GalleryListBinding share that layout; this one skips
 * rv_avatars and btn_action, so those views exist but are reachable only through the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.obrovan.core.effect.view.view.EffectPlayerView;

import com.pelvinix.ixradex.R;

/**
 * Binds a gallery card of an honour hall (layout honor_gallery_item) without its avatar row and button.
 */
public final class GalleryItemBinding {
    public final View root;
    public final TextView tvName;
    public final EffectPlayerView effectView;
    public final ImageView ivIcon;
    public final TextView tvTotalCount;
    public final TextView tvCountLabel;
    public final TextView tvCurrentCount;
    public final View layoutCount;
    public final View vTagBg;
    public final TextView tvTag;

    /**
     * Each lookup stores findViewById's result unchecked, so an id missing from the layout leaves
     * null.
     */
    private GalleryItemBinding(View root) {
        this.root = root;
        this.tvName = root.findViewById(R.id.tv_name);
        this.effectView = root.findViewById(R.id.effect_view);
        this.ivIcon = root.findViewById(R.id.iv_icon);
        this.tvTotalCount = root.findViewById(R.id.tv_total_count);
        this.tvCountLabel = root.findViewById(R.id.tv_count_label);
        this.tvCurrentCount = root.findViewById(R.id.tv_current_count);
        this.layoutCount = root.findViewById(R.id.layout_count);
        this.vTagBg = root.findViewById(R.id.v_tag_bg);
        this.tvTag = root.findViewById(R.id.tv_tag);
    }

    public View getRoot() {
        return root;
    }

    public static GalleryItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Same layout as GalleryListBinding. parent supplies layout params while the root stays
        // detached until the step below.
        View root = inflater.inflate(R.layout.honor_gallery_item, parent, false);
        if (attachToParent) {
            // A true flag with a null parent throws here, because parent is not checked.
            parent.addView(root);
        }
        return new GalleryItemBinding(root);
    }
}
