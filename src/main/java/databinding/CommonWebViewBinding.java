/*
 * Wraps the common_web_view layout, whose root frame holds a ConstraintLayout that the web
 * container fills. inflate builds the tree and delegates to bind. Callers can also use bind
 * directly to wrap a view that was inflated elsewhere.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** Binds the common web view page (common_web_view): the layout the web container fills. */
public final class CommonWebViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ConstraintLayout webViewContainer;

    private CommonWebViewBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout webViewContainer) {
        this.rootView = rootView;
        this.webViewContainer = webViewContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonWebViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.common_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonWebViewBinding bind(@NonNull View rootView) {
        return new CommonWebViewBinding((FrameLayout) rootView,
                (ConstraintLayout) rootView.findViewById(R.id.webViewContainer));
    }
}
