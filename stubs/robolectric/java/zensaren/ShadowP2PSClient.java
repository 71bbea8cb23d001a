/*
 * Stand-in for the native play client of libp2psclient (not to be had): a Robolectric shadow of
 * zensaren.P2PSClient's native methods (the package is instrumented, so the library's load does
 * nothing). open starts the client's local HTTP server on 127.0.0.1 (port()), which serves the media
 * of the file added last, whatever the path, by relaying HEAD and GET to its address (the courseware's
 * resUrl2). The client plays that media from its port through the ijkplayer stand-in
 * (tv.danmaku.ijk.media.player.IjkMediaPlayer): ready once the port has told its length (HEAD,
 * X-Content-Duration), duration and stream time in ms from it, play, pause and seek move it, stopped
 * at its end, error when it can't be had. The stand-in media holds no frames, so nothing is decoded
 * or shown; the stream time is that of this playback, whatever the outside player's time.
 */
package zensaren;

import android.content.Context;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

@Implements(P2PSClient.class)
public class ShadowP2PSClient {
    private ServerSocket server;
    private IjkMediaPlayer player;
    private volatile String fileUrl;
    private volatile boolean ready, stopped, error, playing;

    @Implementation
    protected boolean open(Object context, P2PSManager mgr, String mode) {
        try {
            server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            return false;
        }
        new Thread("P2PSClient-port") {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try (Socket socket = server.accept()) {
                        relay(socket);
                    } catch (IOException e) {
                        // closed, or the reader went away
                    }
                }
            }
        }.start();
        player = new IjkMediaPlayer((Context) context);
        player.setOnPreparedListener(mp -> ready = true);
        player.setOnCompletionListener(mp -> stopped = true);
        player.setOnErrorListener((mp, what, extra) -> error = true);
        return true;
    }

    /** name and opts come from the player: the streamers and the play parameters (with the vsid). */
    @Implementation
    protected boolean addFile(String url, String name, String opts, int start, int duration, int pos, int type) {
        fileUrl = url;
        ready = stopped = error = false;
        try {
            player.setDataSource(null, Uri.parse("http://127.0.0.1:" + server.getLocalPort() + "/live.ts"), null);
        } catch (IOException e) {
            return false;
        }
        player.prepareAsync();
        if (playing) {
            player.start();
        }
        return true;
    }

    @Implementation
    protected void clear() {
        fileUrl = null;
        ready = stopped = error = false;
        player.stop();
    }

    @Implementation
    protected void close() {
        if (server == null) {
            return;
        }
        try {
            server.close();
        } catch (IOException e) {
            // already closed
        }
        player.release();
    }

    @Implementation
    protected void play() {
        playing = true;
        player.start();
    }

    @Implementation
    protected void pause() {
        playing = false;
        player.pause();
    }

    @Implementation
    protected boolean seek(int time) {
        player.seekTo(time);
        stopped = false;
        if (playing) {
            player.start();
        }
        return true;
    }

    @Implementation
    protected boolean ready() {
        return ready;
    }

    @Implementation
    protected boolean stopped() {
        return stopped;
    }

    @Implementation
    protected boolean error() {
        return error;
    }

    @Implementation
    protected int port() {
        return server.getLocalPort();
    }

    @Implementation
    protected int duration() {
        return (int) player.getDuration();
    }

    @Implementation
    protected int getOutSidePlayerStreamTime(int time) {
        return (int) player.getCurrentPosition();
    }

    /** Answers one request on the local port with the reply of the file's address to it. */
    private void relay(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
        String request = in.readLine();
        if (request == null) {
            return;
        }
        String method = request.split(" ")[0];
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            // the request's headers are not passed on
        }
        OutputStream out = socket.getOutputStream();
        String url = fileUrl;
        if (url == null) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            return;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        int code = connection.getResponseCode();
        StringBuilder head = new StringBuilder("HTTP/1.1 " + code + " " + connection.getResponseMessage() + "\r\n");
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            String key = header.getKey();
            if (key != null && !key.equalsIgnoreCase("Connection") && !key.equalsIgnoreCase("Transfer-Encoding")) {
                for (String value : header.getValue()) {
                    head.append(key).append(": ").append(value).append("\r\n");
                }
            }
        }
        out.write(head.append("Connection: close\r\n\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
        if ("GET".equals(method)) {
            try (InputStream body = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                byte[] buffer = new byte[8192];
                for (int n; body != null && (n = body.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        out.flush();
        connection.disconnect();
    }
}
