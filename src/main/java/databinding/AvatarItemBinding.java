/*
 * Wraps one avatar_item layout, a frame holding a single image, and resolves that image once by
 * id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.pelvinix.ixradex.R;

/** Binding for layout avatar_item: one member avatar of the Angel 7 invite. */
public final class AvatarItemBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView avatarImage;

    private AvatarItemBinding(@NonNull View root) {
        // The cast throws ClassCastException if the layout's root is not a FrameLayout.
        this.rootView = (FrameLayout) root;
        this.avatarImage = root.findViewById(R.id.avatar_image);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AvatarItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AvatarItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.avatar_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new AvatarItemBinding(root);
    }
}
