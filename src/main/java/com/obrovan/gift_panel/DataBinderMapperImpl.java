/*
 * Maps a layout id to its binding: the gift panel layout to QuadeLioBindingImpl and the gift item
 * layout to EffectPanelBindingImpl. Any other id, and every multi-view request, gets null.
 */
package com.obrovan.gift_panel;

import android.view.View;

import app.resources.LayoutIds;
import databinding.DataBinderMapper;
import databinding.DataBindingComponent;
import F2.g_2;
import gift.databinding.EffectPanelBindingImpl;
import gift.databinding.QuadeLioBindingImpl;

/** This module's data binding mapper: the gift panel (gift_panel) and its gift item (gift_item). */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public g_2 getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == LayoutIds.gift_panel) {
            return new QuadeLioBindingImpl(component, view);
        }
        if (layoutId == LayoutIds.giftItem) {
            return new EffectPanelBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public g_2 getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Neither layout is bound from several root views.
        return null;
    }
}
