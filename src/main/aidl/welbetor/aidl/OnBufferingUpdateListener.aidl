// P2PS service callback: buffering percentage of the playing stream.
package welbetor.aidl;

interface OnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}
