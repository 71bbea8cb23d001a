/*
 * Keeps a child-lock password in a private preferences store and decides when the lock must be
 * shown again. A successful validatePassword with res set records a monotonic timestamp, and
 * getShowChildLock then returns false until more than _secondsNoShow seconds have passed. An empty
 * password means no lock at all.
 */
package b00li.movie;

import android.content.Context;
import android.content.SharedPreferences;

public class ChildLock {
    private Context _ctx;
    private SharedPreferences _prop;

    private String _pwd;
    private int _secondsNoShow;
    private long _lastTime = 0;

    public ChildLock(Context ctx, int secondsNoShow) {
        this._ctx = ctx;
        this._prop = this._ctx.getSharedPreferences("ChildLock", Context.MODE_PRIVATE);
        this._pwd = this._prop.getString("password", "");

        // A negative value selects the default of 1800 seconds (30 minutes), while zero makes the
        // lock show on every check.
        this._secondsNoShow = secondsNoShow < 0 ? 30 * 60 : secondsNoShow;
    }

    /***
     * 获取密码
     * @return
     */
    public String getPassword() {
        return this._pwd;
    }

    /***
     * 待否显示儿童锁
     * @return
     */
    public boolean getShowChildLock() {
        if (this._pwd.length() != 0) {
            // The lock is forced if no successful validation has been recorded yet or the grace
            // period is zero.
            if (this._lastTime == 0 || this._secondsNoShow == 0)
                return true;

            // The nanoTime difference divided by 10^9 gives whole seconds. For example, 95 s after
            // validation with a 60 s setting gives 95 > 60, so the lock shows again. A negative
            // difference also shows it.
            int secondes = (int) ((System.nanoTime() - this._lastTime) / 1000000000);
            if (secondes >= 0)
                return secondes > this._secondsNoShow;
            else
                return true;
        } else
            return false;
    }

    /***
     * 是否需要密码
     * @return
     */
    public boolean hasPassword() {
        return this._pwd.length() != 0;
    }

    /***
     * 设置密码
     * @param pwd
     */
    public void setPassword(String pwd) {
        if (pwd == null)
            pwd = "";

        SharedPreferences.Editor editor = this._prop.edit();
        editor.putString("password", pwd);
        editor.commit();

        this._pwd = pwd;
    }

    /***
     * 校验密码
     * @param pwd 待校验密码
     * @param res 是否更新最后一次校验成功时间
     * @return
     */
    public boolean validatePassword(String pwd, boolean res) {
        if (pwd == null)
            pwd = "";

        if (!this._pwd.equals(pwd))
            return false;

        // Only a matching non-empty password with res set starts the grace period that
        // getShowChildLock measures.
        if (res && !pwd.equals(""))
            this._lastTime = System.nanoTime();

        return true;
    }
}
