/*
 * Exposes the views of the image_text_card layout as typed fields. inflate creates the layout and
 * passes its root to bind. bind resolves eleven required children by id in a fixed order and
 * throws NullPointerException for the first one absent. It then casts the root to ConstraintLayout
 * for getRoot. The checks run over the images, then the icons, then the container, then the
 * labels.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.uikit.view.UikitImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.IdRes;
import res.LayoutRes;

public final class ImageTextCardBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    /**
     * imageFirst and imageSecond must be UikitImageView instances under card_image_first and
     * card_image_second; any other view type with those ids makes the cast in bind throw
     * ClassCastException.
     */
    @NonNull
    public final UikitImageView imageFirst;

    @NonNull
    public final UikitImageView imageSecond;

    /**
     * The four icons accept any ImageView subclass, because the cast is to ImageView.
     */
    @NonNull
    public final ImageView iconFirst;

    @NonNull
    public final ImageView iconSecond;

    @NonNull
    public final ImageView iconThird;

    @NonNull
    public final ImageView iconFourth;

    /**
     * Must be a LinearLayoutCompat under IdRes.card_container; a plain LinearLayout with that id
     * fails the cast, since LinearLayoutCompat does not extend LinearLayout.
     */
    @NonNull
    public final LinearLayoutCompat container;

    /**
     * The four labels come from card_label_first through card_label_fourth and are resolved in
     * that order.
     */
    @NonNull
    public final TextView labelFirst;

    @NonNull
    public final TextView labelSecond;

    @NonNull
    public final TextView labelThird;

    @NonNull
    public final TextView labelFourth;

    /**
     * Stores the twelve references as given; nothing here checks them.
     */
    public ImageTextCardBinding(@NonNull ConstraintLayout root,
                                @NonNull UikitImageView imageFirst,
                                @NonNull UikitImageView imageSecond,
                                @NonNull ImageView iconFirst,
                                @NonNull ImageView iconSecond,
                                @NonNull ImageView iconThird,
                                @NonNull ImageView iconFourth,
                                @NonNull LinearLayoutCompat container,
                                @NonNull TextView labelFirst,
                                @NonNull TextView labelSecond,
                                @NonNull TextView labelThird,
                                @NonNull TextView labelFourth) {
        this.root = root;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.iconFourth = iconFourth;
        this.container = container;
        this.labelFirst = labelFirst;
        this.labelSecond = labelSecond;
        this.labelThird = labelThird;
        this.labelFourth = labelFourth;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * 说明： 将布局填充到父容器并返回绑定对象。
     */
    @NonNull
    public static ImageTextCardBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // The parent, if any, supplies layout params only. Attaching happens through the explicit
        // addView, which needs a non-null parent when attachToParent is true.
        View view = inflater.inflate(LayoutRes.image_text_card, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * 说明： 直接绑定已有视图。
     */
    @NonNull
    public static ImageTextCardBinding bind(@NonNull View rootView) {
        // findChildViewById yields null when the id is not found below the root. The check then
        // builds the message with getResourceName, which instead throws
        // Resources.NotFoundException if the id is not a known resource.
        UikitImageView imageFirst = (UikitImageView) ViewBindings.findChildViewById(rootView, IdRes.card_image_first);
        if (imageFirst == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.card_image_first)));
        }
        UikitImageView imageSecond = (UikitImageView) ViewBindings.findChildViewById(rootView, IdRes.card_image_second);
        if (imageSecond == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.card_image_second)));
        }
        ImageView iconFirst = (ImageView) ViewBindings.findChildViewById(rootView, IdRes.card_icon_first);
        if (iconFirst == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.card_icon_first)));
        }
        ImageView iconSecond = (ImageView) ViewBindings.findChildViewById(rootView, IdRes.card_icon_second);
        if (iconSecond == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.card_icon_second)));
        }
        ImageView iconThird = (ImageView) ViewBindings.findChildViewById(rootView, IdRes.card_icon_third);
        if (iconThird == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.card_icon_third)));
        }
        ImageView iconFourth = (ImageView) ViewBindings.findChildViewById(rootView, IdRes.card_icon_fourth);
        if (iconFourth == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.card_icon_fourth)));
        }
        // The container lookup sits between the icons and the labels, so a missing container is
        // reported before any missing label.
        LinearLayoutCompat container = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, IdRes.card_container);
        if (container == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.card_container)));
        }
        TextView labelFirst = (TextView) ViewBindings.findChildViewById(rootView, IdRes.card_label_first);
        if (labelFirst == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.card_label_first)));
        }
        TextView labelSecond = (TextView) ViewBindings.findChildViewById(rootView, IdRes.card_label_second);
        if (labelSecond == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.card_label_second)));
        }
        TextView labelThird = (TextView) ViewBindings.findChildViewById(rootView, IdRes.card_label_third);
        if (labelThird == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.card_label_third)));
        }
        TextView labelFourth = (TextView) ViewBindings.findChildViewById(rootView, IdRes.card_label_fourth);
        if (labelFourth == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.card_label_fourth)));
        }
        // The root cast comes after all lookups; a root that is not a ConstraintLayout throws
        // ClassCastException here.
        return new ImageTextCardBinding((ConstraintLayout) rootView, imageFirst, imageSecond,
                iconFirst, iconSecond, iconThird, iconFourth, container,
                labelFirst, labelSecond, labelThird, labelFourth);
    }
}
