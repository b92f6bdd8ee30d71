/*
 * Binds the views of a simple item layout: a root ConstraintLayout with two icons, a state layout
 * and a title. inflate always inflates detached and hands the root to bind, which checks four ids
 * in order and throws naming the first one missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.uikit.view.stateview.StateLinearLayout;

import app.resources.ViewIds;
import app.resources.LayoutIds;

public final class ItemBinding implements E3.a_2 {
    public final ConstraintLayout rootLayout;

    public final ImageView iconLeft;

    public final ImageView iconRight;

    public final StateLinearLayout stateLayout;

    public final TextView titleText;

    public ItemBinding(
        ConstraintLayout rootLayout,
        ImageView iconLeft,
        ImageView iconRight,
        StateLinearLayout stateLayout,
        TextView titleText
    ) {
        this.rootLayout = rootLayout;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.stateLayout = stateLayout;
        this.titleText = titleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Convenience form with no parent, for callers that attach the root themselves.
     */
    public static ItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToParent true with a null parent fails at addView, since inflation itself never
        // attaches.
        View root = inflater.inflate(LayoutIds.item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemBinding bind(View rootView) {
        int id;

        // id is assigned before each lookup, so after a break it holds the failing id for the
        // message below.
        missingId: {
            id = ViewIds.itemIconLeft;
            ImageView iconLeft = (ImageView) E3.b_2.a(rootView, id);
            if (iconLeft == null) {
                break missingId;
            }

            id = ViewIds.itemIconRight;
            ImageView iconRight = (ImageView) E3.b_2.a(rootView, id);
            if (iconRight == null) {
                break missingId;
            }

            id = ViewIds.itemStateLayout;
            StateLinearLayout stateLayout = (StateLinearLayout) E3.b_2.a(rootView, id);
            if (stateLayout == null) {
                break missingId;
            }

            id = ViewIds.itemTitleText;
            TextView titleText = (TextView) E3.b_2.a(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Casting the root to ConstraintLayout fails with ClassCastException if the layout's
            // root is another type.
            return new ItemBinding(
                (ConstraintLayout) rootView,
                iconLeft,
                iconRight,
                stateLayout,
                titleText
            );
        }

        // Reached only through a break; e.g. a missing state layout stops the chain before the
        // title lookup and reports that id's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
