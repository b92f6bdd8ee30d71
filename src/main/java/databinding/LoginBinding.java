/*
 * Inflates the login_phone layout and keeps its title bar, dial-code text, a separate click-area
 * view beside it, the number input, the clear icon, the next button and the loading view. Both
 * inflate overloads go through one path: the one-argument form passes no parent and never
 * attaches.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitTitleBar;
import com.pelvinix.ixradex.R;

/** Binding for layout login_phone: the phone number screen, its dial code, number input and next button. */
public final class LoginBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final UiKitTitleBar titleBar;

    @NonNull
    public final TextView tvNationCode;

    @NonNull
    public final View viewNationCodeClickArea;

    @NonNull
    public final EditText etInput;

    @NonNull
    public final ImageView ivClearInput;

    @NonNull
    public final TextView btnNext;

    @NonNull
    public final UiKitLoadingView loadingView;

    /**
     * The root arrives as a View and is cast first; a root that is not a FrameLayout throws
     * ClassCastException before any lookup runs.
     */
    private LoginBinding(@NonNull View root) {
        this.rootView = (FrameLayout) root;
        this.titleBar = root.findViewById(R.id.title_bar);
        this.tvNationCode = root.findViewById(R.id.tv_nation_code);
        // The dial code's text and its click area are separate views, so a listener set on one
        // does not cover the other.
        this.viewNationCodeClickArea = root.findViewById(R.id.view_nation_code_click_area);
        this.etInput = root.findViewById(R.id.et_input);
        this.ivClearInput = root.findViewById(R.id.iv_clear_input);
        this.btnNext = root.findViewById(R.id.btn_next);
        this.loadingView = root.findViewById(R.id.loading_view);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes yield no LayoutParams and the view is
        // returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for LayoutParams; inflate therefore returns the layout's root,
        // never the parent.
        View root = inflater.inflate(R.layout.login_phone, parent, false);
        // A true flag needs a non-null parent, since addView is called on it unchecked.
        if (attachToParent) {
            parent.addView(root);
        }
        return new LoginBinding(root);
    }
}
