/*
 * Inflates live_room_operate and hands back its banner pager together with the root. Unlike the
 * sibling bindings, the lookup is done in inflate and the found view is passed into the
 * constructor, which only stores it.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obrovan.live.view.banner.view.VideoRoomBannerPagerView;
import com.pelvinix.ixradex.R;

/** Binds live_room_operate.xml: the room's operation banners. */
public final class LiveRoomOperateBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final VideoRoomBannerPagerView bannerPager;

  private LiveRoomOperateBinding(@NonNull View rootView, @NonNull VideoRoomBannerPagerView bannerPager) {
    this.rootView = rootView;
    this.bannerPager = bannerPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRoomOperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_room_operate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookup runs after the optional addView and searches the fresh root's own subtree either
    // way.
    return new LiveRoomOperateBinding(root, root.findViewById(R.id.bannerPager));
  }
}
