/*
 * Abstract base for the main view data binding, holding nine required view references that a
 * subclass passes in through the constructor. The constructor forwards the component, root and
 * local field count to g_2, then stores the views. Both static inflate methods go through p with
 * the mainView layout, and the shorter one supplies f_2.d() as the component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewpager2.widget.ViewPager2;

import com.obrovan.core.uikit.view.UiKitTipView;
import com.obrovan.core.uikit.view.viewpager2.tablayout.UiKitViewPager2TabLayout;

import F2.f_2;
import F2.g_2;

import app.main.RecommendLayouts;

public abstract class MainViewBinding extends g_2 {
   @NonNull
   public final Barrier barrier;

   @NonNull
   public final FrameLayout frameOne;

   @NonNull
   public final FrameLayout frameTwo;

   @NonNull
   public final ImageView imageView;

   @NonNull
   public final LinearLayout linearContainer;

   @NonNull
   public final ViewPager2 pager;

   @NonNull
   public final UiKitViewPager2TabLayout tabLayout;

   @NonNull
   public final UiKitTipView tipView;

   @NonNull
   public final Space spacer;

   /**
    * Views arrive in the order barrier, linearContainer, frameOne, frameTwo, imageView, tipView,
    * tabLayout, pager, spacer. A subclass must keep exactly this order, since some share a type,
    * such as the two FrameLayouts, and a swap would still compile.
    */
   public MainViewBinding(@Nullable final Object _bindingComponent, @NonNull final View _root,
           final int _localFieldCount, @NonNull final Barrier barrier,
           @NonNull final LinearLayout linearContainer, @NonNull final FrameLayout frameOne,
           @NonNull final FrameLayout frameTwo, @NonNull final ImageView imageView,
           @NonNull final UiKitTipView tipView,
           @NonNull final UiKitViewPager2TabLayout tabLayout, @NonNull final ViewPager2 pager,
           @NonNull final Space spacer) {
      super(_bindingComponent, _root, _localFieldCount);
      this.barrier = barrier;
      this.linearContainer = linearContainer;
      this.frameOne = frameOne;
      this.frameTwo = frameTwo;
      this.imageView = imageView;
      this.tipView = tipView;
      this.tabLayout = tabLayout;
      this.pager = pager;
      this.spacer = spacer;
   }

   @NonNull
   public static MainViewBinding inflate(@NonNull final LayoutInflater inflater,
           @Nullable final ViewGroup root, final boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, f_2.d());
   }

   @Deprecated
   @NonNull
   public static MainViewBinding inflate(@NonNull final LayoutInflater inflater,
           @Nullable final ViewGroup root, final boolean attachToRoot,
           @Nullable final Object component) {
      // Whatever p returns is cast to MainViewBinding, so a result of another type throws
      // ClassCastException here.
      return (MainViewBinding) p(inflater, RecommendLayouts.mainView, root, attachToRoot, component);
   }
}
