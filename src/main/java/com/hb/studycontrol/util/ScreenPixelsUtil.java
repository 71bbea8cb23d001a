/*
 * Returns the default display's pixel size as a two-element array, swapping width and height as
 * needed against the orientation flag from DisplayUtil.isLandscapeForScreen.
 */
package com.hb.studycontrol.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.hb.common.android.util.DisplayUtil;

public class ScreenPixelsUtil {
	public static int[] getScreenPixels(Context context){
		boolean isLandscape = DisplayUtil.isLandscapeForScreen(context) ? true : false;
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();  
		display.getMetrics(dm);  
		int screenWidth = dm.widthPixels;  
		int screenHeight = dm.heightPixels;
		
		 // 除非横屏时高已大于宽、或竖屏时宽已大于高，否则交换宽高
        if (!((isLandscape && screenHeight > screenWidth)
                || (!isLandscape && screenWidth > screenHeight))) {
            int temp = screenHeight;
            screenHeight = screenWidth;
            screenWidth = temp;
        }
		// Index 0 holds the height and index 1 the width after any swap. E.g. landscape with
		// metrics 1920 wide and 1080 high swaps and gives {1920, 1080}, and portrait with 1080
		// wide and 1920 high also swaps, giving {1080, 1920}. Equal sides are swapped with no
		// effect.
		int[] screenPixels = new int[2];
		screenPixels[0]=screenHeight;
		screenPixels[1]=screenWidth;
		return screenPixels;
	}
}
