/*
 * Builds the main screen from two independent backend requests made through one Retrofit client.
 * init must run after setContentView because it looks up the three lists by id. The status answer
 * is written to the cache and then fills the category grid and the horizontal home-apps row, while
 * the apps answer fills the vertical list below, in whichever order they arrive. Each click
 * handler reads its row back from its own adapter and hands either a category id to openCategory
 * or a package name to openStore.
 */
package com.garberia.christmaswish.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import com.garberia.christmaswish.APIs.APIInterface;
import com.garberia.christmaswish.R;
import com.garberia.christmaswish.adapters.AppsAdapter;
import com.garberia.christmaswish.adapters.CategoryAdapter;
import com.garberia.christmaswish.adapters.MoreAppsAdapter;
import com.garberia.christmaswish.models.AppsModel;
import com.garberia.christmaswish.models.CategoryModel;
import com.garberia.christmaswish.utils.Utility;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The start. Fetches the categories and the apps from the backend, caches the categories' JSON as
 * CATEGORY_CHRISTMAS.txt for the other screens, and shows the categories as square tiles, three
 * a row, with the apps below them. A tile opens its category's screen, an app its store page.
 */
public class MainActivity extends Activity {
    /**
     * Sets both the grid's span and the divisor for tile width, so a 1080-pixel-wide display gives
     * three 360-pixel tiles per row.
     */
    private static final int COLUMNS = 3;
    /**
     * Kept as a field so the anonymous callbacks and listeners can pass the activity as a Context.
     */
    Activity activity;
    RecyclerView rvCategory, rvHomeApps, rvMoreApps;
    APIInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView, since init finds the RecyclerViews in the inflated layout.
        init();
    }

    void init() {
        activity = this;
        rvCategory = (RecyclerView) findViewById(R.id.rvCategory);
        rvCategory.setLayoutManager(new GridLayoutManager(activity, COLUMNS));
        rvHomeApps = (RecyclerView) findViewById(R.id.rvHomeApps);
        rvHomeApps.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rvMoreApps = (RecyclerView) findViewById(R.id.rvMoreApps);
        rvMoreApps.setLayoutManager(new LinearLayoutManager(activity));

        // Retrofit resolves each request against the base_url string resource, and the Gson
        // converter maps the JSON bodies onto CategoryModel and AppsModel.
        apiInterface = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(APIInterface.class);
        // Both calls are enqueued at once and neither waits for the other, so a failure in one
        // leaves the other's lists unaffected.
        loadCategories();
        loadApps();
    }

    private void loadCategories() {
        apiInterface.doGetStatus().enqueue(new Callback<CategoryModel>() {
            @Override
            public void onResponse(Call<CategoryModel> call, Response<CategoryModel> response) {
                CategoryModel categoryModel = response.body();
                // Retrofit yields a null body for a non-2xx response; routing that into onFailure
                // gives the same toast as a network error, and onFailure ignores the null
                // throwable.
                if (categoryModel == null) {
                    onFailure(call, null);
                    return;
                }
                // The cache is written before anything is shown, so a tile tapped afterwards opens
                // a screen that can read it. Gson re-serialises the parsed model, so the file
                // keeps only the fields CategoryModel declares.
                Utility.writeToFile(activity, "CATEGORY_CHRISTMAS", new Gson().toJson(categoryModel));
                showCategories(categoryModel);
            }

            @Override
            public void onFailure(Call<CategoryModel> call, Throwable t) {
                Utility.toast(activity, "Records not available, please check your connection.");
            }
        });
    }

    private void showCategories(CategoryModel categoryModel) {
        // Only the width decides the tile size here: width / COLUMNS is passed alongside the full
        // screen height.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final CategoryAdapter categoryAdapter = new CategoryAdapter(activity, categoryModel.getCategory(),
                metrics.heightPixels, metrics.widthPixels / COLUMNS);
        categoryAdapter.setOnItemClickListener(new CategoryAdapter.MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                openCategory(categoryAdapter.getItemPositon(position).getCategory_id());
            }
        });
        rvCategory.setAdapter(categoryAdapter);

        // The home apps come from the status answer, not from apps.php, so this row stays empty
        // whenever the category request fails.
        final AppsAdapter appsAdapter = new AppsAdapter(activity, categoryModel.getHomeApps());
        appsAdapter.setOnItemClickListener(new AppsAdapter.MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                openStore(appsAdapter.getItem(position).getPackage_name());
            }
        });
        rvHomeApps.setAdapter(appsAdapter);
    }

    private void loadApps() {
        apiInterface.doGetApps().enqueue(new Callback<AppsModel>() {
            @Override
            public void onResponse(Call<AppsModel> call, Response<AppsModel> response) {
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                final MoreAppsAdapter moreAppsAdapter = new MoreAppsAdapter(activity, response.body().getApps());
                moreAppsAdapter.setOnItemClickListener(new MoreAppsAdapter.MyClickListener() {
                    @Override
                    public void onItemClick(int position, View v) {
                        openStore(moreAppsAdapter.getItem(position).getPackage_name());
                    }
                });
                rvMoreApps.setAdapter(moreAppsAdapter);
            }

            @Override
            public void onFailure(Call<AppsModel> call, Throwable t) {
                Utility.toast(activity, "Apps not available, please check your connection.");
            }
        });
    }

    /**
     * category_id 1 opens the wallpapers, 2 the Christmas images, 3 the New Year wishes.
     */
    private void openCategory(int categoryId) {
        Class<?> screen;
        // Ids other than 1, 2 and 3 fall to default and return without starting anything, so a
        // tile with id 4 does nothing.
        switch (categoryId) {
            case 1:
                screen = WallpaperActivity.class;
                break;
            case 2:
                screen = ChristmasWishesImagesActivity.class;
                break;
            case 3:
                screen = NewYearStatusActivity.class;
                break;
            default:
                return;
        }
        startActivity(new Intent(activity, screen));
    }

    /**
     * The same store link that the screens share.
     */
    private void openStore(String packageName) {
        // The package name is appended unencoded; a null name becomes the literal text "null" in
        // the link.
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
    }
}
