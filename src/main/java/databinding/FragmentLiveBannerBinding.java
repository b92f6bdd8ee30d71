/*
 * Gives the banner page typed access to its pager inside a FrameLayout root. inflate builds
 * fragment_live_banner, casts the root and hands it to the private constructor, which finds the
 * pager once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obrovan.live.view.banner.view.VideoRoomBannerPagerView;
import com.pelvinix.ixradex.R;

/** ViewBinding of a banner (fragment_live_banner): its pager, in a room and outside one. */
public final class FragmentLiveBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VideoRoomBannerPagerView bannerPager;

  private FragmentLiveBannerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // The field is named bannerPager but the layout id is live_banner_pager; a layout change must
    // keep that id.
    this.bannerPager = rootView.findViewById(R.id.live_banner_pager);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_live_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new FragmentLiveBannerBinding((FrameLayout) root);
  }
}
