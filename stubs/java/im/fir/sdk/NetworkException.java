/* Stand-in for part of the fir.im (BugHD) SDK, which is not served: a request that could not be sent */
package im.fir.sdk;

import java.io.IOException;

final class NetworkException extends Exception {
    NetworkException(String url, IOException cause) {
        super(url, cause);
    }
}
