/*
 * Binds the main screen layout: a root ConstraintLayout holding a divider, bottom navigation, a
 * header, a fragment container and two frames. bind looks up six ids in a fixed order, stops at
 * the first null and throws with that resource's name; the eighth field is not looked up but is
 * the root itself. inflate always inflates detached and, when asked, adds the root to the parent
 * before binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.ixradex.feature.live.presenter.task.widget.HeaderFloatingFrameLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.resources.ViewIds;
import app.resources.LayoutIds;

public final class MainBinding implements E3.a_2 {
    public final ConstraintLayout rootLayout;

    public final View divider;

    public final BottomNavigationView bottomNavigation;

    public final HeaderFloatingFrameLayout headerLayout;

    public final FrameLayout contentFrame;

    public final FragmentContainerView fragmentContainer;

    public final FrameLayout overlayFrame;

    public final ConstraintLayout containerLayout;

    public MainBinding(
        ConstraintLayout rootLayout,
        View divider,
        BottomNavigationView bottomNavigation,
        HeaderFloatingFrameLayout headerLayout,
        FrameLayout contentFrame,
        FragmentContainerView fragmentContainer,
        FrameLayout overlayFrame,
        ConstraintLayout containerLayout
    ) {
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.bottomNavigation = bottomNavigation;
        this.headerLayout = headerLayout;
        this.contentFrame = contentFrame;
        this.fragmentContainer = fragmentContainer;
        this.overlayFrame = overlayFrame;
        this.containerLayout = containerLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static MainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MainBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent,
        boolean attachToParent
    ) {
        // Passing attachToParent true requires a non-null parent, because the root is added by an
        // explicit addView call.
        View root = inflater.inflate(LayoutIds.main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainBinding bind(View rootView) {
        // Declared before the labeled block so its last assigned value survives a break and can
        // name the missing view.
        int id;

        missingId: {
            id = ViewIds.mainDivider;
            // The divider is kept as a plain View with no cast, so any view class in the layout
            // satisfies this lookup; only null breaks.
            View divider = E3.b_2.a(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ViewIds.mainBottomNavigation;
            BottomNavigationView bottomNavigation = (BottomNavigationView) E3.b_2.a(rootView, id);
            if (bottomNavigation == null) {
                break missingId;
            }

            id = ViewIds.mainHeaderLayout;
            HeaderFloatingFrameLayout headerLayout = (HeaderFloatingFrameLayout) E3.b_2.a(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            // The field contentFrame is filled from the friendFootFloatContainer id, so the field
            // name and the id name differ.
            id = ViewIds.friendFootFloatContainer;
            FrameLayout contentFrame = (FrameLayout) E3.b_2.a(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            id = ViewIds.navHostFragment;
            FragmentContainerView fragmentContainer = (FragmentContainerView) E3.b_2.a(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            // Likewise overlayFrame comes from the femaleTaskEnterContainer id.
            id = ViewIds.femaleTaskEnterContainer;
            FrameLayout overlayFrame = (FrameLayout) E3.b_2.a(rootView, id);
            if (overlayFrame == null) {
                break missingId;
            }

            // No lookup here: the root is cast a second time, so rootLayout and containerLayout
            // refer to the same view object.
            ConstraintLayout containerLayout = (ConstraintLayout) rootView;

            return new MainBinding(
                (ConstraintLayout) rootView,
                divider,
                bottomNavigation,
                headerLayout,
                contentFrame,
                fragmentContainer,
                overlayFrame,
                containerLayout
            );
        }

        // Runs only after a break; with a missing header, for example, the message names the
        // header id and no later id is checked.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
