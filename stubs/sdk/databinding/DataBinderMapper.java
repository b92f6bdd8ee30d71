// Stand-in for the data binding runtime (androidx.databinding:databinding-runtime, not served by the
// registry), in the package the code imports it from. A module's mapper makes the binding of each
// of its layouts; collectDependencies names the mappers of the modules it uses.
package databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

    /** The binding of a layout whose root is view, or null when the layout is not this module's. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

    /** The same for a layout with a merge root, whose views are roots. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View[] roots, int layoutId);

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
