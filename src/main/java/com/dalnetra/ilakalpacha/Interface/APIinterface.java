/*
 * Declares the app's Retrofit HTTP endpoints as Call-returning methods that callers enqueue or
 * execute. Most are form-encoded POSTs to .aspx pages, relative to the base URL of whichever
 * Retrofit instance creates the interface. Each @Field name is the exact key sent to the server,
 * and it sometimes differs from the Java parameter name. The YouTube playlist and oEmbed methods
 * use absolute paths beginning with "/" and are meant for a Retrofit built on YOUTUBEGETURL, while
 * downloadFileByUrl takes a full URL on each call.
 */
package com.dalnetra.ilakalpacha.Interface;

import com.dalnetra.ilakalpacha.Pojo.AppDetails;
import com.dalnetra.ilakalpacha.Pojo.CodeValidation;
import com.dalnetra.ilakalpacha.Pojo.Durationmain;
import com.dalnetra.ilakalpacha.Pojo.ForgotCode;
import com.dalnetra.ilakalpacha.Pojo.MacIdcheck;
import com.dalnetra.ilakalpacha.Pojo.MainYoutube;
import com.dalnetra.ilakalpacha.Pojo.Paymentinfo;
import com.dalnetra.ilakalpacha.Pojo.Register;
import com.dalnetra.ilakalpacha.Pojo.TestresultPojo;
import com.dalnetra.ilakalpacha.Pojo.Version;
import com.dalnetra.ilakalpacha.Pojo.pointData;
import com.dalnetra.ilakalpacha.Pojo.successPojo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface APIinterface {

    @FormUrlEncoded
    @POST("GetDuration.aspx")
    Call<Durationmain> GetDuration(@Field("type") String type);

    /**
     * registration and registration_promo post to the same page; the promo variant only adds a
     * "promocode" field.
     */
    @FormUrlEncoded
    @POST("add_demo_users_new.aspx")
    Call<Register> registration(@Field("ref_by") String ref_by, @Field("macid") String macid,
                                @Field("name") String name, @Field("mobile") String mobile, @Field("district") String district);

    @FormUrlEncoded
    @POST("add_demo_users_new.aspx")
    Call<Register> registration_promo(@Field("ref_by") String ref_by, @Field("macid") String macid,
                                      @Field("name") String name, @Field("mobile") String mobile, @Field("district") String district, @Field("promocode") String promocode);

    @FormUrlEncoded
    @POST("savepoint.aspx")
    Call<Register> savepoint(@Field("user_id") String user_id, @Field("data") String data);

    /**
     * Sends three opaque fields named data1 to data3; their meaning is defined by the server page.
     */
    @FormUrlEncoded
    @POST("savepoint_new.aspx")
    Call<Register> savepointnew(@Field("data1") String data1, @Field("data2") String data2, @Field("data3") String data3);

    @FormUrlEncoded
    @POST("viewpoint.aspx")
    Call<pointData> viewpoint(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("claim_coupon.aspx")
    Call<CodeValidation> codeValidation(@Field("mobile") String mobile, @Field("name") String name, @Field("code") String code, @Field("macid") String macid,
                                        @Field("sylubuss") String sylubuss, @Field("district") String district);

    @FormUrlEncoded
    @POST("check_code.aspx")
    Call<Register> checkcode(@Field("code") String code);

    /**
     * The Java parameter CODE is sent under the form key "IMEI", together with "sylubuss".
     */
    @FormUrlEncoded
    @POST("forgot_code.aspx")
    Call<ForgotCode> forgotCode(@Field("IMEI") String CODE, @Field("sylubuss") String sylubuss);

    @FormUrlEncoded
    @POST("chk_macid.aspx")
    Call<MacIdcheck> checkmacid(@Field("macid") String macid);

    @FormUrlEncoded
    @POST("update_point.aspx")
    Call<Register> update_point(@Field("user_id") String user_id, @Field("point") String point);

    /**
     * Every value, including total and age, is sent as a string field, so callers must format
     * numbers themselves.
     */
    @FormUrlEncoded
    @POST("submit_answernew.aspx")
    Call<successPojo> submitanswer(@Field("code") String code, @Field("user_id") String user_id, @Field("name") String name, @Field("total") String total,
                                   @Field("IMEI") String IMEI, @Field("answer_type") String answer_type, @Field("age") String age);

    @FormUrlEncoded
    @POST("user_totalnew.aspx")
    Call<TestresultPojo> usertotal(@Field("user_id") String user_id, @Field("answer_type") String answer_type);

    @POST("app_details.aspx")
    Call<AppDetails> appdetails();

    @POST("app_version.aspx")
    Call<Version> appversion();

    @POST("getsubscriptioncharges.aspx")
    Call<Paymentinfo> getpaymentchargedetails();


    /**
     * The Java parameter syllabus goes out as "sylubuss" and duration as "cduration"; the other
     * keys match their parameter names.
     */
    @FormUrlEncoded
    @POST("registration.aspx")
    Call<successPojo> registrationPayment(@Field("name") String name, @Field("school") String school, @Field("sylubuss") String syllabus, @Field("cduration") String duration,
                                          @Field("parentname") String parentname, @Field("address") String address, @Field("city") String city, @Field("state") String state,
                                          @Field("country") String country, @Field("pincode") String pincode, @Field("mobile") String mobile, @Field("email") String email);

    /**
     * Stores a video position per user and syllabus, and view_video_position reads it back with
     * the same two keys.
     */
    @FormUrlEncoded
    @POST("add_video_position.aspx")
    Call<pointData> add_video_position(@Field("user_id") String user_id, @Field("position") String position, @Field("syllabus") String syllabus);

    @FormUrlEncoded
    @POST("view_video_position.aspx")
    Call<pointData> view_video_position(@Field("user_id") String user_id, @Field("syllabus") String syllabus);

    /**
     * Interface fields are implicitly public static final; ViewresultFragment passes this value to
     * baseUrl when it builds its YouTube client.
     */
    String YOUTUBEGETURL = "https://www.googleapis.com";

    @GET("/youtube/v3/playlistItems?")
    Call<MainYoutube> getYoutubeDetails(@Query("part") String part, @Query("key") String key, @Query("maxResults") String maxResults
            , @Query("playlistId") String playlistId, @Query("channelId") String channelId);

    /**
     * The oEmbed answer as it comes, as a Call that the caller enqueues with its Callback.
     */
    @GET("/oembed")
    Call<ResponseBody> getOembed(@Query("url") String url, @Query("list") String list, @Query("index") String index
            , @Query("t") String time, @Query("format") String format);

    @GET
    @Streaming
    Call<ResponseBody> downloadFileByUrl(@Url String fileUrl);


}
