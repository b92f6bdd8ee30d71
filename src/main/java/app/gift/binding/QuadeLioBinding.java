/*
 * Binds a gift display layout holding an avatar, a gift player, an effect queue player, images, an
 * SVGA image, text views and several nested ConstraintLayouts. inflate builds it from
 * JalraLorIds.quadeLio, optionally adds it to the parent, and passes it to bind. bind looks up
 * twelve children by GiftIds in a fixed order and builds the binding once all are found.
 * contentLayout is the one field that is not searched for: it is the root view itself. If any
 * lookup fails, bind throws a NullPointerException with the resource name of that ID.
 */
package app.gift.binding;

import app.settings.GiftIds;
import app.settings.JalraLorIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.effect.queue.view.EffectQueuePlayerView;
import com.obrovan.core.uikit.gift.GiftPlayerView;
import com.obrovan.core.uikit.view.UiKitSVGAImageView;
import com.obrovan.core.uikit.view.avatar.UikitAvatarView;
import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;

public final class QuadeLioBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final UikitAvatarView avatar;

    @NonNull
    public final StateConstraintLayout stateLayout;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final GiftPlayerView giftPlayer;

    @NonNull
    public final EffectQueuePlayerView effectPlayer;

    @NonNull
    public final ImageView imageLeft;

    @NonNull
    public final ImageView imageRight;

    @NonNull
    public final ConstraintLayout bottomLayout;

    /**
     * Set in bind to the same object as root, so changes through either field affect the same
     * view.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final UiKitSVGAImageView svgaImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final View divider;

    public QuadeLioBinding(@NonNull ConstraintLayout root, @NonNull UikitAvatarView avatar,
            @NonNull StateConstraintLayout stateLayout, @NonNull ConstraintLayout container,
            @NonNull GiftPlayerView giftPlayer, @NonNull EffectQueuePlayerView effectPlayer,
            @NonNull ImageView imageLeft, @NonNull ImageView imageRight,
            @NonNull ConstraintLayout bottomLayout, @NonNull ConstraintLayout contentLayout,
            @NonNull UiKitSVGAImageView svgaImage, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull View divider) {
        this.root = root;
        this.avatar = avatar;
        this.stateLayout = stateLayout;
        this.container = container;
        this.giftPlayer = giftPlayer;
        this.effectPlayer = effectPlayer;
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.bottomLayout = bottomLayout;
        this.contentLayout = contentLayout;
        this.svgaImage = svgaImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.divider = divider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static QuadeLioBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // As in the other bindings, the root is inflated unattached and added only on request, so
        // bind always receives the layout root.
        View root = inflater.inflate(JalraLorIds.quadeLio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @SuppressLint("MissingResourceId")
    @NonNull
    public static QuadeLioBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the exception below.
        int id;
        // Lookups run avatar, stateLayout, container, giftPlayer, effectPlayer, imageLeft,
        // imageRight, bottomLayout, svgaImage, titleText, subtitleText, divider; the first one
        // absent is the one reported.
        missingId: {
            id = GiftIds.avatar;
            UikitAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = GiftIds.stateLayout;
            StateConstraintLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
            if (stateLayout == null) {
                break missingId;
            }

            id = GiftIds.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // The gift player and the effect queue player are both required, so a layout carrying
            // only one of them cannot be bound.
            id = GiftIds.giftPlayer;
            GiftPlayerView giftPlayer = ViewBindings.findChildViewById(rootView, id);
            if (giftPlayer == null) {
                break missingId;
            }

            id = GiftIds.effectPlayer;
            EffectQueuePlayerView effectPlayer = ViewBindings.findChildViewById(rootView, id);
            if (effectPlayer == null) {
                break missingId;
            }

            id = GiftIds.imageLeft;
            ImageView imageLeft = ViewBindings.findChildViewById(rootView, id);
            if (imageLeft == null) {
                break missingId;
            }

            id = GiftIds.imageRight;
            ImageView imageRight = ViewBindings.findChildViewById(rootView, id);
            if (imageRight == null) {
                break missingId;
            }

            id = GiftIds.bottomLayout;
            ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            // No ID is set or checked for this field; the root is cast directly, so it can never
            // trigger the missing-view error, and id keeps the bottomLayout value until the next
            // assignment.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            // If svgaImage is absent, id was just reassigned, so the message names svgaImage and
            // not bottomLayout.
            id = GiftIds.svgaImage;
            UiKitSVGAImageView svgaImage = ViewBindings.findChildViewById(rootView, id);
            if (svgaImage == null) {
                break missingId;
            }

            id = GiftIds.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = GiftIds.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // divider is typed as a plain View, so any view class under this ID is accepted.
            id = GiftIds.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The root cast is passed twice, once as root and once as contentLayout.
            return new QuadeLioBinding((ConstraintLayout) rootView, avatar, stateLayout, container, giftPlayer, effectPlayer, imageLeft, imageRight, bottomLayout, contentLayout, svgaImage, titleText, subtitleText, divider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
