/*
 * Looks up diagnose entries by traceId in a JSON table shipped in the app's assets. getInstance
 * builds one shared instance under a lock. Its constructor reads the asset through readAssetJson
 * and fills nodeMap, which nothing changes afterward. getDiagnoseModel finds a node and wraps it,
 * with the caller's extra values, in a new DiagnoseModel. Every lookup uses the map loaded on
 * first use, so the asset is read once for the life of the instance.
 */
package com.huawei.oneKey;

import android.content.Context;

import com.huawei.dmpbase.DmpLock;
import com.huawei.dmpbase.DmpLog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * sqm解析
 */
public class SqmLiteHelp {

    private static final String TAG = "Haplayer_SqmLiteHelp";
    /**
     * Assigned only inside getInstance, while holding sqmInitLock, and never cleared.
     */
    private static SqmLiteHelp dbHelp;
    private static final DmpLock sqmInitLock = new DmpLock();
    private static final String MEDIA_INFO_DECODE_STYLE = "1001";
    private Context context;
    /**
     * Keeps the whole asset text after construction, or an empty string when the read failed.
     */
    private String json = null;
    //solution and description
    private Map<String, DiagnoseNode> nodeMap = new HashMap<>();

    /**
     * Loads diagnose.txt from assets once, as a JSON array of nodes keyed by traceId; a repeated
     * traceId replaces the earlier node. A JSON error stops parsing and keeps nodes read so far.
     * An unreadable asset yields an empty string, which fails to parse and leaves the map empty.
     */
    private SqmLiteHelp(Context context) {
        this.context = context;
        json = readAssetJson();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = (JSONObject) jsonArray.get(i);
                DiagnoseNode node = new DiagnoseNode();
                // getString turns a non-string value, such as a number, into its text form.
                node.traceId = object.getString("traceId");
                // getInt also accepts a number written as a string, such as "5". A value that is
                // not numeric throws JSONException.
                node.errorCode = object.getInt("errorCode");
                node.description = object.getString("description");
                node.descriptionEnglish = object.getString("descriptionEnglish");
                node.solution = object.getString("solution");
                node.solutionEnglish = object.getString("solutionEnglish");
                node.status = object.getString("status");

                nodeMap.put(node.traceId, node);
            }

        } catch (JSONException e) {
            DmpLog.e(TAG, e);
        }
    }

    private String readAssetJson(){
        InputStreamReader inputStreamReader = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            try {
                // The text is decoded as UTF-8. If the asset is missing, open throws IOException,
                // the inner handler logs it, and the empty builder is returned.
                inputStreamReader = new InputStreamReader(context.getAssets().open("diagnose.txt"), "UTF-8");
                int byteRead;
                // The buffer holds 8192 chars per read. Its size only sets how many reads a long
                // file takes, not the result.
                char[] buffer = new char[1024 * 8];
                // read returns -1 at end of stream, which ends the loop.
                while ((byteRead = inputStreamReader.read(buffer)) > 0) {
                    stringBuilder.append(buffer, 0, byteRead);
                }
            } catch (IOException e) {
                DmpLog.e(TAG, e);
            } finally {
                // close sits inside the outer try, so an IOException from close is logged instead
                // of thrown, and the text already read is still returned.
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
            }
        } catch (IOException e) {
            DmpLog.e(TAG, e);
        }

        return stringBuilder.toString();
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static SqmLiteHelp getInstance(Context context) {
        // The null check and the construction share one lock. Two threads calling for the first
        // time therefore still create a single instance and read the asset once.
        synchronized (sqmInitLock) {
            if (dbHelp == null) {
                dbHelp = new SqmLiteHelp(context);
            }
        }

        return dbHelp;
    }

    /**
     * Returns null for a traceId not in the asset. useful goes unchanged to DiagnoseModel, which
     * reads index 1 and entries from index 3.
     */
    public synchronized  DiagnoseModel getDiagnoseModel(String traceId, String[] useful) {

        DiagnoseNode node = nodeMap.get(traceId);

        if (null == node) {
            return null;
        }

        // A new model is built on every call, so callers never share one.
        DiagnoseModel model = new DiagnoseModel(node, useful);
        return model;
    }
}
