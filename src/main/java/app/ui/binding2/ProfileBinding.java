/*
 * Binds the profile card layout, holding seventeen child view references plus the root. The single
 * inflate overload always inflates detached, optionally adds the root to a parent, and passes it
 * to bind. bind walks the seventeen ids in a fixed order, breaks out at the first null result and
 * throws naming that resource; only when all are present does it cast the root and build the
 * binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.uikit.view.avatar.UikitAvatarView;
import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;

import app.res.ViewIds;
import app.res.LayoutIds;

public final class ProfileBinding implements E3.a_2 {
    public final ConstraintLayout rootLayout;

    public final TextView nameText;

    public final TextView ageText;

    public final View divider;

    public final CardView topCard;

    public final ConstraintLayout contentLayout;

    public final StateConstraintLayout stateLayout;

    public final UikitAvatarView avatarView;

    public final ImageView badgeImage;

    public final ImageView iconImage;

    public final Space spacer;

    /**
     * A different class from the Space field above; the lookup casts to
     * androidx.legacy.widget.Space, so the layout must use that exact class here.
     */
    public final androidx.legacy.widget.Space legacySpacer;

    public final TextView infoOne;

    public final TextView infoTwo;

    public final TextView infoThree;

    public final TextView infoFour;

    public final TextView infoFive;

    public final CardView bottomCard;

    /**
     * All arguments are positional, and the five info fields share the TextView type, so swapping
     * two of them still compiles and only shows up on screen.
     */
    public ProfileBinding(
        ConstraintLayout rootLayout,
        TextView nameText,
        TextView ageText,
        View divider,
        CardView topCard,
        ConstraintLayout contentLayout,
        StateConstraintLayout stateLayout,
        UikitAvatarView avatarView,
        ImageView badgeImage,
        ImageView iconImage,
        Space spacer,
        androidx.legacy.widget.Space legacySpacer,
        TextView infoOne,
        TextView infoTwo,
        TextView infoThree,
        TextView infoFour,
        TextView infoFive,
        CardView bottomCard
    ) {
        this.rootLayout = rootLayout;
        this.nameText = nameText;
        this.ageText = ageText;
        this.divider = divider;
        this.topCard = topCard;
        this.contentLayout = contentLayout;
        this.stateLayout = stateLayout;
        this.avatarView = avatarView;
        this.badgeImage = badgeImage;
        this.iconImage = iconImage;
        this.spacer = spacer;
        this.legacySpacer = legacySpacer;
        this.infoOne = infoOne;
        this.infoTwo = infoTwo;
        this.infoThree = infoThree;
        this.infoFour = infoFour;
        this.infoFive = infoFive;
        this.bottomCard = bottomCard;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Unlike the other bindings in this package there is no one-argument overload; callers pass a
     * parent, which may be null only when attachToParent is false.
     */
    public static ProfileBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflation never attaches on its own; the explicit addView below is what places the root
        // in parent.
        View root = inflater.inflate(LayoutIds.profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProfileBinding bind(View rootView) {
        // Holds the id of the lookup in progress, so after a break it still points at the view
        // that came back null.
        int id;

        // Each break skips the rest of the block, including the return, and lands on the throw;
        // lookups after the failing one never run.
        missingId: {
            id = ViewIds.profileNameText;
            TextView nameText = (TextView) E3.b_2.a(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = ViewIds.profileAgeText;
            TextView ageText = (TextView) E3.b_2.a(rootView, id);
            if (ageText == null) {
                break missingId;
            }

            id = ViewIds.profileDivider;
            // The divider is taken as a plain View without a cast, so whatever class the layout
            // uses for it is accepted.
            View divider = E3.b_2.a(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ViewIds.profileTopCard;
            CardView topCard = (CardView) E3.b_2.a(rootView, id);
            if (topCard == null) {
                break missingId;
            }

            id = ViewIds.profileContentLayout;
            // contentLayout is a nested ConstraintLayout found by id, separate from the root cast
            // further down.
            ConstraintLayout contentLayout = (ConstraintLayout) E3.b_2.a(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.profileStateLayout;
            StateConstraintLayout stateLayout = (StateConstraintLayout) E3.b_2.a(rootView, id);
            if (stateLayout == null) {
                break missingId;
            }

            id = ViewIds.profileAvatarView;
            UikitAvatarView avatarView = (UikitAvatarView) E3.b_2.a(rootView, id);
            if (avatarView == null) {
                break missingId;
            }

            id = ViewIds.profileBadgeImage;
            ImageView badgeImage = (ImageView) E3.b_2.a(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = ViewIds.profileIconImage;
            ImageView iconImage = (ImageView) E3.b_2.a(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ViewIds.profileSpacer;
            // android.widget.Space here; the next lookup expects the androidx legacy Space, and a
            // layout using the wrong one throws ClassCastException.
            Space spacer = (Space) E3.b_2.a(rootView, id);
            if (spacer == null) {
                break missingId;
            }

            id = ViewIds.profileLegacySpacer;
            androidx.legacy.widget.Space legacySpacer = (androidx.legacy.widget.Space) E3.b_2.a(rootView, id);
            if (legacySpacer == null) {
                break missingId;
            }

            id = ViewIds.profileInfoOne;
            TextView infoOne = (TextView) E3.b_2.a(rootView, id);
            if (infoOne == null) {
                break missingId;
            }

            id = ViewIds.profileInfoTwo;
            TextView infoTwo = (TextView) E3.b_2.a(rootView, id);
            if (infoTwo == null) {
                break missingId;
            }

            id = ViewIds.profileInfoThree;
            TextView infoThree = (TextView) E3.b_2.a(rootView, id);
            if (infoThree == null) {
                break missingId;
            }

            id = ViewIds.profileInfoFour;
            TextView infoFour = (TextView) E3.b_2.a(rootView, id);
            if (infoFour == null) {
                break missingId;
            }

            id = ViewIds.profileInfoFive;
            TextView infoFive = (TextView) E3.b_2.a(rootView, id);
            if (infoFive == null) {
                break missingId;
            }

            id = ViewIds.profileBottomCard;
            CardView bottomCard = (CardView) E3.b_2.a(rootView, id);
            if (bottomCard == null) {
                break missingId;
            }

            // The root is cast only after every child lookup passes, so a missing child is
            // reported before a wrong root type would be.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            // Order must follow the constructor parameters exactly, e.g. infoThree in the
            // fifteenth slot; the compiler cannot catch a mix-up among same-typed views.
            return new ProfileBinding(
                rootLayout,
                nameText,
                ageText,
                divider,
                topCard,
                contentLayout,
                stateLayout,
                avatarView,
                badgeImage,
                iconImage,
                spacer,
                legacySpacer,
                infoOne,
                infoTwo,
                infoThree,
                infoFour,
                infoFive,
                bottomCard
            );
        }

        // getResourceName turns the failing integer id into its package, type and entry name, so
        // the error shows which view the layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
