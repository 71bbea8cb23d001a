/*
 * File helpers for the download code: copying, recursive directory creation, deleting single files
 * or whole trees, and an existence check for regular files. All are static except AsynDelete and
 * delpaysical, which need an instance. Errors are logged or swallowed and reported through return
 * values rather than thrown.
 */
package com.hb.net.download.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类,包含：<br>
 * 文件的拷贝,文件夹的创建,文件删除
 * 
 */
public class FileUtil {
	private static final String TAG = FileUtil.class.getCanonicalName();

	/**
	 * 拷贝文件File
	 * 
	 * @param srcFile
	 * @param destFile
	 * @param overWrite
	 *            覆盖已存文件
	 * @return
	 */
	public static boolean copyfile(File srcFile, File destFile,
			Boolean overWrite) {
		if (srcFile.exists()) {
			if (srcFile.isFile()) {

				if (srcFile.canRead()) {
					if (destFile.exists() == false || overWrite) {
						if (destFile.getParentFile().exists() == false) {
							destFile.getParentFile().mkdirs();
						}

						if (destFile.exists() && overWrite) {
							destFile.delete();
						}
						try {
							int byteread = 0; // 读取的字节数
							InputStream in = new FileInputStream(srcFile);
							OutputStream out = new FileOutputStream(destFile);
							byte[] buffer = new byte[16 * 1024];

							// Copies in 16 KB chunks until read returns 0 or -1.
							while ((byteread = in.read(buffer)) > 0) {
								out.write(buffer, 0, byteread);
							}
							in.close();
							out.close();
							return true;
						} catch (Exception e) {
							Log.e(TAG, "复制文件异常：" + e.getMessage());
						}
					} else {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 创建文件的目录
	 * 
	 * @param destFilePath
	 * @return
	 */
	public static File createDir(String destFilePath) {

		File destFile = new File(destFilePath);

		File preFile = new File(destFile.getAbsolutePath().substring(0,
				destFile.getAbsolutePath().lastIndexOf(File.separator)));
		if (preFile.exists() == false) {
			createDir(preFile.getPath());

			destFile.mkdirs();
		} else {

			File tempFile = new File(destFilePath);
			if (tempFile.exists() == false) {
				tempFile.mkdirs();
			}
		}
		return destFile;
	}

	/**
	 * 刪除資料夾及資料夾下所有檔案和目錄 Function: delDir Description:
	 * 
	 * @param dirPath
	 *            資料夾路徑
	 * @return 删除成功返回 true，否则返回 false。
	 */
	public static boolean delDir(String dirPath) {
		Log.d(TAG, "delDir:>>" + dirPath);
		try {
			File delFile = new File(dirPath);
			if (!delFile.exists()) {
				return true;
			}
			File[] tempList = delFile.listFiles();
			for (int i = 0; i < tempList.length; i++) {
				if (!tempList[i].isDirectory()) {
					tempList[i].delete();
				} else {
					if (!delDir(tempList[i].getPath())) {
						return false;
					}
				}
			}
			delFile.delete();
			return true;
		} catch (Exception e) {
			Log.e(TAG, "delDir()>>" + e);
			return false;
		}
	}

	/**
	 * Function: delFile Description: 删文件
	 * 
	 * @param filepath
	 *            删除文件型的路径
	 */
	public static boolean delFile(String filepath) {
		boolean result = false;
		Log.d(TAG, "delFile:>>" + filepath);
		try {
			File f = new File(filepath);
			if (f.exists()) {
				f.delete();
				result = true;
			}
			return result;
		} catch (Exception e) {
			Log.e(TAG, "delFile()>>" + e);
			return false;
		}
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param path
	 * @return
	 */
	public static boolean exists(String path) {
		try {
			File file = new File(path);
			return file.exists() && file.isFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	/***************************************************************************
	 * 异步删除AsynDelete<文件>或者文件夹和文件夹下的内容
	 * 
	 * @param filetodel
	 */
	public void AsynDelete(final File filetodel) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				delpaysical(filetodel);
			}
		});
		thread.start();
	}

	/**************************************************************************
	 * 删除delpaysical<文件>或者文件夹和文件夹下的内容
	 * 
	 * @param filetodel
	 * @return
	 */
	public boolean delpaysical(File filetodel) {
		boolean result = false;
		if (filetodel == null || !filetodel.exists()) {
			return true;
		}

		String[] filelist = filetodel.list();
		try {
			if (filelist != null) {
				for (int i = 0; i < filelist.length; i++) {
					File delfile = new File(filetodel.getAbsolutePath() + "/"
							+ filelist[i]);
					if (!delfile.isDirectory()) {
						delfile.delete();
					} else {
						delpaysical(delfile);
						delfile.delete();
					}
				}
			}
			result = filetodel.delete();
			return result;
		} catch (Exception e) {
			return false;
		}
	}
}
