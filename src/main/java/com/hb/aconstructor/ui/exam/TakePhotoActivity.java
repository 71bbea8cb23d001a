/*
 * Acts as a go-between for the camera. onCreate sends the capture intent, and onActivityResult
 * turns the returned Bitmap into JPEG bytes at quality 80, sets them as the result and finishes.
 */
package com.hb.aconstructor.ui.exam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;

/**
 * Takes one photo of the candidate with the camera app and hands it back as JPEG bytes in the
 * "image" extra, with RESULT_OK; nothing comes back when the camera is left without a photo.
 */
public class TakePhotoActivity extends Activity {

	private static final int REQUEST_CAPTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skipped when the activity is recreated from saved state, so a rotation does not start a
		// second camera.
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With no output Uri in the request, the camera app returns a small Bitmap in the "data"
		// extra. A null intent, as on cancel, leaves photo null.
		Bitmap photo = data == null ? null : (Bitmap) data.getParcelableExtra("data");
		if (resultCode == RESULT_OK && photo != null) {
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
			setResult(RESULT_OK, new Intent().putExtra("image", jpeg.toByteArray()));
		}
		// Finishes on every outcome; when no result was set, the caller receives RESULT_CANCELED.
		finish();
	}
}
