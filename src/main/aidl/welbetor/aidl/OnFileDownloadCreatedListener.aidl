// P2PS service callback: an offline download was created.
package welbetor.aidl;

interface OnFileDownloadCreatedListener {
    void onCreated(String vsid);
}
