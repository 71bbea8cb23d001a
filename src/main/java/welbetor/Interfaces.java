/*
 * Groups single-method callback interfaces as nested types, so each can be implemented by a lambda
 * or an anonymous class. Download callbacks name the file by its vsid string. The player callbacks
 * carry no reference to the player that fired them, so one listener instance cannot tell two
 * players apart.
 */
package welbetor;

/**
 * Listeners of the P2PS player (P2PSPlayer) and of the offline download manager (P2PSMgr).
 */
public class Interfaces {

	public interface OnErrorListener {
		void onError(Exception e, String statusCode);
	}

	public interface OnCompletionListener {
		void onCompletion();
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete();
	}

	public interface OnPreparedListener {
		void onPrepared();
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(int width, int height);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(int percent);
	}

	/**
	 * percent and vsid arrive together so one listener can follow several downloads.
	 */
	public interface OnFileDownloadProgressListener {
		void onProgress(String vsid, int percent);
	}

	public interface OnFileDownloadFinishedListener {
		void onDownloadFinished(String vsid);
	}

	public interface OnFileListChangedListener {
		void onChanged(String vsid);
	}

	public interface OnServiceReadyListener {
		void onServiceReady();
	}

	public interface OnHttpResponse {
		void onData(boolean error, boolean hasMore, byte[] data);
	}

	public interface OnFileDownloadCreatedListener {
		void onCreated(String vsid);
	}

	public interface OnFileDownloadFailedListener {
		void onFailed(String vsid);
	}
}
