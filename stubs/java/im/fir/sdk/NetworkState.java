/* Stand-in for part of the fir.im (BugHD) SDK, which is not served: the networks a report may go out on */
package im.fir.sdk;

enum NetworkState {
    ANY
}
