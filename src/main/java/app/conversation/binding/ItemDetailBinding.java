/*
 * Declares the seven view fields of the ChatLayouts.item_detail item, which ItemDetailBindingImpl
 * fills positionally. inflate supplies f_2.d() to inflateInternal, which passes the layout id,
 * parent and attach flag to g_2.p and casts the result to this type.
 */
package app.conversation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import F2.f_2;
import F2.g_2;
import app.message.ChatLayouts;

public abstract class ItemDetailBinding extends g_2 {
  public final ConstraintLayout contentLayout;
  
  public final TextView countText;
  
  public final ConstraintLayout headerLayout;
  
  public final ImageView iconImage;
  
  public final TextView subtitleText;
  
  public final TextView timeText;
  
  public final TextView titleText;
  
  /**
   * After the first three arguments, which go to g_2's constructor, the order is icon, header,
   * content, then title, subtitle, time and count text.
   */
  public ItemDetailBinding(Object paramObject, View paramView, int paramInt, ImageView paramImageView, ConstraintLayout paramConstraintLayout1, ConstraintLayout paramConstraintLayout2, TextView paramTextView1, TextView paramTextView2, TextView paramTextView3, TextView paramTextView4) {
    super(paramObject, paramView, paramInt);
    this.iconImage = paramImageView;
    this.headerLayout = paramConstraintLayout1;
    this.contentLayout = paramConstraintLayout2;
    this.titleText = paramTextView1;
    this.subtitleText = paramTextView2;
    this.timeText = paramTextView3;
    this.countText = paramTextView4;
  }
  
  @Deprecated
  public static ItemDetailBinding inflateInternal(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean, Object paramObject) {
    // If g_2.p produces any other type for this layout, the cast throws ClassCastException.
    return (ItemDetailBinding)g_2.p(paramLayoutInflater, ChatLayouts.item_detail, paramViewGroup, paramBoolean, paramObject);
  }
  
  public static ItemDetailBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean) {
    return inflateInternal(paramLayoutInflater, paramViewGroup, paramBoolean, f_2.d());
  }
}
