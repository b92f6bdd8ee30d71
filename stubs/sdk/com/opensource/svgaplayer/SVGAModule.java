// Stand-in for the SVGA animation player's module (com.opensource.svgaplayer, not served by the
// registry). A renderer is not rebuilt: the module keeps the context and the app's config object it
// is initialised with, records each animation that is reported played (name, in order) and writes
// it to the log, and drops that record on low memory.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;

public final class SVGAModule {
    private static final String TAG = "SVGAModule";
    public static final SVGAModule INSTANCE = new SVGAModule();

    private Context context;
    private Object config;
    private final List<String> played = new ArrayList<>();

    private SVGAModule() {
    }

    public void initialize(Context context, Object config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        Log.i(TAG, "initialize :: config=" + config);
    }

    public boolean isInitialized() {
        return context != null;
    }

    public Object getConfig() {
        return config;
    }

    /** Records that an animation was played. */
    public void reportPlayed(String name) {
        synchronized (played) {
            played.add(name);
        }
        Log.i(TAG, "played :: " + name);
    }

    /** The animations played so far, oldest first. */
    public List<String> getPlayed() {
        synchronized (played) {
            return new ArrayList<>(played);
        }
    }

    public static void onLowMemory() {
        synchronized (INSTANCE.played) {
            INSTANCE.played.clear();
        }
        Log.i(TAG, "onLowMemory :: cache cleared");
    }
}
