/*
 * Overlay for the PDF reader with a title bar, a back button, a progress seek bar and left and
 * right progress labels. Only the constructor that takes a StudyViewBaseFragment builds it.
 * setProgress switches the bar between page mode, where dragging and releasing jumps to a page
 * through the fragment's HBPdfView, and timed mode, where the bar shows elapsed time and is
 * disabled. setPdfTitle looks up the title in the fragment's courseware list and chapters, and
 * show/hide toggle the whole inflated overlay. The fragment is cast to PdfViewerFragment in
 * several places, so it must be one.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.pdfsdk.viewer.HBPdfView;
import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.course.ChapterModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.net.model.course.ResourceModel;
import com.hb.studycontrol.ui.StudyViewBaseFragment;
import com.hb.studycontrol.ui.videoplayer.VideoCourseWareAdapter;
import com.hb.studycontrol.ui.widget.BaseComboBox;
import com.hb.studycontrol.util.FormaterUtil;

public class PdfReaderControlView extends RelativeLayout implements View.OnClickListener {
	
	private Context mContext;
	private StudyViewBaseFragment mFragment;
	private RelativeLayout mLayoutControllView;
	
	private RelativeLayout mTopView;
	private TextView mTvTitle;
	private ImageView mBtnBack;
	
	private PdfSeekBar seekBar;
	
	private TextView mTvBottomLeft;
	private TextView mTvBottomRight;

	
	//正在使用的课件的下拉列表
	private CheckedTextView mCtvCourseWare;
	private BaseComboBox mCbCourseWare;
	
	public PdfReaderControlView(Context context) {
		super(context);
	}
	
	public PdfReaderControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PdfReaderControlView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * The only constructor that inflates the layout and wires the controls; the others leave every
	 * child field null.
	 */
	public PdfReaderControlView(Context context, StudyViewBaseFragment fragment) {
		super(context);
		init(context, fragment);
	}
	
	private void findControl() {
		mTopView = (RelativeLayout)findViewById(R.id.layout_top_view);
		mTvTitle = (TextView)findViewById(R.id.tv_pdf_title);
		mBtnBack = (ImageView)findViewById(R.id.btn_player_zoomin);

		mTvBottomLeft = (TextView)findViewById(R.id.pdf_read_progress_left);
		mTvBottomRight = (TextView)findViewById(R.id.pdf_read_progress_right);

		seekBar = (PdfSeekBar)findViewById(R.id.pdf_flip_seekbar);

	}
	
	private void init(Context context, StudyViewBaseFragment fragment) {
		this.mContext = context;
		this.mFragment = fragment;
		if (null != this.mFragment) {
			// Inflating with this as root returns this view, so mLayoutControllView is the overlay
			// itself and hiding it hides everything. Without a fragment nothing is inflated, and
			// show and hide do nothing.
			mLayoutControllView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pdf_control_view, this);
			findControl();
			initControl();
		}
	}
	
	private void initControl() {

		// 拖动进度条翻页
		seekBar.setOnPdfSeekBarChangeListener(new PdfSeekBar.OnPdfSeekBarChangeListener() {
			@Override
			public void onProgressChanged(PdfSeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags rewrite the label; programmatic progress changes leave the label
				// set by setProgress(int, int, int, int) alone.
				if (fromUser) {
					mTvBottomLeft.setText((progress + 1) + "/" + mFragment.getLength());
				}
			}

			@Override
			public void onStartTrackingTouch(PdfSeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(PdfSeekBar seekBar) {
				// Zero-based progress becomes a one-based page: progress 9 moves to page 10.
				int progress = seekBar.getProgress();
				if (null != mFragment) {
					((HBPdfView)mFragment.getViewCore()).moveToPage(progress+1);
				}
			}
		});

		((PdfViewerFragment) mFragment).setOnKeyDownListener(new PdfViewerFragment.OnKeyDownListener() {
			// Returns false for every key, BACK included, so key events are never consumed here.
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				//如按下BACK退出键
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (event.getRepeatCount() == 0) {
					} else {
					}
					return false;
				}
				return false;
			}
		});

		// Only the back button is registered here; onClick forwards its click to
		// PdfViewerFragment.onClick with argument 1.
		mBtnBack.setOnClickListener(this);
	}
	
	private void initPlaCourseWareComboBox() {
		if (null != mFragment) {	
			// The dropdown lists the fragment's courseware playlist and is anchored to
			// mCtvCourseWare, whose checked state tracks whether the dropdown is open.
			mCbCourseWare = new BaseComboBox(mFragment.getActivity());
		
			mCbCourseWare.setBindView(mCtvCourseWare, Gravity.CENTER);
			VideoCourseWareAdapter adapter = new VideoCourseWareAdapter(mFragment.getActivity());
			adapter.setData(mFragment.getParamCoursewareListResultData().getCoursewarePlayList());
			adapter.setOnClickListener(new VideoCourseWareAdapter.OnClickListener() {
				@Override
				public void onListItemClick(View view, int position) {
					CourseWareModel courseWareModel = (CourseWareModel) mCbCourseWare.getAdapter().getData().get(position);
					mCbCourseWare.closeDropDownView();
					// Items without resources only close the dropdown. Otherwise playback restarts
					// with the first resource's URL, or with an empty string when that URL is
					// null.
					if (courseWareModel.getResList().size() != 0) {
						String resUrl = (((ResourceModel) courseWareModel.getResList().get(0)).getResUrl() == null ? "" : ((ResourceModel) courseWareModel
								.getResList().get(0)).getResUrl());
						mFragment.initStudyPlay(courseWareModel.getCoursewareId(), mFragment.getmPlatformCourseId(),
								courseWareModel.getType(), resUrl, mFragment.getMarker());
					}
				}
			});
			mCbCourseWare.setAdapter(adapter);
			mCbCourseWare.setOnPopupWindowListener(new BaseComboBox.OnPopupWindowListener() {

				@Override
				public void onClose(BaseComboBox baseComboBox) {
					mCtvCourseWare.setChecked(false);
				}

				@Override
				public void onOpen(BaseComboBox baseComboBox) {
					mCtvCourseWare.setChecked(true);
				}
			});
		}
	}

	public void hideControlView() {
		if (null != mLayoutControllView && mLayoutControllView.getVisibility() == View.VISIBLE) {
			mLayoutControllView.setVisibility(View.GONE);
		}
	}
	
	public boolean isVisibleControlView() {
		if (null != mLayoutControllView && mLayoutControllView.getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.tv_pdf_course_ware) {
			
		} else if (view.getId() == R.id.btn_player_zoomin) {
			if (null != mFragment && mFragment instanceof PdfViewerFragment) {
				((PdfViewerFragment) mFragment).onClick(view, 1);
			}
		}
	}
	
	public void setPdfTitle() {
		if (null != mFragment) {
			GetCourseResourceInfoResultData paramCoursewareListResultData = mFragment.getParamCoursewareListResultData();
			if (null != paramCoursewareListResultData) {
				String title = "";
				// An index past the end of the playlist falls back to the first entry, and an
				// empty playlist leaves the title unchanged.
				int index = paramCoursewareListResultData.getCourseWareModelIndex(mFragment.getParamCourseWareId());
				int lastIndex = mFragment.getParamCoursewareListResultData().getCoursewarePlayList().size()-1;
				if (lastIndex >= 0) {
					if (index > lastIndex) {
						index = 0;
					}
					CourseWareModel courseWareModel = mFragment.getParamCoursewareListResultData().getCoursewarePlayList().get(index);
					for (ChapterModel chapter : mFragment.getParamChapterList()) {
						// indexOf matches by equals, so the first chapter that holds an equal
						// courseware supplies the name.
						int tempIndex = chapter.getCoursewareList().indexOf(courseWareModel);
						if (tempIndex >= 0) {
							title = chapter.getCoursewareList().get(tempIndex).getCoursewareName();
							break;
						}
					}
					// The playlist entry's own name is used only when the chapter entry's name is
					// null; if no chapter holds the courseware, the title stays empty.
					title = (title == null ? courseWareModel.getCoursewareName() : title);
					mTvTitle.setText(title);
				}
			}
		}
	}


	public void setProgress(int currentPage, int chapterTotal, int curTime, int totalTime) {
		// A positive totalTime selects timed mode. The labels show page and time, and the bar
		// follows the seconds and is disabled with the disabled thumb, so it cannot be dragged.
		if (totalTime > 0) {

			int length = mFragment.getLength();
			// The total in the left label comes from the fragment's length, not from chapterTotal.
			mTvBottomLeft.setText(currentPage + "/" + length);//设置左侧显示

			mTvBottomRight.setVisibility(View.VISIBLE);
			String showCurTime = String.format("%s/%s", FormaterUtil.formatSecond(curTime), FormaterUtil.formatSecond(totalTime));//设置右侧显示
			mTvBottomRight.setText(showCurTime);
			mTvBottomRight.setVisibility(VISIBLE);

			seekBar.setMaxValue(totalTime);
			seekBar.setProgress(curTime);

			seekBar.setThumb(getResources().getDrawable(R.drawable.pdfviewer_seekbar_thumb_disable));
			seekBar.setEnabled(false);
		} else {
			int length = mFragment.getLength();
			mTvBottomLeft.setText(currentPage + "/" + length);

			// In page mode the bar runs over chapterTotal with zero-based progress, so page 3 of
			// 10 gives progress 2 and the label reads "3/length".
			seekBar.setMaxValue(chapterTotal);
			seekBar.setProgress(currentPage - 1);

			seekBar.setThumb(getResources().getDrawable(R.drawable.pdfviewer_seekbar_thumb));

			seekBar.setEnabled(true);
		}

	}

	public void showControlView() {
		if (null != mLayoutControllView && mLayoutControllView.getVisibility() != View.VISIBLE) {
			// Handout-type documents never show the overlay.
			if (!((PdfViewerFragment)mFragment).isHandOutType()) {
				mLayoutControllView.setVisibility(View.VISIBLE);
			}
		}	
	}
}
