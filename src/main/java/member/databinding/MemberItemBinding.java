/*
 * Looks up the member row's views once by id, so an adapter can fill the row through public fields
 * without repeated lookups. Unlike the ViewBinding classes, it implements no interface and carries
 * no null annotations. The constructor is private, so inflate is the only way to build it.
 */
package member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrovan.core.uikit.view.avatar.UikitConstraintAvatarView;
import com.pelvinix.ixradex.R;

/**
 * Binds a row of the follow/fans/friend lists (layout member_item): avatar, nickname, preview,
 * age and sex, tags, and the relation button.
 */
public final class MemberItemBinding {
    public final View root;
    public final UikitConstraintAvatarView avatarView;
    public final TextView tvNickname;
    public final TextView tvPreview;
    public final View layoutAge;
    public final ImageView ivSex;
    public final TextView tvAge;
    public final RecyclerView rvTags;
    public final View layoutRelation;
    public final ImageView ivRelation;
    public final TextView tvRelation;

    /**
     * Every lookup runs against root, so each id must exist within layout member_item; a missing
     * id leaves its field null.
     */
    private MemberItemBinding(View root) {
        this.root = root;
        this.avatarView = root.findViewById(R.id.avatarView);
        this.tvNickname = root.findViewById(R.id.tvNickname);
        this.tvPreview = root.findViewById(R.id.tvPreview);
        this.layoutAge = root.findViewById(R.id.layoutAge);
        this.ivSex = root.findViewById(R.id.ivSex);
        this.tvAge = root.findViewById(R.id.tvAge);
        this.rvTags = root.findViewById(R.id.rvTags);
        this.layoutRelation = root.findViewById(R.id.layoutRelation);
        this.ivRelation = root.findViewById(R.id.ivRelation);
        this.tvRelation = root.findViewById(R.id.tvRelation);
    }

    public View getRoot() {
        return root;
    }

    public static MemberItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but without attaching gives the root the parent's layout params.
        // attachToParent then adds the root, which requires a non-null parent.
        View root = inflater.inflate(R.layout.member_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new MemberItemBinding(root);
    }
}
