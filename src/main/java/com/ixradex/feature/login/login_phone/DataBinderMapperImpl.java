/*
 * Answers binding lookups for this module, whose layout table is empty, and lists three dependent
 * mappers: the base adapters, the login base and one more.
 */
package com.ixradex.feature.login.login_phone;

import F2.d_2;

import databinding.DataBinderMapper;
import databinding.DataBindingComponent;
import databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    public static final SparseIntArray layoutIds = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutIds.get(layoutId) <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null or empty arrays stop at the first checks, so views[0] is never indexed out of
        // range. A registered id with an untagged first view throws.
        if (views == null || views.length == 0 || layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public List<d_2> collectDependencies() {
        // Three slots hold the three mappers added, and each call returns a new list.
        ArrayList<d_2> result = new ArrayList<>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.ixradex.feature.login.login_base.DataBinderMapperImpl());
        result.add(new com.pelvinix.ixradex.config.setting.DataBinderMapperImpl());
        return result;
    }
}
