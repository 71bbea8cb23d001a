/*
 * Shows a popup list of diagnosis entries, centered on an anchor view, and opens a detail dialog
 * when an entry is clicked. Entries come from the shared OneKeyUtils instance. Its worker threads
 * call onLogChanged, which posts a message to a main-looper Handler; the handler copies the
 * current list and redraws the popup, so all view work stays on the main thread. Callers construct
 * the window, call start to begin polling and schedule the first refresh, may call stop to detach
 * from updates, and call close to stop polling and dismiss. The list is cleared on close only if
 * stop was called first.
 */
package com.huawei.oneKey;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.clientplayer.ClientBinder;
import com.huawei.dmpbase.DmpLog;

import java.util.List;

/**
 * 一键监测功能弹出窗口
 */
public class OneKeyPopWindow extends PopupWindow implements AdapterView.OnItemClickListener,
        OneKeyUtils.OnLogChangeListener {
    private static final String TAG = "Haplayer_OneKeyPopWindow";

    private View anchorView;

    private Handler handler;

    private ListView listView;

    private BaseAdapter listAdapter;

    private List<DiagnoseModel> diagnoseList;

    private Context context;

    private OneKeyUtils oneKeyUtils;

    /**
     * Set by stop; close clears the shared list only when this is true.
     */
    private boolean stopped = false;

    private static final int UPDATA_LIST = 0;

    private static final int CHINA = 0;

    private static final int ENGLISH = 1;

    /**
     * 0 selects the Chinese texts and 1 the English ones; any other value leaves list rows blank
     * and the dialog without detail and solution text.
     */
    private int viewType = -1;

    public OneKeyPopWindow(Context context, View anchorView, ClientBinder client, int id, int type) {
        // The popup is two thirds of the anchor in each dimension, using integer division: a 900 x
        // 600 anchor gives 900 - 300 = 600 by 600 - 200 = 400.
        super(new ListView(context), anchorView.getWidth() - anchorView.getWidth() / 3,
                anchorView.getHeight() - anchorView.getHeight() / 3);
        DmpLog.i(TAG, "OneKeyPopWindow");

        viewType = type;
        listAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // diagnoseList must be assigned before the adapter is attached; refreshAdapter
                // does that just before setAdapter.
                return diagnoseList.size();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // A new row is inflated on every call; convertView is not reused.
                View listItem = LayoutInflater.from(OneKeyPopWindow.this.context)
                        .inflate(android.R.layout.simple_list_item_1, null);
                TextView text = (TextView) listItem.findViewById(android.R.id.text1);
                DiagnoseModel item = diagnoseList.get(position);
                CharSequence textValue = null;

                switch (viewType) {
                    case CHINA:
                        textValue = TextUtils.isEmpty(item.getDetailInfo()) ? "no detail info" : item.getDetailInfo();
                        break;
                    case ENGLISH:
                        textValue = TextUtils.isEmpty(item.getDetailInfo()) ? "no detail info" : item.getDetailEnglish();
                        break;
                }

                text.setText(textValue);
                // Level 0 is blue, 1 green, and 2 and 3 red; any other level keeps the default
                // text color.
                switch (item.getLogLevel()) {
                    case 0:
                        text.setTextColor(Color.BLUE);
                        break;
                    case 1:// i
                        text.setTextColor(Color.GREEN);
                        break;
                    case 2:// w
                        text.setTextColor(Color.RED);
                        break;
                    case 3:// e
                        text.setTextColor(Color.RED);
                        break;
                }
                listItem.setBackgroundColor(Color.WHITE);
                listItem.setAlpha(0.6f);
                return listItem;
            }

        };

        // This is the ListView passed to the super constructor, so the adapter and click listener
        // attach to the popup's own content.
        listView = (ListView) super.getContentView();

        this.context = context;
        this.anchorView = anchorView;

        createHandler();
        initItemClickListener();

        // Each call to getInstance also replaces the shared client and id used by polling, so the
        // most recently created window decides which player is queried.
        oneKeyUtils = OneKeyUtils.getInstance(this.context, client, id);
        oneKeyUtils.setLogChangeListener(this);
        setupPopup();

    }

    /**
     * 创建listview item样式
     */
    private View createItemView(int position) {
        // Returns null without a context, and showDetailDialog then only logs.
        if (context != null) {
            LinearLayout.LayoutParams params;
            DiagnoseModel dbModel = diagnoseList.get(position);
            LinearLayout llItem = new LinearLayout(context);
            llItem.setOrientation(LinearLayout.VERTICAL);
            llItem.setBackgroundColor(Color.WHITE);
            llItem.setAlpha(0.7f);
            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 5, 5, 5);

            TextView info = new TextView(context);

            TextView solution = new TextView(context);
            TextView time = new TextView(context);

            switch (viewType) {
                case CHINA:
                    info.setText(dbModel.getDetailInfo());
                    solution.setText(dbModel.getSolution());
                    break;
                case ENGLISH:
                    info.setText(dbModel.getDetailEnglish());
                    solution.setText(dbModel.getSolutionEnglish());
                    break;
            }
            time.setText(dbModel.getTime());

            info.setLayoutParams(params);
            solution.setLayoutParams(params);
            time.setLayoutParams(params);
            info.setTextColor(Color.MAGENTA);
            solution.setTextColor(Color.MAGENTA);
            time.setTextColor(Color.MAGENTA);
            info.setTextSize(15);
            solution.setTextSize(15);
            time.setTextSize(15);

            llItem.addView(info);
            llItem.addView(solution);
            llItem.addView(time);
            return llItem;
        }

        return null;
    }

    /**
     * 显示弹窗
     */
    private void showDetailDialog(int position) {
        View dialogView = createItemView(position);
        if (dialogView != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(dialogView).show();
        } else {
            DmpLog.i(TAG, "showDialogInfo() create view failed");
        }

    }

    /**
     * 添加OnItemClickListener
     */
    private void initItemClickListener() {
        listView.setOnItemClickListener(this);
    }

    /**
     * 初始化PopupWindow
     */
    private void setupPopup() {
        // Outside touches do not dismiss the popup, and since it is not focusable, keys keep going
        // to the window underneath.
        setOutsideTouchable(false);
        // 设置动画
        setAnimationStyle(android.R.style.Animation_Dialog);
        update();
        setTouchable(true);
        setFocusable(false);
    }

    /**
     * 刷新listView
     */
    private void refreshAdapter() {
        DmpLog.i(TAG, "setAdapter()1");

        // Takes a fresh copy of the shared list; the adapter reads this field, so later
        // reassignments by the handler are what notifyDataSetChanged shows.
        diagnoseList = oneKeyUtils.getDiagnoseList();
        listView.setAdapter(listAdapter);
        DmpLog.i(TAG, "setAdapter()2");
    }

    /**
     * 显示弹窗
     */
    private void showPopup() {
        DmpLog.i(TAG, "show");

        if (anchorView == null) {
            DmpLog.e(TAG, "show() view is null");
        } else {
            showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 接受logInfo刷新list
     */
    private void createHandler() {

        // Bound to the main looper because onLogChanged runs on background threads that must not
        // touch views.
        handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case UPDATA_LIST:
                        // Replaces the field with a new copy before notifying, so the adapter
                        // never iterates the list that worker threads append to.
                        diagnoseList = oneKeyUtils.getDiagnoseList();
                        if (diagnoseList != null) {

                            DmpLog.d(TAG, "present list size is :" + diagnoseList.size());
                            refreshView();
                        }
                        break;

                    default:
                        break;
                }
            }

        };
    }

    public boolean isSupportedViewType() {
        return (viewType == CHINA || viewType == ENGLISH);
    }

    public void start() {
        DmpLog.i(TAG, "start");
        // Polling starts only if no worker thread is already set in OneKeyUtils.
        oneKeyUtils.startPolling();
        diagnoseList = oneKeyUtils.getDiagnoseList();
        refreshAdapter();
        // Schedules the first refresh, which also shows the popup through refreshView, about 100
        // ms after the adapter is attached.
        handler.sendEmptyMessageDelayed(UPDATA_LIST, 100);
    }

    public void refreshView() {
        DmpLog.i(TAG, "updataView()");
        listAdapter.notifyDataSetChanged();
        listView.requestLayout();
        showPopup();
    }

    public void stop() {
        stopped = true;
        // Detaches updates and drops a queued refresh, but polling keeps running until close.
        oneKeyUtils.setLogChangeListener(null);
        handler.removeMessages(UPDATA_LIST);
    }

    public void close() {
        // Polling stops whether or not stop was called; the listener is cleared and the shared
        // entries discarded only after stop.
        oneKeyUtils.stopPolling();

        if (stopped) {
            oneKeyUtils.setLogChangeListener(null);
            oneKeyUtils.clearDiagnoseList();
        }
        this.dismiss();
    }

    /*
     * (non-Javadoc)
     * @see
     * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
     * .AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showDetailDialog(position);
    }

    @Override
    public void onLogChanged() {
        // Called from OneKeyUtils worker threads; it only posts a message, so the refresh happens
        // on the main thread.
        handler.sendEmptyMessage(UPDATA_LIST);
    }

}
