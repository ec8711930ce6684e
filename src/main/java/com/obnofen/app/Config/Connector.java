/*
 * Holds the client's server contract: the request endpoint addresses, the string codes that name
 * each interface call, and the page addresses the app opens or shares. Codes are numeric strings
 * grouped by feature, and four values are each shared by two names. Page addresses are U2 plus a
 * path, and many end in an open query parameter such as "id=" or "userGuid=" that callers fill by
 * appending. getCardFree and huiyuanUrl are the only methods, and Public_key and ActiveUrl are the
 * only non-final fields.
 */
package com.obnofen.app.Config;

import com.obnofen.app.utils.SharePreUtil;

/**
 * Because U2 is a final String literal, every U2 + "..." field is a compile-time constant that
 * Java copies into calling classes, so changing U2 means recompiling those callers too.
 */
public class Connector {

//	url 发布
    public static final String Url = "http://www.newsapp.example/ajax/appInterface.ashx";
    /**
     * Only this test endpoint differs from Url; testURL holds the same address as Url, so pointing
     * a call at it reaches the release interface.
     */
    public static final String UrlTest = "http://www.newsapp.example/ajax/Handler1.ashx";//测试接口
    public static final String testURL = "http://www.newsapp.example/ajax/appInterface.ashx";//测试接口
    /**
     * Ends with a slash, so the page paths concatenated after it carry no leading slash.
     */
    public static final String U2 = "http://www.newsapp.example/";  // 图片前缀

    //加密
    public static String Public_key = "YOUR_PUBLIC_KEY";


    // 验证码类型 乱的
    public static final String RegisterAndForgotPwdCode = "1";//1	用户注册     2	找回密码  4  账号验证
    public static final String RegisterAndForgotPwd = "2"; //验证码接口api
    public static final String ForgotPwd = "4"; //验证码接口api
    public static final String changePsd = "5"; //验证码接口api

    //-----------------注册、登录，个人信息----------------
    public static final String GetClassList = "7"; // 版块列表接口
    public static final String GetNewsList = "8";	// 新闻列表api--置顶不再是最新的新闻
    public static final String DELETE = "12";	// 收藏历史不分页的接口
    public static final String HUATISendCode = "14";	// 发布话题接口

    //----------------------个人中心-----------------------
    public static final String UpdateUserInfo = "15";
    public static final String GetUserInfo = "16";
    public static final String GetUserYuE = "19";   					// 余额
    public static final String GetUserDianZan = "18";   				// 点赞
    public static final String GetTiXian = "20";    //立即提现
    public static final String GuanZhu = "22";    //关注
    /**
     * Holds the same "22" as GuanZhu, so a request built with either name is identical; follow
     * versus unfollow is not told apart by this code.
     */
    public static final String GuanZhuOrQuXiao = "22";    //关注或取消关注
    public static final String MyFansAndGuanZhu = "23";    //我的粉丝及关注
    public static final String PersonInfo = "36";    //个人信息

    public static final String ZanAndShouCang = "10";    //收藏以及点赞
    public static final String GetCollectionList = "24";   					// 收藏列表
    public static final String GetHistoryList = "25";   					// 历史列表
    //轮播图
    public static final String quanziLBode = "26";   					// 圈子列表头部轮播图
    /**
     * Same "26" as quanziLBode, so circle-list header banners and home banners are requested with
     * one code.
     */
    public static final String GetBanner = "26";   					// 首页轮播图
    //活动
    public static final String GetActList = "28";   					// 活动列表 title text 的 id: posttime  picurl  signup can
    public static final String GetMyJoinActList = "37";   	// 参加的活动列表 title text 的 id posttime
    public static final String GetMyReleaseActList = "39";   // 发布 -- 元--参与--二维码
    public static final String ReleaseAct = "27";   				      // 发布活动
    public static final String BaoMing = "30";                    // 活动报名提交
    /**
     * Despite the name this is an interface code like its neighbours, not an address.
     */
    public static final String BaoMingUrl = "81";                    // 活动报名地址
    public static final String GetActListCLass = "70";   					// 获取 活动新闻类别接口

    public static final String GetActDetails = "29";   					    //  活动圈子新闻列表 vlaue为text对应的value便是title(清除html) 参加活动人的信息  封面  存疑
    public static final String GetTouPiaoActDetails = "33";   			// 投票活动详情信息	返回列表需要活动类型字段(0:报名1:投票) vlaue为text对应的value便是title(清除html)    封面  存疑
    public static final String GetActBaoMingInfo = "34";   			// 获取报名活动信息  不知道干嘛的（跟上面那个不同）
    public static final String GetMyJoinActDetails = "38";   			// 我参与的活动-获取活动详情	统计 title text

    public static final String GetQRYanZheng = "40";        // 二维码验证
    public static final String GetBaoMingUserList = "41";   	// 参加活动人的信息 headpic  的 nicheng   ( 活动编号)
    /**
     * Described like GetActListCLass but holds "52" instead of "70", so the two names reach
     * different interfaces.
     */
    public static final String GetActChannel = "52";   					// 获取 活动新闻类别接口

    /**
     * Shares "41" with GetBaoMingUserList, so code verification and the attendee list go out under
     * one code.
     */
    public static final String NumCode = "41";//验证码验证接口
    public static final String Mycollection = "42";   //v  我的收藏接口
    public static final String GetCode = "43";//获取验证码接口
    public static final String Login = "44";//登录接口
    public static final String ThridLogin = "45";//第三方账号登录
    public static final String ThridBangDing = "46";//第三方账号绑定
    public static final String GetUserFeedBack = "47";//	意见反馈
    public static final String PostLocation = "48";//	上传经纬度信息
    public static final String ADTongji = "49";//	广告统计

    //--------------------------------------
    public static final String HUATITYPECode = "55";    //话题分类
    public static final String MAINAD = "53"; //banner
    public static final String TJCode = "54";    //推荐接口


    //----------圈子----------
    public static final String LoginRYCode = "56";    //登录融云
    public static final String CateCircleCode = "57";    //获取圈子分类
    public static final String CreateCircleCode = "58";    //创建圈子
    public static final String CircleHomeCode = "59";    //圈子首页
    public static final String CircleListCode = "60";    //圈子列表
    public static final String CircleHomePageCode = "61";    //圈子首页
    public static final String SendTZCode = "62";    //发布帖子

    //新版圈子
    public static final String getNewCircleListCode = "101";    //新版圈子列表
    public static final String getNewCircletypeCode = "104";    //根据分类id获取圈子
    public static final String getMerchantListCode = "103";    //获取商家详细信息
    /**
     * Same description as getMerchantListCode, but "102" and "103" are separate codes.
     */
    public static final String getMearchatHoneCode = "102";    //获取商家详细信息
    public static final String getNewstypeCode = "105";    //获取新闻分类
    public static final String AllCircleListCode = "112";    //圈子广场全部圈子
    public static final String CircleSortCode = "77";    //圈子广场分类
    public static final String getcircleScCode = "107";    //圈子收藏
    public static final String getcircleSendCode = "108";    //圈子发布(发布帖子及评论)
    public static final String getCircleNew = "109";    //新版圈子

    public static final String ShareBackCode = "79";    //分享积分


    public static final String WeaterCode = "98";    //天气
    public static final String getPicLoad = "97";    //获取图片
    //-------------------------------------

    public static final String HUATIDtailsCode = "35";    //话题详情
    /**
     * Same "35" as HUATIDtailsCode; topic details and the forum list share one code.
     */
    public static final String GetLunTanList = "35";    //论坛列表

    public static final String AddorQuitCircleCode = "69";//圈子点赞
    public static final String DZCode = "66";

    //任务
    public static final String JPQCode = "73";    //积分券
    public static final String TopicJJCode = "78";    //话题简介
    public static final String CircleMoreCode = "106";    //更多圈子

    public static final String MessageCode = "76";    //消息 圈子所有消息 PM
    public static final String DyuserCode = "68";    //单条数据对应用户信息 userid
    public static final String UserNumCode = "67";    //用户 num 个数api


    public static final String LLCircleCode = "75";    //圈子浏览近期数据 pm
    public static final String DelNumCode = "71";    //删除通知数量
    public static final String DataCode = "72";    //时间转换 10214564545
    public static final String reciode = "74";    //推荐app    userGuid


    public static final String getNumCode = "83";    //获取验证码---------------接口新
    public static final String hexiaoCode = "82";    //核销---------------接口新
    public static final String zhifbCode = "113";    //支付宝接口---------------接口新

    //轮播点击地址:
    public static final String NewsActivity = "http://www.newsapp.example/Second/shareActivity.html?id=";
    public static final String NewsShare = "http://www.newsapp.example/Second/shareNews.html?id=";
    //活动会员卡地址
    public static final String cardCode = "84";
    /**
     * Appends userid without URL-encoding; userid "abc" gives U2 + "Card/index.html?userGuid=abc",
     * and a null userid becomes the text "null" by Java string concatenation.
     */
    public static String getCardFree(String userid){
        return U2+"Card/index.html?userGuid="+userid;
    }

    /**
     * NewsXiangQing, NewsXiangQingDaTu and NewsXiangQingVideo hold the same address, so text,
     * big-picture and video news open one page.
     */
    public static final String NewsXiangQing = U2 + "Second/news.html";    // 新闻详情
    public static final String NewsXiangQingDaTu = U2 + "Second/news.html"; //大图新闻详情
    public static final String NewsXiangQingVideo = U2 + "Second/news.html";//视频新闻详情接口
    public static final String LuntanXiangQing = U2 + "Second/group.html";//论坛详情接口
    public static final String LuntanXiangQingShare = U2 + "Second/shareGroup.html";    // 圈子分享
    public static final String circleShare = U2 + "Second/shareGroup.html";    //新版 群圈圈信息 圈圈详情的分享
    public static final String groupInfo = U2 + "Second/groupInfo.html?id=";  // 新版 群圈圈信息
    public static final String groupAdmin = U2 + "Second/groupAdmin.html?id=";//新版 群圈圈信息----》群圈圈管理员
    /**
     * Not final and written out in full rather than built from U2, so it can be reassigned at
     * runtime and does not follow a change to U2.
     */
    public static String ActiveUrl = "http://www.newsapp.example/Second/activity.html?id=";    // 活动的报名那个地方
    //--‘个人信息’
    public static final String UserFeedBack2 = U2 + "Second/user_agreement.html";    //用户协议
    /**
     * Both this and UserFeedBack2 are described as the user agreement, yet they point at different
     * pages.
     */
    public static final String UserFeedBack = U2 + "RegisterRemark.html";    //用户协议


    public static final String AboutUs = U2 + "AboutRemark.html";


    /**
     * Reads the stored userGuid on every call rather than once, so the address follows the current
     * login; whatever SharePreUtil.get returns is appended as text.
     */
    public static String huiyuanUrl(){
        return U2 + "Second/vip.html?userGuid="+ SharePreUtil.get("userGuid");
    }

    public static final String Contact = U2 + "contactUs.html";


    public static final String GroupRule = U2 + "GroupRule.html";

    public static final String alinotifiURL = U2 + "alipay_new/notify_url.aspx";//支付宝异步回调地址
    /**
     * Payment callback addresses are built from U2 like the pages, so they move with any change to
     * the site root.
     */
    public static final String wechatPay = U2 + "WeChat/payNotifyUrl.aspx";//微信异步回调地址


    //---------------------微商城
    public static final String shops = U2 + "Second/shops.html";//微商城0
    public static final String shopsChild = U2 + "Second/shopsChild.html?classID=";//微商城 子分类 1
    public static final String shopInfo = U2 + "Second/shopInfo.html?id=";//商城商品详情
    public static final String shareShop = U2 + "Second/shareShop.html?id=";//微商城商品分享 3
    public static final String shopTC = U2 + "Second/shopTC.html?userGuid=";//商城套餐 我的0
    public static final String shopEdit = U2 + "Second/shopEdit.html?userGuid=";//商城商品编辑 我的1
    public static final String shopsClass = U2 + "Second/shopsClass.html?userGuid=";//商城分类 我的2
    public static final String myShop = U2 + "Second/myShop.html?userGuid=";//商城我的 我的6
    public static final String sjyg = U2 + "Second/shopbuyList.html?userGuid=";//商家业绩 我的1
    public static final String wdyg = U2 + "Second/buyList.html?userGuid=";//我的业绩 我的2
    public static final String activityEdit = U2 + "Second/activityEdit.html?userGuid=";//活动编辑 我的4
    public static final String myactivity = U2 + "share/myactivity.html?id=";//我的活动  活动
    public static final String newindex_new = U2 + "share/newindex_new.html?id=";//活动分享

    //---------积分任务
    public static final String cirle_home_share = U2 + "Point/cirle_home_share.html?id=";//发帖审核通过后的分享  可获积分
    public static final String topic = U2 + "Second/topic.html";//话题
    public static final String my_level = U2 + "Point/my_level.html?userGuid=";//我的积分等级侧边


    //    -----------积分等级
    public static final String level = U2 + "Point/level.html";//积分等级列表
    public static final String level_introduce = U2 + "Point/level_introduce.html";//积分等级说明

    /**
     * These pages expect a GUID appended after the trailing parameter, as huiyuanUrl does for the
     * vip page.
     */
    public static final String friends = U2 + "Third/friends.html?userGuid=";//好友

    public static final String qiandao = U2 + "Third/qiandao.html?userGuid=";//签到

    /**
     * Uses toUserGuid, not userGuid, so the appended value names the friend being viewed rather
     * than the current user.
     */
    public static final String userInfo = U2 + "Third/userInfo.html?toUserGuid=";//好友信息
    public static final String userZanList = U2 + "Third/userZanList.html?userGuid=";//点赞
    public static final String userCommentList = U2 + "Third/userCommentList.html?userGuid=";//评论
    public static final String myZanList = U2 + "Third/myZanList.html?userGuid=";//我的点赞
    public static final String myActivity = U2 + "Third/myActivity.html?userGuid=";//我的活动
    public static final String advice = U2 + "Third/advice.html?userGuid=";//提建议


    //---------------------------------活动审核
    public static final String act_attend_exc = U2 + "Share/act_attend_exc.html?id=";// 活动登记

}
