/*
 * Declares the gift panel binding: forty-six final view references, from the state container and
 * tab strip to the pager, plus two static factories for the gift_panel layout. The constructor
 * hands the component, root and local field count to F2.g_2, then stores each view argument in its
 * same-named field. QuadeLioBindingImpl supplies these views from its slot array. inflate passes
 * the value of F2.f_2.d() as the component to inflateWithComponent, which passes the gift_panel
 * layout ID to F2.g_2.p and casts its result.
 */
package gift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.obrovan.core.liveroom.ui.common.LuckyGoldNumberView;
import com.obrovan.core.uikit.view.UikitImageView;
import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;
import com.obrovan.core.uikit.view.stateview.StateRelativeLayout;
import com.obrovan.gift_panel.quadelio.ui.view.LongPressGiftRepeatSendView;

import app.resources.LayoutIds;

public abstract class QuadeLioBinding extends F2.g_2 {

  public final StateConstraintLayout stateContainer;

  public final ConstraintLayout contentLayout;

  public final ConstraintLayout headerLayout;

  public final FragmentContainerView fragmentContainer;

  public final FrameLayout frameTop;

  public final FrameLayout frameBottom;

  public final ConstraintLayout bottomLayout;

  public final ImageView imageIcon;

  public final TextView titleText;

  public final FrameLayout frameOverlay;

  public final StateConstraintLayout stateOverlay;

  public final ImageView imageBadge;

  public final FrameLayout frameLeft;

  public final FrameLayout frameRight;

  public final TextView countText;

  /**
   * Group is a ConstraintLayout helper that applies its visibility to the views it references, so
   * changing one group's visibility changes all of its referenced views together.
   */
  public final Group groupFirst;

  public final Group groupSecond;

  public final Group groupThird;

  public final ImageView imageArrow;

  /**
   * viewDivider and the other fields typed View are held as plain View, so anything beyond View
   * methods needs a cast.
   */
  public final View viewDivider;

  public final View viewPointer;

  public final View viewTail;

  public final ImageView imageGift;

  public final View viewLine;

  public final View viewShadow;

  public final ImageView imageAvatar;

  public final ImageView imageCover;

  /**
   * avatarImage is a UikitImageView taken from a different ID than the plain ImageView imageAvatar
   * above, so the two names refer to different layout entries.
   */
  public final UikitImageView avatarImage;

  public final StateRelativeLayout stateRelative;

  public final ConstraintLayout comboLayout;

  public final LinearLayout linearBar;

  public final LongPressGiftRepeatSendView repeatSendView;

  public final LuckyGoldNumberView luckyNumberView;

  public final ConstraintLayout dockLayout;

  /**
   * In QuadeLioBindingImpl this field receives slot 0, the root, rather than a child listed in the
   * ID table.
   */
  public final ConstraintLayout giftRootLayout;

  public final RecyclerView recyclerList;

  public final TabLayout tabStrip;

  public final TextView labelOne;

  public final TextView labelTwo;

  public final TextView labelThree;

  public final TextView labelFour;

  public final TextView labelFive;

  public final View viewOne;

  public final View viewTwo;

  public final View viewThree;

  public final ViewPager2 pager;

  /**
   * Parameter order is the contract with QuadeLioBindingImpl, which passes slots in this sequence
   * rather than in slot order. No argument is checked for null, and the fields are final, so the
   * views cannot be replaced later.
   */
  public QuadeLioBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StateConstraintLayout stateContainer, ConstraintLayout contentLayout,
      ConstraintLayout headerLayout, FragmentContainerView fragmentContainer,
      FrameLayout frameTop, FrameLayout frameBottom, ConstraintLayout bottomLayout,
      ImageView imageIcon, TextView titleText, FrameLayout frameOverlay,
      StateConstraintLayout stateOverlay, ImageView imageBadge, FrameLayout frameLeft,
      FrameLayout frameRight, TextView countText, Group groupFirst, Group groupSecond,
      Group groupThird, ImageView imageArrow, View viewDivider, View viewPointer, View viewTail,
      ImageView imageGift, View viewLine, View viewShadow, ImageView imageAvatar,
      ImageView imageCover, UikitImageView avatarImage, StateRelativeLayout stateRelative,
      ConstraintLayout comboLayout, LinearLayout linearBar,
      LongPressGiftRepeatSendView repeatSendView, LuckyGoldNumberView luckyNumberView,
      ConstraintLayout dockLayout, ConstraintLayout giftRootLayout, RecyclerView recyclerList,
      TabLayout tabStrip, TextView labelOne, TextView labelTwo, TextView labelThree,
      TextView labelFour, TextView labelFive, View viewOne, View viewTwo, View viewThree,
      ViewPager2 pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.stateContainer = stateContainer;
    this.contentLayout = contentLayout;
    this.headerLayout = headerLayout;
    this.fragmentContainer = fragmentContainer;
    this.frameTop = frameTop;
    this.frameBottom = frameBottom;
    this.bottomLayout = bottomLayout;
    this.imageIcon = imageIcon;
    this.titleText = titleText;
    this.frameOverlay = frameOverlay;
    this.stateOverlay = stateOverlay;
    this.imageBadge = imageBadge;
    this.frameLeft = frameLeft;
    this.frameRight = frameRight;
    this.countText = countText;
    this.groupFirst = groupFirst;
    this.groupSecond = groupSecond;
    this.groupThird = groupThird;
    this.imageArrow = imageArrow;
    this.viewDivider = viewDivider;
    this.viewPointer = viewPointer;
    this.viewTail = viewTail;
    this.imageGift = imageGift;
    this.viewLine = viewLine;
    this.viewShadow = viewShadow;
    this.imageAvatar = imageAvatar;
    this.imageCover = imageCover;
    this.avatarImage = avatarImage;
    this.stateRelative = stateRelative;
    this.comboLayout = comboLayout;
    this.linearBar = linearBar;
    this.repeatSendView = repeatSendView;
    this.luckyNumberView = luckyNumberView;
    this.dockLayout = dockLayout;
    this.giftRootLayout = giftRootLayout;
    this.recyclerList = recyclerList;
    this.tabStrip = tabStrip;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.viewOne = viewOne;
    this.viewTwo = viewTwo;
    this.viewThree = viewThree;
    this.pager = pager;
  }

  /**
   * Kept alongside inflate(), which supplies the component itself. If the object returned is not a
   * QuadeLioBinding, the cast throws ClassCastException.
   */
  @Deprecated
  public static QuadeLioBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    // The layout is always gift_panel; inflater, root, flag and component are forwarded unchanged.
    return (QuadeLioBinding) F2.g_2.p(inflater, LayoutIds.gift_panel, root, attachToRoot, bindingComponent);
  }

  public static QuadeLioBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // d() is called on every inflate, and both factories reach the same p call.
    return inflateWithComponent(inflater, root, attachToRoot, F2.f_2.d());
  }
}
