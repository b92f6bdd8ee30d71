/*
 * Holds a single TextView from the text item layout. The inflate methods build it from
 * LayoutIds.textItem via g_2.p and cast the result.
 */
package app.ui.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import resources.LayoutIds;
import F2.f_2;
import F2.g_2;

public abstract class TextItemBinding extends g_2 {
    public final TextView label;

    public TextItemBinding(Object obj, View view, int i, TextView textView) {
        super(obj, view, i);
        this.label = textView;
    }

    public static TextItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Uses f_2.d() as the binding component and passes the parent and attach flag through.
        return inflate(layoutInflater, viewGroup, z, f_2.d());
    }

    @Deprecated
    public static TextItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        // Deprecated overload that takes an explicit component.
        return (TextItemBinding) g_2.p(layoutInflater, LayoutIds.textItem, viewGroup, z, obj);
    }
}
