/*
 * Shows a picture handout. findControl builds a centred ImageView and hands it to the base as the
 * core view, and setData loads the handout's play URL into it. Either call may come first, because
 * the model is kept and the image loads once both exist.
 */
package com.hb.studycontrol.ui.picture;

import android.view.View;
import android.widget.ImageView;

import com.hb.common.android.util.ImageUtil;
import com.hb.studycontrol.net.model.course.HandOutModel;
import com.hb.studycontrol.ui.multiview.MultiBaseFragment;

/**
 * 图片讲义
 */
public class PictureViewFragment extends MultiBaseFragment {

	private ImageView mImageView;

	private HandOutModel mHandOutModel;

	@Override
	public void findControl(View view) {
		super.findControl(view);
		mImageView = new ImageView(getActivity());
		mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// setData can arrive before the image view exists; a stored model is shown once it is created.
		if (mHandOutModel != null) {
			ImageUtil.displayImage(mHandOutModel.getPlayUrl(), mImageView);
		}
		// The image view becomes the base fragment's core view only after any pending image load
		// has been started on it.
		setCoreView(mImageView);
	}

	@Override
	public void setData(HandOutModel model) {
		// Skips null and a model equal to the current one, so repeated calls with the same handout
		// do not reload the image.
		if (model != null && !model.equals(mHandOutModel)) {
			mHandOutModel = model;
			if (mImageView != null) {
				ImageUtil.displayImage(mHandOutModel.getPlayUrl(), mImageView);
			}
		}
	}
}
