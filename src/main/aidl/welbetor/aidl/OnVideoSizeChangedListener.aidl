// P2PS service callback: size of the decoded video.
package welbetor.aidl;

interface OnVideoSizeChangedListener {
    void onVideoSizeChanged(int width, int height);
}
