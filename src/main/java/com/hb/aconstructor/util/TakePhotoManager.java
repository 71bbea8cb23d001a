/*
 * Lets the user choose between camera and gallery in a bottom dialog, then launches the matching
 * activity for a result. What comes back is turned into a scaled JPEG. The host Activity calls
 * showSelectPhotoDialog first, because onClick dismisses the dialog stored in mDialog. The host
 * must also forward its own onActivityResult here, so the request codes can be matched.
 */
package com.hb.aconstructor.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;

import com.hb.ahjj.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Takes the avatar: a dialog offers the camera or the gallery, and the picture that comes back is
 * scaled to at most MAX_SIDE pixels a side and handed on as JPEG bytes.
 */
public class TakePhotoManager implements View.OnClickListener {
	/**
	 * Request codes passed to startActivityForResult. The host must hand them back unchanged for
	 * the picture to be recognised.
	 */
	public static final int REQUEST_TAKE_PHOTO = 10;
	public static final int REQUEST_PICK_PHOTO = 11;
	/**
	 * Upper bound in pixels for the longer side of the result.
	 */
	private static final int MAX_SIDE = 200;

	private final Activity mActivity;
	private Dialog mDialog;

	public TakePhotoManager(Activity activity) {
		mActivity = activity;
	}

	public void showSelectPhotoDialog() {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.dlg_select_photo, null);
		view.findViewById(R.id.btn_take_photo).setOnClickListener(this);
		view.findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		// The dialog is kept so that the click handler can dismiss it before launching anything.
		mDialog = UploadAvatarUtil.createDialog(mActivity, view, R.style.transparentFrameWindowStyle,
				R.style.select_photo_dialog_animstyle);
	}

	@Override
	public void onClick(View view) {
		// Dismissed for all three buttons; cancel does nothing else.
		mDialog.dismiss();
		if (view.getId() == R.id.btn_take_photo) {
			// With no output URI set, the camera returns only a small thumbnail in the "data"
			// extra, and that is what onActivityResult reads.
			mActivity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
		} else if (view.getId() == R.id.btn_pick_photo) {
			mActivity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
					REQUEST_PICK_PHOTO);
		}
	}

	/**
	 * The picture that the camera or the gallery returned, as {"data": JPEG bytes}; null for any
	 * other result, or when none was chosen.
	 */
	public HashMap<String, Object> onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
			throws IOException {
		// A cancelled or failed activity, or a missing Intent, yields null before any decoding.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return null;
		}
		Bitmap bitmap;
		if (requestCode == REQUEST_TAKE_PHOTO) {
			// The thumbnail may be missing, which leaves bitmap null; that case is handled below.
			bitmap = data.getParcelableExtra("data");
		} else if (requestCode == REQUEST_PICK_PHOTO && data.getData() != null) {
			// The gallery returns a content URI. The stream is closed in finally even if decoding
			// throws.
			InputStream in = activity.getContentResolver().openInputStream(data.getData());
			try {
				// decodeStream returns null for data it cannot decode, which ends in a null result
				// below.
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} else {
			return null;
		}
		if (bitmap == null) {
			return null;
		}
		// The scale fits the longer side to MAX_SIDE and never enlarges. An 800×600 picture gets
		// 0.25 and becomes 200×150, while 150×100 keeps a scale of 1.
		float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
		// Math.max(1, …) keeps a very thin picture from rounding a side to 0, which
		// createScaledBitmap rejects. For example, 1000×2 gives scale 0.2, and 0.4 rounds to 0, so
		// the side becomes 1.
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 90; any transparency is lost.
		scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
		HashMap<String, Object> result = new HashMap<String, Object>();
		// The bytes are stored under the key "data", which callers read back.
		result.put("data", out.toByteArray());
		return result;
	}
}
