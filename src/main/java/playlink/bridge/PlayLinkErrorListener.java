/*
 * Callback taking an integer code, a message and a PlayLinkException describing an error.
 */
package playlink.bridge;

import com.telnolio.playlink.exceptions.PlayLinkException;

public interface PlayLinkErrorListener {
    void onError(int code, String message, PlayLinkException exception);
}
