/*
 * Holds the daily_honor_hall layout and resolves eight children once by id. They are the quadaDex
 * recycler view and entry icon, the one-click send layout and text, the rewarder container, avatar
 * and name, and a bottom container. The class implements no ViewBinding interface and has no null
 * annotations. root is public, and getRoot returns the same field.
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

/**
 * Binds the daily honour hall (layout daily_honor_hall): its galleries, rules entry, winner and one-click send.
 */
public final class DailyHonorHallBinding {
    public final View root;
    public final RecyclerView quadaDexRecyclerView;
    public final ImageView quadaDexEntryIcon;
    public final View quadaDexOneClickSendLayout;
    public final TextView quadaDexOneClickSendText;
    public final View quadaDexRewarderContainer;
    /**
     * The rewarder avatar is a UikitConstraintAvatarView, and the generic lookup casts to it. A
     * different element type under this id throws ClassCastException when the binding is built.
     */
    public final UikitConstraintAvatarView quadaDexRewarderAvatar;
    public final TextView quadaDexRewarderName;
    public final View bottomContainer;

    private DailyHonorHallBinding(View root) {
        this.root = root;
        this.quadaDexRecyclerView = root.findViewById(R.id.quada_dex_recycler_view);
        this.quadaDexEntryIcon = root.findViewById(R.id.quada_dex_entry_icon);
        this.quadaDexOneClickSendLayout = root.findViewById(R.id.quada_dex_one_click_send_layout);
        this.quadaDexOneClickSendText = root.findViewById(R.id.quada_dex_one_click_send_text);
        this.quadaDexRewarderContainer = root.findViewById(R.id.quada_dex_rewarder_container);
        this.quadaDexRewarderAvatar = root.findViewById(R.id.quada_dex_rewarder_avatar);
        this.quadaDexRewarderName = root.findViewById(R.id.quada_dex_rewarder_name);
        this.bottomContainer = root.findViewById(R.id.bottom_container);
    }

    public View getRoot() {
        return root;
    }

    public static DailyHonorHallBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent true needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.daily_honor_hall, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DailyHonorHallBinding(root);
    }
}
