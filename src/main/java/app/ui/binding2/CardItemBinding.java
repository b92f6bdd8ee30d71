/*
 * Wraps an inflated card layout and holds typed references to its image and text views, resolved
 * once by bind. Both inflate overloads end in bind, which looks each required id up in order and
 * throws with the missing resource's name on the first null result. Two more getters look their
 * views up on every call instead of reading a field.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.feature.foundation.widget.ClipConstraintLayout;
import com.obrovan.core.uikit.view.stateview.StateTextView;

import app.res.ViewIds;
import app.res.LayoutIds;

public final class CardItemBinding implements E3.a_2 {
    public final ClipConstraintLayout rootLayout;

    public final ImageView imageLeft;

    public final ImageView imageRight;

    public final StateTextView titleText;

    public final StateTextView subtitleText;

    public final StateTextView actionText;

    public final TextView labelOne;

    public final TextView labelTwo;

    public final TextView labelThree;

    public CardItemBinding(
        ClipConstraintLayout rootLayout,
        ImageView imageLeft,
        ImageView imageRight,
        StateTextView titleText,
        StateTextView subtitleText,
        StateTextView actionText,
        TextView labelOne,
        TextView labelTwo,
        TextView labelThree
    ) {
        this.rootLayout = rootLayout;
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionText = actionText;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
    }

    @Override
    public ClipConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent and no attaching, so the root gets no layout params from a parent.
     */
    public static CardItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CardItemBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflation never attaches; when attachToParent is true the root is added afterwards,
        // which needs a non-null parent or the call fails with a NullPointerException.
        View root = inflater.inflate(LayoutIds.cardItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CardItemBinding bind(View rootView) {
        // id sits outside the labeled block so the throw after it still knows which lookup failed.
        int id;

        // Any break leaves the block and falls through to the throw; the return is reached only
        // after all eight lookups succeed, e.g. a null labelTwo stops there and labelThree is
        // never looked up.
        missingId: {
            id = ViewIds.cardImageLeft;
            ImageView imageLeft = (ImageView) E3.b_2.a(rootView, id);
            if (imageLeft == null) {
                break missingId;
            }

            id = ViewIds.cardImageRight;
            ImageView imageRight = (ImageView) E3.b_2.a(rootView, id);
            if (imageRight == null) {
                break missingId;
            }

            id = ViewIds.cardTitleText;
            StateTextView titleText = (StateTextView) E3.b_2.a(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.cardSubtitleText;
            StateTextView subtitleText = (StateTextView) E3.b_2.a(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.cardActionText;
            StateTextView actionText = (StateTextView) E3.b_2.a(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            id = ViewIds.cardLabelOne;
            TextView labelOne = (TextView) E3.b_2.a(rootView, id);
            if (labelOne == null) {
                break missingId;
            }

            id = ViewIds.cardLabelTwo;
            TextView labelTwo = (TextView) E3.b_2.a(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }

            id = ViewIds.cardLabelThree;
            TextView labelThree = (TextView) E3.b_2.a(rootView, id);
            if (labelThree == null) {
                break missingId;
            }

            // The root itself is cast, so a root that is not a ClipConstraintLayout fails with
            // ClassCastException rather than the missing-view error.
            return new CardItemBinding(
                (ClipConstraintLayout) rootView,
                imageLeft,
                imageRight,
                titleText,
                subtitleText,
                actionText,
                labelOne,
                labelTwo,
                labelThree
            );
        }

        // The message names the resource behind id, such as the label that was not found, rather
        // than its raw integer.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /** The banned notice's contact and evidence links (BannedDialog). */
    public TextView getTvContactUs() {
        // Looked up through findViewById on each call and never cached, so it returns null when
        // the inflated layout lacks the view.
        return rootLayout.findViewById(com.pelvinix.ixradex.R.id.tvContactUs);
    }

    public TextView getTvEvidence() {
        return rootLayout.findViewById(com.pelvinix.ixradex.R.id.tvEvidence);
    }
}
