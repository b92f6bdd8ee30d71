/*
 * Wraps the inflated room_conversation_tab sheet so the live room can set up its tab layout
 * against the view pager and handle the close button. All three fields are found by id once in the
 * private constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelvinix.ixradex.R;

/** ViewBinding of the live room's conversation sheet (room_conversation_tab): its tabs, pages and close button. */
public final class RoomConversationTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ViewPager viewPager;

  private RoomConversationTabBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.tabLayout = rootView.findViewById(R.id.tab_layout);
    this.ivClose = rootView.findViewById(R.id.iv_close);
    this.viewPager = rootView.findViewById(R.id.view_pager);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomConversationTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.room_conversation_tab, parent, false);
    // The null check lets a caller ask to attach with no parent; the view is then returned
    // unattached instead of failing.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    // The cast needs a LinearLayout at the top of room_conversation_tab.
    return new RoomConversationTabBinding((LinearLayout) root);
  }
}
