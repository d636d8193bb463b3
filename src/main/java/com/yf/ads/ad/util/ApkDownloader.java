/*
 * Launches an installed package, installs an APK already saved in a shared download directory, or
 * fetches one on a background thread. download builds the target file, requires it to stay inside
 * that directory, then chooses launch, install or download. startDownloadThread makes a GET and,
 * on a 200 reply, hands a DownLoadTask with the reported size and an icon id to a DownloadRunner.
 * The static fields are shared across calls.
 */
package com.yf.ads.ad.util;

import android.content.Context;
import android.text.TextUtils;

import com.yf.ads.download.DownLoadTask;
import com.yf.ads.download.DownloadRunner;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class ApkDownloader {

	private static long contentLength = 0;
	/**
	 * Gives each DownLoadTask an id starting at 1 and keeps growing across all downloads in the
	 * process.
	 */
	private static int taskCounter = 1;
	private static File downloadDir = null;

	/**
	 * 下载apk
	 * 
	 * @param url
	 *            下载地址
	 * @param context
	 *            上下文环境
	 * @param fileName
	 *            文件名
	 * @param packageName
	 *            包名
	 */
	public static void download(final String url, final Context context,
			String fileName, String packageName) {
		if (PackageUtils.isInstalled(context, packageName)) {
			PackageUtils.launchApp(context, packageName);
		} else {
			ToastUtils.init(context);
			ApkDownloader.downloadDir = FileUtils.getOrCreateDir(context,
					"MOHEDOWNLOAD");
			// fileName goes into the path unchecked, so a name holding separators or .. is caught
			// by the isInsideDir check below.
			File file = new File(ApkDownloader.downloadDir.getPath() + "/"
					+ fileName + ".apk");
			if (!ApkDownloader.downloadDir.exists()) {
				return;
			}
			if (!isInsideDir(ApkDownloader.downloadDir, file)) {
				return;
			}
			// An existing file that the package manager cannot parse is downloaded again over the
			// same path.
			if (file.exists() && file.isFile()) {
				if (FileUtils.isValidApk(context, file.getPath())) {
					ToastUtils.show("\u5f00\u59cb\u5b89\u88c5" + fileName);
					PackageUtils.installApk(context, file);
				} else {
					ToastUtils.show("\u5f00\u59cb\u4e0b\u8f7d" + fileName);
					startDownloadThread(url, file, context);
				}

			} else {
				ToastUtils.show("\u5f00\u59cb\u4e0b\u8f7d" + fileName);
				startDownloadThread(url, file, context);
			}

		}
	}

	/**
	 * 判断文件是否位于目录内
	 * 
	 * @param dir
	 * @param file
	 * @return
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			// The trailing separator stops a sibling such as /sdcard/Xa from matching /sdcard/X;
			// canonical paths resolve .. before the comparison.
			String dirPath = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(dirPath);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 下载文件
	 * 
	 * @param url
	 * @param file
	 * @param context
	 */
	private static void startDownloadThread(final String url, final File file,
			final Context context) {
		if (url == null || TextUtils.isEmpty(url)) {
			ToastUtils.show("\u4e0b\u8f7d\u8fde\u63a5\u9519\u8bef...");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpGet httpGet = new HttpGet(url);
				BasicHttpParams httpParams = new BasicHttpParams();
				// Allows 10 s to connect and 40 s per read; non-200 replies and IO errors end
				// silently.
				HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
				HttpConnectionParams.setSoTimeout(httpParams, 40 * 1000);
				HttpClient httpClient = new DefaultHttpClient(httpParams);
				try {
					HttpResponse response = httpClient.execute(httpGet);
					int statusCode = response.getStatusLine().getStatusCode();
					if (statusCode == HttpStatus.SC_OK) {
						// This is negative when the server sends no length, and it is passed on
						// unchanged.
						contentLength = response.getEntity()
								.getContentLength();
						try {
							// Reflection on the platform's internal R$id supplies the icon id; if
							// this fails, the download is skipped.
							Class<?> rClass = Class
									.forName("com.android.internal.R$id");
							Field field = rClass.getField("icon");
							Object object = rClass.newInstance();
							field.setAccessible(true);
							int icon = field.getInt(object);
							DownloadRunner downloadRunner = new DownloadRunner(
									new DownLoadTask(
											ApkDownloader.taskCounter++, url,
											true, true, context,
											file,
											contentLength, icon));
							downloadRunner.execute();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
