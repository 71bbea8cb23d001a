/*
 * Performs the SDK's blocking HTTP calls over HttpURLConnection. It offers a GET and two POSTs
 * that send JSON, either streamed from a ReportPart or taken from a ready string. Each method
 * opens its own connection, tags it with the SDK version header and reads the whole response body
 * into a string. It returns that string only when the status code is in the 2xx range. Non-2xx
 * statuses become BadResponseException, any IOException becomes NetworkException carrying the URL,
 * and the connection is passed to IoUtils.close in a finally block on every path.
 */
package im.fir.sdk;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

final class FirHttp {
    /**
     * Response lines are joined with no separator because readLine strips line terminators, so a
     * body of "a\nb" comes back as "ab".
     */
    static String get(String urlString) throws BadResponseException, NetworkException {
        String result = "";
        HttpURLConnection urlation = null;
        try {
            URL url = new URL(urlString);
            urlation = (HttpURLConnection) url.openConnection();
            urlation.setConnectTimeout(10000);

            urlation.setRequestProperty("HTTP_FIR_SDK_VERSION", "1.3.7");

            urlation.setRequestMethod("GET");
            // HttpURLConnection's getInputStream throws an IOException for statuses of 400 and
            // above, so those reach the catch block as NetworkException before the status check
            // below runs.
            InputStream inputStream = urlation.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = reader.readLine()) != null) {
                result += line;
            }
            IoUtils.close(inputStream);
            inputStreamReader.close();
            final int statusCode = urlation.getResponseCode();
            // Integer division buckets the status: 204 / 100 = 2 is accepted, while 304 / 100 = 3
            // throws BadResponseException.
            final int statusChunk = statusCode / 100;
            if (statusChunk == 2) {
                return result;
            }
            throw new BadResponseException(urlString,statusCode);
        } catch (IOException e) {
            throw new NetworkException(urlString, e);
        } finally {
            IoUtils.close(urlation);
        }
    }

    static String postWithWriter(String urlString,ReportPart reportInfo) throws BadResponseException, NetworkException {
        OutputStream os = null;
        HttpURLConnection urlation = null;
        try {
            urlation = (HttpURLConnection) new URL(urlString).openConnection();

            urlation.setRequestProperty("HTTP_FIR_SDK_VERSION", "1.3.7");
            urlation.setDoOutput(true);
            // A chunk length of 0 selects the default chunk size, so the body is streamed without
            // its length being known in advance.
            urlation.setChunkedStreamingMode(0);
            urlation.setConnectTimeout(10000);
            urlation.addRequestProperty("Content-Type", "application/json");

            urlation.connect();
            try {
                os = urlation.getOutputStream();
                // Closing the writer flushes the buffered JSON into the request body before
                // getResponseCode below waits for the reply.
                JsonWriter writer = new JsonWriter(new OutputStreamWriter(os));
                reportInfo.writeTo(writer);
                writer.close();
            } finally {
                IoUtils.close(os);
            }

            final int statusCode = urlation.getResponseCode();

            InputStreamReader is = new InputStreamReader(urlation.getInputStream());
            BufferedReader bReader = new BufferedReader(is);
            String line;
            String result = "";
            while ((line = bReader.readLine()) != null) {
                // Unlike get, each line keeps a trailing newline, so a body of "a\nb" comes back
                // as "a\nb\n".
                result += (line + "\n");
            }
            final int chunk = statusCode / 100;
            Log.i("FIR","Rep:" + result);
            if (chunk == 2) {
                return result;
            }
            throw new BadResponseException(urlString,statusCode);
        } catch (IOException e) {
            throw new NetworkException(urlString,e);
        } finally {
            IoUtils.close(urlation);
        }
    }

    static String postBody(String urlString,String data) throws BadResponseException, NetworkException {
        OutputStream os = null;
        HttpURLConnection urlation = null;
        try {
            urlation = (HttpURLConnection) new URL(urlString).openConnection();
            urlation.setDoOutput(true);
            urlation.setChunkedStreamingMode(0);
            urlation.setConnectTimeout(10000);
            urlation.addRequestProperty("Content-Type", "application/json");
            urlation.setRequestProperty("HTTP_FIR_SDK_VERSION", "1.3.7");

            urlation.connect();
            try {
                // The string is encoded as UTF-8 explicitly, matching the JSON content type,
                // instead of relying on the platform default charset.
                byte[] body = data.getBytes("UTF-8");
                os = urlation.getOutputStream();
                os.write(body);
            } finally {
                IoUtils.close(os);
            }

            final int statusCode = urlation.getResponseCode();
            InputStreamReader is = new InputStreamReader(urlation.getInputStream());
            BufferedReader bReader = new BufferedReader(is);
            String line;
            String result = "";
            while ((line = bReader.readLine()) != null) {
                result += (line + "\n");
            }
            final int chunk = statusCode / 100;
            if (chunk == 2) {
                return result;
            }
            throw new BadResponseException(urlString,statusCode);
        } catch (IOException e) {
            throw new NetworkException(urlString,e);
        } finally {
            IoUtils.close(urlation);
        }
    }
}
