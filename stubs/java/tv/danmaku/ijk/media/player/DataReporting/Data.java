/* Stand-in for the player SDK's report state (not served): whether the next play starts a new flow id. */
package tv.danmaku.ijk.media.player.DataReporting;

public class Data {
    private static boolean uuidShouldChange;

    public static void setUuidShouldChange(boolean change) {
        uuidShouldChange = change;
    }

    public static boolean getUuidShouldChange() {
        return uuidShouldChange;
    }
}
