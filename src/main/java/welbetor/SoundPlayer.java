/*
 * Decoded buffers enter through postBuffer. A dedicated thread in feedLoop takes them one at a
 * time and writes them to the current AudioTrack, and rebuild swaps the track when the decoder's
 * format changes. Every field is guarded by the instance lock, and each change the waiting feeder
 * must see ends with notifyAll. The clock has two sources: the track's playback head added to the
 * first buffer's time, or a saved time plus elapsed wall time. setAudioEnd, pause and the feeder's
 * end-of-audio step hand the clock from one source to the other. release must be the last call.
 */
package welbetor;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaFormat;

import java.util.LinkedList;

/**
 * Plays decoded 16-bit PCM through an AudioTrack on a thread of its own, and is the A/V clock:
 * while audio plays, the time is the presentation time of the samples the track has played; with
 * no audio, setTimeStamp sets a clock that runs with the wall clock. Times are in microseconds,
 * -1 while unknown.
 */
class SoundPlayer {

	interface OnAudioFeed {
		/** Called after each buffer is handed to the track, so the clock has moved. */
		void onAudioFeed();
	}

	/** At most this much PCM (milliseconds) waits in the queue. */
	private static final int MAX_PENDING_MS = 1000;

	/**
	 * Called on the feeder thread, outside the lock, after every write.
	 */
	private final OnAudioFeed _feed;
	private final LinkedList<SoundPlayerBuffer> _queue = new LinkedList<SoundPlayerBuffer>();
	private AudioTrack _track;
	private int _sampleRate;
	private int _channels;
	/**
	 * Byte total of _queue: postBuffer adds, feedLoop subtracts, and rebuild and release reset it
	 * along with the queue.
	 */
	private int _pendingBytes;
	private boolean _paused, _released, _audioEnd;
	/**
	 * Set only after write returns, so it marks the last PCM handed to the track, which can be
	 * ahead of what is audible.
	 */
	private long _frameTime = -1;
	/** Presentation time of the first sample written since the track was (re)built. */
	private long _trackStartTime = -1;
	/** Frames handed to the current track since it was built. */
	private long _writtenFrames;
	/** The clock without audio: a time and the wall clock (ns) at which it was set. */
	private long _clockTime = -1, _clockAt;
	private Thread _thread;

	SoundPlayer(OnAudioFeed feed) {
		_feed = feed;
		_thread = new Thread("SoundPlayer") {
			@Override
			public void run() {
				feedLoop();
			}
		};
		_thread.start();
	}

	/** Builds a new track for the decoder's output format; queued PCM of the old format is dropped. */
	synchronized void rebuild(MediaFormat format) {
		releaseTrack();
		// Queued PCM is dropped because it has the old sample rate or channel count.
		_queue.clear();
		_pendingBytes = 0;
		_sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
		_channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
		// Any channel count other than 1 is played as stereo.
		int channelConfig = _channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
		int minSize = AudioTrack.getMinBufferSize(_sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
		// The buffer is twice the larger of the platform minimum and 4096 bytes, so a minimum of
		// 3528 gives 8192 bytes.
		_track = new AudioTrack(AudioManager.STREAM_MUSIC, _sampleRate, channelConfig,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 4096) * 2, AudioTrack.MODE_STREAM);
		// Reset so the next buffer the feeder takes anchors the clock again.
		_trackStartTime = -1;
		_writtenFrames = 0;
		if (!_paused) {
			_track.play();
		}
		// Wakes the feeder, which waits while _track is null.
		notifyAll();
	}

	synchronized boolean full() {
		// At 44100 Hz stereo, 176400 queued bytes is 1000 ms, so full() becomes true.
		return getPendingDuration() >= MAX_PENDING_MS;
	}

	synchronized void postBuffer(SoundPlayerBuffer buffer) {
		_queue.add(buffer);
		_pendingBytes += buffer.pcm.length;
		// New PCM cancels an earlier end, so the feeder will not release the track once the queue
		// drains.
		_audioEnd = false;
		notifyAll();
	}

	/** Queued PCM, in milliseconds. */
	synchronized int getPendingDuration() {
		// Two bytes per 16-bit sample. Before the first rebuild the rate and channels are 0, so
		// this returns 0 and full() stays false.
		int bytesPerSecond = _sampleRate * _channels * 2;
		return bytesPerSecond <= 0 ? 0 : (int) (_pendingBytes * 1000L / bytesPerSecond);
	}

	/** No more audio follows: once the queue is played out, the clock runs on with the wall clock. */
	synchronized void setAudioEnd() {
		_audioEnd = true;
		// Saving the clock now lets the wall clock continue from the current audio time.
		_clockTime = getTimeStamp();
		_clockAt = System.nanoTime();
		notifyAll();
	}

	synchronized void pause() {
		if (!_paused) {
			// Saved only on the transition, so repeated pauses keep the first value; getTimeStamp
			// returns it while paused with no track driving it.
			_clockTime = getTimeStamp();
			_paused = true;
		}
		if (_track != null) {
			_track.pause();
		}
	}

	synchronized void resume() {
		if (_paused) {
			_paused = false;
			// Restarting the wall-clock base keeps the paused interval out of the clock.
			_clockAt = System.nanoTime();
		}
		if (_track != null) {
			_track.play();
		}
		notifyAll();
	}

	/** Presentation time of the last buffer handed to the track. */
	synchronized long getFrameTimeStamp() {
		return _frameTime;
	}

	/** The A/V clock. */
	synchronized long getTimeStamp() {
		if (_track != null && _trackStartTime != -1 && _sampleRate > 0) {
			// The head position is an int count of frames, masked to unsigned so it stays positive
			// past 2^31 frames.
			long played = _track.getPlaybackHeadPosition() & 0xffffffffL;
			// Example: a start of 2,000,000 µs plus 22050 frames played at 44100 Hz gives
			// 2,500,000.
			return _trackStartTime + played * 1000000L / _sampleRate;
		}
		if (_clockTime == -1) {
			return -1;
		}
		// Example: _clockTime 5,000,000 set 250 ms ago reads 5,250,000, or 5,000,000 while paused.
		return _paused ? _clockTime : _clockTime + (System.nanoTime() - _clockAt) / 1000;
	}

	/**
	 * Sets the clock when no audio drives it (before the first sample, or after the audio ended).
	 * Returns false while audio plays, since the clock is then the audio's.
	 */
	synchronized boolean setTimeStamp(long time) {
		// After setAudioEnd, callers may set the time even while the track plays out its last PCM.
		if (_track != null && _trackStartTime != -1 && !_audioEnd) {
			return false;
		}
		_clockTime = time;
		_clockAt = System.nanoTime();
		return true;
	}

	void release() {
		synchronized (this) {
			// _released and notifyAll make a waiting feeder exit its wait loop.
			_released = true;
			if (_track != null) {
				_track.stop();
			}
			notifyAll();
		}
		// The interrupt ends a wait in feedLoop, and join returns only when the thread has
		// finished.
		_thread.interrupt();
		try {
			_thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		synchronized (this) {
			// Released only after the thread has ended, because feedLoop writes to its local track
			// reference outside the lock.
			releaseTrack();
			_queue.clear();
			_pendingBytes = 0;
		}
	}

	private void releaseTrack() {
		if (_track != null) {
			_track.release();
			_track = null;
		}
	}

	private void feedLoop() {
		while (true) {
			SoundPlayerBuffer buffer;
			AudioTrack track;
			synchronized (this) {
				while (!_released && (_paused || _track == null || _queue.isEmpty())) {
					// Once the audio has ended, the queue is empty and the head has reached every
					// written frame (88200 written, head at 88200), the clock moves to wall time
					// and the track is freed; the null _track then makes the wait untimed.
					if (_audioEnd && _track != null && _queue.isEmpty()
							&& (_track.getPlaybackHeadPosition() & 0xffffffffL) >= _writtenFrames) {
						_clockTime = getTimeStamp();
						_clockAt = System.nanoTime();
						releaseTrack();
					}
					try {
						// A 10 ms poll runs only while waiting for that end; otherwise wait(0)
						// sleeps until notifyAll.
						wait(_audioEnd && _track != null ? 10 : 0);
					} catch (InterruptedException e) {
						return;
					}
				}
				if (_released) {
					return;
				}
				// Leaving the loop unreleased guarantees an unpaused track and a non-empty queue.
				buffer = _queue.removeFirst();
				_pendingBytes -= buffer.pcm.length;
				track = _track;
				// The first buffer after a rebuild anchors the clock to its presentation time.
				if (_trackStartTime == -1) {
					_trackStartTime = buffer.presentationTimeUs;
				}
			}
			// Blocks while the track's buffer is full, outside the lock so the clock can be read.
			track.write(buffer.pcm, 0, buffer.pcm.length);
			synchronized (this) {
				_frameTime = buffer.presentationTimeUs;
				// Frames count only if rebuild did not replace the track during the write.
				// Example: 4096 stereo bytes is 1024 frames.
				if (track == _track && _channels > 0) {
					_writtenFrames += buffer.pcm.length / (_channels * 2);
				}
			}
			_feed.onAudioFeed();
		}
	}
}
