/*
 * Holds the effect player layout's root and its EffectPlayerView. inflate creates the layout and
 * then calls bind, which looks the player view up by ID inside the given root and fails if it is
 * absent.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.effect.view.view.EffectPlayerView;

public final class EffectPlayerBinding implements E3.a_2 {
    public final ConstraintLayout rootLayout;
    public final EffectPlayerView effectPlayerView;
    public final ConstraintLayout containerLayout;

    public EffectPlayerBinding(ConstraintLayout rootLayout, EffectPlayerView effectPlayerView, ConstraintLayout containerLayout) {
        this.rootLayout = rootLayout;
        this.effectPlayerView = effectPlayerView;
        this.containerLayout = containerLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    public static EffectPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attach set to false the inflater returns the new layout instead of the parent, so
        // bind receives the layout root; addView then attaches it only when requested.
        View root = inflater.inflate(com.pelvinix.ixradex.R.layout.effect_player_seat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return EffectPlayerBinding.bind(root);
    }

    public static EffectPlayerBinding bind(View rootView) {
        int id = res.IdRes.effect_player_view;
        EffectPlayerView effectPlayerView = (EffectPlayerView) E3.b_2.a(rootView, id);
        // A missing player view stops binding with a NullPointerException naming the resource that
        // was not found.
        if (effectPlayerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // containerLayout is the root itself, so rootLayout and containerLayout refer to the same
        // object; a root that is not a ConstraintLayout raises ClassCastException.
        ConstraintLayout containerLayout = (ConstraintLayout)rootView;
        return new EffectPlayerBinding((ConstraintLayout)rootView, effectPlayerView, containerLayout);
    }
}
