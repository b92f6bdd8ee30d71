/*
 * Wraps an inflated Layouts.team_item_d1b view tree in typed, final references. inflate creates
 * the tree and hands its root to bind, which finds the icon, badge and name children by ID and
 * passes them, with the root, to the constructor. Lookups run in a fixed order and stop at the
 * first miss, which is reported as a NullPointerException naming that ID, so a binding returned by
 * bind never holds a null view.
 */
package ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrovan.core.uikit.view.UikitImageView;

import app.res3.Ids;
import res.Layouts;

public final class ImageCaptionBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final UikitImageView iconImage;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final TextView nameText;

    public ImageCaptionBinding(@NonNull ConstraintLayout rootView, @NonNull UikitImageView iconImage,
                               @NonNull ImageView badgeImage, @NonNull TextView nameText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.badgeImage = badgeImage;
        this.nameText = nameText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageCaptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Passing parent lets the root get layout params from it, while false keeps it detached.
        // Attaching is done explicitly below, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(Layouts.team_item_d1b, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageCaptionBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before each lookup, so after a miss it still holds the ID that was not
        // found.
        id = Ids.icon_image;
        UikitImageView ivTbRightFirst = ViewBindings.findChildViewById(rootView, id);
        if (ivTbRightFirst != null) {
            id = Ids.badge_image;
            ImageView ivTbRightSecond = ViewBindings.findChildViewById(rootView, id);
            if (ivTbRightSecond != null) {
                id = Ids.name_text;
                TextView ttvTb2nd = ViewBindings.findChildViewById(rootView, id);
                if (ttvTb2nd != null) {
                    return new ImageCaptionBinding((ConstraintLayout) rootView, ivTbRightFirst, ivTbRightSecond, ttvTb2nd);
                }
            }
        }
        // Example: if icon_image and badge_image resolve but name_text does not, id equals
        // Ids.name_text and the message carries that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
