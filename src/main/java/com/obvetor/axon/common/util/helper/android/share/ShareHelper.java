/*
 * Builds share content from one text, image and link, and posts it through the social share SDK's
 * UMSocialService to one platform per ShareTo call. The constructor fixes the text, image and link
 * and registers the QQ platform. Each other ShareTo method registers its own platform or SSO
 * handler just before posting. Most methods post through postListener, which reports the result as
 * a toast; the Complete flag, set by most methods before posting, can suppress the success toast.
 */
package com.obvetor.axon.common.util.helper.android.share;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.obvetor.axon.R;
import com.obvetor.axon.framework.ResHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.WeiXinShareContent;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMWXHandler;

public class ShareHelper {

	private final Activity mContext;
	private final String mImageUrl, mWebSite;
	private final UMSocialService mController;

	private String mShareText;
	private WeiXinShareContent media;

	public ShareHelper(final Activity context, final String shareText, final String image_url, final String web_site) {
		this.mContext = context;
		// Every ShareTo call sets its share media on this one service instance, replacing what the
		// previous call set.
		this.mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		this.mShareText = shareText;
		this.mImageUrl = image_url;
		this.mWebSite = web_site;
		// Only the QQ platform is registered up front; the other platforms are configured inside
		// their own ShareTo methods.
		this.supportQQSso();
	}

	private void supportWXPyCircleSso() {
		UMWXHandler wxCircleHandler = mController.getConfig().supportWXCirclePlatform(mContext,
				"YOUR_WX_APP_ID", mWebSite);
		wxCircleHandler.setCircleTitle(mShareText);
	}

	private void supportQQSso() {
		mController.getConfig().supportQQPlatform(mContext, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_SECRET", mWebSite);
	}

	private void supportQZoneSso() {
		mController.getConfig().setSsoHandler(new QZoneSsoHandler(mContext, "YOUR_QQ_APP_ID"));
	}

	private void supportTencentWeiboSso() {
		// 配置腾讯微博的sso
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
	}

	private void supportSinaWeiboSso() {
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
	}

	/**
	 * The string "false" for image_url means use the launcher icon of com.obvetor.reedhuabai.
	 * image_url must be non-null for the equals checks here and in the circle, QQ and QZone
	 * methods.
	 */
	public void ShareToWXCircle() {

		// The platform is registered again on each call. The post below uses its own empty
		// listener, so no toast appears and Complete is neither read nor changed.
		mController.getConfig().supportWXPlatform(mContext, "YOUR_WX_APP_ID", mWebSite);

		// 图片地址为 "false" 时使用应用图标
		if (mImageUrl.equals("false")) {
			media = new WeiXinShareContent(new UMImage(mContext, ResHelper.getResourceId(mContext,
					"ic_launcher", "drawable", "com.obvetor.reedhuabai")));
		} else {
			media = new WeiXinShareContent(new UMImage(mContext, mImageUrl));
		}
		media.setShareContent(mShareText);
		media.setTargetUrl(mWebSite);
		mController.setShareMedia(media);
		mController.postShare(mContext, SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {
			// 开始分享
			@Override
			public void onStart() {
			}

			// 分享完成
			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
			}
		});

	}

	// 为 true 时分享成功后不再弹出提示
	private boolean Complete = false;
	
	/**
	 * 分享到微信朋友圈
	 */
	public void ShareToWXPYCircle() {
		// Set so that postListener skips the success toast for this channel; failures still show a
		// toast.
		this.Complete = true;
		supportWXPyCircleSso();

		CircleShareContent circleMedia;
		if (mImageUrl.equals("false")) {
		circleMedia = new CircleShareContent(new UMImage(mContext,
				ResHelper.getResourceId(mContext, "ic_launcher", "drawable", "com.obvetor.reedhuabai")));
		} else {
			circleMedia = new CircleShareContent(new UMImage(mContext, mImageUrl));
		}
		// 设置朋友圈分享的内容
		circleMedia.setShareContent(mShareText);
		circleMedia.setTargetUrl(mWebSite);

		mController.setShareMedia(circleMedia);
		// directShare is used here and for SHARE_MEDIA.TENCENT, where the other methods use
		// postShare.
		mController.directShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, postListener);
	}

	/**
	 * 分享到QQ
	 */
	public void ShareToQQ() {
		// Reset so that the success toast shows again after ShareToWXPYCircle has set the flag.
		this.Complete = false;
		UMImage image;
		// 设置qq分享内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(mShareText);
		if (mImageUrl.equals("false")) {
			image = new UMImage(mContext, ResHelper.getResourceId(mContext,
					"ic_launcher", "drawable", "com.obvetor.reedhuabai"));
		} else {
			image = new UMImage(mContext, mImageUrl);
		}

		qqShareContent.setShareImage(image);
		qqShareContent.setTargetUrl(mWebSite);
		mController.setShareMedia(qqShareContent);
		mController.postShare(mContext, SHARE_MEDIA.QQ, postListener);
	}

	/**
	 * 分享到QQ空间
	 */
	public void ShareToQZone() {
		this.Complete = false;
		supportQZoneSso();
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(mShareText);
		// The target URL is set statically on QZoneSsoHandler, not on the qzone content object.
		QZoneSsoHandler.setTargetUrl(mWebSite);

		if (mImageUrl.equals("false")) {
			qzone.setShareImage(new UMImage(mContext, ResHelper.getResourceId(
					mContext, "ic_launcher", "drawable", "com.obvetor.reedhuabai")));
		} else {
			qzone.setShareImage(new UMImage(mContext, mImageUrl));
		}
		mController.setShareMedia(qzone);
		mController.postShare(mContext, SHARE_MEDIA.QZONE, postListener);
	}

	/**
	 * 分享到腾讯微博
	 */
	public void ShareToTencentWeibo() {
		this.Complete = false;
		supportTencentWeiboSso();

		// Text and link are joined with one space into the post body, e.g. text "Hi" and link
		// "site" give "Hi site".
		TencentWbShareContent tencentContent = new TencentWbShareContent(mShareText + " " + mWebSite);

		// An empty or null image URL attaches no image. "false" picks the cp_logo resource, where
		// the other methods use the launcher icon.
		if (!TextUtils.isEmpty(mImageUrl)) {
			if (mImageUrl.equals("false")) {
				UMImage bitmap = new UMImage(mContext, ResHelper.resid(mContext, "cp_logo"));
				tencentContent.setShareMedia(bitmap);
			} else {
				tencentContent.setShareMedia(new UMImage(mContext, mImageUrl));
			}
		}
		if (!TextUtils.isEmpty(mWebSite)) {
			tencentContent.setAppWebSite(mWebSite);
		}
		mController.setShareMedia(tencentContent);
		mController.directShare(mContext, SHARE_MEDIA.TENCENT, postListener);

	}

	/**
	 * 分享到新浪微博
	 */
	public void ShareToSinaWeibo() {
		this.Complete = false;
		supportSinaWeiboSso();

		// Here the text goes on the service itself rather than on a per-platform content object.
		mController.setShareContent(mShareText + " " + mWebSite);

		if (!TextUtils.isEmpty(mImageUrl)) {
			if (mImageUrl.equals("false")) {
				mController.setShareMedia(new UMImage(mContext, ResHelper.getResourceId(
						mContext, "ic_launcher", "drawable", "com.obvetor.reedhuabai")));
			} else {
				mController.setShareMedia(new UMImage(mContext, mImageUrl));
			}
		}

		if (!TextUtils.isEmpty(mWebSite)) {
			mController.setAppWebSite(mWebSite);
		}
		mController.postShare(mContext, SHARE_MEDIA.SINA, postListener);

	}

	/**
	 * Complete is left unchanged, so whether a success toast shows depends on the last other
	 * ShareTo call. "false" gets no special handling here and is passed to UMImage as is.
	 */
	public void ShareToRenren() {

		mController.setShareContent(mShareText);
		if (!TextUtils.isEmpty(mImageUrl)) {
			mController.setShareMedia(new UMImage(mContext, mImageUrl));
		}

		if (!TextUtils.isEmpty(mWebSite)) {
			mController.setAppWebSite(mWebSite);
		}
		mController.postShare(mContext, SHARE_MEDIA.RENREN, postListener);

	}

	/**
	 * Used by most ShareTo methods. As a field initializer, it is assigned before the constructor
	 * body runs.
	 */
	private final SocializeListeners.SnsPostListener postListener = new SocializeListeners.SnsPostListener() {

		// 开始分享
		@Override
		public void onStart() {
			Toast.makeText(mContext, "开始分享", Toast.LENGTH_SHORT).show();
		}

		// 分享完成
		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
			// 200 counts as success. Any other code shows the sharing_failed text with the code in
			// brackets, plus the no_authorization text when the code is -101. For example, -101
			// gives "<sharing_failed>[-101] <no_authorization>" and 500 gives
			// "<sharing_failed>[500] ".
			if (eCode == 200) {
				if (!Complete) {
					Toast.makeText(mContext, R.string.shared_successfully, Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				String eMsg = "";
				if (eCode == -101) {
					eMsg = mContext.getResources().getString(R.string.no_authorization);
				}
				Toast.makeText(
						mContext,
						mContext.getResources().getString(R.string.sharing_failed) + "[" + eCode
								+ "] " + eMsg, Toast.LENGTH_SHORT).show();
			}
		}
	};
}
