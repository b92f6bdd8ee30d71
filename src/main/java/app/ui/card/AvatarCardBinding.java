/*
 * Binds the avatar card layout to typed references for its views. inflate builds the layout from
 * ItemLayoutIds.avatarCard, optionally adds it to a parent, and hands the root to bind. bind looks
 * up nineteen child views by their ViewIds ids and stops at the first one that is missing. It then
 * passes the views, with the root, to the constructor, which only stores them. getRoot exposes the
 * root ConstraintLayout to code that only knows the ViewBinding interface.
 */
package app.ui.card;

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

import app.res.card.ItemLayoutIds;
import app.resources.ViewIds;
import com.obrovan.core.uikit.view.UikitImageView;
import com.obrovan.core.uikit.view.avatar.UikitAvatarView;

/**
 * 头像卡片布局的 ViewBinding
 */
public final class AvatarCardBinding implements ViewBinding {
    /**
     * The inflated root of the layout; each other field holds a view that bind found below this
     * root by id. Every field is final and is assigned once in the constructor.
     */
    public final ConstraintLayout rootView;
    public final ConstraintLayout contentLayout;
    public final TextView nameText;
    public final TextView subtitleText;
    public final UikitAvatarView avatarView;
    public final ConstraintLayout firstLayout;
    public final TextView titleText;
    public final View firstDivider;
    public final ConstraintLayout secondLayout;
    public final TextView timeText;
    public final View secondDivider;
    /**
     * topImage, middleImage and bottomImage share one type, so only their position in the
     * constructor call tells them apart; bind must pass them in top, middle, bottom order.
     */
    public final UikitImageView topImage;
    public final UikitImageView middleImage;
    public final UikitImageView bottomImage;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final ConstraintLayout thirdLayout;
    public final ImageView thirdIcon;
    public final View thirdDivider;
    public final ConstraintLayout fourthLayout;

    /**
     * Stores each argument as given, with no null check. The parameter order differs from the
     * field order above, and several parameters share a type: five ConstraintLayouts after the
     * images, four TextViews and three Views. A swapped argument therefore still compiles but
     * wires the wrong view.
     */
    public AvatarCardBinding(ConstraintLayout rootView, UikitImageView topImage, UikitImageView middleImage,
                             UikitImageView bottomImage, ConstraintLayout contentLayout,
                             ConstraintLayout firstLayout, ConstraintLayout secondLayout,
                             ConstraintLayout thirdLayout, ConstraintLayout fourthLayout,
                             ImageView firstIcon, ImageView secondIcon, UikitAvatarView avatarView,
                             ImageView thirdIcon, TextView nameText, TextView subtitleText,
                             TextView titleText, TextView timeText, View firstDivider,
                             View secondDivider, View thirdDivider) {
        this.rootView = rootView;
        this.topImage = topImage;
        this.middleImage = middleImage;
        this.bottomImage = bottomImage;
        this.contentLayout = contentLayout;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.fourthLayout = fourthLayout;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.avatarView = avatarView;
        this.thirdIcon = thirdIcon;
        this.nameText = nameText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.timeText = timeText;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.thirdDivider = thirdDivider;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AvatarCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // Passing parent while attachToRoot is false lets the inflater build layout params for the
        // parent's type without attaching. inflate therefore returns the layout's own root rather
        // than parent, and that root is what bind needs.
        View root = inflater.inflate(ItemLayoutIds.avatarCard, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, because addView is called on
            // it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AvatarCardBinding bind(@NonNull View rootView) {
        // Views are looked up one at a time in a fixed order, and ViewBindings.findChildViewById
        // searches only the descendants of rootView, not rootView itself. The first id that finds
        // nothing ends binding with a NullPointerException, so later ids are not checked. A view
        // found under the right id but of another class fails its cast with a ClassCastException
        // instead.
        int id = ViewIds.topImage;
        UikitImageView topImage = (UikitImageView) ViewBindings.findChildViewById(rootView, id);
        if (topImage == null) {
            // getResourceName turns the numeric id into its package:type/entry name, so the
            // message says which view is absent; it runs only on failure.
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = ViewIds.middleImage;
        UikitImageView middleImage = (UikitImageView) ViewBindings.findChildViewById(rootView, id);
        if (middleImage == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = ViewIds.bottomImage;
        UikitImageView bottomImage = (UikitImageView) ViewBindings.findChildViewById(rootView, id);
        if (bottomImage == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = ViewIds.contentLayout;
        ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = ViewIds.firstLayout;
        ConstraintLayout firstLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (firstLayout == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = ViewIds.secondLayout;
        ConstraintLayout secondLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (secondLayout == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = ViewIds.thirdLayout;
        ConstraintLayout thirdLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (thirdLayout == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = ViewIds.fourthLayout;
        ConstraintLayout fourthLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (fourthLayout == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = ViewIds.firstIcon;
        ImageView firstIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (firstIcon == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = ViewIds.secondIcon;
        ImageView secondIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (secondIcon == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = ViewIds.avatarView;
        UikitAvatarView avatarView = (UikitAvatarView) ViewBindings.findChildViewById(rootView, id);
        if (avatarView == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = ViewIds.thirdIcon;
        ImageView thirdIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (thirdIcon == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = ViewIds.nameText;
        TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (nameText == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = ViewIds.subtitleText;
        TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = ViewIds.titleText;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = ViewIds.timeText;
        TextView timeText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (timeText == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = ViewIds.firstDivider;
        // The dividers are kept as plain View, so no cast is made and a view of any class under
        // these ids is accepted.
        View firstDivider = ViewBindings.findChildViewById(rootView, id);
        if (firstDivider == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = ViewIds.secondDivider;
        View secondDivider = ViewBindings.findChildViewById(rootView, id);
        if (secondDivider == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = ViewIds.thirdDivider;
        View thirdDivider = ViewBindings.findChildViewById(rootView, id);
        if (thirdDivider == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        // The root is cast only here, after all the child lookups succeed, so a root that is not a
        // ConstraintLayout is reported only once every child is present. The arguments follow the
        // constructor's parameter order, not the field order.
        return new AvatarCardBinding((ConstraintLayout) rootView, topImage, middleImage, bottomImage,
                contentLayout, firstLayout, secondLayout, thirdLayout, fourthLayout, firstIcon,
                secondIcon, avatarView, thirdIcon, nameText, subtitleText, titleText, timeText,
                firstDivider, secondDivider, thirdDivider);
    }
}
