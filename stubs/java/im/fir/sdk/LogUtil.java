/* Stand-in for part of the fir.im (BugHD) SDK, which is not served: the SDK's log */
package im.fir.sdk;

import android.util.Log;

final class LogUtil {
    static void error(String message, Throwable throwable) {
        Log.e("FIR", message, throwable);
    }
}
