/*
 * Wraps the app's backend calls for login, favorites, rewards, comments, chapters and payment
 * orders. Each method builds a fresh Xapi with the context from getContext(), adds named
 * parameters, runs a named method such as "user.login", and turns the returned string into a bean
 * that carries an err_code. Failures are reported through err_code rather than thrown: -1 when
 * there is no response or the envelope can't be parsed, -2 when chapter content can't be stored
 * because FileUtil.hasSdcard() is false, and otherwise the server's own code. On success many
 * methods also persist results: the uid through GeneralUtil, user and book rows through
 * DataCenterHelper, Alipay tokens through GlobeSet, and catalogues and chapter text through the
 * parent class's save helpers. AppConfig.TAG chooses between raw and MD5 passwords and between
 * some method names.
 */
package cn.xs8.app.network;

import android.content.ContentValues;

import cn.xs8.app.Xs8_Application;
import cn.xs8.app.content.AddFavorite;
import cn.xs8.app.content.AliPayBean;
import cn.xs8.app.content.AppVersion;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Book;
import cn.xs8.app.content.BookChapterPunch;
import cn.xs8.app.content.BookShelfCase;
import cn.xs8.app.content.BookUpdate;
import cn.xs8.app.content.Comment;
import cn.xs8.app.content.DelFavorite;
import cn.xs8.app.content.FavoriteBooks;
import cn.xs8.app.content.Feedback;
import cn.xs8.app.content.JsonData;
import cn.xs8.app.content.QQBean;
import cn.xs8.app.content.Reward;
import cn.xs8.app.content.SmsPayBean;
import cn.xs8.app.content.SystemPop;
import cn.xs8.app.content.User;
import cn.xs8.app.content.UserMobile;
import cn.xs8.app.content.UserPunch;
import cn.xs8.app.dao.DataCenter;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.reader.setting.GlobeSet;
import cn.xs8.app.reader.util.FileUtils;
import cn.xs8.app.reader.util.PathUtils;
import cn.xs8.app.utils.FileUtil;
import cn.xs8.app.utils.GeneralUtil;
import cn.xs8.app.utils.MD5util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is protected and static and no fields are kept, so calls share no state here beyond
 * what the parent class and the stores they write hold; each call builds and runs its own Xapi.
 */
public class HttpInterfaceWrap extends HttpInterface
{
    
    /**
     * <p>
     * app请求登陆接口
     * 
     * @param username 用户的用户名
     * @param password 用户登陆密码（按应用类型决定是否做MD5）
     * @return 返回用户登陆信息
     */
    protected static User user_Login(String username, String password)
    {
        // The empty User is handed to nomalBean together with the response, and the bean nomalBean
        // returns is the one used from then on.
        User bean = new User();
        
        Xapi xapi = new Xapi();
        
        xapi.setContext(getContext());
        xapi.addParam("username", username);
       // TAG values 16711681 and 16711683 send the password as typed; 16711682 and every other TAG
       // send MD5util.getMD5(password), so the server must expect the same form for the build's
       // TAG.
       if(AppConfig.TAG == 16711681){
          xapi.addParam("password", password);
        }else if(AppConfig.TAG == 16711682){
            xapi.addParam("password",MD5util.getMD5(password));
        }
        else if(AppConfig.TAG == 16711683){
            xapi.addParam("password", password);
        }else{
          xapi.addParam("password",MD5util.getMD5(password));
        }
        // The response string goes straight to nomalBean, which is relied on to produce a bean
        // whose isErr() reflects the outcome.
        String response = xapi.run("user.login", true);
        User bean1 = nomalBean(bean, response, User.class);
        
        // Only a successful login overwrites the saved uid and adds the user locally; a failed
        // login leaves the previously stored user and uid in place.
        if (!bean1.isErr()) {
            GeneralUtil.saveUid(getContext(), String.valueOf(bean1.getUid()));
            
            DataCenterHelper.addUser(getContext(), bean1);
           
        }
        
        // 3.返回包装的数据
        return bean1;
    }
    
    /**
     * Performs a quick signup keyed by an external identity; every parameter is always sent, with
     * nulls turned into empty strings so the request has a fixed set of keys.
     */
    protected static User user_Quick_Login(String outsite_uid, String outsite, String username, String mobile, String email, String invite_uid)
    {
        User bean = new User();
        
        Xapi xapi = new Xapi();
        xapi.setContext(getContext());
        // When no outsite_uid is supplied the device id from Xs8_Application.getDeviceId_2()
        // identifies the account instead.
        xapi.addParam("outsite_uid", outsite_uid == null ? Xs8_Application.getDeviceId_2() : outsite_uid);
        xapi.addParam("outsite", outsite == null ? "" : outsite);
        xapi.addParam("username", username == null ? "" : username);
        xapi.addParam("mobile", mobile == null ? "" : mobile);
        xapi.addParam("email", email == null ? "" : email);
        xapi.addParam("invite_uid", invite_uid == null ? "" : invite_uid);
        String response = xapi.run("user.quick_signup", true);
        User bean1 = nomalBean(bean, response, User.class);
        
        if (!bean1.isErr()) {
            GeneralUtil.saveUid(getContext(), String.valueOf(bean1.getUid()));
            DataCenterHelper.addUser(getContext(), bean1);
            // The constant-first equals keeps this check working when outsite is null; for Alipay
            // signups, logingAlipay receives the outsite_uid argument exactly as passed in.
            if("alipay".equals(outsite)){
                GlobeSet.getInstance(getContext()).logingAlipay(outsite_uid);
            }
        }
        
        // 3.返回包装的数据
        return bean1;
    }
    
    // app请求注册用户接口
    protected static BeanParent user_Signup(String username, String password)
    {
        // 1.创建请求获取数据
        Xapi xapi = new Xapi();
        // Unlike user_Login, the password is sent exactly as given whatever the TAG, and the
        // result is whatever nomealBeanDispatch builds from the response.
        xapi.setContext(getContext());
        xapi.addParam("username", username);
        xapi.addParam("password", password);
        String response = xapi.run("user.signup", true);
        return nomealBeanDispatch(response);
    }
    
    // app请求获得用户的收藏书籍
    protected static BeanParent user_Facorite_Get(String uid)
    {
        // 1.配置数据
        BookShelfCase _bsc = new BookShelfCase();
        
        // 2.请求数据并包装数据
        Xapi xapi = new Xapi();
        // Fetches the user's shelf groups and returns them in a BookShelfCase, one list per group
        // key present in the response.
        xapi.setContext(getContext());
        xapi.addParam("uid", uid);
        String response = xapi.run("user.favorite.get", true);
        
        // The response is first parsed as the JsonData.Response envelope; only err_code 0 leads to
        // reading the payload.
        if (response != null) {
            JsonData.Response _rsp = FastJsonHelper.getObject(response, JsonData.Response.class);
            if (_rsp != null) {
          
                if (_rsp.getErr_code() == 0) {
                    JSONObject jsonResp;
                    try {
                        // 存在服务器上没有收藏小说的情况
                        jsonResp = getJsonObject(_rsp.getResponse(), false);
                        if (jsonResp == null) {
                            _bsc.setErr_code(_rsp.getErr_code());
                            _bsc.setErr_msg("没有收藏小说");
                            return _bsc;
                        }
                        
                        // Each group key is checked separately, so a missing key leaves that list
                        // unset rather than empty; saveUserfavorite receives the uid and the same
                        // key, and its returned list is stored on the bean.
                        if (jsonResp.has("1")) {
                            JSONArray appArray1 = jsonResp.getJSONArray("1");
                            ArrayList<FavoriteBooks> appList1 = saveUserfavorite(appArray1, uid, "1");
                            _bsc.setAppList1(appList1);
                        }
                        if (jsonResp.has("2")) {
                            JSONArray appArray2 = jsonResp.getJSONArray("2");
                            ArrayList<FavoriteBooks> appList2 = saveUserfavorite(appArray2, uid, "2");
                            _bsc.setAppList2(appList2);
                        }
                        if (jsonResp.has("3")) {
                            JSONArray appArray3 = jsonResp.getJSONArray("3");
                            ArrayList<FavoriteBooks> appList3 = saveUserfavorite(appArray3, uid, "3");
                            _bsc.setAppList3(appList3);
                        }
                        // The key for this group comes from AppConfig.getBookShelfNetworkIndex()
                        // at run time; if it returns "1", "2" or "3", that array is read a second
                        // time and also stored in appList7.
                        if (jsonResp.has(AppConfig.getBookShelfNetworkIndex())) {
                            JSONArray appArray7 = jsonResp.getJSONArray(AppConfig.getBookShelfNetworkIndex());
                            ArrayList<FavoriteBooks> appList7 = saveUserfavorite(appArray7, uid, AppConfig.getBookShelfNetworkIndex());
                            _bsc.setAppList7(appList7);
                        }
                        if (jsonResp.has("998")) {
                            JSONArray appArray998 = jsonResp.getJSONArray("998");
                            ArrayList<FavoriteBooks> appList998 = saveUserfavorite(appArray998, uid, "998");
                            _bsc.setAppList998(appList998);
                        }
                        
                        return _bsc;
                    } catch (JSONException e) {
                        _bsc.setErr_code(_rsp.getErr_code());
                        e.printStackTrace();
                        return _bsc;
                    }
                } else {
                    // 出现其他错误（uid错误或其他错误）。
                    _bsc.setErr_code(_rsp.getErr_code());
                    return _bsc;
                }
            }
        }

        // 无响应或响应无法解析
        _bsc.setErr_code(-1);
        return _bsc;
    }
    
    // 在收藏夹中添加新的书籍
    protected static AddFavorite user_Favorite_Add(String uid, String bid)
    {
        // 1.创建基本基本收藏bean
        AddFavorite _addFavorite = new AddFavorite();
        
        // 2.创建请求获取数据
        Xapi xapi = new Xapi();
        // Adds one book to the user's favorites; nomalBean alone decides the result.
        xapi.setContext(getContext());
        xapi.addParam("uid", uid);
        xapi.addParam("bid", bid);
        String response = xapi.run("user.favorite.add", true);
        return nomalBean(_addFavorite, response, AddFavorite.class);
    }
    
    /**
     * <p>
     * 从用户的书架上面删除书籍
     * 
     * @param uid -------请求用户的uid
     * @param bid -------需要删除的书籍bid
     * @return
     */
    protected static DelFavorite user_Favorite_Del(String uid, String bid)
    {
        // 1.创建基本收藏bean
        DelFavorite bean = new DelFavorite();
        
        // 2.创建请求获取数据
        Xapi xapi = new Xapi();
        // Removes a book from the shelf and maps the envelope's code onto the bean by hand instead
        // of through nomalBean.
        xapi.setContext(getContext());
        xapi.addParam("uid", uid);
       
        String response;
        // TAG 16711681 and 16711683 call "user.favorite.del", any other TAG calls
        // "user.favorite.batch_del"; both send the id under the key "bids".
        if(AppConfig.TAG == 16711681 || AppConfig.TAG == 16711683){
            xapi.addParam("bids", bid);
            response = xapi.run("user.favorite.del", true);
        }else{
            xapi.addParam("bids", bid);
            response = xapi.run("user.favorite.batch_del", true);
        }
        
       
        // Outcomes: server code 0 gives 0, a non-zero server code is copied together with its
        // message, and no response or an unparsable envelope gives -1.
        if (response != null) {
            JsonData.Response _rsp = FastJsonHelper.getObject(response, JsonData.Response.class);
            if (_rsp != null) {
                if (_rsp.getErr_code() == 0) {
                    bean.setErr_code(0);
                } else {
                    bean.setErr_code(_rsp.getErr_code());
                    bean.setErr_msg(_rsp.getErr_msg());
                }
            } else {
                bean.setErr_code(-1);
            }
        } else {
            bean.setErr_code(-1);
        }
        
        return bean;
    }
    
    /**
     * Sends bids to "user.favorite.batch_del" unchanged, so callers must already have it in the
     * form the server expects for several ids.
     */
    protected static DelFavorite user_Favorite_Batchdel(String uid,String bids){
        // 1.创建基本收藏bean
        DelFavorite bean = new DelFavorite();
        
        // 2.创建请求获取数据
        Xapi xapi = new Xapi();
        xapi.setContext(getContext());
        xapi.addParam("uid", uid);
        
        //批量删除
        xapi.addParam("bids", bids);
        String response = xapi.run("user.favorite.batch_del", true);
        
        // 3.返回包装的数据
        return nomalBean(bean, response, DelFavorite.class);
    }

    
    // app用户请求金币接口
    protected static User user_Coin(String uid)
    {
        // 1.创建bean
        User bean = new User();
        
        // 2.请求数据并包装数据
        Xapi xapi = new Xapi();
        // Fetches the user's coin balance as a User bean.
        xapi.setContext(getContext());
        xapi.addParam("uid", uid);
        String response = xapi.run("user.coin", true);
        User bean1 = nomalBean(bean, response, User.class);
        
        // 3.请求成功时更新本地用户信息
        if (!bean1.isErr()) {
            // The local row is updated under the uid argument, not the uid in the response.
            DataCenterHelper.updateUser(getContext(), uid, bean1);
        }
        
        return bean1;
    }
    
    // 番赏接口
    protected static Reward user_Reward(String uid, String bid, String cost)
    {
        // Sends a reward for a book; cost is passed as a string unchanged.
        Reward bean = new Reward();
        // 2.请求数据
        Xapi xapi = new Xapi();
        xapi.setContext(getContext());
        xapi.addParam("uid", uid);
        xapi.addParam("bid", bid);
        xapi.addParam("cost", cost);
        String response = xapi.run("user.reward", true);
        return nomalBean(bean, response, Reward.class);
    }
    
    // app用户请求发表评论的借口
    protected static Comment user_Comment(String uid, String bid, String content)
    {
        // 1.配置bean对象
        Comment bean = new Comment();
        
        // 2.请求数据并包装数据
        Xapi xapi = new Xapi();
        // Posts a comment; the username is looked up from local data rather than taken from the
        // caller.
        xapi.setContext(getContext());
        xapi.addParam("uid", uid);
        xapi.addParam("bid", bid);
        xapi.addParam("content", content);
        
        // The username is added only when a local record for this uid exists and TAG is 16711681
        // or 16711683; otherwise only uid, bid and content are sent.
        User userInfo = DataCenterHelper.getUserInfo(getContext(), uid);
        if (userInfo != null && (AppConfig.TAG == 16711681 || AppConfig.TAG == 16711683)) {
            xapi.addParam("username", userInfo.getUsername());
        }
        String response;
        if(AppConfig.TAG != 16711681 && AppConfig.TAG != 16711683){
            response = xapi.run("user.comment", true);
        }else{
            response = xapi.run("user.comment", true);
        }
        
        // 3.返回获得数据
        return nomalBean(bean, response, Comment.class);
    }
    
    // app用户请求发表反馈意见接口, 注：content 前附加版本号
    protected static Feedback user_Feedback(String uid, String content, String contact)
    {
        // 1.创建反馈信息bean对象
        Feedback bean = new Feedback();
        
        // 2.请求数据并包装数据
        Xapi xapi = new Xapi();
        // Posts user feedback, with the app version prefixed to the text.
        xapi.setContext(getContext());
        xapi.addParam("uid", uid);
        // With getSysVersion() returning V and content "slow", the server receives
        // "version:V;content:slow".
        xapi.addParam("content", "version:" + AppConfig.getSysVersion() + ";content:" + content);
        xapi.addParam("contact", contact);
        String response = xapi.run("user.feedback", true);
        return nomalBean(bean, response, Feedback.class);
    }
    
    // app用户请求签到接口，使用device_id
    protected static UserPunch user_Punch(String device_id)
    {
        // 1.准备好接收的对象
        UserPunch bean = new UserPunch();
        
        // 2.请求数据并包装数据
        Xapi xapi = new Xapi();
        // Check-in is identified by the device id alone; no uid is sent.
        xapi.setContext(getContext());
        xapi.addParam("device_id", device_id);
        String response = xapi.run("user.punch", true);
        
        // 4.返回包装后的bean数据，对外提供接口
        return nomalBean(bean, response, UserPunch.class);
    }
    
    // 根据outsite绑定用户接口
    protected static User user_bind_user(String uid, String username, String password, String outsite_uid, String outsite, String mobile, String email)
    {
        User bean = new User();
        
        Xapi xapi = new Xapi();
        xapi.setContext(getContext());
        // Null text fields become empty strings; a null password stays empty under every TAG, so
        // MD5 is never applied to it.
        xapi.addParam("uid", uid == null ? "" : uid);
        xapi.addParam("username", username == null ? "" : username);
        // Same TAG rule as user_Login: 16711681 and 16711683 send the plain password, every other
        // value sends its MD5.
        if(AppConfig.TAG == 16711681){
          xapi.addParam("password", password == null ? "" : password);
        }else if(AppConfig.TAG == 16711682){
          xapi.addParam("password", password == null ? "" : MD5util.getMD5(password));
        }else if(AppConfig.TAG == 16711683){
            xapi.addParam("password", password == null ? "" : password);
        }else{
            xapi.addParam("password", password == null ? "" : MD5util.getMD5(password));
        }
        // outsite_uid and outsite are added without the null substitution the other fields get.
        xapi.addParam("outsite_uid", outsite_uid);
        xapi.addParam("outsite", outsite);
        xapi.addParam("mobile", mobile == null ? "" : mobile);
        xapi.addParam("email", email == null ? "" : email);
        String response = xapi.run("user.bind_user", true);
        User bean1 = nomalBean(bean, response, User.class);
        
        // On success the uid is saved and the user stored before an Alipay binding is recorded
        // through GlobeSet.logingAlipay.
        if (!bean1.isErr()) {
            GeneralUtil.saveUid(getContext(), String.valueOf(bean1.getUid()));
            DataCenterHelper.addUser(getContext(), bean1);
            if(outsite.equals("alipay")){
                GlobeSet.getInstance(getContext()).logingAlipay(outsite_uid);
            }
        }
        
        return bean1;
    }
    
    // 根据outsite和outsite_id登陆用户接口
    protected static User user_outsite_login(String outsite_uid, String outsite)
    {
        User bean = new User();
        
        Xapi xapi = new Xapi();
        // Logs in with an external identity only; no password is involved.
        xapi.setContext(getContext());
        xapi.addParam("outsite_uid", outsite_uid);
        xapi.addParam("outsite", outsite);
        String response = xapi.run("user.outsite_login", true);
        User bean1 = nomalBean(bean, response, User.class);
        
        // On success, the Alipay record is written before the user is added, which is the reverse
        // of the order in user_bind_user.
        if (!bean1.isErr()) {
            GeneralUtil.saveUid(getContext(), String.valueOf(bean1.getUid()));
            if(outsite.equals("alipay")){
                GlobeSet.getInstance(getContext()).logingAlipay(outsite_uid);
            }
            DataCenterHelper.addUser(getContext(), bean1);
        }
        
        return bean1;
    }
    // 获取支付宝授权信息
    protected static AliPayBean.UserInfo user_get_alipay_info(String code){
        // Exchanges an Alipay authorization code for user info and tokens.
        AliPayBean.UserInfo bean = new AliPayBean.UserInfo();
        
        Xapi xapi = new Xapi();
        xapi.setContext(getContext());
        xapi.addParam("code", code);
        String response = xapi.run("user.get_alipay_user_info", true);
        AliPayBean.UserInfo bean1 = nomalBean(bean, response,AliPayBean.UserInfo.class);
        
        if (!bean1.isErr()) {
            // Access token, its expiry and the refresh token are stored together through GlobeSet;
            // no uid is saved by this call.
            GlobeSet.getInstance(getContext()).writeAlipayToken(bean1.getAccess_token(), bean1.getAccess_token_expires(), bean1.getRefresh_token());
        }
        
        return bean1;
    }
    
    // app请求单本书的书籍信息 book.info
    protected static Book book_info(String bid)
    {
        // 1.创建基本书籍信息
        Book bean = new Book();
        
        // Unlike the user calls, run is given only the method name here.
        Xapi xapi = new Xapi();
        xapi.setContext(getContext());
        xapi.addParam("bid", bid);
        String response = xapi.run("book.info");
        
        Book bean1 = nomalBean(bean, response, Book.class);
        // 3.判断是否更新数据库中的书籍信息
        if (!bean1.isErr()) {
            // A successful fetch refreshes the stored book row under the requested bid.
            DataCenterHelper.updateBookInfo(getContext(), bid, bean1);
        }
        
        // 获得单本书籍的响应数据
        return bean1;
    }
    
    // 查询本地书籍是否有更新的书籍
    protected static BookUpdate book_check_updata(String bids)
    {
        // Checks shelf books for new content and marks the local rows that are out of date.
        BookUpdate bean = new BookUpdate();
        Xapi xapi = new Xapi();
        xapi.setContext(getContext());
        xapi.addParam("bids", bids);
        // bids is sent as given, but the results are matched against every book in local storage,
        // not only the ids that were asked about.
        String response = xapi.run("book.checkupdate");
        if (response != null) {
            JsonData.Response _rsp = FastJsonHelper.getObject(response, JsonData.Response.class);
            if (_rsp != null) {
                if (_rsp.getErr_code() == 0) {
                    JSONObject jsonResp = getJsonObject(_rsp.getResponse(), false);
                    if (jsonResp != null) {
                        // The response object is keyed by bid; books absent from it are left
                        // untouched.
                        ArrayList<Book> books = DataCenterHelper.getAllBook(getContext());
                        if (books != null && books.size() > 0) {
                            for (int i = 0; i < books.size(); i++) {
                                // A fresh ContentValues for each book keeps one book's update
                                // values from leaking into the next.
                                ContentValues values = new ContentValues();
                                if (jsonResp.has(books.get(i).getBid())) {
                                    try {
                                        // bean is replaced for every matched book, so the bean
                                        // returned after the loop is the one parsed for the last
                                        // matched book, or the empty one if none matched.
                                        bean = FastJsonHelper.getObject(jsonResp.getString(books.get(i).getBid()), BookUpdate.class);
                                        if (bean != null) {
                                            if (bean.getDateline() != null) {
                                                if (books.get(i).getPubtime() != null) {
                                                    // 假如数据库的时间小于服务器返回的更新时间，更新该书籍的信息
                                                    if (Integer.valueOf(books.get(i).getPubtime()) < Integer.valueOf(bean.getDateline())) {
                                                        values.put("is_update", 1);
                                                        values.put("pubtime", bean.getDateline());
                                                        getContext().getContentResolver().update(DataCenter.Book.CONTENT_URI, values, "id = " + books.get(i).getBid(), null);
                                                    }
                                                } else {
                                                    // A book with no stored pubtime just takes the
                                                    // server's dateline, without being flagged as
                                                    // updated.
                                                    values.put("pubtime", bean.getDateline());
                                                    getContext().getContentResolver().update(DataCenter.Book.CONTENT_URI, values, "id = " + books.get(i).getBid(), null);
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        // Success and an empty payload both return the bean without setting an
                        // error code.
                        return bean;
                    } else {
                        return bean;
                    }
                } else {
                    bean.setErr_code(_rsp.getErr_code());
                    return bean;
                }
            }
        }
        bean.setErr_code(-1);
        return bean;
    }
    
    // app通过书籍id获取书籍章节信息
    protected static Book book_chapter_list(String bid)
    {
        Book bean = new Book();
        // The bid is set first so that every outcome, error results included, names the book it
        // refers to.
        bean.setBid(bid);
        Xapi xapi = new Xapi();
        xapi.setContext(getContext());
        xapi.addParam("bid", bid);
        String response = xapi.run("book.chapter.list");
       
        if (response != null) {
            JsonData.Response _rsp = FastJsonHelper.getObject(response, JsonData.Response.class);
            if (_rsp != null) {
                
                if (_rsp.getErr_code() == 0) {
                    // The SD card is checked only after the server reports success; without a card
                    // the result is -2 and nothing is saved.
                    if (FileUtil.hasSdcard()) {
                        // The raw payload string is handed to saveCatalogues, and its false result
                        // becomes -1.
                        if (saveCatalogues(bid, _rsp.getResponse())) {
                            bean.setErr_code(0);
                            return bean;
                        } else {
                            bean.setErr_code(-1);
                            return bean;
                        }
                    } else {
                        // 没有SD卡
                        bean.setErr_code(-2);
                        return bean;
                    }
                } else {
                    bean.setErr_code(_rsp.getErr_code());
                    bean.setErr_msg(_rsp.getErr_msg());
                    return bean;
                }
            }
        }
        bean.setErr_code(-1);
        return bean;
    }
    
    // 2.通过书籍id、tid值获取书籍正文内容接口
    protected static Book book_chapter_get(String bid, String tids)
    {
        Book bean = new Book();
        bean.setBid(bid);
        
        Xapi xapi = new Xapi();
        xapi.setContext(getContext());
        xapi.addParam("bid", bid);
        xapi.addParam("tids", tids);
        // Fetches free chapter text for a comma-separated list of chapter ids and saves each one.
        String response = xapi.run("book.chapter.get", false);
        if (response != null) {
            JsonData.Response _rsp = FastJsonHelper.getObject(response, JsonData.Response.class);
            if (_rsp != null) {
                
                if (_rsp.getErr_code() == 0) {
                    if (FileUtil.hasSdcard()) {
                        // The payload is read as a map from chapter id to that chapter's JSON
                        // text.
                        Map<String, String> sMap = FastJsonHelper.getMapStr(_rsp.getResponse());
                        if (sMap != null && sMap.size() != 0) {
                            // 保证有正文内容,tids长度必不为0
                            String[] key = tids.split(",");
                            for (int i = 0; i < key.length; i++) {
                                if (sMap.get(key[i]) != null) {
                                    String string = "{\"" + key[i] + "\":" + sMap.get(key[i]) + "}";
                                    saveChapter(bid, key[i], string);
                                } else {
                                    // Saving stops at the first requested id missing from the map:
                                    // for tids "11,12,13" with only 11 and 13 returned, only 11 is
                                    // saved and the code is still 0.
                                    break;
                                }
                            }
                            bean.setErr_code(0);
                            return bean;
                        } else {
                            bean.setErr_code(-1);
                            return bean;
                        }
                    } else {
                        bean.setErr_code(-2);
                        return bean;
                    }
                } else {
                    bean.setErr_code(_rsp.getErr_code());
                    bean.setErr_msg(_rsp.getErr_msg());
                    return bean;
                }
            }
        }
        bean.setErr_code(-1);
        return bean;
    }
    
    // vip接口，获取vip章节内容
    protected static Book book_Get_Vip(String bid, String tids, String uid)
    {
        // Unlike the free-chapter call, the returned bean does not carry the bid.
        Book bean = new Book();
        
        Xapi xapi = new Xapi();
        xapi.setContext(getContext());
        xapi.addParam("bid", bid);
        xapi.addParam("tids", tids);
        xapi.addParam("uid", uid);
        String response;
        // TAG 16711681 and 16711683 call "book.chapter.get.vip", every other TAG calls
        // "book.chapter.get_vip"; both send bid, tids and uid.
        if(AppConfig.TAG == 16711681 || AppConfig.TAG == 16711683){
            response = xapi.run("book.chapter.get.vip", true);
        }else{
            response = xapi.run("book.chapter.get_vip", true);
        }
        if (response != null) {
            JsonData.Response _rsp = FastJsonHelper.getObject(response, JsonData.Response.class);
            if (_rsp != null) {
                if (_rsp.getErr_code() == 0) {
                    if (FileUtil.hasSdcard()) {
                        Map<String, String> sMap = FastJsonHelper.getMapStr(_rsp.getResponse());
                        if (sMap != null && sMap.size() != 0) {
                            String[] key = tids.split(",");
                            for (int i = 0; i < key.length; i++) {
                                if (sMap.get(key[i]) != null) {
                                    String string = "{\"" + key[i] + "\":" + sMap.get(key[i]) + "}";
                                    // VIP text goes to saveVipChapter as bytes from
                                    // String.getBytes(), which uses the platform default charset;
                                    // the stop-at-first-missing rule is the same as for free
                                    // chapters.
                                    saveVipChapter(bid, key[i], string.getBytes());
                                } else {
                                    break;
                                }
                            }
                            bean.setErr_code(0);
                            return bean;
                        } else {
                            bean.setErr_code(-1);
                            return bean;
                        }
                    } else {
                        bean.setErr_code(-2);
                        return bean;
                    }
                } else {
                    bean.setErr_code(_rsp.getErr_code());
                    bean.setErr_msg(_rsp.getErr_msg());
                    return bean;
                }
            }
        }
        bean.setErr_code(-1);
        return bean;
    }
    
    // 此接口用来请求vip书籍的章节内容，用于用户手动购买一本书籍的vip章节、全部vip章节和自动订阅vip章节
    protected static Book book_punch(String bid, String tids)
    {
        Book bean = new Book();
        bean.setBid(bid);
        
        Xapi xapi = new Xapi();
        xapi.setContext(getContext());
        xapi.addParam("bid", bid);
        xapi.addParam("tids", tids);
        // Purchases chapters with points; the device id is sent alongside bid and tids, while no
        // uid is added here.
        xapi.addParam("device_id", Xs8_Application.getDeviceId_2());
        String response = xapi.run("book.pointpurchase", true);
        
        if (response != null) {
            JsonData.Response _rsp = FastJsonHelper.getObject(response, JsonData.Response.class);
            if (_rsp != null) {
                if (_rsp.getErr_code() == 0) {
                    // 接收对应的章节内容数据
                    BookChapterPunch punch = FastJsonHelper.getObject(_rsp.getResponse(), BookChapterPunch.class);
                    if (punch != null) {
                        String chapter = punch.getChapters();
                        Map<String, String> sMap = FastJsonHelper.getMapStr(chapter);
                        if (sMap != null && sMap.size() != 0) {
                            // Chapters are saved in the order given by tids, stopping at the first
                            // id the map lacks, as in book_Get_Vip.
                            String[] key = tids.split(",");
                            for (int i = 0; i < key.length; i++) {
                                if (sMap.get(key[i]) != null) {
                                    String string = "{\"" + key[i] + "\":" + sMap.get(key[i]) + "}";
                                    saveVipChapter(bid, key[i], string.getBytes());
                                } else {
                                    break;
                                }
                            }
                            bean.setErr_code(0);
                            return bean;
                        } else {
                            bean.setErr_code(-1);
                            return bean;
                        }
                    } else {
                        // A payload that can't be parsed as BookChapterPunch returns the
                        // envelope's code without saving anything.
                        bean.setErr_code(_rsp.getErr_code());
                        return bean;
                    }
                } else {
                    bean.setErr_code(_rsp.getErr_code());
                    return bean;
                }
            } else {
                bean.setErr_code(-1);
                return bean;
            }
        } else {
            bean.setErr_code(-1);
            return bean;
        }
    }
    
    // 9.sys.version接口,系统使用接口
    protected static AppVersion sys_Version()
    {
        // 1.创建基础版本信息bean
        AppVersion bean = new AppVersion();
        
        Xapi xapi = new Xapi();
        xapi.setContext(getContext());
        // Needs no parameters; the version details come back as an AppVersion bean.
        String response = xapi.run("sys.version", false);
      return nomalBean(bean, response, AppVersion.class);
    }
    
    // 系统弹窗广告
    protected static SystemPop sys_Pop()
    {
        // 1.创建弹窗信息bean
        SystemPop bean = new SystemPop();
        
        Xapi xapi = new Xapi();
        xapi.setContext(getContext());
        String response = xapi.run("sys.pop", false);
        SystemPop bean1 = nomalBean(bean, response, SystemPop.class);
        if (!bean1.isErr()) {
            try {
                // A successful popup is turned back into JSON and cached to the configured pop
                // file; a failed write is ignored and the bean is still returned.
                FileUtils.write(AppConfig.getPopDir(), AppConfig.getPopFile(), FastJsonHelper.createJsonString(bean1).getBytes());
            } catch (Exception e) {
            }
        }
      return bean1;
    }
    
    /**
     * 支付宝接口参数说明 money 用户充值金额 bankcode支付卡类别，为空时传空串
     */
    protected static AliPayBean.PayOrder sys_Alipy_Order(String uid, String username, String money, String bankcode)
    {
        
        // Creates an Alipay recharge order; bankcode is optional and sent as an empty string when
        // null.
        AliPayBean.PayOrder bean = new AliPayBean.PayOrder();
        Xapi xapi = new Xapi();
        xapi.addParam("uid", uid);
        xapi.addParam("username", username);
        xapi.addParam("money", money);
        xapi.addParam("bankcode", bankcode == null? "" :bankcode);
        xapi.setContext(getContext());
        String response = xapi.run("sys.alipay_pre_order", true);
        AliPayBean.PayOrder bean1 = nomalBean(bean, response, AliPayBean.PayOrder.class);
        // The requested amount is copied onto the result whatever the outcome, so even an error
        // bean carries it.
        bean1.setManey(money);

        return bean1;
    }
    
    /**
     * 支付宝接口参数说明 money 用户充值金额 bankcode支付卡类别，为空时传空串 access_token/refresh_token 支付宝授权令牌
     */
    protected static AliPayBean.PayOrder sys_Alipy_Order(String uid, String username, String money,String access_token,String refresh_token, String bankcode)
    {
        
        AliPayBean.PayOrder bean = new AliPayBean.PayOrder();
        Xapi xapi = new Xapi();
        xapi.addParam("uid", uid);
        xapi.addParam("username", username);
        xapi.addParam("money", money);
        xapi.addParam("access_token", access_token == null? "" :access_token);
        xapi.addParam("refresh_token", refresh_token == null? "" :refresh_token);
        xapi.addParam("bankcode", bankcode == null? "" :bankcode);
        xapi.setContext(getContext());
        // This overload calls "sys.alipay_pre_order2" and also sends stored Alipay tokens, with
        // nulls sent as empty strings.
        String response = xapi.run("sys.alipay_pre_order2", true);
        AliPayBean.PayOrder bean1 = nomalBean(bean, response, AliPayBean.PayOrder.class);
        bean1.setManey(money);
        // New tokens are stored only when the order succeeds and the response holds all three of
        // access token, refresh token and expiry, so a partial set never replaces what is stored.
        if (!bean1.isErr() && bean1.getAccess_token()!=null &&  bean1.getRefresh_token() !=null && bean1.getAccess_token_expires()!=null) {
            GlobeSet.getInstance(getContext()).writeAlipayToken(bean1.getAccess_token(), bean1.getAccess_token_expires(), bean1.getRefresh_token());
        }
        
        return bean1;
    }
    
    
    /**
     * 财付通下单接口
     */
    protected static QQBean.TenPay sys_Tenpay_Order(String uid, String username, String money,String bankcode)
    {
        // Creates a Tenpay order; like the Alipay order, it copies the requested money onto the
        // result whatever the outcome.
        QQBean.TenPay bean = new QQBean.TenPay();
        Xapi xapi = new Xapi();
        xapi.addParam("uid", uid);
        xapi.addParam("username", username);
        xapi.addParam("money", money);
        xapi.addParam("bankcode", bankcode== null ? "": bankcode);
        xapi.setContext(getContext());
        String response = xapi.run("sys.tenpay_pre_order", true);
        QQBean.TenPay bean1 = nomalBean(bean, response, QQBean.TenPay.class);
        bean1.setMoney(money);
        return bean1;
    }
    
    
    /**
     * 短信支付下单接口
     */
    protected static SmsPayBean sys_Sms_Order(String uid, String username, String money)
    {
        // Creates an SMS payment order; the amount is copied onto the returned bean whether or not
        // the order succeeded.
        SmsPayBean bean = new SmsPayBean();
        Xapi xapi = new Xapi();
        xapi.addParam("uid", uid);
        xapi.addParam("username", username);
        xapi.addParam("money", money);
        xapi.setContext(getContext());
        String response = xapi.run("sys.sms_pre_order", true);
        SmsPayBean bean1 = nomalBean(bean, response, SmsPayBean.class);
        bean1.setMoney(money);
        return bean1;
    }
    
    /**
     * 获取短信价格信息并保存到本地
     */
    protected static BeanParent sys_price(){
        BeanParent bean = new BeanParent();
        // Fetches SMS price data and caches the raw payload string to the path from PathUtils.
        Xapi xapi = new Xapi();
        String response = xapi.run("sys.sms_price", false);
        if (response != null) {
            JsonData.Response _rsp = FastJsonHelper.getObject(response, JsonData.Response.class);
            if (_rsp != null) {
                if (_rsp.getErr_code() == 0) {
                    try {
                        // A failed write is ignored, and the method still returns a bean with its
                        // default code.
                        FileUtils.write(PathUtils.getSmsPirceDir(),PathUtils.getSmsPircePath(),_rsp.getResponse().getBytes());
                    } catch (IOException e) {
                    }
                    return bean;
                }else {
                    bean.setErr_code(_rsp.getErr_code());
                    bean.setErr_msg(_rsp.getErr_msg());
                    return bean;
                }
            }
        }
        // Reached only when the response is null or its envelope can't be parsed.
        bean.setErr_code(-1);
               
        return bean;
    }
    
    // 绑定手机号
    protected static BeanParent user_BindMobile(String uid, String mobile)
    {
        // 1.发送请求
        Xapi xapi = new Xapi();
        // Binds a mobile number to the user; the outcome comes from nomealBeanDispatch.
        xapi.setContext(getContext());
        xapi.addParam("uid", uid);
        xapi.addParam("mobile", mobile);
        String response = xapi.run("user.bind_mobile", true);
        return nomealBeanDispatch(response);
    }
    
    // 修改密码
    protected static BeanParent user_ChangePass(String uid, String oldPass, String newPass)
    {
        // 1.发送请求
        Xapi xapi = new Xapi();
        xapi.setContext(getContext());
        xapi.addParam("uid", uid);
        // Both the old and the new password are sent exactly as given, whatever the TAG.
        xapi.addParam("oldpassword", oldPass);
        xapi.addParam("password", newPass);
        String response = xapi.run("user.change_pass", true);
        // 2.根据返回的int值进行判断
        return nomealBeanDispatch(response);
    }
    
    // 上传头像
    protected static BeanParent user_UploadAvatar(String uid, String avatar)
    {
        // 1.发送请求
        Xapi xapi = new Xapi();
        xapi.setContext(getContext());
        xapi.addParam("uid", uid);
        // The avatar value is sent unchanged as a request parameter.
        xapi.addParam("avatar", avatar);
        String response = xapi.run("user.upload_avatar", true);
        // 2.根据返回的int值进行判断
        return nomealBeanDispatch(response);
    }

    // 获取用户绑定的手机号
    protected static BeanParent user_getMobile(String uid)
    {
        // The declared return type is BeanParent, but the object built and filled is a UserMobile.
        UserMobile bean = new UserMobile();
        // 1.发送请求
        Xapi xapi = new Xapi();
        xapi.setContext(getContext());
        xapi.addParam("uid", uid);
        String response = xapi.run("user.get_mobile", true);
        // 2.返回包装的数据
        return nomalBean(bean, response, UserMobile.class);
    }

    // 获取书籍信息和全部章节 book.all_info：目录和免费章节存到SD卡
    protected static Book book_all_info(String bid)
    {
        // Fetches book details together with every chapter entry in a single call.
        Xapi xapi = new Xapi();
        xapi.setContext(getContext());
        xapi.addParam("bid", bid);
        String response = xapi.run("book.all_info");
        // The Book is parsed first, so a server error returns before anything is written to
        // storage.
        Book bean1 = nomalBean(new Book(), response, Book.class);
        if (bean1.isErr()) {
            return bean1;
        }
        // Without an SD card the call returns -2 and neither chapters nor catalogue are saved.
        if (!FileUtil.hasSdcard()) {
            bean1.setErr_code(-2);
            return bean1;
        }
        try {
            // The same response is parsed again to reach the "chapters" array inside the
            // envelope's payload.
            JSONArray chapters = new JSONObject(FastJsonHelper.getObject(response, JsonData.Response.class).getResponse()).getJSONArray("chapters");
            for (int i = 0; i < chapters.length(); i++) {
                JSONObject chapter = chapters.getJSONObject(i);
                // Chapters that include text are saved one by one as {tid: chapter}, and the text
                // is removed only afterwards, so the catalogue saved next holds entries without
                // bodies: for [{chapter_id:"5", chapter_content:…}, {chapter_id:"6"}], chapter 5
                // gets its own file and the catalogue lists both ids.
                if (chapter.has("chapter_content")) {
                    String tid = chapter.getString("chapter_id");
                    saveChapter(bid, tid, new JSONObject().put(tid, chapter).toString());
                    chapter.remove("chapter_content");
                }
            }
            // A catalogue that can't be saved returns -1, even though chapter files written above
            // stay on disk.
            if (!saveCatalogues(bid, chapters.toString())) {
                bean1.setErr_code(-1);
                return bean1;
            }
        } catch (JSONException e) {
            bean1.setErr_code(-1);
            return bean1;
        }
        // The book row is updated and the bid recorded as loaded only after the catalogue is
        // saved, so every failure path skips both steps.
        DataCenterHelper.updateBookInfo(getContext(), bid, bean1);
        GeneralUtil.saveLoadedBid(getContext(), bid);
        return bean1;
    }

}
