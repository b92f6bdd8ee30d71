/*
 * Binds the ChatLayouts.frame_container layout. inflate creates it, adds it to the parent if
 * asked, and passes it to bind. bind requires one child with id content_frame and wraps it
 * together with the root cast to ConstraintLayout. A missing child raises NullPointerException
 * naming the id's resource, and getRoot returns the root.
 */
package app.conversation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import E3.a_2;
import E3.b_2;
import res.ChatIds;
import app.message.ChatLayouts;

public final class FrameContainerBinding implements a_2 {
  public final ConstraintLayout rootLayout;
  
  public final FrameLayout contentFrame;
  
  public FrameContainerBinding(ConstraintLayout constraintLayout, FrameLayout paramFrameLayout) {
    this.rootLayout = constraintLayout;
    this.contentFrame = paramFrameLayout;
  }
  
  public static FrameContainerBinding bind(View paramView) {
    String str;
    int i = ChatIds.content_frame;
    // A null result skips the constructor and ends in the throw below, with i still holding
    // ChatIds.content_frame.
    FrameLayout frameLayout = (FrameLayout)b_2.a(paramView, i);
    if (frameLayout != null)
      return new FrameContainerBinding((ConstraintLayout)paramView, frameLayout); 
    str = paramView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(str));
  }
  
  public static FrameContainerBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean) {
    // The parent supplies layout params, but attaching waits for the flag check, so a true flag
    // with a null parent fails at addView.
    View view = paramLayoutInflater.inflate(ChatLayouts.frame_container, paramViewGroup, false);
    if (paramBoolean)
      paramViewGroup.addView(view); 
    return bind(view);
  }
  
  @Override
  public ConstraintLayout getRoot() {
    return this.rootLayout;
  }
}
