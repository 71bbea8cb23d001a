/*
 * Runs CASLoginInterface against the server from StandIn.server(). A login must leave a session
 * cookie in OverallSituation that the server maps to a user, and updateBussinessCookie must then
 * log in again and replace that cookie. The fields are created per test instance, so each test
 * gets its own server reference and its own interface.
 */
package com.hb.cas.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.hb.cas.net.model.ResultObject;
import com.hb.cas.parameter.OverallSituation;
import com.hb.common.android.util.MDPassword;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CASLoginInterfaceTest {
    private final StandInServer server = StandIn.server();
    /**
     * The port is kept together with its leading colon, because the constructor receives it as a
     * string in two places.
     */
    private final String port = ":" + URI.create(server.baseUrl()).getPort();
    /**
     * The "%s" parts of the two templates stay unfilled here and are passed to CASLoginInterface
     * as they are.
     */
    private final CASLoginInterface cas = new CASLoginInterface("%s/cas/login", "%s/cas/service", "localhost", port, "http://localhost", port);

    @Test
    public void loginSetsTheSessionCookieAndTheTicketLogsInAgain() {
        // Clears any cookie left by another test, so the cookie read afterwards can only come from
        // this login.
        OverallSituation.setLoginCookieModel(null);
        // The password is hashed with getPassword32 before it is sent.
        assertEquals(200, cas.accountLogin(null, "340104198503150015", MDPassword.getPassword32("abc123")).getHead().getCode());
        String session = OverallSituation.getLoginCookieModel().getIdValue();
        assertEquals("u1001", server.sessionUser(session));

        assertEquals(CASLoginInterface.AUTO_LOGIN_AGAIN_SUCCESS, cas.updateBussinessCookie(null).getHead().getCode());
        // The renewed session has a new id, yet the server still maps it to the same user.
        assertNotEquals(session, OverallSituation.getLoginCookieModel().getIdValue());
        assertEquals("u1001", server.sessionUser(OverallSituation.getLoginCookieModel().getIdValue()));
    }

    @Test
    public void wrongPasswordIsRefused() {
        ResultObject result = cas.accountLogin(null, "340104198503150015", MDPassword.getPassword32("abc124"));
        assertEquals(501, result.getHead().getCode());
        assertEquals("账号或密码错误", result.getHead().getMessage());
        // With only a refused login behind it, the repeated login reports AUTO_LOGIN_AGAIN_FAIL.
        assertEquals(CASLoginInterface.AUTO_LOGIN_AGAIN_FAIL, cas.updateBussinessCookie(null).getHead().getCode());
    }
}
