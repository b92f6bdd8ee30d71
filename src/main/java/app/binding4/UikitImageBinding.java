/*
 * Binds a layout made of a ConstraintLayout root with a single UikitImageView child. inflate
 * builds the layout unattached, adds it to the parent on request and passes it to bind, which
 * finds the image view by id and throws a NullPointerException naming that id when it is absent.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.uikit.view.UikitImageView;
import res.IdRes;
import res.LayoutRes;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UikitImageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final UikitImageView imageView;

    public UikitImageBinding(@NonNull ConstraintLayout rootLayout, @NonNull UikitImageView imageView) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static UikitImageBinding bind(@NonNull View view) {
        // With only one child, the id in the error is always iv_uikit_image.
        int id = IdRes.iv_uikit_image;
        UikitImageView imageView = (UikitImageView) ViewBindings.findChildViewById(view, id);
        if (imageView == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        } else {
            // The root is cast only after the child is found, so a root of another type throws
            // ClassCastException.
            return new UikitImageBinding((ConstraintLayout) view, imageView);
        }
    }

    /**
     * parent must be non-null whenever attachToParent is true, because addView is called on it.
     */
    @NonNull
    public static UikitImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses a layout from the app's R class rather than LayoutRes; with attachToRoot false,
        // inflate returns the new root that bind expects.
        View view = inflater.inflate(com.pelvinix.ixradex.R.layout.message_confession_entry, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }
}
