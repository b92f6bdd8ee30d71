package F2;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Creates data bindings for inflated layouts. The layouts are looked up in the app's mapper,
 * {@link #APP_MAPPER}, and every mapper it depends on.
 */
public final class f_2 {
  /** The app module's mapper, the root of the mapper tree. */
  static final String APP_MAPPER = "com.pelvinix.ixradex.DataBinderMapperImpl";

  private static e_2 defaultComponent = null;

  private static Merged mapper;

  private f_2() {
  }

  /** The component bindings get when the caller names none; null until one is set. */
  public static e_2 d() {
    return defaultComponent;
  }

  static g_2 bind(Object component, View root, int layoutId) {
    return mapper().b(toComponent(component), root, layoutId);
  }

  static g_2 bind(Object component, View[] roots, int layoutId) {
    return mapper().c(toComponent(component), roots, layoutId);
  }

  /** Binds the views that inflating with attachToRoot added to parent from startChildren on. */
  static g_2 bindToAddedViews(Object component, ViewGroup parent, int startChildren, int layoutId) {
    int added = parent.getChildCount() - startChildren;
    if (added == 1) {
      return bind(component, parent.getChildAt(startChildren), layoutId);
    }
    View[] roots = new View[added];
    for (int i = 0; i < added; i++) {
      roots[i] = parent.getChildAt(startChildren + i);
    }
    return bind(component, roots, layoutId);
  }

  static e_2 toComponent(Object component) {
    if (component == null) {
      return null;
    }
    if (!(component instanceof e_2)) {
      throw new IllegalArgumentException("The provided bindingComponent parameter must be an instance of e_2");
    }
    return (e_2) component;
  }

  private static synchronized Merged mapper() {
    if (mapper == null) {
      mapper = new Merged();
      try {
        mapper.add((d_2) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
      } catch (ReflectiveOperationException | LinkageError e) {
        // No app mapper on the class path: no layout is bound.
      }
    }
    return mapper;
  }

  /** All mappers reachable from the app's, each class once, asked in the order they were added. */
  static final class Merged extends d_2 {
    private final List<d_2> mappers = new ArrayList<>();
    private final Set<Class<?>> seen = new HashSet<>();

    void add(d_2 next) {
      if (!seen.add(next.getClass())) {
        return;
      }
      mappers.add(next);
      for (d_2 dependency : next.a()) {
        add(dependency);
      }
    }

    @Override
    public g_2 b(e_2 component, View view, int layoutId) {
      for (d_2 each : mappers) {
        g_2 result = each.b(component, view, layoutId);
        if (result != null) {
          return result;
        }
      }
      return null;
    }

    @Override
    public g_2 c(e_2 component, View[] views, int layoutId) {
      for (d_2 each : mappers) {
        g_2 result = each.c(component, views, layoutId);
        if (result != null) {
          return result;
        }
      }
      return null;
    }
  }
}
