/*
 * Holds the effect_component root as a ConstraintLayout together with its top, center and bottom
 * EffectQueuePlayerView slots, each found by id in the constructor. inflate casts the inflated
 * root before building the binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.effect.queue.view.EffectQueuePlayerView;
import com.pelvinix.ixradex.R;

/**
 * Binds the effect component (layout effect_component): the top, center and bottom effect players
 * in a ConstraintLayout that also takes the sidebar players.
 */
public final class EffectComponentBinding {
    /**
     * getRoot returns this field's ConstraintLayout type, so callers need no cast to work with
     * constraints.
     */
    public final ConstraintLayout root;
    public final EffectQueuePlayerView topEffectView;
    public final EffectQueuePlayerView centerEffectView;
    public final EffectQueuePlayerView bottomEffectView;

    private EffectComponentBinding(ConstraintLayout root) {
        this.root = root;
        this.topEffectView = root.findViewById(R.id.topEffectView);
        this.centerEffectView = root.findViewById(R.id.centerEffectView);
        this.bottomEffectView = root.findViewById(R.id.bottomEffectView);
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static EffectComponentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.effect_component, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast comes after addView, so a root of another type throws ClassCastException after
        // it may already have been attached to the parent.
        return new EffectComponentBinding((ConstraintLayout) root);
    }
}
