/*
 * Maps a layout id to its generated binding; only layout_state is known here, and any other id, or
 * any view array, gives null.
 */
package com.ixradex.member.member_detail;

import android.view.View;

import app.binding2.LayoutStateBindingImpl;
import com.pelvinix.ixradex.R;

import databinding.DataBinderMapper;
import databinding.DataBindingComponent;
import databinding.ViewDataBinding;

/** This module's data binding mapper: it binds the state layout (layout_state) the unfriend dialog shows. */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.layout_state) {
            // The tag on the layout's root must match exactly; a mismatch throws instead of
            // returning null.
            if ("layout/layout_state_0".equals(view.getTag())) {
                return new LayoutStateBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for layout_state is invalid. Received: " + view.getTag());
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }
}
