/*
 * Binds Layouts.team_item_by_me to a ConstraintLayout root plus an icon image and a name text
 * found by ID. inflate builds the tree detached, adds it to parent only on request, then delegates
 * to bind. bind checks icon_image before name_text and throws a NullPointerException naming the
 * first ID that is absent.
 */
package ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrovan.core.uikit.view.UikitImageView;

import app.res3.Ids;
import res.Layouts;

public final class ImageTextBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final UikitImageView iconImage;

    @NonNull
    public final TextView nameText;

    public ImageTextBinding(@NonNull ConstraintLayout rootView, @NonNull UikitImageView iconImage,
                            @NonNull TextView nameText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.nameText = nameText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Detached inflation still uses parent for layout params. With attachToParent true, parent
        // must not be null, because addView is called on it.
        View root = inflater.inflate(Layouts.team_item_by_me, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageTextBinding bind(@NonNull View rootView) {
        int id;
        id = Ids.icon_image;
        UikitImageView ivTbRightFirst = ViewBindings.findChildViewById(rootView, id);
        if (ivTbRightFirst != null) {
            id = Ids.name_text;
            TextView ttvTb2nd = ViewBindings.findChildViewById(rootView, id);
            if (ttvTb2nd != null) {
                // The root is cast only once both children are found. A root that is not a
                // ConstraintLayout fails here with ClassCastException.
                return new ImageTextBinding((ConstraintLayout) rootView, ivTbRightFirst, ttvTb2nd);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
