/*
 * Checks how HBAConstructorEngine picks the server host, and that leaving the app finishes every
 * live activity. The first test changes a system property and a static domain. It saves them and
 * restores both in finally, so other tests see the same environment.
 */
package com.hb.aconstructor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.hb.aconstructor.ui.home.HelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Where the app sends its requests, and leaving the app. */
@RunWith(RobolectricTestRunner.class)
public class HBAConstructorEngineTest {

    @Test
    public void theServerHostComesFromTheProjectDomainElseFromTheSetting() {
        HBAConstructorEngine engine = HBAConstructorEngine.getInstance();
        // Saved so finally can restore or clear it exactly as it was.
        String saved = System.getProperty("hb.server");
        try {
            System.clearProperty("hb.server");
            // With neither the property nor a project domain set, the engine falls back to a
            // built-in default host.
            HBAConstructorEngine.setProjectDomain(null);
            assertEquals("http://localhost:8686/", engine.getServerHost());

            // The property overrides the default for both the login host and the server host.
            System.setProperty("hb.server", "http://localhost:9999/");
            assertEquals("http://localhost:9999/", engine.getLoginServerHost());
            assertEquals("http://localhost:9999/", engine.getServerHost());

            // A project domain wins over the property; the host is built from it with a scheme and
            // a trailing slash.
            HBAConstructorEngine.setProjectDomain("ahjj.example.com");
            assertEquals("http://ahjj.example.com/", engine.getServerHost());
        } finally {
            HBAConstructorEngine.setProjectDomain(null);
            if (saved != null) {
                System.setProperty("hb.server", saved);
            } else {
                System.clearProperty("hb.server");
            }
        }
    }

    @Test
    public void exitApplicationFinishesEveryLiveActivity() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class);
        // Two separate live instances show that every activity is finished, not just the most
        // recent one.
        HelpActivity first = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        HelpActivity second = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();

        HBAConstructorApplication.exitApplication();

        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }
}
