/*
 * Gives the face check dialog typed access to its agreement icon, agreement text and confirm
 * button. Both inflate overloads end in the three-argument one, which inflates face_check and
 * passes the root to the private constructor for one lookup per child.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.pelvinix.ixradex.R;

/** Binding for layout face_check: the face check dialog, its agreement line and confirm button. */
public final class FaceCheckBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivAgree;

    @NonNull
    public final TextView tvAgreement;

    @NonNull
    public final TextView btnConfirm;

    private FaceCheckBinding(@NonNull View root) {
        // The root must be a LinearLayout, or this cast throws ClassCastException.
        this.rootView = (LinearLayout) root;
        this.ivAgree = root.findViewById(R.id.iv_agree);
        this.tvAgreement = root.findViewById(R.id.tv_agreement);
        this.btnConfirm = root.findViewById(R.id.btn_confirm);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FaceCheckBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FaceCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.face_check, parent, false);
        // With attachToParent true, parent must be non-null because addView is called on it; the
        // no-parent overload always passes false.
        if (attachToParent) {
            parent.addView(root);
        }
        return new FaceCheckBinding(root);
    }
}
