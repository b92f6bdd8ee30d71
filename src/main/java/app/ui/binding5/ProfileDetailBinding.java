/*
 * Binds the profile detail layout, holding seventeen child views tied to ids plus the
 * ConstraintLayout root: content and footer containers, a header, title, subtitle and action
 * texts, logo and icon images, a divider, a button row and seven labels. inflate creates the root
 * detached, optionally adds it to the parent, and passes it to bind. bind checks the seventeen ids
 * in a fixed order and stops at the first null result, so a returned binding always has every
 * field set. The fields are final and assigned once by the constructor.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;
import com.obrovan.core.uikit.view.stateview.StateTextView;
import E3.a_2;
import E3.b_2;

public final class ProfileDetailBinding implements a_2 {
    @NonNull
    public final ConstraintLayout root;

    /**
     * Held as StateConstraintLayout; bind casts the result to that type, so the element with this
     * id must be one or a subclass.
     */
    @NonNull
    public final StateConstraintLayout contentLayout;

    /**
     * A plain ConstraintLayout, unlike the content and footer containers.
     */
    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final StateConstraintLayout footerLayout;

    @NonNull
    public final TextView titleText;

    /**
     * Typed as plain View; bind does not cast this result.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final StateTextView actionText;

    @NonNull
    public final ImageView iconImage;

    /**
     * bind's cast throws ClassCastException if the element with this id is not a LinearLayout.
     */
    @NonNull
    public final LinearLayout buttonRow;

    /**
     * The seven labels are separate TextView fields, checked in order one through seven after the
     * button row.
     */
    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final TextView labelThree;

    @NonNull
    public final TextView labelFour;

    @NonNull
    public final TextView labelFive;

    @NonNull
    public final TextView labelSix;

    @NonNull
    public final TextView labelSeven;

    /**
     * Assigns each argument to the field of the same name with no checks; bind passes them in
     * declaration order and guarantees none is null.
     */
    public ProfileDetailBinding(@NonNull ConstraintLayout root,
            @NonNull StateConstraintLayout contentLayout,
            @NonNull ConstraintLayout headerLayout, @NonNull StateConstraintLayout footerLayout,
            @NonNull TextView titleText, @NonNull View divider, @NonNull ImageView logoImage,
            @NonNull TextView subtitleText, @NonNull StateTextView actionText,
            @NonNull ImageView iconImage, @NonNull LinearLayout buttonRow,
            @NonNull TextView labelOne, @NonNull TextView labelTwo, @NonNull TextView labelThree,
            @NonNull TextView labelFour, @NonNull TextView labelFive, @NonNull TextView labelSix,
            @NonNull TextView labelSeven) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.titleText = titleText;
        this.divider = divider;
        this.logoImage = logoImage;
        this.subtitleText = subtitleText;
        this.actionText = actionText;
        this.iconImage = iconImage;
        this.buttonRow = buttonRow;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ProfileDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the layout root; adding to the parent
        // is done separately and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(LayoutIds.layout_profile_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileDetailBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // The order of checks decides which id is reported when several are missing: if both the
        // divider and labelFive results are null, id holds ViewIds.profileDetailDivider, since the
        // divider is the fifth check and labelFive the fifteenth.
        missingId: {
            id = ViewIds.profileDetailContentLayout;
            // Casting null succeeds in Java, so a missing view still reaches the null check, while
            // a present view of the wrong type throws ClassCastException instead.
            StateConstraintLayout contentLayout = (StateConstraintLayout) b_2.a(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.profileDetailHeaderLayout;
            ConstraintLayout headerLayout = (ConstraintLayout) b_2.a(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = ViewIds.profileDetailFooterLayout;
            StateConstraintLayout footerLayout = (StateConstraintLayout) b_2.a(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = ViewIds.profileDetailTitleText;
            TextView titleText = (TextView) b_2.a(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.profileDetailDivider;
            View divider = b_2.a(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ViewIds.profileDetailLogoImage;
            ImageView logoImage = (ImageView) b_2.a(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = ViewIds.profileDetailSubtitleText;
            TextView subtitleText = (TextView) b_2.a(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.profileDetailActionText;
            StateTextView actionText = (StateTextView) b_2.a(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            id = ViewIds.profileDetailIconImage;
            ImageView iconImage = (ImageView) b_2.a(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ViewIds.profileDetailButtonRow;
            LinearLayout buttonRow = (LinearLayout) b_2.a(rootView, id);
            if (buttonRow == null) {
                break missingId;
            }

            id = ViewIds.profileDetailLabelOne;
            TextView labelOne = (TextView) b_2.a(rootView, id);
            if (labelOne == null) {
                break missingId;
            }

            id = ViewIds.profileDetailLabelTwo;
            TextView labelTwo = (TextView) b_2.a(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }

            id = ViewIds.profileDetailLabelThree;
            TextView labelThree = (TextView) b_2.a(rootView, id);
            if (labelThree == null) {
                break missingId;
            }

            id = ViewIds.profileDetailLabelFour;
            TextView labelFour = (TextView) b_2.a(rootView, id);
            if (labelFour == null) {
                break missingId;
            }

            id = ViewIds.profileDetailLabelFive;
            TextView labelFive = (TextView) b_2.a(rootView, id);
            if (labelFive == null) {
                break missingId;
            }

            id = ViewIds.profileDetailLabelSix;
            TextView labelSix = (TextView) b_2.a(rootView, id);
            if (labelSix == null) {
                break missingId;
            }

            id = ViewIds.profileDetailLabelSeven;
            TextView labelSeven = (TextView) b_2.a(rootView, id);
            if (labelSeven == null) {
                break missingId;
            }

            // Reached only when all seventeen checks pass; the root cast here throws
            // ClassCastException if the layout root is not a ConstraintLayout.
            return new ProfileDetailBinding((ConstraintLayout) rootView, contentLayout,
                    headerLayout, footerLayout, titleText, divider, logoImage, subtitleText,
                    actionText, iconImage, buttonRow, labelOne, labelTwo, labelThree, labelFour,
                    labelFive, labelSix, labelSeven);
        }
        // getResourceName gives the package:type/entry name for the message, or throws
        // Resources.NotFoundException for an unknown id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
