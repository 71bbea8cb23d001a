/*
 * Keeps one shared instance that polls the media server for raw diagnosis records on a worker
 * thread. Each record is turned into a DiagnoseModel through the database helper on a separate
 * short-lived thread, appended to a synchronized list, and reported to a single listener.
 * getInstance must run before polling, because the loop reads the client and id stored by it.
 * startPolling and stopPolling coordinate through the running flag and the identity of
 * workerThread.
 */
package com.huawei.oneKey;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.clientplayer.ClientBinder;
import com.huawei.dmpbase.DmpLog;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.remoteplayer.RemoteParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 一键监测功能类
 */
public class OneKeyUtils {

    private static final String TAG = "Haplayer_OneKeyUtils";

    /**
     * 单例对象
     **/
    private static OneKeyUtils mOneKeyUtils = null;

    /**
     * DB帮助类对象
     **/
    private SqmLiteHelp dbHelper;

    /**
     * 一键监测数据列表
     **/
    private List<DiagnoseModel> diagnoseList = Collections.synchronizedList(new ArrayList<DiagnoseModel>());

    /**
     * 一键监测更新回调接口
     **/
    private OnLogChangeListener logChangeListener;

    /**
     * 数据更新循环线程
     **/
    volatile Thread workerThread;

    /**
     * 更新数据循环标志位
     **/
    private volatile boolean running = false;

    private static ClientBinder mClient;

    private static Context mContext;

    private static int mId;

    /**
     * 一键监测更新回调接口
     */
    protected static interface OnLogChangeListener {
        /**
         * 更新回调函数
         */
        void onLogChanged();
    }

    /**
     * 获取OneKeyUtils实例，同时级联解析db文件
     *
     * @param context 上下文
     * @return OneKeyUtils单例
     */
    public static OneKeyUtils getInstance(Context context, ClientBinder client, int id) {
        DmpLog.i(TAG, "getInstance");
        // The static fields are set on every call, so later callers replace the context, client
        // and id. The context matters only for the first call, which builds the database helper
        // from it.
        mContext = context;

        synchronized (OneKeyUtils.class) {
            if (mOneKeyUtils == null) {
                mOneKeyUtils = new OneKeyUtils();
            }
        }

        mClient = client;
        mId = id;

        return mOneKeyUtils;
    }

    private OneKeyUtils() {
        DmpLog.i(TAG, "OneKeyUtils");
        dbHelper = SqmLiteHelp.getInstance(mContext);
    }

    /**
     * Each record is handled on its own thread, so entries can be added to the list out of arrival
     * order. Records with fewer than three '|' fields are skipped.
     */
    private void processLogData(final String data) {
        DmpLog.i(TAG, "addLogInfo()1");
        new Thread(new Runnable() {
            @Override
            public void run() {

                String[] useful = data.split("\\|");
                if (useful.length < 3) {
                    DmpLog.i(TAG, "one key data has too few fields");
                    return;
                }
                // Fields are split on '|': index 2 is the trace id used for the database lookup.
                // The whole array goes on so the model reads the time at index 1 and placeholder
                // values from index 3.
                String traceId = useful[2];

                DiagnoseModel ope = dbHelper.getDiagnoseModel(traceId, useful);

                if (ope != null) {
                    DmpLog.i(TAG, "addLogInfo:" + ope.toString());//include solution and description
                    diagnoseList.add(ope);

                    if (logChangeListener != null) {
                        // Runs on this processing thread, not the UI thread, so the listener must
                        // hand off any view work.
                        logChangeListener.onLogChanged();
                    }
                } else {
                    DmpLog.i(TAG, "diagnoseModle object is null");
                }
            }
        }).start();
    }

    /**
     * 获取数据库解析后结果列表
     *
     * @return 结果列表
     */
    public List<DiagnoseModel> getDiagnoseList() {
        // Returns a copy so callers can iterate and keep the result without locking or seeing
        // later additions.
        List<DiagnoseModel> returnList = new ArrayList<DiagnoseModel>();
        returnList.addAll(diagnoseList);
        return returnList;
    }

    /**
     * 设置一键监测回调接口类
     *
     * @param listener 回调接口
     */
    public void setLogChangeListener(OnLogChangeListener listener) {
        logChangeListener = listener;
    }

    /**
     * 启动数据接收线程
     */
    public void startPolling() {
        if (workerThread == null) {
            running = true;
            workerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Checking the thread identity makes this loop exit once stopPolling clears
                    // workerThread, even if a newer thread was started meanwhile.
                    while (running && workerThread == Thread.currentThread()) {
                        try {
                            RemoteParameter data = mClient.getMediaServer().getParameter(mId,
                                    HAGetParam.ONE_KEY_DATA.getValue());

                            DmpLog.i(TAG, "get one key data:" + data);

                            if (data != null) {
                                String str = (String) data.getValue();

                                DmpLog.i(TAG, "data:" + str);

                                if (!TextUtils.isEmpty(str)) {
                                    // Each non-empty record is handed to its own thread; an empty
                                    // value is skipped but still followed by the 10 ms pause.
                                    processLogData(str);
                                }
                                try {
                                    Thread.sleep(10);
                                } catch (InterruptedException e) {
                                    DmpLog.e(TAG, "Thread sleep 10 ms failed ," + "because :" + e);
                                }
                            } else {
                                // A null result ends the loop, but workerThread stays set, so
                                // startPolling does nothing until stopPolling runs.
                                break;
                            }
                        } catch (RemoteException e) {
                            // A RemoteException is only logged, and the loop retries at once
                            // without the pause.
                            DmpLog.e(TAG, e);
                        }
                    }
                }
            });
            workerThread.start();
        }
    }

    /**
     * 中断数据接收线程
     */
    public void stopPolling() {
        // The worker loop checks both values, so it ends after its current iteration.
        running = false;
        workerThread = null;
    }

    public void clearDiagnoseList() {
        if (diagnoseList != null) {
            diagnoseList.clear();
        }
    }
}
