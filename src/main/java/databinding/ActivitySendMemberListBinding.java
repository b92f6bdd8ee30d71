/*
 * Binds the pick-a-member screen's back button, tab strip and pager under a LinearLayout root,
 * following the ViewBinding contract. Both inflate overloads end in the private constructor, which
 * does every lookup at once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.obrovan.core.uikit.view.viewpager2.tablayout.UiKitViewPager2TabLayout;
import com.pelvinix.ixradex.R;

/** Binding for layout activity_send_member_list: the pick-a-member screen's back button, tabs and pages (SendMemberListActivity). */
public final class ActivitySendMemberListBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final ImageView backButton;
    @NonNull public final UiKitViewPager2TabLayout sendMemberTabLayout;
    @NonNull public final ViewPager2 sendMemberViewPager;

    private ActivitySendMemberListBinding(@NonNull View root) {
        // The cast throws ClassCastException if the layout root is not a LinearLayout; a missing
        // child id leaves that field null.
        this.rootView = (LinearLayout) root;
        this.backButton = root.findViewById(R.id.backButton);
        this.sendMemberTabLayout = root.findViewById(R.id.sendMemberTabLayout);
        this.sendMemberViewPager = root.findViewById(R.id.sendMemberViewPager);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySendMemberListBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing no parent and false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySendMemberListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent for layout params but attaches separately. attachToParent true
        // with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_send_member_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivitySendMemberListBinding(root);
    }
}
