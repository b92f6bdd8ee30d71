package com.ixradex.feature.live.presenter.task;

import android.view.View;

import databinding.DataBinderMapper;
import databinding.DataBindingComponent;
import databinding.ViewDataBinding;

/** This module's data binding mapper: none of its bound layouts is in this tree, so it binds none. */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }
}
