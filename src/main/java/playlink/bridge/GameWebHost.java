/*
 * Contract through which a game web page host supplies round, room and user data as string-keyed
 * maps and may intercept or proxy web resource requests. DefaultImpls holds static fallbacks: no
 * interception, no proxied response, and a getUserInfo adapter that applies an omitted-argument
 * mask.
 */
package playlink.bridge;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.telnolio.playlink.models.GamePackage;

import java.util.HashMap;

public interface GameWebHost {
    HashMap<String, Object> getGameRoundInfo();

    WebResourceResponse getResponseByProxy(WebResourceRequest webResourceRequest);

    HashMap<String, Object> getRoomInfo();

    HashMap<String, Object> getUserInfo(GamePackage gamePackage);

    boolean shouldInterceptRequest(WebResourceRequest webResourceRequest);

    // Default implementations for callers that cannot use interface default methods.
    final class DefaultImpls {
        public static WebResourceResponse getResponseByProxy(GameWebHost host, WebResourceRequest request) {
            // Null means no proxied response is produced.
            return null;
        }

        // Bit 0 of defaultsMask means gamePackage was omitted and defaults to null.
        public static HashMap getUserInfoWithDefaults(GameWebHost host, GamePackage gamePackage, int defaultsMask, Object marker) {
            // A non-null marker throws before the host is touched.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUserInfo");
            }
            // Example: mask 1 with a package passes null; mask 0 or 2 passes the package, since
            // only bit 0 is tested.
            return host.getUserInfo((defaultsMask & 1) != 0 ? null : gamePackage);
        }

        public static boolean shouldInterceptRequest(GameWebHost host, WebResourceRequest request) {
            return false;
        }
    }
}
