// P2PS service callback: the list of offline files changed.
package welbetor.aidl;

interface OnFileListChangedListener {
    void onChanged(String vsid);
}
