/*
 * Binds an existing panel view, since there is no inflate method; MainPanelBinding does this for
 * each of its four panel children. bind checks five children in order, a state image, three plain
 * images and a UiKitSVGAImageView, records the id of the first missing one and throws a
 * NullPointerException naming it. The view passed in is cast to ConstraintLayout and kept as root.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;
import com.obrovan.core.uikit.view.UiKitSVGAImageView;
import com.obrovan.core.uikit.view.stateview.StateImageView;

public final class SvgaImageBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final StateImageView stateImage;

    public final ImageView image1;

    public final ImageView image2;

    public final ImageView image3;

    public final UiKitSVGAImageView svgaView;

    public SvgaImageBinding(
            @NonNull ConstraintLayout root,
            @NonNull StateImageView stateImage,
            @NonNull ImageView image1,
            @NonNull ImageView image2,
            @NonNull ImageView image3,
            @NonNull UiKitSVGAImageView svgaView) {
        this.root = root;
        this.stateImage = stateImage;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.svgaView = svgaView;
    }


    @NonNull
    public static SvgaImageBinding bind(@NonNull View view) {
        // Starts as the state image id, and the else branches overwrite it with the failing id.
        // The local names do not match the fields: svgaView2 and svgaView3 hold the ids for image1
        // and image2, and svgaView holds the id for image3.
        int stateImage;
        stateImage = ViewIds.stateImage;
        StateImageView stateImageView = ((StateImageView) ViewBindings.findChildViewById(view, stateImage));
        if (stateImageView != null) {
            int svgaView2 = ViewIds.image1;
            ImageView svgaView22 = ((ImageView) ViewBindings.findChildViewById(view, svgaView2));
            if (svgaView22 != null) {
                int svgaView3 = ViewIds.image2;
                ImageView svgaView32 = ((ImageView) ViewBindings.findChildViewById(view, svgaView3));
                if (svgaView32 != null) {
                    int svgaView = ViewIds.image3;
                    ImageView svgaView1 = ((ImageView) ViewBindings.findChildViewById(view, svgaView));
                    if (svgaView1 != null) {
                        int viewById = ViewIds.svgaView;
                        UiKitSVGAImageView uiKitSVGAImageView = ((UiKitSVGAImageView) ViewBindings.findChildViewById(view, viewById));
                        if (uiKitSVGAImageView != null) {
                            // The root cast runs only after all five children are found, and it
                            // throws ClassCastException if the panel view is not a
                            // ConstraintLayout.
                            return new SvgaImageBinding((ConstraintLayout) view, stateImageView, svgaView22, svgaView32, svgaView1, uiKitSVGAImageView);
                        } else {
                            stateImage = viewById;
                        }
                    } else {
                        stateImage = svgaView;
                    }
                } else {
                    // Example: if image2 is missing, stateImage becomes svgaView3, which holds
                    // ViewIds.image2, so the message names that resource.
                    stateImage = svgaView3;
                }
            } else {
                stateImage = svgaView2;
            }
        }
        String resourceName = view.getResources().getResourceName(stateImage);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
