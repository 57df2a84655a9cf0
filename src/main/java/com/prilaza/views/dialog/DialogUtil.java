/*
 * Static builders for two Android dialogs, both using the dialog_common style, centered, with the
 * dialogAnim window animation. Each is shown before it is returned, so the caller keeps a handle
 * for dismissing it. The single-choice dialog fills a ListView through SingleChooseAdapter and
 * reports through DialogItemClickListener. The download dialog wires only its cancel button and
 * reports through DialogClickListener after a delay.
 */
package com.prilaza.views.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.prilaza.R;
import com.prilaza.adapters.SingleChooseAdapter;
import com.prilaza.utils.DensityUtil;
import com.prilaza.utils.TipsUtil;

import java.util.List;

/**
 * 描述：与对话框相关
 */

public class DialogUtil {

	/**
	 * 回调
	 */
	public interface DialogClickListener{
		public void confirm();//确认
		public void cancel();//取消
	}
	public interface DialogItemClickListener{
		public void confirm(String reason);//确认
		public void cancel(String reason);//取消
	}

	/**
	 * 单选框
	 * 
	 * @param mContext
	 * @param tvOK
	 * @return
	 */
	@SuppressLint("InflateParams")
	public static Dialog ShowRadioChooseDialog(final Context mContext,String title,String tvOK,String tvCancle,
			final List<String> itemsInfos, final DialogItemClickListener dialogClickListener) {
		final Dialog dialog = new Dialog(mContext, R.style.dialog_common);
		final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_single_choose_, null);
		dialog.setContentView(view);
		Window mWindow = dialog.getWindow();// 拿到对话框的Window
		LayoutParams lp = mWindow.getAttributes(); // 取得布局的layoutParams
		// LayoutParams sizes are pixels, so a 1080-pixel-wide screen gives 980 and a
		// 1920-pixel-tall one gives 960.
		lp.width = DensityUtil.getScreenWidth(mContext) - 100;
		lp.height = DensityUtil.getScreenHeight(mContext) / 2;
		mWindow.setGravity(Gravity.CENTER);
		mWindow.setWindowAnimations(R.style.dialogAnim);
		// The edited params take effect only once they are written back here.
		mWindow.setAttributes(lp);
		((TextView) view.findViewById(R.id.dialog_tv_title)).setText(title);
		final ListView listview = (ListView) view.findViewById(R.id.dialog_lv);
		final SingleChooseAdapter adapter = new SingleChooseAdapter(itemsInfos, mContext);
		listview.setAdapter(adapter);
		Button btn_cancle = ((Button) view.findViewById(R.id.dialog_btn_cancle));
		btn_cancle.setText(tvCancle);
		btn_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// With no row checked this returns ListView.INVALID_POSITION (-1), so get
					// throws and the catch shows a tip with the dialog still open. An exception
					// from the listener lands there too. Dismiss runs only after the callback
					// returns.
					dialogClickListener.cancel(itemsInfos.get(listview.getCheckedItemPosition()));
					dialog.dismiss();
				}catch(Exception e){
					TipsUtil.show(mContext, "请选择要拒单的原因");
				}
				
			}
		});
		Button btn_OK = ((Button) view.findViewById(R.id.dialog_btn_ok));
		btn_OK.setText(tvOK);
		btn_OK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirm passes a fixed string rather than the checked row, so accepting needs no
				// selection.
				dialogClickListener.confirm("接单");
				dialog.dismiss();
			}
		});
		dialog.show();
		return dialog;
	}


	@SuppressLint("InflateParams")
	public static Dialog showDownlodDialog(final Context context,final DialogClickListener dialogClickListener) {
		final Dialog dialog = new Dialog(context, R.style.dialog_common);
		// Neither back nor an outside touch closes this dialog, so only the cancel button or the
		// caller holding the returned Dialog can close it.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		final View vInflate = LayoutInflater.from(context).inflate(R.layout.dialog_download, null);
		dialog.setContentView(vInflate);
		vInflate.findViewById(R.id.downloadDialog_btn_cancel).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						// The callback runs 200 ms after dismiss, on the looper of the thread
						// handling the click.
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								dialogClickListener.cancel();
							}
						}, 200);
						
					}
				});
		Window mWindow = dialog.getWindow();// 拿到对话框的Window
		LayoutParams lp = mWindow.getAttributes(); // 取得布局的layoutParams
		lp.width = DensityUtil.getScreenWidth(context) - 100;
		mWindow.setGravity(Gravity.CENTER);
		mWindow.setWindowAnimations(R.style.dialogAnim);
		mWindow.setAttributes(lp);
		dialog.show();
		return dialog;
	}
}
