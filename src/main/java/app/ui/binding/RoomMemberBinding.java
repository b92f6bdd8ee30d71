/*
 * Declares the abstract data binding for the room member layout. It holds final references to
 * every view and to the nested footer binding. The constructor takes the views positionally and
 * assigns them to fields whose names often differ from the parameter names. RoomMemberBindingImpl
 * supplies those views from its bindings array. inflate delegates to
 * ViewDataBinding.inflateInternal with LayoutIds.roomMember, using the default component unless
 * one is given. The framework then creates the concrete subclass.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import databinding.DataBindingUtil;
import databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.obrovan.core.effect.view.view.EffectPlayerView;
import com.obrovan.core.liveroom.ui.weidget.InterceptEventConstraintLayout;
import com.obrovan.core.uikit.view.avatar.UikitAvatarView;
import com.obrovan.core.uikit.view.stateview.StateTextView;

import app.resources.LayoutIds;

/**
 * Abstract, so instances come from inflateInternal or the concrete subclass rather than from
 * direct construction.
 */
public abstract class RoomMemberBinding extends ViewDataBinding {
  public final FlexboxLayout badgesLayout;

  public final UikitAvatarView avatarView;

  public final InterceptEventConstraintLayout interceptLayout;

  public final ConstraintLayout container;

  public final InterceptEventConstraintLayout bottomInterceptLayout;

  public final ConstraintLayout contentLayout;

  public final EffectPlayerView bottomEffectView;

  /**
   * Filled from the effectLeft parameter, despite the field name.
   */
  public final EffectPlayerView bottomLayout;

  public final Group effectGroup;

  public final ImageView friendsIcon;

  public final ImageView leftDivider;

  public final FlexboxLayout activityMedalLayout;

  public final EffectPlayerView rightEffectView;

  public final EffectPlayerView topEffectView;

  public final ImageView rightDivider;

  public final ImageView fourthImageView;

  public final ImageView fifthImageView;

  /**
   * Binding for an included layout. The subclass passes null when no view occupies the footer
   * slot, so callers must allow for null.
   */
  public final ContentFooterBinding footerBinding;

  public final RelativeLayout headerLayout;

  public final LinearLayout actionsLayout;

  public final LinearLayout infoLayout;

  public final RelativeLayout innerRelativeLayout;

  public final FrameLayout frameLayout;

  public final LinearLayout thirdLinearLayout;

  public final UikitAvatarView smallAvatarView;

  public final StateTextView tagsLayout;

  public final StateTextView countText;

  public final TextView timeText;

  public final RecyclerView gridView;

  public final RecyclerView listView;

  public final RecyclerView tagsView;

  public final TextView genderText;

  public final TextView ageText;

  public final TextView blockButton;

  public final TextView fourthTextView;

  public final TextView fifthTextView;

  public final ComposeView composeView;

  public final TextView sixthTextView;

  public final View topDivider;

  public final View bottomDivider;

  public final View sideLayout;

  public final View endButton;

  public final View fifthView;

  public final RelativeLayout rootLayout;

  /**
   * Arguments are positional. Parameter names often differ from field names: cont fills
   * bottomInterceptLayout, effectLeft fills bottomLayout, firstTextView fills genderText and
   * thirdTextView fills blockButton. When adding or reordering a view, keep this list, the
   * assignments and the subclass's bindings indexes in the same order.
   */
  public RoomMemberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FlexboxLayout flexboxLayout, UikitAvatarView avatarView,
      InterceptEventConstraintLayout interceptLayout, ConstraintLayout container,
      InterceptEventConstraintLayout cont, ConstraintLayout contentLayout,
      EffectPlayerView effectBottom, EffectPlayerView effectLeft, Group effectTagGroup,
      ImageView firstImageView, ImageView secondImageView, FlexboxLayout secondFlexboxLayout,
      EffectPlayerView thirdEffectView, EffectPlayerView fourthEffectView,
      ImageView thirdImageView, ImageView fourthImageView, ImageView fifthImageView,
      ContentFooterBinding include, RelativeLayout itemHeader, LinearLayout llItemAction,
      LinearLayout llItemInfo, RelativeLayout innerRelativeLayout, FrameLayout rlItemBottom,
      LinearLayout thirdLinearLayout, UikitAvatarView tvHeaderIcon,
      StateTextView tvItemContent, StateTextView tvItemSubContent, TextView tvItemTime,
      RecyclerView firstRecyclerView, RecyclerView secondRecyclerView,
      RecyclerView thirdRecyclerView, TextView firstTextView, TextView secondTextView,
      TextView thirdTextView, TextView fourthTextView, TextView fifthTextView,
      ComposeView composeView, TextView sixthTextView, View firstView, View secondView,
      View thirdView, View fourthView, View fifthView, RelativeLayout rootLayout) {
    // Forwards the component, the root view and the count of observed local fields to the data
    // binding base before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.badgesLayout = flexboxLayout;
    this.avatarView = avatarView;
    this.interceptLayout = interceptLayout;
    this.container = container;
    this.bottomInterceptLayout = cont;
    this.contentLayout = contentLayout;
    this.bottomEffectView = effectBottom;
    this.bottomLayout = effectLeft;
    this.effectGroup = effectTagGroup;
    this.friendsIcon = firstImageView;
    this.leftDivider = secondImageView;
    this.activityMedalLayout = secondFlexboxLayout;
    this.rightEffectView = thirdEffectView;
    this.topEffectView = fourthEffectView;
    this.rightDivider = thirdImageView;
    this.fourthImageView = fourthImageView;
    this.fifthImageView = fifthImageView;
    // Stores the footer binding as given, with no null check.
    this.footerBinding = include;
    this.headerLayout = itemHeader;
    this.actionsLayout = llItemAction;
    this.infoLayout = llItemInfo;
    this.innerRelativeLayout = innerRelativeLayout;
    this.frameLayout = rlItemBottom;
    this.thirdLinearLayout = thirdLinearLayout;
    this.smallAvatarView = tvHeaderIcon;
    this.tagsLayout = tvItemContent;
    this.countText = tvItemSubContent;
    this.timeText = tvItemTime;
    this.gridView = firstRecyclerView;
    this.listView = secondRecyclerView;
    this.tagsView = thirdRecyclerView;
    // Generic parameter names map to specific fields here, so a maintainer should trace the
    // position, not the name.
    this.genderText = firstTextView;
    this.ageText = secondTextView;
    this.blockButton = thirdTextView;
    this.fourthTextView = fourthTextView;
    this.fifthTextView = fifthTextView;
    this.composeView = composeView;
    this.sixthTextView = sixthTextView;
    this.topDivider = firstView;
    this.bottomDivider = secondView;
    this.sideLayout = thirdView;
    this.endButton = fourthView;
    this.fifthView = fifthView;
    // rootLayout holds the inflated root; the subclass fills it from slot 0 of its bindings array.
    this.rootLayout = rootLayout;
  }

  public static RoomMemberBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Uses the process-wide default binding component, so most callers need not pass one.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomMemberBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    // inflateInternal inflates LayoutIds.roomMember, honours attachToParent itself, and returns
    // the generated binding for that layout.
    return ViewDataBinding.inflateInternal(inflater, LayoutIds.roomMember, parent, attachToParent, component);
  }
}
