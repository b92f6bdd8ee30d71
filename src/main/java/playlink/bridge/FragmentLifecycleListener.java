/*
 * Observer of Android fragment lifecycle stages; every method returns void, so implementers react
 * to attach, create, view, start, pause, stop, destroy, detach, state, memory and visibility
 * events.
 */
package playlink.bridge;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface FragmentLifecycleListener {
    void onActivityCreated(Bundle savedInstanceState);

    void onAttach(Context context);

    void onCreate(Bundle savedInstanceState);

    /**
     * Returns void, so unlike a fragment's own onCreateView it cannot supply the view.
     */
    void onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onDestroy();

    void onDestroyView();

    void onDetach();

    void onLowMemory();

    void onPause();

    void onRestoreState(Bundle savedInstanceState);

    void onSaveState(Bundle outState);

    void onStart();

    void onStop();

    void onUserVisibilityChanged(boolean visible);

    void onViewCreated(View view, Bundle savedInstanceState);

    void onVisibilityChanged(boolean visible);
}
