/*
 * Declares the school server's endpoints for Retrofit. Each method is a POST to a path relative to
 * the base URL and returns a Call, whose JSON reply Gson maps onto the matching Model class. Where
 * @FormUrlEncoded is present, each @Field goes into the request body as a name=value pair. Of the
 * reply models, only Get_OTPModel, the reply to getOTP, carries an access-token field.
 */
package com.evtelin.alphacampus.Api;

import com.evtelin.alphacampus.Model.Get_Institute_List;
import com.evtelin.alphacampus.Model.Get_OTPModel;
import com.evtelin.alphacampus.Model.Get_Studylinks;
import com.evtelin.alphacampus.Model.Get_Subjects;
import com.evtelin.alphacampus.Model.Get_Videolinks;
import com.evtelin.alphacampus.Model.Get_gethelplist;
import com.evtelin.alphacampus.Model.Get_gethelpsubject;
import com.evtelin.alphacampus.Model.Set_OTPModel;
import com.evtelin.alphacampus.Model.Set_helprequest;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The school server's calls. Every call but getOTP sends "Bearer <access token>" as its
 * Authorization header.
 */
public interface ApiInterfase {

    /**
     * Sends only the mobile number and its country code, with no Authorization header.
     */
    @FormUrlEncoded
    @POST("getOTP")
    Call<Get_OTPModel> getOTP(@Field("mobile") String mobile, @Field("country_code") String country_code);

    /**
     * Sends the code the user typed, together with this device's id, mobile token and type.
     */
    @FormUrlEncoded
    @POST("setOTP")
    Call<Set_OTPModel> setOTP(@Header("Authorization") String token, @Field("otp") String otp,
                              @Field("device_id") String device_id, @Field("mobile_token") String mobile_token,
                              @Field("device_type") String device_type);

    @POST("getinstitute")
    Call<Get_Institute_List> getinstitute(@Header("Authorization") String token);

    /**
     * "class" is a Java keyword, so the parameter is class_ while the form field keeps the name
     * "class". dep_id is sent as the int's decimal text.
     */
    @FormUrlEncoded
    @POST("getstudylinks")
    Call<Get_Studylinks> getstudylinks(@Header("Authorization") String token, @Field("class") String class_,
                                       @Field("division") String division, @Field("year") String year,
                                       @Field("dep_id") int dep_id, @Field("date") String date);

    @FormUrlEncoded
    @POST("getsubject")
    Call<Get_Subjects> getsubject(@Header("Authorization") String token, @Field("class") String class_,
                                  @Field("year") String year, @Field("dep_id") int dep_id);

    /**
     * sem and subject narrow the videos to one subject of one semester.
     */
    @FormUrlEncoded
    @POST("getvideolinks")
    Call<Get_Videolinks> getvideolinks(@Header("Authorization") String token, @Field("class") String class_,
                                       @Field("year") String year, @Field("dep_id") int dep_id,
                                       @Field("sem") String sem, @Field("subject") String subject);

    /**
     * Lists the requests for one student id and year.
     */
    @FormUrlEncoded
    @POST("gethelplist")
    Call<Get_gethelplist> gethelplist(@Header("Authorization") String token, @Field("std_id") int std_id,
                                      @Field("year") String year);

    @FormUrlEncoded
    @POST("gethelpsubject")
    Call<Get_gethelpsubject> gethelpsubject(@Header("Authorization") String token, @Field("dep_id") int dep_id,
                                            @Field("class") String class_, @Field("year") String year);

    /**
     * Creates one help request. type and subject are sent as plain text.
     */
    @FormUrlEncoded
    @POST("sethelprequest")
    Call<Set_helprequest> sethelprequest(@Header("Authorization") String token, @Field("dep_id") int dep_id,
                                         @Field("std_id") int std_id, @Field("date") String date,
                                         @Field("type") String type, @Field("subject") String subject,
                                         @Field("message") String message, @Field("year") String year);
}
