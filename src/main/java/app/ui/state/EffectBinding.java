/*
 * Binds the effect layout, whose root ConstraintLayout doubles as contentLayout and holds one
 * EffectPlayerView found by id. inflate creates the layout from StateLayoutIds.effect and
 * delegates to bind.
 */
package app.ui.state;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.state.StateLayoutIds;
import app.res.state.StateViewIds;

import com.obrovan.core.effect.view.view.EffectPlayerView;

/**
 * 特效状态布局的 ViewBinding
 */
public final class EffectBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * This is the same object as rootView, because bind passes the root for both.
     */
    public final ConstraintLayout contentLayout;
    public final EffectPlayerView effectPlayer;

    public EffectBinding(ConstraintLayout rootView, ConstraintLayout contentLayout,
                         EffectPlayerView effectPlayer) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.effectPlayer = effectPlayer;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EffectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                        boolean attachToParent) {
        View root = inflater.inflate(StateLayoutIds.effect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EffectBinding bind(@NonNull View rootView) {
        // The root is cast before any lookup, so a root of another class fails with a
        // ClassCastException before the player is searched for.
        ConstraintLayout contentLayout = (ConstraintLayout) rootView;
        int id = StateViewIds.effectPlayer;
        // findChildViewById searches below the root, so the player must be a descendant of it. If
        // it is missing, binding fails with a NullPointerException that names the id.
        EffectPlayerView effectPlayer = (EffectPlayerView) ViewBindings.findChildViewById(rootView, id);
        if (effectPlayer == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        return new EffectBinding(contentLayout, contentLayout, effectPlayer);
    }
}
