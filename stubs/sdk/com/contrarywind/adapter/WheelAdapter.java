// Stand-in for the WheelView picker (com.contrarywind:wheelview, not served by the registry): the
// items a wheel shows.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
