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
 * Data binding base for the room member layout. It only holds views, with no variables. Unlike the
 * view binding bind methods, nothing here checks for missing views.
 */
public abstract class RoomMemberBinding extends ViewDataBinding {
  public final FlexboxLayout flexboxLayout;

  public final UikitAvatarView avatarView;

  public final InterceptEventConstraintLayout interceptLayout;

  public final ConstraintLayout container;

  public final InterceptEventConstraintLayout cont;

  public final ConstraintLayout contentLayout;

  public final EffectPlayerView effectBottom;

  public final EffectPlayerView effectLeft;

  public final Group effectTagGroup;

  public final ImageView firstImageView;

  public final ImageView secondImageView;

  public final FlexboxLayout secondFlexboxLayout;

  public final EffectPlayerView thirdEffectView;

  public final EffectPlayerView fourthEffectView;

  public final ImageView thirdImageView;

  public final ImageView fourthImageView;

  public final ImageView fifthImageView;

  /**
   * Binding of the included footer layout. It is null when the slot for the include view is empty.
   */
  public final ContentFooterBinding include;

  public final RelativeLayout itemHeader;

  public final LinearLayout llItemAction;

  public final LinearLayout llItemInfo;

  public final RelativeLayout innerRelativeLayout;

  public final FrameLayout rlItemBottom;

  public final LinearLayout thirdLinearLayout;

  public final UikitAvatarView tvHeaderIcon;

  public final StateTextView tvItemContent;

  public final StateTextView tvItemSubContent;

  public final TextView tvItemTime;

  public final RecyclerView firstRecyclerView;

  public final RecyclerView secondRecyclerView;

  public final RecyclerView thirdRecyclerView;

  public final TextView firstTextView;

  public final TextView secondTextView;

  public final TextView thirdTextView;

  public final TextView fourthTextView;

  public final TextView fifthTextView;

  public final ComposeView composeView;

  public final TextView sixthTextView;

  public final View firstView;

  public final View secondView;

  public final View thirdView;

  public final View fourthView;

  public final View fifthView;

  public final RelativeLayout rootLayout;

  /**
   * Parameter order must match the argument order in RoomMemberBindingImpl, which maps each array
   * slot to one parameter. _localFieldCount is the number of observed fields, and
   * RoomMemberBindingImpl passes 0.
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
    // Must run first. The view fields are then assigned exactly as passed, null included.
    super(_bindingComponent, _root, _localFieldCount);
    this.flexboxLayout = flexboxLayout;
    this.avatarView = avatarView;
    this.interceptLayout = interceptLayout;
    this.container = container;
    this.cont = cont;
    this.contentLayout = contentLayout;
    this.effectBottom = effectBottom;
    this.effectLeft = effectLeft;
    this.effectTagGroup = effectTagGroup;
    this.firstImageView = firstImageView;
    this.secondImageView = secondImageView;
    this.secondFlexboxLayout = secondFlexboxLayout;
    this.thirdEffectView = thirdEffectView;
    this.fourthEffectView = fourthEffectView;
    this.thirdImageView = thirdImageView;
    this.fourthImageView = fourthImageView;
    this.fifthImageView = fifthImageView;
    this.include = include;
    this.itemHeader = itemHeader;
    this.llItemAction = llItemAction;
    this.llItemInfo = llItemInfo;
    this.innerRelativeLayout = innerRelativeLayout;
    this.rlItemBottom = rlItemBottom;
    this.thirdLinearLayout = thirdLinearLayout;
    this.tvHeaderIcon = tvHeaderIcon;
    this.tvItemContent = tvItemContent;
    this.tvItemSubContent = tvItemSubContent;
    this.tvItemTime = tvItemTime;
    this.firstRecyclerView = firstRecyclerView;
    this.secondRecyclerView = secondRecyclerView;
    this.thirdRecyclerView = thirdRecyclerView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
    this.fifthTextView = fifthTextView;
    this.composeView = composeView;
    this.sixthTextView = sixthTextView;
    this.firstView = firstView;
    this.secondView = secondView;
    this.thirdView = thirdView;
    this.fourthView = fourthView;
    this.fifthView = fifthView;
    this.rootLayout = rootLayout;
  }

  /**
   * Uses whatever component DataBindingUtil holds as the default, which may be null.
   */
  public static RoomMemberBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Unlike the view bindings, attaching to the parent is done by the inflater here, through
   * inflateInternal.
   */
  @Deprecated
  public static RoomMemberBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    return ViewDataBinding.inflateInternal(inflater, LayoutIds.roomMember, parent, attachToParent, component);
  }
}
