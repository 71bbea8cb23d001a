// P2PS service callback: progress of an offline download.
package welbetor.aidl;

interface OnFileDownloadProgressListener {
    void onProgress(String vsid, int percent);
}
