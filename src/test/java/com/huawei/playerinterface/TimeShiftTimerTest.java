/*
 * Checks how TimeShiftTimer relates the distance from live to the playing time, with a clock
 * callback that always answers -1. Each test sets dates or a start time, sets the distance and
 * reads the values back.
 */
package com.huawei.playerinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeShiftTimerTest {

    @Test
    public void movesThePlayingTimeWithTheDistanceFromLive() {
        TimeShiftTimer timer = new TimeShiftTimer(2, () -> -1L);
        timer.updateProgramDate(1000000L);
        timer.updateProgramDate(2000000L);
        timer.setTsRelativeTimeFromNow(40000);
        assertEquals(40000, timer.getTsRelativeTimeFromNow());
        assertEquals(960000L, timer.getPlayingTime());

        timer.setTsRelativeTimeFromNow(10000);
        assertEquals(0L, timer.getPlayingTime());
        assertEquals(0, timer.getTsRelativeTimeFromNow());

        // A negative distance is stored as 0.
        timer.setTsRelativeTimeFromNow(-5);
        assertEquals(0, timer.getTsRelativeTimeFromNow());
        timer.setPlayingTime(5000000L);
        timer.setTsRelativeTimeFromNow(30000);
        // Worked number: 5000000 - 30000 = 4970000.
        assertEquals(4970000L, timer.getPlayingTime());
    }

    @Test
    public void startsFromTheGivenTime() {
        TimeShiftTimer timer = new TimeShiftTimer(2, () -> -1L);
        timer.setStartTime(1000000L);
        timer.setTsRelativeTimeFromNow(40000);
        long playing = timer.getPlayingTime();
        // release comes after the read, so the value is taken while the timer is still running.
        timer.release();
        // the clock may have ticked a few times since the start
        assertTrue(String.valueOf(playing), playing >= 960000L && playing < 970000L);
    }
}
