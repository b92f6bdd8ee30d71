/*
 * Inflates the email_verify_code layout, whose name differs from the class name. It keeps the
 * title bar, email tip, VerifyCodeView input, next button, privacy text and loading view, each
 * found once by id. The root has to be a FrameLayout, which the typed getRoot returns.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ixradex.feature.login.base.view.VerifyCodeView;
import com.obrovan.core.uikit.view.UiKitHrefTextView;
import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitTitleBar;
import com.pelvinix.ixradex.R;

/** Binding for layout email_verify_code: the email code screen, its code input and the privacy line. */
public final class ActivityEmailVerifyCodeBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final UiKitTitleBar titleBar;

    @NonNull
    public final TextView tvEmailTip;

    @NonNull
    public final VerifyCodeView codeInput;

    @NonNull
    public final TextView btnNext;

    @NonNull
    public final UiKitHrefTextView tvPrivacyPolicy;

    @NonNull
    public final UiKitLoadingView uikitLoading;

    private ActivityEmailVerifyCodeBinding(@NonNull View root) {
        // The cast throws at inflate time if the layout's root is not a FrameLayout.
        this.rootView = (FrameLayout) root;
        this.titleBar = root.findViewById(R.id.title_bar);
        this.tvEmailTip = root.findViewById(R.id.tv_email_tip);
        // The field is typed VerifyCodeView, so the layout's code_input element has to be that
        // view or a subclass.
        this.codeInput = root.findViewById(R.id.code_input);
        this.btnNext = root.findViewById(R.id.btn_next);
        this.tvPrivacyPolicy = root.findViewById(R.id.tv_privacy_policy);
        this.uikitLoading = root.findViewById(R.id.uikit_loading);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEmailVerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the root's layout_ attributes wait until the caller adds it
        // somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEmailVerifyCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The resource is email_verify_code, not activity_email_verify_code. Renaming either one
        // breaks this reference at compile time.
        View root = inflater.inflate(R.layout.email_verify_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The binding is built on the inflated root, whether or not it was attached.
        return new ActivityEmailVerifyCodeBinding(root);
    }
}
