// Stand-in for the AndroidX data binding runtime (databinding-runtime, not served by the
// registry): inflates a layout, or sets it as an activity's content, and makes its binding through
// the app's mappers. The app's mapper is the class androidx.databinding.DataBinderMapperImpl, which
// names the module mappers; they are asked in order, each with its dependencies after it, each once.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class DataBindingUtil {
    private static final Map<View, ViewDataBinding> BINDINGS = Collections.synchronizedMap(new WeakHashMap<>());
    private static List<DataBinderMapper> mappers;

    private DataBindingUtil() {
    }

    /** No app-wide binding component is set: the app declares no binding adapters. */
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, getDefaultComponent());
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent, DataBindingComponent component) {
        boolean useChildren = parent != null && attachToParent;
        int startChildren = useChildren ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (!useChildren) return bind(component, view, layoutId);
        int added = parent.getChildCount() - startChildren;
        if (added == 1) return bind(component, parent.getChildAt(startChildren), layoutId);
        View[] roots = new View[added];
        for (int i = 0; i < added; i++) roots[i] = parent.getChildAt(startChildren + i);
        return bind(component, roots, layoutId);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        int count = content.getChildCount();
        if (count == 1) return bind(getDefaultComponent(), content.getChildAt(0), layoutId);
        View[] roots = new View[count];
        for (int i = 0; i < count; i++) roots[i] = content.getChildAt(i);
        return bind(getDefaultComponent(), roots, layoutId);
    }

    /** The binding made for this layout root, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(View view) {
        return (T) BINDINGS.get(view);
    }

    static void setBinding(View root, ViewDataBinding binding) {
        BINDINGS.put(root, binding);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent component, View root, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(component, root, layoutId);
            if (binding != null) return (T) binding;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent component, View[] roots, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(component, roots, layoutId);
            if (binding != null) return (T) binding;
        }
        return null;
    }

    private static synchronized List<DataBinderMapper> mappers() {
        if (mappers != null) return mappers;
        List<DataBinderMapper> all = new ArrayList<>();
        try {
            Object app = Class.forName("androidx.databinding.DataBinderMapperImpl").getDeclaredConstructor().newInstance();
            collect((DataBinderMapper) app, all, new HashSet<>());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The app's androidx.databinding.DataBinderMapperImpl is missing", e);
        }
        mappers = all;
        return all;
    }

    private static void collect(DataBinderMapper mapper, List<DataBinderMapper> out, Set<Class<?>> seen) {
        if (!seen.add(mapper.getClass())) return;
        out.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) collect(dependency, out, seen);
    }
}
