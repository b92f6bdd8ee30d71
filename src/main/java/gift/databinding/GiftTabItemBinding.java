/*
 * Inflates gift_tab_item and keeps its root and title view, so a tab can set its text.
 */
package gift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvinix.ixradex.R;

/** A gift panel tab (layout gift_tab_item): its title and red dot (view_red_dot). */
public final class GiftTabItemBinding {
    public final View root;
    public final TextView titleText;

    private GiftTabItemBinding(View root) {
        this.root = root;
        this.titleText = root.findViewById(R.id.title_text);
    }

    public View getRoot() {
        return root;
    }

    public static GiftTabItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and added to parent only on request, so a null parent
        // is allowed when attachToParent is false.
        View root = inflater.inflate(R.layout.gift_tab_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new GiftTabItemBinding(root);
    }
}
