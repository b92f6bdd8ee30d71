/*
 * ViewBinding for login_email whose FrameLayout root holds a title bar, an email EditText with a
 * clear icon, a next button, a history title over a RecyclerView of past emails, a privacy link
 * text and a loading view. Every field is looked up by id once in the constructor, and inflate
 * adds the root to the parent only when asked.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.obrovan.core.uikit.view.UiKitHrefTextView;
import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitTitleBar;
import com.pelvinix.ixradex.R;

/** Binding for layout login_email: the email screen, its input, the emails used before and the privacy line. */
public final class EmailLoginBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final UiKitTitleBar titleBar;

    @NonNull
    public final EditText etInput;

    @NonNull
    public final ImageView ivClearInput;

    @NonNull
    public final TextView btnNext;

    @NonNull
    public final TextView tvHistoryTitle;

    @NonNull
    public final RecyclerView rvEmailHistory;

    @NonNull
    public final UiKitHrefTextView tvPrivacyPolicy;

    @NonNull
    public final UiKitLoadingView loadingView;

    private EmailLoginBinding(@NonNull View root) {
        // Requires the layout root to be a FrameLayout, so getRoot can return that type; otherwise
        // binding throws ClassCastException.
        this.rootView = (FrameLayout) root;
        this.titleBar = root.findViewById(R.id.title_bar);
        this.etInput = root.findViewById(R.id.et_input);
        this.ivClearInput = root.findViewById(R.id.iv_clear_input);
        this.btnNext = root.findViewById(R.id.btn_next);
        this.tvHistoryTitle = root.findViewById(R.id.tv_history_title);
        this.rvEmailHistory = root.findViewById(R.id.rv_email_history);
        this.tvPrivacyPolicy = root.findViewById(R.id.tv_privacy_policy);
        // findViewById searches the whole subtree and keeps the first match, so each id needs to
        // be unique only within login_email.
        this.loadingView = root.findViewById(R.id.loading_view);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmailLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // The short form uses no parent, so the root's layout_ attributes are dropped and nothing
        // is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmailLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the returned root is the layout view; attaching is done separately
        // and needs a non-null parent.
        View root = inflater.inflate(R.layout.login_email, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new EmailLoginBinding(root);
    }
}
