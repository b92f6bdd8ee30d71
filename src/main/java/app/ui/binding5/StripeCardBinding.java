/*
 * Binds the card layout, whose ConstraintLayout root serves as both root and contentLayout and
 * holds a single card view tied to an id. bind casts the root, checks that one id, and either
 * returns the binding or throws NullPointerException naming it.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.obrovan.core.tallalin.stripe.ui.StripeCardView;
import E3.a_2;
import E3.b_2;

public final class StripeCardBinding implements a_2 {
    @NonNull
    public final ConstraintLayout root;

    /**
     * Not resolved by id: bind passes the root view, so this field and root are the same object.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final StripeCardView stripeCardView;

    public StripeCardBinding(@NonNull ConstraintLayout root,
            @NonNull ConstraintLayout contentLayout, @NonNull StripeCardView cardView) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.stripeCardView = cardView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static StripeCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so bind gets the layout root; a null parent with attachToParent true
        // fails at addView.
        View root = inflater.inflate(LayoutIds.layout_stripe_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StripeCardBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the missing view.
        int id;
        missingId: {
            // The root is cast before the single check, so a root that is not a ConstraintLayout
            // throws ClassCastException even when the card view is present.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = ViewIds.stripeCardView;
            StripeCardView cardView = (StripeCardView) b_2.a(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            return new StripeCardBinding((ConstraintLayout) rootView, contentLayout, cardView);
        }
        // Reached only when the card view result is null, so id here always holds
        // ViewIds.stripeCardView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
