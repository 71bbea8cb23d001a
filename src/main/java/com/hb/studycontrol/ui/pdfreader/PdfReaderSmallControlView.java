/*
 * Builds the small-screen controls of the PDF reader: a title, a bottom bar with a page or time
 * seek bar, a courseware picker and a zoom button. Constructed with a PdfViewerFragment, it
 * inflates its layout and looks up the child views. It then wires the seek bar to page moves, the
 * back key to finishing the activity, and the picker to loading another courseware. Callers fill
 * the bottom bar through setProgress, either in a locked timed mode or a draggable page mode, and
 * toggle it with showControlView and hideControlView.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.pdfsdk.viewer.HBPdfView;
import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.ResourceModel;
import com.hb.studycontrol.ui.StudyViewBaseFragment;
import com.hb.studycontrol.ui.videoplayer.VideoCourseWareAdapter;
import com.hb.studycontrol.ui.widget.BaseComboBox;
import com.hb.studycontrol.util.FormaterUtil;

public class PdfReaderSmallControlView extends RelativeLayout implements
		View.OnClickListener {

	private Context mContext;
	private StudyViewBaseFragment mFragment;;

	private TextView mTvTitle, mTvBottomLeft, mTvBottomRight;
	private ImageView mBtnZoomout;
	private PdfSeekBar seekBar;
	private CheckedTextView mCtvCourseWare;

	private View mLayoutBottom;

	private BaseComboBox mCbCourseWare;

	public PdfReaderSmallControlView(Context context) {
		super(context);
	}

	public PdfReaderSmallControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PdfReaderSmallControlView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public PdfReaderSmallControlView(Context context,
			StudyViewBaseFragment fragment) {
		super(context);
		init(context, fragment);
	}

	private void findControl(){
		mTvTitle = (TextView) findViewById(R.id.tv_pdf_title);

		mTvBottomLeft = (TextView)findViewById(R.id.pdf_read_progress_left);
		mTvBottomRight = (TextView)findViewById(R.id.pdf_read_progress_right);// 16小时20分钟/20小时30分钟
		seekBar =(PdfSeekBar)findViewById(R.id.pdf_flip_seekbar);


		mCtvCourseWare = (CheckedTextView)findViewById(R.id.tv_pdf_course_ware);
		mBtnZoomout = (ImageView)findViewById(R.id.btn_player_zoomin);
		// The zoom button is forced visible whatever the layout says.
		mBtnZoomout.setVisibility(View.VISIBLE);

		mLayoutBottom = findViewById(R.id.pdf_read_progress);
	}

	private void init(Context context, StudyViewBaseFragment fragment) {

		this.mContext = context;
		this.mFragment = fragment;
		// With a null fragment nothing is inflated and the view fields stay null, so only the
		// null-checked hideControlView and isVisibleControlView remain usable.
		if (null != this.mFragment)  {
			LayoutInflater inflate = LayoutInflater.from(context);
			View mView = inflate.inflate(R.layout.pdf_small_control_view, this);
			findControl();
			initControl();
		}
	}

	private void initControl() {

		seekBar.setOnPdfSeekBarChangeListener(new PdfSeekBar.OnPdfSeekBarChangeListener() {
			// 监听滑动块改变时进度的代码
			public void onProgressChanged(PdfSeekBar seekBar, int progress,
										  boolean fromUser) {
				// Seek positions are zero-based page indexes, so dragging to position 4 on a
				// 10-page document reads 5/10; changes set by code leave the label alone.
				if(fromUser) {
					mTvBottomLeft.setText((progress+1)+"/"+mFragment.getLength());
				}
			}
			// 开始滑动
			public void onStartTrackingTouch(PdfSeekBar seekBar) {}

			// 停止滑动
			public void onStopTrackingTouch(PdfSeekBar seekBar) {
				// The page moves only when the drag ends, converting the zero-based position back
				// to a one-based page number.
				final int progress = seekBar.getProgress();
				if (mFragment != null){
					HBPdfView hbPdfView =(HBPdfView) mFragment.getViewCore();
					hbPdfView.moveToPage(progress + 1);
				}

			}
		});

		((PdfViewerFragment)mFragment).setOnKeyDownListener(new PdfViewerFragment.OnKeyDownListener() {
			// Back finishes the host activity on its first press only, ignoring key repeats;
			// returning false leaves the event unconsumed.
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_BACK)
						&& event.getRepeatCount() == 0) {
					if (mFragment != null){
						mFragment.getActivity().finish();
					}
				}
				return false;
			}
		});
		// Hand-out documents get no courseware picker, so mCbCourseWare stays null in that mode.
		if (((PdfViewerFragment)mFragment).isHandOutType()) {
			mCtvCourseWare.setVisibility(GONE);
		} else {
			mCtvCourseWare.setOnClickListener(this);
			initPlaCourseWareComboBox();
		}
		mBtnZoomout.setOnClickListener(this);
	}

	/**
	 * 播放课件 选择列表
	 */
	private void initPlaCourseWareComboBox() {
		if (null != mFragment) {
			mCbCourseWare = new BaseComboBox(mFragment.getActivity());
			mCbCourseWare.setBindView(mCtvCourseWare, Gravity.CENTER);
			VideoCourseWareAdapter mAdapter = new VideoCourseWareAdapter(mFragment.getActivity());
			mAdapter.setData(mFragment.getParamCoursewareListResultData().getCoursewarePlayList());
			mAdapter.setOnClickListener(new VideoCourseWareAdapter.OnClickListener() {
				// Tapping an entry closes the list. An entry with no resources does nothing;
				// otherwise its first resource's URL, or an empty string when that is null, goes
				// to initStudyPlay with the current platform course id and marker.
				@Override
				public void onListItemClick(View v, int position) {
					CourseWareModel courseWareModel = (CourseWareModel) mCbCourseWare.getAdapter().getData().get(position);
					mCbCourseWare.closeDropDownView();
					if(courseWareModel.getResList().size() != 0){
						String pdfUrl = "";
						if (((ResourceModel) courseWareModel.getResList().get(0)).getResUrl() != null){
							pdfUrl = ((ResourceModel) courseWareModel.getResList().get(0)).getResUrl();
						}
						mFragment.initStudyPlay(
								courseWareModel.getCoursewareId(), mFragment.getmPlatformCourseId(),
								courseWareModel.getType(), pdfUrl, mFragment.getMarker());
					}
				}
			});
			mCbCourseWare.setAdapter(mAdapter);

			// Keeps the picker button checked exactly while the drop-down is open.
			mCbCourseWare.setOnPopupWindowListener(new BaseComboBox.OnPopupWindowListener() {
				@Override
				public void onOpen(BaseComboBox box) {
					mCtvCourseWare.setChecked(true);
				}

				@Override
				public void onClose(BaseComboBox box) {
					mCtvCourseWare.setChecked(false);
				}
			});
		}
	}

	public void hideControlView(){
		if (null != mLayoutBottom && mLayoutBottom.getVisibility() == View.VISIBLE){
			// INVISIBLE keeps the bar's space in the layout, and hiding is immediate with no
			// animation.
			mLayoutBottom.setVisibility(View.INVISIBLE);
		}
	}
	public boolean isVisibleControlView(){
		return null != mLayoutBottom && mLayoutBottom.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_pdf_course_ware) {
			if (null == mFragment) return;
			// Marks the courseware now playing in the list and sizes the drop-down to the
			// adapter's item width before showing it.
			int indexOf = mFragment.getParamCoursewareListResultData().getCourseWareModelIndex(mFragment.getParamCourseWareId());
			((VideoCourseWareAdapter) mCbCourseWare.getAdapter()).setPlayIndex(indexOf);
			int ww = ((VideoCourseWareAdapter) mCbCourseWare.getAdapter()).getItemViewWidth();
			mCbCourseWare.setDropDownViewWidth(ww);
			mCbCourseWare.showDropDownView();
		} else if (v.getId() == R.id.btn_player_zoomin) {
			// Forwards the click to the fragment with the argument 2.
			if (null != mFragment && mFragment instanceof PdfViewerFragment) {
				((PdfViewerFragment)mFragment).onClick(v, 2);
			}
		}
	}

	public void showControlView(){
		// Skipped when the bar is already visible or in hand-out mode, so hand-out documents never
		// show it this way.
		if (null != mLayoutBottom && mLayoutBottom.getVisibility() != View.VISIBLE
				&& !((PdfViewerFragment)mFragment).isHandOutType() ) {
			// Slides the bar up from one bar height below its place over 200 ms; it is marked
			// VISIBLE only when the animation ends, so isVisibleControlView stays false during the
			// slide.
			Animation animation = new TranslateAnimation(
					0, 0, mLayoutBottom.getHeight(), 0);
			animation.setDuration(200);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}
				@Override
				public void onAnimationEnd(Animation animation) {
					mLayoutBottom.clearAnimation();
					mLayoutBottom.setVisibility(View.VISIBLE);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});

			//启动动画
			mLayoutBottom.startAnimation(animation);
		}
	}

	/**
	 * 设置底部进度
	 * @param page 页数
	 * @param len 总页数
	 * @param currentSecond 当前秒数
	 * @param totalSecond 总秒数
	 */
	public void setProgress(int page,int len,int currentSecond,int totalSecond) {
		// A positive total time selects timed mode, where the bar shows reading time and is
		// locked; otherwise it tracks pages and can be dragged. In timed mode, 120 of 600 seconds
		// gives a range of 0 to 599 at position 120, and the left label uses the fragment's length
		// rather than len.
		if(totalSecond>0) {
			int length =  mFragment.getLength();
			mTvBottomLeft.setText(page+"/"+length);
			mTvBottomRight.setVisibility(View.VISIBLE);
			String progress =String.format("%s/%s", FormaterUtil.formatSecond(currentSecond),FormaterUtil.formatSecond(totalSecond));
			mTvBottomRight.setText(progress);
			mTvBottomRight.setVisibility(View.VISIBLE);
			seekBar.setMaxValue(totalSecond);
			seekBar.setProgress(currentSecond);
			seekBar.setThumb(getResources().getDrawable(R.drawable.pdfviewer_seekbar_thumb_disable));
			seekBar.setEnabled(false);
		}else {
			int length =  mFragment.getLength();
			mTvBottomLeft.setText(String.valueOf(page));
			mTvBottomRight.setVisibility(View.VISIBLE);
			mTvBottomRight.setText(String.valueOf(length));
			// setMaxValue makes the range 0 to len-1 and resets the position, so page 3 of 10
			// lands at index 2, matching the drag handler's +1.
			seekBar.setMaxValue(len);
			seekBar.setProgress(page - 1);
			seekBar.setThumb(getResources().getDrawable(R.drawable.pdfviewer_seekbar_thumb));
			seekBar.setEnabled(true);
		}
	}

}
