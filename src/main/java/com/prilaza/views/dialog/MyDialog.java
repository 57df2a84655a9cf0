/*
 * Builds a dialog layout in code and shows it in a reusable Android Dialog. The constructor's
 * dialogInstance call fills default colors and labels. It also creates a vertical column of title,
 * message, custom-content slot and divider, followed by a row holding the OK and cancel buttons,
 * and fixes most text colors at that point. Each dialogshow call lazily creates the Dialog,
 * chooses title and message-or-content visibility, and applies backgrounds from bgDrawable or
 * bgColor. It then rewires both buttons to one DialogOnClick callback. A separate wait dialog is
 * inflated from waitDialog_layout.
 */
package com.prilaza.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilaza.R;
import com.prilaza.utils.DensityUtil;
import com.prilaza.utils.StringUtil;

public class MyDialog extends View {
	
	/**
	 * 对话框
	 */
	public Dialog dialog = null;
	
	/**
	 * 主线性布局
	 */
	public LinearLayout dialogview;
	
	/**
	 * 内容视图线性布局
	 */
	public LinearLayout contentview;
	
	/**
	 * 按钮布局
	 */
	public LinearLayout hlayout;
	
	/**
	 * 水平分割线
	 */
	public View hline;
	
	/**
	 * 对话框显示的信息
	 */
	public TextView msgview ;
	
	
	/**
	 * 对话框确定按钮
	 */
	public Button okBtn ;
	/**
	 * 对话框取消按钮
	 */
	public Button cancelBtn ;
	
	/**
	 * 对话框显示的标题
	 */
	public TextView titleview ;
	
	/**
	 * 样式
	 */
	public int dialogStyle;
	
	/**
	 * Defaults come from dialogInstance. Title, message and divider colors are read only when the
	 * views are built, while bgColor, btnOkCokor and possibly btnCancleColor are read again on
	 * each dialogshow.
	 */
	public BgColor bgColor;
	
	/**
	 * Labels are applied during dialogshow and then reset to the defaults, so a custom label lasts
	 * for one showing only.
	 */
	public BtnText btnText;
	
	/**
	 * Left null, dialogs use flat colors. When set, its fields are drawable resource IDs for the
	 * dialog background and the button states.
	 */
	public BgDrawable bgDrawable;
	
	/**
	 * No field here has an initializer other than null, so dialogInstance always installs the
	 * default colors and labels during construction.
	 */
	public MyDialog(Context context) {
		super(context);
		dialogInstance(context);
	}

	
	//初始化
	public void dialogInstance(Context context){
		// Defaults are filled only when no BgColor exists, so a later call keeps caller-set colors
		// but still builds a fresh set of views.
		if(bgColor == null){
			bgColor = new BgColor();
			bgColor.btnCancleColor = 0xff42bd41;
			bgColor.btnOkCokor = 0xffffffff;
			bgColor.lineColor = 0x70adadad;
			bgColor.msgColor = 0xff333333;
			bgColor.titleColor = 0xff000000;
			bgColor.bgColor = 0xffffffff;
		}
		if(btnText == null){
			btnText = new BtnText();
			btnText.okText = "确定";
			btnText.cancelText = "取消";
		}
		
		dialogview = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dialogview.setLayoutParams(lp);
		dialogview.setOrientation(LinearLayout.VERTICAL);
		
		// 标题
		LinearLayout.LayoutParams titlelp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		titlelp.bottomMargin = DensityUtil.dip2px(context,10);
		titlelp.topMargin = DensityUtil.dip2px(context,10);
		titleview = new TextView(context);
		titleview.setLayoutParams(titlelp);
		titleview.setGravity(Gravity.CENTER);
		titleview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		// Colors are copied into the views here, so changing bgColor afterwards does not recolor
		// the title or message.
		titleview.setTextColor(bgColor.titleColor);
		dialogview.addView(titleview);
		
		//内容
		LinearLayout.LayoutParams msglp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		msglp.bottomMargin = DensityUtil.dip2px(context,15);
		msglp.leftMargin = DensityUtil.dip2px(context,10);
		msglp.rightMargin = DensityUtil.dip2px(context,10);
		msglp.topMargin = DensityUtil.dip2px(context,5);
		msgview = new TextView(context);
		msgview.setLayoutParams(msglp);
		msgview.setGravity(Gravity.CENTER);
		msgview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		msgview.setTextColor(bgColor.msgColor);
		dialogview.addView(msgview);
		
		//内容
		LinearLayout.LayoutParams contentlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		contentlp.bottomMargin = DensityUtil.dip2px(context,5);
		contentlp.topMargin = DensityUtil.dip2px(context,5);
		contentlp.leftMargin = DensityUtil.dip2px(context,5);
		contentlp.rightMargin = DensityUtil.dip2px(context,5);
		contentview = new LinearLayout(context);
		contentview.setLayoutParams(contentlp);
		dialogview.addView(contentview);
		
		//横间隔
		hline = new View(context);
		LinearLayout.LayoutParams hlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context,1));
		hline.setLayoutParams(hlp);
		hline.setBackgroundColor(bgColor.lineColor);
		dialogview.addView(hline);
		
		//按钮布局
		hlayout = new LinearLayout(context);
		LinearLayout.LayoutParams hlayoutlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context,50));
		hlayoutlp.leftMargin = DensityUtil.dip2px(context,8);
		hlayoutlp.rightMargin = DensityUtil.dip2px(context,16);
		hlayoutlp.bottomMargin = DensityUtil.dip2px(context,8);
		hlayoutlp.topMargin = DensityUtil.dip2px(context,8);
		hlayout.setLayoutParams(hlayoutlp);
		hlayout.setOrientation(LinearLayout.HORIZONTAL);
		
		//确定按钮
		LinearLayout.LayoutParams btnlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
		btnlp.leftMargin = DensityUtil.dip2px(context,8);
		btnlp.rightMargin = DensityUtil.dip2px(context,2);
		btnlp.bottomMargin = DensityUtil.dip2px(context,2);
		btnlp.topMargin = DensityUtil.dip2px(context,2);
		okBtn = new Button(context);
		okBtn.setLayoutParams(btnlp);
		okBtn.setText(btnText.okText);
		okBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		okBtn.setTextColor(bgColor.btnOkCokor);
		// okBtn is added first, so it sits on the left and cancelBtn on the right; the background
		// code matches this with left_bg and right_bg.
		hlayout.addView(okBtn);
		dialogview.addView(hlayout);
		
		//取消按钮
		cancelBtn = new Button(context);
		cancelBtn.setLayoutParams(btnlp);
		cancelBtn.setText(btnText.cancelText);
		cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		cancelBtn.setTextColor(bgColor.btnCancleColor);
		hlayout.addView(cancelBtn);
	}
	
	/**
	 * 设置确定按钮背景
	 * @param context
	 * @param hasCancel
	 */
	@SuppressWarnings("deprecation")
	private void initOkBtnBg(Context context,boolean hasCancel){
		StateListDrawable bg = new StateListDrawable();
		Drawable pressed = null;
		Drawable selected = null;
		Drawable normal = null;
		okBtn.setText(btnText.okText);
		// The label is reset after being applied, so the next dialogshow uses the default unless
		// btnText.okText is set again.
		btnText.okText = "确定";
		if(bgDrawable == null){
			pressed = new ColorDrawable(0xffebebeb);
			selected = new ColorDrawable(0xffebebeb);
			normal = new ColorDrawable(0xffffffff);
		}else{
			// Beside a cancel button the OK button takes the left-half drawables. Alone, it takes
			// the bottom drawables and the cancel text color.
			if(hasCancel){
				pressed = context.getResources().getDrawable(bgDrawable.left_bg_f);
				selected = context.getResources().getDrawable(bgDrawable.left_bg_f);
				normal = context.getResources().getDrawable(bgDrawable.left_bg);
			}else{
				okBtn.setTextColor(bgColor.btnCancleColor);
				pressed = context.getResources().getDrawable(bgDrawable.botton_bg_f);
				selected = context.getResources().getDrawable(bgDrawable.botton_bg_f);
				normal = context.getResources().getDrawable(bgDrawable.botton_bg);
			}
			
		}
		// StateListDrawable uses the first matching entry. The pressed entry must therefore
		// precede the plain enabled one, and EMPTY_STATE_SET, which matches every state, must come
		// last. For example, a pressed enabled button matches the first row and shows the pressed
		// image.
		bg.addState(View.PRESSED_ENABLED_STATE_SET, pressed);
		bg.addState(View.ENABLED_FOCUSED_STATE_SET, selected);
		bg.addState(View.ENABLED_STATE_SET, normal);
		bg.addState(View.FOCUSED_STATE_SET, selected);
		bg.addState(View.EMPTY_STATE_SET, normal);
		okBtn.setBackgroundDrawable(bg);
	}
	/**
	 * 设置取消按钮背景
	 * @param context
	 * @param hasCancel
	 */
	@SuppressWarnings("deprecation")
	private void initCancelBtnBg(Context context,boolean hasCancel){
		StateListDrawable bg = new StateListDrawable();
		Drawable pressed = null;
		Drawable selected = null;
		Drawable normal = null;
		cancelBtn.setText(btnText.cancelText);
		// As with the OK label, a custom cancel label lasts for one showing.
		btnText.cancelText = "取消";
		if(bgDrawable == null){
			pressed = new ColorDrawable(0xffebebeb);
			selected = new ColorDrawable(0xffebebeb);
			normal = new ColorDrawable(0xffffffff);
		}else{
			// Cancel always takes the right-half drawables because it only appears beside OK.
			pressed = context.getResources().getDrawable(bgDrawable.right_bg_f);
			selected = context.getResources().getDrawable(bgDrawable.right_bg_f);
			normal = context.getResources().getDrawable(bgDrawable.right_bg);
		}
		bg.addState(View.PRESSED_ENABLED_STATE_SET, pressed);
		bg.addState(View.ENABLED_FOCUSED_STATE_SET, selected);
		bg.addState(View.ENABLED_STATE_SET, normal);
		bg.addState(View.FOCUSED_STATE_SET, selected);
		bg.addState(View.EMPTY_STATE_SET, normal);
		cancelBtn.setBackgroundDrawable(bg);
	}
	
	
	@SuppressWarnings("deprecation")
	public void dialogshow(Context context,String title,String message,boolean hasCancel,
			final DialogOnClick listener){
		// Defaults both canCancel and hasTitle to true.
		dialogshow(context, title, message, hasCancel, true, true, listener);
	}
	
	@SuppressWarnings("deprecation")
	public void dialogshow(Context context,String title,String message,boolean hasCancel,
			boolean hasTitle,final DialogOnClick listener){
		// Defaults canCancel to true.
		dialogshow(context, title, message, hasCancel, true, hasTitle, listener);
	}
	
	@SuppressWarnings("deprecation")
	public void dialogshow(Context context,String title,String message,boolean hasCancel,boolean canCancel,
			boolean hasTitle,final DialogOnClick listener){
		// The Dialog is created once and reused. dialogStyle is read only here, and its default of
		// 0 gives Android's default dialog theme.
		if(dialog == null){
			dialogview.findFocus();
			dialog = new Dialog(context,dialogStyle);
			dialog.show();
			Window window = dialog.getWindow();
			// The built layout becomes the window content only on first creation; later calls
			// reuse it.
			window.setContentView(dialogview);
		}else{
			dialog.show();
		}
		// Controls whether the back key can dismiss the dialog.
		dialog.setCancelable(canCancel);
		
		// With a title the message takes back the margins that dialogInstance gave it.
		if(!hasTitle){
			titleview.setVisibility(View.GONE);
			// 隐藏标题时加大信息的上下边距
			LinearLayout.LayoutParams msglp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			msglp.bottomMargin = DensityUtil.dip2px(context,40);
			msglp.leftMargin = DensityUtil.dip2px(context,10);
			msglp.rightMargin = DensityUtil.dip2px(context,10);
			msglp.topMargin = DensityUtil.dip2px(context,40);
			msgview.setLayoutParams(msglp);
		}else{
			titleview.setVisibility(View.VISIBLE);
			((LinearLayout.LayoutParams) msgview.getLayoutParams()).setMargins(DensityUtil.dip2px(context,10),
					DensityUtil.dip2px(context,5), DensityUtil.dip2px(context,10), DensityUtil.dip2px(context,15));
			msgview.requestLayout();
		}
		
		
		// A non-empty message hides the custom-content slot, and an empty one shows it. Content
		// for the slot must come from setContentView.
		if(StringUtil.isEmpty(message)){
			msgview.setVisibility(View.GONE);
			contentview.setVisibility(View.VISIBLE);
		}else{
			// 判断提示信息是否包含html标签
			boolean isHtml = message.contains("<");
			if (isHtml) {// 带html文本
				msgview.setText(Html.fromHtml(message));
			} else {// 不带html文本
				msgview.setText(message);
			}
			msgview.setVisibility(View.VISIBLE);
			contentview.setVisibility(View.GONE);
		}
		
		if(bgDrawable !=null){
			dialogview.setBackgroundResource(bgDrawable.bg);
		}else{
			dialogview.setBackgroundColor(bgColor.bgColor);
		}
		
		titleview.setText(title);
		
		// The OK color is reset each time because initOkBtnBg may have switched it to
		// btnCancleColor on an earlier showing without a cancel button.
		okBtn.setTextColor(bgColor.btnOkCokor);
		initOkBtnBg(context, hasCancel);
		// When cancel is hidden, its label and background are left as they were and
		// btnText.cancelText is not reset.
		if(!hasCancel){
			cancelBtn.setVisibility(View.GONE);
		}else{
			cancelBtn.setVisibility(View.VISIBLE);
			initCancelBtnBg(context, hasCancel);
		}
		
		
		// OnClickListener resolves to View.OnClickListener through the View superclass. Neither
		// button dismisses the dialog: the listener gets type 1 for OK or 2 for cancel and must
		// call hideDialog itself.
		okBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				listener.onClick(v,1);
			}
			
		});
		
		if(cancelBtn !=null){
			cancelBtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					listener.onClick(v,2);
				}
			});	
		}
		
		// The animation is applied on every call, after show() has already run.
		dialog.getWindow().setWindowAnimations(R.style.dialogAnim);
	}

	public void setContentView(View view){
		
		// Any earlier custom view is replaced, and the new one is visible only when dialogshow
		// gets an empty message.
		contentview.removeAllViews();
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The view's own layout params are overwritten with full width and wrapped height.
		view.setLayoutParams(lp);
		contentview.addView(view);
	}
	

	
	public void setTitle(String title){
		// Guards against the null left by destroyDialog.
		if(titleview != null){
			titleview.setText(title);
		}
	}
	
	/**
	 * Takes a View visibility constant and applies it to both the divider and the button row;
	 * View.GONE, for example, leaves only title and message.
	 */
	public void setBtnVisible(int visible){
		hline.setVisibility(visible);
		hlayout.setVisibility(visible);
	}
	
	/**
	 * The dialog is dismissed but kept, so the next dialogshow reuses it along with its views.
	 */
	public void hideDialog(){
		if(dialog !=null){
			dialog.dismiss();
		}
	}
	
	public void destroyDialog(){
		// This does not dismiss the main dialog; call hideDialog first. The wait dialog is cancelled
		// here. Afterwards dialogshow and setContentView use the nulled views, so this instance
		// cannot be shown again.
		dialog = null;
		dialogview = null;
		contentview = null;
		hlayout = null;
		hline = null;
		msgview = null;
		okBtn = null;
		titleview = null;
		hideWaitDialog();
	}
	
	
	public interface DialogOnClick{
		/**
		 * 
		 * @param view
		 * @param type 1 点击确定的事件，2：点击取消的事件
		 */
		public void onClick(android.view.View view,int type);
	}
	
	
	
	
	/**
	 * Managed separately from dialog: showWaitDialog creates it and hideWaitDialog drops it.
	 */
	public Dialog waitDialog;
	
	/**
	 * The layout resource ID is read only when showWaitDialog creates the wait dialog, so a change
	 * takes effect after hideWaitDialog.
	 */
	public int waitDialog_layout;
	
	public void showWaitDialog(Context context){
		// The wait dialog is built lazily; it cannot be closed by back or an outside touch, only
		// by hideWaitDialog.
		if(waitDialog == null){
			waitDialog = new Dialog(context,dialogStyle);
			View view = View.inflate(context, waitDialog_layout, null);
			waitDialog.setContentView(view);
			waitDialog.setCancelable(false);
			waitDialog.setCanceledOnTouchOutside(false);
		}
		waitDialog.show();
	}
	
	public void hideWaitDialog(){
		if(waitDialog != null){
			// Nulling after cancel makes the next showWaitDialog build a fresh dialog from the
			// current dialogStyle and waitDialog_layout.
			waitDialog.cancel();
			waitDialog = null;
		}
	}
	
	/**
	 * 获取StateListDrawable对象，点击的状态 弹起的状态
	 * @param context
	 * @param nor
	 * @param press
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static StateListDrawable getDrawable( Context context, int nor, int press){
		// Uses the same state ordering as the button backgrounds: nor is the normal image and
		// press serves for pressed and focused. The caller applies the result.
		StateListDrawable bg = new StateListDrawable();
		Drawable pressed = context.getResources().getDrawable(press);
		Drawable selected = context.getResources().getDrawable(press);
		Drawable normal = context.getResources().getDrawable(nor);
		bg.addState(View.PRESSED_ENABLED_STATE_SET, pressed);
		bg.addState(View.ENABLED_FOCUSED_STATE_SET, selected);
		bg.addState(View.ENABLED_STATE_SET, normal);
		bg.addState(View.FOCUSED_STATE_SET, selected);
		bg.addState(View.EMPTY_STATE_SET, normal);
		return bg;
	}
}
