/*
 * Binds the image overlay layout: a divider view and left and right image views inside a
 * ConstraintLayout root. bind checks the divider, then the left image, then the right image, and
 * returns a binding only when all three results are non-null; otherwise it throws
 * NullPointerException naming the first failing id.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import E3.a_2;
import E3.b_2;

public final class ImageOverlayBinding implements a_2 {
    @NonNull
    public final ConstraintLayout root;

    /**
     * Plain View, so any view class can serve as the divider.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final ImageView leftImage;

    @NonNull
    public final ImageView rightImage;

    public ImageOverlayBinding(@NonNull ConstraintLayout root, @NonNull View dividerView,
            @NonNull ImageView leftImage, @NonNull ImageView rightImage) {
        this.root = root;
        this.dividerView = dividerView;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageOverlayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so bind always receives the layout root; a true attachToParent with a
        // null parent fails at addView.
        View root = inflater.inflate(LayoutIds.layout_image_overlay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageOverlayBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // With the divider and left image present but no right image, id is
        // ViewIds.imageOverlayRightImage when the break happens.
        missingId: {
            id = ViewIds.imageOverlayDivider;
            View dividerView = b_2.a(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = ViewIds.imageOverlayLeftImage;
            ImageView leftImage = (ImageView) b_2.a(rootView, id);
            if (leftImage == null) {
                break missingId;
            }

            id = ViewIds.imageOverlayRightImage;
            ImageView rightImage = (ImageView) b_2.a(rootView, id);
            if (rightImage == null) {
                break missingId;
            }

            // The root is cast only here, so a root that is not a ConstraintLayout throws
            // ClassCastException after all checks pass.
            return new ImageOverlayBinding((ConstraintLayout) rootView, dividerView, leftImage,
                    rightImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
