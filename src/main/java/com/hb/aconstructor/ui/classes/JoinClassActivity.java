/*
 * Screen for joining a class. It shows the join_class layout under a title bar whose back button
 * finishes the activity, and it is opened from menu position 1 of ClassFrament's filter panel.
 * findControl must run before initControl because the listener is attached to the looked-up title
 * bar. onNetworkResult is empty, so this screen ignores all network replies.
 */
package com.hb.aconstructor.ui.classes;

import android.os.Bundle;
import android.view.View;

import com.hb.aconstructor.ui.BaseFragmentActivity;
import com.hb.aconstructor.ui.CustomTitleBar;
import com.hb.ahjj.R;

public class JoinClassActivity extends BaseFragmentActivity {
    private CustomTitleBar mViewTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_class);
        findControl();
        initControl();
    }

    private void findControl() {
        mViewTitle = (CustomTitleBar) findViewById(R.id.titleBar);
    }

    private void initControl() {
        mViewTitle.setCenterText(getString(R.string.text_menu_join_class));
        mViewTitle.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);
        mViewTitle.setOnTitleClickListener(new CustomTitleBar.OnTitleClickListener() {
            @Override
            public void onClick(View v, CustomTitleBar.TITLE_CHILDVIEW_FLAG flag) {
                if (CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == flag) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onNetworkResult(int what, Object result) {

    }
}
