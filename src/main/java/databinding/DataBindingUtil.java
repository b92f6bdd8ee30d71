/*
 * Provides activity and inflater entry points that return typed bindings, each passing the
 * component from getDefaultComponent into the F2.g_2 calls. setContentView lets the activity
 * inflate the layout first and then binds the view it added last.
 */
package databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import F2.e_2;
import F2.f_2;
import F2.g_2;

/** Inflates and binds layouts through the app's mappers (F2.f_2) under the readable names. */
public final class DataBindingUtil {

    private DataBindingUtil() {
    }

    /**
     * Returns null when F2.f_2.d gives null or a component that is not a DataBindingComponent,
     * since instanceof is false for both.
     */
    public static DataBindingComponent getDefaultComponent() {
        e_2 component = f_2.d();
        return component instanceof DataBindingComponent ? (DataBindingComponent) component : null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        // The cast to T is unchecked, so a binding of another type fails with ClassCastException
        // only where the caller assigns the result.
        return (T) g_2.p(inflater, layoutId, parent, attachToParent, getDefaultComponent());
    }

    /** Sets the activity's content to layoutId and binds it. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The last child of the content frame is the view that setContentView just added, which
        // still holds when the frame already had children.
        View root = content.getChildAt(content.getChildCount() - 1);
        return (T) g_2.f(getDefaultComponent(), root, layoutId);
    }
}
