// P2PS service callback: a chunk of a file read over HTTP/RTMFP.
package welbetor.aidl;

interface OnHttpResponse {
    void onData(boolean error, boolean hasMore, in byte[] data);
}
