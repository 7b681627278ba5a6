/*
 * Resolves a photo folder named by FOLDER_NAME_NICE_PHOTO_EDITOR under the public DCIM directory,
 * creates it when missing, and uses it to build timestamped file paths, save bitmaps and find the
 * newest entry. When DCIM is null or mkdirs fails, folder resolution returns the external storage
 * root instead, so getEmptyFile and saveBitmap then work in that root. It also sums folder sizes
 * recursively and formats a byte count in megabytes.
 */
package com.base.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public class FileUtils {
	public static final String FOLDER_NAME_NICE_PHOTO_EDITOR = "cuji cam";

	/**
	 * An existing path is returned at once; otherwise the folder is created, falling back to the
	 * external storage root if that fails.
	 */
	public static File createFolders() {
		File appDir;
		File baseDir;
		baseDir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		if (baseDir == null)
			return Environment.getExternalStorageDirectory();

		appDir = new File(baseDir, FOLDER_NAME_NICE_PHOTO_EDITOR);

		if (appDir.exists())
			return appDir;

		if (appDir.isFile())
			appDir.delete();

		if (appDir.mkdirs())
			return appDir;
		else
			return Environment.getExternalStorageDirectory();
	}

	/**
	 * Builds the same path as createFolders(); the context does not change which folder is used.
	 */
	public static File createFolders(Context mContext) {
		File appDir;
		File baseDir;
		baseDir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		if (baseDir == null)
			return Environment.getExternalStorageDirectory();

		if (mContext == null) {
			appDir = new File(baseDir, FOLDER_NAME_NICE_PHOTO_EDITOR);
		} else {
			appDir = new File(baseDir, FOLDER_NAME_NICE_PHOTO_EDITOR);
		}

		if (appDir.exists())
			return appDir;

		if (appDir.isFile())
			appDir.delete();

		if (appDir.mkdirs())
			return appDir;
		else
			return Environment.getExternalStorageDirectory();
	}

	/**
	 * Only builds a File object and creates nothing on disk; returns null if the resolved folder
	 * does not exist at that point.
	 */
	public static File getEmptyFile(String name) {
		File file = null;

		File folder = createFolders();

		if (folder != null && folder.exists()) {
			file = new File(folder, name);
		}

		return file;
	}

	public static File getEmptyFile(Context mContext, String name) {
		File file = null;

		File folder = createFolders(mContext);

		if (folder != null && folder.exists()) {
			file = new File(folder, name);
		}

		return file;
	}

	/**
	 * True only when the path existed and was deleted; a null path makes the File constructor
	 * throw NullPointerException, which is caught to return false.
	 */
	public static boolean deleteFileNoThrow(String uri) {
		try {
			File file = new File(uri);
			if (file.exists()) {
				return file.delete();
			}
		} catch (NullPointerException e) {
			return false;
		}
		return false;
	}

	/**
	 * For a path that is not a directory, listFiles returns null, the length read throws and is
	 * caught, so the sum gathered so far is returned (0 for a plain file).
	 */
	public static long getFolderSize(File file) {

		long size = 0;
		try {
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	public static String getFormatSize(double size) {
		// Truncates to whole megabytes: 3,670,016 bytes gives 3.5, shown as "3MB".
		return (int) (size / 1024.0 / 1024.0) + "MB";
	}

	public static File genEditFile() {
		// The name is the current millisecond count plus ".jpg", so two calls in the same
		// millisecond get the same name.
		return getEmptyFile(System.currentTimeMillis() + ".jpg");
	}

	public static File genEditFileByPackageName(Context mContext) {
		return getEmptyFile(mContext, System.currentTimeMillis() + ".jpg");
	}

	/**
	 * 按时间排序
	 */
	public static ArrayList<String> orderByDateTime(String filePath) {
		ArrayList<String> listStr = new ArrayList<>();

		File[] files = new File(filePath).listFiles();
		if (files == null)
			return listStr;
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File f1, File f2) {
				// Uses only the sign of the long difference, so a newer f1 sorts first without an
				// int cast overflowing.
				long diff = f1.lastModified() - f2.lastModified();
				if (diff > 0)
					return -1;
				else if (diff == 0)
					return 0;
				else
					return 1;
			}

			@Override
			public boolean equals(Object obj) {
				return true;
			}
		});
		for (int i = 0; i < files.length; i++) {
			files[i].getName();
			new Date(files[i].lastModified())
					.toString();
			listStr.add(files[i].getAbsolutePath());
		}
		return listStr;
	}

	/**
	 * Returns the most recently modified entry in the folder, or null when it is empty or cannot
	 * be listed; the folder is not created here.
	 */
	public static String getCujiCamGallery(){
		File baseDir;
		baseDir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		File appDir;
		appDir = new File(baseDir, FOLDER_NAME_NICE_PHOTO_EDITOR);
		ArrayList<String> lists = orderByDateTime(appDir.getAbsolutePath());
		appDir.getAbsolutePath();
		if (lists.isEmpty())
			return null;
		String lastdirpath = lists.get(0);
		return lastdirpath;

	}

	/**
	 * Opening the stream truncates any file of that name; null is returned only if opening fails,
	 * while a failed compress or flush still returns the path.
	 */
	public static String saveBitmap(String picname, Bitmap bitmap) {
		FileOutputStream outStream = null;
		File file = null;
		File filepath = createFolders();
		file = new File(filepath.getAbsolutePath(), picname);
		try {
			file.createNewFile();
			outStream = new FileOutputStream(file);
		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		}

		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				outStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file.getAbsolutePath();
	}

}
