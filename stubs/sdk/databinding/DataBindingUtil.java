// Stand-in for the data binding runtime (androidx.databinding:databinding-runtime, not served by the
// registry), in the package the code imports it from. Inflates a layout and makes its binding
// through the modules' mappers: the app's modules below, and every mapper they name as a
// dependency. A module whose mapper is not in the build is skipped.
package databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class DataBindingUtil {

    private static final String[] MODULE_MAPPERS = {
            "com.ixradex.feature.message.conversation.DataBinderMapperImpl",
            "com.ixradex.feature.message.tordanor.DataBinderMapperImpl",
            "com.ixradex.feature.login.login_base.DataBinderMapperImpl",
            "com.ixradex.feature.login.login_phone.DataBinderMapperImpl",
            "com.ixradex.feature.login.login_email.DataBinderMapperImpl",
            "com.ixradex.feature.login.login_google.DataBinderMapperImpl",
            "com.ixradex.feature.login.login_facebook.DataBinderMapperImpl",
            "com.ixradex.feature.live.sideeffects.DataBinderMapperImpl",
    };

    private static DataBindingComponent defaultComponent;
    private static List<DataBinderMapper> mappers;

    private DataBindingUtil() {
    }

    public static DataBindingComponent getDefaultComponent() {
        return defaultComponent;
    }

    public static void setDefaultComponent(DataBindingComponent component) {
        defaultComponent = component;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, defaultComponent);
    }

    /**
     * Inflates layoutId and binds it. Attached to parent, the layout's views are the children that
     * the inflation added.
     */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent, DataBindingComponent component) {
        boolean useChildren = parent != null && attachToParent;
        int before = useChildren ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (!useChildren) {
            return bind(component, view, layoutId);
        }
        int added = parent.getChildCount() - before;
        if (added == 1) {
            return bind(component, parent.getChildAt(parent.getChildCount() - 1), layoutId);
        }
        View[] roots = new View[added];
        for (int i = 0; i < added; i++) {
            roots[i] = parent.getChildAt(before + i);
        }
        return bind(component, roots, layoutId);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        return setContentView(activity, layoutId, defaultComponent);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId,
                                                               DataBindingComponent component) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        int count = content.getChildCount();
        if (count == 1) {
            return bind(component, content.getChildAt(0), layoutId);
        }
        View[] roots = new View[count];
        for (int i = 0; i < count; i++) {
            roots[i] = content.getChildAt(i);
        }
        return bind(component, roots, layoutId);
    }

    public static <T extends ViewDataBinding> T bind(View root) {
        return bind(root, defaultComponent);
    }

    /** The binding already made for root, else one made from the layout named by its tag. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root, DataBindingComponent component) {
        T existing = getBinding(root);
        if (existing != null) {
            return existing;
        }
        Object tag = root.getTag();
        if (!(tag instanceof String)) {
            throw new IllegalArgumentException("View is not a binding layout");
        }
        String name = (String) tag;
        int layoutId = layoutIdOf(root, name);
        if (layoutId == 0) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
        }
        return bind(component, root, layoutId);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(View view) {
        return (T) ViewDataBinding.getBinding(view);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent component, View root, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(component, root, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent component, View[] roots, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(component, roots, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        return null;
    }

    /** "layout/item_gift_0" names the layout item_gift. */
    private static int layoutIdOf(View root, String tag) {
        if (!tag.startsWith("layout/")) {
            return 0;
        }
        String name = tag.substring("layout/".length());
        int end = name.lastIndexOf('_');
        if (end > 0) {
            name = name.substring(0, end);
        }
        return root.getResources().getIdentifier(name, "layout", root.getContext().getPackageName());
    }

    private static synchronized List<DataBinderMapper> mappers() {
        if (mappers != null) {
            return mappers;
        }
        List<DataBinderMapper> found = new ArrayList<>();
        Set<Class<?>> seen = new HashSet<>();
        Deque<DataBinderMapper> pending = new ArrayDeque<>();
        for (String name : MODULE_MAPPERS) {
            try {
                pending.add((DataBinderMapper) Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException | LinkageError e) {
                // the module is not in this build
            }
        }
        while (!pending.isEmpty()) {
            DataBinderMapper mapper = pending.poll();
            if (!seen.add(mapper.getClass())) {
                continue;
            }
            found.add(mapper);
            pending.addAll(mapper.collectDependencies());
        }
        mappers = found;
        return found;
    }
}
