/*
 * Holds the home tab's floating footprint card: its outer container, the custom constraint layout,
 * two flippers, the count views and the folded view. Either inflate overload ends in the
 * three-argument one, which builds the tree and passes its root to the constructor for one-time id
 * lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.pelvinix.ixradex.feature.home.recommend.view.FloatConstraintLayout;
import com.pelvinix.ixradex.R;

/** Binding for layout friend_foot_float: the home tab's friend footprint float: avatar and info flippers, the living count and the folded view. */
public final class FriendFootFloatBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout friendFootFloatContainer;

    @NonNull
    public final FloatConstraintLayout friendFootFloatCl;

    @NonNull
    public final ViewFlipper friendFootAvatarFlipper;

    @NonNull
    public final ViewFlipper friendFootInfoFlipper;

    /**
     * Typed as plain View because only generic operations are needed on it through this binding.
     */
    @NonNull
    public final View friendFootCountLayout;

    @NonNull
    public final TextView friendFootCountTv;

    @NonNull
    public final View friendFootFoldView;

    /**
     * The cast requires a FrameLayout root element. Each field holds whatever findViewById
     * returned, which is null for an absent id.
     */
    private FriendFootFloatBinding(@NonNull View root) {
        this.rootView = (FrameLayout) root;
        this.friendFootFloatContainer = root.findViewById(R.id.friend_foot_float_container);
        this.friendFootFloatCl = root.findViewById(R.id.friend_foot_float_cl);
        this.friendFootAvatarFlipper = root.findViewById(R.id.friend_foot_avatar_flipper);
        this.friendFootInfoFlipper = root.findViewById(R.id.friend_foot_info_flipper);
        this.friendFootCountLayout = root.findViewById(R.id.friend_foot_count_layout);
        this.friendFootCountTv = root.findViewById(R.id.friend_foot_count_tv);
        this.friendFootFoldView = root.findViewById(R.id.friend_foot_fold_view);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attach, so the root is detached and its layout_*
     * attributes are not turned into layout params.
     */
    @NonNull
    public static FriendFootFloatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FriendFootFloatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets it lend layout params without attaching the root.
        View root = inflater.inflate(R.layout.friend_foot_float, parent, false);
        if (attachToParent) {
            // parent is used without a null check, so only call with true when a parent is given.
            parent.addView(root);
        }
        return new FriendFootFloatBinding(root);
    }
}
