/*
 * ViewBinding for dialog_select_tags, exposing a tag container, a title, and cancel and confirm
 * texts that the constructor looks up once by id. The one-argument inflate forwards a null parent
 * and no attach to the three-argument form.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binding for layout dialog_select_tags: the tag choices with cancel and confirm. */
public final class DialogSelectTagsBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as a LinearLayout, so callers can add child views to it directly.
     */
    @NonNull
    public final LinearLayout tagsContainer;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvConfirm;

    private DialogSelectTagsBinding(@NonNull View root) {
        // Requires the layout root to be a LinearLayout; otherwise binding throws
        // ClassCastException.
        this.rootView = (LinearLayout) root;
        this.tagsContainer = root.findViewById(R.id.tags_container);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.tvCancel = root.findViewById(R.id.tv_cancel);
        this.tvConfirm = root.findViewById(R.id.tv_confirm);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSelectTagsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are dropped and the view is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSelectTagsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so the returned root is the layout view; it is added to the parent
        // only when attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.dialog_select_tags, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogSelectTagsBinding(root);
    }
}
