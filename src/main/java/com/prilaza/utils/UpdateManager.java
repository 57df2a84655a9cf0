/*
 * Checks a server for a newer app build and, if one exists, offers it in a dialog, downloads the
 * APK with a progress dialog and starts the system installer. checkUpdate gates on mounted
 * external storage and a network connection. getDataFromInternet parses the reply into fields,
 * isUpdate compares version codes, showNoticeDialog asks the user, and showDownloadDialog starts
 * DownloadApkThread. The thread writes the file and posts progress to mHandler, which updates the
 * dialog widgets and, on finish, calls installApk. Installation proceeds only when the archive has
 * this app's package name and signatures.
 */
package com.prilaza.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.prilaza.R;
import com.prilaza.bases.BaseEntity;
import com.prilaza.constant.Constants;
import com.prilaza.constant.UrlConstants;
import com.prilaza.entitys.SoftwareUpdateEntity;
import com.prilaza.views.dialog.DialogUtil;
import com.prilaza.views.dialog.MyDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 
 * @description 软件更新类
 * 
 */

@SuppressLint("HandlerLeak")
public class UpdateManager {
	private Context mContext;

	/* 下载中 */
	private static final int DOWNLOAD = 1;
	/* 下载结束 */
	private static final int DOWNLOAD_FINISH = 2;
	/* 更新保存地址 */
	private String mSavePath;
	/* 记录进度条数量 */
	private int progress;
	/* 是否取消更新 */
	public boolean cancelUpdate = false;
	/**
	 * Set from the server reply in the AQuery callback and read later by the dialogs, the download
	 * thread and the installer.
	 */
	private String versionname;
	/**
	 * Server build number, compared against the installed version code in isUpdate.
	 */
	private int serviceCode;
	private String servicesurl;
	private String str_pkName; // 应用包名
	private String updateinfo; // 更新内容

	/**
	 * Created in showDownloadDialog; the progress bar and text views below come from its layout
	 * and are updated only in mHandler.
	 */
	private Dialog downloadDialog;
	private ProgressBar mProgressBar;
	private TextView update_tv, update_tv1;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * Entry point; it needs mounted external storage because the download thread requires it too,
	 * and a network connection because the version info is fetched.
	 */
	public void checkUpdate() {

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			if (NetUtils.isConnected(mContext)) {
				getDataFromInternet();
			} else {
				TipsUtil.show(mContext, "请检查网络是否连接");
			}
		} else {
			TipsUtil.show(mContext, "请检查SD卡是否存在");
		}
	}

	protected void getDataFromInternet() {

		HashMap<String, Object> params = new HashMap<String, Object>();
		AQuery aQuery = new AQuery(mContext);

		HttpUtil.ajaxs(aQuery, params, UrlConstants.SoftwareUpdate_url, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String object, AjaxStatus status) {
				super.callback(url, object, status);
				// A body rejected by StringUtil.isEmpty is reported as a network error and nothing
				// else happens.
				if (StringUtil.isEmpty(object)) {
					TipsUtil.show(mContext, R.string.net_error);
				} else {
					LogUtil.info("++++++++++" + object);

					Gson gson = new Gson();
					SoftwareUpdateEntity softwareUpdateEntity = gson.fromJson(object, SoftwareUpdateEntity.class);
					// Only a success status fills the fields; any other status shows the server's
					// tips text.
					if (softwareUpdateEntity.status == BaseEntity.status_success) {
						versionname = softwareUpdateEntity.data.name;
						// version must be a decimal integer string, e.g. "12" becomes 12; a
						// non-numeric value throws NumberFormatException out of the callback.
						serviceCode = Integer.valueOf(softwareUpdateEntity.data.version);
						servicesurl = softwareUpdateEntity.data.apk_url;
						updateinfo = softwareUpdateEntity.data.content;
						// The fields must be set before this check and the dialog, since both read
						// serviceCode, versionname and updateinfo.
						if (isUpdate()) {
							showNoticeDialog();
						} else {
							TipsUtil.show(mContext, R.string.soft_update_no);
						}
					} else {
						TipsUtil.show(mContext, softwareUpdateEntity.tips);
					}
				}
			}
		});
	}

	/**
	 * 
	 * @function
	 * @Description 显示软件更新对话框
	 */
	private void showNoticeDialog() {
		final MyDialog myDialog = new MyDialog(mContext);
		myDialog.dialogInstance(mContext);
		myDialog.bgDrawable = Constants.getBgDrawable();
		myDialog.dialogStyle = R.style.dialog_common;
		myDialog.dialogshow(mContext, "软件更新", "更新后的版本为: " + versionname + "\n" + "更新的内容为：" + "\n"
				+ updateinfo, true, new MyDialog.DialogOnClick() {

			@Override
			public void onClick(View view, int index) {
				myDialog.hideDialog();
				// Any other index only closes the dialog, so no download starts.
				if (index == 1) {// 立即更新
					showDownloadDialog();
				}
			}
		});
	}

	/**
	 * 
	 * @function
	 * @Description 显示软件下载对话框并开始下载apk
	 */
	private void showDownloadDialog() {

		// Confirm does nothing; cancel sets cancelUpdate, which the download loop tests after each
		// chunk is written.
		downloadDialog = DialogUtil.showDownlodDialog(mContext, new DialogUtil.DialogClickListener() {

			@Override
			public void confirm() {
			}

			@Override
			public void cancel() {
				cancelUpdate = true;
			}
		});

		// The widgets are looked up before the thread starts because the first DOWNLOAD message
		// already uses them.
		mProgressBar = (ProgressBar) downloadDialog.findViewById(R.id.update_progress);
		update_tv = (TextView) downloadDialog.findViewById(R.id.update_tv);
		update_tv1 = (TextView) downloadDialog.findViewById(R.id.update_tv1);
		new DownloadApkThread().start();
	}

	/**
	 * Runs the download off the calling thread and never touches views; it reports through
	 * mHandler with DOWNLOAD and DOWNLOAD_FINISH messages.
	 */
	private class DownloadApkThread extends Thread {
		@Override
		public void run() {
			try {
				// Storage is checked again here; if it is not mounted, the thread ends without
				// posting any message.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// 获得存储卡的路径
					mSavePath = AppUtils.pathAPK;
					URL url = new URL(servicesurl);
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					InputStream is = conn.getInputStream();
					// Creates the save directory, with its parents, the first time it is needed.
					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						file.mkdirs();
					}
					// 更新后的新的apk
					File apkFile = new File(mSavePath, str_pkName + versionname + ".apk");

					// Overwrites any earlier file with the same name.
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do {
						int numread = is.read(buf);
						// count accumulates the bytes read and the next line turns it into a
						// percentage of getContentLength, e.g. 512 of 2048 bytes gives (int)(0.25
						// * 100) = 25.
						count += numread;
						// 计算进度条的当前位置
						progress = (int) (((float) count / length) * 100);
						// 更新进度条
						mHandler.sendEmptyMessage(DOWNLOAD);
						// read returns -1 at end of stream; any read of zero or fewer bytes ends
						// the download and posts DOWNLOAD_FINISH, which leads to dismissal and
						// installation.
						if (numread <= 0) {
							// 下载完成
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// 点击取消就停止下载.
					// Reached after end of stream or after a cancel; a cancel posts no finish
					// message, so installApk is not called.
					fos.close();
					is.close();
				}
			} catch (MalformedURLException e) {
				// URL and I/O errors are printed and end the thread.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 
	 * @function
	 * @Description 安装apk
	 */
	private void installApk() {
		// Rebuilds the same file name the download thread used; if the pieces differed, the file
		// would not be found and the method would return without installing.
		File apkfile = new File(mSavePath, str_pkName + versionname + ".apk");
		if (!apkfile.exists()) {
			return;
		}
		// A file whose package or signatures differ from the running app is deleted instead of
		// installed.
		if (!isSignedAsInstalledApp(apkfile)) {
			apkfile.delete();
			return;
		}
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the activity start when mContext is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A file URI with the APK MIME type routes the intent to the system package installer.
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		mContext.startActivity(i);
	}

	/**
	 * True only when the archive parses, its package name equals this app's, it has at least one
	 * signature, and its signature array equals the installed app's element by element and in
	 * order.
	 */
	private boolean isSignedAsInstalledApp(File apkFile) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// getPackageArchiveInfo returns null for a file it cannot read as a package.
			if (archive == null || !mContext.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			return archive.signatures != null && archive.signatures.length > 0
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			// The lookup of the app's own package is not expected to fail; if it does, the archive
			// is treated as not matching.
			return false;
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this UpdateManager
	 * and throws on a thread without one; the view updates below need that thread to be the UI
	 * thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				// progress is read from the field when each message is handled, so several queued
				// DOWNLOAD messages can show the same latest value.
				mProgressBar.setProgress(progress);
				update_tv.setText(progress + "%");
				update_tv1.setText(progress + "/100");
				break;
			case DOWNLOAD_FINISH:
				// Dismisses the progress dialog, then hands the finished file to installApk.
				downloadDialog.dismiss();
				// 安装文件
				installApk();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 
	 * @function
	 * @Description 判断是否有最新版本
	 * @return boolean 有true 无false
	 */
	public boolean isUpdate() {
		int versionCode = AppUtils.getVersionCode(mContext);
		LogUtil.info("UpdateManager--服务器版本" + serviceCode);
		LogUtil.info("UpdateManager--本地版本" + versionCode);
		// The server code must be strictly greater: server 12 against installed 11 gives true, and
		// 12 against 12 gives false.
		if (serviceCode > versionCode) {
			return true;
		}
		return false;
	}

}
