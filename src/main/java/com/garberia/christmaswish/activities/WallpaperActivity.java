/*
 * Shows a full-screen wallpaper viewer over the wallpapers parsed from a cached category JSON
 * file, with a banner ad and an interstitial ad. init wires up the views and ads and then calls
 * loadData, which fills wallpapersBean and size and shows the wallpaper at index i. The previous
 * and next buttons move i within the list and reload the image through Glide. The download and
 * share buttons run SaveWallpaperTask, which fetches a screen-sized bitmap on a background thread,
 * writes it as a PNG to external storage, and then either toasts the path or opens a share
 * chooser. The gallery button runs SetWallpaperTask, which hands the bitmap to WallpaperManager;
 * both tasks use the one progressDialog field.
 */
package com.garberia.christmaswish.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.garberia.christmaswish.R;
import com.garberia.christmaswish.models.CategoryModel;
import com.garberia.christmaswish.utils.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class WallpaperActivity extends Activity implements View.OnClickListener {
    Typeface tf;
    /**
     * size counts the loaded wallpapers and stays 0 until loadData finds some; i is the index of
     * the wallpaper on screen, and onClick keeps it between 0 and size - 1.
     */
    int size, i = 0;
    private Activity activity;
    private ArrayList<CategoryModel.WallpapersBean> wallpapersBean;
    private CategoryModel categoryModel;
    private ImageView ivPrev, ivNext, ivShare, ivDownload, ivChangeBg;
    ImageView iv_pic;
    /**
     * ts is a seconds timestamp used as the saved file's name; imagePath is the full path that
     * SaveWallpaperTask writes and shares.
     */
    private String imagePath, ts;
    /**
     * Both tasks create a new dialog here in onPreExecute and dismiss it in onPostExecute, so a
     * task started while another runs replaces the reference.
     */
    private ProgressDialog progressDialog;
    private InterstitialAd mInterstitialAd;
    /**
     * These are the screen size in pixels, set in init; both tasks ask Glide for bitmaps of
     * exactly this size.
     */
    int width, height;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Android framework requires window features to be requested before setContentView
        // adds content, so this call must stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_wallpaper);
        init();
    }

    void init() {
        activity = this;
        String fontPath = "fonts/AppFont.ttf";
        tf = Typeface.createFromAsset(getAssets(), fontPath);

        // Measures the display once so that later bitmap fetches match the screen.
        DisplayMetrics dis = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dis);
        height = dis.heightPixels;
        width = dis.widthPixels;

        ivPrev = (ImageView) findViewById(R.id.inf_status_iv_prev);
        ivNext = (ImageView) findViewById(R.id.inf_status_iv_next);
        ivShare = (ImageView) findViewById(R.id.inf_status_iv_share);
        ivChangeBg = (ImageView) findViewById(R.id.inf_status_iv_gallery);
        ivDownload = (ImageView) findViewById(R.id.inf_status_iv_download);

        ivDownload.setOnClickListener(this);
        ivChangeBg.setOnClickListener(this);
        ivPrev.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivShare.setOnClickListener(this);

        iv_pic = (ImageView) findViewById(R.id.img_picWP);
        MobileAds.initialize(this, getString(R.string.app_id));
        adView = (AdView) findViewById(R.id.adViewWP);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_common));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // An interstitial can be shown only once, so closing it starts loading the next one for a
        // later share.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        // Runs last because loadData draws the first wallpaper into iv_pic, which must already be
        // found above.
        loadData();
    }

    @Override
    public void onClick(View v) {
        // Every button acts on the loaded wallpapers, of which there may be none.
        if (size == 0) {
            Utility.toast(activity, "Records not available.");
            return;
        }
        switch (v.getId()) {
            case R.id.inf_status_iv_prev:
                // With three wallpapers, prev at i = 0 and next at i = 2 only toast; otherwise i
                // moves by one and the new URL is loaded.
                if (i > 0) {
                    i--;
                    String src = wallpapersBean.get(i).getUrl();
                    loadWallpaper(src);
                } else
                    Utility.toast(activity, "This is the first wallpaper, please press next for more");
                break;
            case R.id.inf_status_iv_next:
                if (i < wallpapersBean.size() - 1) {
                    i++;
                    String src = wallpapersBean.get(i).getUrl();
                    loadWallpaper(src);
                } else
                    Utility.toast(activity, "That's all, New Wallpapers will be added soon");
                break;
            case R.id.inf_status_iv_share:
                // The ad appears only if one has finished loading, and the save and share go ahead
                // either way.
                if (mInterstitialAd.isLoaded())
                    mInterstitialAd.show();
                Long tsLong2 = System.currentTimeMillis() / 1000;
                ts = tsLong2.toString();
                // The task arguments are the file name, a task code where "1" means download and
                // "2" means share, and the current wallpaper's URL.
                new SaveWallpaperTask().execute(ts, "2", wallpapersBean.get(i).getUrl());
                break;
            case R.id.inf_status_iv_download:
                Long tsLong1 = System.currentTimeMillis() / 1000;
                ts = tsLong1.toString();
                new SaveWallpaperTask().execute(ts, "1", wallpapersBean.get(i).getUrl());
                break;
            case R.id.inf_status_iv_gallery:
                new SetWallpaperTask().execute(wallpapersBean.get(i).getUrl());
                break;
        }
    }

    /**
     * Loading is asynchronous; Glide centre-crops the image to the view and cross-fades it over
     * the previous one.
     */
    private void loadWallpaper(String src) {
        Glide.with(activity)
                .load(src)
                .centerCrop()
                .crossFade()
                .into(iv_pic);
    }

    /**
     * Reads the category JSON cached in app-private storage. If the file is missing, or holds no
     * wallpapers, it toasts that and size stays 0.
     */
    private void loadData() {
        try {
            // A missing file makes openFileInput throw FileNotFoundException, which is an
            // IOException and lands in the catch below; the stream only checks that the file
            // exists and is closed at once.
            InputStream inputStream = openFileInput("CATEGORY_CHRISTMAS.txt");
            if (inputStream != null) {
                inputStream.close();
                String response = Utility.readFromFile(activity, "CATEGORY_CHRISTMAS");
                categoryModel = new Gson().fromJson(response, CategoryModel.class);
                // Empty JSON gives no model, and the category may hold no wallpapers.
                wallpapersBean = categoryModel == null ? null : categoryModel.getWallpapers();
                size = wallpapersBean == null ? 0 : wallpapersBean.size();
                if (size > 0) loadWallpaper(wallpapersBean.get(i).getUrl());
                else Utility.toast(activity, "Records not available.");
            } else {
                Utility.toast(activity, "Records not available.");
            }
        } catch (IOException e) {
            e.printStackTrace();
            Utility.toast(activity, "Records not available.");
        }
    }

    /**
     * Runs with three string parameters: the base file name, the task code ("1" saves and toasts;
     * any other value shares) and the image URL.
     */
    public class SaveWallpaperTask extends AsyncTask<String, Void, Bitmap> {
        String imageName, task;

        @Override
        protected Bitmap doInBackground(String... params) {
            imageName = params[0];
            task = params[1];
            Bitmap bitmap = null;
            try {
                // The Glide call returns a future, and get() blocks this background thread until
                // the image is decoded at screen size; an interrupt or load failure leaves bitmap
                // null.
                bitmap = Glide.with(activity).load(params[2])
                        .asBitmap().into(width, height).get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, and the dialog cannot be cancelled, so
            // it blocks input until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Downloading your wallpaper...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            try {
                progressDialog.dismiss();
                // For ts "1000", the file is <external storage>/ChristmasWishess/1000.png; the
                // results of mkdir and createNewFile are ignored, so an existing folder or file
                // does not stop the write.
                String mPath = Environment.getExternalStorageDirectory().toString();
                imagePath = mPath + "/ChristmasWishess/" + imageName + ".png";
                File dir = new File(mPath + "/ChristmasWishess");
                dir.mkdir();
                File f = new File(dir, imageName + ".png");
                f.createNewFile();
                FileOutputStream pictureFile = new FileOutputStream(f);
                // PNG is lossless, so the quality value 100 has no effect here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, pictureFile);
                pictureFile.close();
                if (task.equalsIgnoreCase("1")) {
                    Utility.toast(activity, "Downloaded and saved at " + imagePath);
                } else ShareCard(imagePath);
            } catch (Exception e) {
                // A failed fetch leaves bitmap null; it and a failed write both land here.
                Utility.toast(activity, "Could not save the image");
            }
        }
    }

    /**
     * Fetches the image at screen size in the background and shows a blocking dialog until the
     * result is handled in onPostExecute.
     */
    public class SetWallpaperTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            try {
                bitmap = Glide.with(activity).load(params[0]).
                        asBitmap().into(width, height).get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
            try {
                if (bitmap != null) wallpaperManager.setBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getBaseContext());
            // Closes the dialog opened in onPreExecute before either the success toast or the
            // failure toast.
            progressDialog.dismiss();
            try {
                // A failed fetch leaves bitmap null, which is no wallpaper.
                if (bitmap == null) throw new IOException("Image not fetched");
                wallpaperManager.setBitmap(bitmap);
                Toast.makeText(getApplicationContext(),
                        "Set wallpaper successfully", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),
                        "Could not set wallpaper", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Back starts MainActivity and finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intentGreeting = new Intent(this, MainActivity.class);
        startActivity(intentGreeting);
        finish();
    }

    /**
     * Shows the interstitial if one is ready, and otherwise starts a new load so that one may be
     * ready next time.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Builds an ACTION_SEND intent with the saved PNG as a file URI stream, a subject, and text
     * ending in a store link built from this app's package name, then lets the user pick the
     * target app.
     */
    private void ShareCard(String ImagePath) {
        String app_url = "";
        String appPackageName = getPackageName();
        try {
            app_url = "http://play.google.com/store/apps/details?id=" + appPackageName;
        } catch (android.content.ActivityNotFoundException anfe) {
            ;
        }
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("image/png");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Get this app to send Christmas Greetings" + "\n" + app_url);
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Christmas Greetings");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(ImagePath)));
        startActivity(Intent.createChooser(sharingIntent, "Select App!"));
    }
}
