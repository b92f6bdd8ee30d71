/*
 * Inflates phone_verify_code and keeps typed handles to the code-entry screen's views, found once
 * by id, so the screen can drive input, countdown and resend without searching again. Both inflate
 * forms end in the same constructor, and the one-argument form passes a null parent and no attach.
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
import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitTitleBar;
import com.pelvinix.ixradex.R;

/** Binding for layout phone_verify_code: the verify code screen, its code input, countdown and resend. */
public final class PhoneVerifyCodeBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final UiKitTitleBar titleBar;

    @NonNull
    public final TextView tvPhoneTip;

    @NonNull
    public final VerifyCodeView inputCode;

    @NonNull
    public final TextView btnNext;

    @NonNull
    public final TextView tvResend;

    @NonNull
    public final TextView tvCountdown;

    @NonNull
    public final UiKitLoadingView uikitLoading;

    private PhoneVerifyCodeBinding(@NonNull View root) {
        // The cast throws a ClassCastException if the layout root is not a FrameLayout; it runs
        // before any lookup.
        this.rootView = (FrameLayout) root;
        this.titleBar = root.findViewById(R.id.title_bar);
        this.tvPhoneTip = root.findViewById(R.id.tv_phone_tip);
        // findViewById's generic result is cast to VerifyCodeView at this assignment, so a
        // different view type under input_code fails here rather than later.
        this.inputCode = root.findViewById(R.id.input_code);
        this.btnNext = root.findViewById(R.id.btn_next);
        this.tvResend = root.findViewById(R.id.tv_resend);
        this.tvCountdown = root.findViewById(R.id.tv_countdown);
        this.uikitLoading = root.findViewById(R.id.uikit_loading);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PhoneVerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent and false: the view is never attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PhoneVerifyCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout params only; attaching happens next, so root is always the
        // inflated view that the constructor casts.
        View root = inflater.inflate(R.layout.phone_verify_code, parent, false);
        // A true value needs a non-null parent, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return new PhoneVerifyCodeBinding(root);
    }
}
