/* Stand-in for part of the fir.im (BugHD) SDK, which is not served: extra data that the app adds to an error report */
package im.fir.sdk;

interface ExtraData extends ReportPart {
}
