package databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import F2.d_2;
import F2.e_2;
import F2.g_2;

/**
 * A module's layout-to-binding mapper under its readable names; it is an F2.d_2, so the app's
 * mapper lists it beside the others.
 */
public abstract class DataBinderMapper extends d_2 {

    /** A binding of either style: a ViewDataBinding or a binding written on F2.g_2 directly. */
    public abstract g_2 getDataBinder(DataBindingComponent component, View view, int layoutId);

    public abstract g_2 getDataBinder(DataBindingComponent component, View[] views, int layoutId);

    /** The mappers of the modules this one depends on, of either mapper style. */
    public List<? extends d_2> collectDependencies() {
        return Collections.emptyList();
    }

    @Override
    public final g_2 b(e_2 component, View view, int layoutId) {
        return getDataBinder(readable(component), view, layoutId);
    }

    @Override
    public final g_2 c(e_2 component, View[] views, int layoutId) {
        return getDataBinder(readable(component), views, layoutId);
    }

    @Override
    public final List<d_2> a() {
        return new ArrayList<d_2>(collectDependencies());
    }

    private static DataBindingComponent readable(e_2 component) {
        return component instanceof DataBindingComponent ? (DataBindingComponent) component : null;
    }
}
