/*
 * Decodes the audio stream on its own thread. pushFrame queues items from the controller. run then
 * repeatedly feeds the head item into a MediaCodec decoder (enqueueFrame) and copies decoded PCM
 * into a SoundPlayer (dequeueFrame), holding the object lock that pushFrame, close and the query
 * methods also take. A format item builds the MediaFormat, and the stored header is queued as
 * codec config before the first data after each decoder creation. A changed format or header
 * drains and drops the decoder, and the next data item recreates it.
 */
package welbetor;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodec.BufferInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zensaren.P2PSClient.DataItem;

@SuppressLint("NewApi")
class AudioTrackPlayer extends Thread implements IMediaTrackPlayer, SoundPlayer.OnAudioFeed {
	public AudioTrackPlayer(IAVPlayerCtl ctl) {
		_ctl = ctl;
	}
	
	private IAVPlayerCtl _ctl;
	private MediaCodec _dec;
	/**
	 * Index of a decoded output buffer already taken from the decoder but not yet copied to the
	 * SoundPlayer, or -1; holding it lets a full SoundPlayer stall output without losing data.
	 */
	private int _avlOutputBuf = -1;
	private boolean _headerSent, _srcEof, _eofSent, _eof;
	private DataItem _header;
	private List<DataItem> _frames = new LinkedList<DataItem>();
	private MediaFormat _format, _outFormat;
	private BufferInfo _audioInfo = new BufferInfo();
	private volatile boolean _pause, _quit;
	private SoundPlayer _audPlayer;
	private int _sampleRate, _channels;
	
	@Override
	public void close() {
		// Setting _quit under the lock lets only the first call go on; a second close returns at
		// once.
		synchronized (this) {
			if (_quit)
				return;
			_quit = true;
		}

		// The interrupt and join wait for run to see _quit and exit, so the queue and decoder
		// below are released while no pass is using them.
		this.interrupt();
		try {
			this.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		synchronized (this) {
			if (_header != null) {
				_ctl.freeFrame(_header);
				_header = null;
			}
			while (!_frames.isEmpty()) {
				DataItem item = _frames.get(0);
				_ctl.freeFrame(item);
				_frames.remove(0);
			}
			releaseDec();
			_audPlayer.release();
			_ctl = null;
		}
	}

	@Override
	public boolean eof() {
		return _eof;
	}

	@Override
	public int getBufferLength() {
		synchronized (this) {
			int l = _audPlayer.getPendingDuration();
			if (_frames.size() < 1)
				return l;
			// Adds the dts span of the queued frames to what the SoundPlayer still holds; e.g.
			// pending 200 with queued dts 1000..1400 gives 600. A negative span, from dts going
			// backwards, is ignored.
			int d = _frames.get(_frames.size() - 1).dts - _frames.get(0).dts;
			if (d >= 0)
				l += d;
			return l;
		}
	}

	@Override
	public void notifySyncTimeChanged() {
	}

	@Override
	public void onAudioFeed() {
		_ctl.notifySyncTimeChanged();
	}

	@Override
	public void pause(boolean pause) {
		// Written before taking the lock so run, which reads it without the lock, sees it on its
		// next pass.
		_pause = pause;
		synchronized (this) {
			if (_quit)
				return;
			if (!_pause)
				_audPlayer.resume();
			else
				_audPlayer.pause();
		}
	}

	@Override
	public void pushFrame(DataItem df) {
		synchronized (this) {
			// Once closed or at end, incoming frames are freed at once instead of queued.
			if (_quit || _eof) {
				if (df != null)
					_ctl.freeFrame(df);
				return;
			}
			
			// A null item marks source end; after it any further real frames are freed, and a
			// repeated null changes nothing.
			if (!_srcEof || df == null) {
				if (df != null) _frames.add(df);
				else _srcEof = true;
			}
			else {
				_ctl.freeFrame(df);
			}
		}
	}

	@Override
	public void run() {
		for (;;) {
			if (_pause && !_quit) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}
			if (_quit) {
				super.run();
				return;
			}
			boolean worked = false;
			synchronized (this) {
				worked |= enqueueFrame();
				worked |= dequeueFrame();
				checkEof();
			}
			
			// Sleeps only when neither step moved data, so a busy decoder is polled without pause.
			if (!worked) {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void setSurface(Surface s) {
	}

	@Override
	public void start() {
		// The SoundPlayer must exist before the thread runs, because dequeueFrame, getBufferLength
		// and pause use it.
		_audPlayer = new SoundPlayer(this);
		super.start();
	}
	
	private void checkEof() {
		// End is reached only when the source ended, the queue is empty, end-of-stream was queued
		// to the decoder and no decoded buffer is waiting.
		if (_eof)
			return;
		if (!_srcEof)
			return;
		if (!_frames.isEmpty())
			return;
		if (!_eofSent)
			return;
		if (_avlOutputBuf != -1)
			return;
		_eof = true;
	}
	
	private boolean deliverFrame(DataItem item) {
		if (_dec == null) {
			return false;
		}
		
		int idx;
		try {
			// Timeout 0 makes this non-blocking; a negative index means no free input buffer, and
			// the caller keeps the item to retry on a later pass.
			idx = _dec.dequeueInputBuffer(0);
		} catch (Throwable t) {
			t.printStackTrace();
			releaseDec();
			return false;
		}
		
		if (idx < 0) {
			return false;
		}
		
		try {
			ByteBuffer bb;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
				bb = _dec.getInputBuffers()[idx];
			else
				bb = _dec.getInputBuffer(idx);
			bb.put(item.data, 0, item.size);
			// types 4/5 carry sample data, types 2/3 carry codec config
			if (item.type == 4 || item.type == 5) {
				// pts is multiplied by 1000 to form the microsecond timestamp MediaCodec takes;
				// e.g. pts 40 becomes 40000.
				_dec.queueInputBuffer(idx, 0, item.size, item.pts * 1000L, 0);
			} else if (item.type == 2 || item.type == 3) {
				_dec.queueInputBuffer(idx, 0, item.size, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
			}
			return true;
		} catch (Throwable t) {
			t.printStackTrace();
			releaseDec();
			return false;
		}
	}
	
	private boolean dequeueFrame() {
		if (_dec == null) {
			return false;
		}
		
		if (_avlOutputBuf == -1) {
			int b = -1;
			try {
				b = _dec.dequeueOutputBuffer(_audioInfo, 0);
				// A format change returns no data; it rebuilds the SoundPlayer for the new rate
				// and channel count and reports them to the controller.
				if (b == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					_outFormat = _dec.getOutputFormat();
					_sampleRate = _outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
					_channels = _outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
					_audPlayer.rebuild(_outFormat);
					_ctl.notifyAudioInfo(_sampleRate, _channels);
				}
			} catch (Throwable t2) {
				t2.printStackTrace();
				releaseDec();
			}
			if (b >= 0)
				_avlOutputBuf = b;
		}
		
		if (_avlOutputBuf == -1) {
			return false;
		}
		
		// When the SoundPlayer is full, the held index stays in _avlOutputBuf and the buffer is
		// copied on a later pass.
		if (_audPlayer.full()) return false;

		try {
			ByteBuffer bb = _dec.getOutputBuffers()[_avlOutputBuf];
			// Copies exactly _audioInfo.size bytes into a fresh array tagged with the buffer's
			// presentation time before the buffer goes back to the decoder.
			byte[] dst = new byte[_audioInfo.size];
			bb.get(dst, 0, _audioInfo.size);
			_audPlayer.postBuffer(new SoundPlayerBuffer(dst, _audioInfo.presentationTimeUs));
			_dec.releaseOutputBuffer(_avlOutputBuf, true);
		} catch (Throwable t) {
			releaseDec();
		}
		finally {
			// Cleared even when the copy fails, so no stale index is left behind.
			_avlOutputBuf = -1;	
		}
		
		return true;
	}
	
	private boolean enqueueFrame() {
		if (!_frames.isEmpty()) {
			DataItem item = _frames.get(0);
			switch (item.type) {
			case 3: // audio header
				if (_format != null) {
					// A header equal byte for byte to the current one is dropped; a different one
					// first needs the old decoder drained and released.
					boolean need = !sameDataItem(_header, item);

					if (need) {
						// If flushDec cannot finish because decoded output is still held, the item
						// stays at the head and the switch is retried next pass.
						if (flushDec()) {
							if (_header != null) {
								_ctl.freeFrame(_header);
							}
							_frames.remove(0);
							_header = item;
							return true;
						} else
							return false;
					} else {
						_ctl.freeFrame(item);
						_frames.remove(0);
						return true;
					}
				}
				else {
					// Headers arriving before any format item are discarded.
					_frames.remove(0);
					_ctl.freeFrame(item);
					return false;
				}
			case 5: // audio data
				if (_format != null) {
					// The decoder is created lazily from _format at the first data item, so it
					// also comes back after flushDec or an error released it.
					if (_dec == null) {
						try {
							_dec = MediaCodec.createDecoderByType(_format.getString(MediaFormat.KEY_MIME));
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
								Log.v("P2PSMediaPlayer", "Using audio decoder: " + _dec.getName());
							_dec.configure(_format, null, null, 0);
							_dec.start();
						} catch (Throwable t0) {
							t0.printStackTrace();
							releaseDec();
						}
					}
						
					if (_dec != null) {
						// With no header stored there is nothing to send, so the flag is set to
						// skip it.
						if (!_headerSent && _header == null)
							_headerSent = true;
						if (!_headerSent) {
							if (!deliverFrame(_header))
								return false;
							_headerSent = true;
						}
						if (deliverFrame(item)) {
							_ctl.freeFrame(item);
							_frames.remove(0);
							return true;
						} else
							return false;
					} else {
						_ctl.freeFrame(item);
						_frames.remove(0);
						return false;
					}
				}
				else {
					_frames.remove(0);
					_ctl.freeFrame(item);
					return false;
				}
			case 1: // audio format
				if (flushDec()) {
					// Item bytes are parsed as JSON with mime, sampleRate and channels; on a parse
					// error the fields keep their empty or zero values.
					String info = new String(item.data, 0, item.size);
					String mimeType = "";
					int sampleRate = 0;
					int channelCount = 0;
					
					try {
						JSONObject jo = new JSONObject(info);
						mimeType = jo.getString("mime");
						sampleRate = jo.getInt("sampleRate");
						channelCount = jo.getInt("channels");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					if (sampleRate == 0)
						sampleRate = 48000;
					if (channelCount == 0)
						channelCount = 2;
					
					if (mimeType.equals("audio/aac"))
						mimeType = "audio/mp4a-latm";
					else if (mimeType.equals("audio/mp3"))
						mimeType = "audio/mpeg";

					try {
						_format = new MediaFormat();
						_format.setString(MediaFormat.KEY_MIME, mimeType);
						// Example: 2 channels at 48000 Hz give 2*48000*4*8 = 3,072,000 bytes.
						_format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, channelCount * sampleRate * 4 * 8);
						_format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);
						_format.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
					} catch (Throwable t0) {
						t0.printStackTrace();
						releaseDec();
					}
					
					_frames.remove(0);
					_ctl.freeFrame(item);
					return true;
				} else
					return false;
			default:
				_ctl.freeFrame(item);
				_frames.remove(0);
				return true;
			}
		}
		
		if (!_eof) {
			// With the queue empty after source end, end-of-stream is queued once; without a
			// decoder there is nothing to signal, so it is marked sent directly.
			if (_srcEof && !_eofSent) {
				if (_dec != null && sendEofToDec()) {
					_eofSent = true;
				}
				if (_dec == null) {
					_eofSent = true;
				}
			}
			
			if (!_srcEof) {
				return false;
			}

			// After source end, each pass also pulls decoded output from here.
			return dequeueFrame();
		}
		
		return false;
	}
	
	private boolean flushDec() {
		if (_dec != null) {
			// Queuing end-of-stream may fail when no input buffer is free; the pending output is
			// still pulled once either way.
			sendEofToDec();
			dequeueFrame();
			// A held output buffer means the SoundPlayer is full, so the decoder is kept and false
			// tells the caller to retry.
			if (_avlOutputBuf != -1) {
				return false;
			}
			releaseDec();
			return true;
		}
		
		return true;
	}
	
	private void releaseDec() {
		if (_dec != null) {
			try {
				_dec.stop();
			} catch (Throwable t) {
				t.printStackTrace();
			}
			
			try {
				_dec.release();
			} catch (Throwable t) {
				t.printStackTrace();
			}
			
			_dec = null;
		}
		
		// These resets run even with no decoder, and each call tells the SoundPlayer its audio
		// ended.
		_avlOutputBuf = -1;
		_headerSent = false;
		_audPlayer.setAudioEnd();
	}
	
	private static boolean sameDataItem(DataItem i0, DataItem i1) {
		// The same reference, including both null, counts as equal; otherwise type, size and the
		// first size bytes must all match.
		if (i0 == i1)
			return true;
		
		if (i0 == null || i1 == null)
			return false;
		
		if (i0.type != i1.type)
			return false;
		
		if (i0.size != i1.size)
			return false;
		
		for (int i = 0; i < i0.size; i++) {
			if (i0.data[i] != i1.data[i])
				return false;
		}
		
		return true;
	}
	
	private boolean sendEofToDec() {
		if (_dec == null) {
			return false;
		}
		
		try {
			int idx = _dec.dequeueInputBuffer(0);
			if (idx < 0)
				return false;
			_dec.queueInputBuffer(idx, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
			return true;
		} catch (Throwable t) {
			t.printStackTrace();
			releaseDec();
		}
		return false;
	}
	
	SoundPlayer getSoundPlayer() {
		return _audPlayer;
	}

	@Override
	public long getTime() {
		synchronized (this) {
			// Returns -1 before start has created the SoundPlayer.
			return _audPlayer == null ? -1 : _audPlayer.getFrameTimeStamp();
		}
	}
}
