package F2;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the generated data bindings. A binding holds the views of one inflated layout, found by
 * their tags ("layout/NAME_0" on the root, "binding_N" on bound views) or by their ids, and the
 * bindings of the layouts it includes. h() writes the bound values into the views, o() tells
 * whether values are waiting, q() marks all of them dirty.
 */
public abstract class g_2 implements E3.a_2 {
  private static final String BINDING_TAG_PREFIX = "binding_";

  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  protected final e_2 bindingComponent;

  private final View root;

  private g_2 containingBinding;

  private boolean pendingRebind;

  private boolean executing;

  private final Runnable rebind = new Runnable() {
    @Override
    public void run() {
      synchronized (g_2.this) {
        pendingRebind = false;
      }
      executePending();
    }
  };

  protected g_2(Object bindingComponent, View root, int localFieldCount) {
    this.bindingComponent = f_2.toComponent(bindingComponent);
    this.root = root;
  }

  @Override
  public View getRoot() {
    return root;
  }

  /** Writes the bound values into the views. */
  public abstract void h();

  /** True while values are waiting to be written. */
  public abstract boolean o();

  /** Marks every value dirty and asks for a rebind. */
  public abstract void q();

  /** Asks for the waiting values to be written on the main thread; an included binding asks its parent. */
  protected void w() {
    if (containingBinding != null) {
      containingBinding.w();
      return;
    }
    synchronized (this) {
      if (pendingRebind) {
        return;
      }
      pendingRebind = true;
    }
    MAIN.post(rebind);
  }

  /** Makes this binding the parent of an included layout's binding. */
  protected void x(g_2 included) {
    if (included != null) {
      included.containingBinding = this;
    }
  }

  /** Ties the root view to this binding. */
  protected void y(View rootView) {
    rootView.setTag(this);
  }

  private void executePending() {
    if (containingBinding != null) {
      containingBinding.executePending();
      return;
    }
    executeNow();
  }

  private void executeNow() {
    if (executing) {
      w();
      return;
    }
    if (!o()) {
      return;
    }
    executing = true;
    try {
      h();
    } finally {
      executing = false;
    }
  }

  /** h(), o(), q() and the helpers below under the readable data binding names, for bindings of either style. */
  public boolean hasPendingBindings() {
    return o();
  }

  public void invalidateAll() {
    q();
  }

  /** Writes the waiting values now instead of on the next main-thread turn. */
  public void executePendingBindings() {
    j(this);
  }

  protected void requestRebind() {
    w();
  }

  protected void setContainedBinding(g_2 included) {
    x(included);
  }

  protected void setRootTag(View view) {
    y(view);
  }

  protected void setRootTag(View[] views) {
    for (View view : views) {
      y(view);
    }
  }

  protected static void executeBindingsOn(g_2 other) {
    j(other);
  }

  protected static Object[] mapBindings(e_2 component, View root, int numBindings, i_2 includes,
      SparseIntArray viewsWithIds) {
    return t(component, root, numBindings, includes, viewsWithIds);
  }

  /** The slots of a layout with several root views: each root's views fill the one array. */
  protected static Object[] mapBindings(e_2 component, View[] roots, int numBindings, i_2 includes,
      SparseIntArray viewsWithIds) {
    Object[] bindings = new Object[numBindings];
    for (View root : roots) {
      Object[] found = t(component, root, numBindings, includes, viewsWithIds);
      for (int i = 0; i < numBindings; i++) {
        if (bindings[i] == null) {
          bindings[i] = found[i];
        }
      }
    }
    return bindings;
  }

  /** Writes an included layout's waiting values, from its parent's h(). */
  public static void j(g_2 included) {
    if (included != null) {
      included.executeNow();
    }
  }

  /** Inflates a layout and binds it through the mappers, as the binding class that the caller expects. */
  @SuppressWarnings("unchecked")
  public static <T extends g_2> T p(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent,
      Object component) {
    if (attachToParent && parent != null) {
      int startChildren = parent.getChildCount();
      inflater.inflate(layoutId, parent, true);
      return (T) f_2.bindToAddedViews(component, parent, startChildren, layoutId);
    }
    return (T) f_2.bind(component, inflater.inflate(layoutId, parent, false), layoutId);
  }

  /** Binds an already inflated layout through the mappers. */
  @SuppressWarnings("unchecked")
  public static <T extends g_2> T f(Object component, View view, int layoutId) {
    return (T) f_2.bind(component, view, layoutId);
  }

  /**
   * Collects the views and included bindings of the layout under root into numBindings slots:
   * slot numbers come from the tags, or from viewsWithIds for views found by id.
   */
  public static Object[] t(e_2 component, View root, int numBindings, i_2 includes,
      SparseIntArray viewsWithIds) {
    Object[] bindings = new Object[numBindings];
    mapBindings(component, root, bindings, includes, viewsWithIds, true);
    return bindings;
  }

  private static void mapBindings(e_2 component, View view, Object[] bindings, i_2 includes,
      SparseIntArray viewsWithIds, boolean isRoot) {
    if (view.getTag() instanceof g_2) {
      return;
    }
    Object objTag = view.getTag();
    String tag = objTag instanceof String ? (String) objTag : null;
    boolean isBound = false;
    int indexInIncludes = -1;
    if (isRoot && tag != null && tag.startsWith("layout")) {
      int underscore = tag.lastIndexOf('_');
      if (underscore > 0 && isNumeric(tag, underscore + 1)) {
        int index = Integer.parseInt(tag.substring(underscore + 1));
        if (bindings[index] == null) {
          bindings[index] = view;
        }
        indexInIncludes = includes == null ? -1 : index;
        isBound = true;
      }
    } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)
        && isNumeric(tag, BINDING_TAG_PREFIX.length())) {
      int index = Integer.parseInt(tag.substring(BINDING_TAG_PREFIX.length()));
      if (bindings[index] == null) {
        bindings[index] = view;
      }
      indexInIncludes = includes == null ? -1 : index;
      isBound = true;
    }
    if (!isBound && viewsWithIds != null) {
      int id = view.getId();
      if (id > 0) {
        int index = viewsWithIds.get(id, -1);
        if (index >= 0 && bindings[index] == null) {
          bindings[index] = view;
        }
      }
    }
    if (!(view instanceof ViewGroup)) {
      return;
    }
    ViewGroup group = (ViewGroup) view;
    int count = group.getChildCount();
    int minInclude = 0;
    for (int i = 0; i < count; i++) {
      View child = group.getChildAt(i);
      boolean isInclude = false;
      if (indexInIncludes >= 0 && child.getTag() instanceof String) {
        String childTag = (String) child.getTag();
        if (childTag.endsWith("_0") && childTag.startsWith("layout") && childTag.indexOf('/') > 0) {
          int includeIndex = findIncludeIndex(childTag, minInclude, includes, indexInIncludes);
          if (includeIndex >= 0) {
            isInclude = true;
            minInclude = includeIndex + 1;
            int index = includes.indexes[indexInIncludes][includeIndex];
            int layoutId = includes.layoutIds[indexInIncludes][includeIndex];
            bindings[index] = f_2.bind(component, child, layoutId);
          }
        }
      }
      if (!isInclude) {
        mapBindings(component, child, bindings, includes, viewsWithIds, false);
      }
    }
  }

  private static int findIncludeIndex(String tag, int minInclude, i_2 includes, int includeIndex) {
    String layoutName = tag.substring(tag.indexOf('/') + 1, tag.length() - 2);
    String[] layouts = includes.layouts[includeIndex];
    if (layouts == null) {
      return -1;
    }
    for (int i = minInclude; i < layouts.length; i++) {
      if (layoutName.equals(layouts[i])) {
        return i;
      }
    }
    return -1;
  }

  private static boolean isNumeric(String text, int start) {
    if (start >= text.length()) {
      return false;
    }
    for (int i = start; i < text.length(); i++) {
      if (!Character.isDigit(text.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  /** The layouts included in a bound layout: per slot, their names, slot numbers and layout ids. */
  public static class i_2 {
    final String[][] layouts;
    final int[][] indexes;
    final int[][] layoutIds;

    public i_2(int bindingCount) {
      layouts = new String[bindingCount][];
      indexes = new int[bindingCount][];
      layoutIds = new int[bindingCount][];
    }

    public void a(int index, String[] includedLayouts, int[] includedIndexes, int[] includedLayoutIds) {
      layouts[index] = includedLayouts;
      indexes[index] = includedIndexes;
      layoutIds[index] = includedLayoutIds;
    }
  }

  /** The layouts included in a bound layout, set with setIncludes. */
  public static class IncludedLayouts extends i_2 {
    public IncludedLayouts(int bindingCount) {
      super(bindingCount);
    }

    public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
      a(index, layouts, indexes, layoutIds);
    }
  }
}
