/*
 * Declares the six views of the ChatLayouts.tab_pager screen: two images, a floating layout, a tab
 * layout, a content layout and a ViewPager2. inflate passes f_2.d() to inflateInternal, which
 * hands the layout id, parent and attach flag to g_2.p and casts the result to this type.
 * TabPagerBindingImpl fills the fields.
 */
package app.conversation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.obrovan.core.uikit.view.UiKitFloatConstraintLayout;
import com.obrovan.core.uikit.view.viewpager2.tablayout.UiKitViewPager2TabLayout;

import F2.f_2;
import F2.g_2;
import app.message.ChatLayouts;

public abstract class TabPagerBinding extends g_2 {
  public final ConstraintLayout contentLayout;
  
  public final UiKitFloatConstraintLayout floatLayout;
  
  public final ImageView iconImage;
  
  public final ImageView logoImage;
  
  public final UiKitViewPager2TabLayout tabLayout;
  
  public final ViewPager2 viewPager;
  
  /**
   * The argument order is icon, logo, float layout, tab layout, content layout, pager. The
   * implementation takes them from slots 2, 3, 6, 4, 1 and 5.
   */
  public TabPagerBinding(Object paramObject, View paramView, int paramInt, ImageView paramImageView1, ImageView paramImageView2, UiKitFloatConstraintLayout paramUiKitFloatConstraintLayout, UiKitViewPager2TabLayout paramUiKitViewPager2TabLayout, ConstraintLayout paramConstraintLayout, ViewPager2 paramViewPager2) {
    super(paramObject, paramView, paramInt);
    this.iconImage = paramImageView1;
    this.logoImage = paramImageView2;
    this.floatLayout = paramUiKitFloatConstraintLayout;
    this.tabLayout = paramUiKitViewPager2TabLayout;
    this.contentLayout = paramConstraintLayout;
    this.viewPager = paramViewPager2;
  }
  
  @Deprecated
  public static TabPagerBinding inflateInternal(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean, Object paramObject) {
    // Any other type produced by g_2.p for this layout fails the cast with ClassCastException.
    return (TabPagerBinding)g_2.p(paramLayoutInflater, ChatLayouts.tab_pager, paramViewGroup, paramBoolean, paramObject);
  }
  
  public static TabPagerBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean) {
    return inflateInternal(paramLayoutInflater, paramViewGroup, paramBoolean, f_2.d());
  }
}
