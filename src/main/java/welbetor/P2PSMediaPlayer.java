/*
 * Plays a P2PSClient stream. start creates an AudioTrackPlayer, a VideoTrackPlayer and a
 * PlayThread, whose _doRun loop pulls raw items from the client and routes them by type to the two
 * players. The players call back through IAVPlayerCtl to free items to the client, forward audio
 * clock changes to the video player and post messages to the Handler. The audio player's
 * SoundPlayer timestamp serves as the sync clock. stop ends the loop thread first and then closes
 * both players.
 */
package welbetor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import java.util.LinkedList;
import java.util.List;

import zensaren.P2PSClient;
import zensaren.P2PSClient.DataItem;

@SuppressLint("NewApi")
public class P2PSMediaPlayer implements IAVPlayerCtl {
	public P2PSMediaPlayer(Context c, P2PSClient cli, Surface surface, Handler handler) {
		_client = cli;
		_handler = handler;
		_surface = surface;
	}
	
	private P2PSClient _client;
	private Handler _handler;
	private Surface _surface;
	
	private boolean _justStart;
	private volatile boolean _quit, _paused, _bufferring;
	private AudioTrackPlayer _aPlayer;
	private VideoTrackPlayer _vPlayer;
	private Thread _playThread;
	
	@SuppressLint("NewApi")
	private void deliverFrame(DataItem df) {
		// even types are video items, odd types are audio items, 8 marks end of stream
		if (df.type == 0 || df.type == 2 || df.type == 4) {
			_vPlayer.pushFrame(df);
		} else if (df.type == 1 || df.type == 3 || df.type == 5) {
			_aPlayer.pushFrame(df);
		} else {
			// Items of any other type go straight back to the client; type 8 first sends the null
			// end marker to both players.
			if (df.type == 8) {
				_aPlayer.pushFrame(null);
				_vPlayer.pushFrame(null);
			}
			_client.releaseDataItem(df);
		}
	}
	
	public static String getSupportedVideoCodecList(boolean avoidH265) {
		int codecCount;
		MediaCodecInfo[] codecInfos = null;
		int mediaCodecListAll = 1;
		// Below Jelly Bean no codec list is read and the result is empty; before Lollipop the
		// older static enumeration is used instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			String info = "";
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				mediaCodecListAll = 0;
			}
			if (mediaCodecListAll == 0) {
				codecCount = MediaCodecList.getCodecCount();
			} else {
				codecInfos = (new MediaCodecList(MediaCodecList.ALL_CODECS)).getCodecInfos();
				codecCount = codecInfos.length;
			}
			for (int i = 0; i < codecCount; i++) {
				MediaCodecInfo ci = null;
				if (mediaCodecListAll == 0) {
					ci = MediaCodecList.getCodecInfoAt(i);
				} else {
					ci = codecInfos[i];
				}
				Log.v("P2PSService", "codec name: " + ci.getName());
				String typesList = "";
				String[] supportedTypes = ci.getSupportedTypes();
				for (int j = 0; supportedTypes != null && j < supportedTypes.length; j++) {
					typesList += supportedTypes[j];
					typesList += ",";
				}
				// When avoidH265 is set, this one named decoder is left out of the result.
				if (avoidH265 && ci.getName().equals("OMX.google.hevc.decoder")) continue;
				if (!ci.isEncoder()) {
					Log.v("P2PSService", "decoder types: " + typesList);
					if (supportedTypes == null || supportedTypes.length == 0) {
						continue;
					}
					// Each video type a decoder supports appends its fixed tokens with a comma
					// between entries, so a device with an avc and an hevc decoder yields
					// "h264,avc ,avc1,h265,hevc"; other types add nothing, and encoders are only
					// logged.
					for (int j3 = 0; j3 < supportedTypes.length; j3 += 1) {
						if (supportedTypes[j3].startsWith("video/")) {
							if (supportedTypes[j3].endsWith("/avc")) {
								if (info.length() != 0) {
									info += ",";
								}
								info += "h264,avc ,avc1";
							} else if (supportedTypes[j3].endsWith("/hevc")) {
								if (info.length() != 0) {
									info += ",";
								}
								info += "h265,hevc";
								
							} else if (supportedTypes[j3].endsWith("/mp4v-es")) {
								if (info.length() != 0) {
									info += ",";
								}
								info += "mp4v";
							} else if (supportedTypes[j3].endsWith("/3gpp")) {
								if (info.length() != 0) {
									info += ",";
								}
								info += "h263 ";
							} else {
								continue;
							}
							
						}
					}
					continue;
				} else {
					Log.v("P2PSService", "encoder types: " + typesList);
				}
			}
			return info;
		}
		return "";
	}
	
	protected void _doRun() {
		List<DataItem> rawData = new LinkedList<DataItem>();
		int sleepTime = -1;
		boolean needWait = false;

		while (!_quit) {
			// Waits while paused or while the client is neither ready nor stopped.
			while ((_paused || (!_client.ready() && !_client.stopped())) && !_quit) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
				}
			}
			
			if (_quit) break;
			
			// needWait stays true while the previous pass found at least yw buffered; then nothing
			// new is fetched and the loop only rechecks the buffer length.
			if (needWait == false) {
				_client.getRaw(rawData, sleepTime);
				
				// An empty fetch from a stopped client sends the end marker to both players.
				if (rawData.isEmpty() && _client.stopped()) {
					_vPlayer.pushFrame(null);
					_aPlayer.pushFrame(null);
				}

				// Right after start, fetched items stay in rawData undelivered until 50 are
				// present or the client stops, with a buffer update posted on each wait.
				if (_justStart && rawData.size() < 50 && !_client.stopped()) {
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
					}
					_handler.sendEmptyMessage(MSG_BUFFER_UPDATE);
					continue;
				} else if (_justStart) {
					_handler.sendEmptyMessage(MSG_BUFFER_UPDATE);
				}

				_bufferring = false;
				_justStart = false;
			}

			boolean didSth = !rawData.isEmpty();

			// Buffer data packets
			if (didSth) {
				while (!rawData.isEmpty()) {
					if (_quit) break;
					
					DataItem item = rawData.get(0);
					rawData.remove(0);
					deliverFrame(item);
				}
			}

			long bl = getBufferLength();

			// Below 100000 in these units the player reports buffering again.
			if (bl < 100000 && !_client.stopped()) {
				_justStart = false;
				_bufferring = true;
				_handler.sendEmptyMessage(MSG_BUFFER_UPDATE);
			}

			int yw = 30 * 1000 * 1000;

			needWait = true;

			if (bl >= yw) {
				sleepTime = 1000;
			} else {
				// The wait passed to getRaw is the shortfall below yw divided by 1000; e.g. bl
				// 10,000,000 gives 20000.
				long yl = yw - bl;
				yl /= 1000;
				sleepTime = (int) yl;
				if (sleepTime <= 0) {
					sleepTime = 1000;
				}
				needWait = false;
			}

			// Sleeps briefly when nothing was delivered, so an idle loop does not spin.
			if (!didSth && !_quit) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	public boolean bufferring() {
		return _bufferring;
	}
	
	public boolean eof() {
		if (_vPlayer != null) {
			// Without players (before start or after stop) the stream never counts as ended.
			return _vPlayer.eof() && _aPlayer.eof();
		}

		return false;
	}

	@Override
	public void freeFrame(DataItem df) {
		_client.releaseDataItem(df);
	}
	
	public long getBufferLength() {
		long vbd = _vPlayer.getBufferLength() * 1000L;
		long abd = _aPlayer.getBufferLength() * 1000L;
		
		if (vbd > abd) return vbd;
		return abd;
	}
	
	public int getHeight() {
		return _vPlayer.getHeight();
	}
	
	@Override
	public long getSyncTime() {
		return _aPlayer.getSoundPlayer().getTimeStamp();
	}
	
	public long getTime() {
		if (_vPlayer != null) {
			long vTime = _vPlayer.getTime();
			long aTime = _aPlayer.getTime();
			
			// Takes the later of the two track times; when both report -1, 0 is returned.
			if (aTime <= vTime) aTime = vTime;
			if (aTime == -1) return 0;
			return aTime;
		}
		
		return 0;
	}
	
	public int getWidth() {
		return _vPlayer.getWidth();
	}
	
	@Override
	public void notifyAudioInfo(int sampleRate, int channelCount) {
		_handler.sendEmptyMessage(MSG_AUDIO_INFO);
	}
	
	@Override
	public void notifySyncTimeChanged() {
		_vPlayer.notifySyncTimeChanged();
	}
	
	@Override
	public void notifyVideoInfo(int width, int height, int sarWidth, int sarHeight) {
		_handler.sendEmptyMessage(MSG_VIDEO_SIZE);
	}
	
	public void pause() {
		if (_vPlayer != null) {
			_vPlayer.pause(true);
			_aPlayer.pause(true);
		}
		_paused = true;
	}
	
	public void resume() {
		_paused = false;
		// Resuming a player that was never started or was stopped starts it from scratch.
		if (_vPlayer == null) {
			start();
		} else {
			_vPlayer.pause(false);
			_aPlayer.pause(false);
		}
	}
	
	public void setSurface(Surface surface) {
		synchronized (this) {
			_surface = surface;
			if (_vPlayer != null) {
				_vPlayer.setSurface(surface);
			}
		}
	}
	
	@Override
	public boolean setSyncTime(long ts) {
		return _aPlayer.getSoundPlayer().setTimeStamp(ts);
	}
	
	public void start() {
		// Calling stop first tears down any earlier threads, so start also works as a restart.
		stop();

		_justStart = true;

		_quit = false;
		_paused = false;
		_bufferring = true;

		// Both players start before PlayThread, since _doRun pushes into them right away.
		_aPlayer = new AudioTrackPlayer(this);
		_aPlayer.start();

		_vPlayer = new VideoTrackPlayer(this);
		_vPlayer.setSurface(_surface);
		_vPlayer.start();

		_playThread = new PlayThread(this);
		_playThread.start();
	}
	
	public void stop() {
		// _quit is set before the join so _doRun leaves its loops; the loop thread ends before the
		// players close.
		_quit = true;
		
		if (_playThread != null) {
			_playThread.interrupt();
			
			try {
				_playThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			_playThread = null;
		}

		if (_vPlayer != null) {
			_vPlayer.close();
		}
		
		if (_aPlayer != null) {
			_aPlayer.close();
		}
		
		_vPlayer = null;
		_aPlayer = null;
		_bufferring = false;
	}
	
	static class PlayThread extends Thread {
		PlayThread(P2PSMediaPlayer player) {
			_player = player;
		}
		
		private P2PSMediaPlayer _player;
		
		@Override
		public void run() {
			_player._doRun();
			// Drops the reference to the player once the loop returns.
			_player = null;
			super.run();
			try {
				finalize();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	public static final int MSG_VIDEO_SIZE = 100;
	/**
	 * Posted to the Handler while buffering and when initial buffering ends; unlike the other two
	 * codes it is private.
	 */
	private static final int MSG_BUFFER_UPDATE = 101;
	public static final int MSG_AUDIO_INFO = 102;
}
