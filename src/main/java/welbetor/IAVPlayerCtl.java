/*
 * Implemented by the player that owns the tracks. The tracks share one clock through getSyncTime
 * and setSyncTime, return consumed frames through freeFrame, and report the decoder's output
 * format through the notify methods.
 */
package welbetor;

import zensaren.P2PSClient;

/**
 * What the audio and video track players ask of the player that owns them: handing back frames,
 * the shared A/V clock (microseconds, -1 while unknown) and stream info.
 */
interface IAVPlayerCtl {
	void freeFrame(P2PSClient.DataItem item);

	long getSyncTime();

	boolean setSyncTime(long time);

	void notifySyncTimeChanged();

	void notifyAudioInfo(int sampleRate, int channelCount);

	void notifyVideoInfo(int width, int height, int sarWidth, int sarHeight);
}
