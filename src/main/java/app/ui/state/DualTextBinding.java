/*
 * Binds the dual-text state layout to its views. inflate inflates StateLayoutIds.dualText and
 * optionally attaches it, then bind finds three text views by StateViewIds id and wraps them
 * together with the root ConstraintLayout.
 */
package app.ui.state;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.state.StateLayoutIds;
import app.res.state.StateViewIds;

import com.obrovan.core.uikit.view.stateview.StateTextView;

/**
 * 双文本状态布局的 ViewBinding
 */
public final class DualTextBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * firstText and secondText are StateTextView while thirdText is a plain TextView. bind casts
     * each lookup to the matching class, so changing a view's class in the layout means changing
     * the field and the cast together.
     */
    public final StateTextView firstText;
    public final StateTextView secondText;
    public final TextView thirdText;

    public DualTextBinding(ConstraintLayout rootView, StateTextView firstText,
                           StateTextView secondText, TextView thirdText) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DualTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params from parent.
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        View root = inflater.inflate(StateLayoutIds.dualText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DualTextBinding bind(@NonNull View rootView) {
        // Lookups run first, second, third. The first missing id throws a NullPointerException
        // carrying its resource name, and the root is cast to ConstraintLayout only after all
        // three are found.
        int id = StateViewIds.dualFirstText;
        StateTextView firstText = (StateTextView) ViewBindings.findChildViewById(rootView, id);
        if (firstText == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = StateViewIds.dualSecondText;
        StateTextView secondText = (StateTextView) ViewBindings.findChildViewById(rootView, id);
        if (secondText == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = StateViewIds.dualThirdText;
        TextView thirdText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (thirdText == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        return new DualTextBinding((ConstraintLayout) rootView, firstText, secondText, thirdText);
    }
}
