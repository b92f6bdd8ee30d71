/*
 * Holds the bottom_member_honor layout with its title text and its help and close icons, each
 * resolved once by id in the constructor. Callers may read root directly or through getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvinix.ixradex.R;

/**
 * Binds the member honour sheet (layout bottom_member_honor): title, help and close over the honour page.
 */
public final class BottomMemberHonorBinding {
    public final View root;
    public final TextView titleText;
    public final ImageView helpIcon;
    public final ImageView closeIcon;

    private BottomMemberHonorBinding(View root) {
        this.root = root;
        // Each lookup gives null if the layout lacks the id, and these fields carry no null
        // annotation to flag that.
        this.titleText = root.findViewById(R.id.title_text);
        this.helpIcon = root.findViewById(R.id.help_icon);
        this.closeIcon = root.findViewById(R.id.close_icon);
    }

    public View getRoot() {
        return root;
    }

    public static BottomMemberHonorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bottom_member_honor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new BottomMemberHonorBinding(root);
    }
}
