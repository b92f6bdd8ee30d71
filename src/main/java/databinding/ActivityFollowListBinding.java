/*
 * Wraps the follow-list layout in a ViewDataBinding subclass. The constructor looks up the back
 * button, tab layout and ViewPager2 by id. inflate hands the layout id, parent and attach flag to
 * inflateInternal. The binding has no variables, so its overrides report nothing pending and do
 * nothing on execute or invalidate.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.obrovan.core.uikit.view.viewpager2.tablayout.UiKitViewPager2TabLayout;
import com.pelvinix.ixradex.R;

import F2.e_2;
import F2.f_2;

/**
 * Data binding of the follow and fans screen (layout activity_follow_list): the back button, the
 * tabs and their pager. Created by the member follow module's mapper.
 */
public class ActivityFollowListBinding extends ViewDataBinding {
    public final View backButton;
    public final UiKitViewPager2TabLayout stlFollow;
    public final ViewPager2 vpFollow;

    public ActivityFollowListBinding(e_2 component, View root) {
        super(component, root, 0);
        this.backButton = root.findViewById(R.id.backButton);
        this.stlFollow = root.findViewById(R.id.stlFollow);
        this.vpFollow = root.findViewById(R.id.vpFollow);
        // This runs after the three lookups, so the fields are set by then.
        setRootTag(root);
    }

    /**
     * Empty, because there are no bound expressions to evaluate.
     */
    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, since nothing is ever queued for rebinding.
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    public static ActivityFollowListBinding inflate(LayoutInflater inflater) {
        // No parent and no attach.
        return inflate(inflater, null, false);
    }

    public static ActivityFollowListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout id, parent and attach flag pass through unchanged, together with the value
        // from f_2.d().
        return inflateInternal(inflater, R.layout.activity_follow_list, parent, attachToParent, f_2.d());
    }
}
