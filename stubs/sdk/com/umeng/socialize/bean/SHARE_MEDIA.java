/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.*), with what ShareHelper calls.
 * No platform account is signed in: a share hands its text and link to the system share sheet and
 * reports the platform and the outcome to its listener.
 */
package com.umeng.socialize.bean;

/** The platforms a share can go to. */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, TENCENT, SINA, RENREN
}
