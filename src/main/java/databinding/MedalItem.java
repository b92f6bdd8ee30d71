/*
 * Inflates the dialog_edit_info_tags layout and keeps its title and description texts, a
 * FlexboxLayout for tags, and the cancel and OK texts. The one-argument inflate delegates to the
 * three-argument one with no parent.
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
import com.google.android.flexbox.FlexboxLayout;
import com.pelvinix.ixradex.R;

/** Binding for layout dialog_edit_info_tags: the edit-info tag picker, its tags wrapping in a flexbox. */
public final class MedalItem implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView desc;

    @NonNull
    public final FlexboxLayout tagContainer;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final TextView textOk;

    /**
     * The root is cast to LinearLayout before the lookups; any other root type throws
     * ClassCastException.
     */
    private MedalItem(@NonNull View root) {
        this.rootView = (LinearLayout) root;
        this.title = root.findViewById(R.id.title);
        this.desc = root.findViewById(R.id.desc);
        // A FlexboxLayout wraps its children onto a new line when a row fills, so added tags flow
        // across several lines.
        this.tagContainer = root.findViewById(R.id.tag_container);
        this.cancel = root.findViewById(R.id.cancel);
        this.textOk = root.findViewById(R.id.text_ok);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MedalItem inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no LayoutParams from its layout_ attributes, and nothing
        // is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MedalItem inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies LayoutParams only, so the layout's root is returned, not the parent.
        View root = inflater.inflate(R.layout.dialog_edit_info_tags, parent, false);
        // A true flag needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return new MedalItem(root);
    }
}
