/*
 * Serves data-binding lookups for this module and returns the three mappers it relies on, one of
 * them the login base mapper. The layout table is empty, so each lookup yields null unless an
 * entry is put into it.
 */
package com.ixradex.feature.login.login_email;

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
        // An id without a positive index returns null. A registered id with a tagged view also
        // returns null, and only an untagged view throws.
        if (layoutIds.get(layoutId) <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0 || layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.ixradex.feature.foundation.DataBinderMapperImpl());
        result.add(new com.ixradex.feature.login.login_base.DataBinderMapperImpl());
        return result;
    }
}
