/*
 * Declares the single iconImage field of the ChatLayouts.item_icon item. inflate passes f_2.d() to
 * inflateInternal, which hands the layout to g_2.p and casts the result to this type.
 */
package app.conversation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import F2.f_2;
import F2.g_2;
import app.message.ChatLayouts;

public abstract class ItemIconBinding extends g_2 {
  public final ImageView iconImage;
  
  /**
   * The first three arguments go unchanged to g_2's constructor; only the image is kept here.
   */
  public ItemIconBinding(Object paramObject, View paramView, int paramInt, ImageView paramImageView) {
    super(paramObject, paramView, paramInt);
    this.iconImage = paramImageView;
  }
  
  @Deprecated
  public static ItemIconBinding inflateInternal(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean, Object paramObject) {
    return (ItemIconBinding)g_2.p(paramLayoutInflater, ChatLayouts.item_icon, paramViewGroup, paramBoolean, paramObject);
  }
  
  public static ItemIconBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean) {
    return inflateInternal(paramLayoutInflater, paramViewGroup, paramBoolean, f_2.d());
  }
}
