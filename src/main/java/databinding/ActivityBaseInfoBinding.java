/*
 * Inflates activity_base_info and keeps direct references to its title bar, title texts, progress
 * text, example avatar, frame container, invite-code text and loading view. Each view is looked up
 * once by id, so callers do not repeat findViewById. The root is cast to ConstraintLayout, so the
 * layout's top element has to be one. getRoot hands back that typed root for setContentView or
 * similar use.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitTitleBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binding for layout activity_base_info: a registration step's screen (BaseInfoActivity). */
public final class ActivityBaseInfoBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final UiKitTitleBar titleBar;
    @NonNull public final TextView titleText;
    @NonNull public final TextView secondTitleText;
    @NonNull public final TextView progressText;
    @NonNull public final ImageView avatarExampleImage;
    @NonNull public final FrameLayout frameContainer;
    @NonNull public final TextView registerActivityInviteCode;
    @NonNull public final UiKitLoadingView loadingView;

    private ActivityBaseInfoBinding(@NonNull View root) {
        // If the layout's root is another type, this cast throws ClassCastException at inflate
        // time.
        this.rootView = (ConstraintLayout) root;
        // findViewById returns null for an id that is not in the inflated layout.
        this.titleBar = root.findViewById(R.id.titleBar);
        this.titleText = root.findViewById(R.id.titleText);
        this.secondTitleText = root.findViewById(R.id.secondTitleText);
        this.progressText = root.findViewById(R.id.progressText);
        this.avatarExampleImage = root.findViewById(R.id.avatarExampleImage);
        this.frameContainer = root.findViewById(R.id.frameContainer);
        this.registerActivityInviteCode = root.findViewById(R.id.registerActivityInviteCode);
        this.loadingView = root.findViewById(R.id.loadingView);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBaseInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not resolved until the caller adds it
        // to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBaseInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false lets the parent only supply layout params. The root is added
        // below, and only when asked.
        View root = inflater.inflate(R.layout.activity_base_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The binding is built on the inflated root, whether or not it was attached.
        return new ActivityBaseInfoBinding(root);
    }
}
