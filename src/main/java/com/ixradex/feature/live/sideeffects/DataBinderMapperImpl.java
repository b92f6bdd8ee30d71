/*
 * Resolves data bindings for this module's layouts and lists the mappers of four other modules it
 * depends on. Its layout table starts empty, so both lookups return null unless an entry is put
 * into it.
 */
package com.ixradex.feature.live.sideeffects;

import databinding.DataBinderMapper;
import databinding.DataBindingComponent;
import databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a layout id to a local index. SparseIntArray.get yields 0 for an absent key, which the
     * checks below treat as not belonging to this module.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutIds.get(layoutId) <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before any indexing, so views[0] is read only once
        // the length is at least 1.
        if (views == null || views.length == 0 || layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result2 = new ArrayList<>(4);
        result2.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result2.add(new com.obrovan.core.live.base.DataBinderMapperImpl());
        result2.add(new com.obrovan.data.live.DataBinderMapperImpl());
        result2.add(new com.obrovan.gift_play.DataBinderMapperImpl());
        return result2;
    }
}
