/*
 * Retrofit GET endpoints: one fetches the wishes category model, the other an apps model; leading
 * slashes resolve each path from the base URL's host.
 */
package com.garberia.christmaswish.APIs;

import com.garberia.christmaswish.models.AppsModel;
import com.garberia.christmaswish.models.CategoryModel;

import retrofit2.Call;
import retrofit2.http.GET;

public interface APIInterface {

    @GET("/apis/christmas_wishes/select_status.php")
    Call<CategoryModel> doGetStatus();

    @GET("/apps/api/apps.php")
    Call<AppsModel> doGetApps();

}
