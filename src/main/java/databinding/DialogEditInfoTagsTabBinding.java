/*
 * ViewBinding for dialog_edit_info_tags_tab, holding a header (title, description and close icon),
 * a UiKitViewPager2TabLayout, a ViewPager2 and an ok text. Views are looked up by id once in the
 * constructor, and inflate either builds the root detached or adds it to a given parent.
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
import androidx.viewpager2.widget.ViewPager2;
import com.obrovan.core.uikit.view.viewpager2.tablayout.UiKitViewPager2TabLayout;
import com.pelvinix.ixradex.R;

/** Binding for layout dialog_edit_info_tags_tab: the hobby tags, one tab a category. */
public final class DialogEditInfoTagsTabBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final UiKitViewPager2TabLayout tablayout;

    @NonNull
    public final ViewPager2 vp;

    @NonNull
    public final TextView textOk;

    private DialogEditInfoTagsTabBinding(@NonNull View root) {
        // The root cast throws ClassCastException unless the layout root is a LinearLayout.
        this.rootView = (LinearLayout) root;
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.tvDesc = root.findViewById(R.id.tv_desc);
        this.ivClose = root.findViewById(R.id.iv_close);
        // Nothing in this class links tablayout to vp, so any pairing of tabs with pages is done
        // by the caller.
        this.tablayout = root.findViewById(R.id.tablayout);
        this.vp = root.findViewById(R.id.vp);
        this.textOk = root.findViewById(R.id.text_ok);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogEditInfoTagsTabBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout_ attributes are dropped until it is placed in some
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEditInfoTagsTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_edit_info_tags_tab, parent, false);
        if (attachToParent) {
            // Runs only on request and needs a non-null parent, otherwise addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return new DialogEditInfoTagsTabBinding(root);
    }
}
