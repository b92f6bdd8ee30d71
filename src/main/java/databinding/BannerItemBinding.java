/*
 * Wraps one live_banner_item layout and resolves its ViewPager2 once by id, so callers reach it
 * through the viewPager field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvinix.ixradex.R;

/** A banner row of the live tab's list (layout live_banner_item): the pager of its banners. */
public final class BannerItemBinding implements ViewBinding {
    @NonNull private final View root;
    @NonNull public final ViewPager2 viewPager;

    private BannerItemBinding(@NonNull View root) {
        this.root = root;
        viewPager = root.findViewById(R.id.liveBannerPager);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static BannerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Hands attachToParent straight to the inflater, so any attaching happens inside the
        // inflate call rather than through a separate addView.
        return new BannerItemBinding(inflater.inflate(R.layout.live_banner_item, parent, attachToParent));
    }
}
