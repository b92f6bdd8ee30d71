/*
 * Maps this module's layouts to bindings and names the two mappers it depends on. While its table
 * stays empty, lookups return null.
 */
package com.ixradex.feature.login.login_base;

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
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Because of the short-circuit, getTag is read only when the id has a positive index. A
        // registered id whose view has no tag throws instead of returning null.
        if (layoutIds.get(layoutId) <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        if (view == null || view.length == 0 || layoutIds.get(layoutId) <= 0 || view[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public List<d_2> collectDependencies() {
        // The capacity of 2 matches the two mappers added. Each call builds new instances.
        ArrayList<d_2> result = new ArrayList<>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.pelvinix.ixradex.config.setting.DataBinderMapperImpl());
        return result;
    }
}
