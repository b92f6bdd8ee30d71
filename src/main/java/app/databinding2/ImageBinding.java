/*
 * Wraps a layout whose root is a ConstraintLayout with a single required image child; inflate
 * creates the view and delegates to bind, which fails fast with a NullPointerException naming the
 * image id if it is absent.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ImageBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final ImageView image;

    public ImageBinding(
            @NonNull ConstraintLayout root,
            @NonNull ImageView image) {
        this.root = root;
        this.image = image;
    }

    @NonNull
    public static ImageBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = layoutInflater.inflate(LayoutIds.image, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ImageBinding bind(@NonNull View view) {
        int image;
        image = ViewIds.image;
        ImageView image2 = ((ImageView) ViewBindings.findChildViewById(view, image));
        // With only one lookup, a single early check is enough; the throw runs before the root
        // cast, so a missing child is reported even when the root is of another type.
        if (image2 == null) {
            String resourceName = view.getResources().getResourceName(image);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new ImageBinding((ConstraintLayout) view, image2);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
