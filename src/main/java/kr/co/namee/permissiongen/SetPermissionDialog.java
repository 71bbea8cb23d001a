/*
 * Wraps an Android Dialog inflated from the grant_dlg_prompt layout, with an icon, title, content
 * text and up to two buttons, and forwards clicks and dismissal to one
 * OnPromptDialogClickListener. Instances come only from newInstance, which keeps a single static
 * instance and a static listener. The listener is replaced on every call, while the instance and
 * the Context it was built with are reused until close clears them. Style setters change the views
 * or stored flags at once; showDialog applies the texts, button count, outside-touch cancelling
 * and width, then shows the dialog. The Context must be an Activity, because showDialog casts it
 * to one.
 */
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * PromptDialog简单封装库，可自定义图标、标题、内容样式及按钮个数
 * 1.按钮个数用setButtonCount(int i)设置（0到2个）
 * 2.设置图标用setImageIcon(int i)，别忘了setShowIcon(boolean b)
 * 3.设置标题或者内容，可以设置对齐方式（setTitleTextGravity(int i)和setContentTextGravity(int i)）、与边距（setTitleTextPadding(int left,int top,int right,int bottom)）及字体大小（setTitleTextSize(float i)和setContentTextSize(float i)）
 * 4.Dialog宽为屏幕宽减90dp，点外部默认消失，可以setCanceledOnTouchOutside(boolean b)
 */
public class SetPermissionDialog implements
        android.view.View.OnClickListener {
    private Dialog dialog;
    /**
     * Shared singleton that keeps the first Context passed to newInstance until close sets it to
     * null.
     */
    private static SetPermissionDialog mDialog;
    private boolean isShowIcon;
    private View customView;
    private ImageView imgIcon;
    private TextView tvFirstText;
    private TextView tvSecondText;
    private Button btnCancel, btnSure;
    private View viewLine1;
    private View viewLine2;
    /**
     * Stored only here; it is applied to the dialog on the next showDialog call.
     */
    private boolean canceledOnTouchOutside = true;

    private Context mContext;
    /**
     * Read by setButtonVisibility during showDialog. Values 0, 1 and 2 are handled, and any other
     * value leaves the buttons as they were.
     */
    private int buttonCount = 2;
    /**
     * Static, so the click and dismiss handlers reach whichever listener newInstance received
     * last.
     */
    private static OnPromptDialogClickListener listener;

    public static final int FIRST_BUTTON_INDEX = 0;
    public static final int SECOND_BUTTON_INDEX = 1;
    public static final int OTHER_BUTTON_INDEX = 2;

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 =
        // 5.0, so 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 自定义dialog点击事件监听接口
     */
    public interface OnPromptDialogClickListener {
        public void onButtonClick(int buttonIndex);
        public void onDissmiss();
    }

    /*
     * 点击对话框具体按钮的监听事件
     */
    @Override
    public void onClick(View v) {
        // Clicks from any view other than the three known ones fall back to index 0, the same as
        // the cancel button.
        int index = FIRST_BUTTON_INDEX;
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            index = FIRST_BUTTON_INDEX;
        } else if (id == R.id.btn_sure) {
            index = SECOND_BUTTON_INDEX;
        } else if (id == R.id.img_icon) {
            index = OTHER_BUTTON_INDEX;
        }
        if (dialog != null && dialog.isShowing()) {
            // Dismissing also fires the dismiss listener set in initView, so the listener receives
            // onDissmiss as well as onButtonClick.
            dialog.dismiss();
        }
        listener.onButtonClick(index);
    }

    private SetPermissionDialog(Context context) {
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        // Inflated without a parent; the dialog becomes the view's container through
        // setContentView below.
        customView = mLayoutInflater.inflate(R.layout.grant_dlg_prompt, null);
        imgIcon = (ImageView) customView.findViewById(R.id.img_icon);
        tvFirstText = (TextView) customView.findViewById(R.id.tv_first_text);
        tvSecondText = (TextView) customView.findViewById(R.id.tv_second_text);
        btnCancel = (Button) customView.findViewById(R.id.btn_cancel);
        btnSure = (Button) customView.findViewById(R.id.btn_sure);
        viewLine1 = customView.findViewById(R.id.view_line_1);
        viewLine2 = customView.findViewById(R.id.view_line_2);
        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        imgIcon.setOnClickListener(this);

        dialog = new Dialog(mContext, R.style.grant_dialog_style);
        dialog.setContentView(customView);
        // Every dismissal, whether by button, outside touch or back key, reaches the listener
        // here; the null check covers a null listener passed to newInstance.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if( listener!=null )
                    listener.onDissmiss();
            }
        });
    }

    public static SetPermissionDialog newInstance(Context context, OnPromptDialogClickListener ls) {
        // The listener is replaced before the existence check, so a later caller takes over the
        // callbacks even though it gets the existing instance built with the earlier Context.
        listener = ls;
        if (mDialog == null) {
            mDialog = new SetPermissionDialog(context);
        }
        return mDialog;
    }

    public void setImageIcon(int ResId) {
        if (imgIcon != null)
            imgIcon.setImageResource(ResId);
    }

    public void setShowIcon(boolean isShow) {
        // Icon and title are shown one at a time: showing the icon hides the title text, and
        // hiding the icon shows the title.
        if (!isShow) {
            imgIcon.setVisibility(View.GONE);
            tvFirstText.setVisibility(View.VISIBLE);
        }
        else {
            imgIcon.setVisibility(View.VISIBLE);
            tvFirstText.setVisibility(View.GONE);
        }
    }

    public void setCanceledOnTouchOutside(boolean b) {
        canceledOnTouchOutside = b;
    }

    public void setContentLayoutGravity(int gravity) {
        if (tvSecondText != null) {
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mParams.gravity = gravity;
            tvSecondText.setLayoutParams(mParams);
        }
    }

    public void setContentTextGravity(int gravity) {
        if (tvSecondText != null)
            tvSecondText.setGravity(gravity);
    }

    public void setContentTextPadding(int left, int top, int right, int bottom) {
        if (tvSecondText != null)
            tvSecondText.setPadding(left, top, right, bottom);
    }

    public void setContentTextSize(float size) {
        if (tvSecondText != null)
            tvSecondText.setTextSize(size);
    }

    public void setTitleTextGravity(int gravity) {
        if (tvFirstText != null)
            tvFirstText.setGravity(gravity);
    }

    public void setTitleTextPadding(int left, int top, int right, int bottom) {
        if (tvFirstText != null)
            tvFirstText.setPadding(left, top, right, bottom);
    }

    public void setTitleTextSize(float size) {
        if (tvFirstText != null)
            tvFirstText.setTextSize(size);
    }

    public void setButtonCount(int count) {
        buttonCount = count;
    }

    public void showDialog(String titleTxt, String contentTxt, String cancelTxt,String sureTxt) {
        tvFirstText.setText(titleTxt);
        tvSecondText.setText(contentTxt);
        btnCancel.setText(cancelTxt);
        btnSure.setText(sureTxt);
        setButtonVisibility(); // 默认两个按钮
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window mWindow = dialog.getWindow();

        // This cast requires the Context given to newInstance to be an Activity.
        Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams params = mWindow.getAttributes();
        // Width is the screen width less 90 dp. A 1080 px screen at density 3.0 gives 1080 − 270 =
        // 810 px, since 90 × 3.0 + 0.5 truncates to 270.
        params.width = d.getWidth() - dip2px(mContext, 90);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Passing the edited attributes back makes the window take the new width and wrap-content
        // height.
        dialog.onWindowAttributesChanged(params);
        // Skips showing when the dialog is already visible or while the owning activity is
        // finishing.
        if (dialog != null && !dialog.isShowing() && !((Activity) mContext).isFinishing()) {
            dialog.show();
        }
    }

    private void setButtonVisibility() {
        switch (buttonCount) {
            case 0:
                btnSure.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                viewLine1.setVisibility(View.GONE);
                viewLine2.setVisibility(View.GONE);
                break;
            // With one button, only the cancel button and the first divider stay visible, so any
            // button click reports index 0.
            case 1:
                btnSure.setVisibility(View.GONE);
                btnCancel.setVisibility(View.VISIBLE);
                viewLine1.setVisibility(View.VISIBLE);
                viewLine2.setVisibility(View.GONE);
                break;
            case 2:
                btnSure.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                viewLine1.setVisibility(View.VISIBLE);
                viewLine2.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void close() {
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
            // Nulling the dialog makes isShowing report false, and clearing mDialog lets the next
            // newInstance build a fresh instance with its new Context.
            dialog = null;
        }
        if (mDialog != null) {
            mDialog = null;
        }
    }

    public boolean isShowing() {
        if (dialog == null)
            return false;
        return dialog.isShowing();
    }
}
