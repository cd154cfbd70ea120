/*
 * Describes each server call of the app for Retrofit, which turns every method into a request and
 * parses its JSON answer with the Gson converter the client is built with. The address in the
 * first argument is resolved against the client's base address, so an absolute one replaces it.
 * Parameters marked encoded are sent as given, so callers must encode them; Retrofit encodes the
 * others.
 */
package com.garderel.jplistensimple.network.retrofit;

import com.garderel.jplistensimple.entity.ExamRecordPost;
import com.garderel.jplistensimple.entity.ExamRecordResponse;
import com.garderel.jplistensimple.entity.GeneralResponce;
import com.garderel.jplistensimple.entity.LocationEntity;
import com.garderel.jplistensimple.entity.LoginResponse;
import com.garderel.jplistensimple.entity.ModifyUsernameRes;
import com.garderel.jplistensimple.entity.PersonalInfo;
import com.garderel.jplistensimple.entity.RegistBean;
import com.garderel.jplistensimple.entity.UserInfoResponse;
import com.garderel.jplistensimple.entity.VertifyPhoneNumRes;
import com.garderel.jplistensimple.entity.Word2;
import com.garderel.jplistensimple.entity.WordCollectinoResponse;
import com.garderel.jplistensimple.entity.WordRecordResponse;
import com.garderel.jplistensimple.entity.WordUpdateBean;
import com.garderel.jplistensimple.entity.WordVersionList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The app's server calls; every method takes the full address (a Constant URL) as its first
 * argument.
 */
public interface RetrofitService {

    @GET
    Call<WordVersionList> checkWordUpdate(@Url String url);

    @GET
    Call<WordUpdateBean> getWordSenList(@Url String url, @Query("level") String level);

    /**
     * The only POST: the Gson converter writes the record as the JSON request body.
     */
    @POST
    Call<ExamRecordResponse> uploadExamRecord(@Url String url, @Body ExamRecordPost body);

    @GET
    Call<WordCollectinoResponse> getWordCollect(@Url String url, @Query("userId") String uid,
                                                @Query("type") String type, @Query("appId") String appId);

    /**
     * mode is an int and is written as its decimal text.
     */
    @GET
    Call<WordRecordResponse> exampleDetail(@Url String url, @Query("appId") String appId,
                                           @Query("uid") String uid, @Query("lesson") String lesson,
                                           @Query("testMode") String testMode, @Query("mode") int mode,
                                           @Query("sign") String sign, @Query("format") String format);

    @GET
    Call<GeneralResponce<Word2>> getAllSentenceAndWord(@Url String url, @Query("level") String level);

    /**
     * Takes no query parameters, so whatever the server needs must already be in the address.
     */
    @GET
    Call<UserInfoResponse> getUserInfo(@Url String url);

    /**
     * The user name is encoded=true, so it must arrive encoded, as AccountManager.login does with
     * Uri.encode. In that caller, x and y get the second and first value of the location.
     */
    @GET
    Call<LoginResponse> login(@Url String url, @Query("protocol") String protocol,
                              @Query(value = "username", encoded = true) String username,
                              @Query("password") String password, @Query("sign") String sign,
                              @Query("format") String format, @Query("appid") String appId,
                              @Query("x") String x, @Query("y") String y);

    /**
     * Only the new name is encoded=true and must be encoded by the caller; Retrofit encodes the
     * old one.
     */
    @GET
    Call<ModifyUsernameRes> modifyUsername(@Url String url, @Query("uid") int uid,
                                           @Query("oldUsername") String oldUserName,
                                           @Query(value = "username", encoded = true) String newUserName,
                                           @Query("sign") String sign);

    @GET
    Call<LocationEntity> getLocation(@Url String url, @Query("uid") String uid, @Query("appId") String appId);

    @GET
    Call<PersonalInfo> getPersonalInfo(@Url String url, @Query("id") String uid,
                                       @Query("protocol") String protocol, @Query("sign") String sign);

    /**
     * Province, city and occupation are sent as given and must be encoded by the caller; Retrofit
     * encodes the other values.
     */
    @GET
    Call<LocationEntity> submitPersonalInfo(@Url String url, @Query("uid") String uid,
                                            @Query("gender") String gender, @Query("age") String age,
                                            @Query("appid") String appId,
                                            @Query(value = "province", encoded = true) String province,
                                            @Query(value = "city", encoded = true) String city,
                                            @Query(value = "occupation", encoded = true) String occupation,
                                            @Query("sign") String sign);

    /**
     * Like getUserInfo, every parameter travels in the address.
     */
    @GET
    Call<RegistBean> registByEmail(@Url String url);

    /**
     * Unlike login, the user name here is encoded by Retrofit, so callers pass it raw.
     */
    @GET
    Call<RegistBean> regist(@Url String url, @Query("protocol") String protocol,
                            @Query("username") String username, @Query("password") String password,
                            @Query("sign") String sign, @Query("format") String format,
                            @Query("platform") String platform, @Query("app") String app,
                            @Query("mobile") String phone);

    @GET
    Call<VertifyPhoneNumRes> vertifyPhoneNum(@Url String url, @Query("userphone") String phone);
}
