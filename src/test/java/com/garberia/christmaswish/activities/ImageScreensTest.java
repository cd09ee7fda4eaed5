/*
 * Runs every test once for each image screen. Each screen is launched through open, which first
 * writes or deletes the JSON cache that the screen reads in place of the network. @Before starts a
 * Backend and opens the screen with the full status answer, so both images exist; @After stops the
 * server. The tests press buttons by id and then check toasts, started intents, written files, the
 * wallpaper manager shadow, and which bitmap the ImageView shows.
 */
package com.garberia.christmaswish.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import com.garberia.christmaswish.Backend;
import com.garberia.christmaswish.R;
import com.garberia.christmaswish.utils.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;

/**
 * The wallpapers and the Christmas images screens, each through its own code.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ImageScreensTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // The {0} in the parameter name labels each run with the activity class.
        return Arrays.asList(new Object[][]{{WallpaperActivity.class}, {ChristmasWishesImagesActivity.class}});
    }

    private final Class<? extends Activity> screen;
    private Backend backend;
    private Activity activity;

    public ImageScreensTest(Class<? extends Activity> screen) {
        this.screen = screen;
    }

    @Before
    public void openScreen() throws Exception {
        backend = new Backend(RuntimeEnvironment.getApplication());
        activity = open(String.format(Backend.STATUS, backend.baseUrl));
    }

    @After
    public void stopBackend() {
        backend.close();
    }

    @Test
    public void nextAndPreviousStepThroughTheImagesAndToastAtEitherEnd() throws Exception {
        ImageView pic = activity.findViewById(R.id.img_picWP);
        // Waits until the first image has arrived from the backend and been decoded.
        Backend.waitFor(() -> shown(pic) != null);
        Bitmap first = shown(pic);
        click(R.id.inf_status_iv_prev);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("This is the first"));
        // Pressing previous on the first image toasts and keeps the same bitmap object on screen.
        assertSame(first, shown(pic));

        click(R.id.inf_status_iv_next);
        // The second image counts as loaded once a bitmap other than the first object is shown.
        Backend.waitFor(() -> shown(pic) != null && shown(pic) != first);
        Bitmap second = shown(pic);
        // With two images, the second is the last, so next toasts instead of moving on.
        click(R.id.inf_status_iv_next);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("That's all"));
        assertSame(second, shown(pic));

        click(R.id.inf_status_iv_prev);
        // Stepping back must show the very same bitmap object as at first, compared by identity.
        Backend.waitFor(() -> shown(pic) == first);
    }

    @Test
    public void downloadWritesThePngAndToastsItsPath() throws Exception {
        click(R.id.inf_status_iv_download);
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String path = ShadowToast.getTextOfLatestToast().replace("Downloaded and saved at ", "");
        // The saved file must be a number followed by .png inside the ChristmasWishess folder of
        // external storage.
        assertTrue(path, path.matches(Environment.getExternalStorageDirectory() + "/ChristmasWishess/\\d+\\.png"));
        assertPng(new File(path));
    }

    @Test
    public void shareWritesTheImageAndOpensAChooser() throws Exception {
        click(R.id.inf_status_iv_share);
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream's URI path is read as a file path, so the image must already exist on
        // disk when the chooser starts.
        assertPng(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
    }

    @Test
    public void setAsWallpaperLeavesTheBitmapWithWallpaperManager() throws Exception {
        click(R.id.inf_status_iv_gallery);
        Backend.waitFor(() -> "Set wallpaper successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The shadow keeps the bitmap that was last set for the system flag, so a non-null value
        // means the wallpaper was set.
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void aFailedFetchIsToldAndNotShownAsDone() throws Exception {
        // Both image lists point at a path the backend answers with 404, so every fetch fails.
        activity = open(String.format("{\"wallpapers\":[{\"url\":\"%1$snone\"}],\"christmasImagesWishes\":[{\"url\":\"%1$snone\"}]}", backend.baseUrl));
        click(R.id.inf_status_iv_download);
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        click(R.id.inf_status_iv_gallery);
        // The count of two covers the failed download toast and this wallpaper toast.
        Backend.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Could not set wallpaper", ShadowToast.getTextOfLatestToast());
        // The progress dialog must be dismissed after a failure rather than left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutImagesTheScreenOpensAndEachButtonToastsInstead() {
        // "{}" caches JSON with no image lists, while null deletes the cache so reading it yields
        // an empty string; the screen must open in both cases.
        for (String cached : new String[]{"{}", null}) {
            // Resets the toast count so each round counts from zero.
            ShadowToast.reset();
            activity = open(cached);
            for (int id : new int[]{R.id.inf_status_iv_next, R.id.inf_status_iv_share, R.id.inf_status_iv_download, R.id.inf_status_iv_gallery}) {
                click(id);
            }
            // Five toasts in all are expected from opening the screen and the four clicks, the
            // last one reporting no records.
            assertEquals(5, ShadowToast.shownToastCount());
            assertEquals("Records not available.", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void backReturnsToMain() {
        activity.onBackPressed();
        // Back must start MainActivity explicitly and finish this screen.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private Activity open(String cached) {
        // Null deletes the cache file; any other value replaces it, so each launch sees exactly
        // the given JSON.
        if (cached == null) {
            RuntimeEnvironment.getApplication().deleteFile("CATEGORY_CHRISTMAS.txt");
        } else {
            Utility.writeToFile(RuntimeEnvironment.getApplication(), "CATEGORY_CHRISTMAS", cached);
        }
        // setupActivity runs create, start and resume, so the screen has read the cache before
        // open returns.
        return Robolectric.setupActivity(screen);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private static void assertPng(File file) throws Exception {
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(file)) {
            // A file shorter than four bytes fails here, before the signature is compared.
            assertEquals(4, in.read(head));
        }
        assertEquals("\u0089PNG", new String(head, "ISO-8859-1"));
    }

    /**
     * The bitmap on screen: Picasso's, or Glide's, which cross-fades in over the one before.
     */
    private static Bitmap shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Layer 1 of the transition is the incoming image, the one being faded in.
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        if (drawable instanceof GlideBitmapDrawable) {
            return ((GlideBitmapDrawable) drawable).getBitmap();
        }
        // Returns null while nothing is loaded yet, which the waits poll for.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }
}
