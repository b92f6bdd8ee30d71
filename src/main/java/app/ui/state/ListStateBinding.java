/*
 * Binds the list state layout to eleven child views under a root ConstraintLayout: a title, a
 * subtitle, two StateConstraintLayouts, four icons and three labels. inflate builds
 * StateLayoutIds.listState, optionally attaches it, and passes the root to bind. bind finds each
 * child by a StateViewIds id in a fixed order and stops at the first one missing. The constructor
 * only stores what bind finds, and getRoot returns the root.
 */
package app.ui.state;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.state.StateLayoutIds;
import app.res.state.StateViewIds;

import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;
import com.obrovan.core.uikit.view.stateview.StateImageView;
import com.obrovan.core.uikit.view.stateview.StateTextView;

/**
 * 状态布局的 ViewBinding
 */
public final class ListStateBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final StateTextView titleText;
    public final StateConstraintLayout firstLayout;
    public final TextView subtitleText;
    /**
     * firstIcon and thirdIcon are StateImageView, while secondIcon and fourthIcon are plain
     * ImageView. Each field's class matches the cast in bind, so changing a view's class in the
     * layout requires changing both.
     */
    public final StateImageView firstIcon;
    public final StateConstraintLayout secondLayout;
    public final TextView firstLabel;
    public final StateImageView thirdIcon;
    public final ImageView secondIcon;
    public final TextView secondLabel;
    public final ImageView fourthIcon;
    public final TextView thirdLabel;

    /**
     * Parameters are ordered as bind looks the views up, which is not the field order. The three
     * label parameters and subtitleText are all TextView, and secondIcon and fourthIcon are both
     * ImageView. Swapping any of these compiles and silently wires the wrong view.
     */
    public ListStateBinding(ConstraintLayout rootView, StateTextView titleText,
                            TextView subtitleText, StateConstraintLayout firstLayout,
                            StateImageView firstIcon, TextView firstLabel, ImageView secondIcon,
                            StateConstraintLayout secondLayout, StateImageView thirdIcon,
                            TextView secondLabel, ImageView fourthIcon, TextView thirdLabel) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.firstLayout = firstLayout;
        this.firstIcon = firstIcon;
        this.firstLabel = firstLabel;
        this.secondIcon = secondIcon;
        this.secondLayout = secondLayout;
        this.thirdIcon = thirdIcon;
        this.secondLabel = secondLabel;
        this.fourthIcon = fourthIcon;
        this.thirdLabel = thirdLabel;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // Inflating with parent but with attachToRoot false lets the root take layout params
        // suited to parent, while inflate still returns the root itself. The manual addView then
        // needs a non-null parent.
        View root = inflater.inflate(StateLayoutIds.listState, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListStateBinding bind(@NonNull View rootView) {
        // Lookups follow this order: title, subtitle, first layout, first icon, first label,
        // second icon, second layout, third icon, second label, fourth icon, third label. The
        // first missing id ends binding with a NullPointerException whose message names its
        // resource entry, so later ids are not checked.
        int id = StateViewIds.listTitleText;
        StateTextView titleText = (StateTextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = StateViewIds.listSubtitleText;
        TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = StateViewIds.listFirstLayout;
        // A view found under this id that is not a StateConstraintLayout fails the cast with a
        // ClassCastException rather than the missing-view error.
        StateConstraintLayout firstLayout = (StateConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (firstLayout == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = StateViewIds.listFirstIcon;
        StateImageView firstIcon = (StateImageView) ViewBindings.findChildViewById(rootView, id);
        if (firstIcon == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = StateViewIds.listFirstLabel;
        TextView firstLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (firstLabel == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = StateViewIds.listSecondIcon;
        ImageView secondIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (secondIcon == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = StateViewIds.listSecondLayout;
        StateConstraintLayout secondLayout = (StateConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (secondLayout == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = StateViewIds.listThirdIcon;
        StateImageView thirdIcon = (StateImageView) ViewBindings.findChildViewById(rootView, id);
        if (thirdIcon == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = StateViewIds.listSecondLabel;
        TextView secondLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (secondLabel == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = StateViewIds.listFourthIcon;
        ImageView fourthIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (fourthIcon == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = StateViewIds.listThirdLabel;
        TextView thirdLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (thirdLabel == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        // The root is cast to ConstraintLayout only after all eleven children are found. The
        // arguments follow the constructor's order rather than the field order.
        return new ListStateBinding((ConstraintLayout) rootView, titleText, subtitleText, firstLayout,
                firstIcon, firstLabel, secondIcon, secondLayout, thirdIcon, secondLabel,
                fourthIcon, thirdLabel);
    }
}
