/*
 * Provides typed access to the chat float layout. inflate inflates LayoutIds.chatFloat unattached,
 * adds it to the parent if asked, then passes the root to bind. bind looks up each required child
 * by id in a fixed order. At the first child that is absent it leaves the labelled block and
 * throws a NullPointerException naming that resource. The root ConstraintLayout also fills the
 * container field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrovan.core.liveroom.ui.chat.ui.view.BottomFloatChatMsgView;
import com.obrovan.core.liveroom.ui.common.CustomRecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ChatFloatBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final BottomFloatChatMsgView chatMsgView;

  public final CustomRecyclerView recyclerView;

  public final View dividerView;

  public final LinearLayout bottomBar;

  public final ConstraintLayout container;

  public ChatFloatBinding(ConstraintLayout root, BottomFloatChatMsgView chatMsgView,
      CustomRecyclerView recyclerView, View dividerView, LinearLayout bottomBar,
      ConstraintLayout container) {
    this.root = root;
    this.chatMsgView = chatMsgView;
    this.recyclerView = recyclerView;
    this.dividerView = dividerView;
    this.bottomBar = bottomBar;
    this.container = container;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static ChatFloatBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false returns the new root rather than the parent, and still
    // uses the parent for layout params. Passing true with a null parent fails at addView.
    View root = inflater.inflate(LayoutIds.chatFloat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ChatFloatBinding.bind(root);
  }

  public static ChatFloatBinding bind(View root) {
    int id;
    // id always holds the lookup in progress. If chatMsgView is found but recyclerView is not, the
    // break leaves id at ViewIds.recyclerView, and the error names that resource.
    missingId: {
      id = ViewIds.chatMsgView;
      BottomFloatChatMsgView chatMsgView = ViewBindings.findChildViewById(root, id);
      if (chatMsgView == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      CustomRecyclerView recyclerView = ViewBindings.findChildViewById(root, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.dividerView;
      View dividerView = ViewBindings.findChildViewById(root, id);
      if (dividerView == null) {
        break missingId;
      }

      id = ViewIds.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(root, id);
      if (bottomBar == null) {
        break missingId;
      }

      // container is the root itself, not a looked-up child, so it cannot be missing. A root of
      // any other type throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) root;

      return new ChatFloatBinding((ConstraintLayout) root, chatMsgView, recyclerView, dividerView,
          bottomBar, container);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
