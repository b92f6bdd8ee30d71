/*
 * Gives the facial-recognition agreement page typed access to its title bar and content text.
 * inflate builds facial_recognition, and the private constructor casts the root to LinearLayout
 * and looks up both children by id once. getRoot returns that root for the caller to show.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.obrovan.core.uikit.view.UiKitTitleBar;
import com.pelvinix.ixradex.R;

/** Binding for layout facial_recognition: the facial-recognition agreement text under a title bar. */
public final class FacialRecognitionBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final UiKitTitleBar titleBar;

    @NonNull
    public final TextView tvContent;

    private FacialRecognitionBinding(@NonNull View root) {
        this.rootView = (LinearLayout) root;
        this.titleBar = root.findViewById(R.id.title_bar);
        this.tvContent = root.findViewById(R.id.tv_content);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FacialRecognitionBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a detached view: with a null parent the root gets no layout params from any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FacialRecognitionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent but attaching afterwards keeps parent-derived layout params on
        // root.
        View root = inflater.inflate(R.layout.facial_recognition, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FacialRecognitionBinding(root);
    }
}
