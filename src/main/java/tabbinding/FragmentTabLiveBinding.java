package tabbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.obrovan.core.uikit.view.viewpager2.tablayout.UiKitViewPager2TabLayout;
import com.pelvinix.ixradex.R;

/** The live tab (layout fragment_tab_live): its title tabs, search and ranking buttons, pages and open-live container. */
public final class FragmentTabLiveBinding implements ViewBinding {
    @NonNull private final View root;
    @NonNull public final UiKitViewPager2TabLayout liveTabLayout;
    @NonNull public final View liveTabSearchBt;
    @NonNull public final View liveTabRankingBt;
    @NonNull public final ViewPager2 viewPager;

    private FragmentTabLiveBinding(@NonNull View root) {
        this.root = root;
        liveTabLayout = root.findViewById(R.id.liveTabLayout);
        liveTabSearchBt = root.findViewById(R.id.liveTabSearchBt);
        liveTabRankingBt = root.findViewById(R.id.liveTabRankingBt);
        viewPager = root.findViewById(R.id.liveTabViewPager);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static FragmentTabLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new FragmentTabLiveBinding(inflater.inflate(R.layout.fragment_tab_live, parent, attachToParent));
    }
}
