/*
 * Inflates the settings screen's layout and exposes its title bar, rows, texts, loading view and a
 * ViewStub as fields. An inflate overload builds the tree and may attach it to a parent. The
 * private constructor then looks up each child by id once, and getRoot returns the FrameLayout
 * root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitTitleBar;
import com.pelvinix.ixradex.R;

/** Binding for layout setting: the settings screen (SettingsActivity). */
public final class SettingBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final UiKitTitleBar titleBar;
    /**
     * Rows typed as View hold whatever widget the layout uses for them, so callers can only reach
     * View-level state on them, such as listeners and visibility.
     */
    @NonNull public final View contentLayout;
    @NonNull public final View constrainEmail;
    @NonNull public final TextView tvEmail;
    @NonNull public final View constrainLanguage;
    @NonNull public final TextView tvUserState;
    @NonNull public final View userAgreementItem;
    @NonNull public final View privacyItem;
    @NonNull public final View serviceAgreementItem;
    @NonNull public final View feedbackItem;
    @NonNull public final View reportItem;
    @NonNull public final TextView tvVersion;
    @NonNull public final View exitAccountItem;
    @NonNull public final TextView tvCancelAccount;
    @NonNull public final UiKitLoadingView viewLoading;
    /**
     * A ViewStub inflates its own layout only when inflate() is called on it or it is made
     * visible, and it is then replaced in the tree. From then on this field points at the detached
     * stub, while the inflated view sits in its place.
     */
    @NonNull public final ViewStub loginGuideStub;

    private SettingBinding(@NonNull View root) {
        this.rootView = (FrameLayout) root;
        this.titleBar = root.findViewById(R.id.titleBar);
        this.contentLayout = root.findViewById(R.id.contentLayout);
        this.constrainEmail = root.findViewById(R.id.constrainEmail);
        this.tvEmail = root.findViewById(R.id.tvEmail);
        this.constrainLanguage = root.findViewById(R.id.constrainLanguage);
        this.tvUserState = root.findViewById(R.id.tvUserState);
        this.userAgreementItem = root.findViewById(R.id.userAgreementItem);
        this.privacyItem = root.findViewById(R.id.privacyItem);
        this.serviceAgreementItem = root.findViewById(R.id.serviceAgreementItem);
        this.feedbackItem = root.findViewById(R.id.feedbackItem);
        this.reportItem = root.findViewById(R.id.reportItem);
        this.tvVersion = root.findViewById(R.id.tvVersion);
        this.exitAccountItem = root.findViewById(R.id.exitAccountItem);
        this.tvCancelAccount = root.findViewById(R.id.tvCancelAccount);
        this.viewLoading = root.findViewById(R.id.viewLoading);
        this.loginGuideStub = root.findViewById(R.id.loginGuideStub);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form inflates with no parent, which leaves the root without container
        // layout params until someone adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params. addView attaches the root when asked, and
        // that needs a non-null parent.
        View root = inflater.inflate(R.layout.setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new SettingBinding(root);
    }
}
