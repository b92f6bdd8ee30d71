/*
 * Wraps a header whose whole layout is a single TextView: inflate casts the inflated root to
 * TextView, and root and tvTitle both refer to that one view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvinix.ixradex.R;

/**
 * Binds a group title of the honorary title list (layout honor_header_item).
 */
public final class HeaderItemBinding {
    public final TextView root;
    public final TextView tvTitle;

    /**
     * tvTitle is the root itself, so setting text through either field changes the same view.
     */
    private HeaderItemBinding(TextView root) {
        this.root = root;
        this.tvTitle = root;
    }

    public TextView getRoot() {
        return root;
    }

    public static HeaderItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.honor_header_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast requires honor_header_item's root element to be a TextView, otherwise it throws
        // ClassCastException.
        return new HeaderItemBinding((TextView) root);
    }
}
