// Stand-in for UMeng share's SHARE_MEDIA (not served): the platforms the code offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA { WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, QQ, QZONE }
