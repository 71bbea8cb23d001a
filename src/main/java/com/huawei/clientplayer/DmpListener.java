/*
 * Combines every per-event player listener into one interface, so a single object can receive all
 * events of one player.
 */
package com.huawei.clientplayer;

import com.huawei.playerinterface.DmpPlayer;

/**
 * Receives every event of one player, and names the player that the events are reported for.
 */
public interface DmpListener extends DmpPlayer.OnBufferingUpdateListener, DmpPlayer.OnCompletionListener,
        DmpPlayer.OnErrorListener, DmpPlayer.OnInfoListener, DmpPlayer.OnPreparedListener,
        DmpPlayer.OnSeekListener, DmpPlayer.OnVideoSizeChangedListener {

    /**
     * Returns the player the events concern; DmpClient returns itself.
     */
    DmpPlayer getDmpPlayer();
}
