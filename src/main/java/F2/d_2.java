package F2;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Maps a layout id to the data binding class generated for it. Each module has one mapper; a()
 * names the mappers of the modules it depends on, so the whole set is reached from the app's.
 */
public abstract class d_2 {

  /** The binding for a layout with one root view, or null when this mapper does not serve it. */
  public abstract g_2 b(e_2 component, View view, int layoutId);

  /** The binding for a merge layout given its root views, or null when not served here. */
  public abstract g_2 c(e_2 component, View[] views, int layoutId);

  /** The mappers of the modules this one depends on. */
  public List<d_2> a() {
    return Collections.emptyList();
  }
}
