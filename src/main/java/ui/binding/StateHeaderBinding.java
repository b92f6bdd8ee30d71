/*
 * Binds a state header layout, whose root is a StateConstraintLayout, to typed fields for its text
 * views, icons and inner layouts. inflate inflates ListLayouts.stateHeader and passes the result
 * to bind. bind looks up eleven child ids from ListViewIds in order and throws a
 * NullPointerException naming the first missing one. The root view is stored twice, as root and as
 * stateLayout, so through bind the two fields share one object.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;
import com.obrovan.core.uikit.view.stateview.StateTextView;

import listres.ListLayouts;
import listres.ListViewIds;

/**
 * ViewBinding bindings for state header.
 * 状态标题 UI 的 ViewBinding 绑定。
 *
 */
public final class StateHeaderBinding implements E3.a_2 {
    /**
     * Typed as StateConstraintLayout, and getRoot returns that narrower type, so callers get it
     * without a cast.
     */
    public final StateConstraintLayout root;

    public final StateTextView titleText;

    public final ImageView leftIcon;

    public final StateTextView subtitleText;

    public final TextView captionText;

    public final ImageView rightIcon;

    public final ConstraintLayout contentLayout;

    public final LinearLayout actionLayout;

    /**
     * Not a child view: bind fills it with the root itself, making it the same reference as root.
     */
    public final StateConstraintLayout stateLayout;

    public final TextView countText;

    public final ImageView badgeIcon;

    public final StateTextView actionText;

    public final StateTextView footerText;

    /**
     * Stores all thirteen references unchecked; only bind ties root and stateLayout to the same
     * view.
     */
    public StateHeaderBinding(StateConstraintLayout root, StateTextView titleText,
                              ImageView leftIcon, StateTextView subtitleText,
                              TextView captionText, ImageView rightIcon,
                              ConstraintLayout contentLayout, LinearLayout actionLayout,
                              StateConstraintLayout stateLayout, TextView countText,
                              ImageView badgeIcon, StateTextView actionText,
                              StateTextView footerText) {
        this.root = root;
        this.titleText = titleText;
        this.leftIcon = leftIcon;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.rightIcon = rightIcon;
        this.contentLayout = contentLayout;
        this.actionLayout = actionLayout;
        this.stateLayout = stateLayout;
        this.countText = countText;
        this.badgeIcon = badgeIcon;
        this.actionText = actionText;
        this.footerText = footerText;
    }

    /**
     * Field types mix StateTextView and plain TextView, so each id must point to exactly the class
     * its cast expects. A view of another class fails with ClassCastException, not with the
     * missing-view message.
     */
    public static StateHeaderBinding bind(View rootView) {
        int titleTextId = ListViewIds.headerTitleText;
        StateTextView titleText = (StateTextView) E3.b_2.a(rootView, titleTextId);
        if (titleText == null) {
            throw missingId(rootView, titleTextId);
        }

        int leftIconId = ListViewIds.headerLeftIcon;
        ImageView leftIcon = (ImageView) E3.b_2.a(rootView, leftIconId);
        if (leftIcon == null) {
            throw missingId(rootView, leftIconId);
        }

        int subtitleTextId = ListViewIds.headerSubtitleText;
        StateTextView subtitleText = (StateTextView) E3.b_2.a(rootView, subtitleTextId);
        if (subtitleText == null) {
            throw missingId(rootView, subtitleTextId);
        }

        int captionTextId = ListViewIds.headerCaptionText;
        TextView captionText = (TextView) E3.b_2.a(rootView, captionTextId);
        if (captionText == null) {
            throw missingId(rootView, captionTextId);
        }

        int rightIconId = ListViewIds.headerRightIcon;
        ImageView rightIcon = (ImageView) E3.b_2.a(rootView, rightIconId);
        if (rightIcon == null) {
            throw missingId(rootView, rightIconId);
        }

        int contentLayoutId = ListViewIds.headerContentLayout;
        ConstraintLayout contentLayout = (ConstraintLayout) E3.b_2.a(rootView, contentLayoutId);
        if (contentLayout == null) {
            throw missingId(rootView, contentLayoutId);
        }

        int actionLayoutId = ListViewIds.headerActionLayout;
        LinearLayout actionLayout = (LinearLayout) E3.b_2.a(rootView, actionLayoutId);
        if (actionLayout == null) {
            throw missingId(rootView, actionLayoutId);
        }

        // The root cast sits between the actionLayout and countText lookups. A root of the wrong
        // type therefore fails before countText, badgeIcon, actionText and footerText are checked.
        StateConstraintLayout stateLayout = (StateConstraintLayout) rootView;

        int countTextId = ListViewIds.headerCountText;
        TextView countText = (TextView) E3.b_2.a(rootView, countTextId);
        if (countText == null) {
            throw missingId(rootView, countTextId);
        }

        int badgeIconId = ListViewIds.headerBadgeIcon;
        ImageView badgeIcon = (ImageView) E3.b_2.a(rootView, badgeIconId);
        if (badgeIcon == null) {
            throw missingId(rootView, badgeIconId);
        }

        int actionTextId = ListViewIds.headerActionText;
        StateTextView actionText = (StateTextView) E3.b_2.a(rootView, actionTextId);
        if (actionText == null) {
            throw missingId(rootView, actionTextId);
        }

        int footerTextId = ListViewIds.headerFooterText;
        StateTextView footerText = (StateTextView) E3.b_2.a(rootView, footerTextId);
        if (footerText == null) {
            throw missingId(rootView, footerTextId);
        }

        // stateLayout fills both the first and the ninth constructor argument, matching the root
        // and stateLayout fields.
        return new StateHeaderBinding(stateLayout, titleText, leftIcon, subtitleText, captionText,
                rightIcon, contentLayout, actionLayout, stateLayout, countText, badgeIcon,
                actionText, footerText);
    }

    public static StateHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                             boolean attachToParent) {
        // Inflates without attaching, so the returned view is the inflated root rather than the
        // parent, which bind needs for its root cast. Attaching then happens through addView.
        View view = inflater.inflate(ListLayouts.stateHeader, parent, false);
        // attachToParent true with a null parent fails at addView, after inflation has already
        // run.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    private static NullPointerException missingId(View rootView, int id) {
        // An id unknown to the root's resources makes getResourceName throw
        // Resources.NotFoundException, which then escapes in place of the intended message.
        String resourceName = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public StateConstraintLayout getRoot() {
        return root;
    }
}
