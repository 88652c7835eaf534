/*
 * Declares the server endpoints as a Retrofit interface, so each method is only a signature and
 * Retrofit builds the request from its annotations. Nearly every call is a form-encoded POST to a
 * relative path. Its map entries become the form fields, and the reply comes back as an RxJava
 * Observable of BaseResponse carrying the typed payload. The request goes out when that Observable
 * is subscribed. The image upload instead sends one multipart file part with a type query
 * parameter and expects a list of strings back. The file download works differently again, as
 * noted on it.
 */
package com.fenrolin.jiejing.utils.netutil;

import com.fenrolin.jiejing.bean.AllJingBean;
import com.fenrolin.jiejing.bean.BannerBean;
import com.fenrolin.jiejing.bean.CarBean;
import com.fenrolin.jiejing.bean.CityBean;
import com.fenrolin.jiejing.bean.HotCity;
import com.fenrolin.jiejing.bean.HuoBi;
import com.fenrolin.jiejing.bean.JiejingBean;
import com.fenrolin.jiejing.bean.KeFuBean;
import com.fenrolin.jiejing.bean.MyJDBean;
import com.fenrolin.jiejing.bean.PayBean;
import com.fenrolin.jiejing.bean.UpdateBean;
import com.fenrolin.jiejing.bean.UserBean;
import com.fenrolin.jiejing.bean.VRBean;
import com.fenrolin.jiejing.bean.VipBean;
import com.fenrolin.jiejing.bean.WeatherBean;
import com.fenrolin.jiejing.wxpay.PrepayIdInfo;
import com.fenrolin.jiejing.wxpay.WeiXinConfig;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 请求接口类
 **/
public interface ApiService {
    /**
     * 获取验证码
     *
     **/
    @FormUrlEncoded
    @POST("api_user/send_verification_code")
    Observable<BaseResponse<String>> getCode(
            @FieldMap Map<String, String> st);

    /**
     * 登录
     **/
    @FormUrlEncoded
    @POST("api_user/user_Login")
    Observable<BaseResponse<UserBean>> toLogin(
            @FieldMap Map<String, String> st);


    /**
     * 根据token获取手机号
     *
     **/
    @FormUrlEncoded
    @POST("api_user/getphonebytoken")
    Observable<BaseResponse<String>> getphonebytoken(
            @FieldMap Map<String, String> st);
//app获取汇率
    @FormUrlEncoded
    @POST("api_user/get_rate")
    Observable<BaseResponse<String>> getHuiLv(
            @FieldMap Map<String, String> st);
    /**
     * 微信登录
     **/
    @FormUrlEncoded
    @POST("api_user/user_Login_wx")
    Observable<BaseResponse<UserBean>> wxLogin(
            @FieldMap Map<String, String> st);
    /**
     * app获取微信配置信息
     **/
    @FormUrlEncoded
    @POST("api_user/get_wx_config")
    Observable<BaseResponse<WeiXinConfig>> getWxConfig(
            @FieldMap Map<String, String> st);

    /**
     * 检测版本更新
     **/
    @FormUrlEncoded
    @POST("api_user/check_versions")
    Observable<BaseResponse<UpdateBean>> getUpdateUrl(
            @FieldMap Map<String, String> st);

    /**
     * 获取banner图
     **/
    @FormUrlEncoded
    @POST("api_user/getlist_banner")
    Observable<BaseResponse<List<BannerBean>>> getBanner(
            @FieldMap Map<String, String> st);
    /**
     * 获取首页的界景
     **/
    @FormUrlEncoded
    @POST("api_user/get_user_jiejing")
    Observable<BaseResponse<List<JiejingBean>>> getListHome(
            @FieldMap Map<String, String> st);

    /**
     * 获取其他VR景点
     **/
    @FormUrlEncoded
    @POST("api_user/getlist_jingdian")
    Observable<BaseResponse<List<VRBean>>> getListJing(
            @FieldMap Map<String, String> st);

    /**
     * 获取其他首页最新
     **/
    @FormUrlEncoded
    @POST("api_user/getlist_index_jingdian")
    Observable<BaseResponse<List<VRBean>>> getFirstJD(
            @FieldMap Map<String, String> st);
    /**
     * 查看所有点位
     **/
    @FormUrlEncoded
    @POST("api_user/getlist_city")
    Observable<BaseResponse<List<AllJingBean>>> getListCity(
            @FieldMap Map<String, String> st);

    /**
     * 收藏或取消界景
     **/
    @FormUrlEncoded
    @POST("api_user/jiejing_shoucang")
    Observable<BaseResponse<String>> zanJingd(
            @FieldMap Map<String, String> st);

    /**
     * 获取热门城市
     **/
    @FormUrlEncoded
    @POST("api_jingdian/hot_cityList")
    Observable<BaseResponse<List<HotCity>>> getHotCity(
            @FieldMap Map<String, String> st);

    /**
     * 检查会员是否到期时间
     **/
    @FormUrlEncoded
    @POST("api_user/check_user_is_member")
    Observable<BaseResponse<VipBean>> isVip(
            @FieldMap Map<String, String> st);

    /**
     * 获取在线客服
     **/
    @FormUrlEncoded
    @POST("api_user/get_kefu")
    Observable<BaseResponse<KeFuBean>> getKeFu(
            @FieldMap Map<String, String> st);

    /**
     * 购买vip列表
     **/
    @FormUrlEncoded
    @POST("api_user/getlist_guige")
    Observable<BaseResponse<List<PayBean>>> getPayGuiGe(
            @FieldMap Map<String, String> st);

    /**
     * 是否开启支付宝支付
     **/
    @FormUrlEncoded
    @POST("api_user/is_kaiqi_zfb")
    Observable<BaseResponse<Integer>> getPayMethod(
            @FieldMap Map<String, String> st);

    /**
     * 获取不同币种汇率信息
     **/
    @FormUrlEncoded
    @POST("api_user/getlist_rate")
    Observable<BaseResponse<List<HuoBi>>> getHuoBi(
            @FieldMap Map<String, String> st);

    /**
     * 购买vip会员后更新会员数据
     **/
    @FormUrlEncoded
    @POST("api_user/buy_member_ai")
    Observable<BaseResponse<String>> buy_member_ai(
            @FieldMap Map<String, String> st);
    /**
     * 购买vip会员，获取预支付信息
     **/
    @FormUrlEncoded
    @POST("api_user/buy_member")
    Observable<BaseResponse<PrepayIdInfo>> toPrePay(
            @FieldMap Map<String, String> st);

    /**
     * 上传图片
     */
    @Multipart
    @POST("api_uploadfile/UploadFileToOSSByType")
    Observable<BaseResponse<List<String>>> upLoadImage(@Part MultipartBody.Part file,
                                                       @Query("type") String type);

    /**
     * 上传反馈
     **/
    @FormUrlEncoded
    @POST("api_user/user_feedback")
    Observable<BaseResponse<String>> feed(
            @FieldMap Map<String, String> st);

    /**
     * 上传头条激活
     **/
    @FormUrlEncoded
    @POST("api_toutiao_hui/toutiao_jihuo")
    Observable<BaseResponse<String>> toJihuo(
            @FieldMap Map<String, String> st);

    /**
     * 上传展示后的点击
     **/
    @FormUrlEncoded
    @POST("api_jingdian/tj_guanggao")
    Observable<BaseResponse<String>> showClick(
            @FieldMap Map<String, String> st);

    /**
     *地球的美景接口
     **/
    @FormUrlEncoded
    @POST("api_jingdian/getList_jingdian_4earth")
    Observable<BaseResponse<List<MyJDBean>>> getEarthCity(
            @FieldMap Map<String, String> st);
    /**
     * 注销
     **/
    @FormUrlEncoded
    @POST("api_user/user_log_off")
    Observable<BaseResponse<String>> zhuxiao(
            @FieldMap Map<String, String> st);
    /**
     * 获取限行数据
     **/
    @FormUrlEncoded
    @POST("api_user/get_weihao_xianxing")
    Observable<BaseResponse<CarBean>> getCarNum(
            @FieldMap Map<String, String> st);
    /**
     *获取可以限行的城市
     **/
    @FormUrlEncoded
    @POST("api_user/get_xianxing_city")
    Observable<BaseResponse<List<CityBean>>> getCityList(
            @FieldMap Map<String, String> st);
    /**
     *获取天气信息
     **/
    @FormUrlEncoded
    @POST("api_user/get_weather")
    Observable<BaseResponse<WeatherBean>> getWeather(
            @FieldMap Map<String, String> st);
    /**
     *获取翻译地址
     **/
    @FormUrlEncoded
    @POST("api_user/get_url_fanyi")
    Observable<BaseResponse<String>> getFanYi(
            @FieldMap Map<String, String> st);
    /**
     *收藏景点信息
     **/
    @FormUrlEncoded
    @POST("api_jingdian_shoucang/jingdian_shoucang")
    Observable<BaseResponse<String>> saveJingd(
            @FieldMap Map<String, String> st);
    /**
     * 我的收藏景点信息
     **/
    @FormUrlEncoded
    @POST("api_jingdian_shoucang/getList_jingdian_shoucang")
    Observable<BaseResponse<List<MyJDBean>>> myJingd(
            @FieldMap Map<String, String> st);
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}
