/*
 * Bottom-anchored, screen-sized dialog with four share targets and a cancel button. Each
 * constructor calls init, which inflates share_dialog_main and wires every button to onClick. The
 * text, image URL and website arrive later through setShareInfo, which builds the ShareHelper that
 * onClick delegates to. Builder creates the dialog with the NoTitleDialog theme, and its create
 * method calls setShareInfo before returning the dialog. Each share tap calls one ShareHelper
 * method and then dismisses.
 */
package com.obvetor.axon.framework;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.obvetor.axon.R;
import com.obvetor.axon.common.util.helper.android.phone.PhoneInformationHelper;
import com.obvetor.axon.common.util.helper.android.share.ShareHelper;

/**
 * 分享相关对话框
 */
public class ShareDialog extends Dialog implements View.OnClickListener{

	
	ImageView weixin;
	ImageView xeixinpy;
	ImageView sina;
	ImageView qq;
	private Button cancel;
	ShareHelper shareHelper;
	
	/**
	 * 当前对话框所属的上下文对象
	 */
	Activity mContext ;

	protected ShareDialog(Activity context, int theme) {
		super(context, theme);
		
		this.mContext = context;
		init();
	}
	
	protected ShareDialog(Activity context,boolean cancelable,DialogInterface.OnCancelListener cancelListener) {
		super(context,cancelable,cancelListener);
		this.mContext = context;
		init();
	}
	
	protected ShareDialog(Activity context) {
		super(context);
		this.mContext = context;
		init();
	}
	
	/**
	 * Replaces any earlier ShareHelper. It must run before a share icon is tapped, because onClick
	 * uses shareHelper without a null check.
	 */
	public void setShareInfo(String text,String imgUrl, String website) {
		shareHelper = new ShareHelper(this.mContext, text, imgUrl, website);
	}
	
	/**
	 * 初始化界面控件的显示数据
	 */
	private void init(){
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View v = inflater.inflate(R.layout.share_dialog_main, null);

		this.setContentView(v);
		
		Window window = this.getWindow();
		
		//设置窗体全屏
		WindowManager.LayoutParams param = window.getAttributes();
		// Element 0 of getScreenSize is used as the width and element 1 as the height. The
		// attributes only take effect once they are passed back through setAttributes.
		param.width = PhoneInformationHelper.getScreenSize(this.getContext())[0] ;
		param.height = PhoneInformationHelper.getScreenSize(this.getContext())[1] ;
		window.setAttributes(param);
		
		//设置 弹框在 底部显示
		window.setGravity(Gravity.BOTTOM);		

		//获取控件
		cancel = (Button) v.findViewById(R.id.cancel_btn);
		weixin = (ImageView)v.findViewById(R.id.share_to_weixin);
		xeixinpy = (ImageView)v.findViewById(R.id.share_to_weixin_py);
		sina = (ImageView)v.findViewById(R.id.share_to_sina);
		qq = (ImageView)v.findViewById(R.id.share_to_qq);
		
		//设置监听
		cancel.setOnClickListener(this);
		weixin.setOnClickListener(this);
		xeixinpy.setOnClickListener(this);
		sina.setOnClickListener(this);
		qq.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	    // Views are told apart by id, and a click from any other view does nothing.
	    if (v.getId() == R.id.share_to_weixin) {
			//分享到微信好友
	    	shareHelper.ShareToWXCircle();
			dismiss();
		} else if (v.getId() == R.id.share_to_weixin_py) {
			//分享到微信朋友圈
			shareHelper.ShareToWXPYCircle();
			dismiss();
		} else if (v.getId() == R.id.share_to_sina) {
			//分享到新浪微博
			shareHelper.ShareToSinaWeibo();
			dismiss();
		} else if (v.getId() == R.id.share_to_qq) {
			//分享到QQ空间
			shareHelper.ShareToQZone();
			dismiss();
		} else if(v.getId() == R.id.cancel_btn){
			dismiss();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	/** 
	 * 使用建造者模式创建ShareDialog对象，将构造的过程和显示进行分离 
	 */  
	public static class Builder {  

		private ShareDialog mDialog = null;  

		/**
		 * Each Builder makes one dialog up front, so calling create twice returns the same
		 * instance with its share data replaced.
		 */
		public Builder(Activity context) {
			//设置Dialog的主题，自定义
			mDialog = new ShareDialog(context, R.style.NoTitleDialog);
		}

		public ShareDialog create(String shareText, String shareImgUrl, String shareWebsite){	

			mDialog.setShareInfo(shareText, shareImgUrl, shareWebsite); 
			
			return mDialog; 
		}
	}
}
