/*
 * Holds typed references to the views of the state_image layout. Three entry points lead to the
 * same place. The one-argument inflate delegates with no parent, and the three-argument inflate
 * creates the tree and calls bind. bind resolves seven required children by id, throws on the
 * first absent one, and then casts the root to ConstraintLayout.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.uikit.view.UikitImageView;
import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.IdRes;
import res.LayoutRes;

public final class StateImageBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    /**
     * StateConstraintLayout found under IdRes.state_layout; a view of another class with that id
     * fails the cast in bind.
     */
    @NonNull
    public final StateConstraintLayout stateLayout;

    /**
     * The icons are cast to ImageView, so any subclass fits, while image must be a UikitImageView.
     */
    @NonNull
    public final ImageView iconFirst;

    @NonNull
    public final ImageView iconSecond;

    @NonNull
    public final ImageView iconThird;

    @NonNull
    public final UikitImageView image;

    /**
     * The labels map to state_label_first, state_label_second and state_label_third, in that
     * order.
     */
    @NonNull
    public final TextView labelFirst;

    @NonNull
    public final TextView labelSecond;

    @NonNull
    public final TextView labelThird;

    /**
     * Arguments are stored in declaration order without checks.
     */
    public StateImageBinding(@NonNull ConstraintLayout root,
                             @NonNull StateConstraintLayout stateLayout,
                             @NonNull ImageView iconFirst,
                             @NonNull ImageView iconSecond,
                             @NonNull ImageView iconThird,
                             @NonNull UikitImageView image,
                             @NonNull TextView labelFirst,
                             @NonNull TextView labelSecond,
                             @NonNull TextView labelThird) {
        this.root = root;
        this.stateLayout = stateLayout;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.image = image;
        this.labelFirst = labelFirst;
        this.labelSecond = labelSecond;
        this.labelThird = labelThird;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * 说明： 填充布局（不附加到父容器）并返回绑定对象。
     */
    @NonNull
    public static StateImageBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent there is nothing to generate layout params, so the root's layout
        // attributes from the layout file are not applied. The false flag keeps addView from being
        // called on the null parent.
        return inflate(inflater, null, false);
    }

    /**
     * 说明： 将布局填充到父容器并返回绑定对象。
     */
    @NonNull
    public static StateImageBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // A non-null parent is used only for layout params here; the addView below does the
        // attaching and needs a non-null parent.
        View view = inflater.inflate(LayoutRes.state_image, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * 说明： 直接绑定已有视图。
     */
    @NonNull
    public static StateImageBinding bind(@NonNull View rootView) {
        // Lookup order is the state layout, the three icons, the image, then the labels; the first
        // absent id is the one named in the NullPointerException.
        StateConstraintLayout stateLayout = (StateConstraintLayout) ViewBindings.findChildViewById(rootView, IdRes.state_layout);
        if (stateLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.state_layout)));
        }
        ImageView iconFirst = (ImageView) ViewBindings.findChildViewById(rootView, IdRes.state_icon_first);
        if (iconFirst == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.state_icon_first)));
        }
        ImageView iconSecond = (ImageView) ViewBindings.findChildViewById(rootView, IdRes.state_icon_second);
        if (iconSecond == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.state_icon_second)));
        }
        ImageView iconThird = (ImageView) ViewBindings.findChildViewById(rootView, IdRes.state_icon_third);
        if (iconThird == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.state_icon_third)));
        }
        UikitImageView image = (UikitImageView) ViewBindings.findChildViewById(rootView, IdRes.state_image_view);
        if (image == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.state_image_view)));
        }
        TextView labelFirst = (TextView) ViewBindings.findChildViewById(rootView, IdRes.state_label_first);
        if (labelFirst == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.state_label_first)));
        }
        TextView labelSecond = (TextView) ViewBindings.findChildViewById(rootView, IdRes.state_label_second);
        if (labelSecond == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.state_label_second)));
        }
        TextView labelThird = (TextView) ViewBindings.findChildViewById(rootView, IdRes.state_label_third);
        if (labelThird == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.state_label_third)));
        }
        // The root cast comes last, so ClassCastException for a root that is not a
        // ConstraintLayout is raised only after all seven children were found.
        return new StateImageBinding((ConstraintLayout) rootView, stateLayout, iconFirst, iconSecond,
                iconThird, image, labelFirst, labelSecond, labelThird);
    }
}
