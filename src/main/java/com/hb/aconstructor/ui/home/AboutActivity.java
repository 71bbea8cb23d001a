/*
 * Shows the about screen, whose only behaviour is its title bar: onCreate inflates the layout,
 * finds the bar, then sets the about title and a back-style left button that closes the activity.
 */
package com.hb.aconstructor.ui.home;

import android.os.Bundle;
import android.view.View;

import com.hb.aconstructor.ui.BaseFragmentActivity;
import com.hb.aconstructor.ui.CustomTitleBar;
import com.hb.ahjj.R;

public class AboutActivity extends BaseFragmentActivity {

    private CustomTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        findControl();
        setControl();
    }

    private void findControl() {
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
    }

    private void setControl() {
        initTitleBar();
    }


    /**
     * Required by the base activity; nothing on this screen reacts to network results.
     */
    @Override
    protected void onNetworkResult(int id, Object result) {

    }

    private void initTitleBar() {
        titleBar.setCenterText(getResources().getString(R.string.about));
        titleBar.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);
        // One listener gets clicks for every title child. Only the left button is acted on, and a
        // right-button click does nothing.
        titleBar.setOnTitleClickListener(new CustomTitleBar.OnTitleClickListener() {
            @Override
            public void onClick(View value, CustomTitleBar.TITLE_CHILDVIEW_FLAG which) {
                if (CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == which) {
                    AboutActivity.this.finish();
                }
                if (CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_RIGHT_BUTTON == which) {

                }
            }
        });
    }

}
