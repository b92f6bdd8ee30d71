/*
 * Abstract data binding for the share_card layout holding six StateTextView references, which
 * subclass constructors such as ChatCardBindingImpl supply in a fixed order. The static inflate
 * methods inflate share_card through inflateInternal with an explicit or default component and
 * cast the result.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrovan.core.uikit.view.stateview.StateTextView;
import res.LayoutRes;
import databinding.DataBindingUtil;
import databinding.ViewDataBinding;

public abstract class ShareCardBinding extends ViewDataBinding {
    @NonNull
    public final StateTextView timeView;
    @NonNull
    public final StateTextView nameView;
    @NonNull
    public final StateTextView contentView;
    @NonNull
    public final StateTextView statusView;
    @NonNull
    public final StateTextView actionView;
    @NonNull
    public final StateTextView extraView;

    /**
     * Six parameters of one type are stored in order, so swapping two would still compile;
     * ChatCardBindingImpl passes its slots 3, 6, 4, 2, 1 and 5.
     */
    public ShareCardBinding(Object bindingComponent, View root, int localFieldCount, StateTextView timeView, StateTextView nameView, StateTextView contentView, StateTextView statusView, StateTextView actionView, StateTextView extraView) {
        super(bindingComponent, root, localFieldCount);
        this.timeView = timeView;
        this.nameView = nameView;
        this.contentView = contentView;
        this.statusView = statusView;
        this.actionView = actionView;
        this.extraView = extraView;
    }

    @Deprecated
    public static ShareCardBinding inflateWithComponent(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return (ShareCardBinding) inflateInternal(inflater, LayoutRes.share_card, parent, attachToParent, component);
    }

    @NonNull
    public static ShareCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses DataBindingUtil's default component.
        return inflateWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

}
