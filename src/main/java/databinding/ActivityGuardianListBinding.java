/*
 * Wraps the inflated guardian list layout and looks up its four child views once, so callers read
 * fields instead of repeating findViewById. Call inflate, then put getRoot() on screen.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

import com.pelvinix.ixradex.R;

/**
 * Binds the guardian list page (layout activity_guardian_list): the close button, the all-time and
 * week tabs and their pages.
 */
public final class ActivityGuardianListBinding {
    public final View root;
    public final ImageView closeButton;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager2;
    public final ConstraintLayout backgroundLayout;

    /**
     * Each lookup searches the whole tree under root; an id absent from the layout leaves its
     * field null.
     */
    private ActivityGuardianListBinding(View root) {
        this.root = root;
        this.closeButton = root.findViewById(R.id.close_button);
        this.tabLayout = root.findViewById(R.id.tab_layout);
        this.viewPager2 = root.findViewById(R.id.view_pager2);
        this.backgroundLayout = root.findViewById(R.id.background_layout);
    }

    public View getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root's XML layout params are not applied until whatever adds
     * it to a container supplies them.
     */
    public static ActivityGuardianListBinding inflate(LayoutInflater inflater) {
        return new ActivityGuardianListBinding(inflater.inflate(R.layout.activity_guardian_list, null, false));
    }
}
