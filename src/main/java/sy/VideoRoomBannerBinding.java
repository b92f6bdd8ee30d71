package sy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvinix.ixradex.R;

/** Binds video_room_banner.xml, merged into the banner pager view that inflates it. */
public final class VideoRoomBannerBinding implements ViewBinding {
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final LinearLayout indicatorContainer;

  private VideoRoomBannerBinding(@NonNull ViewGroup rootView, @NonNull ViewPager2 viewPager,
      @NonNull LinearLayout indicatorContainer) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.indicatorContainer = indicatorContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** The layout is a merge, so it is always inflated into parent. */
  @NonNull
  public static VideoRoomBannerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    inflater.inflate(R.layout.video_room_banner, parent);
    return new VideoRoomBannerBinding(parent, parent.findViewById(R.id.viewPager),
        parent.findViewById(R.id.indicatorContainer));
  }
}
