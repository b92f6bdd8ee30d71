/*
 * Holds the root and eight child views of the ChatLayouts.clip_panel layout. inflate creates that
 * layout, adds it to the parent if asked, and hands it to bind. bind checks each child id in a
 * fixed order and stops at the first one whose lookup yields null, throwing a NullPointerException
 * that names that id. Otherwise it builds the binding around the root cast to ConstraintLayout,
 * which getRoot returns. Every field is final and set only by the constructor, so a binding keeps
 * the same views for its whole life.
 */
package app.conversation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixradex.feature.foundation.widget.ClipConstraintLayout;

import E3.a_2;
import E3.b_2;
import res.ChatIds;
import res.ChatLayouts;

public final class ClipLayoutBinding implements a_2 {
  public final ImageView avatarImage;
  
  public final ImageView closeImage;
  
  public final ClipConstraintLayout clipLayout;
  
  public final View dividerView;
  
  public final ConstraintLayout footerLayout;
  
  public final ConstraintLayout headerLayout;
  
  public final ConstraintLayout rootView;
  
  public final TextView subtitleText;
  
  public final TextView titleText;
  
  /**
   * Arguments arrive in the order root, header, clip, footer, avatar, close, title, subtitle,
   * divider, and bind passes them in exactly that order. Swapping two parameters of the same type
   * would silently swap fields such as titleText and subtitleText.
   */
  public ClipLayoutBinding(ConstraintLayout paramConstraintLayout1, ConstraintLayout paramConstraintLayout2, ClipConstraintLayout paramClipConstraintLayout, ConstraintLayout paramConstraintLayout3, ImageView paramImageView1, ImageView paramImageView2, TextView paramTextView1, TextView paramTextView2, View paramView) {
    this.rootView = paramConstraintLayout1;
    this.headerLayout = paramConstraintLayout2;
    this.clipLayout = paramClipConstraintLayout;
    this.footerLayout = paramConstraintLayout3;
    this.avatarImage = paramImageView1;
    this.closeImage = paramImageView2;
    this.titleText = paramTextView1;
    this.subtitleText = paramTextView2;
    this.dividerView = paramView;
  }
  
  public static ClipLayoutBinding bind(View paramView) {
    String str;
    // i is reassigned just before each lookup, so a failed check falls through to the throw with
    // the id that failed. For example, if header, clip and footer are found but clip_avatar gives
    // null, i holds ChatIds.clip_avatar and the message names that resource.
    int i = ChatIds.clip_header;
    ConstraintLayout constraintLayout2 = (ConstraintLayout)b_2.a(paramView, i);
    if (constraintLayout2 != null) {
      i = ChatIds.clip_layout;
      ClipConstraintLayout clipConstraintLayout = (ClipConstraintLayout)b_2.a(paramView, i);
      if (clipConstraintLayout != null) {
        i = ChatIds.clip_footer;
        ConstraintLayout constraintLayout1 = (ConstraintLayout)b_2.a(paramView, i);
        if (constraintLayout1 != null) {
          i = ChatIds.clip_avatar;
          ImageView imageView2 = (ImageView)b_2.a(paramView, i);
          if (imageView2 != null) {
            i = ChatIds.clip_close;
            ImageView imageView1 = (ImageView)b_2.a(paramView, i);
            if (imageView1 != null) {
              i = ChatIds.clip_title;
              TextView textView2 = (TextView)b_2.a(paramView, i);
              if (textView2 != null) {
                i = ChatIds.clip_subtitle;
                TextView textView1 = (TextView)b_2.a(paramView, i);
                if (textView1 != null) {
                  i = ChatIds.clip_divider;
                  View view = b_2.a(paramView, i);
                  // The root is cast to ConstraintLayout only once all eight children are
                  // non-null. A root of any other type throws ClassCastException here.
                  if (view != null)
                    return new ClipLayoutBinding((ConstraintLayout)paramView, constraintLayout2, clipConstraintLayout, constraintLayout1, imageView2, imageView1, textView2, textView1, view); 
                } 
              } 
            } 
          } 
        } 
      } 
    } 
    // getResourceName turns the numeric id into its full resource name for the message. If these
    // resources do not know the id, it throws Resources.NotFoundException instead.
    str = paramView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(str));
  }
  
  public static ClipLayoutBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean) {
    // Passing the parent with attachToRoot false lets the inflater take layout params from the
    // parent, while attaching is left to the explicit addView below. With a true flag, a null
    // parent fails at addView, and the view is already attached before bind checks its children.
    View view = paramLayoutInflater.inflate(ChatLayouts.clip_panel, paramViewGroup, false);
    if (paramBoolean)
      paramViewGroup.addView(view); 
    return bind(view);
  }
  
  @Override
  public ConstraintLayout getRoot() {
    return this.rootView;
  }
}
