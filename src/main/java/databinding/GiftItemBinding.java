/*
 * Inflates guardian_gift_item and keeps typed references to its avatar, gift image, name and
 * content, each found once by id in the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.obrovan.core.uikit.view.avatar.UikitConstraintAvatarView;

import com.pelvinix.ixradex.R;

/**
 * Binds one received gift of the guardian page (layout guardian_gift_item): the sender's avatar and
 * name, the gift's picture and the gift's text.
 */
public final class GiftItemBinding {
    public final View root;
    public final UikitConstraintAvatarView ivAvatar;
    public final ImageView ivGift;
    public final TextView tvName;
    public final TextView tvContent;

    /**
     * findViewById returns null for an id not in the inflated layout, and that value is stored as
     * is.
     */
    private GiftItemBinding(View root) {
        this.root = root;
        this.ivAvatar = root.findViewById(R.id.iv_avatar);
        this.ivGift = root.findViewById(R.id.iv_gift);
        this.tvName = root.findViewById(R.id.tv_name);
        this.tvContent = root.findViewById(R.id.tv_content);
    }

    public View getRoot() {
        return root;
    }

    public static GiftItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout params for the root; the root is detached until the
        // optional addView below.
        View root = inflater.inflate(R.layout.guardian_gift_item, parent, false);
        if (attachToParent) {
            // parent is used directly here, so a true flag needs a non-null parent.
            parent.addView(root);
        }
        return new GiftItemBinding(root);
    }
}
