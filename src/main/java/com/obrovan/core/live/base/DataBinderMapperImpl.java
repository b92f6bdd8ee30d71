/*
 * Maps the live room member card's layout id to its binding; any other id, and any multi-view
 * root, yields null.
 */
package com.obrovan.core.live.base;

import android.view.View;

import app.resources.LayoutIds;
import app.ui.binding.RoomMemberBindingImpl;
import databinding.DataBinderMapper;
import databinding.DataBindingComponent;
import databinding.ViewDataBinding;

/** This module's data binding mapper: the live room's member card (room_member). */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == LayoutIds.roomMember) {
            return new RoomMemberBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Multi-root layouts are never mapped here, whatever the id.
        return null;
    }
}
