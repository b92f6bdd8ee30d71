/*
 * Wraps one inflated greeting row and keeps its avatar, text fields, marker list and medal image
 * in public final fields. inflate creates the row from item_greeting without attaching it and adds
 * it to parent only when asked. The constructor then resolves each child by id once, so callers
 * read the fields directly instead of searching the tree on every use.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrovan.core.uikit.view.avatar.UikitConstraintAvatarView;
import com.pelvinix.ixradex.R;

/** Binds a greeting row of the say-hello page (layout item_greeting). */
public final class GreetingItemBinding {
    public final View root;
    public final UikitConstraintAvatarView ivAvatar;
    public final TextView tvNickname;
    public final TextView tvInfo;
    public final TextView tvPreview;
    public final TextView tvTime;
    public final TextView tvUnreadCount;
    public final RecyclerView rvMarkers;
    public final ImageView ivMedal;

    /**
     * Field names differ from the layout ids, for example tvNickname reads greetingNickname, so
     * renaming an id in the layout means changing the matching lookup here.
     */
    private GreetingItemBinding(View root) {
        this.root = root;
        this.ivAvatar = root.findViewById(R.id.greetingAvatar);
        this.tvNickname = root.findViewById(R.id.greetingNickname);
        this.tvInfo = root.findViewById(R.id.greetingInfo);
        this.tvPreview = root.findViewById(R.id.greetingPreview);
        this.tvTime = root.findViewById(R.id.greetingTime);
        this.tvUnreadCount = root.findViewById(R.id.greetingUnread);
        this.rvMarkers = root.findViewById(R.id.greetingMarkers);
        this.ivMedal = root.findViewById(R.id.greetingMedal);
    }

    public View getRoot() {
        return root;
    }

    public static GreetingItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With a parent given but attachToRoot false, the row gets layout params from parent and
        // stays unattached until the check below.
        View root = inflater.inflate(R.layout.item_greeting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new GreetingItemBinding(root);
    }
}
