/*
 * Declares the back-end endpoints as a Retrofit interface. Each method pairs an HTTP verb and
 * relative path with parameters that Retrofit turns into query strings, JSON bodies, form fields
 * or multipart parts, and returns an unstarted Call that the caller runs with execute or enqueue.
 * Most replies arrive as a raw ResponseBody for the caller to read and close. The typed replies go
 * through the converters set in RetrofitInstance: org.json JSONObject through its own converter,
 * and the rest, Gson JsonObject and InvoiceData included, through Gson. The paths expense/lists,
 * collection/lists and target/lists are each bound to two methods.
 */
package com.fenratec.salestrendz.network;

import com.google.gson.JsonObject;

import org.json.JSONObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The back-end calls made through Retrofit ({@link RetrofitInstance}, same base URL as Web.WebAccess). The first
 * argument of each is the "Authorization" header value, "Bearer <token>".
 */
public interface ApiService {

    // ---- device log, journey, schedules ----

    @POST("user/devicelog/add")
    Call<ResponseBody> addDecviceLog(@Header("Authorization") String auth, @Query("comp_id") String comp_id,
                                     @Query("logged_in_userid") int logged_in_userid, @Query("user_id") int user_id,
                                     @Query("message") String message, @Query("device_date_time") String device_date_time,
                                     @Query("battery") Float battery, @Query("format") String format);

    /**
     * Unlike addDecviceLog above, whose int ids are always sent and whose boxed battery is left
     * out when null, every argument here is a String, and Retrofit drops any null one from the
     * URL.
     */
    @GET("user/devicelog/lists")
    Call<ResponseBody> getDeviceLog(@Header("Authorization") String auth, @Query("comp_id") String comp_id,
                                    @Query("logged_in_userid") String logged_in_userid, @Query("user_id") String user_id,
                                    @Query("date") String date, @Query("format") String format);

    /**
     * from_date and to_date are sent as the given text with no format check, so callers pass them
     * already in the form the server reads.
     */
    @GET("user/journey/lists")
    Call<ResponseBody> getJourneyListData(@Header("Authorization") String auth, @Query("comp_id") String comp_id,
                                          @Query("logged_in_userid") String logged_in_userid,
                                          @Query("user_id") String user_id, @Query("from_date") String from_date,
                                          @Query("to_date") String to_date, @Query("format") String format);

    /**
     * format comes before user_id here, unlike the order elsewhere; arguments are positional, so
     * swapping two Strings still compiles but sends each value under the other key.
     */
    @GET("schedule/user/lists")
    Call<ResponseBody> getSchedules(@Header("Authorization") String auth, @Query("comp_id") String comp_id,
                                    @Query("logged_in_userid") String logged_in_userid, @Query("date") String date,
                                    @Query("format") String format, @Query("user_id") String user_id);

    // ---- expenses ----

    @POST("expense/add")
    Call<ResponseBody> addExpenseDetails(@Header("Authorization") String auth, @Body JsonObject body);

    /**
     * A GET carrying only the company and logged-in user ids and no body, unlike expense/add
     * above, whose whole request is a Gson JsonObject serialized as JSON.
     */
    @GET("expense/settings")
    Call<ResponseBody> addExpenseSettingsDetails(@Header("Authorization") String auth, @Query("comp_id") String comp_id,
                                                 @Query("logged_in_userid") String logged_in_userid);

    /**
     * Like expense/add, approve, reject and update put everything in the JsonObject body and
     * nothing in the URL, so any id goes inside that object.
     */
    @POST("expense/approve")
    Call<ResponseBody> approveExpense(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("expense/reject")
    Call<ResponseBody> RejectExpense(@Header("Authorization") String auth, @Body JsonObject body);

    @POST("expense/update")
    Call<ResponseBody> updateDetails(@Header("Authorization") String auth, @Body JsonObject body);

    /**
     * exp_id is an int, so it is always sent, as 0 when the caller has none; org_id is a String
     * and is left out when null.
     */
    @GET("expense/edit/form")
    Call<ResponseBody> editExpenseDetails(@Header("Authorization") String auth, @Query("comp_id") String comp_id,
                                          @Query("logged_in_userid") String logged_in_userid,
                                          @Query("exp_id") int exp_id, @Query("org_id") String org_id);

    /**
     * Multipart upload: the file part brings its own form name and filename from the
     * MultipartBody.Part the caller builds, while comp_id, user_id and entity_type are text parts
     * named by their annotations.
     */
    @Multipart
    @POST("expense/image/upload")
    Call<ResponseBody> getExpenseImage(@Header("Authorization") String auth, @Part MultipartBody.Part file,
                                       @Part("comp_id") RequestBody comp_id, @Part("user_id") RequestBody user_id,
                                       @Part("entity_type") RequestBody entity_type);

    /**
     * Same path as showExpenseDetailsMore below, plus user_id; passing null for user_id builds the
     * very request that showExpenseDetailsMore builds.
     */
    @GET("expense/lists")
    Call<ResponseBody> showExpenseDetails(@Header("Authorization") String auth, @Query("comp_id") String comp_id,
                                          @Query("logged_in_userid") String logged_in_userid,
                                          @Query("org_id") String org_id, @Query("user_id") String user_id);

    @GET("expense/lists")
    Call<ResponseBody> showExpenseDetailsMore(@Header("Authorization") String auth, @Query("comp_id") String comp_id,
                                              @Query("logged_in_userid") String logged_in_userid,
                                              @Query("org_id") String org_id);

    @GET("expense/lists/self")
    Call<ResponseBody> showExpenseDetails_Myself(@Header("Authorization") String auth, @Query("comp_id") String comp_id,
                                                 @Query("logged_in_userid") String logged_in_userid,
                                                 @Query("org_id") String org_id);

    // ---- leads ----

    @POST("lead/convert/{type}")
    Call<ResponseBody> convertLead(@Header("Authorization") String auth, @Path("type") String type, @Body JsonObject body);

    /**
     * Mixes both styles in one POST: the ids ride in the query string and the lead is the Gson
     * JSON body, whereas convertLead above puts its type argument, URL-encoded, into the path.
     */
    @POST("lead/add")
    Call<ResponseBody> getAddLead(@Header("Authorization") String auth, @Query("comp_id") String comp_id,
                                  @Query("logged_in_userid") String logged_in_userid, @Body JsonObject body);

    /**
     * org_id is an int here, not a String as in most calls, and it sits between comp_id and
     * logged_in_userid in the argument list.
     */
    @GET("lead/setting")
    Call<ResponseBody> getLeadSetting(@Header("Authorization") String auth, @Query("comp_id") String comp_id,
                                      @Query("org_id") int org_id, @Query("logged_in_userid") String logged_in_userid,
                                      @Query("module_name") String module_name);

    // ---- collections and outstanding ----

    @GET("collection/lists")
    Call<ResponseBody> getCollectionData(@Header("Authorization") String auth, @Query("comp_id") String comp_id,
                                         @Query("org_id") String org_id, @Query("logged_in_userid") String logged_in_userid,
                                         @Query("type_id") String type_id, @Query("type") String type);

    /**
     * Same path and the same six parameters in the same order as getCollectionData above, so equal
     * arguments give equal requests.
     */
    @GET("collection/lists")
    Call<ResponseBody> getCollectionDataSalesMan(@Header("Authorization") String auth, @Query("comp_id") String comp_id,
                                                 @Query("org_id") String org_id,
                                                 @Query("logged_in_userid") String logged_in_userid,
                                                 @Query("type_id") String type_id, @Query("type") String type);

    /**
     * A POST whose data travels only in the query string; the Java parameter collection_id is sent
     * under the key id.
     */
    @POST("collection/delete")
    Call<ResponseBody> deleteCollection(@Header("Authorization") String auth, @Query("comp_id") String comp_id,
                                        @Query("org_id") String org_id, @Query("logged_in_userid") String logged_in_userid,
                                        @Query("id") String collection_id);

    /**
     * getBankInfo and getPaymentMode below take the same three ids in the same order and differ
     * only in path.
     */
    @GET("collection/bank/lists")
    Call<ResponseBody> getBankInfo(@Header("Authorization") String auth, @Query("comp_id") String comp_id,
                                   @Query("logged_in_userid") String logged_in_userid, @Query("org_id") String org_id);

    @GET("collection/paymentmode/lists")
    Call<ResponseBody> getPaymentMode(@Header("Authorization") String auth, @Query("comp_id") String comp_id,
                                      @Query("logged_in_userid") String logged_in_userid, @Query("org_id") String org_id);

    /**
     * Adds sup_id to the type_id and type pair used by the collection lists; any null one is left
     * out of the query.
     */
    @GET("collection/invoice/lists")
    Call<ResponseBody> getInvoice(@Header("Authorization") String auth, @Query("comp_id") String comp_id,
                                  @Query("logged_in_userid") String logged_in_userid, @Query("org_id") String org_id,
                                  @Query("type_id") String type_id, @Query("type") String type,
                                  @Query("sup_id") String sup_id);

    /**
     * Unlike getExpenseImage, the file part comes last and a folder text part stands where
     * entity_type was; Retrofit writes the parts in parameter order.
     */
    @Multipart
    @POST("collection/image/upload")
    Call<ResponseBody> submitImageCollection(@Header("Authorization") String auth, @Part("comp_id") RequestBody comp_id,
                                             @Part("user_id") RequestBody user_id, @Part("folder") RequestBody folder,
                                             @Part MultipartBody.Part file);

    /**
     * Retrofit URL-encodes search, so spaces and symbols in typed text reach the server as
     * entered.
     */
    @GET("collection/supplier/lists")
    Call<ResponseBody> getSupplier(@Header("Authorization") String auth, @Query("comp_id") String comp_id,
                                   @Query("search") String search, @Query("org_id") String org_id,
                                   @Query("logged_in_userid") String logged_in_userid);

    /**
     * The reply is typed: Gson maps the JSON onto InvoiceData, and a field absent from the reply
     * keeps its default value; page is a String sent as given.
     */
    @GET("outstanding/customer")
    Call<InvoiceData> getDelivery(@Header("Authorization") String auth, @Query("org_id") String org_id,
                                  @Query("logged_in_userid") String logged_in_userid, @Query("comp_id") String comp_id,
                                  @Query("cust_id") String cust_id, @Query("page") String page);

    /**
     * Supplier form of getDelivery: same InvoiceData reply and paging, with sup_id in place of
     * cust_id.
     */
    @GET("outstanding/supplier")
    Call<InvoiceData> getDelivery_Supplier(@Header("Authorization") String auth, @Query("org_id") String org_id,
                                           @Query("logged_in_userid") String logged_in_userid,
                                           @Query("comp_id") String comp_id, @Query("sup_id") String sup_id,
                                           @Query("page") String page);

    // ---- customers ----

    @POST("customer/image/delete")
    Call<ResponseBody> deleteCustomerImages(@Header("Authorization") String auth,
                                            @Query("logged_in_userid") String logged_in_userid,
                                            @Query("comp_id") String comp_id, @Query("cust_id") String cust_id,
                                            @Query("image_id") int image_id);

    /**
     * The one call on org.json types: RetrofitInstance's JSONObject converter sends the body as
     * its toString text and parses the reply, so a reply that is not a JSON object fails the call
     * with an IOException; contentType goes out as an extra header chosen by the caller.
     */
    @POST("customer/info/update")
    Call<JSONObject> setCustomerData(@Header("Authorization") String auth, @Header("Content-Type") String contentType,
                                     @Query("logged_in_userid") String logged_in_userid, @Body JSONObject body);

    // ---- targets ----

    @GET("target/lists")
    Call<ResponseBody> getTargetList(@Header("Authorization") String auth, @Query("comp_id") String comp_id,
                                     @Query("format") String format, @Query("logged_in_userid") String logged_in_userid);

    /**
     * target/lists again with target_code added; with a null target_code it builds the same
     * request as getTargetList above.
     */
    @GET("target/lists")
    Call<ResponseBody> getTargetFilter(@Header("Authorization") String auth, @Query("comp_id") String comp_id,
                                       @Query("format") String format, @Query("logged_in_userid") String logged_in_userid,
                                       @Query("target_code") String target_code);

    /**
     * The last three Strings are target_code, date and user_id, in that order; any null one is
     * left out of the query.
     */
    @GET("target/achievement")
    Call<ResponseBody> getAchievmentDetails(@Header("Authorization") String auth, @Query("comp_id") String comp_id,
                                            @Query("format") String format,
                                            @Query("logged_in_userid") String logged_in_userid,
                                            @Query("target_code") String target_code, @Query("date") String date,
                                            @Query("user_id") String user_id);

    @GET("target/details")
    Call<ResponseBody> getTargets(@Header("Authorization") String auth, @Query("comp_id") String comp_id,
                                  @Query("format") String format, @Query("logged_in_userid") String logged_in_userid,
                                  @Query("user_id") String user_id, @Query("user_type_id") String user_type_id,
                                  @Query("date") String date);

    // ---- custom forms and end of day ----

    @GET("customform/lists")
    Call<ResponseBody> getAllForms(@Header("Authorization") String auth, @Query("comp_id") String comp_id,
                                   @Query("logged_in_userid") String logged_in_userid);

    /**
     * Sends date and custom_form_id on top of the two ids that getAllForms above sends.
     */
    @GET("customform/filled/lists")
    Call<ResponseBody> getFormDetails(@Header("Authorization") String auth, @Query("comp_id") String comp_id,
                                      @Query("logged_in_userid") String logged_in_userid, @Query("date") String date,
                                      @Query("custom_form_id") String custom_form_id);

    /**
     * logged_in_userid comes before comp_id in this argument list, the reverse of its neighbours.
     */
    @GET("customform/visit/lists")
    Call<ResponseBody> getFormsData(@Header("Authorization") String auth, @Query("logged_in_userid") String logged_in_userid,
                                    @Query("comp_id") String comp_id, @Query("org_id") String org_id,
                                    @Query("cust_type_id") String cust_type_id);

    @GET("customform/edit/form")
    Call<ResponseBody> getFormsDetail(@Header("Authorization") String auth, @Query("comp_id") String comp_id,
                                      @Query("logged_in_userid") String logged_in_userid,
                                      @Query("custom_form_id") String custom_form_id);

    /**
     * Of the eod pair, this list call takes user_id and date; getEndofDayForm below takes org_id
     * and date instead.
     */
    @GET("eod/lists")
    Call<ResponseBody> getEndDaySelf(@Header("Authorization") String auth, @Query("comp_id") String comp_id,
                                     @Query("logged_in_userid") String logged_in_userid, @Query("date") String date,
                                     @Query("user_id") String user_id);

    @GET("eod/form")
    Call<ResponseBody> getEndofDayForm(@Header("Authorization") String auth, @Query("comp_id") String comp_id,
                                       @Query("org_id") String org_id, @Query("logged_in_userid") String logged_in_userid,
                                       @Query("date") String date);

    /**
     * Replies as a Gson JsonObject (com.google.gson, not org.json), so Gson, not the org.json
     * converter, parses it.
     */
    @POST("eod/insert")
    Call<JsonObject> postEodForm(@Header("Authorization") String auth, @Body JsonObject body);

    // ---- diversion ----

    @GET("diversion/invoice/lists")
    Call<ResponseBody> getDiverstionInvoice(@Header("Authorization") String auth, @Query("comp_id") String comp_id,
                                            @Query("logged_in_userid") String logged_in_userid,
                                            @Query("org_id") String org_id, @Query("limit") int limit,
                                            @Query("page") int page, @Query("sup_id") int sup_id);

    /**
     * As in getDiverstionInvoice above, limit, page and sup_id are ints and always sent, now with
     * invoice_id; for example, limit 10 and page 2 appear as limit=10&page=2.
     */
    @GET("diversion/invoice/details")
    Call<ResponseBody> getDiverstionInvoiceDetails(@Header("Authorization") String auth, @Query("comp_id") String comp_id,
                                                   @Query("logged_in_userid") String logged_in_userid,
                                                   @Query("org_id") String org_id, @Query("limit") int limit,
                                                   @Query("page") int page, @Query("sup_id") int sup_id,
                                                   @Query("invoice_id") int invoice_id);

    @FormUrlEncoded
    @POST("diversion/invoice/save")
    Call<ResponseBody> postDiverstionData(@Header("Authorization") String auth, @Field("comp_id") String comp_id,
                                          @Field("org_id") int org_id, @Field("logged_in_userid") String logged_in_userid,
                                          @Field("formdata") String formdata);
}
