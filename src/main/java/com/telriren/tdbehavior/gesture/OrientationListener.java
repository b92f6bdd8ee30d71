/*
 * Adapts Android's OrientationEventListener by passing each orientation callback to
 * OrientationProvider.handleOrientationChanged, along with the provider it was built for.
 */
package com.telriren.tdbehavior.gesture;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * 方向监听器
 * 继承OrientationEventListener监听设备方向变化
 */
class OrientationListener extends OrientationEventListener {
    /**
     * 方向事件提供者
     */
    final OrientationProvider provider;

    /**
     * 构造函数
     *
     * @param provider OrientationProvider提供者
     * @param context  上下文
     */
    public OrientationListener(OrientationProvider provider, Context context) {
        // The superclass constructor uses its default sensor rate; the listener reports nothing
        // until enable is called on it.
        super(context);
        this.provider = provider;
    }

    /**
     * 方向变化回调
     *
     * @param orientation 方向角度
     */
    @Override
    public void onOrientationChanged(int orientation) {
        // The value is passed on unfiltered: degrees from 0 to 359, or ORIENTATION_UNKNOWN (-1)
        // when the device lies flat.
        OrientationProvider.handleOrientationChanged(provider, orientation);
    }
}
