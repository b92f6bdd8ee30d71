/*
 * A mapper for the settings config package that registers no layouts: a() lists the androidx
 * base-adapters mapper alone, and b() and c() return null once the lookup misses.
 */
package com.pelvinix.ixradex.config.setting;

import F2.d_2;
import F2.e_2;
import F2.g_2;

import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends d_2 {
  public static final SparseIntArray layoutIdMap = new SparseIntArray(0);

  @Override
  public List<d_2> a() {
    ArrayList<d_2> result = new ArrayList<d_2>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public g_2 b(e_2 bindingComponent, View view, int layoutId) {
    // An unmapped id reads back as 0, so the tag check and its RuntimeException can be reached
    // only for ids given a positive value in layoutIdMap.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public g_2 c(e_2 bindingComponent, android.view.View[] views,
      int layoutId) {
    // Null or empty input ends here, which keeps views[0] in bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
