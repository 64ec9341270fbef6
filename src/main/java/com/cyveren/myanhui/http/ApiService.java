package com.cyveren.myanhui.http;

import com.judd.trump.entity.BaseMode;
import com.cyveren.myanhui.db.bean.HotKey;
import com.cyveren.myanhui.entity.AdvertInfo;
import com.cyveren.myanhui.entity.Advertise;
import com.cyveren.myanhui.entity.AuthInfo;
import com.cyveren.myanhui.entity.Comment;
import com.cyveren.myanhui.entity.Empty;
import com.cyveren.myanhui.entity.Feed;
import com.cyveren.myanhui.entity.SearchResult;
import com.cyveren.myanhui.entity.Tag;
import com.cyveren.myanhui.entity.UploadPic;
import com.cyveren.myanhui.entity.UserInfo;
import com.cyveren.myanhui.entity.VersionInfo;
import com.cyveren.myanhui.entity.VideoToken;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * description ： 接口合集
 */
public interface ApiService {

    //广告接口-------------------------------------
    @FormUrlEncoded
    @POST("Advertising/AdvertisingFlow")
    Call<BaseMode<AdvertInfo>> getAdvert(@Field("showposition") String pos);

    /**
     * Takes one string for the "id" field, so several ids must already be joined by the caller;
     * Retrofit sends the value as given. A null value is dropped from the form, and since this is
     * the only field the request would then carry no form field at all. Paths in this interface
     * have no leading slash, so they resolve against the base URL's path; adding a slash would
     * resolve them against the host root instead.
     */
    @FormUrlEncoded
    @POST("Advertising/NoSeeAdvertisingFlow")
    Call<BaseMode<Empty>> shieldAdver(@Field("id") String ids);


    //获取版本更新---------------------------------
    @GET("System/AppUpgrade")
    Call<BaseMode<VersionInfo>> updateVersion();

    //文件上传--------------------------------------
    @Multipart
    @POST("Login/UploadPic")
    Call<BaseMode<String>> uploadFile(@QueryMap Map<String, String> param,
                                      @Part MultipartBody.Part part);

    /**
     * Same endpoint as the overload above but with no query parameters; Java picks the overload by
     * its argument list. The caller must build the whole part, name included, because a
     * MultipartBody.Part parameter may not name its part in the annotation. A multipart method
     * also needs at least one part.
     */
    @Multipart
    @POST("Login/UploadPic")
    Call<BaseMode<String>> uploadFile(@Part MultipartBody.Part part);

    /**
     * Keys of the part map become part names and each value is sent as that part's body. A null
     * key or value makes Retrofit throw before any request is made. The query map goes into the
     * URL, not the multipart body, and it also rejects null values. Unlike the single-file upload,
     * the reply is parsed as UploadPic rather than a plain string.
     */
    @Multipart
    @POST("Login/UploadMultPic")
    Call<BaseMode<UploadPic>> uploadFileMulti(@QueryMap Map<String, String> param,
                                              @PartMap Map<String, RequestBody> params);

    //闪图获取-----------------------------------------

    /**
     * 闪图接口
     *
     * @return
     */
    @GET("Login/AdvertisingForAppStart")
    Call<BaseMode<List<Advertise>>> getSplashAdv();


    //登陆注册，登陆类型：mobile=验证码登陆，password=密码登陆------------------------------

    /**
     * 一键登录
     *
     * @param mobile 手机号码
     * @param code   验证码
     * @param ltype  获取方式
     * @return
     */
    @FormUrlEncoded
    @POST("Login/UnionLogin")
    Call<BaseMode<UserInfo>> loginAccount(@Field("mobile") String mobile, @Field("password") String code, @Field("login_type") String ltype, @Field("registration_id") String registrationId);

    /**
     * 账号密码
     *
     * @param name 账号
     * @param pwd  密码
     * @return
     */
    @FormUrlEncoded
    @POST("Login/LoginForOld")
    Call<BaseMode<UserInfo>> loginByName(@Field("username") String name, @Field("password") String pwd);

    /**
     * 密码登陆
     *
     * @param phone 手机号码
     * @param pwd   密码
     * @return
     */
    @FormUrlEncoded
    @POST("Login/Login")
    Call<BaseMode<UserInfo>> loginByPhone(@Field("mobile") String phone, @Field("password") String pwd);

    /**
     * 绑定
     *
     * @param phone 手机号码
     * @param code  验证码
     * @return
     */
    @FormUrlEncoded
    @POST("Login/SetMobileForOld")
    Call<BaseMode<Empty>> bindPhone(@Field("mobile") String phone, @Field("code") String code);

    /**
     * 注册
     *
     * @param userName 用户名
     * @param phone    手机号码
     * @param code     验证码
     * @param pwd      密码
     * @return
     */
    @FormUrlEncoded
    @POST("Login/Registration")
    Call<BaseMode<Empty>> regist(@Field("name") String userName, @Field("mobile") String phone, @Field("password") String pwd, @Field("code") String code);


    /**
     * @param userName      用户名
     * @param phone         手机号码
     * @param pwd           密码
     * @param code          验证码
     * @param registationId
     * @return
     */
    @FormUrlEncoded
    @POST("Login/Registration2")
    Call<BaseMode<Empty>> regist2(@Field("name") String userName, @Field("mobile") String phone, @Field("password") String pwd, @Field("code") String code, @Field("registration_id") String registationId);

    /**
     * 重置密码
     *
     * @param phone 手机号码
     * @param code  验证码
     * @param pwd   密码
     * @return
     */
    @FormUrlEncoded
    @POST("Login/UpdatePwd")
    Call<BaseMode<Empty>> reNewPass(@Field("mobile") String phone, @Field("code") String code, @Field("pwd") String pwd);

    /**
     * 验证码
     *
     * @param phone 手机号码
     * @return
     */
    @FormUrlEncoded
    @POST("Login/SendSms")
    Call<BaseMode<Empty>> sendPhoneCode(@Field("mobile") String phone);

    /**
     * 第三方登陆
     *
     * @param openid  第三方标识
     * @param otype   账号类别
     * @param snname  sn名称
     * @param portrait
     * @param gender  性别
     * @return
     */
    @FormUrlEncoded
    @POST("Login/thirdLogin")
    Call<BaseMode<UserInfo>> thridLogin(@Field("openid") String openid,
                                        @Field("otype") String otype,
                                        @Field("nickname") String snname,
                                        @Field("avatar") String portrait,
                                        @Field("gender") String gender,
                                        @Field("registration_id") String regId);

    /**
     * 解绑
     *
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("Login/UnbindOpenid")
    Call<BaseMode<Empty>> unBindThrid(@Field("otype") String type);

    /**
     * 绑定账号
     *
     * @return
     */
    @FormUrlEncoded
    @POST("Login/BindOpenid")
    Call<BaseMode<UserInfo>> bindAccount(@Field("openid") String id, @Field("otype") String type);

    //首页接口------------------------------------------------------

    @GET("AppIndex/Index")
    Call<BaseMode<List<Feed>>> getHomeHeader();

    /**
     * 首页列表
     *
     * @param page
     * @param order 1 时间，2 点赞 或者反过来
     * @return
     */
    @GET("PostCenter/ThreadList")
    Call<BaseMode<List<Feed>>> getHomeFeedR(@Query("attention") String type, @Query("page") int page, @Query("order") String order);

    /**
     * 首页列表
     *
     * @param page
     * @param order 1 时间，2 点赞 或者反过来
     * @return
     */
    @GET("PostCenter/ThreadList")
    Call<BaseMode<List<Feed>>> getHomeFeedL(@Query("page") int page, @Query("order") String order);

    /**
     * 通过 城市获取 动态列表
     * @param page
     * @param order
     * @param country
     * @param province
     * @param city
     * @return
     */
    @GET("PostCenter/ThreadList")
    Call<BaseMode<List<Feed>>> getLocationList(@Query("page") int page, @Query("order") String order, @Query("country") String country, @Query("province") String province, @Query("city") String city);

    /**
     * 获取详情列表
     * @param tid
     * @param sign
     * @return
     */
    @GET("PostCenter/detList")
    Call<BaseMode<List<Feed>>> getDetList(@Query("tid") String tid, @Query("sign") String sign);

    /**
     * 置顶活动列表
     *
     * @param id
     * @param page
     * @return
     */
    @GET("PostCenter/ThreadList")
    Call<BaseMode<List<Feed>>> getHomeTopRecommendList(@Query("recommend") String id, @Query("page") int page);

    /**
     * 文章详情
     *
     * @param id
     * @return
     */
    @GET("PostCenter/ThreadDetail")
    Call<BaseMode<Feed>> getFeedDetail(@Query("id") String id);

    //文章操作------------------------------------------

    /**
     * 点喜欢取消喜欢
     *
     * @tid id
     * @posttableid status
     */
    @FormUrlEncoded
    @POST("PostCenter/ThreadLike")
    Call<BaseMode<Empty>> priseFeed(@Field("data_id") String id, @Field("posttableid") String postTableId, @Field("data_type") int dataType);

    /**
     * 文章收藏
     *
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("PostCenter/ThreadCollect")
    Call<BaseMode<Empty>> collectFeed(@Field("tid") String id);

    /**
     * 屏蔽一条消息
     *
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("PostCenter/ThreadScreening")
    Call<BaseMode<Empty>> shieldFeed(@Field("tid") String id);

    /**
     * 取消收藏
     *
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("UserCenter/DeleteCollect")
    Call<BaseMode<Empty>> collectCancelFeed(@Field("tid") String id);

    /**
     * 上传动态
     *
     * @param topic
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("PostCenter/ThreadPublish")
    Call<BaseMode<Empty>> publish(@Field("title") String title, @Field("topic") String topic, @Field("list_pic") String pics,
                                  @Field("content_plain_text") String txtContent,
                                  @Field("content") String content, @Field("country") String country, @Field("province") String province, @Field("city") String city);

    /**
     * 专栏投稿纯图片，自由投稿
     *
     * @param title    文章题目
     * @param pic      文章一级图片 url,封面,多个用逗号隔开
     * @param threadtype 文章跟类别
     * @param content  详情
     * @return
     */
    @FormUrlEncoded
    @POST("PostCenter/ThreadPublish")
    Call<BaseMode<Empty>> publishW(@Field("title") String title, @Field("list_pic") String pic,
                                   @Field("threadtype") String threadtype, @Field("content") String content, @Field("headline_pic") String headlinePic, @Field("country") String country, @Field("province") String province, @Field("city") String city);

    /**
     * 专栏投稿，评论
     *
     * @param title     文章题目
     * @param pic       文章一级图片 url,封面,多个用逗号隔开
     * @param threadtype  文章跟类别
     * @param sourcetid 首发贴 id
     * @param content   自评
     * @return
     */
    @FormUrlEncoded
    @POST("PostCenter/ThreadPublish")
    Call<BaseMode<Empty>> publishW(@Field("title") String title, @Field("list_pic") String pic,
                                   @Field("threadtype") String threadtype, @Field("sourcetid") String sourcetid, @Field("autocomment") String autocomment,
                                   @Field("content") String content, @Field("headline_pic") String headlinePic, @Field("country") String country, @Field("province") String province, @Field("city") String city);

    /**
     * 专栏投稿，互通
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("PostCenter/ThreadPublish")
    Call<BaseMode<Empty>> publishW(@FieldMap Map<String, String> params);

    //个人评论详情--------------------------------------

    /**
     * 获取一级评论
     *
     * @param id    动态 id
     * @param curPage
     * @param order 1 点赞 2 时间
     * @return
     */
    @GET("PostCenter/ThreadCommentariesInfo")
    Call<BaseMode<List<Comment>>> getFeedComments(@Query("tid") String id, @Query("page") int curPage, @Query("order") int order);

    /**
     * 只获取二级评论
     */
    @GET("PostCenter/ThreadCommentariesRepliesInfoV1_0_3")
    Call<BaseMode<List<Comment>>> getPostCommentsLevel2(@Query("pid") String pid, @Query("page") int page);

    /**
     * 获取一级评论
     *
     * @param id    动态 id
     * @param curPage
     * @param order 1 点赞 2 时间
     * @return
     */
    @GET("PostCenter/ThreadCommentariesInfoV1_0_3")
    Call<BaseMode<List<Comment>>> getPostCommentsNew(@Query("tid") String id, @Query("page") int curPage, @Query("order") int order);

    /**
     * 评论点赞列表
     *
     * @param id
     * @param curPage
     * @return
     */
    @GET("PostCenter/ThreadLikeUsers")
    Call<BaseMode<List<Comment>>> getPriseList(@Query("tid") String id, @Query("page") int curPage,@Query("limit") int limit);

    /**
     * 某个动态 转发信息
     *
     * @param id
     * @param curPage
     * @param limit
     * @return
     */
    @GET("PostCenter/ThreadForwardInfo")
    Call<BaseMode<List<Comment>>> getZFList(@Query("tid") String id, @Query("page") int curPage, @Query("limit") int limit);

    /**
     * Sends "userId" rather than the "uid" used by the user-centre calls, so the two names are not
     * interchangeable. A null id or sign is left out of the query string, while the int page is
     * always sent; for example, page 3 yields "page=3".
     */
    @GET("PostCenter/recomList")
    Call<BaseMode<List<Feed>>> getRecommendList(@Query("userId") String id, @Query("sign") String sign, @Query("page") int curPage);

    /**
     * 删除评论 回复
     *
     * @param pid
     * @return
     */
    @FormUrlEncoded
    @POST("PostCenter/DelPost")
    Call<BaseMode<Empty>> deleteComment(@Field("pid") String pid);

    /**
     * 删除动态
     * @param tid
     * @return
     */
    @FormUrlEncoded
    @POST("PostCenter/DelThread")
    Call<BaseMode<Empty>> deleteFeed(@Field("tid") String tid);

    /**
     * 动态评论
     *
     * @tid tid 动态 id
     * @param content
     * @tip 本接口返回新评论的数据
     */
    @FormUrlEncoded
    @POST("PostCenter/ThreadCommentaries")
    Call<BaseMode<Comment>> doFeedComment(@Field("tid") String tid, @Field("content") String content);

    /**
     * 评论回复
     *
     * @param pid
     * @param postTableId
     * @param content
     * @tip 无任何回复是传 ”“
     */
    @FormUrlEncoded
    @POST("PostCenter/CommentariesRevert")
    Call<BaseMode<Comment>> repleyComment(@Field("pid") String pid, @Field("posttableid") String postTableId, @Field("content") String content, @Field("rid") String atId);

    /**
     * 举报动态
     *
     * @param tid
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("PostCenter/ThreadTipOff")
    Call<BaseMode<Empty>> reportFeed(@Field("tid") String tid, @Field("data_type") int type, @Field("content") String content);

    /**
     * 举报评论和回复
     *
     * @param pid
     * @param postTableId
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("PostCenter/PostTipOff")
    Call<BaseMode<Empty>> reportCommentAndReply(@Field("pid") String pid, @Field("posttableid") String postTableId, @Field("data_type") int type, @Field("content") String content);

    //用户中心--------------------------------------------
    @GET("UserCenter/UserInfo")
    Call<BaseMode<UserInfo>> getUserInfo(@Query("uid") String uid, @Query("username") String name);

    /**
     * 用户基本信息接口
     *
     * @param id
     * @return
     */
    @GET("UserCenter/UserInfo")
    Call<BaseMode<UserInfo>> getUserInfo(@Query("uid") String id);

    /**
     * 用户基本信息接口
     *
     * @return
     */
    @GET("UserCenter/UserInfo")
    Call<BaseMode<UserInfo>> getUserInfo();

    /**
     * 更新用户信息
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("UserCenter/UpdateUserInfo")
    Call<BaseMode<Empty>> updateUserInfo(@FieldMap Map<String, String> params);

    /**
     * 获取动态列表接口
     *
     * @param page
     * @return
     */
    @GET("UserCenter/MyDynamics")
    Call<BaseMode<List<Feed>>> getDynamicMy(@Query("page") int page);

    /**
     * 获取动态列表接口
     *
     * @param id
     * @param page
     * @return
     */
    @GET("UserCenter/MyDynamics")
    Call<BaseMode<List<Feed>>> getDynamicOthers(@Query("uid") String id, @Query("page") int page);

    /**
     * 获取文章列表接口
     *
     * @param page
     * @return
     */
    @GET("UserCenter/MyThread")
    Call<BaseMode<List<Feed>>> getPostMy(@Query("page") int page);

    /**
     * 获取文章列表接口
     *
     */
    @GET("UserCenter/MyThread")
    Call<BaseMode<List<Feed>>> getPostOthers(@Query("uid") String id, @Query("page") int page);

    /**
     * 获取评论列表接口
     *
     * @param page
     * @return
     */
    @GET("UserCenter/MyCommentaries")
    Call<BaseMode<List<Feed>>> getCommentMy(@Query("page") int page);

    /**
     * 获取评论列表接口
     *
     * @param page
     * @return
     */
    @GET("UserCenter/MyCommentaries")
    Call<BaseMode<List<Feed>>> getCommentOthers(@Query("uid") String id, @Query("page") int page);

    /**
     * 收藏
     *
     * @param page
     * @return
     */
    @GET("UserCenter/MyCollect")
    Call<BaseMode<List<Feed>>> getCollectionsMy(@Query("page") int page);


    /**
     * 收藏
     *
     * @param id
     * @param page
     * @return
     */
    @GET("UserCenter/MyCollect")
    Call<BaseMode<List<Feed>>> getCollectionsOthers(@Query("uid") String id, @Query("page") int page);

    /**
     * 获取粉丝
     *
     * @param curPage
     * @param limit
     * @return
     */
    @GET("UserCenter/AttentionMe")
    Call<BaseMode<List<UserInfo>>> getFansMy(@Query("page") int curPage, @Query("limit") int limit);

    /**
     * 获取粉丝
     *
     * @param curPage
     * @param id
     * @return
     */
    @GET("UserCenter/AttentionMe")
    Call<BaseMode<List<UserInfo>>> getFansOthers(@Query("uid") String id, @Query("page") int curPage);

    /**
     * 获取关注列表
     *
     * @param curPage
     * @param limit
     * @return
     */
    @GET("UserCenter/MyAttention")
    Call<BaseMode<List<UserInfo>>> getFollowersMy(@Query("page") int curPage, @Query("limit") int limit);

    /**
     * 获取关注列表
     *
     * @param curPage
     * @param id
     * @return
     */
    @GET("UserCenter/MyAttention")
    Call<BaseMode<List<UserInfo>>> getFollowersOthers(@Query("uid") String id, @Query("page") int curPage);

    /**
     * 关注他人
     *
     * @param uid
     * @return
     */
    @FormUrlEncoded
    @POST("UserCenter/AttentionOthers")
    Call<BaseMode<Empty>> followSomeOne(@Field("uid") String uid);

    /**
     * 取消关注他人
     *
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("UserCenter/DeleteAttentionOthers")
    Call<BaseMode<Empty>> unFollowSomeOne(@Field("uid") String id);

    /**
     * 举报他人
     *
     * @param uid
     * @param data_type
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("UserCenter/UserTipOff")
    Call<BaseMode<Empty>> reportPeople(@Field("uid") String uid, @Field("data_type") int data_type,
                                       @Field("content") String content);

    /**
     * 屏蔽他人
     *
     * @param uid
     * @return
     */
    @FormUrlEncoded
    @POST("UserCenter/UserScreening")
    Call<BaseMode<Empty>> sheildPeople(@Field("uid") String uid);

    /**
     * 我的屏蔽
     *
     * @return
     */
    @GET("UserCenter/MyScreening")
    Call<BaseMode<List<UserInfo>>> getSheildList();

    /**
     * 取消屏蔽他人
     *
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("UserCenter/DeleteScreening")
    Call<BaseMode<Empty>> cancelSheildPeople(@Field("id") String id);

    /**
     * 修改密码
     *
     * @param oldPwd 旧密码
     * @param newPwd 新密码
     * @return
     */
    @FormUrlEncoded
    @POST("UserCenter/UpdatePwd")
    Call<BaseMode<Empty>> updatePass(@Field("oldpwd") String oldPwd, @Field("newpwd") String newPwd);

    /**
     * 修改手机
     *
     * @param newPhone 手机号
     * @param code     验证码
     * @return
     */
    @FormUrlEncoded
    @POST("UserCenter/UpdateMobile")
    Call<BaseMode<Empty>> updatePhone(@Field("mobile") String newPhone, @Field("code") String code);

    /**
     * 意见反馈
     *
     * @param type
     * @param content
     * @param contact
     * @return
     */
    @FormUrlEncoded
    @POST("UserCenter/FeedBack")
    Call<BaseMode<Empty>> feedback(@Field("type") int type,
                                   @Field("content") String content,
                                   @Field("pic") String pic,
                                   @Field("contact") String contact);

    //专栏接口----------------------------------------
    @GET("PostCenter/TopicList")
    Call<BaseMode<List<Tag>>> getTopicList();

    //搜索接口-------------------------------------
    @GET("Index/SearchHot")
    Call<BaseMode<List<HotKey>>> getHotSearchKey();

    /**
     * Takes the same arguments and returns the same reply type as the two searches below; only the
     * path decides which results come back. The keyword is form-encoded by Retrofit, so callers
     * pass raw text. Encoding it first would encode it twice.
     */
    @FormUrlEncoded
    @POST("Index/SearchThread")
    Call<BaseMode<SearchResult>> searchTopic(@Field("keyword") String keyword, @Field("page") int page);

    /**
     * The reply type is shared with the other searches, so the type alone does not show which
     * search produced it.
     */
    @FormUrlEncoded
    @POST("Index/SearchUser")
    Call<BaseMode<SearchResult>> searchUser(@Field("keyword") String keyword, @Field("page") int page);

    /**
     * A null keyword is dropped from the form, but page is a primitive and is always sent, so the
     * form is never empty.
     */
    @FormUrlEncoded
    @POST("Index/Search")
    Call<BaseMode<SearchResult>> doSearch(@Field("keyword") String keyword, @Field("page") int page);

    //关于我们
    @GET("System/getMessage")
    Call<BaseMode<String>> getDynamicInviteMsg();

    /**
     * Takes no arguments. The token comes entirely from the server reply, and nothing here keeps
     * it between calls.
     */
    @GET("System/getQntoken")
    Call<BaseMode<VideoToken>> getVideoToken();

    /**
     * The data type is Empty, so no count is mapped from the reply despite the method name; only
     * the wrapper is read. Retrofit sends the path exactly as written, so its spelling and casing
     * must stay unchanged to reach the same endpoint.
     */
    @GET("UserCenter/UserDynamicsTomeNOtReed")
    Call<BaseMode<Empty>> getCommentPriseNum();

    /**
     * 获取分享给我动态赞和评论列表
     * @param curPage
     * @return
     */
    @GET("UserCenter/UserDynamicsTome")
    Call<BaseMode<List<Feed>>> getCommentPriseList(@Query("page") int curPage,@Query("type")int type);

    /**
     * 更新评论看看过状态
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("UserCenter/UpdateUserDynamicsTome")
    Call<BaseMode<Empty>> updateReadStatus(@Field("id") String id);


    /**
     *  认证号接口-----------------------------------------------------------
     */

    @GET("UserCenter/InstitutionDel")
    Call<BaseMode<Empty>> authDrop();

    /**
     * Takes no id, so nothing passed in this call selects which record is returned. The reply is
     * parsed as AuthInfo, while the removal call above returns Empty.
     */
    @GET("UserCenter/InstitutionDetail")
    Call<BaseMode<AuthInfo>> getAuthDetail();

    /**
     * 认证个人
     * @param name
     * @param operatorName
     * @param operatorPosition
     * @param repMobile
     * @param pic
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("UserCenter/Accredited_Person")
    Call<BaseMode<Empty>> personRegiter(@Field("enterprise_name") String name,
                                        @Field("operators_name") String operatorName,
                                        @Field("operators_position") String operatorPosition,
                                        @Field("operators_mobile") String repMobile,
                                        @Field("certification_letter") String pic,
                                        @Field("code") String code);

    /**
     * 认证机构
     * @param name
     * @param registrationNumber
     * @param repName
     * @param repMobile
     * @param businessLicense
     * @param certificationLetter
     * @param code
     * @param remark
     * @return
     */
    @FormUrlEncoded
    @POST("UserCenter/Accredited_Institution")
    Call<BaseMode<Empty>> authInstitution(@Field("enterprise_name") String name,
                                          @Field("registration_number") String registrationNumber,
                                          @Field("operators_name") String repName,
                                          @Field("operators_mobile") String repMobile,
                                          @Field("business_license") String businessLicense,
                                          @Field("certification_letter") String certificationLetter,
                                          @Field("code") String code,
                                          @Field("remark") String remark);



}
