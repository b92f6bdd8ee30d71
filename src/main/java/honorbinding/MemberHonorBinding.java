/*
 * Wraps the inflated member_honor layout and looks up its view pager once, so the page reaches it
 * without searching again. The inflate method always builds the view detached and adds it to the
 * parent only when asked.
 */
package honorbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvinix.ixradex.R;

/**
 * Binds the member honour page (layout member_honor): the halls' pager over the shown hall's page.
 */
public final class MemberHonorBinding {
    public final View root;
    public final ViewPager2 viewPager;

    private MemberHonorBinding(View root) {
        this.root = root;
        this.viewPager = root.findViewById(R.id.view_pager);
    }

    public View getRoot() {
        return root;
    }

    public static MemberHonorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the layout's own root rather than the parent, so
        // root holds the page's view whichever way the flag is set.
        View root = inflater.inflate(R.layout.member_honor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new MemberHonorBinding(root);
    }
}
