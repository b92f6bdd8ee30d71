/*
 * Holds the avatar step's views: the example picture, the chosen avatar, the upload icon and the
 * next button. inflate creates the tree and passes its root to the constructor, which resolves
 * each field once by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binding for layout fragment_register_upload: the avatar step (UploadHeaderFragment). */
public final class FragmentRegisterUploadBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final ImageView ivAvatarExample;
    @NonNull public final ImageView ivAvatar;
    @NonNull public final ImageView ivUploadIcon;
    @NonNull public final TextView btnNext;

    /**
     * Casting first makes a non-LinearLayout root fail before any lookup. A missing id leaves its
     * field null.
     */
    private FragmentRegisterUploadBinding(@NonNull View root) {
        this.rootView = (LinearLayout) root;
        this.ivAvatarExample = root.findViewById(R.id.ivAvatarExample);
        this.ivAvatar = root.findViewById(R.id.ivAvatar);
        this.ivUploadIcon = root.findViewById(R.id.ivUploadIcon);
        this.btnNext = root.findViewById(R.id.btnNext);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRegisterUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent lends layout params to the root without attaching it, so a single addView
        // below is the only attach.
        View root = inflater.inflate(R.layout.fragment_register_upload, parent, false);
        // Attaching calls addView on parent directly, so a true flag needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentRegisterUploadBinding(root);
    }
}
