/*
 * Drives AccountInterface against the server from StandIn.server(). Replies arrive as Messages on
 * a main-looper Handler and are queued in replies, and reply() waits for and pops the oldest. Each
 * test starts from a cleared engine: no project domain, user model or user id. The tests cover
 * login into the engine, a refused password, automatic login with the project event, logout, and
 * password recovery.
 */
package com.hb.aconstructor.biz.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;


import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.biz.conf.AppConfigManager;
import com.hb.aconstructor.net.interfaces.AccountInterface;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.account.GetFindPwdResultData;
import com.hb.aconstructor.net.model.account.ProjectModel;
import com.hb.aconstructor.sqlite.dao.AccountDao;
import com.hb.common.android.util.MDPassword;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;
import standin.StandInServer;

/** Logging in, remembering and recovering an account, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {
    /**
     * An identity number the server recognises; every test logs in with it.
     */
    private static final String CARD_ID = "340104198503150015";

    private StandInServer server;
    private final List<Message> replies = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Copied with Message.obtain because the looper recycles the original once
            // handleMessage returns.
            replies.add(Message.obtain(msg));
        }
    };
    private ProjectModel posted;

    /**
     * Found by EventBus.register through getDeclaredMethods, so it may be private. Its tag must
     * match the one AccountService posts with, and the default MAIN mode runs it on the main
     * looper.
     */
    @Subcriber(tag = ".PROJECT_MODEL")
    private void onProject(ProjectModel model) {
        posted = model;
    }

    @Before
    public void setUp() {
        // Clears the static engine state, so a login left over from an earlier test cannot make a
        // check pass.
        server = StandIn.server();
        HBAConstructorEngine.setProjectDomain(null);
        HBAConstructorEngine.getInstance().setUserModel(null);
        HBAConstructorEngine.setUserId(null);
    }

    private ResultObject reply() {
        StandIn.await(() -> !replies.isEmpty());
        return (ResultObject) replies.remove(0).obj;
    }

    private ResultObject login(String password) {
        // The password is hashed with getPassword32 before sending, so the server and the
        // remembered account both see the hash.
        AccountInterface.accountLogin(handler, CARD_ID, MDPassword.getPassword32(password), server.baseUrl());
        return reply();
    }

    @Test
    public void loginPutsTheUserIntoTheEngineAndRemembersTheAccount() {
        // A successful login also sets the server host to the URL used and remembers the account
        // and its hashed password.
        assertTrue(AccountService.onLoginResult(login("abc123")));

        HBAConstructorEngine engine = HBAConstructorEngine.getInstance();
        assertEquals("张明", engine.getUserModel().getUserName());
        assertEquals("u1001", HBAConstructorEngine.getUserId());
        assertEquals("u1001", HBAConstructorEngine.userId);
        assertTrue(engine.isUserLogin());
        assertEquals(server.baseUrl(), engine.getServerHost());
        assertEquals(CARD_ID, AccountDao.getRememberAccounts().getAccount());
        assertEquals(MDPassword.getPassword32("abc123"), AccountDao.getRememberAccounts().getPassword());
    }

    @Test
    public void wrongPasswordComesBackWithTheServersMessage() {
        ResultObject result = login("wrong1");

        assertFalse(AccountService.onLoginResult(result));
        assertEquals("身份证号或密码错误", result.getHead().getMessage());
        // A refused login remembers nothing.
        assertEquals(null, AccountDao.getRememberAccounts());
    }

    @Test
    public void autoLoginLogsTheRememberedAccountInAgain() {
        // Nothing is remembered yet, so automatic login must decline.
        assertFalse(new AccountService().autoLogin(RuntimeEnvironment.getApplication(), handler));
        ProjectModel project = new ProjectModel();
        project.setProjectId("hf-zj");
        project.setProjectName("合肥市专业技术人员继续教育");
        project.setProjectDomain(server.baseUrl());
        AccountService.onLoginResult(login("abc123"));
        AccountService.updateProject(project);
        AppConfigManager.getInstance().setlastProjectId("hf-zj");
        AppConfigManager.getInstance().setlastProjectDomain(server.baseUrl());
        // Clearing the user model makes autoLogin fetch the user again, from the remembered
        // account and project.
        HBAConstructorEngine.getInstance().setUserModel(null);
        // Registered only around autoLogin, and unregistered in finally, so the project event can
        // be observed.
        EventBus.getDefault().register(this);
        try {
            assertTrue(new AccountService().autoLogin(RuntimeEnvironment.getApplication(), handler));
            StandIn.await(() -> !replies.isEmpty());
        } finally {
            EventBus.getDefault().unregister(this);
        }

        // The first reply's message code is checked, and the user and project must be restored.
        assertEquals(2, replies.get(0).what);
        assertEquals("张明", HBAConstructorEngine.getInstance().getUserModel().getUserName());
        assertEquals("合肥市专业技术人员继续教育", posted.getProjectName());
    }

    @Test
    public void logoutForgetsThePasswordAndOpensTheLoginScreen() {
        AccountService.onLoginResult(login("abc123"));
        AppConfigManager.getInstance().setlastProjectDomain(server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();

        // After logout the user id is gone and automatic login declines. The account name stays
        // remembered, and the login screen is started with flag 1.
        AccountService.logout(app);

        assertEquals(null, HBAConstructorEngine.getUserId());
        assertFalse(new AccountService().autoLogin(app, handler));
        assertEquals(CARD_ID, AccountDao.getRememberAccounts().getAccount());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.hb.aconstructor.ui.account.AccountLoginActivity", started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("from_activity_flag", 0));
    }

    @Test
    public void findPasswordSetsANewPasswordForAKnownNameAndIdNumber() {
        // The server answers a matching name and number with a new password, which must then log
        // in; a mismatched name gets an error message.
        AccountInterface.findPassword(handler, "张明", CARD_ID);
        ResultObject result = reply();
        String password = ResultObject.getData(result, GetFindPwdResultData.class).getPassword();

        assertEquals(200, result.getHead().getCode());
        assertTrue(AccountService.onLoginResult(login(password)));

        AccountInterface.findPassword(handler, "王五", CARD_ID);
        assertEquals("姓名与身份证号不匹配", reply().getHead().getMessage());
    }
}
