/*
 * Holds the preview layout's root frame and its PhotoView, found once by id when inflate builds
 * the binding. The caller shows a picture in photoView and can call its reset.
 */
package memberbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binding for layout picture_preview: the full-screen picture of the member pages' preview. */
public final class PicturePreviewBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final PhotoView photoView;

    private PicturePreviewBinding(@NonNull View root) {
        this.rootView = (FrameLayout) root;
        // The view with id photoView must be a PhotoView, since the assignment casts it to that
        // type.
        this.photoView = root.findViewById(R.id.photoView);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PicturePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout attributes are not turned into layout params until
        // it is added to some container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PicturePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.picture_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new PicturePreviewBinding(root);
    }
}
