/*
 * Turns a view inflated from one of five follow-list layouts into its typed binding object, and
 * lists the mappers of other modules. A layout resource id passes through
 * INTERNAL_LAYOUT_ID_LOOKUP to a local index from 1 to 5. b then reads the view's tag, requires
 * the exact tag string for that index, and constructs the matching binding. The table is static
 * and filled once when the class loads, so every instance shares it. Ids not in the table make b
 * return null, and c returns null on every path that does not throw.
 */
package com.pelvinix.ixradex.feature.member.follow;

import F2.d_2;
import F2.e_2;
import F2.g_2;

import Ym.FollowBR;

import databinding.ActivityFollowListBinding;
import Zm.FragmentChatFollowListBinding;
import databinding.FragmentFollowListBinding;
import Zm.ItemFollowListBinding;
import Zm.ItemSendMemberListBinding;

import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends d_2 {
  /**
   * Indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means "not one
   * of these layouts"; each index must stay distinct and positive.
   */
  private static final int LAYOUT_ACTIVITYFOLLOWLIST = 1;

  private static final int LAYOUT_FRAGMENTCHATFOLLOWLIST = 2;

  private static final int LAYOUT_FRAGMENTFOLLOWLIST = 3;

  private static final int LAYOUT_ITEMFOLLOWLIST = 4;

  private static final int LAYOUT_ITEMSENDMEMBERLIST = 5;

  // Maps layout resource ids to the local layout indices above.
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    // put replaces the value for a repeated key, so two equal FollowBR ids would leave only the
    // later index in the table.
    INTERNAL_LAYOUT_ID_LOOKUP.put(FollowBR.activityFollowList, LAYOUT_ACTIVITYFOLLOWLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(FollowBR.fragmentChatFollowList, LAYOUT_FRAGMENTCHATFOLLOWLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(FollowBR.fragmentFollowList, LAYOUT_FRAGMENTFOLLOWLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(FollowBR.itemFollowList, LAYOUT_ITEMFOLLOWLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(FollowBR.itemSendMemberList, LAYOUT_ITEMSENDMEMBERLIST);
  }

  // Creates the binding for a single view after validating its layout tag.
  @Override
  public g_2 b(e_2 component, View view, int layoutId) {
    // Example: an id equal to FollowBR.itemFollowList gives 4; any id not put above gives 0 and
    // skips to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case either returns or throws, so none falls through into the next.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFOLLOWLIST: {
          if ("layout/activity_follow_list_0".equals(tag)) {
            return new ActivityFollowListBinding(component, view);
          }
          // With this index, a view tagged layout/fragment_follow_list_0 lands here, because
          // equals compares the whole string and refuses a view from another layout.
          throw new IllegalArgumentException("The tag for activity_follow_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHATFOLLOWLIST: {
          if ("layout/fragment_chat_follow_list_0".equals(tag)) {
            return new FragmentChatFollowListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chat_follow_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFOLLOWLIST: {
          if ("layout/fragment_follow_list_0".equals(tag)) {
            return new FragmentFollowListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_follow_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOLLOWLIST: {
          if ("layout/item_follow_list_0".equals(tag)) {
            return new ItemFollowListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_follow_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSENDMEMBERLIST: {
          if ("layout/item_send_member_list_0".equals(tag)) {
            return new ItemSendMemberListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_send_member_list is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  // No multi-view layouts here; only the first view's tag is checked.
  @Override
  public g_2 c(e_2 component, View[] view,
      int layoutId) {
    // A null or empty array returns before the lookup, so index 0 below is always in range.
    if(view == null || view.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  // Mappers of the modules this one depends on.
  @Override
  public List<d_2> a() {
    // Capacity 5 matches the mappers added; each call builds a new list of new instances in this
    // order.
    ArrayList<d_2> result = new ArrayList<d_2>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.foundation.DataBinderMapperImpl());
    result.add(new com.cynovo.ixradex.data.relation.DataBinderMapperImpl());
    result.add(new com.obrovan.data.member_info.DataBinderMapperImpl());
    result.add(new com.obrovan.data.message.DataBinderMapperImpl());
    return result;
  }
}
