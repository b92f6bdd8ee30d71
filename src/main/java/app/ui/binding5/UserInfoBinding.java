/*
 * Binds the user info layout, whose root is a StateConstraintLayout holding a cover image, an
 * overlay view, a play image and title, subtitle, price, description and footer texts. inflate
 * creates the root detached, optionally adds it to the parent, and passes it to bind. bind checks
 * the eight ids in order and returns a binding only when every result is non-null; otherwise it
 * throws NullPointerException naming the first failing id.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;
import E3.a_2;
import E3.b_2;

public final class UserInfoBinding implements a_2 {
    /**
     * The root is typed as StateConstraintLayout, so getRoot returns that type and bind's cast
     * requires it.
     */
    @NonNull
    public final StateConstraintLayout root;

    @NonNull
    public final ImageView coverImage;

    /**
     * Plain View; bind does not cast this result.
     */
    @NonNull
    public final View overlayView;

    @NonNull
    public final ImageView playImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView descText;

    @NonNull
    public final TextView footerText;

    /**
     * Assigns arguments as given; only bind guarantees they are non-null.
     */
    public UserInfoBinding(@NonNull StateConstraintLayout root, @NonNull ImageView coverImage,
            @NonNull View overlayView, @NonNull ImageView playImage, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull TextView priceText, @NonNull TextView descText,
            @NonNull TextView footerText) {
        this.root = root;
        this.coverImage = coverImage;
        this.overlayView = overlayView;
        this.playImage = playImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.descText = descText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public StateConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static UserInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives layout params only; a null parent with attachToParent true makes
        // addView throw.
        View root = inflater.inflate(LayoutIds.layout_user_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserInfoBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // Checks run cover, overlay, play, title, subtitle, price, description, footer; if the
        // first five succeed and the price result is null, id holds ViewIds.userInfoPriceText when
        // the break happens.
        missingId: {
            id = ViewIds.userInfoCoverImage;
            ImageView coverImage = (ImageView) b_2.a(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = ViewIds.userInfoOverlayView;
            View overlayView = b_2.a(rootView, id);
            if (overlayView == null) {
                break missingId;
            }

            id = ViewIds.userInfoPlayImage;
            ImageView playImage = (ImageView) b_2.a(rootView, id);
            if (playImage == null) {
                break missingId;
            }

            id = ViewIds.userInfoTitleText;
            TextView titleText = (TextView) b_2.a(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.userInfoSubtitleText;
            TextView subtitleText = (TextView) b_2.a(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.userInfoPriceText;
            TextView priceText = (TextView) b_2.a(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            id = ViewIds.userInfoDescText;
            TextView descText = (TextView) b_2.a(rootView, id);
            if (descText == null) {
                break missingId;
            }

            id = ViewIds.userInfoFooterText;
            TextView footerText = (TextView) b_2.a(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The root is cast to StateConstraintLayout only after all eight checks pass; a root
            // of another type throws ClassCastException here.
            return new UserInfoBinding((StateConstraintLayout) rootView, coverImage, overlayView,
                    playImage, titleText, subtitleText, priceText, descText, footerText);
        }
        // getResourceName throws Resources.NotFoundException if the id is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
