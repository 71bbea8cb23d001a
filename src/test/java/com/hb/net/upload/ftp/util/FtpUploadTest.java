/*
 * Uploads a 300 KiB file to an embedded Apache FtpServer rooted in a temporary folder, then
 * compares the bytes that arrive with the source. startFtpServer builds the server on a free port
 * with one user who has write permission, and writes the random source file; stopFtpServer shuts
 * the server down after each test. Two upload paths are covered: FtpUploadUtil.startUpload, with
 * and without resume, reporting through a listener, and FtpUtil.Upload, reporting through Handler
 * messages. The expected files show that the remote name is the given base name plus the source
 * file's extension.
 */
package com.hb.net.upload.ftp.util;

import static org.junit.Assert.assertArrayEquals;

import android.os.Handler;
import android.os.Looper;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class FtpUploadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private FtpServer ftpServer;
    private int port;
    private File root;
    private File local;
    private final byte[] content = new byte[300 * 1024];

    @Before
    public void startFtpServer() throws Exception {
        root = folder.newFolder("ftp");
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        // Port 0 lets the system choose a free port; the actual port is read back once the server
        // has started.
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("teacher");
        user.setPassword("secret");
        user.setHomeDirectory(root.getAbsolutePath());
        // Without WritePermission the user could only read, and every upload would be refused.
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        // The user must be saved into the factory's user manager before createServer, so the built
        // server knows the user.
        factory.getUserManager().save(user);
        ftpServer = factory.createServer();
        ftpServer.start();
        port = ((DefaultFtpServer) ftpServer).getListener("default").getPort();
        // A fixed seed gives the same content on every run, so a failure can be repeated.
        new Random(7).nextBytes(content);
        local = folder.newFile("lesson.mp4");
        Files.write(local.toPath(), content);
    }

    @After
    public void stopFtpServer() {
        ftpServer.stop();
    }

    private void upload(boolean resume) {
        // A one-element array, so the anonymous listener can set a flag that the wait below reads.
        final boolean[] done = new boolean[1];
        FtpUploadUtil.startUpload("ftp://localhost", port, "teacher", "secret", local.getPath(), "works", "homework1", resume,
                new FtpUploadUtil.UploadListener() {
                    public void onSuccess() {
                        done[0] = true;
                    }

                    public void onFail() {
                        throw new AssertionError("upload failed");
                    }

                    public void onUploading(long filesize, long uploadedsize) {
                    }

                    public void onIOFail() {
                        throw new AssertionError("upload failed");
                    }
                });
        StandIn.await(() -> done[0]);
    }

    @Test
    public void uploadArrivesWhole() throws Exception {
        upload(false);
        assertArrayEquals(content, Files.readAllBytes(new File(root, "homework1.mp4").toPath()));
    }

    @Test
    public void resumedUploadCompletesTheFile() throws Exception {
        File remote = new File(root, "homework1.mp4");
        // Writes the first 100 KiB of content under the remote name, so the file equals content at
        // the end only if the resumed upload adds exactly the remaining 200 KiB.
        Files.write(remote.toPath(), Arrays.copyOf(content, 100 * 1024));
        upload(true);
        assertArrayEquals(content, Files.readAllBytes(remote.toPath()));
    }

    @Test
    public void ftp4jUploadIsRenamed() throws Exception {
        // into a folder that is there already
        new File(root, "works").mkdir();
        final boolean[] done = new boolean[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(android.os.Message msg) {
                // The flag is combined with OR, so a later message with another code cannot clear
                // it; only 61441 sets it.
                done[0] |= msg.what == 61441;
            }
        };
        // The remote folder is written with slashes on both sides and resume is off; "r1" is
        // passed as it stands.
        new FtpUtil().Upload("ftp://localhost", port, "teacher", "secret", local.getPath(), "/works/", "homework2", false, "r1", handler);
        StandIn.await(() -> done[0]);
        assertArrayEquals(content, Files.readAllBytes(new File(root, "homework2.mp4").toPath()));
    }
}
