/*
 * Finds the verify-code layout's hidden input and its four digit cells, each with a text and a
 * view, by id once. The merge layout is inflated straight into a parent. Because it is a merge,
 * the parent itself becomes the root, and these views are its direct children.
 */
package loginbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binding for layout verify_code, merged into VerifyCodeView: a hidden input under four digit cells. */
public final class VerifyCodeBinding implements ViewBinding {

    @NonNull
    private final ViewGroup rootView;

    @NonNull
    public final EditText etCode;

    @NonNull
    public final TextView tvCode1;

    @NonNull
    public final TextView tvCode2;

    @NonNull
    public final TextView tvCode3;

    @NonNull
    public final TextView tvCode4;

    @NonNull
    public final View viewCode1;

    @NonNull
    public final View viewCode2;

    @NonNull
    public final View viewCode3;

    @NonNull
    public final View viewCode4;

    private VerifyCodeBinding(@NonNull View root) {
        // The root is the parent passed to inflate, which is why it is cast to ViewGroup.
        this.rootView = (ViewGroup) root;
        this.etCode = root.findViewById(R.id.et_code);
        this.tvCode1 = root.findViewById(R.id.tv_code1);
        this.tvCode2 = root.findViewById(R.id.tv_code2);
        this.tvCode3 = root.findViewById(R.id.tv_code3);
        this.tvCode4 = root.findViewById(R.id.tv_code4);
        this.viewCode1 = root.findViewById(R.id.view_code1);
        this.viewCode2 = root.findViewById(R.id.view_code2);
        this.viewCode3 = root.findViewById(R.id.view_code3);
        this.viewCode4 = root.findViewById(R.id.view_code4);
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }

    /** Inflates the merge layout into [parent], which becomes the root. */
    @NonNull
    public static VerifyCodeBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A merge layout can only be inflated into a parent and attached to it, so there is no
        // attachToParent choice and the views land directly in parent.
        inflater.inflate(R.layout.verify_code, parent);
        return new VerifyCodeBinding(parent);
    }
}
