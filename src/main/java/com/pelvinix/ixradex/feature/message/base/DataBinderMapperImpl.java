package com.pelvinix.ixradex.feature.message.base;

import F2.d_2;
import F2.e_2;
import F2.g_2;

import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import rn.MessageBaseBR;

import sn.ViewEmptyBinding;

/**
 * Serves a single bound layout. Every other layout id makes b and c return null.
 */
public class DataBinderMapperImpl extends d_2 {
  /**
   * Must stay above 0, since SparseIntArray.get returns 0 for an absent key and b reads 0 as not
   * found.
   */
  private static final int LAYOUT_VIEWEMPTY = 1;

  // Maps layout resource ids to the local layout indices above.
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(MessageBaseBR.viewEmpty, LAYOUT_VIEWEMPTY);
  }

  // Creates the binding for a single view after validating its layout tag.
  @Override
  public g_2 b(e_2 component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only the one id put above passes this check. Any other id returns null without reading the
    // view.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_VIEWEMPTY: {
          // The tag must equal this string exactly. Any other value, or a non-String tag, throws
          // IllegalArgumentException.
          if ("layout/view_empty_0".equals(tag)) {
            return new ViewEmptyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_empty is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  // No multi-view layouts here; only the first view's tag is checked.
  @Override
  public g_2 c(e_2 component, View[] view,
      int layoutId) {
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
    // Always null, even for the known id with a tagged first view.
    return null;
  }

  // Mappers of the modules this one depends on.
  @Override
  public List<d_2> a() {
    // Capacity 3 matches the three mappers added.
    ArrayList<d_2> result = new ArrayList<d_2>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.obrovan.core.effect.DataBinderMapperImpl());
    result.add(new com.obrovan.data.message.DataBinderMapperImpl());
    return result;
  }
}
