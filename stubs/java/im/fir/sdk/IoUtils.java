/* Stand-in for part of the fir.im (BugHD) SDK, which is not served: quiet closing */
package im.fir.sdk;

import java.io.Closeable;
import java.net.HttpURLConnection;

final class IoUtils {
    static void close(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignored) {
            // already closed
        }
    }

    static void close(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }
}
