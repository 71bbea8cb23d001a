/*
 * Screen that checks runtime permissions, then requests them, sends the user toward the app's
 * settings page through a prompt dialog, or reports success to a shared listener and closes.
 * onCreate reads either a single permission name or a list from the launching intent, builds the
 * dialog and then runs checkPermission. Results of the system request come back through
 * onRequestPermissionsResult into PermissionGen. doSomething and doFailSomething carry the same
 * request code 1000 that is passed to needPermission. Dialog buttons and dismissal call back into
 * this activity, which acts as the dialog's click listener.
 */
package kr.co.namee.permissiongen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;

public class GrantPermissionActivity extends Activity implements SetPermissionDialog.OnPromptDialogClickListener {
    public final static String PARAM_PERMISSION_NAME = "PARAM_PERMISSION_NAME";
    public final static String PARAM_PERMISSION_NAME_LIST = "PARAM_PERMISSION_NAME_LIST";
    private String mPermissionName;        // 권한 이름

    private String[] mPermissionNameList;        // 권한 이름

    /**
     * Static, so one listener is shared by every instance, and setGrantedListener on any instance
     * replaces it. When it is null, a grant leaves the activity open.
     */
    public static OnGrantedListener mGrantedListener;

    private SetPermissionDialog mDialog;        // 설정하기 위한 대화상자

    public GrantPermissionActivity() {
        // This default is replaced in onCreate by getBundle, which stores null when the intent
        // lacks the extra.
        this.mPermissionName = "Manifest.permission.WRITE_EXTERNAL_STORAGE";
    }

    private void checkPermission() {
        // A non-empty list takes precedence over the single name; the switch below is reached only
        // when no list was passed.
        if(mPermissionNameList!=null && mPermissionNameList.length>0){
            if(!isAllGranted(mPermissionNameList))
                PermissionGen.needPermission(this, 1000, mPermissionNameList);
            else if( mGrantedListener!=null){
                mGrantedListener.onGrantSuccess();
                if(!isFinishing()){
                    finish();
                }
            }
            return;
        }
        // Only codes 1, 2 and 3 are acted on; any other value leaves the activity showing with no
        // request pending.
        switch (PermissionGen.checkPermission(this, mPermissionName)) {
            case 1: { //권한이 없다. 요청해야 한다.
                PermissionGen.needPermission(this, 1000, new String[]{mPermissionName});
            }
            break;

            case 2: { //권한이 풀리지 않았다. 설정을 해야한다.
                //설정으로 유도
                showMissingPermissionDialog();
            }
            break;
            case 3: { //권한을 획득했다.
                if( mGrantedListener!=null){
                    mGrantedListener.onGrantSuccess();
                    if(!isFinishing()){
                        finish();
                    }
                }
            }
            break;

            default:
                break;
        }
    }

    private void getBundle() {
        Intent intent = getIntent();
        mPermissionName = intent.getStringExtra(PARAM_PERMISSION_NAME);
        mPermissionNameList = intent.getStringArrayExtra(PARAM_PERMISSION_NAME_LIST);
    }

    public interface OnGrantedListener{
        void onGrantSuccess();
    }

    /**
     * Stops at the first permission whose check is not 3 and returns false; an empty array also
     * returns false because the loop never runs.
     */
    private boolean isAllGranted(String permissions[]){
        boolean isAllGranted = false;
        for (int i=0;i<permissions.length;i++){
            int result = PermissionGen.checkPermission(this, permissions[i]);
            if(result == 3){
                isAllGranted = true;
            }else{
                isAllGranted = false;
                break;
            }
        }
        return isAllGranted;
    }

    /**
     * Request code 1000 matches the code passed to needPermission in checkPermission.
     */
    @PermissionSuccess(requestCode = 1000)
    public void doSomething() {
        if (mGrantedListener != null) {
            mGrantedListener.onGrantSuccess();
            if(!isFinishing()){
                finish();
            }
        }
    }

    /**
     * A denied request shows the same settings prompt as case 2 of checkPermission.
     */
    @PermissionFail(requestCode = 1000)
    public void doFailSomething() {
        showMissingPermissionDialog();
    }

    /**
     * 권한 요청 다이얼로그를 표시한다.
     */
    private void showMissingPermissionDialog() {
        getPackageManager();
        String permissionLabel = getString(R.string.grant_dlg_content);

        // 대화상자를 준비한다.
        mDialog.showDialog(getString(R.string.grant_dlg_title), permissionLabel, getString(R.string.grant_dlg_cancel), getString(R.string.grant_dlg_sure));
    }

    private void startAppSettings() {
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.parse("package:" + getPackageName()));
        startActivity(i);
    }

    /**
     * 대화상자 단추를 눌렀을때 처리하는 함수
     * 설정을 눌렀을때는 설정할수 있는 화면에로 이행한다.
     */
    @Override
    public void onButtonClick(int buttonIndex) {
        // Index 0 is the cancel button and closes the screen, index 1 opens the system app details
        // page, and index 2 from the icon is ignored here.
        switch (buttonIndex) {
            case 0:
                GrantPermissionActivity.this.finish();
                break;
            case 1:
                startAppSettings();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through onDissmiss first, and the default key handling still runs
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            onDissmiss();
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("Override")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, results);
    }

    @Override
    public void onDissmiss() {
        // Called both from the dialog's dismiss listener and on back presses; the isShowing check
        // keeps the activity open while the prompt is still up.
        if (mDialog != null && !mDialog.isShowing())
            this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grant_permission_activity);
        getBundle();
        // The dialog must exist before checkPermission runs, since case 2 and the fail path call
        // showDialog on it.
        mDialog = SetPermissionDialog.newInstance(this, this);
        checkPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing also clears SetPermissionDialog's shared instance, so the next newInstance call
        // builds a dialog for the new activity.
        if (mDialog != null)
            mDialog.close();
    }

    public void setGrantedListener(OnGrantedListener listener){
        mGrantedListener = listener;
    }
}
