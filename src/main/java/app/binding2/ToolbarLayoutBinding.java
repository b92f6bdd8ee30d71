/*
 * Gives typed access to every required view of the toolbar_layout layout, from the app bar and
 * toolbar icons to the tab strip, pager, effect players and an included header. inflate builds the
 * tree unattached, optionally adds it to a parent, and hands it to bind. bind resolves each child
 * by id in one fixed sequence and builds the holder through a single positional constructor call.
 * A missing child stops the sequence and raises an exception naming its id, and the included
 * header is wrapped in its own LayoutHeaderBinding rather than exposed as a bare view.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.obrovan.core.effect.view.view.EffectPlayerView;
import com.obrovan.core.uikit.view.BaseFlowLayout;
import com.obrovan.core.uikit.view.avatar.UikitAvatarView;
import com.obrovan.core.uikit.view.stateview.StateLinearLayout;
import com.obrovan.core.uikit.view.viewpager2.tablayout.UiKitViewPager2TabLayout;

import app.R;

public final class ToolbarLayoutBinding implements ViewBinding {
  /**
   * The top-level ConstraintLayout returned by getRoot; bind passes the same cast object as
   * rootLayout, so both fields refer to one view.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * appBarDivider and dividerView are typed as plain View, so their lookups only check that a view
   * with the id exists, whatever its class.
   */
  @NonNull
  public final View appBarDivider;

  @NonNull
  public final UikitAvatarView avatarView;

  /**
   * Barrier and Group are ConstraintLayout helper widgets; they are resolved like any other child
   * and must be present in the layout.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final EffectPlayerView effectBottom;

  @NonNull
  public final EffectPlayerView effectCover;

  @NonNull
  public final EffectPlayerView effectTop;

  @NonNull
  public final BaseFlowLayout flowLayout;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final FrameLayout frameTabs;

  @NonNull
  public final Group groupLayout;

  @NonNull
  public final ConstraintLayout headerLayout;

  /**
   * Unlike the other fields, this holds a binding object for the included header, created by
   * LayoutHeaderBinding.bind from the included root view; the header's children are reached
   * through it.
   */
  @NonNull
  public final LayoutHeaderBinding includedLayout;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final UikitAvatarView avatarSmall;

  @NonNull
  public final LinearLayout layoutActionOne;

  @NonNull
  public final LinearLayout layoutStatusOne;

  @NonNull
  public final LinearLayout layoutStatusTwo;

  @NonNull
  public final LinearLayout layoutTagOne;

  @NonNull
  public final LinearLayout layoutTagTwo;

  /**
   * Same object as rootView; it is never looked up by id, so no lookup can fail for it.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final StateLinearLayout stateLayout;

  @NonNull
  public final Space spaceView;

  @NonNull
  public final TextView textCount;

  @NonNull
  public final TextView textDesc;

  @NonNull
  public final TextView textLabel;

  @NonNull
  public final TextView textTabFour;

  @NonNull
  public final TextView textTabOne;

  @NonNull
  public final TextView textTabThree;

  @NonNull
  public final TextView textTabTwo;

  @NonNull
  public final TextView textSubtitle;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final ImageView imageFollow;

  @NonNull
  public final ImageView imageMore;

  @NonNull
  public final ImageView imageSearch;

  @NonNull
  public final ImageView imageShare;

  @NonNull
  public final View viewFooterOne;

  @NonNull
  public final View viewFooterThree;

  @NonNull
  public final View viewFooterTwo;

  @NonNull
  public final UiKitViewPager2TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Parameters follow the lookup order in bind, not the field declaration order. Many share a
   * type, such as the six ImageView arguments and the many TextView arguments, so a call that
   * swaps two of them compiles and silently binds the wrong views.
   */
  public ToolbarLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull View appBarDivider, @NonNull UikitAvatarView avatarView, @NonNull Barrier barrier,
      @NonNull ConstraintLayout bottomLayout, @NonNull ConstraintLayout contentLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull FrameLayout frameContainer,
      @NonNull Group groupLayout, @NonNull View dividerView, @NonNull ImageView imageBack,
      @NonNull ImageView imageClose, @NonNull ImageView imageFollow, @NonNull ImageView imageMore,
      @NonNull ImageView imageSearch, @NonNull ImageView imageShare,
      @NonNull ConstraintLayout headerLayout, @NonNull EffectPlayerView effectBottom,
      @NonNull EffectPlayerView effectCover, @NonNull UikitAvatarView avatarSmall,
      @NonNull LinearLayout layoutActionOne, @NonNull LinearLayout layoutStatusOne,
      @NonNull StateLinearLayout stateLayout, @NonNull LinearLayout layoutStatusTwo,
      @NonNull LinearLayout layoutTagOne, @NonNull LinearLayout layoutTagTwo,
      @NonNull ConstraintLayout rootLayout, @NonNull EffectPlayerView effectTop,
      @NonNull BaseFlowLayout flowLayout, @NonNull FrameLayout frameTabs,
      @NonNull UiKitViewPager2TabLayout tabLayout, @NonNull ViewPager2 viewPager,
      @NonNull Space spaceView, @NonNull TextView textCount, @NonNull TextView textDesc,
      @NonNull TextView textLabel, @NonNull TextView textTabFour, @NonNull TextView textTabOne,
      @NonNull ConstraintLayout infoLayout, @NonNull Toolbar toolbar,
      @NonNull TextView textTabThree, @NonNull TextView textTabTwo, @NonNull TextView textSubtitle,
      @NonNull TextView textTitle, @NonNull LayoutHeaderBinding includedLayout,
      @NonNull View viewFooterOne, @NonNull View viewFooterTwo, @NonNull View viewFooterThree) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.appBarDivider = appBarDivider;
    this.avatarView = avatarView;
    this.barrier = barrier;
    this.bottomLayout = bottomLayout;
    this.contentLayout = contentLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.frameContainer = frameContainer;
    this.groupLayout = groupLayout;
    this.dividerView = dividerView;
    this.imageBack = imageBack;
    this.imageClose = imageClose;
    this.imageFollow = imageFollow;
    this.imageMore = imageMore;
    this.imageSearch = imageSearch;
    this.imageShare = imageShare;
    this.headerLayout = headerLayout;
    this.effectBottom = effectBottom;
    this.effectCover = effectCover;
    this.avatarSmall = avatarSmall;
    this.layoutActionOne = layoutActionOne;
    this.layoutStatusOne = layoutStatusOne;
    this.stateLayout = stateLayout;
    this.layoutStatusTwo = layoutStatusTwo;
    this.layoutTagOne = layoutTagOne;
    this.layoutTagTwo = layoutTagTwo;
    this.rootLayout = rootLayout;
    this.effectTop = effectTop;
    this.flowLayout = flowLayout;
    this.frameTabs = frameTabs;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.spaceView = spaceView;
    this.textCount = textCount;
    this.textDesc = textDesc;
    this.textLabel = textLabel;
    this.textTabFour = textTabFour;
    this.textTabOne = textTabOne;
    this.infoLayout = infoLayout;
    this.toolbar = toolbar;
    this.textTabThree = textTabThree;
    this.textTabTwo = textTabTwo;
    this.textSubtitle = textSubtitle;
    this.textTitle = textTitle;
    this.includedLayout = includedLayout;
    this.viewFooterOne = viewFooterOne;
    this.viewFooterTwo = viewFooterTwo;
    this.viewFooterThree = viewFooterThree;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload for a root with no parent: passing null with attachToParent false skips
    // the addView call, so the null parent is never used.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in the inflater call; when attachToParent is true the view is
    // added afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.toolbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump to the error path with a single break; id
    // always holds the id of the lookup just attempted.
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById searches the descendants of rootView, not rootView itself. The generic
      // result is cast on assignment, so a view of a different class from the one declared here
      // raises ClassCastException rather than reaching the null check.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.appBarDivider;
      View appBarDivider = ViewBindings.findChildViewById(rootView, id);
      if (appBarDivider == null) {
        break missingId;
      }

      id = R.id.avatarView;
      UikitAvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.frameContainer;
      // frameContainer and frameTabs are FrameLayout slots; this class checks only that they are
      // present and of that type and places nothing in them.
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.groupLayout;
      Group groupLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupLayout == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.imageBack;
      ImageView imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.imageClose;
      ImageView imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.imageFollow;
      ImageView imageFollow = ViewBindings.findChildViewById(rootView, id);
      if (imageFollow == null) {
        break missingId;
      }

      id = R.id.imageMore;
      ImageView imageMore = ViewBindings.findChildViewById(rootView, id);
      if (imageMore == null) {
        break missingId;
      }

      id = R.id.imageSearch;
      ImageView imageSearch = ViewBindings.findChildViewById(rootView, id);
      if (imageSearch == null) {
        break missingId;
      }

      id = R.id.imageShare;
      ImageView imageShare = ViewBindings.findChildViewById(rootView, id);
      if (imageShare == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.effectBottom;
      EffectPlayerView effectBottom = ViewBindings.findChildViewById(rootView, id);
      if (effectBottom == null) {
        break missingId;
      }

      id = R.id.effectCover;
      EffectPlayerView effectCover = ViewBindings.findChildViewById(rootView, id);
      if (effectCover == null) {
        break missingId;
      }

      id = R.id.avatarSmall;
      UikitAvatarView avatarSmall = ViewBindings.findChildViewById(rootView, id);
      if (avatarSmall == null) {
        break missingId;
      }

      id = R.id.layoutActionOne;
      LinearLayout layoutActionOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutActionOne == null) {
        break missingId;
      }

      id = R.id.layoutStatusOne;
      LinearLayout layoutStatusOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatusOne == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      // StateLinearLayout is checked between the LinearLayout lookups; the order only decides
      // which id is reported when several are missing.
      StateLinearLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.layoutStatusTwo;
      LinearLayout layoutStatusTwo = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatusTwo == null) {
        break missingId;
      }

      id = R.id.layoutTagOne;
      LinearLayout layoutTagOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutTagOne == null) {
        break missingId;
      }

      id = R.id.layoutTagTwo;
      LinearLayout layoutTagTwo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTagTwo == null) {
        break missingId;
      }

      // The root view is also exposed as its own field
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Lookups resume after the root cast above. That cast runs only once all earlier lookups
      // have succeeded, so a root that is not a ConstraintLayout surfaces as ClassCastException at
      // that point.
      id = R.id.effectTop;
      EffectPlayerView effectTop = ViewBindings.findChildViewById(rootView, id);
      if (effectTop == null) {
        break missingId;
      }

      id = R.id.flowLayout;
      BaseFlowLayout flowLayout = ViewBindings.findChildViewById(rootView, id);
      if (flowLayout == null) {
        break missingId;
      }

      id = R.id.frameTabs;
      FrameLayout frameTabs = ViewBindings.findChildViewById(rootView, id);
      if (frameTabs == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      // tabLayout and viewPager are bound as separate views; this class does not connect them to
      // each other.
      UiKitViewPager2TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.spaceView;
      // Space draws nothing, yet its id must still be present or binding aborts.
      Space spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.textCount;
      TextView textCount = ViewBindings.findChildViewById(rootView, id);
      if (textCount == null) {
        break missingId;
      }

      id = R.id.textDesc;
      TextView textDesc = ViewBindings.findChildViewById(rootView, id);
      if (textDesc == null) {
        break missingId;
      }

      id = R.id.textLabel;
      TextView textLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLabel == null) {
        break missingId;
      }

      id = R.id.textTabFour;
      TextView textTabFour = ViewBindings.findChildViewById(rootView, id);
      if (textTabFour == null) {
        break missingId;
      }

      id = R.id.textTabOne;
      TextView textTabOne = ViewBindings.findChildViewById(rootView, id);
      if (textTabOne == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The androidx.appcompat Toolbar is resolved like any other view; this class does not
      // install it as an action bar.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.textTabThree;
      TextView textTabThree = ViewBindings.findChildViewById(rootView, id);
      if (textTabThree == null) {
        break missingId;
      }

      id = R.id.textTabTwo;
      TextView textTabTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTabTwo == null) {
        break missingId;
      }

      id = R.id.textSubtitle;
      TextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitle == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.includedLayout;
      // Found as a plain View so that the header's own holder can be built from it next; a null
      // here reports includedLayout as the missing id.
      View includedLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedLayout == null) {
        break missingId;
      }
      // Wraps the included root in a LayoutHeaderBinding, which is what the includedLayout field
      // stores; any exception thrown by that bind propagates out of this method before the footer
      // views are checked.
      LayoutHeaderBinding binding_includedLayout = LayoutHeaderBinding.bind(includedLayout);

      id = R.id.viewFooterOne;
      View viewFooterOne = ViewBindings.findChildViewById(rootView, id);
      if (viewFooterOne == null) {
        break missingId;
      }

      id = R.id.viewFooterTwo;
      View viewFooterTwo = ViewBindings.findChildViewById(rootView, id);
      if (viewFooterTwo == null) {
        break missingId;
      }

      id = R.id.viewFooterThree;
      // The three footer views are checked last, after LayoutHeaderBinding.bind has returned, so a
      // missing footer is reported only when everything before it succeeded.
      View viewFooterThree = ViewBindings.findChildViewById(rootView, id);
      if (viewFooterThree == null) {
        break missingId;
      }

      // Arguments are passed in constructor order; rootLayout appears twice, once as rootView for
      // getRoot and once as its own field.
      return new ToolbarLayoutBinding(rootLayout, appBarLayout, appBarDivider, avatarView,
          barrier, bottomLayout, contentLayout, coordinatorLayout, frameContainer, groupLayout,
          dividerView, imageBack, imageClose, imageFollow, imageMore, imageSearch, imageShare,
          headerLayout, effectBottom, effectCover, avatarSmall, layoutActionOne, layoutStatusOne,
          stateLayout, layoutStatusTwo, layoutTagOne, layoutTagTwo, rootLayout, effectTop,
          flowLayout, frameTabs, tabLayout, viewPager, spaceView, textCount, textDesc, textLabel,
          textTabFour, textTabOne, infoLayout, toolbar, textTabThree, textTabTwo, textSubtitle,
          textTitle, binding_includedLayout, viewFooterOne, viewFooterTwo, viewFooterThree);
    }
    // Reached only through a break, when id still holds the failed lookup's id. For example, if
    // imageSearch is absent, every lookup through imageMore has passed and the message names the
    // imageSearch resource in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
