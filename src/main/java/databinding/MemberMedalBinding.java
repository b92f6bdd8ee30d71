/*
 * Inflates member_medal with no parent and looks up its seven child views once, keeping them in
 * public final fields so callers fill the page without searching by id again; getRoot returns the
 * same tree for the caller to place on screen.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvinix.ixradex.R;

/**
 * Binds the member's medal page (layout member_medal): back and tip buttons, the member's avatar and
 * nickname, the medal count and the medal grid.
 */
public final class MemberMedalBinding {
    public final View root;
    public final ImageView ivBack;
    public final ImageView ivHonorTip;
    public final ImageView ivAvatar;
    public final TextView tvNickname;
    public final TextView tvCountLabel;
    public final TextView tvCount;
    public final RecyclerView recyclerView;

    /**
     * Each lookup runs once against root and searches root's whole subtree, so these fields belong
     * to this one inflated tree only.
     */
    private MemberMedalBinding(View root) {
        this.root = root;
        this.ivBack = root.findViewById(R.id.iv_back);
        this.ivHonorTip = root.findViewById(R.id.iv_honor_tip);
        this.ivAvatar = root.findViewById(R.id.iv_avatar);
        this.tvNickname = root.findViewById(R.id.tv_nickname);
        this.tvCountLabel = root.findViewById(R.id.tv_count_label);
        this.tvCount = root.findViewById(R.id.tv_count);
        this.recyclerView = root.findViewById(R.id.recycler_view);
    }

    public View getRoot() {
        return root;
    }

    public static MemberMedalBinding inflate(LayoutInflater inflater) {
        // With a null parent nothing is attached, and the layout root's own layout_ attributes
        // have no parent to turn into layout params, so the container it is later added to decides
        // its size.
        return new MemberMedalBinding(inflater.inflate(R.layout.member_medal, null, false));
    }
}
