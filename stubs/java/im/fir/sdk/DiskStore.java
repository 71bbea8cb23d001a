/* Stand-in for part of the fir.im (BugHD) SDK, which is not served: keeps the error reports that could not be sent, and sends them later */
package im.fir.sdk;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class DiskStore {
    private final BugHdConfig config;
    private final File dir;

    DiskStore(BugHdConfig config, Context context) {
        this.config = config;
        this.dir = new File(context.getFilesDir(), "bughd");
    }

    void save(ErrorReport report) {
        try {
            dir.mkdirs();
            JsonWriter writer = new JsonWriter(new FileWriter(new File(dir, System.currentTimeMillis() + ".json")));
            report.writeTo(writer);
            writer.close();
        } catch (Exception e) {
            LogUtil.error("Could not save the error report", e);
        }
    }

    void sendStoredReports() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File[] files = dir.listFiles();
                for (File file : files == null ? new File[0] : files) {
                    try {
                        ErrorReportTask task = new ErrorReportTask(config);
                        FirHttp.postBody(task.getUrl(), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                        file.delete();
                    } catch (Exception e) {
                        LogUtil.error("Could not send a stored error report", e);
                    }
                }
            }
        });
    }
}
