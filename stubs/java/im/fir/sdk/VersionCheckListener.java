/* Stand-in for part of the fir.im (BugHD) SDK, which is not served: the type of the client's version-check listener */
package im.fir.sdk;

interface VersionCheckListener {
}
