/*
 * Wraps one member row, exposing the avatar, name, gender badge with age and icon, and the tag
 * list. inflate builds item_member without attaching it and adds it to parent on request. The
 * constructor resolves each child by id once, so callers can fill the row without further lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvinix.ixradex.R;

/** Binds one row of the send-member lists (layout item_member). */
public final class ItemMemberBinding {
    public final View root;
    public final ImageView ivAvatar;
    public final TextView tvName;
    public final View layoutGender;
    public final TextView tvAge;
    public final ImageView ivGender;
    public final RecyclerView rvTags;

    private ItemMemberBinding(View root) {
        this.root = root;
        this.ivAvatar = root.findViewById(R.id.ivAvatar);
        this.tvName = root.findViewById(R.id.tvName);
        // layoutGender is looked up separately from tvAge and ivGender, and every lookup starts
        // from root, so they depend only on unique ids, not on how the views are nested.
        this.layoutGender = root.findViewById(R.id.layoutGender);
        this.tvAge = root.findViewById(R.id.tvAge);
        this.ivGender = root.findViewById(R.id.ivGender);
        this.rvTags = root.findViewById(R.id.rvTags);
    }

    public View getRoot() {
        return root;
    }

    public static ItemMemberBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_member, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemMemberBinding(root);
    }
}
