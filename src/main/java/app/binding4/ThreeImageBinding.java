/*
 * Abstract data-binding base for the three_image layout that keeps six child views: three
 * ImageViews, a LinearLayout and two TextViews. A concrete subclass passes them to the
 * constructor. inflate and inflateInternal create the layout through
 * ViewDataBinding.inflateInternal and return the result as this type.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import databinding.DataBindingUtil;
import databinding.ViewDataBinding;

import res.LayoutRes;

public abstract class ThreeImageBinding extends ViewDataBinding {

    @NonNull
    public final ImageView iconFirst;

    @NonNull
    public final ImageView iconSecond;

    @NonNull
    public final ImageView iconThird;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView labelFirst;

    @NonNull
    public final TextView labelSecond;

    /**
     * Only the child views are stored here; the root and localFieldCount go to ViewDataBinding's
     * constructor.
     */
    public ThreeImageBinding(@NonNull Object bindingComponent,
                             @NonNull View root,
                             int localFieldCount,
                             @NonNull ImageView iconFirst,
                             @NonNull ImageView iconSecond,
                             @NonNull ImageView iconThird,
                             @NonNull LinearLayout container,
                             @NonNull TextView labelFirst,
                             @NonNull TextView labelSecond) {
        super(bindingComponent, root, localFieldCount);
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.container = container;
        this.labelFirst = labelFirst;
        this.labelSecond = labelSecond;
    }

    @NonNull
    @Deprecated
    public static ThreeImageBinding inflateInternal(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root,
                                                    boolean attachToRoot,
                                                    @Nullable Object bindingComponent) {
        // The cast requires that the binding created for LayoutRes.three_image extends this class;
        // otherwise it throws ClassCastException.
        return (ThreeImageBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.three_image,
                root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ThreeImageBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup root,
                                            boolean attachToRoot) {
        // Passes DataBindingUtil's default component; inflateInternal accepts a specific one
        // instead.
        return inflateInternal(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
