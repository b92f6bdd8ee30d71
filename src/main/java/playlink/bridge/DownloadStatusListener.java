/*
 * Callback with a single method that is handed a DownloadStatus when notified of a change.
 */
package playlink.bridge;

import com.telnolio.playlink.models.DownloadStatus;

public interface DownloadStatusListener {
    void onStatusChanged(DownloadStatus status);
}
