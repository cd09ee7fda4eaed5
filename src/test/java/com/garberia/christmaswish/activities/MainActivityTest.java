/*
 * Tests the main screen in three ways. The first runs against a live Backend and checks that the
 * cache is written, the rows are filled, and that tiles and app rows start the right screens and
 * store links. The second runs with no server, so both requests fail. The third binds
 * CategoryAdapter directly, without any network, to check the tile colours. Robolectric records
 * the activities started by clicks, and getNextStartedActivity removes each one it returns.
 */
package com.garberia.christmaswish.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garberia.christmaswish.Backend;
import com.garberia.christmaswish.R;
import com.garberia.christmaswish.adapters.CategoryAdapter;
import com.garberia.christmaswish.models.CategoryModel;
import com.garberia.christmaswish.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsCategoriesAndAppsAndOpensThem() throws Exception {
        // try-with-resources stops the server even when an assertion fails.
        try (Backend backend = new Backend(RuntimeEnvironment.getApplication())) {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            RecyclerView rvCategory = activity.findViewById(R.id.rvCategory);
            RecyclerView rvHomeApps = activity.findViewById(R.id.rvHomeApps);
            RecyclerView rvMoreApps = activity.findViewById(R.id.rvMoreApps);
            // Three tiles come from STATUS and one app row comes from APPS; waiting on both covers
            // both requests.
            Backend.waitFor(() -> rvCategory.getChildCount() == 3 && rvMoreApps.getChildCount() == 1);

            // Finding the second wish in the cache shows that the status answer was written to the
            // file.
            assertTrue(Utility.readFromFile(activity, "CATEGORY_CHRISTMAS").contains("Cheers to the new year"));
            assertEquals("Christmas Images", text(rvCategory, 1, R.id.inf_category_tv_category_name));
            assertEquals("Home App", text(rvHomeApps, 0, R.id.tvAppName));
            assertEquals("More App", text(rvMoreApps, 0, R.id.tvAppName));

            Class<?>[] screens = {WallpaperActivity.class, ChristmasWishesImagesActivity.class, NewYearStatusActivity.class};
            for (int i = 0; i < 3; i++) {
                // Clicking the tiles in order maps category ids 1, 2 and 3 to the three screens.
                // Each started intent is consumed before the next click.
                rvCategory.getChildAt(i).findViewById(R.id.inf_category_ll_parent).performClick();
                assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            }
            RecyclerView[] appLists = {rvHomeApps, rvMoreApps};
            String[] packages = {"com.example.home", "com.example.more"};
            for (int i = 0; i < 2; i++) {
                // The first row of each app list must open the store link for its own package,
                // "com.example.home" and then "com.example.more".
                appLists[i].getChildAt(0).findViewById(R.id.parent).performClick();
                Intent store = shadowOf(activity).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, store.getAction());
                assertEquals("http://play.google.com/store/apps/details?id=" + packages[i], store.getDataString());
            }
        }
    }

    @Test
    public void failedFetchToasts() throws Exception {
        // No Backend is running here, so both requests fail and each toasts once, giving two
        // toasts.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Backend.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.showedToast("Records not available, please check your connection."));
        // A failed status request leaves the category grid with no adapter at all.
        assertNull(((RecyclerView) activity.findViewById(R.id.rvCategory)).getAdapter());
    }

    @Test
    public void tileColoursDoNotRepeatWithinARound() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ArrayList<CategoryModel.CategoryBean> categories = new ArrayList<>();
        // Eleven blank beans, each with the default category_id of 0, enough to bind positions 0
        // to 10.
        for (int i = 0; i < 11; i++) {
            categories.add(new CategoryModel.CategoryBean());
        }
        // 100 is passed for both the screen height and the tile width, with no display metrics
        // involved.
        CategoryAdapter adapter = new CategoryAdapter(activity, categories, 100, 100);
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < 11; i++) {
            // A bare FrameLayout serves as the parent for inflation, so no RecyclerView or layout
            // pass is needed.
            CategoryAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
            adapter.onBindViewHolder(holder, i);
            colours.add(((ColorDrawable) holder.llParentView.getBackground()).getColor());
        }
        // All eleven positions must get different background colours.
        assertEquals(11, colours.size());
    }

    private static String text(RecyclerView list, int row, int id) {
        // row is the index among the list's attached child views, not an adapter position.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
