/*
 * Declares six view fields, two images and four texts, for the ChatLayouts.item_stats item.
 * inflate passes f_2.d() to inflateInternal, which hands the layout id, parent and attach flag to
 * g_2.p and casts the result to this type.
 */
package app.conversation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import F2.f_2;
import F2.g_2;
import app.message.ChatLayouts;

public abstract class ItemStatsBinding extends g_2 {
  public final ImageView badgeImage;
  
  public final TextView countText;
  
  public final ImageView iconImage;
  
  public final TextView subtitleText;
  
  public final TextView timeText;
  
  public final TextView titleText;
  
  /**
   * After the three arguments for g_2's constructor come icon and badge, then title, subtitle,
   * time and count text. The implementation supplies them from slots 1, 2, 6, 4, 5 and 3.
   */
  public ItemStatsBinding(Object paramObject, View paramView, int paramInt, ImageView paramImageView1, ImageView paramImageView2, TextView paramTextView1, TextView paramTextView2, TextView paramTextView3, TextView paramTextView4) {
    super(paramObject, paramView, paramInt);
    this.iconImage = paramImageView1;
    this.badgeImage = paramImageView2;
    this.titleText = paramTextView1;
    this.subtitleText = paramTextView2;
    this.timeText = paramTextView3;
    this.countText = paramTextView4;
  }
  
  @Deprecated
  public static ItemStatsBinding inflateInternal(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean, Object paramObject) {
    // If g_2.p produces any other type for this layout, the cast throws ClassCastException.
    return (ItemStatsBinding)g_2.p(paramLayoutInflater, ChatLayouts.item_stats, paramViewGroup, paramBoolean, paramObject);
  }
  
  public static ItemStatsBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean) {
    return inflateInternal(paramLayoutInflater, paramViewGroup, paramBoolean, f_2.d());
  }
}
