/*
 * Binds the layout LayoutResources.settings to its root ConstraintLayout and nineteen child views:
 * four nested ConstraintLayouts, a NestedScrollView, a switch, a loading view, six TextViews,
 * three RecyclerViews, a title bar and two StateTextViews. Both inflate overloads build the tree
 * and pass its root to bind. bind resolves every child by ID in a fixed order and builds a binding
 * only if all nineteen are found. Otherwise it throws a NullPointerException naming the first ID
 * with no match. All fields are final and set once by the constructor.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitSwitchButton;
import com.obrovan.core.uikit.view.UiKitTitleBar;
import com.obrovan.core.uikit.view.stateview.StateTextView;

import resources.LayoutResources;
import app.resources.ResourceIds;

public final class SettingsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final ConstraintLayout optionLayout;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final UiKitSwitchButton switchButton;

    @NonNull
    public final UiKitLoadingView loadingView;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView tipText;

    @NonNull
    public final TextView noticeText;

    @NonNull
    public final RecyclerView primaryList;

    @NonNull
    public final RecyclerView secondaryList;

    @NonNull
    public final RecyclerView tertiaryList;

    @NonNull
    public final UiKitTitleBar titleBar;

    @NonNull
    public final TextView summaryText;

    @NonNull
    public final StateTextView startButton;

    @NonNull
    public final StateTextView endButton;

    public SettingsBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout headerLayout,
            @NonNull ConstraintLayout contentLayout, @NonNull NestedScrollView scrollView,
            @NonNull ConstraintLayout optionLayout, @NonNull ConstraintLayout footerLayout,
            @NonNull UiKitSwitchButton switchButton, @NonNull UiKitLoadingView loadingView, @NonNull TextView labelText,
            @NonNull TextView valueText, @NonNull TextView hintText, @NonNull TextView tipText,
            @NonNull TextView noticeText, @NonNull RecyclerView primaryList, @NonNull RecyclerView secondaryList,
            @NonNull RecyclerView tertiaryList, @NonNull UiKitTitleBar titleBar, @NonNull TextView summaryText,
            @NonNull StateTextView startButton, @NonNull StateTextView endButton) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.optionLayout = optionLayout;
        this.footerLayout = footerLayout;
        this.switchButton = switchButton;
        this.loadingView = loadingView;
        this.labelText = labelText;
        this.valueText = valueText;
        this.hintText = hintText;
        this.tipText = tipText;
        this.noticeText = noticeText;
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
        this.tertiaryList = tertiaryList;
        this.titleBar = titleBar;
        this.summaryText = summaryText;
        this.startButton = startButton;
        this.endButton = endButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so layout params are not derived from one and the root stays
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is given to the inflater only for layout params. The addView below does the
        // attaching, so attachToParent true with a null parent throws a NullPointerException.
        View root = inflater.inflate(LayoutResources.settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the attach, so a missing child throws with the root already added to
        // parent.
        return bind(root);
    }

    @NonNull
    public static SettingsBinding bind(@NonNull View rootView) {
        // Assigned before each of the nineteen lookups, so on an early break it still holds the ID
        // that found nothing.
        int id;
        // Any missing child leaves the block with the offending ID.
        missingId: {
            // The order sets what is reported. If switchButton and endButton are both absent, the
            // five layouts before switchButton are found, the block breaks at switchButton, and
            // the thirteen later lookups, endButton among them, never run.
            id = ResourceIds.headerLayout;
            // Searches under rootView, not rootView itself, and yields null when no view has this
            // ID. The result is cast to the variable's type, so a view of another class under this
            // ID throws a ClassCastException rather than breaking out.
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = ResourceIds.contentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIds.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = ResourceIds.optionLayout;
            ConstraintLayout optionLayout = ViewBindings.findChildViewById(rootView, id);
            if (optionLayout == null) {
                break missingId;
            }

            id = ResourceIds.footerLayout;
            ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = ResourceIds.switchButton;
            UiKitSwitchButton switchButton = ViewBindings.findChildViewById(rootView, id);
            if (switchButton == null) {
                break missingId;
            }

            id = ResourceIds.loadingView;
            UiKitLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = ResourceIds.labelText;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = ResourceIds.valueText;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = ResourceIds.hintText;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = ResourceIds.tipText;
            TextView tipText = ViewBindings.findChildViewById(rootView, id);
            if (tipText == null) {
                break missingId;
            }

            id = ResourceIds.noticeText;
            TextView noticeText = ViewBindings.findChildViewById(rootView, id);
            if (noticeText == null) {
                break missingId;
            }

            // The three RecyclerViews share one type, so only their IDs keep primaryList,
            // secondaryList and tertiaryList apart. No type check would notice two of those IDs
            // swapped in the layout.
            id = ResourceIds.primaryList;
            RecyclerView primaryList = ViewBindings.findChildViewById(rootView, id);
            if (primaryList == null) {
                break missingId;
            }

            id = ResourceIds.secondaryList;
            RecyclerView secondaryList = ViewBindings.findChildViewById(rootView, id);
            if (secondaryList == null) {
                break missingId;
            }

            id = ResourceIds.tertiaryList;
            RecyclerView tertiaryList = ViewBindings.findChildViewById(rootView, id);
            if (tertiaryList == null) {
                break missingId;
            }

            id = ResourceIds.titleBar;
            UiKitTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = ResourceIds.summaryText;
            TextView summaryText = ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            id = ResourceIds.startButton;
            StateTextView startButton = ViewBindings.findChildViewById(rootView, id);
            if (startButton == null) {
                break missingId;
            }

            id = ResourceIds.endButton;
            StateTextView endButton = ViewBindings.findChildViewById(rootView, id);
            if (endButton == null) {
                break missingId;
            }

            // Reached only after all nineteen lookups returned views. The root's cast to
            // ConstraintLayout is applied here.
            return new SettingsBinding((ConstraintLayout) rootView, headerLayout, contentLayout, scrollView,
                    optionLayout, footerLayout, switchButton, loadingView, labelText, valueText, hintText, tipText,
                    noticeText, primaryList, secondaryList, tertiaryList, titleBar, summaryText, startButton,
                    endButton);
        }
        // getResourceName turns the numeric ID into a readable resource name for the message,
        // using the root's resources.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
