/*
 * Inflates one row of the edit-profile list and keeps its views: a title, content and description,
 * an arrow icon, a tag area with its container, a hint with its bottom line, and two separator
 * lines. The root is exposed both by getRoot and as llRoot, which are the same object.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binding for layout member_info_item: one row of the edit-profile list. */
public final class MemberInfoItemBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llRoot;

    @NonNull
    public final View itemContainer;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final View tagLayout;

    @NonNull
    public final LinearLayout tagContainer;

    @NonNull
    public final TextView tvHint;

    @NonNull
    public final View hintBottomLine;

    @NonNull
    public final View lineDash;

    @NonNull
    public final View lineSolid;

    /**
     * The cast to LinearLayout runs before the lookups, so another root type throws
     * ClassCastException.
     */
    private MemberInfoItemBinding(@NonNull View root) {
        this.rootView = (LinearLayout) root;
        // llRoot is not looked up; it is the root itself, so changes through either field affect
        // the same view.
        this.llRoot = rootView;
        this.itemContainer = root.findViewById(R.id.item_container);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.tvContent = root.findViewById(R.id.tv_content);
        this.ivArrow = root.findViewById(R.id.iv_arrow);
        this.tvDesc = root.findViewById(R.id.tv_desc);
        // The tag area and the LinearLayout that holds the tags are separate, so the whole area
        // can be hidden while the container's children are changed on their own.
        this.tagLayout = root.findViewById(R.id.tag_layout);
        this.tagContainer = root.findViewById(R.id.tag_container);
        // The hint and its bottom line are separate views, shown or hidden together by the caller.
        this.tvHint = root.findViewById(R.id.tv_hint);
        this.hintBottomLine = root.findViewById(R.id.hint_bottom_line);
        // Two separator views, one dashed and one solid, so a row can use either style.
        this.lineDash = root.findViewById(R.id.line_dash);
        this.lineSolid = root.findViewById(R.id.line_solid);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MemberInfoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent lends LayoutParams only; attaching happens below, so inflate returns the
        // row's own root.
        View root = inflater.inflate(R.layout.member_info_item, parent, false);
        // A true flag needs a non-null parent, as addView is called on it unchecked.
        if (attachToParent) {
            parent.addView(root);
        }
        return new MemberInfoItemBinding(root);
    }
}
