/*
 * A player-controls overlay that inflates its layout, forwards button taps and seek-bar releases
 * to the owning fragment, and keeps pop-up lists in sync with what is playing. These lists are the
 * course catalog, video quality, handout pages and settings. Playhead and state events come in
 * through the status-view listener: updatePlayTime moves the seek bar and time text and selects
 * the handout page that matches the current time, while updateSwitchButton turns the current
 * courseware index into pre/next button states and the title. Only the constructor that takes a
 * fragment builds the UI. The shared fields isAutoChange, position and isHandOutShow carry state
 * between clicks and player callbacks.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hb.common.android.util.Log;
import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.Event.EventPlayerShare;
import com.hb.studycontrol.net.model.course.ChapterModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.net.model.course.HandOutModel;
import com.hb.studycontrol.net.model.course.ResourceModel;
import com.hb.studycontrol.net.model.study.PlayModel;
import com.hb.studycontrol.ui.StudyViewBaseFragment;
import com.hb.studycontrol.ui.StudyViewFactoryFragment;
import com.hb.studycontrol.ui.widget.BaseComboBox;
import com.hb.studycontrol.util.FormaterUtil;
import com.hb.vplayer.PlayerStates;
import com.hb.vplayer.PlayerViewInterface;

import java.util.ArrayList;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;

/**
 * Listening to the status view lets playhead ticks and player state changes drive this view's
 * buttons, seek bar and handout selection.
 */
public class VideoPlayerDefaultControlView extends RelativeLayout implements
		View.OnClickListener,
		VideoPlayerDefaultStatusView.OnPlayerStateChangeListener {
	private Context mContext;
	/**
	 * Every action is delegated to this fragment, and several methods cast it to
	 * VideoPlayerFragment to read handout-type, pause and lock state.
	 */
	private StudyViewBaseFragment mFragment;

	private View mLayoutControl;
	private View mLayoutControlTop;
	private View mLayoutControlBottom;

	private TextView mTvTitle;
	private ImageView mBtnBack;
	private CheckedTextView mCtvCourseWare;
	private ImageView mBtnPlay;
	private ImageView mBtnPre;
	private ImageView mBtnNext;
	private TextView mTvTime;
	private CheckedTextView mCtvLevel;
	private ImageView mBtnLock;
	private SeekBar mSkbPlayProgress;
	private ImageView mBtnZoomout;
	private CheckedTextView mCtvCourseHandOutDir;
	private TextView mTvCourseHandOutFile;
	private View mBtnShare;
	private View mBtnSetting;

	/**
	 * Kept as a field so the quality item listener can mark the chosen row with setPlayIndex.
	 */
	private VideoLevelAdapter videoLevelAdapter;

	private VideoPlayerCourseCatalogComboBox mCbCourseWare;

	private BaseComboBox mCbVideoLevel;
	private BaseComboBox mCbHandOut;

	private BaseComboBox mCbSetting;

	/**
	 * These offsets are added to the current play-list index in updateSwitchButton: 0 refreshes in
	 * place, -1 targets the previous item, 1 targets the next.
	 */
	private final int INIT_SWICH_BTN = 0;
	private final int PRE_SWICH_BTN = -1;
	private final int NEXT_SWICH_BTN = 1;

	/**
	 * Starts true and is set false by every manual navigation (catalog child, quality pick, pre,
	 * next); the END branch of onStateChanged only resets the play icon while it is still true.
	 */
	private boolean isAutoChange = true;
	private int mEndVideoCount = 0;
	/**
	 * Only written and read through setSeek and isSeek.
	 */
	private boolean isSeek = true;
	private boolean isStop = false;
	/**
	 * position holds the last playhead value that updatePlayTime handled; -1 makes the next update
	 * go through, and initControlUI resets it to -1.
	 */
	private int initRunNum = 0, position = -1;
	/**
	 * Tracks whether the handout view is shown; the handout toggle's label and onHandOutViewShow
	 * follow it.
	 */
	private boolean isHandOutShow = false;
	private int manIndex = 0;
	private boolean isMan = false;

	/**
	 * Set through setOnPlayerProgressChangeListener and called on every playhead update, after
	 * this view has refreshed itself.
	 */
	private OnPlayerProgressChangeListener onPlayerProgressChangeListener;

	public interface OnPlayerProgressChangeListener {
		public void onProgressChange(PlayerViewInterface playerView,
				int progress);
	}

	/**
	 * This and the next two constructors do not call init, so no layout is inflated and every view
	 * field stays null.
	 */
	public VideoPlayerDefaultControlView(Context context) {
		super(context);
	}

	public VideoPlayerDefaultControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoPlayerDefaultControlView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The only constructor that inflates the layout, looks up the children, wires listeners and
	 * builds the combos.
	 */
	public VideoPlayerDefaultControlView(Context context,
			StudyViewBaseFragment fragment) {
		super(context);
		init(context, fragment);
	}

	/**
	 * Looks up children of the layout that init inflated into this view, so it must run after
	 * inflation and before initControl touches any of them.
	 */
	private void findControl() {
		mLayoutControl = findViewById(R.id.layout_player_control);
		mLayoutControlTop = findViewById(R.id.layout_player_top);
		mLayoutControlBottom = findViewById(R.id.layout_player_bottom);
		mTvTitle = (TextView) findViewById(R.id.tv_player_name);
		mBtnBack = (ImageView) findViewById(R.id.btn_player_back);
		mCtvCourseWare = (CheckedTextView) findViewById(R.id.tv_player_course_ware);
		mBtnPlay = (ImageView) findViewById(R.id.btn_player_play);
		mBtnPre = (ImageView) findViewById(R.id.btn_player_pre);
		mBtnNext = (ImageView) findViewById(R.id.btn_player_next);
		mTvTime = (TextView) findViewById(R.id.tv_player_time);
		mCtvLevel = (CheckedTextView) findViewById(R.id.tv_player_video_level);
		mBtnLock = (ImageView) findViewById(R.id.iv_player_lock);
		mSkbPlayProgress = (SeekBar) findViewById(R.id.skb_player_progress);
		mBtnZoomout = (ImageView) findViewById(R.id.btn_player_zoomout);

		mCtvCourseHandOutDir = (CheckedTextView) findViewById(R.id.ctv_player_course_handout_dir);
		mTvCourseHandOutFile = (TextView) findViewById(R.id.ctv_player_course_handout_file);

		mBtnShare = findViewById(R.id.btn_player_share);

		mBtnSetting = findViewById(R.id.btn_player_setting);
	}

	/**
	 * With a null fragment nothing is inflated and the view fields stay null.
	 */
	private void init(Context context, StudyViewBaseFragment fragment) {
		mContext = context;
		mFragment = fragment;
		if (mFragment != null) {
			LayoutInflater.from(mContext).inflate(
					R.layout.videoplayer_control_view, this);

			findControl();
			initControl();
		}
	}

	private void initControl() {
		// When the fragment disallows screen changes, the zoom and lock buttons are removed.
		if (!mFragment.isScreenChangeEnable()) {
			if (mBtnZoomout != null) {
				mBtnZoomout.setVisibility(View.GONE);
			}

			if (mBtnLock != null) {
				// 屏蔽锁屏
				mBtnLock.setVisibility(View.GONE);
			}
		}

		// Handout-type playback hides the catalog button, both handout controls, pre/next and the
		// quality button.
		if (((VideoPlayerFragment) mFragment).isHandOutType()) {
			if (mCtvCourseWare.getVisibility() == View.VISIBLE) {
				mCtvCourseWare.setVisibility(View.GONE);
			}

			if (mTvCourseHandOutFile.getVisibility() == View.VISIBLE) {
				mTvCourseHandOutFile.setVisibility(View.GONE);
			}

			if (mCtvCourseHandOutDir.getVisibility() == View.VISIBLE) {
				mCtvCourseHandOutDir.setVisibility(View.GONE);
			}

			if (mBtnPre.getVisibility() == View.VISIBLE) {
				mBtnPre.setVisibility(View.GONE);
			}

			if (mBtnNext.getVisibility() == View.VISIBLE) {
				mBtnNext.setVisibility(View.GONE);
			}

			if (mCtvLevel.getVisibility() == View.VISIBLE) {
				mCtvLevel.setVisibility(View.GONE);
			}
		}
		// isHandOutShow is false at construction, so the toggle starts with the "show handout"
		// label.
		if (!isHandOutShow) {
			mTvCourseHandOutFile.setText(getResources().getString(
					R.string.player_show_handout));
		}
		// Share is visible only when the fragment's parameters allow sharing.
		if (!mFragment.isParamShareable()) {
			mBtnShare.setVisibility(View.GONE);
		} else {
			mBtnShare.setVisibility(View.VISIBLE);
		}

		// INVISIBLE rather than GONE, so the catalog button keeps its place in the layout when the
		// course id is null or the platform course id is empty.
		if (mFragment.getParamCourseId() == null
				|| "".equals(mFragment.getmPlatformCourseId())) {
			mCtvCourseWare.setVisibility(View.INVISIBLE);
		}

		// For a non-handout courseware, type 3 shows both handout controls and any other type
		// hides them; if no model is found, the layout's own visibility stays.
		if (!((VideoPlayerFragment) mFragment).isHandOutType()) {
			CourseWareModel courseWareModel = mFragment
					.getParamCoursewareListResultData().getCourseWareModelById(
							mFragment.getParamCourseWareId());
			if (courseWareModel != null) {
				if (courseWareModel.getType() == 3) {
					mCtvCourseHandOutDir.setVisibility(View.VISIBLE);
					mTvCourseHandOutFile.setVisibility(View.VISIBLE);
				} else {
					mCtvCourseHandOutDir.setVisibility(View.GONE);
					mTvCourseHandOutFile.setVisibility(View.GONE);
				}
			}
		}
		mBtnBack.setOnClickListener(this);
		mCtvCourseWare.setOnClickListener(this);
		mCtvCourseHandOutDir.setOnClickListener(this);
		mTvCourseHandOutFile.setOnClickListener(this);
		mBtnPlay.setOnClickListener(this);
		mBtnPre.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
		mCtvLevel.setOnClickListener(this);
		mBtnLock.setOnClickListener(this);

		// The top and bottom bars get this listener too, but onClick has no branch for their ids,
		// so a tap on them does nothing here.
		mLayoutControlTop.setOnClickListener(this);
		mLayoutControlBottom.setOnClickListener(this);

		mBtnZoomout.setOnClickListener(this);

		mBtnShare.setOnClickListener(this);
		mBtnSetting.setOnClickListener(this);

		// A seek is sent only when the finger lifts. The progress is in playhead units because
		// updatePlayTime sets the max to fragment.getLength() and the progress to the playhead
		// value.
		mSkbPlayProgress
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					public void onStopTrackingTouch(SeekBar seekBar) {
						if (mFragment != null) {
							int progress = seekBar.getProgress();
							mFragment.seek(progress);
						}
					}

					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
					}
				});
		// Runs after every listener is wired so the combos are built against views that are
		// already set up.
		initControlUI();
	}

	/**
	 * 初始化讲义combo
	 */
	private void initHandOutComboBox() {
		// Binds the handout list to the dir button and fills it with the current courseware's
		// sheet list. The first entry is reported to the fragment at once, so the display starts
		// on it before any playhead tick.
		if (mFragment != null) {
			mCbHandOut = new BaseComboBox(mFragment.getActivity());
			mCbHandOut.setBindView(mCtvCourseHandOutDir, Gravity.CENTER);
			VideoHandOutAdapter adapter = new VideoHandOutAdapter(
					mFragment.getActivity());
			adapter.setFragment(mFragment);
			CourseWareModel model = mFragment
					.getParamCoursewareListResultData().getCourseWareModelById(
							mFragment.getParamCourseWareId());
			if (model != null) {
				adapter.setData(model.getSheetList());

				Log.d("model.getLectureList().size():", "model.getLectureList().size1111111:"
						+ model.getSheetList().size());

				adapter.setOnClickListener(new VideoHandOutAdapter.OnClickListener() {

					@Override
					public void onListItemClick(View v, int position) {
						// Picking an entry seeks to its time point. onHandOutSelected is called
						// only when seek returns true, so a failed seek leaves the shown handout
						// unchanged.
						HandOutModel mode = (HandOutModel) mCbHandOut
								.getAdapter().getData().get(position);
						mCbHandOut.closeDropDownView();
						if (mode != null) {
							if (mFragment.seek(mode.getTimePoint())) {
								mFragment.onHandOutSelected(mode);
							}
						}
					}
				});

				mCbHandOut.setAdapter(adapter);
				// Reports the first handout straight after the adapter is set; an empty list
				// reports nothing.
				if (adapter.getData().size() > 0) {
					HandOutModel mode = (HandOutModel) mCbHandOut.getAdapter()
							.getData().get(0);
					if (mode != null) {
						mFragment.onHandOutSelected(mode);
					}
				}
				// Keeps the dir button checked only while the drop-down is open.
				mCbHandOut
						.setOnPopupWindowListener(new BaseComboBox.OnPopupWindowListener() {
							@Override
							public void onOpen(BaseComboBox comboBox) {
								mCtvCourseHandOutDir.setChecked(true);
							}

							@Override
							public void onClose(BaseComboBox comboBox) {
								mCtvCourseHandOutDir.setChecked(false);
							}
						});

				// For a type 4 courseware the first handout is reported once more; an empty or
				// null data list returns early.
				if (model.getType() == 4) {
					ArrayList data = mCbHandOut.getAdapter().getData();
					if(data == null || data.size() == 0){
						return;
					}
					HandOutModel mode = (HandOutModel) data.get(0);
					if (mode != null) {
						mFragment.onHandOutSelected(mode);
					}

				}

			}
		}
	}

	/**
	 * 初始化课程选集combo
	 */
	private void initPlaCourseWareComboBox() {
		// Builds the catalog combo bound to the catalog button, with the fragment's chapter list
		// as groups and each chapter's coursewares as children.
		if (mFragment != null) {
			mCbCourseWare = new VideoPlayerCourseCatalogComboBox(
					mFragment.getActivity());
			mCbCourseWare.setBindView(mCtvCourseWare, Gravity.RIGHT);
			VideoPlayerCourseCatalogAdapter adapter = new VideoPlayerCourseCatalogAdapter(
					mFragment.getActivity());

			List list = mFragment.getParamChapterList();
			adapter.setData(list);
			adapter.setOnItemClickListener(new VideoPlayerCourseCatalogAdapter.OnItemClickListener() {

				@Override
				public void onChildClick(View view, int groupPosition,
						int childPosition) {
					// A manual pick turns off auto change so a later END state does not reset the
					// play icon.
					isAutoChange = false;
					// 选中子节点播放
					ChapterModel chapterModel = (ChapterModel) ((VideoPlayerCourseCatalogAdapter) mCbCourseWare
							.getAdapter()).getData().get(groupPosition);
					List childList = chapterModel.getCoursewareList();
					CourseWareModel courseWareModel = (CourseWareModel) childList
							.get(childPosition);
					// The child is looked up again by id in the result data, so the model used
					// below is the one that holds the resource list.
					courseWareModel = mFragment
							.getParamCoursewareListResultData()
							.getCourseWareModelById(
									courseWareModel.getCoursewareId());
					mCbCourseWare.closeDropDownView();
					String videoUrl = null;

					// With resources, the factory fragment is given the chosen courseware id and
					// the other current parameters, and any exception it throws is printed and
					// swallowed. Without resources, initStudyPlay is called directly with an empty
					// URL. Both paths then refresh pre/next and the title.
					if (courseWareModel.getResList().size() != 0) {
						videoUrl = (((ResourceModel) courseWareModel.getResList().get(0))
								.getResUrl() == null) ? null : (((ResourceModel) courseWareModel
								.getResList().get(0)).getResUrl());
						if (mFragment.getStudyViewFactoryFragment() != null) {
							StudyViewFactoryFragment factory = mFragment
									.getStudyViewFactoryFragment();
							try {
								factory.setData(mFragment.getParamUserId(),
										mFragment.getParamClassId(),
										mFragment.getParamCourseId(),
										courseWareModel.getCoursewareId(),
										mFragment
												.getParamCoursewareListResultData(),
										mFragment.getParamChapterList(),
										mFragment.isTest(),
										mFragment.isScreenChangeEnable(), false,
										mFragment.isParamShareable(),
										mFragment.getMarker());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						updateSwitchButton(INIT_SWICH_BTN);
					} else {
						mFragment.initStudyPlay(
								courseWareModel.getCoursewareId(),
								mFragment.getmPlatformCourseId(),
								courseWareModel.getType(), "",
								mFragment.getMarker());
						updateSwitchButton(INIT_SWICH_BTN);
					}
				}
			});

			mCbCourseWare.setAdapter(adapter);
			// Mirrors the open/closed state of the catalog drop-up on the catalog button's checked
			// state.
			mCbCourseWare
					.setOnPopupWindowListener(new VideoPlayerCourseCatalogComboBox.OnPopupWindowListener() {
						@Override
						public void onOpen(VideoPlayerCourseCatalogComboBox comboBox) {
							mCtvCourseWare.setChecked(true);
						}

						@Override
						public void onClose(VideoPlayerCourseCatalogComboBox comboBox) {
							mCtvCourseWare.setChecked(false);
						}
					});
		}
	}

	/**
	 * Fills the quality list from the current courseware's resource list. Picking a row marks it,
	 * reads the item at that position as a PlayModel, and restarts the same courseware with that
	 * item's URL.
	 */
	private void initVideoLevel() {
		if (mFragment != null) {
			mCbVideoLevel = new BaseComboBox(mFragment.getActivity());
			mCbVideoLevel.setBindView(mCtvLevel, Gravity.CENTER);
			videoLevelAdapter = new VideoLevelAdapter(mFragment.getActivity());
			// final so the listener can capture it; the play type therefore always comes from the
			// courseware that was current when this combo was built.
			final CourseWareModel model = mFragment
					.getParamCoursewareListResultData().getCourseWareModelById(
							mFragment.getParamCourseWareId());
			if (model != null) {
				videoLevelAdapter.setData(model.getResList());
				videoLevelAdapter.setOnClickListener(new VideoLevelAdapter.OnClickListener() {

					public void onListItemClick(View view, int position) {
						// Manual quality changes also clear auto change.
						isAutoChange = false;
						videoLevelAdapter.setPlayIndex(position);
						PlayModel playModel = (PlayModel) mCbVideoLevel
								.getAdapter().getData().get(position);
						mCbVideoLevel.closeDropDownView();
						if (playModel != null) {
							String url = playModel.getUrl();
							int playType = model.getType();
							mFragment.initStudyPlay(
									mFragment.getParamCourseWareId(),
									mFragment.getmPlatformCourseId(), playType,
									url, mFragment.getMarker());
							// Refreshes pre/next and the title without moving in the list.
							updateSwitchButton(INIT_SWICH_BTN);
						}
					}
				});

				mCbVideoLevel.setAdapter(videoLevelAdapter);
				mCbVideoLevel
						.setOnPopupWindowListener(new BaseComboBox.OnPopupWindowListener() {
							@Override
							public void onOpen(BaseComboBox comboBox) {
								mCtvLevel.setChecked(true);
							}

							@Override
							public void onClose(BaseComboBox comboBox) {
								mCtvLevel.setChecked(false);
							}
						});
			}
		}
	}

	/**
	 * Advances the play list. Example: a list of 3 with current index 0 gives playIndex 1, which
	 * is played; at index 2 updateSwitchButton wraps 3 to 0, and a 0 is never played. An empty
	 * list returns before any lookup.
	 */
	private void onClickNext() {
		isAutoChange = false;
		int playIndex = updateSwitchButton(NEXT_SWICH_BTN);
		int maxIndex = mFragment.getParamCoursewareListResultData()
				.getCoursewarePlayList().size();
		if (maxIndex == 0) {
			return;
		}
		maxIndex--;
		if (playIndex <= maxIndex && playIndex != 0) {
			CourseWareModel next = (CourseWareModel) mFragment
					.getParamCoursewareListResultData()
					.getCoursewarePlayList().get(playIndex);
			if (next.getResList().size() != 0) {

				String videoUrl = null;
				// A null resource URL becomes an empty string here. The courseware id is stored
				// before initStudyPlay so later updateSwitchButton calls measure from the new
				// item.
				videoUrl = (((ResourceModel) next.getResList().get(0)).getResUrl() == null) ? ""
						: (((ResourceModel) next.getResList().get(0)).getResUrl());
				mFragment.setParamCourseWareId(next.getCoursewareId());
				mFragment.initStudyPlay(next.getCoursewareId(),
						mFragment.getmPlatformCourseId(), next.getType(),
						videoUrl, mFragment.getMarker());
			}
		}

	}

	/**
	 * Example: at index 2, playIndex is 1 and item 1 is played; at index 0 the target is -1, so
	 * nothing happens. Items with no resources are skipped without playing.
	 */
	private void onClickPre() {
		isAutoChange = false;
		int playIndex = updateSwitchButton(PRE_SWICH_BTN);
		if (playIndex >= 0) {
			CourseWareModel pre = (CourseWareModel) mFragment
					.getParamCoursewareListResultData()
					.getCoursewarePlayList().get(playIndex);
			if (pre.getResList().size() != 0) {
				String videoUrl = null;
				videoUrl = (((ResourceModel) pre.getResList().get(0)).getResUrl() == null) ? ""
						: (((ResourceModel) pre.getResList().get(0)).getResUrl());
				// Storing the new id first keeps the fragment's current courseware in step with
				// what initStudyPlay starts.
				mFragment.setParamCourseWareId(pre.getCoursewareId());
				mFragment.initStudyPlay(pre.getCoursewareId(),
						mFragment.getmPlatformCourseId(), pre.getType(),
						videoUrl, mFragment.getMarker());
			}
		}
	}

	/**
	 * Ignores a repeated position, so identical ticks cost nothing. The seek bar and time text are
	 * updated only while the control view is shown, but handout tracking runs either way.
	 */
	private void updatePlayTime(boolean isPlay, int position) {
		if (this.position == position) {
			return;
		}
		this.position = position;
		if (mFragment != null) {
			boolean isControlShown = mFragment.getControlView().isShown();
			if (isControlShown) {
				int length = mFragment.getLength();
				mSkbPlayProgress.setMax(length);
				mSkbPlayProgress.setProgress(position);
				// Shows the position and the length as formatted seconds, joined with a slash.
				String strTimeFormat = String.format("%s/%s",
						FormaterUtil.formatSecond(position),
						FormaterUtil.formatSecond(length));
				mTvTime.setText(strTimeFormat);
			}

			CourseWareModel mCourseWareModel = mFragment
					.getParamCoursewareListResultData().getCourseWareModelById(
							mFragment.getParamCourseWareId());
			if (mCourseWareModel != null) {
				if (mCourseWareModel.getSheetList().size() > 0) {
					// Finds the handout whose time window holds the position. For each i below the
					// last, the window is [timePoint(i), timePoint(i+1)); for example, with points
					// 0, 60 and 120, position 75 selects 1. A row the adapter already marks is
					// skipped, so the fragment is not told again.
					int i = 0;
					for (i = 0; i < mCourseWareModel.getSheetList().size() - 1; i++) {

						if (this.position >= ((HandOutModel) mCourseWareModel.getSheetList()
								.get(i)).getTimePoint()
								&& this.position < ((HandOutModel) mCourseWareModel
										.getSheetList().get(i + 1))
										.getTimePoint()
								) {
							if(((VideoHandOutAdapter) mCbHandOut.getAdapter()).getPlayIndex() == i){
								continue;
							}
							((VideoHandOutAdapter) mCbHandOut.getAdapter())
									.setPlayIndex(i);
							mFragment.onHandOutSelected((HandOutModel) mCourseWareModel
									.getSheetList().get(i));
						}

					}
					// After the loop, i is the last index, which covers the open-ended final
					// window: with points 0, 60 and 120, position 130 selects 2. A list of one
					// entry skips the loop and is checked here alone.
					if ((i < mCourseWareModel.getSheetList().size())
							&& this.position >= ((HandOutModel) mCourseWareModel.getSheetList()
									.get(i)).getTimePoint()) {
						Log.d("position_i:", "i:" + i);

						// Already selected, so no repeat notification.
						if(((VideoHandOutAdapter) mCbHandOut.getAdapter()).getPlayIndex() == i){
							return;
						}
						((VideoHandOutAdapter) mCbHandOut.getAdapter())
								.setPlayIndex(i);
						mFragment.onHandOutSelected((HandOutModel) mCourseWareModel
								.getSheetList().get(i));

					}
				}
			}
		}
	}

	/**
	 * 更新切换按钮状态
	 * 
	 * @param switchFlag
	 *            0: 直接打开 -1: pre； 1: next；
	 */
	private int updateSwitchButton(int switchFlag) {
		// Finds the current courseware's index, adds switchFlag and sets the buttons from the
		// result before any wrap. In a list of 4, a result of 0 disables pre, 1 or 2 enables both,
		// and 3 or more disables next; a list of 1 disables both. It then marks the target item in
		// the catalog, sets the title and returns the target index.
		if (mFragment != null) {
			GetCourseResourceInfoResultData courseList = mFragment
					.getParamCoursewareListResultData();
			// With no result data or an empty play list, the catalog is still told the current
			// courseware id, and -1 is returned.
			if (courseList == null
					|| courseList.getCoursewarePlayList().size() == 0) {
				((VideoPlayerCourseCatalogAdapter) mCbCourseWare.getAdapter())
						.setPlayCourseWareId(mFragment.getParamCourseWareId()); // 设置默认播放值
				return -1;
			}
			String courseWareId = mFragment.getParamCourseWareId();
			int index = courseList.getCourseWareModelIndex(courseWareId);
			// If the current id is not in the list and the index comes back negative, the result
			// follows the same range checks below.
			int resIndex = index + switchFlag;
			if (courseList.getCoursewarePlayList().size() > 1) {
				if (resIndex == 0) {
					mBtnPre.setEnabled(false);
					mBtnNext.setEnabled(true);
				} else {
					if (resIndex > 0
							&& resIndex < courseList.getCoursewarePlayList()
									.size() - 1) {
						mBtnPre.setEnabled(true);
						mBtnNext.setEnabled(true);
					} else {
						mBtnPre.setEnabled(true);
						mBtnNext.setEnabled(false);
					}
				}
			} else if (courseList.getCoursewarePlayList().size() == 1) {
				mBtnPre.setEnabled(false);
				mBtnNext.setEnabled(false);
			}

			int maxIndex = mFragment.getParamCoursewareListResultData()
					.getCoursewarePlayList().size();
			if (maxIndex != 0) {
				maxIndex--;
				// An index past the end wraps to 0. onClickNext treats a returned 0 as "nothing
				// after this". A negative index returns -1 here, and onClickPre filters it.
				if (resIndex > maxIndex) {
					resIndex = 0;
				}
				if (resIndex < 0) {
					return -1;
				}
				// Only indexes 0..size-1 reach this lookup.
				CourseWareModel item = (CourseWareModel) mFragment
						.getParamCoursewareListResultData()
						.getCoursewarePlayList().get(resIndex);
				((VideoPlayerCourseCatalogAdapter) mCbCourseWare.getAdapter())
						.setPlayCourseWareId(item.getCoursewareId()); // 设置选中项播放值
				String chapterName = null;
				// indexOf finds the item's chapter by equals; the title uses the name of the entry
				// found there and falls back to the item's own name when no chapter contains it.
				List<ChapterModel> chapterList = mFragment.getParamChapterList();
				for (ChapterModel chapterModel : chapterList) {
					int chapterIndex = chapterModel.getCoursewareList().indexOf(
							item);
					if (chapterIndex >= 0) {// 此课件存在于该章节
						chapterName = ((CourseWareModel) chapterModel.getCoursewareList().get(
								chapterIndex)).getCoursewareName();
						break;
					}
				}
				String mTitle = (chapterName != null) ? chapterName : item
						.getCoursewareName();
				mTvTitle.setText(mTitle);
			}
			return resIndex;

		}
		return -1;
	}

	/**
	 * Closes every open drop-down and forces the handout view hidden, telling the fragment even
	 * when it was already hidden.
	 */
	public void closeDialog() {
		// 下拉框消失
		if (mCbCourseWare != null) {
			mCbCourseWare.closeDropDownView();
		}
		if (mCbSetting != null) {
			mCbSetting.closeDropDownView();
		}

		if (mCbHandOut != null) {
			mCbHandOut.closeDropDownView();
		}
		if (mTvCourseHandOutFile != null) {
			isHandOutShow = false;
			mTvCourseHandOutFile.setText(getResources().getString(
					R.string.player_show_handout));
			mFragment.onHandOutViewShow(isHandOutShow);
		}
	}

	/**
	 * Order matters: the catalog combo must exist before updateSwitchButton, which writes to its
	 * adapter. In handout-type mode none of these combos are built. Resetting position lets the
	 * next playhead tick repaint.
	 */
	public void initControlUI() {
		if (!((VideoPlayerFragment) mFragment).isHandOutType()) {
			initPlaCourseWareComboBox();
			updateSwitchButton(INIT_SWICH_BTN);
			initVideoLevel();
			initHandOutComboBox();
			position = -1;
		}
		// 设置
		FragmentActivity activity = mFragment.getActivity();
		// The settings combo is created only when the settings button is visible and the fragment
		// is attached to an activity, and the settings click relies on it.
		if (mBtnSetting.getVisibility() == View.VISIBLE && activity != null) {
			mCbSetting = new BaseComboBox(activity);
		}

	}

	/**
	 * Dispatches by view id; each branch handles one control.
	 */
	public void onClick(View view) {
		if (view.getId() == R.id.btn_player_back) {// 返回
			if (mFragment == null) {
				return;
			}

			if (mFragment instanceof VideoPlayerFragment) {
				((VideoPlayerFragment) mFragment).onClick(view, 1);
			}

		} else if (view.getId() == R.id.tv_player_course_ware) {// 选集
			if (mFragment == null || mCbCourseWare == null
					|| mCbCourseWare.getAdapter() == null) {
				return;
			}
			((VideoPlayerCourseCatalogAdapter) mCbCourseWare.getAdapter())
					.setPlayCourseWareId(mFragment.getParamCourseWareId());
			// The catalog is 2/5 of this view's width, for example 400 px for a 1000 px wide view,
			// and this view's measured height is passed to showDropUpView.
			int width = (int) (getWidth() * 2 / 5.f);
			int height = getMeasuredHeight();
			mCbCourseWare.setDropDownViewWidth(width);
			mCbCourseWare.showDropUpView(height);

		} else if (view.getId() == R.id.btn_player_play) {// 播放、暂停
			if (mFragment == null) {
				return;
			}
			// Toggles between startStudy and pauseStudy based on the fragment's playing state; the
			// icon follows later through onStateChanged.
			if (!mFragment.isPlaying()) {
				mFragment.startStudy();
			} else {
				mFragment.pauseStudy();
			}

		} else if (view.getId() == R.id.btn_player_pre) {// 上一节
			onClickPre();
		} else if (view.getId() == R.id.btn_player_next) {// 下一节
			onClickNext();
		} else if (view.getId() == R.id.tv_player_video_level) {// 清晰度
			if (mFragment == null) {
				return;
			}
			// The quality list is sized from its adapter's item width and list height.
			int itemW = ((VideoLevelAdapter) mCbVideoLevel.getAdapter())
					.getItemViewWidth();
			int highH = ((VideoLevelAdapter) mCbVideoLevel.getAdapter())
					.getListViewHeight();
			mCbVideoLevel.setDropDownViewWidth(itemW);
			mCbVideoLevel.showDropUpView(highH);

		} else if (view.getId() == R.id.iv_player_lock) {// 锁屏
			if (mFragment != null) {
				if (mFragment instanceof VideoPlayerFragment) {
					((VideoPlayerFragment) mFragment).onClick(view, 1);
				}
			}
		} else if (view.getId() == R.id.ctv_player_course_handout_file) {
			// Flips the handout label between show and hide, then tells the fragment the new
			// state.
			if (isHandOutShow) {
				isHandOutShow = false;
				mTvCourseHandOutFile.setText(getResources().getString(
						R.string.player_show_handout));
			} else {
				isHandOutShow = true;
				mTvCourseHandOutFile.setText(getResources().getString(
						R.string.player_hide_handout));
			}
			mFragment.onHandOutViewShow(isHandOutShow);
		} else if (view.getId() == R.id.ctv_player_course_handout_dir) {
			// The handout list is as wide as one adapter item and opens downward.
			int dirMinWidth = ((VideoHandOutAdapter) mCbHandOut.getAdapter())
					.getItemViewWidth();
			mCbHandOut.setDropDownViewWidth(dirMinWidth);
			mCbHandOut.showDropDownView();
		} else if (view.getId() == R.id.btn_player_zoomout) {// 全屏
			if (mFragment != null) {
				if (mFragment instanceof VideoPlayerFragment) {
					((VideoPlayerFragment) mFragment).onClick(view, 1);
				}
			}
		} else if (view.getId() == R.id.btn_player_share) {// 分享
			// Sharing needs no fragment: it posts a share event to the default EventBus under the
			// ".Event_Share" tag.
			EventPlayerShare event = new EventPlayerShare();
			EventBus.getDefault().post(event, ".Event_Share");

		} else if (view.getId() == R.id.btn_player_setting) {// 设置
			if (mFragment == null) {
				return;
			}
			mCbSetting.setBindView(mBtnSetting, Gravity.RIGHT);
			VideoPlayerSettingView settingView = new VideoPlayerSettingView(
					getContext());
			// The settings panel fills the space between the bars: a 720 px view with a 100 px top
			// bar and a 120 px bottom bar gives 500 px. Its width is half this view's measured
			// width, and a new panel is built on each click.
			int totalH = this.getHeight();
			int autoH = mLayoutControlTop.getHeight();
			int physicalH = mLayoutControlBottom.getHeight();
			int highH = totalH - autoH - physicalH;
			settingView
					.setLayoutParams(new AbsListView.LayoutParams(
							LayoutParams.MATCH_PARENT, highH));
			mCbSetting.setContentView(settingView);
			int width = (int) ((getMeasuredWidth() * 1.f) / 2);
			mCbSetting.setDropDownViewWidth(width);
			mCbSetting.showDropDownView();
		}
	}

	/**
	 * value is the playhead position in the units of fragment.getLength(). This view is updated
	 * first, then the external listener is called. The icon is only ever switched to pause here;
	 * switching back to play is left to onStateChanged.
	 */
	public void onPlayheadUpdated(PlayerViewInterface playerView, int whichOne,
			int value) {
		updatePlayTime(true, value);
		if (onPlayerProgressChangeListener != null) {
			onPlayerProgressChangeListener
					.onProgressChange(playerView, value);
		}
		if (mBtnPlay != null){
			if(mFragment.isPlaying()){
				mBtnPlay.setImageResource(R.drawable.player_btn_pause);
			}
		}

	}

	public void onProgressChanging(PlayerViewInterface playerView, int toValue) {
	}

	public void onGetPlayInfoSuccess() {
	}

	/**
	 * PLAY and PAUSE set the icon. END does nothing in handout mode; otherwise it closes the
	 * catalog and shows the play icon only while auto change is on and the fragment is not paused.
	 * Other states are ignored.
	 */
	public void onStateChanged(PlayerViewInterface playerView,
			PlayerStates state) {
		if (state == PlayerStates.PLAY) {
			mBtnPlay.setImageResource(R.drawable.player_btn_pause);
		} else if (state == PlayerStates.PAUSE) {
			mBtnPlay.setImageResource(R.drawable.player_btn_play);
		} else if (state == PlayerStates.END) {
			if (((VideoPlayerFragment) mFragment).isHandOutType()) {
				return;
			}
			if (mFragment == null) {
				return;
			}

			if (isAutoChange && !((VideoPlayerFragment) mFragment).isPause()) {
				mCbCourseWare.closeDropDownView();
				mBtnPlay.setImageResource(R.drawable.player_btn_play);
			}
		}

	}

	public void onTouchClick() {
	}

	/**
	 * A null argument is ignored, so a listener that has been set cannot be cleared through this
	 * method.
	 */
	public void setOnPlayerProgressChangeListener(
			OnPlayerProgressChangeListener onPlayerProgressChangeListener) {
		if (onPlayerProgressChangeListener != null) {
			this.onPlayerProgressChangeListener = onPlayerProgressChangeListener;
		}
	}

	public void setSeek(boolean isSeek) {
		this.isSeek = isSeek;
	}

	/**
	 * Reports whether the fragment's touch view, cast to VideoPlayerDefaultTouchView, is currently
	 * pressed; returns false when there is no touch view.
	 */
	public boolean isTouchDowning() {
		if (mFragment.getTouchView() == null) {
			return false;
		}
		return ((VideoPlayerDefaultTouchView) mFragment.getTouchView())
				.isDowning();
	}

	public boolean isSeek() {
		return isSeek;
	}

	public void setAutoChange(boolean isAutoChange) {
		this.isAutoChange = isAutoChange;
	}

	public boolean isAutoChange() {
		return isAutoChange;
	}

	/**
	 * Re-enables the play button that setPlayWhenErrorEnable turns off.
	 */
	public void setPlayEnable() {
		if (mBtnPlay != null) {
			mBtnPlay.setEnabled(true);
		}
	}

	public void setPlayWhenErrorEnable() {
		if (mBtnPlay != null) {
			mBtnPlay.setEnabled(false);
		}
	}

	/**
	 * Shows the pressed lock icon while the fragment is locked and the normal one otherwise.
	 */
	public void updateLockButton() {
		if (mFragment != null) {
			if (mFragment instanceof VideoPlayerFragment) {
				if (!((VideoPlayerFragment) mFragment).isLock()) {
					mBtnLock.setImageResource(R.drawable.player_btn_lock_normal);
				} else {
					mBtnLock.setImageResource(R.drawable.player_btn_lock_pressed);
				}
			}
		}
	}

	/**
	 * Only stored here and read back through isStop.
	 */
	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}

	public boolean isStop() {
		return isStop;
	}
}
