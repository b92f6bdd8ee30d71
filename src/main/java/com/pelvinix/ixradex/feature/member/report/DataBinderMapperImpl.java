/*
 * Binds views from two report layouts to their typed bindings and lists four other module mappers.
 * A layout id from LayoutResources passes through INTERNAL_LAYOUT_ID_LOOKUP to index 1 or 2. b
 * then requires the view's exact layout tag for that index before constructing the binding. Ids
 * missing from the table give null, and the table is filled once when the class loads.
 */
package com.pelvinix.ixradex.feature.member.report;

import F2.d_2;
import F2.e_2;
import F2.g_2;

import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import resources.LayoutResources;
import databinding.ActivityReportBinding;
import ui.binding2.ItemReportCategoryBinding;

public class DataBinderMapperImpl extends d_2 {
  /**
   * Starts at 1 because a missing key reads back as 0 from SparseIntArray.get, which the check
   * below treats as unknown.
   */
  private static final int LAYOUT_ACTIVITYREPORT = 1;

  private static final int LAYOUT_ITEMREPORTCATEGORY = 2;

  // Maps layout resource ids to the local layout indices above.
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutResources.activityReport, LAYOUT_ACTIVITYREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutResources.itemReportCategory, LAYOUT_ITEMREPORTCATEGORY);
  }

  // Creates the binding for a single view after validating its layout tag.
  @Override
  public g_2 b(e_2 component, View view, int layoutId) {
    // Example: LayoutResources.itemReportCategory gives 2; a view tagged layout/activity_report_0
    // then throws, since case 2 accepts only layout/item_report_category_0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Both cases end in a return or a throw, so neither falls into the other.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYREPORT: {
          if ("layout/activity_report_0".equals(tag)) {
            return new ActivityReportBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_report is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMREPORTCATEGORY: {
          if ("layout/item_report_category_0".equals(tag)) {
            return new ItemReportCategoryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_report_category is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  // No multi-view layouts here; only the first view's tag is checked.
  @Override
  public g_2 c(e_2 component, View[] view,
      int layoutId) {
    // Null or empty arrays return before index 0 is read.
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
    // Sized to the four mappers added; a new list of new instances is built per call.
    ArrayList<d_2> result = new ArrayList<d_2>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ixradex.feature.foundation.DataBinderMapperImpl());
    result.add(new com.pelvinix.ixradex.config.setting.DataBinderMapperImpl());
    result.add(new com.obrovan.data.message.DataBinderMapperImpl());
    return result;
  }
}
