/*
 * Abstract data-binding base that keeps one TextView reference, label. Its static inflate methods
 * create the layout through ViewDataBinding.inflateInternal and return the result as this type.
 * LinearTextBindingImpl in this package extends it and supplies the label.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import databinding.DataBindingUtil;
import databinding.ViewDataBinding;

import res.LayoutRes;

public abstract class TextBinding extends ViewDataBinding {

    @NonNull
    public final TextView label;

    /**
     * localFieldCount is handed to the super constructor; LinearTextBindingImpl passes 0.
     */
    public TextBinding(@NonNull Object bindingComponent,
                       @NonNull View root,
                       int localFieldCount,
                       @NonNull TextView label) {
        super(bindingComponent, root, localFieldCount);
        this.label = label;
    }

    @NonNull
    @Deprecated
    public static TextBinding inflateInternal(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root,
                                              boolean attachToRoot,
                                              @Nullable Object bindingComponent) {
        // The result is cast to TextBinding. The binding the library creates for LayoutRes.itemMessageHelloBubble
        // must extend this class, or a ClassCastException follows.
        return (TextBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.itemMessageHelloBubble, root,
                attachToRoot, bindingComponent);
    }

    @NonNull
    public static TextBinding inflate(@NonNull LayoutInflater inflater,
                                      @Nullable ViewGroup root,
                                      boolean attachToRoot) {
        // Supplies the default component from DataBindingUtil; a caller that needs a specific
        // component can call inflateInternal directly.
        return inflateInternal(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
