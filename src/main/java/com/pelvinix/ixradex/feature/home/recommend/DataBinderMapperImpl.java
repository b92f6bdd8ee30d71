/*
 * Turns inflated views of five layouts into their binding objects. A static block maps each layout
 * resource id to a local number from 1 to 5. b() converts the given layout id through that map,
 * requires the root view's tag to be the exact string expected for that layout, and constructs the
 * matching binding class. a() lists eleven dependency mappers, and c(), given several root views,
 * only checks the first view's tag and returns null.
 */
package com.pelvinix.ixradex.feature.home.recommend;

import F2.d_2;
import F2.e_2;
import F2.g_2;

import app.databinding.ActivityFriendFootprintBinding;
import app.databinding.DialogGuideRequestLocationBinding;
import app.databinding.FragmentHomeRecommendBinding;
import app.databinding.StateTextDataBinding;
import app.databinding.MainDataBinding;

import android.util.SparseIntArray;
import main.R;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends d_2 {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for an unknown key, and b() and c()
   * treat any value at or below 0 as no match.
   */
  private static final int LAYOUT_ACTIVITYFRIENDFOOTPRINT = 1;

  private static final int LAYOUT_DIALOGGUIDEREQUESTLOCATION = 2;

  private static final int LAYOUT_FRAGMENTHOMERECOMMEND = 3;

  private static final int LAYOUT_ITEMFRIENDFOOTPRINTTAB = 4;

  private static final int LAYOUT_RECOMMENDFRAGMENTHOME = 5;

  /**
   * Filled once when the class is loaded; keys are resource ids, and values are the LAYOUT_
   * constants above.
   */
  public static final SparseIntArray layoutIdMap = new SparseIntArray(5);

  static {
    layoutIdMap.put(main.R.layout.activity_friend_footprint, LAYOUT_ACTIVITYFRIENDFOOTPRINT);
    layoutIdMap.put(main.R.layout.dialog_guide_request_location, LAYOUT_DIALOGGUIDEREQUESTLOCATION);
    layoutIdMap.put(main.R.layout.fragment_home_recommend, LAYOUT_FRAGMENTHOMERECOMMEND);
    layoutIdMap.put(main.R.layout.item_friend_footprint_tab, LAYOUT_ITEMFRIENDFOOTPRINTTAB);
    layoutIdMap.put(main.R.layout.recommend_fragment_home, LAYOUT_RECOMMENDFRAGMENTHOME);
  }

  @Override
  public List<d_2> a() {
    ArrayList<d_2> result = new ArrayList<d_2>(11);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.face.check.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.foundation.DataBinderMapperImpl());
    result.add(new com.cynovo.ixradex.data.home.DataBinderMapperImpl());
    result.add(new com.pelvinix.ixradex.config.setting.DataBinderMapperImpl());
    result.add(new com.obrovan.core.effect.DataBinderMapperImpl());
    result.add(new com.obrovan.data.ab.DataBinderMapperImpl());
    result.add(new com.obrovan.data.device.DataBinderMapperImpl());
    result.add(new com.obrovan.data.live.DataBinderMapperImpl());
    result.add(new com.obrovan.data.member_info.DataBinderMapperImpl());
    result.add(new com.obrovan.data.message.DataBinderMapperImpl());
    return result;
  }

  @Override
  public g_2 b(e_2 bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case either returns a binding or throws, so control leaves the switch only for a
      // mapped value outside 1 to 5.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFRIENDFOOTPRINT: {
          // equals is called on the literal, so a tag of any type is compared without a cast, and
          // a non-String tag simply fails the match.
          if ("layout/activity_friend_footprint_0".equals(tag)) {
            return new ActivityFriendFootprintBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_friend_footprint is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGGUIDEREQUESTLOCATION: {
          if ("layout/dialog_guide_request_location_0".equals(tag)) {
            return new DialogGuideRequestLocationBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_guide_request_location is invalid. Received: " + tag);
        }
        // For example, main.R.layout.fragment_home_recommend maps to 3, so a root view tagged
        // layout/fragment_home_recommend_0 yields a FragmentHomeRecommendBinding, while any other
        // non-null tag throws IllegalArgumentException naming the tag.
        case  LAYOUT_FRAGMENTHOMERECOMMEND: {
          if ("layout/fragment_home_recommend_0".equals(tag)) {
            return new FragmentHomeRecommendBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_recommend is invalid. Received: " + tag);
        }
        // The binding class created here, like the one for recommend_fragment_home, is not named
        // after its layout. Renaming either the layout or the class requires updating both the
        // case and the import.
        case  LAYOUT_ITEMFRIENDFOOTPRINTTAB: {
          if ("layout/item_friend_footprint_tab_0".equals(tag)) {
            return new StateTextDataBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_friend_footprint_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_RECOMMENDFRAGMENTHOME: {
          if ("layout/recommend_fragment_home_0".equals(tag)) {
            return new MainDataBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for recommend_fragment_home is invalid. Received: " + tag);
        }
      }
    }
    // Reached when layoutId is absent from layoutIdMap, in which case the tag is not looked at.
    return null;
  }

  @Override
  public g_2 c(e_2 bindingComponent, android.view.View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // Unlike b(), a registered layout here still produces no binding: a missing tag throws, and
      // a present tag falls through to null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
