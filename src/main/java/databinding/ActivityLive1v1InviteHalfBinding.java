/*
 * Gives the 1v1 invite sheet direct references to its views: caller info (avatar, nickname, age),
 * the call type and tip, a price row and the accept and refuse buttons. inflate creates the tree,
 * and the constructor fills every field before returning.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvinix.ixradex.R;

/** Binds the 1v1 invite sheet (layout activity_live_1v1_invite_half). */
public final class ActivityLive1v1InviteHalfBinding {
    public final View root;
    public final ImageView ivAvatar;
    public final TextView tvNickname;
    public final ImageView ivCallType;
    public final TextView tvCallTip;
    public final TextView tvAge;
    public final View layoutPrice;
    public final TextView tvPrice;
    /**
     * The buttons are typed as plain View, so any view type in the layout works as long as it
     * carries these ids.
     */
    public final View btnAccept;
    public final View btnRefuse;

    private ActivityLive1v1InviteHalfBinding(View root) {
        this.root = root;
        this.ivAvatar = root.findViewById(R.id.ivAvatar);
        this.tvNickname = root.findViewById(R.id.tvNickname);
        this.ivCallType = root.findViewById(R.id.ivCallType);
        this.tvCallTip = root.findViewById(R.id.tvCallTip);
        this.tvAge = root.findViewById(R.id.tvAge);
        this.layoutPrice = root.findViewById(R.id.layoutPrice);
        this.tvPrice = root.findViewById(R.id.tvPrice);
        this.btnAccept = root.findViewById(R.id.btnAccept);
        this.btnRefuse = root.findViewById(R.id.btnRefuse);
    }

    public View getRoot() {
        return root;
    }

    /**
     * Uses a null parent; the caller attaches getRoot() itself.
     */
    public static ActivityLive1v1InviteHalfBinding inflate(LayoutInflater inflater) {
        return new ActivityLive1v1InviteHalfBinding(inflater.inflate(R.layout.activity_live_1v1_invite_half, null, false));
    }
}
