/*
 * Presents a full-screen share panel, hands the chosen target to ShareUtil and reports the outcome
 * as a toast. The constructor sets the layout and window size, and onAttachedToWindow looks up and
 * wires the views. Each tap in onClick builds a ShareUtil from the stored title, content, URL and
 * image path, starts the share and dismisses the dialog. The dialog is its own
 * PlatformActionListener, so each outcome posts a code to mHandler, which shows the toast; for the
 * platform named SinaWeibo it also removes the stored account.
 */
package com.app.ui.shared;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.app.utils.DebugUntil;
import com.app.utils.StringUtil;
import com.csh.fitnessconverge.R;

import java.util.HashMap;

public class CustomSharedDialog extends Dialog implements View.OnClickListener,
		PlatformActionListener {
	private RelativeLayout mRoot;
	private Button mCencal;
	private LinearLayout mQQZone, mQQ, mWx, mXl, mTx, mMessage, mEwm;
	/**
	 * Filled by the public setters and read only when a target is tapped, so they may be set any
	 * time before the user picks one.
	 */
	private String mTitle = "", mContent = "", mUrl = "";
	private String text = "【健身汇】";
	private String defaultUrl = "";
	/**
	 * Message codes passed from the PlatformActionListener callbacks to mHandler; each selects one
	 * toast in handleMessage.
	 */
	private final int SHAREC_SUCCESS = 1;
	private final int SHAREC_CENCAL = 2;
	private final int SHAREC_FAILE = 3;
	private String mImagePath;
	/**
	 * Share callbacks may arrive off the main thread, so results are posted here to show the toast
	 * on the thread that created the dialog.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case SHAREC_SUCCESS:
				DebugUntil.createInstance().toastStr("分享成功");
				break;

			case SHAREC_CENCAL:
				DebugUntil.createInstance().toastStr("取消分享");
				break;

			case SHAREC_FAILE:
				DebugUntil.createInstance().toastStr("分享失败");
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}

	};

	public CustomSharedDialog(Context context) {
		super(context);
		createDialog(context);
	}

	public CustomSharedDialog(Context context, int theme) {
		super(context, theme);
		createDialog(context);
	}

	/**
	 * Runs from both constructors; MATCH_PARENT in both directions makes the dialog window cover
	 * the whole screen, and popupAnimation supplies its enter and exit animations.
	 */
	private void createDialog(Context context) {
		this.setContentView(R.layout.shared_dialog);
		Window window = this.getWindow();

		WindowManager.LayoutParams params = window.getAttributes();
		window.setWindowAnimations(R.style.popupAnimation);
		params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);

	}

	@Override
	public void onAttachedToWindow() {
		// Views are looked up here, after createDialog has already inflated the layout, so every
		// lookup finds its view before any tap can arrive.
		init();
		super.onAttachedToWindow();
	}

	private void init() {

		mRoot = this.findViewById(R.id.share_main_id);

		mCencal = this.findViewById(R.id.shared_cancal_id);
		mQQZone = this.findViewById(R.id.shared_qqzone_id);
		mQQ = this.findViewById(R.id.shared_qq_id);
		mWx = this.findViewById(R.id.shared_wx_id);
		mXl = this.findViewById(R.id.shared_xl_id);// 新浪
		mTx = this.findViewById(R.id.shared_whatfriend_id);// 微信朋友圈
		mMessage = this.findViewById(R.id.shared_msg_id);// 短信息

		mEwm = this.findViewById(R.id.shared_ewm_id);// 二维码

		// The root view is wired as well, so a tap on share_main_id cancels; shared_ewm_id also
		// gets a listener, but onClick has no case for it, so the tap falls to default and does
		// nothing.
		mCencal.setOnClickListener(this);
		mMessage.setOnClickListener(this);
		mRoot.setOnClickListener(this);
		mQQZone.setOnClickListener(this);
		mQQ.setOnClickListener(this);
		mWx.setOnClickListener(this);
		mXl.setOnClickListener(this);
		mTx.setOnClickListener(this);
		mEwm.setOnClickListener(this);

	}

	private void showAnimation() {

		Animation ta = AnimationUtils.loadAnimation(getContext(),
				R.anim.dialog_enter);
		mRoot.setAnimation(ta);
		ta.start();

	}

	public void setUrl(String url) {
		mUrl = url;
	}

	/**
	 * For a String argument Java picks this overload over Dialog.setTitle(CharSequence), so the
	 * value only goes into the share model and is not shown as a window title.
	 */
	public void setTitle(String title) {
		mTitle = title;
	}

	public void setContent(String content) {
		mContent = content;
	}

	/**
	 * Each private share method passes a fixed index to shareUtilAll, and that index alone picks
	 * the target, so a method's name and its number must stay matched.
	 */
	private void SianWebBo() {

		getSharedUtil().shareUtilAll(2);
	}

	private void Mesagge() {

		getSharedUtil().shareUtilAll(5);
	}

	/**
	 * A new ShareUtil is built on every tap. Empty content falls back to text and an empty URL to
	 * defaultUrl; for example, mContent "" and mUrl "" give text and defaultUrl, while the title
	 * and image path pass through even when null.
	 */
	private ShareUtil getSharedUtil() {
		ShareModel model = new ShareModel();
		model.setImageUrl(mImagePath);
		if (StringUtil.isEmptyString(mContent)) {
			model.setText(text);
		} else {
			model.setText(mContent);
		}
		model.setTitle(mTitle);
		if (!StringUtil.isEmptyString(mUrl)) {
			model.setUrl(mUrl);
		} else {
			model.setUrl(defaultUrl);
		}
		ShareUtil util = new ShareUtil(getContext());
		util.initShareParams(model);
		util.setPlatformActionListener(this);
		return util;
	}

	private void Qq() {

		getSharedUtil().shareUtilAll(1);
	}

	private void QqZone() {

		getSharedUtil().shareUtilAll(4);
	}

	private void WeiXin() {

		getSharedUtil().shareUtilAll(0);
	}

	private void WeiChatFriend() {

		getSharedUtil().shareUtilAll(3);
	}

	public void setmImagePath(String mImagePath) {
		this.mImagePath = mImagePath;
	}

	@Override
	public void onClick(View v) {

		// Every share case starts the share before cancel(), so its result callback arrives after
		// the dialog is gone and still reaches mHandler through this listener.
		switch (v.getId()) {
		case R.id.share_main_id:
			this.cancel();

			break;
		case R.id.shared_cancal_id:

			this.cancel();
			break;
		case R.id.shared_wx_id:
			WeiXin();
			this.cancel();
			break;
		case R.id.shared_whatfriend_id:
			WeiChatFriend();
			this.cancel();
			break;
		case R.id.shared_qqzone_id:
			QqZone();
			this.cancel();
			break;
		case R.id.shared_qq_id:
			Qq();
			this.cancel();
			break;
		case R.id.shared_xl_id:
			SianWebBo();
			this.cancel();
			break;
		case R.id.shared_msg_id:
			Mesagge();
			this.cancel();
			break;
		default:
			break;
		}

	}

	@Override
	public void cancel() {
		dismiss();
	}

	@Override
	public void dismiss() {

		super.dismiss();

	}

	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = SHAREC_CENCAL;
		mHandler.sendMessage(msg);

		if (platform != null) {
			if (platform.getName().equals("SinaWeibo")) {// 新浪微博
				platform.getDb().removeAccount();
			}
		}

	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {

		Message msg = new Message();
		msg.what = SHAREC_SUCCESS;
		mHandler.sendMessage(msg);
		if (platform != null) {
			if (platform.getName().equals("SinaWeibo")) {// 新浪微博
				platform.getDb().removeAccount();
			}
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Message msg = new Message();
		msg.what = SHAREC_FAILE;
		mHandler.sendMessage(msg);
		if (platform != null) {
			if (platform.getName().equals("SinaWeibo")) {// 新浪微博
				platform.getDb().removeAccount();
			}
		}

	}

}
