/*
 * Declares the data-binding holder for a layout with one ImageView inside a ConstraintLayout
 * container. A concrete subclass supplies both views through the constructor, and the inflate
 * overloads pass JalraLorIds.singleImage to inflateInternal, using the default component unless
 * one is given.
 */
package app.gift.binding;

import databinding.DataBindingUtil;
import databinding.ViewDataBinding;

import app.settings.JalraLorIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class SingleImageBinding extends ViewDataBinding {
    public final ImageView image;
    public final ConstraintLayout container;

    public SingleImageBinding(Object obj, View view, int i, ImageView imageView, ConstraintLayout container) {
        super(obj, view, i);
        image = imageView;
        this.container = container;
    }

    @NonNull
    public static SingleImageBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SingleImageBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        // The parent and z go to inflateInternal unchanged, so attaching is handled there.
        return ViewDataBinding.inflateInternal(layoutInflater, JalraLorIds.singleImage, viewGroup, z, obj);
    }
}
