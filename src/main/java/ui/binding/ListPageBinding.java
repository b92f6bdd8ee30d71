/*
 * Binds a list page layout to typed fields: its header, toolbar, state containers, placeholder,
 * loading view, refresh layout, switch and RecyclerView. inflate inflates ListLayouts.listPage and
 * hands the view to bind. bind resolves sixteen child ids from ListViewIds in a fixed order and
 * throws a NullPointerException naming the first one not found. The root view fills two fields,
 * root and rootLayout, so through bind both refer to the same ConstraintLayout. The holder is
 * immutable once built and only exposes the views.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitPlaceholderView;
import com.obrovan.core.uikit.view.UiKitRefreshLayout;
import com.obrovan.core.uikit.view.UiKitSwitchButton;
import com.obrovan.core.uikit.view.stateview.StateLinearLayout;

import listres.ListLayouts;
import listres.ListViewIds;

/**
 * ViewBinding bindings for list page.
 * 列表页 UI 的 ViewBinding 绑定。
 *
 */
public final class ListPageBinding implements E3.a_2 {
    /**
     * This is the same object as rootLayout when built through bind; getRoot returns this field.
     */
    public final ConstraintLayout root;

    public final ImageView headerImage;

    public final ConstraintLayout toolbarLayout;

    /**
     * Resolved from ListViewIds.stateContainer, a different id from stateLayout, although both
     * fields share the StateLinearLayout type.
     */
    public final StateLinearLayout stateContainer;

    public final TextView titleText;

    public final UiKitPlaceholderView placeholderView;

    public final ConstraintLayout contentLayout;

    public final ConstraintLayout footerLayout;

    public final ImageView iconImage;

    public final TextView subtitleText;

    public final UiKitLoadingView loadingView;

    public final RecyclerView recyclerView;

    public final UiKitRefreshLayout refreshLayout;

    public final UiKitSwitchButton switchButton;

    public final StateLinearLayout stateLayout;

    public final TextView countText;

    /**
     * Filled from the cast root rather than from an id lookup, so it has no separate child view of
     * its own.
     */
    public final ConstraintLayout rootLayout;

    public final TextView statusText;

    /**
     * Takes its arguments in field order and stores them unchecked. A direct caller may pass
     * different objects for root and rootLayout, which bind never does.
     */
    public ListPageBinding(ConstraintLayout root, ImageView headerImage,
                           ConstraintLayout toolbarLayout, StateLinearLayout stateContainer,
                           TextView titleText, UiKitPlaceholderView placeholderView,
                           ConstraintLayout contentLayout, ConstraintLayout footerLayout,
                           ImageView iconImage, TextView subtitleText,
                           UiKitLoadingView loadingView, RecyclerView recyclerView,
                           UiKitRefreshLayout refreshLayout, UiKitSwitchButton switchButton,
                           StateLinearLayout stateLayout, TextView countText,
                           ConstraintLayout rootLayout, TextView statusText) {
        this.root = root;
        this.headerImage = headerImage;
        this.toolbarLayout = toolbarLayout;
        this.stateContainer = stateContainer;
        this.titleText = titleText;
        this.placeholderView = placeholderView;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.switchButton = switchButton;
        this.stateLayout = stateLayout;
        this.countText = countText;
        this.rootLayout = rootLayout;
        this.statusText = statusText;
    }

    /**
     * Each lookup is cast to the exact widget type of its field. An id that exists but points to a
     * different view class therefore fails with ClassCastException, not with the missing-view
     * message. Checks run in field order and stop at the first absent id.
     */
    public static ListPageBinding bind(View rootView) {
        int headerImageId = ListViewIds.headerImage;
        ImageView headerImage = (ImageView) E3.b_2.a(rootView, headerImageId);
        if (headerImage == null) {
            throw missingId(rootView, headerImageId);
        }

        int toolbarLayoutId = ListViewIds.toolbarLayout;
        ConstraintLayout toolbarLayout = (ConstraintLayout) E3.b_2.a(rootView, toolbarLayoutId);
        if (toolbarLayout == null) {
            throw missingId(rootView, toolbarLayoutId);
        }

        int stateContainerId = ListViewIds.stateContainer;
        StateLinearLayout stateContainer = (StateLinearLayout) E3.b_2.a(rootView, stateContainerId);
        if (stateContainer == null) {
            throw missingId(rootView, stateContainerId);
        }

        int titleTextId = ListViewIds.titleText;
        TextView titleText = (TextView) E3.b_2.a(rootView, titleTextId);
        if (titleText == null) {
            throw missingId(rootView, titleTextId);
        }

        int placeholderViewId = ListViewIds.placeholderView;
        UiKitPlaceholderView placeholderView = (UiKitPlaceholderView) E3.b_2.a(rootView, placeholderViewId);
        if (placeholderView == null) {
            throw missingId(rootView, placeholderViewId);
        }

        int contentLayoutId = ListViewIds.contentLayout;
        ConstraintLayout contentLayout = (ConstraintLayout) E3.b_2.a(rootView, contentLayoutId);
        if (contentLayout == null) {
            throw missingId(rootView, contentLayoutId);
        }

        int footerLayoutId = ListViewIds.footerLayout;
        ConstraintLayout footerLayout = (ConstraintLayout) E3.b_2.a(rootView, footerLayoutId);
        if (footerLayout == null) {
            throw missingId(rootView, footerLayoutId);
        }

        int iconImageId = ListViewIds.iconImage;
        ImageView iconImage = (ImageView) E3.b_2.a(rootView, iconImageId);
        if (iconImage == null) {
            throw missingId(rootView, iconImageId);
        }

        int subtitleTextId = ListViewIds.subtitleText;
        TextView subtitleText = (TextView) E3.b_2.a(rootView, subtitleTextId);
        if (subtitleText == null) {
            throw missingId(rootView, subtitleTextId);
        }

        int loadingViewId = ListViewIds.loadingView;
        UiKitLoadingView loadingView = (UiKitLoadingView) E3.b_2.a(rootView, loadingViewId);
        if (loadingView == null) {
            throw missingId(rootView, loadingViewId);
        }

        int recyclerViewId = ListViewIds.recyclerView;
        RecyclerView recyclerView = (RecyclerView) E3.b_2.a(rootView, recyclerViewId);
        if (recyclerView == null) {
            throw missingId(rootView, recyclerViewId);
        }

        int refreshLayoutId = ListViewIds.refreshLayout;
        UiKitRefreshLayout refreshLayout = (UiKitRefreshLayout) E3.b_2.a(rootView, refreshLayoutId);
        if (refreshLayout == null) {
            throw missingId(rootView, refreshLayoutId);
        }

        int switchButtonId = ListViewIds.switchButton;
        UiKitSwitchButton switchButton = (UiKitSwitchButton) E3.b_2.a(rootView, switchButtonId);
        if (switchButton == null) {
            throw missingId(rootView, switchButtonId);
        }

        int stateLayoutId = ListViewIds.stateLayout;
        StateLinearLayout stateLayout = (StateLinearLayout) E3.b_2.a(rootView, stateLayoutId);
        if (stateLayout == null) {
            throw missingId(rootView, stateLayoutId);
        }

        int countTextId = ListViewIds.countText;
        TextView countText = (TextView) E3.b_2.a(rootView, countTextId);
        if (countText == null) {
            throw missingId(rootView, countTextId);
        }

        // The root cast happens between the countText and statusText lookups. A root that is not a
        // ConstraintLayout therefore fails here before statusText is checked, while a correct root
        // with a missing statusText still passes all fifteen earlier lookups first.
        ConstraintLayout rootLayout = (ConstraintLayout) rootView;

        int statusTextId = ListViewIds.statusText;
        TextView statusText = (TextView) E3.b_2.a(rootView, statusTextId);
        if (statusText == null) {
            throw missingId(rootView, statusTextId);
        }

        // rootLayout is passed twice, as the first and the seventeenth argument, which is how root
        // and rootLayout end up as one object.
        return new ListPageBinding(rootLayout, headerImage, toolbarLayout, stateContainer, titleText,
                placeholderView, contentLayout, footerLayout, iconImage, subtitleText, loadingView, recyclerView,
                refreshLayout, switchButton, stateLayout, countText, rootLayout, statusText);
    }

    public static ListPageBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                          boolean attachToParent) {
        // Inflating against parent without attaching lets the parent's type produce layout params
        // for the new root. Attaching is left to addView, so bind always receives the inflated
        // root itself rather than the parent.
        View view = inflater.inflate(ListLayouts.listPage, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent.
            parent.addView(view);
        }
        return bind(view);
    }

    private static NullPointerException missingId(View rootView, int id) {
        // Turns the numeric id into its full resource name, in the package:type/entry form, for
        // the message. An id missing from the root's resources makes getResourceName throw
        // Resources.NotFoundException instead.
        String resourceName = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the root captured at construction, which bind always sets to the view it was
        // given.
        return root;
    }
}
