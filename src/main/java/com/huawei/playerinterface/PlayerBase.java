/*
 * Base for player implementations: it keeps one listener per event kind, and its notify methods
 * pass engine events on to those listeners, skipping the callback when the matching listener is
 * unset. Every instance takes a sequential id from a static counter and raises a static player
 * count, which release lowers again. Subclasses report events by calling the notify methods, and
 * notifyError also records the error code that getErrorCode returns. Setting a listener replaces
 * any earlier one of that kind, and passing null turns the callback off.
 */
package com.huawei.playerinterface;

import com.huawei.PEPlayerInterface.PEBWSwitchInfo;
import com.huawei.PEPlayerInterface.PEHttpDownInfo;
import com.huawei.PEPlayerInterface.PESegDownInfo;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.playerinterface.parameter.HAGetParam;

public abstract class PlayerBase
  implements DmpPlayer
{
  private static final String TAG = "HAPlayer_PlayerBase";
  /**
   * Count of constructed players minus released ones; it changes only through increaseRef and
   * decreaseRef, which are public and static, so outside callers can shift it too.
   */
  private static int playerRef = 0;
  /**
   * Next id to hand out: the first player gets 1000 and the second 1001.
   */
  private static long globalInstance = 1000L;
  private DmpPlayer.OnBufferingUpdateListener bufferingUpdateListener;
  protected DmpPlayer.OnCompletionListener completionListener;
  private DmpPlayer.OnErrorListener errorListener;
  protected int errorCode = 0;
  private DmpPlayer.OnInfoListener infoListener;
  protected long instanceId = 0L;
  protected DmpPlayer.OnPreparedListener preparedListener;
  private DmpPlayer.OnSeekListener seekListener;
  private DmpPlayer.OnVideoSizeChangedListener videoSizeChangedListener;

  public PlayerBase()
  {
    // The id is taken before the count is raised, so the first player logs InstanceId:1000 with
    // playerRef:1.
    this.instanceId = getInstanceId();
    increaseRef();
    PlayerLog.i("HAPlayer_PlayerBase", "InstanceId:" + this.instanceId + " PlayerBase create playerRef:" + playerRef);
  }

  public static void decreaseRef()
  {
    playerRef -= 1;
  }

  /**
   * Returns the current value and then advances the counter by one, so ids rise by one per
   * constructed player.
   */
  private static long getInstanceId()
  {
    long id = globalInstance;
    globalInstance = 1L + id;
    return id;
  }

  public static void increaseRef()
  {
    playerRef += 1;
  }

  protected int getErrorCode()
  {
    return this.errorCode;
  }

  /**
   * The bandwidth-switch, HTTP-download and segment-download notices all reach the same info
   * listener as notifyInfo, but they are not logged and the listener's result is dropped.
   */
  public void notifyBWSwitchInfo(DmpPlayer player, int what, int extra, PEBWSwitchInfo info)
  {
    if (this.infoListener != null)
      this.infoListener.onInfo(player, what, extra, info);
  }

  public void notifyBufferingUpdate(DmpPlayer player, int percent)
  {
    if (this.bufferingUpdateListener != null)
      this.bufferingUpdateListener.onBufferingUpdate(player, percent);
  }

  public void notifyCompletion(DmpPlayer player)
  {
    if (this.completionListener != null)
      this.completionListener.onCompletion(player);
  }

  /**
   * The code is stored before the null check, so getErrorCode reflects the last error even when no
   * listener is set; false means nobody handled it.
   */
  public boolean notifyError(DmpPlayer player, int what, int extra, Object info)
  {
    this.errorCode = what;
    if (this.errorListener == null)
      return false;
    return this.errorListener.onError(player, what, extra, info);
  }

  public void notifyHttpDownInfo(DmpPlayer player, int what, int extra, PEHttpDownInfo info)
  {
    if (this.infoListener != null)
      this.infoListener.onInfo(player, what, extra, info);
  }

  public boolean notifyInfo(DmpPlayer player, int what, int extra, Object info)
  {
    // With no listener this returns false and logs nothing.
    if (this.infoListener == null)
      return false;
    PlayerLog.i("HAPlayer_PlayerBase", "InstanceId:" + this.instanceId + " notifyInfo  what:" + what + " extra:" + extra);
    return this.infoListener.onInfo(player, what, extra, info);
  }

  public void notifyPrepared(DmpPlayer player)
  {
    if (this.preparedListener != null)
      this.preparedListener.onPrepared(player);
  }

  public void notifySeekComplete(DmpPlayer player)
  {
    if (this.seekListener != null)
      this.seekListener.onSeekComplete(player);
  }

  /**
   * Seek start and seek completion go to the same seek listener, through onSeekStart here and
   * onSeekComplete above.
   */
  public void beginSeek(DmpPlayer player)
  {
    if (this.seekListener != null)
      this.seekListener.onSeekStart(player);
  }

  public void notifySegDownInfo(DmpPlayer player, int what, int extra, PESegDownInfo info)
  {
    if (this.infoListener != null)
      this.infoListener.onInfo(player, what, extra, info);
  }

  /**
   * Playback start goes to the buffering listener, not to a listener of its own.
   */
  public void notifyStartPlaying(DmpPlayer player)
  {
    if (this.bufferingUpdateListener != null)
      this.bufferingUpdateListener.onStartPlaying(player);
  }

  public void notifyVideoSizeChanged(DmpPlayer player, int width, int height)
  {
    if (this.videoSizeChangedListener != null)
      this.videoSizeChangedListener.onVideoSizeChanged(player, width, height);
  }

  @Override
  public Object getProperties(HAGetParam param)
  {
    // Only the default branch exists, so every parameter is logged as an error and yields null
    // unless a subclass overrides this.
    switch (param)
    {
    default:
      PlayerLog.e("HAPlayer_PlayerBase", "InstanceId:" + this.instanceId + " getProperties fail no item:" + param);
      return null;
    }
  }

  @Override
  public void release()
  {
    // Only the shared count is lowered and listeners stay set; a second call lowers the count
    // again.
    decreaseRef();
    PlayerLog.i("HAPlayer_PlayerBase", "InstanceId:" + this.instanceId + " PlayerBase release playerRef:" + playerRef);
  }

  @Override
  public void setOnBufferingUpdateListener(DmpPlayer.OnBufferingUpdateListener listener)
  {
    PlayerLog.d("HAPlayer_PlayerBase", "InstanceId:" + this.instanceId + " setOnBufferingUpdateListener()");
    this.bufferingUpdateListener = listener;
  }

  @Override
  public void setOnCompletionListener(DmpPlayer.OnCompletionListener listener)
  {
    PlayerLog.d("HAPlayer_PlayerBase", "InstanceId:" + this.instanceId + " setOnCompletionListener()");
    this.completionListener = listener;
  }

  @Override
  public void setOnErrorListener(DmpPlayer.OnErrorListener listener)
  {
    // Unlike the other setters, this log also includes the listener's string form.
    PlayerLog.d("HAPlayer_PlayerBase", "InstanceId:" + this.instanceId + " setOnErrorListener() :" + listener);
    this.errorListener = listener;
  }

  @Override
  public void setOnInfoListener(DmpPlayer.OnInfoListener listener)
  {
    PlayerLog.d("HAPlayer_PlayerBase", "InstanceId:" + this.instanceId + " setOnInfoListener()");
    this.infoListener = listener;
  }

  @Override
  public void setOnPreparedListener(DmpPlayer.OnPreparedListener listener)
  {
    PlayerLog.d("HAPlayer_PlayerBase", "InstanceId:" + this.instanceId + " setOnPreparedListener()");
    this.preparedListener = listener;
  }

  @Override
  public void setOnSeekListener(DmpPlayer.OnSeekListener listener)
  {
    // The log names seek completion, but this listener also receives seek start through beginSeek.
    PlayerLog.d("HAPlayer_PlayerBase", "InstanceId:" + this.instanceId + " setOnSeekCompleteListener()");
    this.seekListener = listener;
  }

  @Override
  public void setOnVideoSizeChangedListener(DmpPlayer.OnVideoSizeChangedListener listener)
  {
    PlayerLog.d("HAPlayer_PlayerBase", "InstanceId:" + this.instanceId + " setOnVideoSizeChangedListener()");
    this.videoSizeChangedListener = listener;
  }
}
