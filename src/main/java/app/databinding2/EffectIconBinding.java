/*
 * Turns an inflated layout into typed references: inflate creates the view and passes it to bind,
 * which looks up eight required children one after another and builds the binding only if every
 * lookup succeeds. The first lookup that returns null ends the chain, and bind throws a
 * NullPointerException naming that child's resource. The root view is cast to ConstraintLayout and
 * stored twice, as root and as container.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import com.obrovan.core.effect.view.view.EffectPlayerView;
import com.obrovan.core.uikit.view.stateview.StateImageView;

public final class EffectIconBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final EffectPlayerView effectView;

    /**
     * Same object as root, since bind passes the cast root view for both parameters.
     */
    public final ConstraintLayout container;

    public final ImageView iconA;

    public final ImageView iconB;

    public final ImageView iconC;

    /**
     * stateIconA to stateIconD are found under ViewIds.topPanel, leftPanel, rightPanel and
     * bottomPanel respectively, not under ids that share the field names.
     */
    public final StateImageView stateIconA;

    public final StateImageView stateIconB;

    public final StateImageView stateIconC;

    public final StateImageView stateIconD;

    /**
     * Parameter order differs from the field order above, so a direct caller must follow this list
     * as bind does; several neighbouring parameters share a type, so a swap would still compile.
     */
    public EffectIconBinding(
            @NonNull ConstraintLayout root,
            @NonNull StateImageView stateIconA,
            @NonNull StateImageView stateIconB,
            @NonNull EffectPlayerView effectView,
            @NonNull ConstraintLayout container,
            @NonNull ImageView iconA,
            @NonNull StateImageView stateIconC,
            @NonNull ImageView iconB,
            @NonNull StateImageView stateIconD,
            @NonNull ImageView iconC) {
        this.root = root;
        this.stateIconA = stateIconA;
        this.stateIconB = stateIconB;
        this.effectView = effectView;
        this.container = container;
        this.iconA = iconA;
        this.stateIconC = stateIconC;
        this.iconB = iconB;
        this.stateIconD = stateIconD;
        this.iconC = iconC;
    }

    @NonNull
    public static EffectIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only supplies layout parameters; when attachToParent is
        // true, addView attaches the view once before it is bound.
        View view = inflater.inflate(LayoutIds.effectIcon, parent, false);
        if (attachToParent) {
        	parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static EffectIconBinding bind(@NonNull View view) {
        // Despite its name this holds the id of the current lookup; each step sets it before
        // searching, so on failure it names the missing child.
        int effectView;
        effectView = ViewIds.topPanel;
        StateImageView stateIconA = ((StateImageView) ViewBindings.findChildViewById(view, effectView));
        if (stateIconA != null) {
        	effectView = ViewIds.leftPanel;
            StateImageView stateIconB = ((StateImageView) ViewBindings.findChildViewById(view, effectView));
            if (stateIconB != null) {
            	effectView = ViewIds.iconEffectView;
                EffectPlayerView effectPlayerView = ((EffectPlayerView) ViewBindings.findChildViewById(view, effectView));
                if (effectPlayerView != null) {
                    ConstraintLayout container = (ConstraintLayout) view;
                	effectView = ViewIds.iconA;
                    ImageView iconA = ((ImageView) ViewBindings.findChildViewById(view, effectView));
                    if (iconA != null) {
                    	effectView = ViewIds.rightPanel;
                        StateImageView stateIconC = ((StateImageView) ViewBindings.findChildViewById(view, effectView));
                        if (stateIconC != null) {
                        	effectView = ViewIds.iconB;
                            ImageView iconB = ((ImageView) ViewBindings.findChildViewById(view, effectView));
                            if (iconB != null) {
                            	effectView = ViewIds.bottomPanel;
                                StateImageView stateIconD = ((StateImageView) ViewBindings.findChildViewById(view, effectView));
                                if (stateIconD != null) {
                                    effectView = ViewIds.iconC;
                                    ImageView iconC = ((ImageView) ViewBindings.findChildViewById(view, effectView));
                                    if (iconC != null) {
                                        return new EffectIconBinding(container, stateIconA, stateIconB, effectPlayerView, container, iconA, stateIconC, iconB, stateIconD, iconC);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if the top, left and effect views are present but iconA is absent, effectView
        // still equals ViewIds.iconA, so the message names that resource; later children are never
        // checked, so only the first missing one is reported.
        String resourceName = view.getResources().getResourceName(effectView);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
