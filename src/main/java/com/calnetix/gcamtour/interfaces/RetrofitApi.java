/*
 * Declares the app's HTTP calls for Retrofit to implement; each method returns an unstarted Call
 * that the caller runs with enqueue or execute. GET methods put their arguments in the query
 * string, and methods marked FormUrlEncoded send theirs as form fields in a POST body. The
 * converters registered on the Retrofit instance turn each answer into the declared type, whether
 * that is a plain String, a raw JsonArray or a model class.
 */
package com.calnetix.gcamtour.interfaces;

import com.calnetix.gcamtour.client.MasterRosterRegistration;
import com.calnetix.gcamtour.client.Section;
import com.calnetix.gcamtour.client.SectionPages;
import com.calnetix.gcamtour.model.ClubModel;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The web API's calls. Reads take query parameters, posts take form fields.
 */
public interface RetrofitApi {

    @GET("api/master_roster_registration")
    Call<MasterRosterRegistration> getMasterRoster(@Query("customer_id") String customerId);

    @GET("api/action_bar_buttons")
    Call<JsonArray> getActionBarButtonsUS(@Query("customer_id") String customerId, @Query("league_id") String leagueId);

    /**
     * Each element of the answer is an object whose values Gson reads as Sections, filling their
     * fields by the fields' own names.
     */
    @GET("api/sections")
    Call<ArrayList<HashMap<String, Section>>> getAllSections(@Query("league_id") String leagueId);

    @GET("api/pages")
    Call<HashMap<String, SectionPages>> getPages(@Query("section_id") String sectionId);

    @FormUrlEncoded
    @POST("api/user_devices")
    Call<String> updateUserId(@Field("device_token") String deviceToken, @Field("user_id") String userId, @Field("member_id") String memberId);

    /**
     * Both overloads post to the same path; this one leaves out the app field that the next one
     * adds.
     */
    @FormUrlEncoded
    @POST("api/devices")
    Call<String> postDeviceToken(@Field("token") String token, @Field("platform") String platform);

    @FormUrlEncoded
    @POST("api/devices")
    Call<String> postDeviceToken(@Field("token") String token, @Field("platform") String platform, @Field("app") String app);

    /**
     * The latitude and longitude go out as their decimal text in the query string.
     */
    @GET("api/clubs")
    Call<ArrayList<ClubModel>> getClubs(@Query("customer_id") String customerId, @Query("latitude") double latitude, @Query("longitude") double longitude);

    @FormUrlEncoded
    @POST("api/check_ins")
    Call<String> checkIn(@Field("member_id") String memberId, @Field("club_id") String clubId);
}
