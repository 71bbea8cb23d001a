/*
 * Shows the signed-in user's profile, lets the user switch it into an edit mode, and sends the
 * edited fields, plus an optional new avatar, to the server through
 * AccountInterface.changeUserInfo. onCreate must run findControl, then setControl, then
 * initDataFromLocal, because the view arrays and the title-bar handler need the looked-up views,
 * and filling the fields needs accountSetupInterface. Server replies come back through
 * onNetworkResult; a successful save replaces userModel and writes it to the local database. The
 * fields userModel, isEditing, isCommit and mUserImageData are shared by the title bar, the back
 * key, the save dialog and the photo results, and together they decide whether leaving the screen
 * asks to save.
 */
package com.hb.aconstructor.ui.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.biz.service.AccountService;
import com.hb.aconstructor.net.interfaces.AccountInterface;
import com.hb.aconstructor.net.interfaces.NetworkMsg;
import com.hb.aconstructor.net.model.ResultObject;
import com.hb.aconstructor.net.model.account.AccountLoginResultData;
import com.hb.aconstructor.net.model.user.Name;
import com.hb.aconstructor.net.model.user.UserModel;
import com.hb.aconstructor.ui.BaseFragmentActivity;
import com.hb.aconstructor.ui.CustomTitleBar;
import com.hb.aconstructor.ui.CustomTitleBar.OnTitleClickListener;
import com.hb.aconstructor.ui.CustomTitleBar.STYLES_LEFT_BUTTON;
import com.hb.aconstructor.ui.CustomTitleBar.STYLES_RIGHT_BUTTON;
import com.hb.aconstructor.ui.CustomTitleBar.TITLE_CHILDVIEW_FLAG;
import com.hb.aconstructor.ui.widget.CustomDialogView;
import com.hb.aconstructor.ui.widget.CustomDialogView.ICustomDialogInterface;
import com.hb.aconstructor.util.CheckValidityUtil;
import com.hb.aconstructor.util.InputMethodManagerUtil;
import com.hb.aconstructor.util.TakePhotoManager;
import com.hb.aconstructor.util.ToastUtil;
import com.hb.aconstructor.util.UploadAvatarUtil;
import com.hb.ahjj.R;
import com.hb.common.android.util.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One onClick handles every profile row, the save-dialog buttons and the photo-chooser buttons,
 * dispatching on the view id.
 */
public class AccountSetupActivity extends BaseFragmentActivity implements
		OnClickListener {

	/**
	 * Created in findControl and used for field colours, enabling, display text (checkEffective)
	 * and URI-to-path conversion, so it must exist before setControl or updateView run.
	 */
	private AccountSetupInterface accountSetupInterface;
	private CustomTitleBar titleBar;
	private CustomDialogView customDialog;
	private TextView tvName;
	private TextView tvCardId;
	private TextView tvWorkUnit;
	private TextView tvMajorProfessional;
	private TextView tvIncreaseProfessional;
	private TextView tvSex;
	private EditText etNational;
	private EditText etPostCode;
	private EditText etPhone;
	private EditText etTel;
	private EditText etEmail;
	private EditText etProfessionTitle;
	private EditText etAdminDuty;
	private EditText etGraduateSchool;
	private TextView tvEducation;
	private TextView tvDegree;
	private TextView tvAddress;
	private ImageView ivHeadImage;
	private ScrollView svContent;
	private LinearLayout llHeadImage;
	private LinearLayout llSex;
	private LinearLayout llNational;
	private LinearLayout llPostCode;
	private LinearLayout llPhone;
	private LinearLayout llTel;
	private LinearLayout llEmail;
	private LinearLayout llProfessionTitle;
	private LinearLayout llAdminDuty;
	private LinearLayout llEducation;
	private LinearLayout llDegree;
	private LinearLayout llGraduateSchool;
	private LinearLayout llAddress;
	/**
	 * Held as a field so the list's click listener in changeDataRadio can update the same adapter
	 * it was built with.
	 */
	private SingleChoiceAdapter<String> singleChoiceAdapter;
	private Dialog alertDialog;
	/**
	 * etKey, tvKey and llKey are filled in setControl and passed as groups to
	 * accountSetupInterface whenever edit mode is switched on or off.
	 */
	private EditText[] etKey;
	private LinearLayout llUnEnable;
	private LinearLayout[] llKey;
	private TextView[] tvKey;
	/**
	 * Last known profile, used as the baseline in isChangeData; while it is null, leaving the
	 * screen never asks to save.
	 */
	private UserModel userModel;
	private static final String IMAGE_FILE_NAME_TEMP = "temp_user_image.jpg";
	private static final String IMAGE_FILE_NAME = "user_image.jpg";
	protected TakePhotoManager mTakePhotoManager;
	/**
	 * Set from photo results in onActivityResult; a non-null mUserImageData both counts as a
	 * pending change and selects the image-upload form of commitUserInfo.
	 */
	private Bitmap mUserImageBitmap = null;
	private byte[] mUserImageData = null;
	private Bitmap mOldUserImageBitmap;
	private Dialog mSelectPhotoDialog;
	/**
	 * Directory under external storage that onClick passes to takePhoto together with
	 * IMAGE_FILE_NAME_TEMP.
	 */
	private static final String IMGURL = Environment
			.getExternalStorageDirectory() + "/com.hb.aconstructor/";
	private static String IMAGE_FORMAT_DEFAULT = "jpg";
	/**
	 * isEditing is true between the first and second press of the right title button; isCommit is
	 * set only by a successful save and cleared when editing starts again.
	 */
	private boolean isEditing = false;
	/**
	 * Request code for the address editor, checked together with result code 111 in
	 * onActivityResult.
	 */
	private int REQUEST_CODE = 1;
	private boolean isCommit = false;
	/**
	 * Colour resource ids, not colour values; setEditAble resolves them with
	 * getResources().getColor.
	 */
	private final int enAbleColor = R.color.black;
	private final int unEnAbleColor = R.color.font_btn_gray;

	/**
	 * A typed field is edited in place, so a row tap only moves keyboard focus to its EditText.
	 */
	private void changeDataEdt(EditText etData) {
		InputMethodManagerUtil.popSoftKeyboard(etData);
	}

	/**
	 * 修改数据选择按钮
	 * 
	 * @param tvData
	 *            ： 单项选择框对应的文本框
	 * @param str
	 *            ： 标题
	 */
	private void changeDataRadio(final String[] type, final TextView tvData,
			String str) {
		// Copies the options and finds the current text among them; index stays -1 when nothing
		// matches, e.g. current text equal to type[1] gives index 1.
		List<String> sex = new ArrayList<String>();
		int index = -1;
		for (int i = 0; i < type.length; i++) {
			sex.add(type[i]);
			if (tvData.getText().toString().equals(type[i])) {
				index = i;
			}
		}
		// 加载dialog界面
		View v = View.inflate(this, R.layout.dlg_choose_type, null);
		ListView lvChoose = (ListView) v.findViewById(R.id.lv_choose_type);
		TextView tvChoose = (TextView) v.findViewById(R.id.tv_choose_type);
		singleChoiceAdapter = new SingleChoiceAdapter<String>(this, sex,
				R.drawable.select_type_checkbox, index);
		lvChoose.setAdapter(singleChoiceAdapter);
		lvChoose.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A pick marks the row, writes type[position] into the target TextView and closes
				// the dialog, so one tap both chooses and confirms.
				singleChoiceAdapter.setIndex(position);
				singleChoiceAdapter.notifyDataSetChanged();
				tvData.setText(type[position]);
				if (alertDialog != null)
					alertDialog.dismiss();

			}
		});
		tvChoose.setText(str);

		// A new Dialog is built on each call and stored in alertDialog, which the click listener
		// above dismisses.
		alertDialog = new Dialog(this, R.style.add_dialog);
		alertDialog.setContentView(v);
		alertDialog.setCancelable(true);
		alertDialog.show();
	}

	/**
	 * 提交用户信息编辑
	 */
	private void commitUserInfo(boolean isThere) {
		// 判断性别
		int sex = -1;
		// Maps the label back to the server code: woman gives 0, man gives 1, any other text keeps
		// -1, the same codes updateView turns into labels.
		String sexleSelected = tvSex.getText().toString();
		if (sexleSelected.equals(getResources().getString(R.string.woman))) {
			sex = 0;
		}
		if (sexleSelected.equals(getResources().getString(R.string.man))) {
			sex = 1;
		}
		// Checks run in this order: post code, mobile number, email, title length, phone length;
		// the first failure shows a toast, focuses that field and returns before lockLoadData, so
		// nothing is sent. Empty post code, mobile and email skip their format checks.
		if (etPostCode.getText().toString().length() != 0
				&& !CheckValidityUtil.isPostEncoding(etPostCode.getText()
						.toString())) {
			ToastUtil.showToast(this, getResources().getString(
					R.string.wrong_post_encoding));
			InputMethodManagerUtil.popSoftKeyboard(etPostCode);
			return;
		}
		if (etTel.getText().toString().length() != 0
				&& !CheckValidityUtil
						.isMobileNO(etTel.getText().toString())) {
			ToastUtil.showToast(this, getResources()
					.getString(R.string.wrong_tel));
			InputMethodManagerUtil.popSoftKeyboard(etTel);
			return;
		}
		if (etEmail.getText().toString().length() != 0
				&& !CheckValidityUtil.isEmail(etEmail.getText().toString())) {
			ToastUtil.showToast(this, getResources().getString(
					R.string.wrong_email));
			InputMethodManagerUtil.popSoftKeyboard(etEmail);
			return;
		}
		// Length limit of 12 characters: a 12-character title passes and a 13-character one is
		// rejected.
		if (etProfessionTitle.getText().toString().length() > 12) {
			ToastUtil.showToast(this, getResources().getString(
					R.string.profession_title_too_long));
			InputMethodManagerUtil.popSoftKeyboard(etProfessionTitle);
			return;
		}
		if (etPhone.getText().toString().length() > 12) {
			ToastUtil.showToast(this,
					getResources().getString(R.string.wrong_phone));
			InputMethodManagerUtil.popSoftKeyboard(etPhone);

			return;
		}
		// 请求提交用户信息
		lockLoadData(getString(R.string.saving));
		// Without a new avatar the image argument is null with an empty format; with one,
		// mUserImageData is sent as "jpg".
		if (!isThere) {
			AccountInterface.changeUserInfo(mHandlerNetwork,
					HBAConstructorEngine.getUserId(), null, "", sex,
					etNational.getText().toString(), etPostCode.getText()
							.toString(), etPhone.getText().toString(), etTel
							.getText().toString(), etEmail.getText().toString(),
					etProfessionTitle.getText().toString(), etAdminDuty
							.getText().toString(), tvEducation.getText()
							.toString(), tvDegree.getText().toString(),
					etGraduateSchool.getText().toString(), tvAddress.getText()
							.toString());
		} else {
			AccountInterface.changeUserInfo(mHandlerNetwork,
					HBAConstructorEngine.getUserId(), mUserImageData,
					IMAGE_FORMAT_DEFAULT, sex, etNational.getText().toString(),
					etPostCode.getText().toString(), etPhone.getText()
							.toString(), etTel.getText().toString(), etEmail
							.getText().toString(), etProfessionTitle.getText()
							.toString(), etAdminDuty.getText().toString(),
					tvEducation.getText().toString(), tvDegree.getText()
							.toString(), etGraduateSchool.getText().toString(),
					tvAddress.getText().toString());
		}
	}

	/**
	 * 控件
	 */
	private void findControl() {
		// Also creates accountSetupInterface here, which is why findControl must run before
		// setControl.
		accountSetupInterface = new AccountSetupBusiness();
		titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvCardId = (TextView) findViewById(R.id.tv_identity_card);
		tvWorkUnit = (TextView) findViewById(R.id.tv_work_unit);
		tvMajorProfessional = (TextView) findViewById(R.id.tv_other_profession);
		tvIncreaseProfessional = (TextView) findViewById(R.id.tv_increase_name);
		ivHeadImage = (ImageView) findViewById(R.id.iv_head_image);
		tvSex = (TextView) findViewById(R.id.tv_sex);
		etNational = (EditText) findViewById(R.id.et_nation);
		etPostCode = (EditText) findViewById(R.id.et_post_code);
		etPhone = (EditText) findViewById(R.id.et_connect_tel);
		etTel = (EditText) findViewById(R.id.et_telephone);
		etEmail = (EditText) findViewById(R.id.et_email);
		etProfessionTitle = (EditText) findViewById(R.id.et_profession_title);
		etAdminDuty = (EditText) findViewById(R.id.et_admin_duty);
		etGraduateSchool = (EditText) findViewById(R.id.et_graduate_school);
		tvEducation = (TextView) findViewById(R.id.tv_education);
		tvDegree = (TextView) findViewById(R.id.tv_degree);
		svContent = (ScrollView) findViewById(R.id.sv_content);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		llHeadImage = (LinearLayout) findViewById(R.id.ll_image_head);
		llSex = (LinearLayout) findViewById(R.id.ll_sex);
		llNational = (LinearLayout) findViewById(R.id.ll_nation);
		llPostCode = (LinearLayout) findViewById(R.id.ll_post_code);
		llPhone = (LinearLayout) findViewById(R.id.ll_connect_tel);
		llTel = (LinearLayout) findViewById(R.id.ll_telephone);
		llEmail = (LinearLayout) findViewById(R.id.ll_email);
		llProfessionTitle = (LinearLayout) findViewById(R.id.ll_profession_title);
		llAdminDuty = (LinearLayout) findViewById(R.id.ll_admin_duty);
		llEducation = (LinearLayout) findViewById(R.id.ll_education);
		llDegree = (LinearLayout) findViewById(R.id.ll_degree);
		llGraduateSchool = (LinearLayout) findViewById(R.id.ll_graduate_school);
		llAddress = (LinearLayout) findViewById(R.id.ll_address);
		llUnEnable = (LinearLayout) findViewById(R.id.ll_unenable);
	}

	/**
	 * The null and isShowing checks let this be called even when no chooser dialog was created or
	 * it is already closed.
	 */
	private void hideSelectPhotoDialog() {
		if (mSelectPhotoDialog != null && mSelectPhotoDialog.isShowing()) {
			mSelectPhotoDialog.dismiss();
		}
	}

	/**
	 * 从本地初始化数据
	 */
	private void initDataFromLocal() {
		// 判断本地是否有用户数据
		if (HBAConstructorEngine.getInstance().getUserModel() != null) {
			// The profile comes from the engine's in-memory copy; without one the fields keep
			// their layout defaults and userModel stays null.
			userModel = HBAConstructorEngine.getInstance().getUserModel();
			updateView(userModel);
		}
	}

	/**
	 * Returns true at the first field whose text differs from the model. Sex is compared only when
	 * the label is one of the three known texts.
	 */
	private boolean isChangeData(UserModel model) {
		if (tvSex.getText().toString()
				.equals(getResources().getString(R.string.man))) {
			if (model.getSex() != 1)
				return true;
		} else if (tvSex.getText().toString()
				.equals(getResources().getString(R.string.woman))) {
			if (model.getSex() != 0)
				return true;
		} else if (tvSex.getText().toString().equals("未知")) {
			if (model.getSex() != -1)
				return true;
		}
		if (!(model.getNation()).equals(etNational.getText().toString()))
			return true;
		// An empty post code counts as changed only when the model holds a non-zero code, matching
		// updateView, which leaves the field empty for 0.
		if (etPostCode.getText().toString().equals("")
				&& model.getPostCode() != 0)
			return true;
		// The text is compared as a number, so "010" against a model code of 10 counts as
		// unchanged.
		if (!etPostCode.getText().toString().equals("")
				&& model.getPostCode() != Long.valueOf(etPostCode.getText()
						.toString()))
			return true;
		if (!(model.getConnectTel()).equals(etPhone.getText().toString()))
			return true;
		if (!(model.getTelephone()).equals(etTel.getText().toString()))
			return true;
		if (!(model.getEmail()).equals(etEmail.getText().toString()))
			return true;
		if (!(model.getProfessionTitle())
				.equals(etProfessionTitle.getText().toString()))
			return true;
		if (!(model.getAdminDuty()).equals(etAdminDuty.getText().toString()))
			return true;
		if (!(model.getEducation()).equals(tvEducation.getText().toString()))
			return true;
		if (!(model.getDegree()).equals(tvDegree.getText().toString()))
			return true;
		if (!(model.getGraduateSchool()).equals(etGraduateSchool.getText()
				.toString()))
			return true;
		if (!(model.getAddress()).equals(tvAddress.getText().toString()))
			return true;
		// A newly chosen avatar counts as a change even when every text field matches.
		if (mUserImageData != null) {
			return true;
		}
		return false;
	}

	/**
	 * 提交更新用户信息结果处理
	 * 
	 * @param result
	 */
	private void onUpdateMyUserInfo(ResultObject result) {
		// On code 200 the save dialog closes, edit mode ends, isCommit suppresses the next leave
		// prompt and the fields are locked again.
		if (result.getHead().getCode() == 200) {
			if (customDialog != null) {
				customDialog.dismissDialog();
			}
			isEditing = false;// 结束编辑状态
			isCommit = true;
			titleBar.seRightButtonText(getResources().getString(R.string.edit));
			setEditAble(false);
			// 解析result
			AccountLoginResultData resultData = (AccountLoginResultData) ResultObject
					.getData(result, AccountLoginResultData.class);
			// 把数据更新到视图上
			userModel = resultData.getUser();
			setImage(userModel.getUserImage());
			// 修改本地用户信息
			AccountService.updateLocalSQLite(userModel, null);
			Toast.makeText(this, R.string.upload_photo_success,
					Toast.LENGTH_SHORT).show();
			titleBar.seRightButtonText(getResources().getString(R.string.edit));
		} else {
			// On failure edit mode stays on and mUserImageData is kept, so a retry sends the same
			// image; the avatar view is reloaded from the previous model's URL and the server
			// message is shown.
			ivHeadImage.setImageBitmap(mUserImageBitmap);
			mUserImageBitmap = mOldUserImageBitmap;
			setImage(userModel.getUserImage());
			ToastUtil.showToast(this, result.getHead().getMessage());
		}
	}

	/**
	 * 属性控件设置
	 */
	private void setControl() {
		// Groups the editable views for setEditAble; llKey also holds the avatar row and is the
		// set of rows that get this activity as click listener.
		etKey = new EditText[] { etNational, etPostCode, etPhone, etTel,
				etEmail, etProfessionTitle, etAdminDuty, etGraduateSchool };
		tvKey = new TextView[] { tvSex, tvEducation, tvDegree, tvAddress };
		llKey = new LinearLayout[] { llHeadImage, llSex, llNational,
				llPostCode, llPhone, llTel, llEmail, llProfessionTitle,
				llAdminDuty, llAdminDuty, llEducation, llDegree,
				llGraduateSchool, llAddress, };
		titleBar.setCenterText(getResources()
				.getString(R.string.account_setup));
		// One dialog object is reused by showSaveDia and dismissed by a successful save.
		customDialog = new CustomDialogView(this, false);
		titleBar.setLeftButtonStyle(STYLES_LEFT_BUTTON.TYPE_BACK);
		titleBar.setRightButtonStyle(STYLES_RIGHT_BUTTON.TYPE_TEXT);
		titleBar.seRightButtonText(getResources().getString(R.string.edit));
		titleBar.setOnTitleClickListener(new OnTitleClickListener() {
			@Override
			public void onClick(View v, TITLE_CHILDVIEW_FLAG view) {
				// Left button: ask to save only when a profile is loaded, some field differs and
				// no save has just succeeded; otherwise close. onKeyDown applies the same rule to
				// the back key.
				if (TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == view) {
					if (userModel != null && isChangeData(userModel)
							&& !isCommit) {
						showSaveDia();
					} else {
						finish();
					}
				}
				// Right button: the first press starts editing and relabels the button; the next
				// press submits. The label returns to edit only after a successful reply.
				if (TITLE_CHILDVIEW_FLAG.CHILD_RIGHT_BUTTON == view) {
					if (!isEditing) {
						svContent.post(scrollRunnable);
						isEditing = true;
						isCommit = false;
						titleBar.seRightButtonText(getResources().getString(
								R.string.finish));
						setEditAble(true);
					} else {
						if (mUserImageData == null) {
							commitUserInfo(false);
						} else {
							commitUserInfo(true);
						}
					}
				}
			}
		});
		// The screen starts read-only; row listeners are attached once here, whatever the edit
		// state.
		setEditAble(false);
		setOnClick(llKey);
	}

	/**
	 * 设置控件是否可编辑
	 * 
	 * @param enable
	 */
	private void setEditAble(Boolean enable) {
		// Editing shows the fields in the enabled colour and unlocks them; otherwise they turn
		// grey and are locked.
		if (enable) {
			accountSetupInterface.setEditTextViewColor(
					getResources().getColor(enAbleColor), etKey, tvKey);
			accountSetupInterface.setEditTextViewEnable(true, etKey, llKey);
		} else {
			accountSetupInterface.setEditTextViewColor(
					getResources().getColor(unEnAbleColor), etKey, tvKey);
			accountSetupInterface.setEditTextViewEnable(false, etKey, llKey);
		}
	}

	/**
	 * 根据图片url显示图片
	 * 
	 * @param url
	 */
	private void setImage(String url) {
		// Loads the avatar from its URL, with R.drawable.test2 as the fallback image.
		ImageUtil.displayImage(url, ivHeadImage, R.drawable.test2);
	}

	private void setOnClick(LinearLayout[] llKey) {
		for (int i = 0; i < llKey.length; i++) {
			llKey[i].setOnClickListener(this);
		}

	}

	/**
	 * 修改是否保存对话框
	 */
	private void showSaveDia() {

		// Leave-confirmation dialog: its OK and cancel buttons are routed into this activity's
		// onClick, where OK saves and cancel closes without saving; back inside the dialog only
		// dismisses it.
		customDialog.showDialog(R.layout.dlg_out_login_confirm,
				new ICustomDialogInterface() {
					@Override
					public void showWindowDetail(Window dialogWindow) {
						TextView tvTitle = (TextView) dialogWindow
								.findViewById(R.id.tv_content_small);
						Button btnOk = (Button) dialogWindow
								.findViewById(R.id.btn_out_login_ok);
						Button btnNo = (Button) dialogWindow
								.findViewById(R.id.btn_out_login_cancel);
						tvTitle.setText(getString(R.string.prompt_change_data));
						btnOk.setOnClickListener(AccountSetupActivity.this);
						btnNo.setOnClickListener(AccountSetupActivity.this);
					}

					@Override
					public void onKeyDown(int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							customDialog.dismissDialog();
						}
					}
				});
	}

	/**
	 * Builds a chooser whose take, pick and cancel buttons are routed into onClick, and keeps it
	 * in mSelectPhotoDialog so hideSelectPhotoDialog can close it.
	 */
	private void showSelectPhotoDialog() {
		View dialogView = getLayoutInflater().inflate(
				R.layout.dlg_select_photo, null);

		Button btnTakePhoto = (Button) dialogView
				.findViewById(R.id.btn_take_photo);
		Button btnPickPhoto = (Button) dialogView
				.findViewById(R.id.btn_pick_photo);
		Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);

		btnTakePhoto.setOnClickListener(this);
		btnPickPhoto.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		mSelectPhotoDialog = UploadAvatarUtil.createDialog(this, dialogView,
				R.style.transparentFrameWindowStyle,
				R.style.select_photo_dialog_animstyle);
	}

	/**
	 * A null argument falls back to the engine's cached model; initDataFromLocal calls back only
	 * with a non-null model, so this cannot recurse.
	 */
	private void updateView(UserModel userModel) {
		if (userModel == null) {
			// 判断本地是否有用户数据
			initDataFromLocal();
			return;
		}
		tvName.setText(accountSetupInterface
				.checkEffective(userModel.getUserName()));
		tvCardId.setText(accountSetupInterface.checkEffective(userModel
				.getCardId()));
		tvWorkUnit.setText(accountSetupInterface.checkEffective(userModel
				.getWorkUnit()));
		// Text that wraps to two or more lines is left-aligned, a single line is right-aligned;
		// the same rule is used for the other long fields.
		if (tvWorkUnit.getLineCount() >= 2) {
			tvWorkUnit.setGravity(Gravity.LEFT);
		} else {
			tvWorkUnit.setGravity(Gravity.RIGHT);
		}
		tvMajorProfessional.setText(accountSetupInterface
				.checkEffective(userModel.getMajor()));

		String otherProfession;
		// Joins the extra professions with newlines, e.g. names A and B give "A\nB"; an empty list
		// gives "", and a null list leaves the field as it was.
		if (userModel.getOtherProfession() != null) {
			otherProfession = "";
			for (int i = 0; i < userModel.getOtherProfession().size(); i++) {
				if (i == 0) {
					otherProfession = ((Name) userModel.getOtherProfession()
							.get(0)).getName();
				} else {
					otherProfession = otherProfession
							+ "\n"
							+ ((Name) userModel.getOtherProfession().get(i))
									.getName();
				}
			}
			tvIncreaseProfessional.setText(accountSetupInterface
					.checkEffective(otherProfession));
			if (tvIncreaseProfessional.getLineCount() >= 2) {
				tvIncreaseProfessional.setGravity(Gravity.LEFT);
			} else {
				tvIncreaseProfessional.setGravity(Gravity.RIGHT);
			}
		}
		// The avatar is reloaded only when the URL text is non-empty after checkEffective;
		// otherwise the current image stays.
		if (!accountSetupInterface.checkEffective(userModel.getUserImage())
				.equals("")) {
			setImage(userModel.getUserImage());
		}

		// Codes 0, 1 and -1 pick the label; any other value leaves tvSex unchanged.
		if (userModel.getSex() == 0) {
			tvSex.setText(getResources().getString(R.string.woman));
		} else if (userModel.getSex() == 1) {
			tvSex.setText(getResources().getString(R.string.man));
		} else if (userModel.getSex() == -1) {
			tvSex.setText("未知");
		}
		etNational.setText(accountSetupInterface.checkEffective(userModel
				.getNation()));
		// A post code of 0 is treated as unset and the field is not written; e.g. 100000 is shown
		// as "100000".
		if (userModel.getPostCode() != 0) {
			etPostCode.setText(accountSetupInterface.checkEffective(userModel
					.getPostCode() + ""));
		}
		etPhone.setText(accountSetupInterface.checkEffective(userModel
				.getConnectTel()));
		etTel.setText(accountSetupInterface.checkEffective(userModel
				.getTelephone()));
		etEmail.setText(accountSetupInterface.checkEffective(userModel
				.getEmail()));
		etProfessionTitle.setText(accountSetupInterface
				.checkEffective(userModel.getProfessionTitle()));
		etAdminDuty.setText(accountSetupInterface.checkEffective(userModel
				.getAdminDuty()));
		tvEducation.setText(accountSetupInterface.checkEffective(userModel
				.getEducation()));
		tvDegree.setText(accountSetupInterface.checkEffective(userModel
				.getDegree()));
		etGraduateSchool.setText(accountSetupInterface
				.checkEffective(userModel.getGraduateSchool()));
		if (etGraduateSchool.getLineCount() >= 2) {
			etGraduateSchool.setGravity(Gravity.LEFT);
		} else {
			etGraduateSchool.setGravity(Gravity.RIGHT);
		}
		tvAddress.setText(accountSetupInterface.checkEffective(userModel
				.getAddress()));
		if (tvAddress.getLineCount() >= 2) {
			tvAddress.setGravity(Gravity.LEFT);
		} else {
			tvAddress.setGravity(Gravity.RIGHT);
		}
	}

	/**
	 * Created on first use.
	 */
	public TakePhotoManager getTakePhotoManager() {
		// Created on first use and then reused, so onClick and onActivityResult share one manager.
		if (mTakePhotoManager == null) {
			mTakePhotoManager = new TakePhotoManager(this);
		}
		return mTakePhotoManager;
	}

	private Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 111 with REQUEST_CODE comes from the address editor; it returns the
		// address under the same ".OLD_ADDRESS" key used to send it. Every other result, including
		// request codes 0 and 2 used here, goes to TakePhotoManager.
		if (resultCode == 111 && requestCode == REQUEST_CODE) {
			tvAddress.setText(data.getStringExtra(".OLD_ADDRESS"));
			if (tvAddress.getLineCount() >= 2) {
				tvAddress.setGravity(Gravity.LEFT);
			} else {
				tvAddress.setGravity(Gravity.RIGHT);
			}
		} else {
			try {
				// The manager returns a map whose "data" entry holds the image bytes; keeping them
				// in mUserImageData marks the avatar as changed and chooses the upload form of
				// commitUserInfo.
				HashMap<String, Object> params = (HashMap<String, Object>) getTakePhotoManager()
						.onActivityResult(this, requestCode, resultCode, data);
				if (params != null) {
					/**
					 * 保存修改后的照片数据并显示
					 */
					mUserImageData = (byte[]) params.get("data");
					if (mUserImageData != null) {
						mUserImageBitmap = BitmapFactory.decodeByteArray(
								mUserImageData, 0, mUserImageData.length);
						ivHeadImage.setImageBitmap(mUserImageBitmap);
					}
				}
				hideSelectPhotoDialog();
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showToast(AccountSetupActivity.this, "请确认是否开放权限！");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The avatar row opens TakePhotoManager's own chooser, not the one from
		// showSelectPhotoDialog.
		case R.id.ll_image_head:
			getTakePhotoManager().showSelectPhotoDialog();
			break;
		case R.id.ll_sex:
			changeDataRadio(getResources().getStringArray(R.array.sex), tvSex,
					getString(R.string.sex));
			break;
		case R.id.ll_nation:
			changeDataEdt(etNational);
			break;
		case R.id.ll_post_code:
			changeDataEdt(etPostCode);
			break;
		case R.id.ll_connect_tel:
			changeDataEdt(etPhone);
			break;
		case R.id.ll_telephone:
			changeDataEdt(etTel);
			break;
		case R.id.ll_email:
			changeDataEdt(etEmail);
			break;
		case R.id.ll_profession_title:
			changeDataEdt(etProfessionTitle);
			break;
		case R.id.ll_admin_duty:
			changeDataEdt(etAdminDuty);
			break;
		case R.id.ll_education:
			changeDataRadio(
					getResources().getStringArray(R.array.education),
					tvEducation, getString(R.string.education));
			break;
		case R.id.ll_degree:
			changeDataRadio(getResources().getStringArray(R.array.degree),
					tvDegree, getString(R.string.degree));

			break;
		case R.id.ll_graduate_school:
			changeDataEdt(etGraduateSchool);
			break;
		// The address is edited in a separate activity, seeded with the current text; the new
		// value arrives in onActivityResult.
		case R.id.ll_address:
			Intent i = new Intent(this, EditAddressActivity.class);
			i.putExtra(".OLD_ADDRESS", tvAddress.getText().toString());
			startActivityForResult(i, REQUEST_CODE);
			break;
		case R.id.btn_cancel:
			hideSelectPhotoDialog();
			break;
		// Saving from the leave prompt uses the same image-or-not choice as the right title
		// button.
		case R.id.btn_out_login_ok:// 保存并退出编辑
			if (mUserImageData == null) {
				commitUserInfo(false);
			} else {
				commitUserInfo(true);
			}
			break;
		case R.id.btn_out_login_cancel:// 退出编辑
			finish();
			break;
		// The take and pick buttons come from the chooser built in showSelectPhotoDialog.
		case R.id.btn_take_photo:
			takePhoto(this, IMGURL, IMAGE_FILE_NAME_TEMP);
			break;
		case R.id.btn_pick_photo:
			pickPhoto(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: views must be inflated before findControl, setControl needs the found
		// views, and filling the fields needs accountSetupInterface.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountsetup);
		findControl();
		setControl();
		initDataFromLocal();
	}

	/**
	 * 监听返回按键时的动作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back follows the same save-prompt rule as the left title button, and false is returned
		// for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (userModel != null && isChangeData(userModel) && !isCommit) {
				showSaveDia();
			} else {
				finish();
			}
		}
		return false;
	}

	@Override
	protected void onNetworkResult(int requestCode, Object object) {
		// A null payload is ignored for all request codes.
		if (object == null) {
			return;
		}
		switch (requestCode) {
		case NetworkMsg.getUserInfoById:// 获取用户数据信息的返回
			ResultObject userInfoResult = (ResultObject) object;
			// A successful profile fetch replaces userModel, updates the local database and
			// refills the views; any other code only shows the server message.
			if (userInfoResult.getHead().getCode() == 200) {
				// 解析result
				userModel = (UserModel) ResultObject.getData(userInfoResult,
						UserModel.class);
				// 修改本地数据
				AccountService.updateLocalSQLite(userModel, null);
				updateView(userModel);
			} else {
				ToastUtil.showToast(this, userInfoResult.getHead().getMessage());
			}
			break;
		case NetworkMsg.changeUserInfo:// 提交用户信息修改的返回
			onUpdateMyUserInfo((ResultObject) object);
			break;
		default:
			break;
		}
	}

	public void pickPhoto(Context context) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 0);
	}

	/**
	 * Starts the system crop action; on API 19 and above with version 1 and a path that
	 * convertPath can resolve, it passes a file URI built from that path, otherwise the given URI.
	 */
	public void startPhotoZoom(Context context, Uri mUri, int version) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		String realPath = accountSetupInterface.convertPath(context, mUri);
		if (Build.VERSION.SDK_INT >= 19 && version == 1 && realPath != null) {
			File file = new File(realPath);
			Uri rUri = Uri.fromFile(file);
			intent.setDataAndType(rUri, "image/*");
		} else {
			intent.setDataAndType(mUri, "image/*");
		}
		// Asks for a square 1:1 crop scaled to 200 by 200 pixels and returned inside the result
		// intent, under request code 2.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}

	/**
	 * Hands the capture flow to TakePhotoManager's chooser.
	 */
	public void takePhoto(Context context, String dir, String savaFilePathName) {
		getTakePhotoManager().showSelectPhotoDialog();
	}
}
