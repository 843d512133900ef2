/*
 * Keeps one static table that maps string keys to URL strings, and hands the URLs out through
 * static getters. buildUrls chooses debug or release hosts, taking the debug hosts from QDConfig
 * settings. It then clears the table and refills it with host-prefixed paths, many of which carry
 * String.format placeholders such as %1$s or %1$d. loadCloudConfig merges server-supplied keys
 * into the same table and replaces entries that share a key, so it has to run after buildUrls or
 * the next clear drops its entries. Getters either return the stored text as is or format it with
 * their arguments, and the H5 getters without a pkgId parameter use the static pkgId field.
 */
package com.jaltelio.QDReader.components.api;

import android.text.TextUtils;

import com.jaltelio.QDReader.components.setting.CloudConfig;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.util.DeviceUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Note：
 * 当需要在URL里用%的时候，请转成%%,因为%在String.format时特别处理了。
 */
public class Urls {

    /**
     * Set from the enableDebug argument on every buildUrls call and read only there. While true,
     * every URL built afterwards uses the debug hosts, which are oa-prefixed or come from
     * settings, instead of the release hosts.
     */
    private static boolean debugEnabled = false;
    /**
     * Key-to-template table read by every getter. buildUrls clears and refills it, and
     * loadCloudConfig adds or replaces entries. A key that was never put makes get return null,
     * and handing that null template to String.format throws NullPointerException.
     */
    private static HashMap<String, String> urlMap = new HashMap<>();
    /**
     * Refreshed from DeviceUtil.getChannelId() at the start of each buildUrls, before the table is
     * cleared.
     */
    public static String channelId = "";

    /**
     * Debug defaults. When debugEnabled is true, apiHost and h5Host are the fallbacks for the
     * QDConfig debug host settings and payH5Url becomes the pay base. Release builds use fixed
     * hosts instead. A new value assigned to these public fields takes effect only at the next
     * buildUrls.
     */
    public static String apiHost = "http://apidev.reader.example/";
    public static String h5Host = "https://oaapp.reader.example/";
    public static String payH5Url = "http://prepay.bookgroup.example/h5/index";
    /**
     * Package id that the H5 getters without a pkgId parameter put into page URLs, and that
     * containsPkgId searches for. It is read when each URL is produced, so a change applies to the
     * next call without a rebuild.
     */
    public static int pkgId = 2;

    /**
     * Login SDK test-host switch. buildUrls copies debugEnabled into it when updateTestHost is
     * true, and in debug mode it is then overwritten from the SettingUserDebugYWLoginSDKHost
     * setting.
     */
    public static boolean useYwLoginSdkTestHost = false;


    /**
     * Copies every key of CloudConfig's URL JSON into urlMap, adding new keys and replacing those
     * buildUrls already put. Values are stored in the string form that optString returns. A null
     * config object leaves the table unchanged. Because buildUrls clears the table first,
     * overrides loaded before a rebuild are lost and must be loaded again afterwards.
     */
    public static void loadCloudConfig() {
        final JSONObject jsObj = CloudConfig.getInstance().getUrlConfig();
        if (jsObj != null) {
            Iterator<String> it = jsObj.keys();
            while (it.hasNext()) {
                String urlKey = it.next();
                String urlValue = jsObj.optString(urlKey,"");
                urlMap.put(urlKey, urlValue);
            }
        }
    }

    /**
     * Full rebuild that always resyncs the login SDK test-host switch with the debug flag. Calling
     * buildUrls with updateTestHost false keeps the switch in release mode, but in debug mode it
     * is still read from settings.
     */
    public static void loadUrls(boolean enableDebug) {

        buildUrls(enableDebug, true);
    }

    /**
     * 根据url环境和H5环境，生成所有url
     *
     * @param enableDebug    url环境
     * @param updateTestHost 是否同步更新登录SDK测试环境开关
     */
    public static void buildUrls(boolean enableDebug, boolean updateTestHost) {
        // Any exception thrown while building is logged and swallowed, so this method never
        // throws. Since the table is cleared before it is refilled, a failure part way leaves only
        // the entries put before the failing line.
        try {
            debugEnabled = enableDebug;
            channelId = DeviceUtil.getChannelId();
            // Clearing drops cloud-config overrides along with the old URLs.
            urlMap.clear();
            // Only when updateTestHost is true does the debug flag overwrite the switch here. In
            // debug mode the switch is assigned again from settings further down, whatever this
            // flag is.
            if (updateTestHost) {
                useYwLoginSdkTestHost = debugEnabled;
            }

            // Each base starts empty and is assigned below from the debug flag. Every table entry
            // is one of these bases plus a fixed suffix, so switching environment changes only the
            // bases.
            String crashUrl   = "";

            String hostUrl    = "";
            String userCenter = "";

            String h5Url      = "";

            String safeUrl    = "";

            String payUrl     = "";
            String wwwUrl   = "";
            String activityUrl   = "";

            String mobileUrl = "";


            crashUrl = debugEnabled ? "http://oaapps.novelsite.example/help/crash" : "http://apps.novelsite.example/help/crash";

            // userCenter is copied from hostUrl both here and after the debug override, so
            // UserCenterUrl always shares the API host.
            hostUrl  = debugEnabled ? apiHost : "https://apiandroid.reader.example/";
            userCenter = hostUrl;
            h5Url    = debugEnabled ? h5Host : "https://apph5.reader.example/";


            safeUrl  = debugEnabled ? "https://oaaq.bookgroup.example" : "https://aq.bookgroup.example";

            // In debug mode stored settings replace the hosts, and apiHost and h5Host are used
            // when a setting is unset. The login SDK switch becomes true when
            // SettingUserDebugYWLoginSDKHost reads "0", which is also its default, and false for
            // any other stored value.
            if (debugEnabled) {
                //调试环境下从本地设置读取主机
                h5Url = QDConfig.getInstance().GetSetting("SettingUserDebugH5HostSet", h5Host);
                hostUrl = QDConfig.getInstance().GetSetting("SettingUserDebugYuanShengHost", apiHost);
                userCenter = hostUrl;
                useYwLoginSdkTestHost = QDConfig.getInstance().GetSetting("SettingUserDebugYWLoginSDKHost", "0").equals("0");
            }

            // payUrl is the base for H5ChargeUrl, which appends showHeader, the appId and areaId
            // read from AppConfig during this build, and two placeholders for userGuid and
            // returnUrl.
            payUrl = debugEnabled ? payH5Url : "https://pay.bookgroup.example/h5/index";

            // wwwUrl feeds LoginAnnouncementUrl, activityUrl feeds GetNewUserBagH5Url, and
            // mobileUrl feeds the two ReadX share link templates.
            wwwUrl = debugEnabled ? "https://oawww.reader.example/" : "https://www.reader.example/";
            activityUrl = debugEnabled ? "https://oaactivity.reader.example/" : "https://activity.reader.example/";

            mobileUrl = debugEnabled ? "https://oam.reader.example/" : "https://m.reader.example/";


            //鉴权
            urlMap.put("SelfLoginValidataUrl", hostUrl + "hanzo/Api/User/LoginValidate");


            //H5 分类详情页
            urlMap.put("H5CategoryIDPageUrl", h5Url + "views/page/category/detail.html?pkgId=%1$s&categoryId=%2$s");
            //H5 api: 书籍详情页
            urlMap.put("H5BookDetails", h5Url + "views/page/book/detail.html?bookId=%1$s&pkgId=%2$s");
            //H5 api: 最后一页
            urlMap.put("H5LastPage", h5Url + "views/page/book/lastPage.html?bookId=%1$s&pkgId=%2$s");
            //H5 api: 书评
            urlMap.put("H5ShuPingPage", h5Url + "views/page/book/reviews.html?bookId=%1$s&pkgId=%2$s");
            //H5 api: 章评
            urlMap.put("H5ChapterCommentListPage", h5Url + "views/page/chapter/reviews.html?bookId=%1$s&chapterId=%2$s&pkgId=%3$s");
            //H5 api: 写书评
            urlMap.put("H5WriteShuPingPage", h5Url + "views/page/book/comment.html?bookId=%1$s&pkgId=%2$s");
            //H5 api: 书评详情页
            urlMap.put("H5ShuPingDetailPage", h5Url + "views/page/book/review_detail.html?bookId=%1$s&pkgId=%2$s&commentId=%3$s");
            //H5 api: 章评详情页
            urlMap.put("H5ZhangPingDetailPage", h5Url + "views/page/chapter/review_detail.html?bookId=%1$s&pkgId=%2$s&commentId=%3$s");
            //H5 api: 荣誉堂页
            urlMap.put("H5RongYuTangPage", h5Url + "views/page/book/medal.html?bookId=%1$s&pkgId=%2$s");

            //H5 首页
            urlMap.put("H5HomePage", h5Url + "views/page/homepage/index.html?pkgId=%1$s");
            //H5 福利首页
            urlMap.put("H5WelfarePage", h5Url + "views/page/welfare/index.html?pkgId=%1$s");
            //H5 分类首页
            urlMap.put("H5CategoryPage", h5Url + "views/page/category/index.html?pkgId=%1$s");
            //H5 余额
            urlMap.put("H5UserBalance", h5Url + "views/page/account/index.html?pkgId=%1$s");
            //H5 帮助中心页
            urlMap.put("H5HelpCenterUrl", h5Url + "views/page/help/index.html?pkgId=%1$s");
            //H5 签到页
            urlMap.put("H5CheckInUrl", h5Url + "views/page/signin/detail.html?pkgid=%1$s");
            //H5 会员中心页
            urlMap.put("H5HuiyuanCenterUrl", h5Url + "views/page/user/vip.html?pkgid=%1$s");
            //H5 公告说明
            urlMap.put("H5GongGaoCenterUrl", h5Url + "views/page/help/detail.html?id=10801&pkgid=%1$s");
            //H5 推荐说明
            urlMap.put("H5TuijianUrl", h5Url + "views/page/account/rcm_ticket_detail.html?pkgid=%1$s");
            //H5 月票说明
            urlMap.put("H5YuepiaoUrl", h5Url + "views/page/account/month_ticket_detail.html?pkgid=%1$s");
            //H5 么么规则
            urlMap.put("H5MimeiGuiZeUrl", h5Url + "views/page/help/detail.html?id=11301&pkgid=%1$s");
            //H5 么么币说明
            urlMap.put("H5GetMimeiZhiUrl", h5Url + "views/page/help/detail.html?id=11302&pkgid=%1$s");

            //H5 免注册充值协议
            urlMap.put("GetMregisterPactUrl", "https://passport.bookgroup.example/pact.html?mobile=1");
            //H5 老帐号充值协议
            urlMap.put("RegisterAndChargeProtocol", "https://passport.bookgroup.example/pact.html?mobile=1");

            //作家中心
            urlMap.put("ZuoJiaCenterUrl", "https://page.writer.example/Intro?source=yqxsbreaderz&ADTAG=yb.az-1");

            //H5 勋章中心
            urlMap.put("XunZhangCenterUrl", h5Url + "views/page/account/medal.html?pkgid=%1$s");


            if(debugEnabled){
                AppConfig.getInstance().setUserAgentBase("Mozilla/mobile");
                String postfix = AppConfig.getInstance().getUserAgent();
                if(!TextUtils.isEmpty(postfix)){
                    AppConfig.getInstance().setUserAgent(postfix + "/h5host(" + h5Url.substring(0, h5Url.length() - 1) + ")h5host");
                }
            }


            //安全中心
            urlMap.put("GetSafeCenterUrl", "https://aq.bookgroup.example?from=app&appLoginUrl=YBReader%3a%2f%2fapp%2fopenLogin");

            //忘记密码
            urlMap.put("ForgetPassWordUrl", "https://aq.bookgroup.example/mobile/validateuser?from=app");

            //绑定手机
            urlMap.put("BindPhoneUrl", safeUrl + "/mobile/bindphone?surl=XSReader%3a%2f%2fapp%2fexit");


            // 充值
            urlMap.put("H5ChargeUrl", payUrl + "?showHeader=0&appId=" + AppConfig.getInstance().getAppId() + "&areaId=" + AppConfig.getInstance().getAreaId() + "&userGuid=%1$s&returnUrl=%2$s");

            //登录时显示信息
            urlMap.put("LoginAnnouncementUrl", wwwUrl + "notice");

            //H5新手礼包
            urlMap.put("GetNewUserBagH5Url", activityUrl + "2017/59628863/");




            //书籍缺货
            urlMap.put("BookShortageUrl", hostUrl + "hanzo/Api/Ranking/BookShortage");





            // period=0 and rankingId=13 are fixed in the text; the only placeholder is pageIndex.
            urlMap.put("RankingBooksShuHuangUrl", hostUrl + "hanzo/Api/Ranking/RankingBooks?period=0&pageIndex=%1$s&rankingId=13");

            //获取书本粉丝值
            urlMap.put("GetUserBookFansValue", hostUrl + "hanzo/Api/Book/UserFans?bookId=%1s");

            //读X中间页分享链接
            urlMap.put("getReadXShareLink", mobileUrl + "share/book/%1$s");

            //读X中间页书单分享链接
            urlMap.put("getReadXShareBookListLink", mobileUrl + "booklist/info/%1$s");


            //互动
            //修改昵称
            urlMap.put("ModifyNickNameUrl", hostUrl + "hanzo/Api/User/ModifyNickName");

            // InteractionDaShangData and InteractionMonthTicketData carry no placeholders, and
            // their getters return them unformatted.
            urlMap.put("InteractionDaShangData", hostUrl + "hanzo/Api/InterAction/GetDonate");

            //书评的回复
            urlMap.put("InteractionReplyComment", hostUrl + "hanzo/Api/Review/AddReply");

            urlMap.put("InteractionMonthTicketData", hostUrl + "hanzo/Api/InterAction/GetMonthTicket");

            ///////书本更新对比（书架上的书）/////////
            urlMap.put("UpdateBookMarkUrl", hostUrl + "hanzo/Api/BookMark/GetBookMarkList");

            ///排行榜
            urlMap.put("GetTopListUrl", hostUrl + "hanzo/Api/BookMark/GetTopList");

            ///添加书签
            urlMap.put("AddBookMarkUrl", hostUrl + "hanzo/Api/BookMark/Add");

            ///上传头像
            urlMap.put("SetHeadImageUrl", hostUrl + "hanzo/Api/User/SetHeadImage");

            //购买一次性vip
            urlMap.put("BuyVipChapter", hostUrl + "hanzo/Api/Billing/BuyVipChapter");

            ///update通知
            urlMap.put("UpdateNoticeUrl", hostUrl + "hanzo/Api/UpdateNotice/Get");

            //推荐票
            urlMap.put("InteractionTuijianTicketData", hostUrl + "hanzo/Api/InterAction/GetRecomTicket");

            ///添加通知
            urlMap.put("addUpdateNoticeUrl", hostUrl + "hanzo/Api/UpdateNotice/AddBatch");

            //添加书评
            urlMap.put("AddCommentUrl", hostUrl + "hanzo/Api/BookComment/AddComment");

            //添加回复
            urlMap.put("AddReplyUrl", hostUrl + "hanzo/Api/BookComment/AddReply");

            //实名验证
            urlMap.put("CheckRealNameUrl", hostUrl + "hanzo/Api/User/CheckRealName");

            //书评点赞
            urlMap.put("AddLikeCommentUrl", hostUrl + "hanzo/Api/BookComment/LikeComment");

            //获取用户信息
            urlMap.put("UserCenterUrl", userCenter + "hanzo/Api/User/Get");


            //获取章节列表
            urlMap.put("ChapterListUrl", hostUrl + "hanzo/Api/Book/GetChapterList?BookId=%1$s&timeStamp=%2$s&requestSource=%3$s&md5Signature=%4$s");


            //推荐票
            urlMap.put("InteractionVoteTuijianTicket", hostUrl + "hanzo/Api/InterAction/VoteRecomTicket");

            ///获取收费章节内容
            urlMap.put("VipChapterContentUrl", hostUrl + "hanzo/Api/Book/GetVipContent?b=%1$s&c=%2$s&i=%3$s");

            ///检查更新
            urlMap.put("APKUpdateUrl", hostUrl + "hanzo/Api/Client/AndroidUpdate?IsAutoCheck=%1$s");

            ///检查书籍VIP章节
            urlMap.put("GetUnBuyChapterList", hostUrl + "hanzo/Api/Billing/GetUnBuyChapterList");

            ///月票
            urlMap.put("InteractionVoteMonthTicket", hostUrl + "hanzo/Api/InterAction/VoteMonthTicket");

            //获取互动信息
            urlMap.put("GetInteractionInfo", hostUrl + "hanzo/Api/InterAction/GetInteractionInfo");

            //获取章评数目
            urlMap.put("GetChapterCommentCountUrl", hostUrl + "hanzo/Api/BookComment/ChapterCommentCount?bookId=%1$s&chapterId=%2$s");

            //获取章内容
            urlMap.put("ChapterContentUrl", hostUrl + "hanzo/Api/Book/GetContent?BookId=%1$s&ChapterId=%2$s");

            ///删除通知
            urlMap.put("delUpdateNoticeUrl", hostUrl + "hanzo/Api/UpdateNotice/DelBatch");

            //同步书架
            urlMap.put("SyncBookShelfUrl", hostUrl + "hanzo/Api/BookCase/Refresh");

            ///获取VIP价格
            urlMap.put("VipPriceUrl", hostUrl + "hanzo/Api/Billing/GetVipPrice");

            //更新列表
            urlMap.put("UpDateListUrl", hostUrl + "hanzo/Api/UpdateNotice/GetList");

            //高清封面
            urlMap.put("HDCoverImageUrl", "http://img.novelsite.example/qdbimg/349573/" + "%1$s/%2$s");

            // 获得书网络信息
            urlMap.put("BookInfoUrl", hostUrl + "hanzo/Api/Book/Get?BookId=%1$s&preview=1");

            // 获得书基本信息
            urlMap.put("SimpleBookInfoUrl", hostUrl + "hanzo/Api/Book/GetBasic?bookId=%1$s");

            //打赏
            urlMap.put("InteractionVoteDaShang", hostUrl + "hanzo/Api/InterAction/AddDonate");

            //cloudconfig
            urlMap.put("CloudConfig", hostUrl + "hanzo/Api/Client/GetConf");
            //获取书籍信息
            urlMap.put("GetBookDetailUrl", hostUrl + "hanzo/Api/Book/Get?bookId=%1$s&preview=%2$s&useCache=%3$s");
            //获取书籍粉丝值排名
            urlMap.put("GetFansListUrl", hostUrl + "hanzo/Api/Book/FansList?pageIndex=%1s&bookId=%2s");
            //预加载书籍API
            urlMap.put("PreloadBookUrl", hostUrl + "hanzo/Api/TaskBeginners/AddActivate?gender=%1$s");
            //获取VIP章节详情列表
            urlMap.put("GetVipChapterlist", hostUrl + "hanzo/Api/Billing/GetVipChapterlist");

            //签到 用来提交签到数据
            urlMap.put("ExcuteUserCheckIn", hostUrl + "hanzo/Api/CheckIn/UserCheckIn");
            //补签
            urlMap.put("UserReCheckInByBatchUrl", hostUrl + "hanzo/Api/CheckIn/UserReCheckInByBatch");
            //签到 查看页面的签到状态
            urlMap.put("GetUserCheckInStatus", hostUrl + "hanzo/Api/CheckIn/GetCheckInDetail");
            //签到 获取抽奖列表
            urlMap.put("GetLotteryItem", hostUrl + "hanzo/Api/CheckIn/GetLotteryItem");
            //签到 提交抽奖数据
            urlMap.put("UserCheckInLottery", hostUrl + "hanzo/Api/CheckIn/UserCheckInLottery");

            //上报书籍分享情况
            urlMap.put("ReportShareBook", hostUrl + "hanzo/Api/Statistics/ShareBook");
            //全局开屏广告
            urlMap.put("GetGlobalAd", hostUrl + "hanzo/Api/Client/GetGlobalAd");

            //获取推送地址
            urlMap.put("PushHostUrl", hostUrl + "hanzo/Api/Client/GetPushHost");

            //微信登录：获取access_token
            urlMap.put("WeixinLoginAccessToken", "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%1$s&secret=%2$s&code=%3$s&grant_type=authorization_code");

            //搜索自动补齐
            urlMap.put("AutoComplete", hostUrl + "hanzo/Api/Search/AutoComplete");



            ///////新的搜索////////////////////
            urlMap.put("AutoCompleteV1", hostUrl + "hanzo/Api/Search/AutoCompleteV1");
            //书库搜索
            urlMap.put("BookStoreSearchUrl", hostUrl + "hanzo/Api/Search/GetBookStore?%1$s");
            //搜索热词
            urlMap.put("SearchTopsUrl", hostUrl + "hanzo/Api/Search/SearchTops");

            /**读书时长***/
            urlMap.put("DailyReadingTimeReportUrl", hostUrl + "hanzo/Api/Statistics/ReadingTime");

            /**获取阅读记录上报URL**/
            urlMap.put("GetReportReadRecordUrl", hostUrl + "hanzo/Api/Other/YBLoadReadProgress");

            /*****************************************  举报相关接口地址  *****************************************/
            /**1. 获取举报原因**/
            urlMap.put("GetCommentReportReasonsUrl", hostUrl + "hanzo/Api/ReportOffense/Reasons?type=%1$d");
            /**2. 评论举报**/
            urlMap.put("CommentReportUrl", hostUrl + "hanzo/Api/ReportOffense/BookComment");

            /**3. 书单举报**/
            urlMap.put("BookListReportUrl", hostUrl + "hanzo/Api/ReportOffense/Booklist");

            /**4. 章节举报**/
            urlMap.put("ChapterReportUrl", hostUrl + "hanzo/Api/ReportOffense/Chapter");


            //上报设备
            urlMap.put("DeviceReportUrl", hostUrl + "hanzo/Api/Device/DeviceReport");

            //新手礼包
            urlMap.put("UserActivityUrl", hostUrl + "hanzo/Api/NewUserGiftBag/GetUserActivity");
            // Both gift-bag templates take the id through %1$s, and their getters pass the user id
            // as text from Long.toString.
            urlMap.put("GiftFromAppUrl", hostUrl + "hanzo/Api/NewUserGiftBag/GetGiftFromApp?id=%1$s");
            urlMap.put("GetNewUserGiftBagUrl", hostUrl + "hanzo/Api/NewUserGiftBag/GetNewUserGiftBag?id=%1$s");


            /*****************************************  书单  *****************************************/
            //我的创建的书单
            urlMap.put("RecomMineCreatedBookList", hostUrl + "hanzo/Api/Booklist/MyCreate?getDetail=%1d");
            //我收藏的书单
            urlMap.put("RecomCollect", hostUrl + "hanzo/Api/Booklist/MyCollect");
            //书单广场列表
            urlMap.put("SquareRecommendListUrl", hostUrl + "hanzo/Api/Booklist/List?page=%1$s&type=%2$s");
            //强推书单广场信息
            urlMap.put("StrongPushSquareRecommendListUrl", hostUrl + "hanzo/Api/Booklist/SquareRecommend?type=%1$s");
            //创建
            urlMap.put("CreateRecomBookListUrl", hostUrl + "hanzo/Api/Booklist/Add");
            //添加书到指定书单
            urlMap.put("AddBookToRecomListUrl", hostUrl + "hanzo/Api/Booklist/AddBook");
            //编辑修改更新书单
            urlMap.put("UpdateRecomBookListBasicInfoUrl", hostUrl + "hanzo/Api/Booklist/Update");
            //修改书单上指定书的信息
            urlMap.put("UpdateBookInfoInRecomListUrl", hostUrl + "hanzo/Api/Booklist/UpdateBook");
            //书单详情
            urlMap.put("RecomBookListDetailUrl", hostUrl + "hanzo/Api/Booklist/Detail?booklistId=%1$s");
            //收藏书单
            urlMap.put("CollectRecomBookListUrl", hostUrl + "hanzo/Api/Booklist/Collect");
            //取消收藏书单
            urlMap.put("CancelCollectRecomBookListUrl", hostUrl + "hanzo/Api/Booklist/CancelCollect");
            //删除书单
            urlMap.put("RecomBookListDeleteUrl", hostUrl + "hanzo/Api/Booklist/Delete");
            //删除书单的书
            urlMap.put("RecomBookListDeleteBookUrl", hostUrl + "hanzo/Api/Booklist/DeleteBook");


            ///记录点击记录
            urlMap.put("AddClickUrl", hostUrl + "hanzo/Api/Book/AddClick?bookId=%1$d&chapterId=%2$d&isvip=%3$d");

            // Holds the crash help page chosen by the debug flag, stored with no suffix.
            urlMap.put("CrashUrl", crashUrl);


            /*****************************************  消息中心相关  *****************************************/
            //消息列表
            urlMap.put("GetMessageList", hostUrl + "hanzo/Api/Message/GetMessageList?pageIndex=%1$d&typeId=%2$d");
            //获取消息类别
            urlMap.put("GetTypeList", hostUrl + "hanzo/Api/Message/GetTypeList");
            //删除消息指定项
            urlMap.put("DeleteMessage", hostUrl + "hanzo/Api/Message/DeleteMessage");
            //消息设置为已读
            urlMap.put("SetMessageRead", hostUrl + "hanzo/Api/Message/SetMessageRead");

            //获取书评区信息
            urlMap.put("BookCommentArea", hostUrl + "hanzo/Api/BookComment/BookCommentArea?bookId=%1$d");


        } catch (Exception e) {
            // Nothing is rethrown, so the only sign of a failed build is that the keys after the
            // failing line are absent from the table.
            QDLog.exception(e);
        }
    }

    /**
     * Lowercases the URL before searching, so the query name matches in either case: with pkgId 2,
     * both ...?pkgId=2 and ...&pkgid=2 give true. A null or empty URL gives false before any
     * lowercasing.
     */
    public static boolean containsPkgId(String url) {
        return (url != null
                && !TextUtils.isEmpty(url)
                && (url.toLowerCase().contains("pkgid=" + pkgId)));
    }

    /**
     * DeviceReportUrl and UserActivityUrl have no placeholders and are returned exactly as stored.
     */
    public static String getDeviceReportUrl(){
        return urlMap.get("DeviceReportUrl");
    }

    public static String getUserActivityUrl(){
        return urlMap.get("UserActivityUrl");
    }
    /**
     * 添加书评接口地址
     *
     * @return String
     * **/
    public static String getAddCommentUrl(){
        return urlMap.get("AddCommentUrl");
    }

    /**
     * 书评的赞接口地址
     **/
    public static String getAddLikeCommentUrl(){
        return urlMap.get("AddLikeCommentUrl");
    }

    /**
     * 添加回复接口地址
     **/
    public static String getAddReplyUrl(){
        return urlMap.get("AddReplyUrl");
    }

    public static String getCheckRealNameUrl(){
        return urlMap.get("CheckRealNameUrl");
    }

    /**
     * The user id becomes text for %1$s, e.g. user 42 gives .../GetGiftFromApp?id=42.
     */
    public static String getGiftFromAppUrl(long userId) {
        return String.format(urlMap.get("GiftFromAppUrl"), Long.toString(userId));
    }

    /**
     * Same conversion as getGiftFromAppUrl: user 42 gives .../GetNewUserGiftBag?id=42.
     */
    public static String getNewUserGiftBagUrl(long userId) {
        return String.format(urlMap.get("GetNewUserGiftBagUrl"), Long.toString(userId));
    }

    /**
     * 创建书单URL
     *
     * @return String
     * **/
    public static String getCreateRecomBookListUrl(){
        return urlMap.get("CreateRecomBookListUrl");
    }

    /**
     * 添加书到书单URL
     *
     * @return String
     * **/
    public static String getAddBookToRecomListUrl(){
        return urlMap.get("AddBookToRecomListUrl");
    }

    /**
     * 更新书单基本信息
     *
     * @return String
     * **/
    public static String getUpdateRecomBookListBasicInfoUrl(){
        return urlMap.get("UpdateRecomBookListBasicInfoUrl");
    }

    /**
     * 更新书单中书的信息URL
     *
     * @return String
     * **/
    public static String getUpdateBookInfoInRecomListUrl(){
        return urlMap.get("UpdateBookInfoInRecomListUrl");
    }

    /**
     * 收藏书单接口地址
     *
     * @return String
     * **/
    public static String getCollectRecomBookListUrl(){
        return urlMap.get("CollectRecomBookListUrl");
    }

    /**
     * 取消收藏书单接口地址
     *
     * @return String
     * **/
    public static String getCancelCollectRecomBookListUrl(){
        return urlMap.get("CancelCollectRecomBookListUrl");
    }

    /**
     * 获取某个指定书单详情URL
     *
     * @param bookListId 书单id
     * @return String
     * **/
    public static String getRecomBookListDetailUrl(long bookListId){
        // The long fills %1$s through its string form, e.g. 1001 gives ...Detail?booklistId=1001.
        return String.format(urlMap.get("RecomBookListDetailUrl"),  bookListId);
    }

    /***
     * 删除书单上的书籍
     *
     * @return String
     * **/
    public static String getRecomBookListDeleteBookUrl(){
        return urlMap.get("RecomBookListDeleteBookUrl");
    }

    /***
     * 删除书单
     *
     * @return String
     * **/
    public static String getRecomBookListDeleteUrl(){
        return urlMap.get("RecomBookListDeleteUrl");
    }

    /**
     * 占位url
     *
     * @return String
     * **/
    public static String reservedUrl1() {
        return "";
    }

    /**
     * 作者书籍列表接口地址
     *
     * @return String
     * **/
    public static String getAuthorRelativeListUrl(long userId,int pageIndex,int rows){
        // buildUrls does not put GetAuthorRelativeListUrl, so the template can only come from a
        // cloud-config entry. The three numbers fill its placeholders in the order userId,
        // pageIndex, rows.
        return String.format(urlMap.get("GetAuthorRelativeListUrl"), userId, pageIndex, rows);
    }

    /**
     * 我的创建的书单
     *
     * @return String
     * **/
    public static String getRecomMineCreatedBookListUrl(int getDetail){
        // The template uses %1d, a width-1 decimal rather than an indexed one, so getDetail must
        // be an integer; e.g. 1 gives MyCreate?getDetail=1.
        return String.format(urlMap.get("RecomMineCreatedBookList"),  getDetail);
    }

    /***
     * 书单广场列表
     *
     * @return String
     * **/
    public static String getSquareRecommendListUrl(int page, int type){
        // Both numbers are turned into strings because the template uses %s placeholders; page 2,
        // type 1 gives List?page=2&type=1.
        return String.format(urlMap.get("SquareRecommendListUrl"),  String.valueOf(page), String.valueOf(type));
    }

    /***
     * 强推书单广场信息
     * @return String
     * **/
    public static String getStrongPushSquareRecommendListUrl(int type){
        // type fills the single %1$s; e.g. 3 gives SquareRecommend?type=3.
        return String.format(urlMap.get("StrongPushSquareRecommendListUrl"),  String.valueOf(type));
    }

    /***
     * 我收藏的书单
     *
     * @return String
     * **/
    public static String getRecomCollectUrl(){
        return urlMap.get("RecomCollect");
    }

    /**
     * 获取章内容(免费章节)
     *
     * @param chapterId 章节id
     * @param bookId    书籍id
     * @return String
     * **/
    public static String getChapterContentUrl(long bookId,long chapterId){
        // The ids are boxed into the two %s placeholders; bookId 10, chapterId 20 gives
        // GetContent?BookId=10&ChapterId=20.
        return String.format(urlMap.get("ChapterContentUrl"),Long.valueOf(bookId), Long.valueOf(chapterId));
    }

    /**
     * 获取收费章节内容
     *
     * @param chapterId 章节id
     * @param bookId    书籍id
     * @return String
     * **/
    public static String getVipChapterContentUrl(long bookId,long chapterId){
        // b and c receive the book and chapter ids, and i receives AppConfig's device id, read at
        // each call.
        return String.format(urlMap.get("VipChapterContentUrl"),Long.valueOf(bookId),  Long.valueOf(chapterId),AppConfig.getInstance().getDeviceId());
    }

    /**
     * 获取VIP价格接口
     *
     * @return String
     * **/
    public static String getVipPriceUrl(){
        return urlMap.get("VipPriceUrl");
    }

    /**
     * 同步书架接口地址
     *
     * @return String
     * **/
    public static String getSyncBookShelfUrl(){
        return urlMap.get("SyncBookShelfUrl");
    }

    /**
     * 获取PUSH 地址
     *
     * @return String
     * **/
    public static String getPushHostUrl() {
        // Logs the looked-up value at debug level, then performs the same lookup again for the
        // return value.
        QDLog.d("url msg = " + urlMap.get("PushHostUrl"));
        return urlMap.get("PushHostUrl");
    }

    /**
     * 占位url统一方法
     */
    public static String reservedUrl2() {
        return "";
    }

    /*****************************************  ReCharge:充值相关接口数据  *****************************************/

    /**
     * 请求充值价格列表
     *
     * @return String
     * **/
    public static String getReChargePriceListUrl(int money) {
        // Adds chargeType by string concatenation rather than formatting. buildUrls does not put
        // ReChagePriceListUrl, so its base comes only from a cloud-config entry; money 50 appends
        // ?chargeType=50.
        return urlMap.get("ReChagePriceListUrl") + "?chargeType=" + money;
    }
    /**
     * 获取支付宝充值地址(APP) (充值界面)
     *
     * @return 充值地址
     */
    public static String getAlipayRechargeOrderUrl(String orderId, String faceValue,
                                                   String chargeUrl) {
        // Like the other recharge keys in this group, AlipayRechargeOrderUrl is supplied only by
        // cloud config. The three strings fill its placeholders in order.
        return String.format(urlMap.get("AlipayRechargeOrderUrl"), orderId, faceValue, chargeUrl);
    }

    /**
     * 获取支付宝充值地址(HTML)
     *
     * @return 充值地址
     */
    public static String getAlipayRechargeOrderByHtmlUrl(String chargeUrl, String userguid) {
        // chargeUrl and userguid are the first two format arguments, followed by two fixed strings
        // as the third and fourth.
        return String.format(urlMap.get("AlipayRechargeOrderByHtmlUrl"), chargeUrl, userguid, "30", "t");
    }

    /**
     * 移动手机充值 获取充值渠道地址
     *
     * @return 充值地址
     */
    public static String getMobileMsgChargeChannelUrl() {
        // This getter and the other unformatted recharge getters below return their cloud-config
        // value unchanged, and buildUrls does not put any of these keys.
        return urlMap.get("MobileMsgChargeChannelUrl");
    }

    /**
     * 移动手机充值订单地址
     *
     * @return 生成订单地址
     */
    public static String getMobileMsgChargeOrderYiDongUrl(String orderId, String packId, String mobileNum) {
        // orderId, packId and mobileNum fill the cloud-config template's placeholders in that
        // order.
        return String.format(urlMap.get("MobileMsgChargeOrderYiDongUrl"), orderId, packId, mobileNum);
    }

    /**
     * 移动手机充值充值地址
     *
     * @return 充值地址
     */
    public static String getMobileMsgChargeOrderYiDongRDOUrl() {
        return urlMap.get("MobileMsgChargeOrderYiDongRDOUrl");
    }

    /**
     * 联通充值平台订单地址
     *
     * @return 生成订单地址
     */
    public static String getMobileMsgChargeOrderWoPlusUrl() {
        return urlMap.get("MobileMsgChargeOrderWoPlusUrl");
    }

    /**
     * 联通结果地址
     *
     * @return 结果地址
     */
    public static String getMobileMsgChargeResultWoPlusUrl() {
        return urlMap.get("MobileMsgChargeResultWoPlusUrl");
    }

    /**
     * 电信手机充值订单地址
     *
     * @return 生成订单地址
     */
    public static String getMobileMsgChargeOrderDianXinUrl(String orderId, String packId, String mobileNum) {
        // Same argument order as the mobile order URL above: orderId, packId, mobileNum.
        return String.format(urlMap.get("MobileMsgChargeOrderDianXinUrl"), orderId, packId, mobileNum);
    }

    /**
     * PayPal充值地址
     *
     * @return 充值地址
     */
    public static String getPayPalChargeProductsUrl() {
        return urlMap.get("PayPalChargeProductsUrl");
    }

    /**
     * @return 充值地址
     */
    public static String getPayPalChargeOrderUrl(String productId) {
        // productId is the first format argument, followed by a fixed second string.
        return String.format(urlMap.get("PayPalChargeOrderUrl"), productId, "c");
    }

    /**
     * @return 充值地址
     */
    public static String getMobileCardChargeOrderGoodsUrl() {
        return urlMap.get("MobileCardChargeOrderGoodsUrl");
    }

    /**
     * 充值卡充值订单地址
     *
     * @return 生成订单地址
     */
    public static String getMobileCardChargeOrderUrl() {
        return urlMap.get("MobileCardChargeOrderUrl");
    }

    /**
     * 占位url统一方法
     */
    public static String reservedUrl3() {
        return "";
    }

    /**
     * 占位url统一方法
     */
    public static String reservedUrl4() {
        return "";
    }

    /**
     * 占位url统一方法
     */
    public static String reservedUrl5() {
        return "";
    }

    /**
     * 占位url统一方法
     */
    public static String reservedUrl6() {
        return "";
    }

    /**
     * 占位url统一方法
     */
    public static String reservedUrl7() {
        return "";
    }

    /**
     * 占位url统一方法
     */
    public static String reservedUrl8() {
        return "";
    }

    /**
     * 检查更新
     *
     * @return String
     * **/
    public static String getApkUpdateUrl(String version){
        // The version string fills the IsAutoCheck placeholder, the template's only one.
        return String.format(urlMap.get("APKUpdateUrl"),version);
    }

    /**
     * 获取用户信息
     *
     * @return String
     * **/
    public static String getUserCenterUrl() {
        // UserCenterUrl is built on userCenter, which always equals the API host chosen in
        // buildUrls.
        return urlMap.get("UserCenterUrl");
    }

    /**
    * 上传头像URL
    * */
    public static String getSetHeadImageUrl(){
        return urlMap.get("SetHeadImageUrl");
    }


    /**
     * Cloud配置
     * @return
     */
    public static String getCloudConfigUrl() {
        // Logs at error level on every call, then returns the GetConf endpoint on the API host.
        QDLog.e("getCloudConfig");
        return urlMap.get("CloudConfig");
    }


    /**
     * Cover width cached from DeviceUtil.getCoverImageSize() on the first getHDCoverImageUrl call.
     * The value -1 means not yet read, so the device is queried once unless that query itself
     * returns -1.
     */
    private static int coverImageSize = -1;

    public static String getHdCoverImageUrlForBook(long bookId, boolean isPre) {
        return getHDCoverImageUrl(bookId);
    }

    /**
     * Gives the device-sized HD cover by way of getHdCoverImageUrlForBook.
     */
    public static String getCoverImageUrl(long bookId){
        return getHdCoverImageUrlForBook(bookId, false);
    }

    /**
     * 获得分享封面URL
     *
     * @param bookId
     * @return
     */
    public static String getShareCoverImageUrl(long bookId) {
        // Uses a fixed width of 150 instead of the device size, so book 123 becomes
        // .../349573/c_123/150.
        int fixWidth = 150;
        String url = String.format(urlMap.get("HDCoverImageUrl"), "c_" + String.valueOf(bookId), String.valueOf(fixWidth));
        QDLog.d("getShareCoverImageUrl bookId=" + bookId + "&size=" + fixWidth);

        if (url == null) {

            return "";
        } else {

            // A second format pass returns the text unchanged when it has no % sign, and
            // String.format ignores the unused bookId argument.
            return String.format(url, bookId);
        }
    }

    /**
     * 获得高清封面Url
     *
     * @param bookId
     * @return
     */
    public static String getHDCoverImageUrl(long bookId) {

        // The first call stores the device cover size in the cached field, so later calls skip
        // DeviceUtil.
        if (coverImageSize == -1) {
            coverImageSize = DeviceUtil.getCoverImageSize();
        }

        // The c_ prefix and the size fill the two path slots; with a cached size of, say, 300,
        // book 123 becomes .../c_123/300.
        String url = String.format(urlMap.get("HDCoverImageUrl"), "c_" + String.valueOf(bookId), String.valueOf(coverImageSize));


        QDLog.d("getHDCoverImageUrl bookId=" + bookId);

        if (url == null) {

            return "";
        } else {

            return String.format(url, bookId);
        }
    }

    public static String getBookStoreRankingBookUrl(int rankingType, int pageIndex) {
         // buildUrls does not put BookStoreRankingBook, so this works only with a cloud-config
         // template, which is filled with rankingType then pageIndex.
         return String.format(urlMap.get("BookStoreRankingBook"), rankingType, pageIndex);
    }

    /**
     * Returns an empty string whatever the arguments are, and reads nothing from the table.
     */
    public static String reservedUrlPair(String key, String value) {
        return "";
    }

    /**验证登录信息
     *
     * @return String
     * **/
    public static String getSelfLoginValidateUrl(){
        // The key keeps the spelling SelfLoginValidataUrl under which buildUrls stores the
        // LoginValidate endpoint.
        return urlMap.get("SelfLoginValidataUrl");
    }

    public static String getInteractionMonthTicketDataUrl() {
        return urlMap.get("InteractionMonthTicketData");
    }

    public static String getInteractionTuijianTicketDataUrl() {
        return urlMap.get("InteractionTuijianTicketData");
    }

    public static String getInteractionDaShangDataUrl() {
        return urlMap.get("InteractionDaShangData");
    }

    public static String getInteractionInfoUrl() {
        return urlMap.get("GetInteractionInfo");
    }

    public static String getChapterCommentCountUrl(long bookId, long chapterId) {
        // Both ids are converted to text first; book 10, chapter 20 gives
        // ChapterCommentCount?bookId=10&chapterId=20.
        return String.format(urlMap.get("GetChapterCommentCountUrl"), Long.toString(bookId), Long.toString(chapterId));
    }

    public static String getInteractionVoteMonthTicketUrl() {
        return urlMap.get("InteractionVoteMonthTicket");
    }

    public static String getInteractionVoteTuijianTicketUrl() {
        return urlMap.get("InteractionVoteTuijianTicket");
    }

    public static String getInteractionVoteDaShangUrl() {
        return urlMap.get("InteractionVoteDaShang");
    }


    //BookInfo的URL

    public static String getBookInfoUrl(long BookId) {
        // The long fills %1$s directly, and the template already fixes preview=1.
        return String.format(urlMap.get("BookInfoUrl"), BookId);
    }

    public static String getSimpleBookInfoUrl(long BookId){
        // The long fills the bookId slot of GetBasic, e.g. 55 gives GetBasic?bookId=55.
        return String.format(urlMap.get("SimpleBookInfoUrl"),  BookId);
    }

    public static String loadChapterListUrl(long bookId, long timeStamp, int requestSource, String md5Signature){
        // The four values fill BookId, timeStamp, requestSource and md5Signature in that order.
        // The signature string goes in as given, with no URL encoding.
        return String.format(urlMap.get("ChapterListUrl"),bookId, timeStamp, requestSource, md5Signature);
    }

    public static String reservedUrlNumLong(int num, long longval) {
        return "";
    }

    public static String reservedUrlLongNum(int num, long longval) {
        return "";
    }

    /**
     * 上报书籍阅读时长的URL
     *
     * @return String
     */
    public static String getDailyReadingTimeReportUrl() {
        return urlMap.get("DailyReadingTimeReportUrl");
    }

    /**
     * 预加载书籍API
     *
     * @param gender 0为女性，其他为男性
     */
    public static String getPreloadBookUrl(int gender) {
        // Maps 0 to f and any other value, negatives included, to m for the gender placeholder.
        String sex = gender == 0 ? "f" : "m";
        return String.format(urlMap.get("PreloadBookUrl"), sex);
    }

    /**
     * 搜索热词
     *
     * @return
     */
    public static String getSearchTopsUrl() {
        return urlMap.get("SearchTopsUrl");
    }

    /**
     * 书库搜索URL
     *
     * @param params url参数
     * @return
     */
    public static String getBookStoreSearchUrl(String params) {
        // params goes in unchanged after the ?, and no encoding is applied here, so it must
        // already be a ready query string such as a=1&b=2.
        return String.format(urlMap.get("BookStoreSearchUrl"), params);
    }

    /**
     * 获取阅读记录上报URL
     *
     * @return
     */
    public static String getReportReadRecordUrl() {
        return urlMap.get("GetReportReadRecordUrl");
    }

    /************************************** 举报相关接口  ****************************************/
    /**
     * 1. 获取举报原因
     * @return
     */
    public static String getCommentReportReasonsUrl(int type) {
        // type fills a %1$d placeholder, which needs an integer argument; a String argument would
        // throw IllegalFormatConversionException.
        return String.format(urlMap.get("GetCommentReportReasonsUrl"), type );
    }

    /**
     *  2. 举报书评
     * @return
     */
    public static String getCommentReportUrl(){
        return urlMap.get("CommentReportUrl");
    }

    /**
     * 3. 举报书单
     * 
     * @return
     */
    public static String getBookListReportUrl(){
        return urlMap.get("BookListReportUrl");
    }

    /**
     * 4. 举报章节
     * 
     * @return
     */
    public static String getChapterReportUrl(){
        return urlMap.get("ChapterReportUrl");
    }

    public static String reservedUrlText(String text) {
        return "";
    }

    public static String reservedUrlQuad(String appId, String isRecom, String p, String sj) {
        return "";
    }

    public static String reservedUrlDuo(String userToken, String activateCode) {
        return "";
    }

    /**
     * 添加评论接口地址
     *
     * @return
     */
    public static String getBookStoreAddReviewUrl() {
        // BookStoreAddReviewUrl is not put by buildUrls, so the value comes only from a
        // cloud-config entry.
        return urlMap.get("BookStoreAddReviewUrl");
    }

    /*****************************************  书籍更新对比（用户的书架上）  *****************************************/
    /**
     * 获得更新通知接口
     *
     * @return String
     * **/
    public static String getUpdateNoticeUrl(long BookId){
        return urlMap.get("UpdateNoticeUrl");
    }

    /**
     * 添加更新通知接口
     *
     * @return String
     * **/
    public static String getAddUpdateNoticeUrl(){
        // With no arguments String.format returns the text unchanged, provided it holds no % sign.
        // The delete-notice getter below works the same way.
        return String.format(urlMap.get("addUpdateNoticeUrl"));
    }

    /**
     * 删除更新通知接口
     *
     * @return String
     * **/
    public static String getDelUpdateNoticeUrl(){
        return String.format(urlMap.get("delUpdateNoticeUrl"));
    }

    /**
     * 添加书签
     *
     * @return String
     * **/
    public static String getAddBookMarkUrl(){
        // Returns the BookMark Add endpoint as stored, with no placeholders to fill.
        return urlMap.get("AddBookMarkUrl");
    }

    /**
     * 获取书签列表
     *
     * @return String
     * **/
    public static String getUpdateBookMarkUrl(){
        return urlMap.get("UpdateBookMarkUrl");
    }

    /**
     * 老帐号充值协议
     *
     * @return String
     * **/
    public static String getRegisterAndChargeProtocolUrl() {
        return urlMap.get("RegisterAndChargeProtocol");
    }

    /**
     * 更新列表
     *
     * @return String
     * **/
    public static String getUpDateListUrl() {
        return urlMap.get("UpDateListUrl");
    }

    /**
     * 检查书籍未购买的VIP章节
     *
     * @return String
     * **/
    public static String getUnBuyChapterListUrl() {
        return urlMap.get("GetUnBuyChapterList");
    }

    /**
     * 购买VIP章节
     *
     * @return String
     * **/
    public static String getBuyVipChapterUrl() {
        return urlMap.get("BuyVipChapter");
    }

    /**
     * 获取书籍信息
     *
     * @return String
     * **/
    public static String getBookDetailUrl(long bookId, int preview, int useCache) {
        // bookId, preview and useCache fill the three %s placeholders in order;
        // getBookDetailUrl(long) passes 0 and 1.
        return String.format(urlMap.get("GetBookDetailUrl"), bookId, preview, useCache);
    }

    public static String reservedUrl9() {
        return "";
    }

    public static String reservedUrlNumPair(int first, int second) {
        return "";
    }

    public static String reservedUrl10() {
        return "";
    }

    /**
     * 获取书籍粉丝值排名
     *
     * @return String
     * **/
    public static String getFansListUrl(int pageIndex, long bookId) {
        // %1s and %2s here are field widths, not argument indexes, so the arguments are taken in
        // order: pageIndex 3, bookId 1005 gives FansList?pageIndex=3&bookId=1005.
        return String.format(urlMap.get("GetFansListUrl"), pageIndex, bookId);
    }

    /**
     * 获取书本粉丝值
     *
     * @return String
     * **/
    public static String getUserBookFansValueUrl(long bookId) {
        // %1s is a width of 1 here, which never pads a non-empty value, so the id appears
        // unchanged.
        return String.format(urlMap.get("GetUserBookFansValue"), bookId);
    }

    /**
     * 帮助中心
     *
     * @return String
     * **/
    public static String getHelpCenterUrl() {
        // Uses the static pkgId, 2 by default, so the URL ends in ?pkgId=2 unless the field has
        // been reassigned.
        return getH5HelpCenterUrl(pkgId);

    }

    /**
     * The parameter shadows the static field, so the caller's package id is used.
     */
    public static String getH5HelpCenterUrl(int pkgId) {
        return String.format(urlMap.get("H5HelpCenterUrl"),String.valueOf(pkgId));
    }

    public static String getH5CheckInUrl(int pkgId) {
        // The check-in template spells the key pkgid in lower case, and containsPkgId still
        // matches it because it lowercases first.
        return String.format(urlMap.get("H5CheckInUrl"),String.valueOf(pkgId));
    }

    public static String getH5HuiyuanCenterUrl(int pkgId) {
        return String.format(urlMap.get("H5HuiyuanCenterUrl"),String.valueOf(pkgId));
    }

    public static String getH5MimeiGuiZeUrl(int pkgId) {
        return String.format(urlMap.get("H5MimeiGuiZeUrl"),String.valueOf(pkgId));
    }

    public static String getH5GetMimeiZhiUrl(int pkgId) {
        return String.format(urlMap.get("H5GetMimeiZhiUrl"),String.valueOf(pkgId));
    }

    public static String getH5TuijianUrl(int pkgId) {
        return String.format(urlMap.get("H5TuijianUrl"),String.valueOf(pkgId));
    }

    public static String getH5YuepiaoUrl(int pkgId) {
        return String.format(urlMap.get("H5YuepiaoUrl"),String.valueOf(pkgId));
    }

    /****
     * 自动购买帮助
     * **/
    public static String getAutoBuyHelpUrl(){
        // AutoBuyHelpUrl, like HelpFSZUrl below, comes only from cloud config.
        return urlMap.get("AutoBuyHelpUrl");
    }
    /**
     * 防沉迷帮助
     *
     * @return String
     * **/
    public static String getHelpFSZUrl() {
        return urlMap.get("HelpFSZUrl");
    }

    /**
     * 获取分享链接
     *
     * @return String
     * **/
    public static String getShareLinkUrl(int browerSrc, long userId, int bookId, int chapterId, long chapterPrice, String macMd5, String fvid) {
        // getShareLink comes only from cloud config. Seven values then fill it in order: browser
        // source, user, book, chapter, price, and the encoded macMd5 and fvid.
        String url = urlMap.get("getShareLink");

        // Nulls become empty strings before encoding. The single-argument URLEncoder.encode then
        // escapes both values with the platform default charset.
        macMd5 = macMd5 == null ? "" : macMd5;
        fvid = fvid == null ? "" : fvid;
        macMd5 = macMd5 != null ? URLEncoder.encode(macMd5) : macMd5;
        fvid = fvid != null ? URLEncoder.encode(fvid) : fvid;

        return String.format(url, browerSrc, userId, bookId, chapterId, chapterPrice, macMd5, fvid);
    }

    /**
     * 获取X分享中间页
     *
     * @return
     */
    public static String getReadXShareLink(long bookId) {
        // Puts the book id after share/book/ on the mobile site, e.g. 123 gives
        // .../share/book/123.
        return String.format(urlMap.get("getReadXShareLink"), bookId);
    }

    /**
     * 获取X分享书单中间页
     *
     * @return
     */
    public static String getReadXShareBookListLink(long bookListId) {
        // Same pattern as the book share link, under booklist/info/ instead.
        return String.format(urlMap.get("getReadXShareBookListLink"), bookListId);
    }

    /**
     * 修改昵称
     *
     * @return String
     * **/
    public static String getModifyNickNameUrl(){
        return urlMap.get("ModifyNickNameUrl");
    }

    /**
     * 忘记密码
     *
     * @return String
     * **/
    public static String getForgetPassWordUrl(){
        return urlMap.get("ForgetPassWordUrl");
    }

    /**
     *
     * 登录的时候的公告信息
     *
     * @return String
     * **/
    public static String getLoginAnnouncementUrl() {
        return urlMap.get("LoginAnnouncementUrl");
    }

    /**
     * 绑定手机
     *
     * @return String
     * **/
    public static String getBindPhoneUrl(){
        // BindPhoneUrl keeps its %3a and %2f escapes because it is returned unformatted. Passing
        // it to String.format would make them format specifiers.
        return urlMap.get("BindPhoneUrl");
    }

    public static String reservedUrl11() {
        return "";
    }

    /**
     * 获取VIP章节详情列表
     *
     * @return String
     * **/
    public static String getVipChapterlistUrl() {
        return urlMap.get("GetVipChapterlist");
    }

    public static String reservedUrl12() {
        return "";
    }

    /*****************************************  签到 网络接口URL  *****************************************/

    /**
     * 获取签到详情
     *
     * @return String
     * **/
    public static String getUserCheckInStatusUrl(){
        return urlMap.get("GetUserCheckInStatus");
    }

    /**
     * 获取抽奖详情
     *
     * @return String
     * **/
    public static String getLotteryItemUrl(){
        return urlMap.get("GetLotteryItem");
    }

    /**
     * 抽奖
     *
     * @return String
     * **/
    public static String getUserCheckInLotteryUrl(){
        return urlMap.get("UserCheckInLottery");
    }

    /**
     * 上报分享书
     *
     * @return String
     * **/
    public static String getReportShareBookUrl(){
        return urlMap.get("ReportShareBook");
    }

    /**
     * 签到
     *
     * @return String
     * **/
    public static String getExcuteUserCheckInUrl(){
        return urlMap.get("ExcuteUserCheckIn");
    }

    /**
     * 补签
     *
     * @return String
     * **/
    public static String getUserReCheckInByBatchUrl(){
        return urlMap.get("UserReCheckInByBatchUrl");
    }

    /**
     * 免注册 充值协议
     *
     * @return String
     * **/
    public static String getMregisterPactUrl(){
        return urlMap.get("GetMregisterPactUrl");
    }

    /**
     * 占位url统一方法
     */
    public static String reservedUrl13() {
        return "";
    }

    /**
     * 拼接微信第一步请求access_token的地址
     *
     * @param code 用户同意授权后的临时票据
     */
    public static String weixinLoginAccessTokenUrl(String appid, String screat, String code) {
        // Fills the WeChat OAuth access_token query with appid, secret and code in that order,
        // without URL encoding.
        return String.format(urlMap.get("WeixinLoginAccessToken"), appid, screat, code);
    }

    /*********************************************** 新排行 **********************************************************/
    ///排行榜
    public static String getTopListUrl(){
        return urlMap.get("GetTopListUrl");
    }

    ////////////书籍缺货 Url
    public static String getBookShortageUrl() {
        return urlMap.get("BookShortageUrl");
    }
    ///////////书荒排行
    public static String getRankingBooksShuHuangUrl(int rankingId) {
        // The int becomes the pageIndex value; e.g. 2 gives
        // RankingBooks?period=0&pageIndex=2&rankingId=13.
        return String.format(urlMap.get("RankingBooksShuHuangUrl"),rankingId);
    }

    public static String getSafeCenterUrl(){
        // Like BindPhoneUrl, this entry holds single-% escapes and must be used as returned,
        // without formatting.
        return urlMap.get("GetSafeCenterUrl");
    }

    public static String getZuoJiaCenterUrl(){
        return urlMap.get("ZuoJiaCenterUrl");
    }
    public static String getXunZhangCenterUrl(int pkgid){
        // The medal-center template uses a lower-case pkgid key, and the argument is used instead
        // of the static pkgId.
        return String.format(urlMap.get("XunZhangCenterUrl"), String.valueOf(pkgid));
    }

    public static String getNewUserBagH5Url() {
        return urlMap.get("GetNewUserBagH5Url");
    }

    public static String reservedUrlStr(String s) {
        return "";
    }

    //搜索自动补齐V1
    public static String getAutoCompleteV1Url() {
        return urlMap.get("AutoCompleteV1");
    }

    /**
     * 占位url统一方法
     */
    public static String reservedUrl14() {
        return "";
    }

    /**
     * 占位url统一方法
     */
    public static String reservedUrl15() {
        return "";
    }

    //余额url
    public static String getUserBalanceH5Url() {
        // Balance page with the static pkgId; getChargeUrl uses it as the return page.
        return getH5UserBalanceUrl(pkgId);
    }

    //余额url
    public static String getH5UserBalanceUrl(int pkgId) {
        return String.format(urlMap.get("H5UserBalance"), String.valueOf(pkgId));
    }

    //最后一页
    public static String getH5LastPageUrl(long bookId) {
        // Goes through a private builder with the static pkgId, e.g. book 7 gives
        // lastPage.html?bookId=7&pkgId=2 at the default.
        return buildLastPageUrl(bookId, pkgId);
    }

    private static String buildLastPageUrl(long bookId, int pkgId) {
        return String.format(urlMap.get("H5LastPage"), String.valueOf(bookId), String.valueOf(pkgId));
    }

    //书评
    public static String getShuPingPageUrl(long bookId) {
        return buildShuPingPageUrl(bookId, pkgId);
    }

    private static String buildShuPingPageUrl(long bookId, int pkgId) {
        return String.format(urlMap.get("H5ShuPingPage"), String.valueOf(bookId), String.valueOf(pkgId));
    }

    //章评
    public static String getChapterCommentListPageUrl(long bookId, long chapterId, int pkgId) {
        // The template order is bookId, chapterId, pkgId, and the arguments are passed in the same
        // order.
        return String.format(urlMap.get("H5ChapterCommentListPage"),
                String.valueOf(bookId), String.valueOf(chapterId), String.valueOf(pkgId));
    }

    public static String getHomePageUrl(){
        // The home, welfare and category getters each pass the static pkgId to a private builder
        // for their single placeholder.
        return buildHomePageUrl(pkgId);
    }

    public static String getWelfarePageUrl(){
        return buildWelfarePageUrl(pkgId);
    }
    private static String buildHomePageUrl(int pkgId){
        return String.format(urlMap.get("H5HomePage"),String.valueOf(pkgId));
    }

    private static String buildWelfarePageUrl(int pkgId){
        return String.format(urlMap.get("H5WelfarePage"),String.valueOf(pkgId));
    }

    public static String getCategoryPageUrl(){
        return buildCategoryPageUrl(pkgId);
    }

    private static String buildCategoryPageUrl(int pkgId){
        return String.format(urlMap.get("H5CategoryPage"),String.valueOf(pkgId));
    }

    public static String getCategoryIdPageUrl(int pkgId, int categoryId) {
        // pkgId and categoryId fill the template in that order; pkgId 2, category 9 gives
        // detail.html?pkgId=2&categoryId=9.
        return String.format(urlMap.get("H5CategoryIDPageUrl"),String.valueOf(pkgId), String.valueOf(categoryId));
    }


    public static String getChargeUrl(long userGuid) {//充值url
        // The balance page is URL-encoded so its own ? and = do not split the charge URL's query,
        // e.g. ?pkgId=2 becomes %3FpkgId%3D2. userGuid fills %1$s. appId and areaId were fixed in
        // the template when buildUrls last ran.
        String returnUrl = getUserBalanceH5Url();
        return String.format(urlMap.get("H5ChargeUrl"), String.valueOf(userGuid), URLEncoder.encode(returnUrl));
    }

    public static String getAddClickUrl(long bookId, long chapterId, int isVip){
        // bookId, chapterId and isVip fill %1$d, %2$d and %3$d, which accept both long and int.
        return String.format(urlMap.get("AddClickUrl"),bookId,chapterId,isVip);
    }


    /*****************************************  消息中心相关  *****************************************/
    public static String getMessageListUrl(int pageIndex, int typeId){
        // Both numbers fill %d placeholders; page 1, type 3 gives
        // GetMessageList?pageIndex=1&typeId=3.
        return String.format(urlMap.get("GetMessageList"), pageIndex, typeId);
    }

    public static String getTypeListUrl(){
        return urlMap.get("GetTypeList");
    }


    public static String getDeleteMessageUrl(){
        return urlMap.get("DeleteMessage");
    }


    public static String getSetMessageReadUrl(){
        return urlMap.get("SetMessageRead");
    }


    //书评
    public static String getH5ShuPingPageUrl(long bookId) {
        // Uses the same template as getShuPingPageUrl. The long bookId is printed through %1$s in
        // its string form, so both getters return the same text.
        return String.format(urlMap.get("H5ShuPingPage"),  bookId, String.valueOf(pkgId));
    }


    public static String getWriteShuPingPageUrl(long bookId) {
        return String.format(urlMap.get("H5WriteShuPingPage"), bookId, String.valueOf(pkgId));
    }

    public static String getShuPingDetailPageUrl(long bookId, long commentId) {
        // The template order is bookId, pkgId, commentId, and the chapter-review detail getter
        // below uses the same order.
        return String.format(urlMap.get("H5ShuPingDetailPage"), bookId, String.valueOf(pkgId), Long.toString(commentId));
    }

    public static String getZhangPingDetailPageUrl(long bookId, long commentId) {
        return String.format(urlMap.get("H5ZhangPingDetailPage"), bookId, String.valueOf(pkgId), Long.toString(commentId));
    }

    public static String getRongYuTangPageUrl(long bookId) {
        // The book id is converted to text first, and the static pkgId follows it.
        return String.format(urlMap.get("H5RongYuTangPage"), Long.toString(bookId), String.valueOf(pkgId));
    }

    public static String getGlobalAdUrl(){
        return urlMap.get("GetGlobalAd");
    }

    public static String getBookCommentAreaUrl(long bookId){
        // bookId fills a %1$d placeholder, which accepts the long.
        return String.format(urlMap.get("BookCommentArea"), bookId);
    }

    /** the book's detail (ShowBookView) */
    public static String getBookDetailUrl(long bookId) {
        // Passes preview 0 and useCache 1 to the three-argument overload.
        return getBookDetailUrl(bookId, 0, 1);
    }

    /** the book's medal page */
    public static String getBookHonorUrl(long bookId) {
        // Gives the same result as getRongYuTangPageUrl: the medal page with the static pkgId.
        return getRongYuTangPageUrl(bookId);
    }
}
