/*
 * Registers no layouts of its own but names four other mappers as dependencies through a(); b()
 * and c() consult the empty layoutIdMap and return null either way.
 */
package com.cynovo.ixradex.feature.member.search;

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
    // Capacity 4 matches the four adds that follow, with the androidx base-adapters mapper first;
    // each call builds fresh instances.
    ArrayList<d_2> result = new ArrayList<d_2>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.foundation.DataBinderMapperImpl());
    result.add(new com.obrovan.core.effect.DataBinderMapperImpl());
    result.add(new com.obrovan.data.message.DataBinderMapperImpl());
    return result;
  }

  @Override
  public g_2 b(e_2 bindingComponent, View view, int layoutId) {
    // get falls back to 0 for unknown keys, which fails the > 0 test, so with no entries the tag
    // is never inspected.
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
