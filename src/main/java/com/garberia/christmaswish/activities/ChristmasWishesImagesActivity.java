/*
 * A full-screen viewer that pages through the Christmas image wishes read from the locally cached
 * category JSON, showing one image at a time by the index i. Prev and next move i and load that
 * image's URL with Picasso. Download and share fetch the same URL through Glide at screen size on
 * a background task, write it as a PNG to external storage, then either toast the path or open a
 * share chooser. The gallery button fetches the image and sets it as the device wallpaper.
 * loadData fills wallpapersBean and size, init records the screen size, and both tasks share one
 * progress dialog; the action bar and back both return to MainActivity.
 */
package com.garberia.christmaswish.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.garberia.christmaswish.R;
import com.garberia.christmaswish.models.CategoryModel;
import com.garberia.christmaswish.utils.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class ChristmasWishesImagesActivity extends Activity implements View.OnClickListener {

    /**
     * Index into wallpapersBean of the image on screen; prev and next keep it within 0 to size -
     * 1, and download, share and wallpaper all act on it.
     */
    int i = 0;
    /**
     * Number of loaded images, left at 0 when nothing loaded, which makes onClick block every
     * image control.
     */
    int size;
    /**
     * Screen height and width in pixels from init, used as the Glide target size so saved and
     * wallpaper bitmaps match the display.
     */
    int height;
    int width;
    LinearLayout llActionBar;
    ImageView ivActionBar;
    TextView tvActionTitle;
    private InterstitialAd mInterstitialAd;
    AdView adView;
    /**
     * Shared by both tasks: each onPreExecute replaces it with a new non-cancelable dialog and the
     * matching onPostExecute dismisses it.
     */
    private ProgressDialog progressDialog;
    private Activity activity;
    private ImageView ivPrev;
    private ImageView ivNext;
    private ImageView ivShare;
    private ImageView ivDownload;
    private CategoryModel categoryModel;
    private ArrayList<CategoryModel.ChristmasImagesWishesBean> wallpapersBean;
    private ImageView ivChangeBg;
    /**
     * Full path of the PNG most recently written, handed to ShareCard on a share.
     */
    private String imagePath;
    ImageView iv_pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_christmas_wishes_images);
        init();
    }

    void init() {
        activity = this;

        llActionBar = (LinearLayout) findViewById(R.id.llActionBar);
        ivActionBar = (ImageView) findViewById(R.id.ivActionBack);
        tvActionTitle = (TextView) findViewById(R.id.tvActionTitle);
        // The custom font is loaded from assets on every start and applied only to the title.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/AppFont.ttf");
        tvActionTitle.setTypeface(typeface);
        llActionBar.setOnClickListener(this);
        ivActionBar.setOnClickListener(this);
        tvActionTitle.setOnClickListener(this);
        //for getting the height and width of ur device
        DisplayMetrics metrics = new DisplayMetrics();
        // Read once here; a later rotation does not update height and width.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;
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

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_christmas_wishes));

        // The listener is attached before the load below, so the ad shows as soon as it arrives,
        // without any tap.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });
        loadInterstitial();
        MobileAds.initialize(this, getString(R.string.app_id));
        adView = (AdView) findViewById(R.id.adViewWP);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        //^^^^^ADMob^^^^^^^^//

        loadData();

    }

    @Override
    public void onClick(View v) {
        Long tsLong;
        // Every control but the action bar acts on the loaded images, of which there may be none.
        if (size == 0 && v.getId() != R.id.llActionBar && v.getId() != R.id.ivActionBack
                && v.getId() != R.id.tvActionTitle) {
            Utility.toast(activity, "Records not available.");
            return;
        }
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

            case R.id.inf_status_iv_prev:
                // With three images, prev at i = 0 toasts and i stays 0; otherwise i drops by one
                // and the new image loads.
                if (i > 0) {
                    i--;
                    loadWallpaper(wallpapersBean.get(i).getUrl());
                } else {
                    Utility.toast(activity, "This is the first Image, please press next for more");
                }
                break;

            case R.id.inf_status_iv_share:
                // The ad shows only if already loaded, and the save still starts either way.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                // The file name is the current time in whole seconds, so two saves in the same
                // second write to the same file.
                tsLong = System.currentTimeMillis() / 1000;
                ts = tsLong.toString();
                // Task code "2" makes onPostExecute open the share chooser after saving.
                new SaveWallpaperTask().execute(ts, "2", wallpapersBean.get(i).getUrl());
                break;

            case R.id.inf_status_iv_download:
                tsLong = System.currentTimeMillis() / 1000;
                ts = tsLong.toString();
                // Task code "1" makes onPostExecute only save and toast the path.
                new SaveWallpaperTask().execute(ts, "1", wallpapersBean.get(i).getUrl());
                break;

            case R.id.inf_status_iv_gallery:
                new SetWallpaperTask().execute(wallpapersBean.get(i).getUrl());
                break;

            case R.id.inf_status_iv_next:
                // With three images i stops at 2; next at 2 toasts instead of moving.
                if (i < wallpapersBean.size() - 1) {
                    i++;
                    loadWallpaper(wallpapersBean.get(i).getUrl());


                } else {
                    Utility.toast(activity, "That's all, New Images will be added soon");
                }
                break;
        }
    }

    /**
     * Picasso loads asynchronously, so the previous image stays visible until the new one arrives.
     */
    private void loadWallpaper(String url) {
        Picasso.with(activity).load(url).into(iv_pic);
    }

    /**
     * Reads the same cached JSON the other screens use. If the file is missing, or holds no
     * images, it toasts that and size stays 0.
     */
    private void loadData() {
        InputStream inputStream = null;
        try {
            // Opening the file only checks that it exists: a missing file throws
            // FileNotFoundException, an IOException caught below; the stream is closed at once and
            // the text is read by name through Utility.readFromFile.
            inputStream = activity.openFileInput("CATEGORY_CHRISTMAS.txt");
            if (inputStream != null) {
                inputStream.close();

                String response = Utility.readFromFile(activity, "CATEGORY_CHRISTMAS");

                Gson gson = new Gson();

                categoryModel = gson.fromJson(response, CategoryModel.class);
                // Empty JSON gives no model, and the category may hold no images.
                wallpapersBean = categoryModel == null ? null : categoryModel.getChristmasImagesWishes();
                size = wallpapersBean == null ? 0 : wallpapersBean.size();
                // The first image shown is at i, which is 0 on a fresh start.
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

    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    private String ts;

    /**
     * Params are the file name, the task code ("1" to save, "2" to share) and the image URL, in
     * that order.
     */
    public class SaveWallpaperTask extends AsyncTask<String, Void, Bitmap> {
        String imageName;
        String task;

        @Override
        protected Bitmap doInBackground(String... params) {
            FutureTarget<Bitmap> futureTarget;
            Bitmap bitmap = null;
            imageName = params[0];
            task = params[1];
            try {
                // get() blocks this background thread until Glide decodes the image at width by
                // height; if it is interrupted or fails, bitmap stays null.
                futureTarget = Glide.with(activity).load(params[2]).asBitmap().into(width, height);
                bitmap = futureTarget.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            try {
                progressDialog.dismiss();
                String mPath = Environment.getExternalStorageDirectory().toString();
                // Files go under a ChristmasWishess folder at the root of external storage, for
                // example ChristmasWishess/<seconds>.png.
                imagePath = mPath + "/ChristmasWishess/" + imageName + ".png";
                File dir = new File(mPath + "/ChristmasWishess");
                // mkdir makes only this last folder and does nothing if it already exists.
                dir.mkdir();
                File f = new File(dir, imageName + ".png");
                // createNewFile does nothing for an existing file; the stream below overwrites it.
                f.createNewFile();
                FileOutputStream out = new FileOutputStream(f);
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                if (task.equalsIgnoreCase("1")) {
                    Utility.toast(activity, "Downloaded and saved at " + imagePath);
                } else {
                    ShareCard(imagePath);
                }

            } catch (Exception e) {
                // A failed fetch leaves bitmap null; it and a failed write both land here.
                Utility.toast(activity, "Could not save the image");
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Downloading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Takes one param, the image URL; shows a wait dialog while the bitmap is fetched and applied.
     */
    public class SetWallpaperTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            FutureTarget<Bitmap> futureTarget;
            Bitmap bitmap = null;
            try {
                futureTarget = Glide.with(activity).load(params[0]).asBitmap().into(width, height);
                bitmap = futureTarget.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());

            try {
                // Only a fetched bitmap is applied; a null leaves the current wallpaper unchanged.
                if (bitmap != null) wallpaperManager.setBitmap(bitmap);
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getBaseContext());
            // Dismissed before the toast so the dialog never stays up, whether or not the
            // wallpaper is set.
            progressDialog.dismiss();
            try {
                // A failed fetch leaves result null, which is no wallpaper.
                if (result == null) throw new IOException("Image not fetched");
                wallpaperManager.setBitmap(result);
                Toast.makeText(getApplicationContext(), "Set wallpaper successfully", Toast.LENGTH_SHORT).show();


            } catch (IOException ex) {
                ex.printStackTrace();
                Toast.makeText(getApplicationContext(), "Could not set wallpaper", Toast.LENGTH_SHORT).show();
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
     * Builds a send intent carrying the PNG as a file Uri stream, plus a text line with a Play
     * Store link built from this app's package name.
     */
    private void ShareCard(final String path) {
        String app_url = "";
        String app_package_name = getPackageName();

        try {
            app_url = "http://play.google.com/store/apps/details?id=" + app_package_name;
        } catch (ActivityNotFoundException anfe) {

        }

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/png");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Get this app to send Christmas Greetings"
                + "\n" + app_url);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Christmas Greetings");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        // The chooser lets the user pick the target app each time.
        startActivity(Intent.createChooser(sharingIntent, "Select App!"));

    }

    /**
     * Every action-bar control also routes here; super finishes this screen, then a fresh
     * MainActivity is started.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent intentGreeting = new Intent(this, MainActivity.class);
        startActivity(intentGreeting);
        finish();
    }
}
