/*
 * Holds the Stripe payment sheet's views: the title, the loading progress, the error panel, the
 * error text and the retry button, each found once by id. inflate builds stripe_pay, adds it to
 * the parent when asked and wraps the LinearLayout root, which getRoot returns.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** Binds the Stripe payment sheet (stripe_pay): title, progress, and the error panel with its retry button. */
public final class StripePayBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView title;
    /**
     * The progress and the error panel are typed as plain View, so only View methods such as
     * visibility and clicks are reachable through them.
     */
    @NonNull
    public final View progressLoading;
    @NonNull
    public final View layoutError;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final View retryButton;

    private StripePayBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.title = rootView.findViewById(R.id.title);
        this.progressLoading = rootView.findViewById(R.id.progressLoading);
        this.layoutError = rootView.findViewById(R.id.layoutError);
        this.errorText = rootView.findViewById(R.id.errorText);
        this.retryButton = rootView.findViewById(R.id.retryButton);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StripePayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.stripe_pay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast needs the layout's root to be a LinearLayout.
        return new StripePayBinding((LinearLayout) root);
    }
}
