/*
 * Inflates gift_target_item and resolves its avatar, seat name, selection check and divider once,
 * for a list of gift targets to bind.
 */
package gift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvinix.ixradex.R;

/** A gift target of the stage (layout gift_target_item): avatar, its seat's name, the check and the divider. */
public final class GiftTargetItemBinding {
    public final View root;
    public final ImageView avatarImage;
    public final TextView typeText;
    public final ImageView selectedImage;
    public final View divider;

    /**
     * Each findViewById searches the whole tree under root; the fields stay fixed after
     * construction, so one binding serves one inflated row.
     */
    private GiftTargetItemBinding(View root) {
        this.root = root;
        this.avatarImage = root.findViewById(R.id.avatarImage);
        this.typeText = root.findViewById(R.id.typeText);
        this.selectedImage = root.findViewById(R.id.selectedImage);
        this.divider = root.findViewById(R.id.divider);
    }

    public View getRoot() {
        return root;
    }

    public static GiftTargetItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attachToParent false so the row gets layout params from
        // parent. The row is added to parent only when asked.
        View root = inflater.inflate(R.layout.gift_target_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new GiftTargetItemBinding(root);
    }
}
