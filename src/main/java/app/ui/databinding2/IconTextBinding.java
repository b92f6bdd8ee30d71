/*
 * Holds typed references to two ImageViews and a TextView from the icon-text layout. The static
 * inflate methods build it from LayoutIds.iconText through g_2.p, and subclasses pass the concrete
 * views into the constructor.
 */
package app.ui.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import resources.LayoutIds;
import F2.f_2;
import F2.g_2;

public abstract class IconTextBinding extends g_2 {
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final TextView label;

    public IconTextBinding(Object obj, View view, int i, ImageView imageView, ImageView imageView2, TextView textView) {
        super(obj, view, i);
        this.leftIcon = imageView;
        this.rightIcon = imageView2;
        this.label = textView;
    }

    public static IconTextBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Delegates with f_2.d() as the binding component and keeps the parent and attach flag as
        // given.
        return inflate(layoutInflater, viewGroup, z, f_2.d());
    }

    @Deprecated
    public static IconTextBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        // This deprecated form takes an explicit component. The cast assumes g_2.p returns an
        // IconTextBinding.
        return (IconTextBinding) g_2.p(layoutInflater, LayoutIds.iconText, viewGroup, z, obj);
    }
}
