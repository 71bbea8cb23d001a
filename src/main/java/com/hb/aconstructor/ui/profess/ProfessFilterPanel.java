/*
 * Wraps a sliding Panel holding a list of professions and turns list choices and panel open and
 * close events into OnPanelListener calls. Opening the panel records, in mOpenContent, the string
 * MDPassword.getPassword16 returns for the JSON of the current selection. Choosing a profession
 * closes the panel, reports the change only when that string differs from the recorded one, and
 * then stores the new string. Closing the panel compares against the recorded string to tell the
 * listener whether the selection changed. findControl must run before initControl, because
 * initControl uses the views it finds.
 */
package com.hb.aconstructor.ui.profess;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.hb.aconstructor.net.model.profess.ProfessModel;
import com.hb.aconstructor.ui.widget.Panel;
import com.hb.ahjj.R;
import com.hb.common.android.util.MDPassword;
import com.hb.common.android.view.widget.ListView;

import java.util.List;

public class ProfessFilterPanel extends RelativeLayout implements Panel.OnPanelListener {

    private Panel mPanel;
    private ListView mLsvFilteType;
    private ProfessAdapter mProfessAdapter;
    private OnPanelListener mOnPanelLs;
    private String mOpenContent;

    public ProfessFilterPanel(Context context) {
        super(context);
        initView(context);
    }

    public ProfessFilterPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProfessFilterPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void findControl() {
        mPanel = (Panel) findViewById(R.id.rightPanel);
        mLsvFilteType = (ListView) mPanel.findViewById(R.id.lsv_type);

    }

    private void initControl() {
        mPanel.setOnPanelListener(this);
        // Refreshing at the header and at the footer is switched off for this list.
        mLsvFilteType.setIsFooterRefresh(false);
        mLsvFilteType.setIsHeaderRefresh(false);
        mProfessAdapter = new ProfessAdapter(getContext());
        mProfessAdapter.setOnItemChangedListener(new ProfessAdapter.OnItemChangedListener() {

            @Override
            public void onChanged(ProfessModel item) {
                onChangedSelectData();
            }
        });
        mLsvFilteType.setAdapter(mProfessAdapter);
        final RadioGroup.OnCheckedChangeListener rbLs = new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onChangedSelectData();
            }
        };
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.professfilter_panel, this);
        findControl();
        initControl();
    }

    /**
     * The listener fires only if the selection's string differs from the recorded one. The
     * recorded string is then updated, so picking the same item again is not reported twice.
     */
    private void onChangedSelectData() {
        setOpen(false);
        if (mOnPanelLs != null) {
            CheckedModel cm = getCheckedContent();
            String str = MDPassword.getPassword16(JSON.toJSONString(cm));
            if (!str.equals(mOpenContent)) {
                mOnPanelLs.onChangedSelectData(this, cm);
                mOpenContent = str;
            }
        }
    }

    /**
     * A touch-down that no child handles while the panel is open closes the panel and is consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = super.dispatchTouchEvent(ev);
        if (!result && ev.getAction() == MotionEvent.ACTION_DOWN && isOpen()) {
            setOpen(false);
            return true;
        }
        return result;
    }

    public CheckedModel getCheckedContent() {
        CheckedModel cm = new CheckedModel();
        cm.professModel = mProfessAdapter.getSelectedItem();
        return cm;
    }

    public Panel getPanel() {
        return mPanel;
    }

    public ProfessAdapter getmProfessAdapter() {
        return mProfessAdapter;
    }

    public boolean isEmptyForProfessList() {
        return mProfessAdapter.getData().size() == 1;
    }

    public boolean isOpen() {
        return mPanel.isOpen();
    }

    @Override
    public void onPanelClosed(Panel panel) {
        if (mOnPanelLs != null) {
            CheckedModel cm = getCheckedContent();
            String str = MDPassword.getPassword16(JSON.toJSONString(cm));
            if (str.equals(mOpenContent)) {
                mOnPanelLs.onPanelClosed(this, false, cm);
            } else {
                mOnPanelLs.onPanelClosed(this, true, cm);
            }
        }
    }

    @Override
    public void onPanelOpened(Panel panel) {
        // This string, recorded when the panel opens, is the baseline that later choices and the
        // close are compared against.
        mOpenContent = MDPassword.getPassword16(JSON.toJSONString(getCheckedContent()));
        if (mOnPanelLs != null) {
            mOnPanelLs.onPanelOpened(this);
        }
    }

    public void setFilteItemViewVisibility(boolean isModuleProfess, boolean isModuleLeader) {

    }

    public void setOnPanelListener(OnPanelListener ls) {
        mOnPanelLs = ls;
    }

    public void setOpen(boolean open) {
        mPanel.setOpen(open, true);
    }

    /**
     * Keeps the current selection across a reload. The selected item is saved, the list is cleared
     * and refilled, and then the item is reselected by equals; if it is gone, the first row is
     * checked with a change notification.
     */
    public void setProfessData(List<ProfessModel> data) {
        if (mProfessAdapter == null) {
            return;
        }
        ProfessModel processTime = mProfessAdapter.getSelectedItem();
        mProfessAdapter.cleanData();
        mProfessAdapter.addDataToFooter(data);
        mProfessAdapter.setSelectedItem(processTime);
    }

    public void setmProfessAdapter(ProfessAdapter mProfessAdapter) {
        this.mProfessAdapter = mProfessAdapter;
    }

    /**
     * Only professModel is set in this class. The other fields stay as empty strings but still
     * form part of the JSON that is compared.
     */
    public static class CheckedModel {
        public String timeFlag = "";
        public String timeText = "";
        public String sortFlag = "";
        public String sortText = "";
        public ProfessModel professModel;

    }

    public interface OnPanelListener {
        void onChangedSelectData(ProfessFilterPanel panel, CheckedModel cm);

        void onPanelClosed(ProfessFilterPanel panel, boolean isChanged, CheckedModel cm);

        void onPanelOpened(ProfessFilterPanel panel);

    }
}
