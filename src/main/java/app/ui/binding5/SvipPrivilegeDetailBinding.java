/*
 * Wraps the inflated svip_privilege_detail root and looks up its ViewPager2 once, so callers reach
 * the pager through a field instead of repeated lookups.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.pelvinix.ixradex.R;

/** Binds the SVIP privilege detail dialog (layout svip_privilege_detail): the pager of privilege pages. */
public final class SvipPrivilegeDetailBinding {
    public final View root;
    public final ViewPager2 viewPager;

    private SvipPrivilegeDetailBinding(View root) {
        this.root = root;
        this.viewPager = root.findViewById(R.id.viewPager);
    }

    public View getRoot() {
        return root;
    }

    public static SvipPrivilegeDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated without attaching, so parent only supplies layout params; the root
        // is added by hand below when asked.
        View root = inflater.inflate(R.layout.svip_privilege_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new SvipPrivilegeDetailBinding(root);
    }
}
