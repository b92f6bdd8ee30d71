/*
 * Maps three layouts to their bindings. Each is matched by its layout id and by the root view's
 * tag, which must be "layout/<name>_0". A known layout id with any other tag throws
 * IllegalArgumentException, and an unknown id gives null.
 */
package com.ixradex.feature.moment.display;

import android.view.View;

import app.moment.binding.MomentDetailBindingImpl;
import app.moment.binding.VideoFullScreenBinding;
import com.pelvinix.ixradex.R;
import databinding.DataBinderMapper;
import databinding.DataBindingComponent;
import databinding.MomentBinding;
import databinding.ViewDataBinding;
import res.Layouts;

/** This module's data binding mapper: the moment preview's layout (moment_detail) the full-screen video's (video_full_screen) and the comment input page's (moment_activity_input_text). */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The tag may be null; equals is then false, so a known layout id goes on to throw.
        Object tag = view.getTag();
        if (layoutId == Layouts.momentDetail && "layout/moment_detail_0".equals(tag)) {
            return new MomentDetailBindingImpl(component, view);
        }
        if (layoutId == R.layout.video_full_screen && "layout/video_full_screen_0".equals(tag)) {
            return new VideoFullScreenBinding(component, view);
        }
        if (layoutId == R.layout.moment_activity_input_text && "layout/moment_activity_input_text_0".equals(tag)) {
            return new MomentBinding(component, view);
        }
        // Reached only when no id and tag pair matched. An id outside the three is not this
        // mapper's, so it returns null.
        if (layoutId != Layouts.momentDetail && layoutId != R.layout.video_full_screen
                && layoutId != R.layout.moment_activity_input_text) {
            return null;
        }
        // Here the id is known but the tag is not; for example, a video_full_screen view tagged
        // "layout/video_full_screen_1" ends here.
        throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
    }

    /**
     * No binding is built from several root views, whatever the layout.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }
}
