/*
 * Holds typed references to a loading view, a RecyclerView, a LinearLayout, a TextView and a
 * ConstraintLayout from the recycler-loading layout. The static inflate methods build an instance
 * from LayoutIds.recyclerLoading via g_2.p and cast it. Subclasses hand the views to the
 * constructor, which stores them unchanged.
 */
package app.ui.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obrovan.core.uikit.view.UiKitLoadingView;

import resources.LayoutIds;
import F2.f_2;
import F2.g_2;

public abstract class RecyclerLoadingBinding extends g_2 {
    public final UiKitLoadingView loadingView;
    public final RecyclerView recyclerView;
    public final LinearLayout container;
    public final TextView titleText;
    /**
     * In the Impl this field comes from slot 2, the view with id listLayout; the layout's root is
     * held in a separate field there.
     */
    public final ConstraintLayout rootLayout;

    public RecyclerLoadingBinding(Object obj, View view, int i, UiKitLoadingView uiKitLoadingView, RecyclerView recyclerView, LinearLayout linearLayout, TextView textView, ConstraintLayout constraintLayout) {
        super(obj, view, i);
        this.loadingView = uiKitLoadingView;
        this.recyclerView = recyclerView;
        this.container = linearLayout;
        this.titleText = textView;
        this.rootLayout = constraintLayout;
    }

    public static RecyclerLoadingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Delegates with f_2.d() as the binding component and passes the parent and attach flag
        // through.
        return inflate(layoutInflater, viewGroup, z, f_2.d());
    }

    @Deprecated
    public static RecyclerLoadingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        // This deprecated overload takes an explicit component and casts whatever g_2.p returns.
        return (RecyclerLoadingBinding) g_2.p(layoutInflater, LayoutIds.recyclerLoading, viewGroup, z, obj);
    }
}
