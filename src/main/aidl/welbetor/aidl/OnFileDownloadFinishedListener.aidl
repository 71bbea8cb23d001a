// P2PS service callback: an offline download finished.
package welbetor.aidl;

interface OnFileDownloadFinishedListener {
    void onDownloadFinished(String vsid);
}
