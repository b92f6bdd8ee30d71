// Stand-in for the AndroidX data binding runtime (databinding-runtime, not served by the
// registry): inflates a layout, or sets it as an activity's content, and binds it through the app's
// mappers. It hands on to the app's own data binding runtime (F2.g_2, F2.f_2).
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import F2.e_2;
import F2.f_2;
import F2.g_2;

public class DataBindingUtil {
    private DataBindingUtil() {
    }

    /** The app-wide binding component, null while none is set. */
    public static DataBindingComponent getDefaultComponent() {
        e_2 component = f_2.d();
        return component instanceof DataBindingComponent ? (DataBindingComponent) component : null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        return (T) g_2.p(inflater, layoutId, parent, attachToParent, getDefaultComponent());
    }

    /** Sets the activity's content to the layout and binds it. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = content.getChildAt(content.getChildCount() - 1);
        return (T) g_2.f(getDefaultComponent(), root, layoutId);
    }

    /** The binding made for this layout root, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(View view) {
        Object tag = view.getTag();
        return tag instanceof ViewDataBinding ? (T) tag : null;
    }
}
