/*
 * Static file helpers for copying a stream to disk and for preparing or clearing paths.
 * createParentDir uses getParentPath to find the directory and deleteFileOrDir to empty it when
 * asked. writeStreamToFile rethrows I/O errors as RuntimeException, so it never returns false; the
 * other methods report failure as false or only print it.
 */
package com.obvadex.union.file;

import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * 将流数据写入文件，写完后关闭输出流和输入流
	 *
	 * @param filepath 目标文件路径
	 * @param is       输入流
	 * @return 写入成功返回 true
	 */
	public static boolean writeStreamToFile(String filepath, InputStream is) {
		OutputStream os = null;
		try {
			// Opening truncates, so an existing file is overwritten, not appended to.
			os = new FileOutputStream(filepath);
			int bytesRead = 0;
			byte[] buffer = new byte[1024];
			// Copies in 1024-byte chunks until read returns -1 at end of stream.
			while ((bytesRead = is.read(buffer)) != -1) {
				os.write(buffer, 0, bytesRead);
			}
			os.flush();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException("FileNotFoundException occurred. ", e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException("IOException occurred. ", e);
		} finally {
			try {
				// The nested finally closes the input stream even when closing the output stream
				// throws.
				try {
					if (os != null) {
						os.close();
					}
				} finally {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw new RuntimeException("IOException occurred. ", e);
			}
		}
	}

	/**
	 * 获取上级目录
	 *
	 * @param path 路径
	 * @return 上级目录，没有分隔符时返回空串
	 */
	public static String getParentPath(String path) {
		if (!TextUtils.isEmpty(path)) {
			// Example: "/sdcard/game/a.apk" gives "/sdcard/game", and "a.apk" gives "". "/a.apk"
			// has its only separator at index 0, so it also gives "". Null or empty input is
			// returned unchanged.
			int lastIndexOf = path.lastIndexOf(File.separator);

			path = lastIndexOf == -1 ? "" : path.substring(0, lastIndexOf);
		}
		return path;
	}

	/**
	 * 创建文件的上级目录。<br/>
	 * shouldDelete = true 且上级目录已存在时，会先删除该目录再重新创建<br/>
	 *
	 * @param dest         文件的绝对路径<br/>
	 * @param shouldDelete 是否先删除已存在的上级目录
	 * @return 目录是否可用
	 */
	public static boolean createParentDir(String dest, boolean shouldDelete) {
		// 生成路径
		String outputDirPath = getParentPath(dest);
		if (TextUtils.isEmpty(outputDirPath)) {
			return false;
		}
		File outFileDir = new File(outputDirPath);
		if (outFileDir.exists()) {
			if (shouldDelete) {
				// Removes the directory and all its contents, then recreates it empty.
				deleteFileOrDir(outputDirPath);
				return outFileDir.mkdirs();
			} else {
				return true;
			}
		} else {
			return outFileDir.mkdirs();
		}
	}

	/**
	 * 判断文件是否存在
	 *
	 * @param path 路径
	 * @return 存在且是文件时返回 true
	 */
	public static boolean isFileExists(String path) {
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			if (file.exists() && file.isFile()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 删除当前的文件或目录
	 *
	 * @param path 路径
	 * @return 删除是否成功
	 */
	public static boolean deleteFileOrDir(String path) {
		// Nothing to delete counts as success.
		if (TextUtils.isEmpty(path)) {
			return true;
		}

		File file = new File(path);
		if (!file.exists()) {
			return true;
		}

		if (file.isFile()) {
			return file.delete();
		}

		if (!file.isDirectory()) {
			return false;
		}

		// Deletes children depth-first and ignores their results, so the return value only tells
		// whether this directory itself went away.
		for (File f : file.listFiles()) {
			if (f.isFile()) {
				f.delete();
			} else if (f.isDirectory()) {
				deleteFileOrDir(f.getAbsolutePath());
			}
		}
		return file.delete();
	}



	/**
	 * 创建文件，可以选择是否覆盖原有文件(如果存在)
	 *
	 * @param filepath 文件路径
	 * @param cover    是否覆盖
	 * @return 创建文是否成功
	 */
	public static boolean createFile(String filepath, boolean cover) {
		if (!TextUtils.isEmpty(filepath)) {
			try {
				File file = new File(filepath);
				// An existing file is left alone when cover is false. Only an exception yields
				// false, because the results of delete, mkdirs and createNewFile are not checked.
				if (file.exists()) {
					if (cover) {
						file.delete();
						file.createNewFile();
					}
				} else {
					File parent = file.getParentFile();
					if (!parent.exists()) {
						parent.mkdirs();
					}
					file.createNewFile();
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}


}
