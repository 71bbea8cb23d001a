/*
 * Decodes a queued stream of video data items with an Android MediaCodec on its own thread and
 * renders the output to a Surface, paced against a shared sync clock. Producers hand frames in
 * through pushFrame, and a null frame marks the end of the source. The run loop, or a
 * notifySyncTimeChanged call, then feeds queued items into the decoder with enqueueFrame and
 * releases decoded buffers with dequeueFrame, all under one lock. A stream-info item builds the
 * MediaFormat, a codec header is held and sent once to each new decoder, and every consumed or
 * dropped item is returned through freeFrame.
 */
package welbetor;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Process;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

import zensaren.P2PSClient;

@SuppressLint("NewApi")
class VideoTrackPlayer extends Thread implements IMediaTrackPlayer {
	private IAVPlayerCtl _ctl;
	private P2PSClient.DataItem _header;
	private MediaCodec _dec;
	private MediaFormat _format;
	private Surface _sf;
	private volatile boolean _quit, _pause;
	private MediaCodec.BufferInfo _videoInfo;
	/**
	 * Index of a decoded output buffer that is held back until its time comes, or -1 when none is
	 * held.
	 */
	private int _avlOutputBuf = -1;
	private List<P2PSClient.DataItem> _frames;
	private TimeQueue _vTimeQueue;
	private ReentrantLock _lock;
	private long _time;
	private boolean _eof, _srcEof, _eofSent, _headerSent, _srcEmpty;
	private int _width, _height, _sarNum, _sarDen;

	public VideoTrackPlayer(IAVPlayerCtl ctl) {
		_ctl = ctl;
		_frames = new LinkedList<P2PSClient.DataItem>();
		_vTimeQueue = new TimeQueue();
		_lock = new ReentrantLock();
		// Stays -1 until a frame is rendered late or immediately.
		_time = -1;
		_videoInfo = new MediaCodec.BufferInfo();
		_srcEmpty = true;
	}

	@Override
	public void close() {
		_lock.lock();
		try {
			// A second close returns at once, so the join and cleanup run only once.
			if (_quit)
				return;
			_quit = true;
		} finally {
			_lock.unlock();
		}

		// The frames are freed only after the worker thread has ended, so the loop cannot touch
		// them while they are released.
		interrupt();
		try {
			join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		_lock.lock();
		try {
			if (_header != null) {
				_ctl.freeFrame(_header);
				_header = null;
			}
			while (!_frames.isEmpty()) {
				_ctl.freeFrame(_frames.get(0));
				_frames.remove(0);
			}
			releaseDec();
			_ctl = null;
		} finally {
			_lock.unlock();
		}
	}

	/**
	 * Returns false when the decoder has no free input buffer within 10 µs, so the caller keeps
	 * the frame and retries. Any codec error releases the decoder.
	 */
	private boolean deliverFrame(P2PSClient.DataItem frame) {
		if (_dec != null) {
			int idx;
			try {
				idx = _dec.dequeueInputBuffer(10);
			} catch (Throwable e) {
				e.printStackTrace();
				releaseDec();
				return false;
			}
			if (idx >= 0) {
				try {
					ByteBuffer buf;
					if (Build.VERSION.SDK_INT < 21)
						buf = _dec.getInputBuffers()[idx];
					else
						buf = _dec.getInputBuffer(idx);
					buf.put(frame.data, 0, frame.size);
					if (frame.type == 4 || frame.type == 5) {
						// The pts is scaled by 1000 into the codec's microsecond timestamps and
						// also recorded, so output buffers that come back with no time can be
						// given one.
						long t = frame.pts * 1000L;
						_vTimeQueue.enqueue(t);
						_dec.queueInputBuffer(idx, 0, frame.size, t, 0);
					} else if (frame.type == 2 || frame.type == 3)
						_dec.queueInputBuffer(idx, 0, frame.size, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
				} catch (Throwable e) {
					e.printStackTrace();
					releaseDec();
					return false;
				}
				return true;
			} else
				return false;
		} else
			return false;
	}

	private boolean dequeueFrame() {
		if (_dec != null) {
			// request output buffer
			if (_avlOutputBuf == -1) {
				int idx = -1;
				try {
					idx = _dec.dequeueOutputBuffer(_videoInfo, 0);
					if (idx == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
						MediaFormat format = _dec.getOutputFormat();
						_width = format.getInteger("width");
						_height = format.getInteger("height");
						// Stretches one axis by the aspect ratio. For example, 1280x720 with sar
						// 4/3 gives h = 720*3/4 = 540, which is below 720, so the width becomes
						// 4*1280/3 = 1706.
						if (_sarNum != 0 && _sarDen != 0 && _width != 0) {
							int h = _height * _sarDen / _sarNum;
							if (h >= _height)
								_height = h;
							else
								_width = _sarNum * _width / _sarDen;
						}
						_ctl.notifyVideoInfo(_width, _height, _sarNum, _sarDen);
					}
				} catch (Throwable e) {
					e.printStackTrace();
					releaseDec();
				}
				if (idx >= 0) {
					_avlOutputBuf = idx;
					// When the codec reports 0 or an invalid time, the oldest recorded input time
					// is used instead, then the last output time, then 0. Otherwise the reported
					// time is passed to dequeueFrom to keep the queue in step.
					if (_videoInfo.presentationTimeUs == 0 || _videoInfo.presentationTimeUs == TimeQueue.INVALID_TIME) {
						long pt = _vTimeQueue.dequeue();
						if (pt == TimeQueue.INVALID_TIME) {
							pt = _vTimeQueue.getLastOutputTime();
							if (pt == TimeQueue.INVALID_TIME)
								pt = 0;
						}
						_videoInfo.presentationTimeUs = pt;
					} else {
						_vTimeQueue.dequeueFrom(_videoInfo.presentationTimeUs);
					}
				}
			}

			// try to render frame
			if (_avlOutputBuf != -1) {
				boolean renderThis = false;
				long nsec = -1;
				long t = _ctl.getSyncTime();
				if (Build.VERSION.SDK_INT < 21) {
					if ((t == -1)
							|| (t >= _videoInfo.presentationTimeUs) || (Math.abs(_videoInfo.presentationTimeUs - t) > 10000000)) {
						renderThis = true;
						if (t != -1)
							_ctl.setSyncTime(t);
						else
							_ctl.setSyncTime(_videoInfo.presentationTimeUs);
						_time = _videoInfo.presentationTimeUs;
					}
				} else {
					// With API 21 or later, a frame up to 100 ms ahead of the clock is released
					// with a render time. For example, d = 40000 µs gives nanoTime + 40 ms. Late
					// frames, frames more than 10 s off, or any frame when there is no clock (-1)
					// render immediately and update _time.
					if ((t == -1)
							|| (t + 100000 >= _videoInfo.presentationTimeUs) || (Math.abs(_videoInfo.presentationTimeUs - t) > 10000000)) {
						renderThis = true;
						if (t != -1) {
							long d = _videoInfo.presentationTimeUs - t;
							if (d > 0 && Math.abs(d) <= 10000000) {
								// schedule frames that are slightly early, hold back the rest
								if (d <= 500000)
									nsec = System.nanoTime() + d * 1000;
								else
									renderThis = false;
							} else {
								_time = _videoInfo.presentationTimeUs;
							}
						}
						if (t != -1)
							_ctl.setSyncTime(t);
						else
							_ctl.setSyncTime(_videoInfo.presentationTimeUs);
					}
				}

				if (renderThis) {
					try {
						if (nsec == -1)
							_dec.releaseOutputBuffer(_avlOutputBuf, true);
						else
							_dec.releaseOutputBuffer(_avlOutputBuf, nsec);
						_avlOutputBuf = -1;
						return true;
					} catch (Throwable e) {
						e.printStackTrace();
						releaseDec();
					}
				}
				// The buffer stays held in _avlOutputBuf, so the next call retries it without
				// dequeuing another.
				return false;
			} else
				return false;
		} else
			return false;
	}

	private boolean enqueueFrame() {
		if (!_frames.isEmpty()) {
			P2PSClient.DataItem frame = _frames.get(0);
			switch (frame.type) {
			case 0: { // stream info (JSON)
				// A new stream description first drains and releases the current decoder. If a
				// decoded buffer is still pending, the item stays at the head of the queue and is
				// retried.
				if (flushDec()) {
					int width = 0;
					int height = 0;
					String mime = "";
					try {
						String s = new String(frame.data, 0, frame.size);
						JSONObject js = new JSONObject(s);
						mime = js.getString("mime");
						width = js.getInt("width");
						height = js.getInt("height");
						_sarNum = js.optInt("sarNum", 0);
						_sarDen = js.optInt("sarDen", 0);
						Log.v("P2PSMediaPlayer", "video info, size="
								+ width + "x" + height
								+ ", sar=" + _sarNum + "/" + _sarDen);
						// Rounds the width up to a multiple of 16. For example, 1080 becomes 1088.
						if (width != 0 && height != 0 && (width % 16) != 0) {
							width = width + (16 - (width % 16));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Falls back to 1280x720 when the JSON is malformed or has no usable size. An
					// unknown mime leaves the previous format in place.
					if (width == 0 || height == 0) {
						width = 1280;
						height = 720;
					}
					if (mime.equals("video/h264")) {
						try {
							_format = new MediaFormat();
							_format.setString(MediaFormat.KEY_MIME,
									"video/avc");
							_format.setInteger(
									MediaFormat.KEY_MAX_INPUT_SIZE, width
											* height);
							_format.setInteger(MediaFormat.KEY_WIDTH, width);
							_format.setInteger(MediaFormat.KEY_HEIGHT,
									height);
						} catch (Throwable e) {
							e.printStackTrace();
							releaseDec();
						}
					} else if (mime.equals("video/h265")) {
						try {
							_format = new MediaFormat();
							_format.setString(MediaFormat.KEY_MIME,
									"video/hevc");
							_format.setInteger(
									MediaFormat.KEY_MAX_INPUT_SIZE, width
											* height);
							_format.setInteger(MediaFormat.KEY_WIDTH, width);
							_format.setInteger(MediaFormat.KEY_HEIGHT,
									height);
						} catch (Throwable e) {
							e.printStackTrace();
							releaseDec();
						}
					}
					_frames.remove(0);
					_ctl.freeFrame(frame);
					return true;
				} else
					return false;
			}

			case 2: // codec header
				if (_format != null) {
					// A header that differs from the stored one forces the decoder to be released,
					// so the next video frame rebuilds it and sends the new header first. An
					// identical header is simply freed.
					if (!sameDataItem(_header, frame)) {
						if (flushDec()) {
							if (_header != null)
								_ctl.freeFrame(_header);
							_frames.remove(0);
							_header = frame;
						} else
							return false;
					} else {
						_ctl.freeFrame(frame);
						_frames.remove(0);
					}
					return true;
				} else {
					// A header that comes before any stream info is dropped.
					_frames.remove(0);
					_ctl.freeFrame(frame);
					return false;
				}
			case 4: // video frame
				if (_format != null) {
					// The decoder is created lazily on the first video frame, using the current
					// surface.
					if (_dec == null) {
						try {
							_dec = MediaCodec
									.createDecoderByType(_format
											.getString(MediaFormat.KEY_MIME));
							if (Build.VERSION.SDK_INT >= 18)
								Log.v("P2PSMediaPlayer", "Using video decoder: " + _dec.getName());
							_dec.configure(_format, _sf, null, 0);
							_dec.start();
						} catch (Throwable e) {
							e.printStackTrace();
							releaseDec();
						}
					}
					if (_dec != null) {
						// With no stored header there is nothing to send, so the header counts as
						// already sent.
						if (!(_headerSent || _header != null))
							_headerSent = true;
						if (!_headerSent) {
							if (deliverFrame(_header))
								_headerSent = true;
							else
								return false;
						}
						if (deliverFrame(frame)) {
							_ctl.freeFrame(frame);
							_frames.remove(0);
							return true;
						}
						return false;
					} else { 
						// If the decoder could not be created, the frame is dropped so the queue
						// keeps moving.
						_ctl.freeFrame(frame);
						_frames.remove(0);
						return false;
					}
				} else {
					_frames.remove(0);
					_ctl.freeFrame(frame);
					return false;
				}

			default:
				_ctl.freeFrame(frame);
				_frames.remove(0);
				break;
			}
			return true;
		} else {
			// After the source ends, end-of-stream is queued into the decoder once (retried until
			// an input buffer is free), and remaining output is drained.
			_srcEmpty = true;
			if (!_eof) {
				if (_srcEof && !_eofSent) {
					boolean b = false;
					if (_dec != null)
						b = sendEofToDec();
					if (b || _dec == null)
						_eofSent = true;
				}
				if (_srcEof)
					return dequeueFrame();
				return false;
			} else
				return false;
		}
	}

	@Override
	public boolean eof() {
		return _eof;
	}

	private boolean flushDec() {
		if (_dec != null) {
			// Sends end-of-stream and tries once to release pending output. The decoder is torn
			// down only when no output buffer is held, and false tells the caller to retry later.
			sendEofToDec();
			dequeueFrame();
			if (_avlOutputBuf == -1) {
				releaseDec();
				return true;
			} else
				return false;
		} else
			return true;
	}

	@Override
	public int getBufferLength() {
		_lock.lock();
		try {
			if (_frames.size() >= 1) {
				// Returns the dts span from the oldest to the newest queued frame, clamped at 0.
				// For example, dts 1000 and 1400 give 400.
				int i = _frames.get(_frames.size() - 1).dts - _frames.get(0).dts;
				return i >= 0 ? i : 0;
			} else
				return 0;
		} finally {
			_lock.unlock();
		}
	}

	public int getHeight() {
		return _height;
	}

	@Override
	public long getTime() {
		return _time;
	}

	public int getWidth() {
		return _width;
	}

	@Override
	public void notifySyncTimeChanged() {
		int i = 0;
		// Uses tryLock so a caller never blocks while the worker thread holds the lock. The step
		// runs up to 10 rounds and stops after the first round that makes no progress.
		if (_lock.tryLock()) {
			try {
				if (_quit)
					return;
				for (i = 0;  i < 10; i++) {
					boolean b = enqueueFrame() | dequeueFrame();
					checkEof();
					if (!b)
						break;
				}
			} finally {
				_lock.unlock();
			}
		}
	}

	@Override
	public void pause(boolean v) {
		_pause = v;
	}

	/**
	 * Takes ownership of the frame: it is queued, or freed when the player is closing, finished or
	 * already past source EOF.
	 */
	@Override
	public void pushFrame(P2PSClient.DataItem frame) {
		_lock.lock();
		try {
			if (_quit || _eof) {
				if (frame != null)
					_ctl.freeFrame(frame);
				return;
			}
			if (_srcEof) {
				if (frame != null) {
					_ctl.freeFrame(frame);
					return;
				}
			} else {
				if (frame != null) {
					_srcEmpty = false;
					_frames.add(frame);
				} else {
					_srcEof = true;
				}
			}
		} finally {
			_lock.unlock();
		}
	}

	private void releaseDec() {
		if (_dec != null) {
			try {
				_dec.stop();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			try {
				_dec.release();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			_dec = null;
		}
		// Resetting these means the next decoder starts with no held buffer, resends the header
		// and has an empty timestamp queue.
		_avlOutputBuf = -1;
		_headerSent = false;
		_vTimeQueue.reset();
	}

	@Override
	public void run() {
		try {
			Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
		} catch (Exception e) {
			e.printStackTrace();
		}
		while (true) {
			if (_pause && !_quit)
				try {
					sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			else if (_quit) {
				super.run();
				return;
			} else {
				_lock.lock();
				boolean b = enqueueFrame();
				b |= dequeueFrame();
				checkEof();
				_lock.unlock();
				// Sleeps 1 ms when a frame is waiting for its time or there is no input, rather
				// than spinning.
				if (_avlOutputBuf != -1 || _srcEmpty) // decoded frame waiting to be rendered, or no input
					try {
						sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			}
		}
	}

	@Override
	public void setSurface(Surface sf) {
		_lock.lock();
		try {
			if (_sf == sf)
				return;
			_sf = sf;
			// Changing the surface drops the decoder, so the next video frame reconfigures one on
			// the new surface.
			releaseDec();
		} finally {
			_lock.unlock();
		}
	}

	@Override
	public void start() {
		super.start();
	}

	/**
	 * Treats the same reference, including two nulls, as equal. Otherwise it compares type, size
	 * and the first size bytes.
	 */
	private static boolean sameDataItem(P2PSClient.DataItem f1,
			P2PSClient.DataItem f2) {
		if (f1 != f2) {
			if (f1 == null || f2 == null)
				return false;
			if (f1.type != f2.type)
				return false;
			if (f1.size != f2.size)
				return false;
			for (int i = 0; i < f1.size; ++i)
				if (f1.data[i] != f2.data[i])
					return false;
		}
		return true;
	}

	private boolean sendEofToDec() {
		if (_dec != null) {
			try {
				int idx = _dec.dequeueInputBuffer(10);
				if (idx < 0)
					return false;
				_dec.queueInputBuffer(idx, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
				return true;
			} catch (Throwable e) {
				e.printStackTrace();
				releaseDec();
				return false;
			}
		} else
			return false;
	}

	/**
	 * Playback ends only after the source has ended, the queue is empty, end-of-stream has been
	 * sent and no output buffer is held.
	 */
	private void checkEof() {
		if (!_eof) {
			if (_srcEof) {
				if (_frames.isEmpty() && _eofSent) {
					if (_avlOutputBuf == -1)
						_eof = true;
				}
			}
		}
	}
}
