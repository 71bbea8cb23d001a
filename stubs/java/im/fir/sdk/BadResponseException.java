/* Stand-in for part of the fir.im (BugHD) SDK, which is not served: a reply whose status is not 2xx */
package im.fir.sdk;

final class BadResponseException extends Exception {
    BadResponseException(String url, int status) {
        super(status + " from " + url);
    }
}
