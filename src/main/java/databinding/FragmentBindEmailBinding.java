/*
 * Gives the bind-email dialog typed access to its close icon, email and code fields, send-code and
 * bind buttons and loading view. inflate builds fragment_bind_email, and the private constructor
 * casts the root to LinearLayout and looks up each of the six children by id once. Callers reach
 * the fields and buttons through these final references.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.pelvinix.ixradex.R;

/** Binding for layout fragment_bind_email: the bind-email dialog (BindEmailDialogFragment). */
public final class FragmentBindEmailBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final ImageView ivClose;
    @NonNull public final EditText etEmail;
    @NonNull public final EditText etCode;
    @NonNull public final TextView tvSendCode;
    @NonNull public final TextView tvBind;
    @NonNull public final UiKitLoadingView uikitLoading;

    /**
     * The root is cast before any lookup, so a layout whose root is not a LinearLayout fails at
     * once with ClassCastException.
     */
    private FragmentBindEmailBinding(@NonNull View root) {
        this.rootView = (LinearLayout) root;
        this.ivClose = root.findViewById(R.id.ivClose);
        this.etEmail = root.findViewById(R.id.etEmail);
        this.etCode = root.findViewById(R.id.etCode);
        this.tvSendCode = root.findViewById(R.id.tvSendCode);
        this.tvBind = root.findViewById(R.id.tvBind);
        this.uikitLoading = root.findViewById(R.id.uikitLoading);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBindEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets root take layout params suited to that parent; with attachToParent
        // true, parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_bind_email, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentBindEmailBinding(root);
    }
}
