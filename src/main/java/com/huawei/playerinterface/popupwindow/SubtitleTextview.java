/*
 * Draws timed subtitles over a player's parent view, either as text in a TextView or as a base64
 * bitmap in an ImageView, both added to the parent view's own parent. The constructor posts
 * creation of the two views to a main-thread handler, and release posts their removal. Callers
 * queue entries with addSubtitle, turn display on with start or applyState(1), then feed play
 * times to update. update picks the entry covering the time and hands it through showSubtitle and
 * showMessage to showTextSubtitle or showPngSubtitle. The shared flags showing and needRedraw,
 * with currentSubtitle and lastPngSubtitle, decide whether a draw happens at all.
 */
package com.huawei.playerinterface.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.PEPlayerInterface.PESubtitle;
import com.huawei.dmpbase.DmpLog;
import com.huawei.remoteplayer.Pair;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Owns one queue of pending subtitles and two overlay views per parent view. The views exist only
 * after the posted create message has been handled on the main looper.
 */
public class SubtitleTextview {
    /**
     * Message codes handled by handler below.
     */
    private final static int CREATE_SUBTITLE_VIEW = 0;
    private final static int REMOVE_SUBTITLE_VIEW = 1;
    private String logTag = "SubtitleTextview";
    /**
     * Set by start and applyState(1), cleared by hide, pause and release. update does nothing
     * while it is false, and showMessage draws only while it is true or needRedraw is set.
     */
    private boolean showing = false;
    /**
     * Kept in insertion order with no sorting. update scans it front to back and removes each
     * entry whose end time has passed.
     */
    private ArrayList<PESubtitle> subtitles = new ArrayList<PESubtitle>();
    /**
     * The subtitle last handed to showMessage by showSubtitle; refresh redraws it, and the hide
     * paths reset it to null.
     */
    private PESubtitle currentSubtitle = null;
    private View parentView = null;
    private Context context = null;
    private TextView textView = null; //for text subtitle show
    private ImageView imageView = null; //show png subtitle
    /**
     * Shared params used only when the views are first added; every draw replaces them with
     * freshly positioned params.
     */
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    /**
     * Cached screen density; 0 means it has not been read yet, see getDensity.
     */
    private float density = 0;
    /**
     * Parent size taken in the constructor and used only in log output; before the parent is laid
     * out both values are 0.
     */
    private int origionWidth = 0;
    private int origionHeight = 0;
    
    /**
     * Bound to the main looper, so view creation and removal run on the UI thread whichever thread
     * constructs or releases this object.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
                    switch (msg.what) {
                    case CREATE_SUBTITLE_VIEW:
                    	createViews();
                        break;
                    case REMOVE_SUBTITLE_VIEW:
                    	removeViews();
                    	break;
                    default:
                        break;
                    }
        }
    };

    /**
     * Set by refresh so one draw goes through even when showing is false or the subtitle equals
     * the current one; cleared after that draw.
     */
    private boolean needRedraw = false;

    /**
     * Milliseconds subtracted from every timestamp given to update.
     */
    private int offset = 0;

    /**
     * The entry last shown by update, of any subtype. Its image data is compared only when it is a
     * bitmap (subType 1), to skip redrawing an identical image.
     */
    private PESubtitle lastPngSubtitle = null;

    private ViewTreeObserver.OnWindowFocusChangeListener focusListener = null;
    
    /**
     * Parent width and height are read at once, but the views are created later on the main
     * thread. Until then textView and imageView are null, and showTextSubtitle logs an error and
     * returns.
     */
    public SubtitleTextview(Context context, View parentView) {
        this.context = context;    
        this.parentView = parentView;
        origionWidth = parentView.getWidth();
        origionHeight = parentView.getHeight();
    	handler.sendEmptyMessage(CREATE_SUBTITLE_VIEW);
    	DmpLog.i(logTag,"SubtitleTextview.onCreate()");
    }

    
    /**
     * MethodName getFontSize 
     *     get fontsize scaled to the parent view height (based on 480) and the screen density
     * @param fontSize fontsize
     * @return fontSize 
     */
    private int getFontSize(float fontSize) {
        // The height ratio is divided by density because the result is applied as a DIP size,
        // which multiplies by density again. Example: parent height 960, density 2 gives rate
        // 960/480/2 = 1.0; fontSize 20 gives (int)(1.0*20*1.3+0.5) = 26 dp, which is 52 px. That
        // is 960/480*20*1.3 px, so the size tracks the parent height on any density.
        float scale = getDensity();
        float rate = parentView.getHeight() / 480.0f / scale;
        int size = (int) (rate * fontSize * 1.3 + 0.5);
        DmpLog.d(logTag, "getFontSize_ : " + size + " intpu:" + fontSize + "  rate :" + rate + " scale:" + scale);
    	return size;
    }

    /**
     * Returns a new bitmap resized by the two factors; the true flag asks for filtered, smoother
     * scaling.
     */
    private Bitmap scaleBitmap(Bitmap image, float scaleWidth, float scaleHeight) {
		Matrix matrix = new Matrix();
		DmpLog.d(logTag, "png subtitle resize widthScale:" + scaleWidth
				+ ",heightScale:" + scaleHeight);
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(image, 0, 0, image.getWidth(),
				image.getHeight(), matrix, true);
	}
    

    /**
     * 
     * MethodName   measureText
     *      get field width and height according to the text string and text paint.
     * @param context the context receive from parentView with getContext().
     * @param text the string need to measure width or height.
     * @param textSize the text size in dp.
     * @return pair<width, height> in px.
     */
    @SuppressWarnings("deprecation")
    private Pair<Integer, Integer> measureText(Context context, String text, int textSize) {
        // Measures a throwaway TextView set up with the same text and DIP size as the shown one,
        // so the returned pixel size matches what textView will draw.
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        Display display = ((WindowManager) tv.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int wid = 0;
        // Display.getSize is not available below API 13, so the older getWidth call is used there.
        if (Build.VERSION.SDK_INT < 13) {
            wid = display.getWidth();
        } else {
            Point size = new Point();
            display.getSize(size);
            wid = size.x;
        }
        // Both specs are UNSPECIFIED, so the display width is only a hint and the text is measured
        // at its natural single-layout size, unconstrained.
        int spec = View.MeasureSpec.makeMeasureSpec(wid, View.MeasureSpec.UNSPECIFIED);
        int unspec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        tv.measure(spec, unspec);
        return new Pair<Integer, Integer>(tv.getMeasuredWidth(), tv.getMeasuredHeight());
    }


    /**
     * 
     * MethodName   showSubtitle
     *     show subtitle 
     * @param subtitle
     */
    private void showSubtitle(PESubtitle subtitle) {
        if (subtitle != null) {
            // A subtitle equal to the one already on screen is not redrawn while showing, unless a
            // redraw was requested. A null subtitle hides both views and forgets the current one.
            if (needRedraw || !isShowing() || currentSubtitle == null || !currentSubtitle.equals(subtitle)) {
                currentSubtitle = subtitle;
                DmpLog.i(logTag, "PESubtitle:" + subtitle);
                // Wrapping the subtitle in HAMessageStyle sends it through showMessage, which
                // applies the showing/needRedraw gate again.
                HAMessageStyle style = new HAMessageStyle();
                style.setSubtitle(subtitle);
                showMessage(style);
                // Cleared after the draw, so each later forced redraw needs another refresh call.
                needRedraw = false;
                DmpLog.d(logTag, "userId = " + subtitle.getSubtitle());
            }
        } else {
            // This branch is what refresh reaches when nothing is current: both views just hide.
            currentSubtitle = null;
            hideTextView();
            hidePngView();
            DmpLog.d(logTag, "userId is null! ");
        }
        
    }
 
        /**
     * 
     * MethodName   showTextSubtitle
     *     use textview to show subtitle.
     *     a SubtitleTextview object should only be called by one thread.
     * @param style RemoteSubtitle message.
     */
    private void showTextSubtitle(HAMessageStyle style) {
        // Draws only while showing or when a redraw was forced; otherwise it logs and leaves the
        // views untouched.
        if (showing || needRedraw) {
            // Either view is null before the posted creation has run, after removeViews, or on API
            // levels below 21 where createViews builds nothing.
            if (textView == null || imageView == null) {
                DmpLog.e(logTag, "subtitle view is null," + textView + "," + imageView);
                return;
            }
            PESubtitle subtitlePara = style.getSubtitle();
            // subtype 1 is a bitmap subtitle
            if (subtitlePara.getSubType() != 1) {
                // Hiding first happens only while showing is set.
                if (isShowing()) {
                    hideTextView();
                }
                int fontSize = getFontSize(subtitlePara.getFontSize());
                textView.setVisibility(View.VISIBLE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
                // Text colour is fixed; the subtitle supplies no colour.
                textView.setTextColor(Color.parseColor("white"));
                int textAlign = Gravity.LEFT;
                // horAlign 1 means centre and 2 means right; any other value, including 0, falls
                // back to left.
                switch (subtitlePara.getHorAlign()) {
                case 1:
                    textAlign = Gravity.CENTER_HORIZONTAL;
                    break;
                case 2:
                    textAlign = Gravity.RIGHT;
                    break;
                default:
                    textAlign = Gravity.LEFT;
                    break;
                }
                textView.setGravity(textAlign);
                // Typeface style constants add up: ITALIC (2) plus BOLD (1) gives BOLD_ITALIC (3),
                // so both flags together give bold italic.
                int fontType = Typeface.NORMAL;
                if (subtitlePara.getItalic() > 0) {
                    fontType = Typeface.ITALIC;
                }
                if (subtitlePara.getBold() > 0) {
                    fontType += Typeface.BOLD;
                }
                textView.setTypeface(Typeface.SANS_SERIF, fontType);
                textView.setText(subtitlePara.getSubtitle());
                DmpLog.d(logTag, "showSubtitle before post:");
                int marginLeft = 0;
                int marginTop = 0;
            // marginLeft is a fraction of the free width, shifted by 0.5 for centred and by 1.0
            // for right-aligned text. Example: parent 1000 px, text 400 px, marginLeft 0 gives 0
            // when left, (1000-400)*0.5 = 300 when centred, and 600 (flush right) when
            // right-aligned.
            float marginLeftFloat = subtitlePara.getMarginLeft();
            switch (subtitlePara.getHorAlign()) {
            case 1:
                    marginLeftFloat = marginLeftFloat + 0.5f;
                    break;
            case 2:
                    marginLeftFloat = marginLeftFloat + 1.0f;
                    break;
            }
                Pair<Integer, Integer> wh = measureText(context, subtitlePara.getSubtitle(), fontSize);
                int textViewWidth = wh.first;
                int textViewHeight = wh.second;

                // When the text is wider than the parent the product is negative; it is clamped to
                // 0 so the text starts at the parent's left edge.
                marginLeft = (int) ((parentView.getWidth() - textViewWidth) * marginLeftFloat);
                if (marginLeft < 0) {
                    marginLeft = 0;
                }
                DmpLog.d(logTag, "showMessageView textViewHeight:" + textViewHeight + " marginLeft:" + marginLeft);
		// marginTop is a fraction of parent height measured from the top, and marginTop here
		// becomes the distance up from the parent's bottom. Example: height 1000, fraction 0.9,
		// verAlign not 2 gives 1000 - 900 = 100, so the text top sits 100 px above the bottom. For
		// verAlign 2 the fraction gains 1.0 and the text height is added.
		float afterScaleHeight = subtitlePara.getMarginTop();
                if (subtitlePara.getVerAlign() == 2) {
                    afterScaleHeight += 1.0f;
                    marginTop = parentView.getHeight() - ((int) (afterScaleHeight * parentView.getHeight())) + textViewHeight;
                } else {
                    marginTop = parentView.getHeight() - ((int) (afterScaleHeight * parentView.getHeight()));
                }
                // getBottom and getLeft are in the coordinates of the parent view's parent, the
                // same ViewGroup the text view was added to, so the margins land relative to the
                // player view.
                int bottom = parentView.getBottom();
                int pLeft = parentView.getLeft();
                // New params on each draw, so a position left by an earlier subtitle never carries
                // over.
                RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                int textviewMarginTop = bottom - marginTop;
                int textviewMarginLeft = pLeft + marginLeft;
                textParams.topMargin = textviewMarginTop;
                textParams.leftMargin = textviewMarginLeft;
                textView.setLayoutParams(textParams);
                DmpLog.d(logTag, "showMessageView view.maginTopFloat:" + afterScaleHeight 
                        + " view.getMeasuredHeight:" + textViewHeight + ",pLeft:" + pLeft + ",pBottom:" 
                        + bottom + " ,textviewMarginTop:" + textviewMarginTop 
                        + ",textviewMarginLeft:" + textviewMarginLeft 
                        + " marginTop:" + (-marginTop) + " marginLeft:" + marginLeft);
            } else {
                // subType 1 entries carry image data and are positioned by their own x/y fields
                // instead of the alignment and margin rules above.
                showPngSubtitle(subtitlePara);
            }
        } else {
            DmpLog.e(logTag, "Exit when isShow:" + showing + ",needRedrawSubtitle:" + needRedraw);
        }
    }

  
    /**
     * 
     * MethodName   showPngSubtitle
     *     use ImageView to show png subtitle.
     *     a SubtitleTextview object should only be called by one thread.
     * @param pesubtitle subtitle message.
     */
    @SuppressLint("NewApi")
	private void showPngSubtitle(PESubtitle pesubtitle)  {
        DmpLog.d(logTag, "png subtitle:" + pesubtitle.toStringNoImage());
        // Hiding first happens only while showing is set; in a forced redraw the old image stays
        // visible until the new one replaces it.
        if (isShowing()) {
            hidePngView();
        }
        DmpLog.d(logTag, "png subtitle:" + imageView);
        String strBitmap = pesubtitle.getImageData();
        Bitmap map = null;
        // A null result leaves the image view hidden; only a log line records the failure.
        map = decodeImg(strBitmap);
        if (map == null) {
            DmpLog.e(logTag, "png subtitle base64 error:" + strBitmap);
        } else {
            // Measured parent size is the canvas that percentage sizes and positions refer to.
            int canvasWidth = parentView.getMeasuredWidth();
            int canvasHeight = parentView.getMeasuredHeight();
            int x = (int) pesubtitle.getX();
            int y = (int) pesubtitle.getY();
             int pngDisplayWidth = (int) pesubtitle.getDisplayWidth();  
             int pngDisplayHeight = (int) pesubtitle.getDisplayHeight();
            int dstWidth = 0;
            int dstHeight = 0;
            
		// With the per-cent flag set, display sizes are percentages of the canvas in integer
		// maths. Example: canvas 1920x1080 with display 50x10 gives 960x108. Otherwise they are
		// taken as pixels.
		if (pesubtitle.getDisPlayWhByPer() == 1) {
				dstWidth = (int) (pngDisplayWidth * canvasWidth / 100);
				dstHeight = (int) (pngDisplayHeight * canvasHeight / 100);
			} else {
				dstWidth = pngDisplayWidth;
				dstHeight = pngDisplayHeight;
			}
			// Rescaling happens only when percentages changed the target size. The factors are
			// taken against the decoded bitmap's real size: a 480 px wide image with dstWidth 960
			// gets scaleWidth 2.0. In pixel mode the bitmap is shown at its decoded size.
			if (dstWidth != pngDisplayWidth || dstHeight != pngDisplayHeight) {
				float scaleWidth = (dstWidth * 1 / 1.0f) / map.getWidth();
				float scaleHeight = (dstHeight * 1 / 1.0f) / map.getHeight();
				DmpLog.d(logTag, "png subtitle: (dstWidth*1/1.0f)/pngDisplayWidth:" + dstWidth + "/" + map.getWidth());
				DmpLog.d(logTag, "png subtitle: (dstHeight*1/1.0f)/pngDisplayHeigh:" + dstHeight + "/" + map.getHeight());
				map = scaleBitmap(map, scaleWidth, scaleHeight);
			}
			imageView.setImageBitmap(map);
			// Uses the parent's left/top within its own parent, not screen coordinates, matching
			// where the image view was added.
			int[] location = new int[2];
			location[0] = parentView.getLeft();
			location[1] = parentView.getTop();
			DmpLog.d(logTag,
					"png subtitle parentView left top:" + location[0] + ":" + location[1]);
			int dstX = 0;
			int dstY = 0;
			// Same per-cent rule for position: x = 10 on a 1920 px canvas gives dstX = left + 192.
			if (pesubtitle.getDisPlayPosByPer() == 1) {
				dstX = location[0] + (int) ((x * canvasWidth) / 100);
				dstY = location[1] + (int) ((y * canvasHeight) / 100);
			} else {
				dstX = location[0] + x;
				dstY = location[1] + y;
			}

			DmpLog.d(logTag, "png subtitle:" + map.getWidth() + ","
					+ map.getHeight() + ",x:y=" + 0 + ":" + 0
					+ ";canvasWidth:" + canvasWidth + ";canvasHeight:"
					+ canvasHeight + ";dstWidth:" + dstWidth + ",dstHeight:"
					+ dstHeight + ";dstX:" + dstX + ",dstY:" + dstY
					+ ",origionWidth:" + origionWidth + ",origionHeight:"
					+ origionHeight);
			RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			imageParams.topMargin = dstY;
			imageParams.leftMargin = dstX;
			imageView.setLayoutParams(imageParams);

            // Made visible only after the bitmap and layout params are set, so the image never
            // shows at a stale position.
            imageView.setVisibility(View.VISIBLE);
            DmpLog.i(logTag, "png subtitle:setVisibility to show");
        }
    }

    /**
     * MethodName decodeImg 
     *      decode a base64 image 
     * @param strBitmap
     * @return bm
     */
    private static Bitmap decodeImg(String strBitmap) {
        Bitmap bm = null;
        // Base64.decode throws IllegalArgumentException on malformed input, and
        // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image.
        byte[] dataBitmap = Base64.decode(strBitmap, Base64.DEFAULT);
        SoftReference<Bitmap> bitmap = new SoftReference<Bitmap>(BitmapFactory.decodeByteArray(
        		dataBitmap, 0, dataBitmap.length));
        // The bitmap is taken back out of the SoftReference at once, so the returned local is a
        // strong reference.
        bm = bitmap.get();
        return bm;
    }

    /**
     * MethodName createViews
     *     create views. for subtitle show
     */
    private void createViews() {
        DmpLog.i(logTag, "createNewViewForSubtitle");
        // Views need both a context and the parent view; without them nothing is created and every
        // later draw stops at the null-view guard.
        if (context == null || parentView == null) {
            DmpLog.e(logTag, "createNewViewForSubtitle failed, context or parentView is null");
            return;
        }
        // Below API 21 no views or focus listener are created at all, so subtitles never appear on
        // those versions.
        if (Build.VERSION.SDK_INT >= 21) {
            textView = new TextView(context);
            // A blank placeholder text; real text is set on each draw.
            textView.setText(" ");
            textView.setVisibility(View.GONE);
            ViewGroup vg = (ViewGroup) parentView.getParent();
            if (vg == null) {
                DmpLog.i(logTag, "parentView.getParent is null");
            } else {
                try {
                    // Index 1 inserts just after the parent's first child. The image view is later
                    // inserted at the same index, so it ends up before the text view, which
                    // therefore draws above it. An addView failure is logged and leaves that view
                    // detached.
                    vg.addView(textView, 1, layoutParams);
                } catch (Exception e) {
                    DmpLog.eLogcat(logTag, "addView", e);
                }
            }
            // The image view takes its context from the parent view, while the text view uses the
            // constructor context.
            imageView = new ImageView(parentView.getContext());
            imageView.setVisibility(View.GONE);
            if (vg == null) {
                DmpLog.i(logTag, "parentView.getParent is null");
            } else {
                try {
                    vg.addView(imageView, 1, layoutParams);
                } catch (Exception e) {
                    DmpLog.eLogcat(logTag, "addView", e);
                }
            }
            // Losing focus hides both views. Regaining focus rebuilds any view that is null, until
            // removeViews unregisters the listener on release().
            focusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    if (hasFocus) {
                        if (textView == null) {
                            textView = new TextView(context);
                            textView.setVisibility(View.GONE);
                            ((ViewGroup) parentView.getParent()).addView(textView, 1, layoutParams);
                        }
                        if (imageView == null) {
                            imageView = new ImageView(parentView.getContext());
                            imageView.setVisibility(View.GONE);
                            ((ViewGroup) parentView.getParent()).addView(imageView, 1, layoutParams);
                        }
                    } else {
                        if (textView != null) {
                            DmpLog.i(logTag, "onWindowFocusChanged text view hide it:" + textView);
                            hideTextView();
                        }
                        if (imageView != null) {
                            DmpLog.i(logTag, "onWindowFocusChanged png view hide it:" + imageView);
                            hidePngView();
                        }
                    }


                }
            };
            // Registered on the parent's tree observer and unregistered only in removeViews.
            parentView.getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);
            DmpLog.i(logTag, "createNewViewForSubtitle success, " + textView + "," + imageView);
        } else {
            DmpLog.e(logTag, "addOnWindowFocusChangeListener,added in API level 18, this OS not support it");
        }
    }

    /**
     * MethodName removeViews 
     *   remove all subtitle view.
     */
    private void removeViews() {


        // A view is detached from its parent only when it was attached.
        if (focusListener != null) {
            // Unregistered first, so a focus change during teardown cannot rebuild the views that
            // are about to be dropped.
            parentView.getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
            focusListener = null;
        }
        if (textView != null) {
            if (textView.getParent() != null) {
                ((ViewGroup) textView.getParent()).removeView(textView);
            }
            // Nulling the field makes later draws stop at the null-view guard instead of touching
            // a detached view.
            textView = null;
        }
        if (imageView != null) {
            if (imageView.getParent() != null) {
                ((ViewGroup) imageView.getParent()).removeView(imageView);
            }
            imageView = null;
        }
        DmpLog.i(logTag, "remove all subtitle view");
    }

    /**
     * MethodName isShowing 
     *        get the stae of current subtitle view.
     * @return showing 
     */
    private boolean isShowing() {
        // Logs on every call, so update and the show paths log each time they test the flag.
        DmpLog.i(logTag, "isShowing:" + showing);
        return showing;
    }

    /**
     * 
     * MethodName   refresh
     *     show subtitle when current display window has change(enter or exit fill).
     */
    public void refresh() {
        // Forces one draw of currentSubtitle even when showing is false or the subtitle did not
        // change; for example, after hide() a refresh still redraws it once.
        DmpLog.i(logTag, "showSubtitleAfterParentViewChange");
        needRedraw = true;
        showSubtitle(currentSubtitle);
    }

    /**
     * 
     * MethodName   applyState
     *     implement the state.
     * @param state must be 0 or 1, 0 -- close; 1 -- show.
     */
    public void applyState(int state) {
        // Any state other than 1 leaves showing unchanged.
        hideTextView();
        hidePngView();
        currentSubtitle = null;
        lastPngSubtitle = null;
        // Forgetting lastPngSubtitle lets the next update redraw even an identical bitmap.
        if (state == 1) {
            showing = true;
        }
    }

    /**
     * MethodName addSubtitle 
     *       add subtitle
     * @param pesubtitle
     */
    public void addSubtitle(PESubtitle pesubtitle) {
        // No ordering or duplicate check: when entries overlap, update shows the first match in
        // insertion order.
        subtitles.add(pesubtitle);

    }

    /**
     * 
     * MethodName   showMessage
     *     show style message
     * @param style instance of type HAMessageStyle.
     */
    public void showMessage(HAMessageStyle style) {
        // A null style, or neither flag set, hides both views without touching currentSubtitle.
        DmpLog.d(logTag, "showPopupWindowMessage style:" + style + ",isShow:" + showing + ",needRedrawSubtitle:" + needRedraw);
        if (style != null && showing) {
            showTextSubtitle(style);
        } else if (style != null && needRedraw) {
            showTextSubtitle(style);
            // Cleared here as well as in showSubtitle, so a direct showMessage call also uses up a
            // forced redraw.
            needRedraw = false;
        } else {
            hideTextView();
            hidePngView();
        }
    }

    /**
     * 
     * MethodName   update
     *     show or clear subtitles according to the timestamp.
     * @param timestamp
     */
    public void update(Long timestamp) {
        // 寻找显示的字幕
        boolean findSubtitle = false;
        // Nothing is drawn, hidden or removed while showing is false.
        if (!showing || timestamp == null) {
            DmpLog.e(logTag, "updateFingerPrint null");
            return;
        }
        // Example: play time 10000 with offset 500 is compared as 9500, so an entry starting at
        // 9500 appears at play time 10000.
        timestamp = timestamp - offset;
        Iterator<PESubtitle> itr = subtitles.iterator();
        while (itr.hasNext()) {
            PESubtitle his = (PESubtitle) itr.next();
            // Intervals are half-open: an entry shows from getStartTS up to but not including
            // getEndTS. Only past entries are removed; future ones stay queued.
            if (timestamp < his.getStartTS()
                    || timestamp >= his.getEndTS()) {
                if (timestamp >= his.getEndTS()) {
                    itr.remove();
                }
            } else {
                // Text entries always go on to showSubtitle, which skips one equal to the current
                // subtitle. A bitmap entry is skipped when the previous entry was a bitmap with
                // equal image data.
                if (lastPngSubtitle == null || lastPngSubtitle.getSubType() != 1 || !lastPngSubtitle.getImageData().equals(his.getImageData())) {
                    showSubtitle(his);
                    lastPngSubtitle = his;
                    findSubtitle = true;
                    // The first entry covering the time wins. In the same-image case the loop does
                    // not stop, so a later entry covering the same time can still be drawn.
                    break;
                } else {
                    DmpLog.e(logTag, "updateFingerPrint same subtitle");
                }
                findSubtitle = true;
            }
        }
        // No entry covers the time, so the screen is cleared; this only happens while showing is
        // true.
        if (!findSubtitle) {
            if (isShowing()) {
                hideTextView();
                hidePngView();
                currentSubtitle = null;
                needRedraw = false;
            }
        }
    }

    /**
     * MethodName clear  clear Subtitle
     */
    public void clear() {
        // Drops every queued entry and hides what is on screen; showing is unchanged, so newly
        // added entries appear on the next update.
        subtitles.clear();
        hideTextView();
        hidePngView();
        currentSubtitle = null;
        lastPngSubtitle = null;
    }

    /**
     * 
     * MethodName   stop
     *     hide view and clear subtitles.
     */
    public void stop() {
        // Same effect as clear with the steps in another order.
        hideTextView();
        hidePngView();
        currentSubtitle = null;
        lastPngSubtitle = null;
        subtitles.clear();
    }
    /**
     * 
     * MethodName   clearMessage Method
     *     close the subtitle message  show.
     */
    public void clearMessage() {
        // A null style always takes showMessage's hide branch.
        showMessage((HAMessageStyle) null);
    }

    /**
     * MethodName   start Method
     *      show the subtitle message with no set time stamp.
     */
    public void start() {
        // Only sets the flag; nothing is drawn until the next update or refresh.
        showing = true;
    }

    /**
     * 
     * MethodName   hide Method
     *     close the subtitle message who has no time stamp.
     */
    public void hide() {
        // Only clears the flag, so update stops drawing and hiding.
        showing = false;
    }

    public void pause() {
        hide();
    }

    public void close() {
        // Hides the views and forgets the current subtitles, but keeps the queue and the showing
        // flag.
        applyState(0);
    }

    /**
     * Shifts the subtitles' times by offset ms against the play time.
     */
    public void setOffset(int offset) {
        // Stored as is, for example 500 to show subtitles 500 ms later, and applied on each update
        // call.
        this.offset = offset;
    }

    /**
     * 
     * MethodName   release Method
     *     release the subtitle view.
     */
    public void release() {
        // Removal itself is posted and runs later on the main thread.
        hideTextView();
        hidePngView();
        // The hides above act on the views right away, while removal waits for the main looper.
        handler.sendEmptyMessage(REMOVE_SUBTITLE_VIEW);
        showing = false;
        // Reset so that after a later re-creation an identical bitmap is not skipped.
        lastPngSubtitle = null;
    }
    
    @SuppressWarnings("deprecation")
    public float getDensity() {
       // Read from the constructor context on first use only; a density of 0 or less is read again
       // on each call.
       if (density <= 0) {
           density = context.getResources().getDisplayMetrics().density;

       }
       return density;
   }
    
    /**
     * 
     * MethodName   hideTextView Method
     *     close the subtitle text message show.
     */
    public  synchronized  void hideTextView() {
        // GONE means the hidden view takes no layout space. The method is synchronized, but the
        // view is changed on the calling thread.
        DmpLog.i(logTag, "hideTextSubtitleView:" + textView);
        // Also hides a subtitle left on screen after hide() or pause().
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
    }
    
    /**
     * 
     * MethodName   onParentViewChanged
     *     hide subtitle view on when parent view change
     */
    public void onParentViewChanged() {

        // currentSubtitle is kept, so a later refresh can redraw it for the new parent size.
        DmpLog.i(logTag, "onParentViewChange hide all subtitle view");
        hideTextView();
        hidePngView();
    }

    /**
     * 
     * MethodName   hidePngView Method
     *     close the png subtitle  show.
     */
    public  synchronized  void hidePngView() {
        // The last bitmap stays set on the view while it is hidden and is replaced on the next
        // bitmap draw.
        DmpLog.i(logTag, "hidePngSubtitleView:" + imageView);
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
    }





}
