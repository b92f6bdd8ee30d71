// Stand-in for the data binding library's mapper of its base adapters module (generated with
// androidx.databinding, whose runtime the registry does not serve). That module has no layouts, so
// this mapper binds none; the app's module mappers list it among their dependencies.
package androidx.databinding.library.baseAdapters;

import android.view.View;
import databinding.DataBinderMapper;
import databinding.DataBindingComponent;
import databinding.ViewDataBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }
}
