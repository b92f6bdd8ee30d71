/*
 * Inflates the side-effects layout with no parent and exposes its root and one RecyclerView as
 * public fields. It does not implement ViewBinding, so code typed against that interface cannot
 * take it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvinix.ixradex.R;

/** Binds the room's side effects (layout live_side_effects): the list of gift banners. */
public final class LiveSideEffectsBinding {
    public final View root;
    public final RecyclerView recyclerView;

    private LiveSideEffectsBinding(View root) {
        this.root = root;
        this.recyclerView = root.findViewById(R.id.recyclerView);
    }

    public View getRoot() {
        return root;
    }

    public static LiveSideEffectsBinding inflate(LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes give no LayoutParams, so the view's
        // size comes from the container it is later added to.
        return new LiveSideEffectsBinding(inflater.inflate(R.layout.live_side_effects, null, false));
    }
}
