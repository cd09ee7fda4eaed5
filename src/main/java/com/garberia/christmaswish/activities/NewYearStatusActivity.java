/*
 * Lists the New Year wishes from the cached category JSON in a RecyclerView and opens
 * NewYearStatusPagerActivity at the tapped row. A tap stores the row in position; if an
 * interstitial is loaded it is shown and the pager opens only after the ad closes, otherwise the
 * pager opens straight away. Each close requests the next interstitial, so a later tap can show
 * another one. All three action-bar controls go back.
 */
package com.garberia.christmaswish.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.christmaswish.R;
import com.garberia.christmaswish.adapters.NewYearStatusAdapter;
import com.garberia.christmaswish.models.CategoryModel;
import com.garberia.christmaswish.utils.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class NewYearStatusActivity extends Activity implements NewYearStatusAdapter.MyClickListener, View.OnClickListener {
    RecyclerView rvStatus;
    Activity activity;
    LinearLayout llActionBar;
    ImageView ivActionBar;
    TextView tvActionTitle;
    String category_name;
    String TAG = NewYearStatusActivity.class.getSimpleName();
    private CategoryModel categoryModel;
    ArrayList<CategoryModel.NewYearBean> newYearBeen;
    private AdView adView;
    private InterstitialAd mInterstitialAd;
    /**
     * Last tapped row, read by onAdClosed after the ad is dismissed, so it must be set before the
     * ad is shown.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_year);
        // The framework action bar is hidden; llActionBar in the layout serves as the bar instead.
        getActionBar().hide();
        init();
    }

    @Override
    public void onItemClick(int pos, View v) {
        position = pos;
        // When an ad shows, opening the pager is left to onAdClosed, so each tap opens it exactly
        // once.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Intent intent = new Intent(activity, NewYearStatusPagerActivity.class);
            intent.putExtra("pos", position);
            startActivity(intent);
        }


    }

    void init() {
        activity = this;

        MobileAds.initialize(activity, getString(R.string.app_id));
        adView = (AdView) findViewById(R.id.adViewStatus);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_new_year_wishes));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The next ad is requested before opening the pager, so it may be ready when the
                // user returns.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                Intent intent = new Intent(activity, NewYearStatusPagerActivity.class);
                intent.putExtra("pos", position);
                startActivity(intent);

            }

        });

        llActionBar = (LinearLayout) findViewById(R.id.llActionBar);
        ivActionBar = (ImageView) findViewById(R.id.ivActionBack);
        tvActionTitle = (TextView) findViewById(R.id.tvActionTitle);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/AppFont.ttf");
        tvActionTitle.setTypeface(typeface);
        llActionBar.setOnClickListener(this);
        ivActionBar.setOnClickListener(this);
        tvActionTitle.setOnClickListener(this);

        rvStatus = (RecyclerView) findViewById(R.id.rvStatus);
        // A vertical list; the item animator affects changes only, while the entry slide comes
        // from the layout animation below.
        rvStatus.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvStatus.setItemAnimator(new DefaultItemAnimator());

        category_name = "New Year Wishes";
        tvActionTitle.setText(category_name);
        loadData();

        // The slide-from-bottom animation runs when the list is first laid out, after loadData has
        // set the adapter.
        int resId = R.anim.layout_animation_slide_bottom;
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(activity, resId);
        rvStatus.setLayoutAnimation(animation);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llActionBar:
                onBackPressed();
                break;
            case R.id.ivActionBack:
                onBackPressed();
                break;
            case R.id.tvActionTitle:
                onBackPressed();
                break;
        }
    }

    private void loadData() {
        InputStream inputStream = null;
        try {
            // As on the images screen, opening the file only checks that it exists; a missing file
            // throws an IOException caught below.
            inputStream = activity.openFileInput("CATEGORY_CHRISTMAS.txt");
            if (inputStream != null) {
                inputStream.close();

                String response = Utility.readFromFile(activity,
                        "CATEGORY_CHRISTMAS");


                Gson gson = new Gson();

                categoryModel = gson.fromJson(response, CategoryModel.class);
                // Empty JSON gives a null model and the list stays blank without a toast; a model
                // with no New Year entries fills the list with whatever getNewYear returns.
                if (categoryModel != null) {
                    newYearBeen = categoryModel.getNewYear();
                    // The click listener is attached right after the adapter, so taps reach
                    // onItemClick.
                    rvStatus.setAdapter(new NewYearStatusAdapter(this, newYearBeen));
                    ((NewYearStatusAdapter) rvStatus.getAdapter()).setOnItemClickListener(this);
                }
            } else {
                Utility.toast(activity, "Records not available.");
            }
        } catch (IOException e) {
            e.printStackTrace();
            Utility.toast(activity, "Records not available.");
        }

    }


}
