/*
 * Binds the switch_tab_pager layout under a ConstraintLayout root: a background image, a header
 * ConstraintLayout, a switch button, a state-aware linear layout, a title, a ViewPager2 tab layout
 * and a ViewPager2. inflate creates the tree and passes its root to bind. bind resolves six child
 * IDs in order and throws on the first one missing. rootLayout and contentLayout end up as the
 * same root object rather than a root and a separately looked-up child.
 */
package app.binding3;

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
import androidx.viewpager2.widget.ViewPager2;

import com.obrovan.core.uikit.view.UiKitSwitchButton;
import com.obrovan.core.uikit.view.stateview.StateLinearLayout;
import com.obrovan.core.uikit.view.viewpager2.tablayout.UiKitViewPager2TabLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/** ViewBinding for {@link LayoutIds#switch_tab_pager}. */
public final class SwitchTabPagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ConstraintLayout headerLayout;

  /**
   * Not a separate child. bind stores the root view here as well, so anything done through
   * contentLayout acts on rootLayout.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final UiKitSwitchButton switchButton;

  @NonNull
  public final StateLinearLayout stateLinear;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final UiKitViewPager2TabLayout tabLayout;

  @NonNull
  public final ViewPager2 pager;

  /**
   * Nine views in field order; bind passes the same object for the first and fourth parameters.
   */
  public SwitchTabPagerBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView backgroundImage, @NonNull ConstraintLayout headerLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull UiKitSwitchButton switchButton,
      @NonNull StateLinearLayout stateLinear, @NonNull TextView titleText,
      @NonNull UiKitViewPager2TabLayout tabLayout, @NonNull ViewPager2 pager) {
    this.rootLayout = rootLayout;
    this.backgroundImage = backgroundImage;
    this.headerLayout = headerLayout;
    this.contentLayout = contentLayout;
    this.switchButton = switchButton;
    this.stateLinear = stateLinear;
    this.titleText = titleText;
    this.tabLayout = tabLayout;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static SwitchTabPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added to parent only when attachToParent is true, in which case
    // parent must be non-null.
    View root = inflater.inflate(LayoutIds.switch_tab_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchTabPagerBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its resource name.
    int id;
    missingId: {
      id = ViewIds.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = ViewIds.header_layout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // The root is cast here, between lookups. A root that is not a ConstraintLayout throws
      // ClassCastException only after background_image and header_layout were found, and before
      // any later ID is checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ViewIds.switch_button;
      UiKitSwitchButton switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      // stateLinear comes from header_state_layout, and titleText from header_title below.
      id = ViewIds.header_state_layout;
      StateLinearLayout stateLinear = ViewBindings.findChildViewById(rootView, id);
      if (stateLinear == null) {
        break missingId;
      }

      id = ViewIds.header_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.tab_layout;
      UiKitViewPager2TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ViewIds.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The contentLayout local fills both the root and the contentLayout parameters, so getRoot
      // returns that object.
      return new SwitchTabPagerBinding(contentLayout, backgroundImage, headerLayout,
          contentLayout, switchButton, stateLinear, titleText, tabLayout, pager);
    }
    // For example, if everything up to header_title is present but tab_layout is not, id holds
    // ViewIds.tab_layout and the message ends in id/tab_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
