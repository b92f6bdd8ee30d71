/*
 * Acts as a layout-to-binding mapper with no layouts registered: the only dependency returned by
 * a() is the androidx base-adapters mapper, and b() and c() return null after a lookup that finds
 * nothing.
 */
package com.cynovo.ixradex.data.relation;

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
    // An absent id yields 0, so the tag check runs only if a positive value has been put into the
    // map for layoutId.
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
    // Guards the views[0] read below: a null or empty array returns null at once.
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
