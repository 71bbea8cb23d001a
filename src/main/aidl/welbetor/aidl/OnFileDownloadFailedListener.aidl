// P2PS service callback: an offline download could not be created.
package welbetor.aidl;

interface OnFileDownloadFailedListener {
    void onFailed(String vsid);
}
