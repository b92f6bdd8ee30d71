/*
 * Supplies no bindings of its own. INTERNAL_LAYOUT_ID_LOOKUP is empty, so get yields 0 for every
 * id, and b and c return null for any input. What it contributes is the list from a: three other
 * module mappers, one of them the config setting mapper.
 */
package com.pelvinix.ixradex.feature.member.horor;

import F2.d_2;
import F2.e_2;
import F2.g_2;

import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends d_2 {
  // This module declares no bound layouts.
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public g_2 b(e_2 component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public g_2 c(e_2 component, View[] view,
      int layoutId) {
    // A null or empty array returns before the lookup is reached.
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
    // Capacity 3 matches the mappers added; a new list of new instances is built on every call, in
    // this order.
    ArrayList<d_2> result = new ArrayList<d_2>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.foundation.DataBinderMapperImpl());
    result.add(new com.pelvinix.ixradex.config.setting.DataBinderMapperImpl());
    return result;
  }
}
