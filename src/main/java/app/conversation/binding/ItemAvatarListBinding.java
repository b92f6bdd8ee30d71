/*
 * Declares the fourteen view fields of the ChatLayouts.item_avatar_list item and the static entry
 * points that create it. inflate passes f_2.d() to inflateInternal, which hands the layout id,
 * parent and attach flag to g_2.p and casts the result to this type. ItemAvatarListBindingImpl
 * fills the fields through the constructor, and each field is final and assigned once.
 */
package app.conversation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obrovan.core.uikit.emoji.view.UiKitEmojiconTextView;
import com.obrovan.core.uikit.view.avatar.UikitAvatarView;

import F2.f_2;
import F2.g_2;
import app.message.ChatLayouts;

public abstract class ItemAvatarListBinding extends g_2 {
  public final UikitAvatarView avatarView;
  
  public final TextView ageText;
  
  public final TextView cityText;
  
  public final ConstraintLayout footerLayout;
  
  public final UiKitEmojiconTextView emojiText;
  
  public final ConstraintLayout headerLayout;
  
  public final ImageView imageFirst;
  
  public final ImageView imageSecond;
  
  public final TextView nameText;
  
  public final RecyclerView recyclerView;
  
  public final Space spacer;
  
  public final TextView statusText;
  
  public final TextView timeText;
  
  public final LinearLayout tagsLayout;
  
  /**
   * Parameters are positional. The first three go unchanged to g_2's constructor. Then come
   * avatar, first and second image, the LinearLayout, header and footer ConstraintLayouts, list
   * and space. The text views follow in the order name, age, emoji, city, time, status, so a
   * caller must supply views in exactly this sequence.
   */
  public ItemAvatarListBinding(Object paramObject, View paramView, int paramInt, UikitAvatarView paramUikitAvatarView, ImageView paramImageView1, ImageView paramImageView2, LinearLayout paramLinearLayout, ConstraintLayout paramConstraintLayout1, ConstraintLayout paramConstraintLayout2, RecyclerView paramRecyclerView, Space paramSpace, TextView paramTextView1, TextView paramTextView2, UiKitEmojiconTextView paramUiKitEmojiconTextView, TextView paramTextView3, TextView paramTextView4, TextView paramTextView5) {
    super(paramObject, paramView, paramInt);
    this.avatarView = paramUikitAvatarView;
    this.imageFirst = paramImageView1;
    this.imageSecond = paramImageView2;
    this.tagsLayout = paramLinearLayout;
    this.headerLayout = paramConstraintLayout1;
    this.footerLayout = paramConstraintLayout2;
    this.recyclerView = paramRecyclerView;
    this.spacer = paramSpace;
    this.nameText = paramTextView1;
    this.ageText = paramTextView2;
    this.emojiText = paramUiKitEmojiconTextView;
    this.cityText = paramTextView3;
    this.timeText = paramTextView4;
    this.statusText = paramTextView5;
  }
  
  @Deprecated
  public static ItemAvatarListBinding inflateInternal(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean, Object paramObject) {
    // The cast requires g_2.p to produce an ItemAvatarListBinding for this layout; any other type
    // throws ClassCastException.
    return (ItemAvatarListBinding)g_2.p(paramLayoutInflater, ChatLayouts.item_avatar_list, paramViewGroup, paramBoolean, paramObject);
  }
  
  public static ItemAvatarListBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean) {
    // The only difference from inflateInternal is the fourth argument, which is fixed to f_2.d().
    return inflateInternal(paramLayoutInflater, paramViewGroup, paramBoolean, f_2.d());
  }
}
