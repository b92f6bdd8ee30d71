/*
 * Inflates the register_member_item layout and keeps its single tag text view, with the
 * LinearLayout root exposed through getRoot.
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

/** Binding for layout register_member_item: a character tag (MemberEditAdapter). */
public final class MemberItemBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView tvTag;

    private MemberItemBinding(@NonNull View root) {
        // Casts the root to LinearLayout before the lookup; a different root type throws
        // ClassCastException.
        this.rootView = (LinearLayout) root;
        this.tvTag = root.findViewById(R.id.tvTag);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MemberItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies LayoutParams, so the item's own root is returned, never the
        // parent.
        View root = inflater.inflate(R.layout.register_member_item, parent, false);
        // A true flag requires a non-null parent, because addView is called without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return new MemberItemBinding(root);
    }
}
