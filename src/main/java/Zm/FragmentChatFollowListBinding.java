package Zm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.obrovan.core.uikit.view.viewpager2.tablayout.UiKitViewPager2TabLayout;
import com.pelvinix.ixradex.R;

import F2.e_2;
import F2.f_2;
import F2.g_2;

/**
 * Data binding of the chat's follow list page (layout fragment_chat_follow_list), as the member follow module's mapper
 * creates it: the tabs and their pager (FollowChatListFragment).
 */
public class FragmentChatFollowListBinding extends g_2 {
  public final UiKitViewPager2TabLayout stlFollow;
  public final ViewPager2 vpFollow;

  public FragmentChatFollowListBinding(e_2 component, View root) {
    super(component, root, 0);
    this.stlFollow = root.findViewById(R.id.stlFollow);
    this.vpFollow = root.findViewById(R.id.vpFollow);
    y(root);
  }

  @Override
  public void h() {
  }

  @Override
  public boolean o() {
    return false;
  }

  @Override
  public void q() {
  }

  public static FragmentChatFollowListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return g_2.p(inflater, R.layout.fragment_chat_follow_list, parent, attachToParent, f_2.d());
  }
}
