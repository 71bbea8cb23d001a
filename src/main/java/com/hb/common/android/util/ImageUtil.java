/*
 * Wraps the Universal Image Loader singleton, and initImageLoader must run once before any display
 * call because the library rejects use before it is initialised. displayImage binds a request to
 * an ImageView. displayBackgroundImage loads a bitmap without binding it to the view and paints it
 * as the view's background through NinePatchTool. Both first cancel the view's pending bound task,
 * then show the optional fallback resource at once, again on failure and again on a null bitmap.
 * getDisplayImageOptions builds the shared option set, with memory and disk caching on.
 */
package com.hb.common.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;

import com.hb.common.android.image.NinePatchTool;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 图片工具类
 */
public class ImageUtil {
	
	/**
	 * 调试模式下放开主线程的 StrictMode 限制
	 */
	public static final void setDebug(boolean debug) {
	    // StrictMode exists from API 9, hence the version check; permitAll changes only the
	    // calling thread's policy, and passing false leaves the current policy untouched.
	    if (debug && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
	        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
	                .permitAll().build());
	    }
	}
	
	/**
	 * 显示背景图，不设置默认背景,注意.9图如果导入的是缓存，需要根据屏幕密度进行转换
	 *
	 * @param imgageUrl
	 * @param image
	 */
	public static void displayBackgroundImage(String imgageUrl,final ImageView image) {
		// A value of 0 means no fallback background is set at any stage.
		displayBackgroundImage(imgageUrl, image, 0);
	}
	
	/**
	 * 显示背景图，注意.9图如果导入的是缓存，需要根据屏幕密度进行转换
	 *
	 * @param imgageUrl
	 * @param image
	 * @param defaultResId
	 */
	public static void displayBackgroundImage(String imgageUrl,final ImageView image ,final int defaultResId) {
		
		// Stops an earlier request bound to this view, so a late result cannot overwrite the new
		// one.
		ImageLoader.getInstance().cancelDisplayTask(image);
		if (defaultResId != 0) {
			image.setBackgroundResource(defaultResId);
		}
		
		// A null or empty URL returns after the fallback is shown, so no request is made.
		if (null == imgageUrl || "".equals(imgageUrl)) {
			return;
		}
		// loadImage is not tied to the view, so only this listener decides what lands on the
		// background; these options carry no placeholders.
		ImageLoader.getInstance().loadImage(imgageUrl, getDisplayImageOptions(0, 0, 0) , new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				if (defaultResId != 0) {
					image.setBackgroundResource(defaultResId);
				}
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// A completed load with no bitmap is handled like a failure.
				if (null == loadedImage) {
					if (defaultResId != 0) {
						image.setBackgroundResource(defaultResId);
					}
				} else {
					//注意.9图如果导入的是缓存，需要根据屏幕密度进行转换
					image.setBackgroundDrawable(NinePatchTool.bitmapToDrawable(image.getContext(), loadedImage));
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
			
			
		});
	
		
	}
	
	/**
	 * 显示图片，不设置默认图片
	 *
	 * @param imageUrl
	 * @param image
	 */
	public static void displayImage(String imageUrl ,ImageView image) {
		
		ImageLoader.getInstance().cancelDisplayTask(image);
		ImageLoader.getInstance().displayImage(imageUrl, image, getDisplayImageOptions());
	}
	
	/**
	 * 显示图片
	 *
	 * @param imageUrl
	 * @param image
	 * @param defaultResId
	 */
	public static void displayImage(String imageUrl ,final ImageView image,final int defaultResId) {
		
		ImageLoader.getInstance().cancelDisplayTask(image);
		if (defaultResId != 0) {
			image.setImageResource(defaultResId);
		}
		
		// The options use defaultResId for an empty URI and for failure but not while loading,
		// because the setImageResource call above already shows it during the load.
		ImageLoader.getInstance().displayImage(imageUrl, image, getDisplayImageOptions(0, defaultResId, defaultResId) , new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				if (defaultResId != 0) {
					image.setImageResource(defaultResId);
				}
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if (null == loadedImage) {
					if (defaultResId != 0) {
						image.setImageResource(defaultResId);
					}
				} else {
					image.setImageBitmap(loadedImage);
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
	}
	
	public static DisplayImageOptions getDisplayImageOptions() {
		return getDisplayImageOptions(0, 0, 0);
	}
	
	/**
	 * 显示配置项
	 * @param resIdForLoading
	 * @param resIdForEmptyUri
	 * @param resIdForFail
	 * @return
	 */
	public static DisplayImageOptions getDisplayImageOptions(int resIdForLoading , int resIdForEmptyUri , int resIdForFail) {
		
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// Only positive ids are applied, so passing 0 leaves that state without a placeholder
		// image.
		if (resIdForLoading > 0) {
			builder.showImageOnLoading(resIdForLoading);
		}
		if (resIdForEmptyUri > 0) {
			builder.showImageForEmptyUri(resIdForEmptyUri);
		}
		if (resIdForFail > 0) {
			builder.showImageOnFail(resIdForFail);
		}
		//允许缓存到内存
		builder.cacheInMemory(true);
		//允许缓存到磁盘
		builder.cacheOnDisk(true);
		return builder.build();
	}
	
	/**
	 * 初始化 UniversalImageLoader
	 *
	 * @param context
	 * @param cachePath
	 */
	public static void initImageLoader(Context context, String cachePath) {
		
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // Decoded bitmaps kept in memory are limited to 480x800 pixels.
        config.memoryCacheExtraOptions(480, 800); // default = device screen dimensions
        config.threadPoolSize(3);
        // A priority of 3 is below Thread.NORM_PRIORITY (5), so loader threads run at lower
        // priority than normal threads.
        config.threadPriority(3);
        // Keeps one decoded size per URL in memory instead of one per target view size.
        config.denyCacheImageMultipleSizesInMemory();
        // 2 * 1024 * 1024 = 2,097,152 bytes; when the limit is reached, less frequently used
        // bitmaps are evicted first.
        config.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024 )); // You can pass your own memory cache implementation
        config.memoryCacheSize(2 * 1024 * 1024);
        // 50 * 1024 * 1024 = 52,428,800 bytes.
        config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // LIFO serves the newest request first, so views just scrolled into sight load before ones
        // requested earlier.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.diskCacheFileCount(200); // 可以缓存的文件数量
        
        // cachePath is resolved under external storage, with the app's own cache directory as the
        // fallback when external storage cannot be used.
        File cacheDirFile = StorageUtils.getOwnCacheDirectory(context, cachePath);
        config.diskCache(new UnlimitedDiscCache(cacheDirFile)); // default
        config.defaultDisplayImageOptions(DisplayImageOptions.createSimple());
        config.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)); // connectTimeout (5 s), readTimeout (30 s)超时时间
        
        config.writeDebugLogs(); // Remove for release app

        // Initialize ImageLoader with configuration.
        ImageLoaderConfiguration configuration = config.build();
        // If the singleton is already initialised, a later call keeps the first configuration.
        ImageLoader.getInstance().init(configuration);
	}
	
	

}
