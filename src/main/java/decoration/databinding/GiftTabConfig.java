package decoration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvinix.ixradex.R;

/** Binds the wear toggle of the decoration centre (layout garratix_toggle_view, merged into its parent): its take-off and wear states. */
public final class GiftTabConfig {
    public final View root;
    public final View sensorTag;
    public final View wearView;

    private GiftTabConfig(View root) {
        this.root = root;
        this.sensorTag = root.findViewById(R.id.sensorTag);
        this.wearView = root.findViewById(R.id.wearView);
    }

    public View getRoot() {
        return root;
    }

    public static GiftTabConfig inflate(LayoutInflater inflater, ViewGroup parent) {
        inflater.inflate(R.layout.garratix_toggle_view, parent);
        return new GiftTabConfig(parent);
    }
}
