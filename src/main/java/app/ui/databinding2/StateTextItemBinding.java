/*
 * Holds a single StateTextView from the state-text item layout. The inflate methods build it from
 * LayoutIds.stateTextItem via g_2.p and cast the result.
 */
package app.ui.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrovan.core.uikit.view.stateview.StateTextView;

import resources.LayoutIds;
import F2.f_2;
import F2.g_2;

public abstract class StateTextItemBinding extends g_2 {
    public final StateTextView label;

    public StateTextItemBinding(Object obj, View view, int i, StateTextView stateTextView) {
        super(obj, view, i);
        this.label = stateTextView;
    }

    public static StateTextItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Supplies f_2.d() as the binding component and keeps the parent and attach flag
        // unchanged.
        return inflate(layoutInflater, viewGroup, z, f_2.d());
    }

    @Deprecated
    public static StateTextItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        // This deprecated overload's cast assumes g_2.p yields this binding type.
        return (StateTextItemBinding) g_2.p(layoutInflater, LayoutIds.stateTextItem, viewGroup, z, obj);
    }
}
