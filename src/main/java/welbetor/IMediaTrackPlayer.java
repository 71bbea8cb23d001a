/*
 * P2PSMediaPlayer drives each track through this: frames arrive by pushFrame, the output surface
 * by setSurface, and close ends the track.
 */
package welbetor;

import android.view.Surface;

import zensaren.P2PSClient;

/**
 * One decoding track (audio or video) of P2PSMediaPlayer.
 */
interface IMediaTrackPlayer {
	void pushFrame(P2PSClient.DataItem frame);

	void pause(boolean pause);

	void setSurface(Surface surface);

	/** Time of the last presented frame, in microseconds. */
	long getTime();

	/** Buffered media, in milliseconds. */
	int getBufferLength();

	boolean eof();

	void notifySyncTimeChanged();

	void close();
}
