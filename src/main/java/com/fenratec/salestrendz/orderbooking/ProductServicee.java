/*
 * Retrofit interface with one GET call that fetches category products for a company, category,
 * logged-in user and organisation as raw JSON wrapped in a Response.
 */
package com.fenratec.salestrendz.orderbooking;

import com.google.gson.JsonElement;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ProductServicee {

    @GET("categories/getAppCategoriesProducts")
    Observable<Response<JsonElement>> getProductList(@Query("comp_id") String comp_id , @Query("category_id") String category_id
            , @Query("logged_in_userid") String logged_in_userid, @Query("org_id") String org_id);


}
