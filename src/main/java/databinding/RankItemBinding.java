/*
 * Inflates guardian_rank_item for one list row and keeps its views, found once by id, so an
 * adapter can fill a row without searching again. It is a plain class rather than a ViewBinding,
 * and the medals field is a nested RecyclerView that needs its own adapter from the caller.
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
 * Binds one row of the guardian rank list (layout guardian_rank_item): the rank, avatar, name,
 * score and the guardian's medals.
 */
public final class RankItemBinding {
    public final View root;
    public final TextView tvRank;
    public final View llRankBg;
    public final ImageView ivRankMedal;
    public final TextView tvRankNumber;
    public final UikitConstraintAvatarView ivAvatar;
    public final TextView tvName;
    public final RecyclerView rvMedals;
    public final TextView tvScore;

    /**
     * All eight children are looked up under root; each is cast to its field's type at assignment,
     * so a type change in the layout fails here.
     */
    private RankItemBinding(View root) {
        this.root = root;
        this.tvRank = root.findViewById(R.id.tv_rank);
        this.llRankBg = root.findViewById(R.id.ll_rank_bg);
        this.ivRankMedal = root.findViewById(R.id.iv_rank_medal);
        this.tvRankNumber = root.findViewById(R.id.tv_rank_number);
        this.ivAvatar = root.findViewById(R.id.iv_avatar);
        this.tvName = root.findViewById(R.id.tv_name);
        this.rvMedals = root.findViewById(R.id.rv_medals);
        this.tvScore = root.findViewById(R.id.tv_score);
    }

    public View getRoot() {
        return root;
    }

    public static RankItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the row its layout params from the
        // list; adapters pass false because RecyclerView adds rows itself.
        View root = inflater.inflate(R.layout.guardian_rank_item, parent, false);
        // When true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return new RankItemBinding(root);
    }
}
