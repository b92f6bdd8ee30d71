/*
 * Wraps the custom_pay_web_view page: a back control, a loading ProgressBar, the WebView, and an
 * error panel with message and retry texts. inflate builds the tree, attaches it only when asked,
 * and passes it to bind. bind casts the root, and the constructor then resolves the six children
 * by id. Showing the progress, the page or the error panel is left to callers.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** Binds the pay web view page (custom_pay_web_view): back button, progress, web view and error panel. */
public final class CustomPayWebViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * backButton and layoutError are plain View fields, so any widget type in the XML for these
     * ids fits without a cast.
     */
    @NonNull
    public final View backButton;
    @NonNull
    public final ProgressBar pbLoading;
    @NonNull
    public final WebView webview;
    @NonNull
    public final View layoutError;
    @NonNull
    public final TextView tvErrorMessage;
    @NonNull
    public final TextView tvErrorRetry;

    private CustomPayWebViewBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.backButton = rootView.findViewById(R.id.backButton);
        this.pbLoading = rootView.findViewById(R.id.pbLoading);
        this.webview = rootView.findViewById(R.id.webview);
        this.layoutError = rootView.findViewById(R.id.layoutError);
        this.tvErrorMessage = rootView.findViewById(R.id.tvErrorMessage);
        this.tvErrorRetry = rootView.findViewById(R.id.tvErrorRetry);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomPayWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomPayWebViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.custom_pay_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomPayWebViewBinding bind(@NonNull View rootView) {
        return new CustomPayWebViewBinding((LinearLayout) rootView);
    }
}
