/*
 * Robolectric tests for the wish list screen and its pager. The first test caches Backend.STATUS,
 * checks the list rows, taps the second row and opens NewYearStatusPagerActivity with the intent
 * that tap produced. The second test checks the list with no cache and then with an empty JSON
 * object.
 */
package com.garberia.christmaswish.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garberia.christmaswish.Backend;
import com.garberia.christmaswish.R;
import com.garberia.christmaswish.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewYearStatusActivityTest {

    @Test
    public void listsTheWishesAndATapOpensThePagerAtIt() throws Exception {
        // The cache is written before setupActivity so the activity finds it when it is created.
        Utility.writeToFile(RuntimeEnvironment.getApplication(), "CATEGORY_CHRISTMAS", Backend.STATUS);
        NewYearStatusActivity activity = Robolectric.setupActivity(NewYearStatusActivity.class);
        RecyclerView rvStatus = activity.findViewById(R.id.rvStatus);
        // Rows may be laid out after setup returns, so this polls until both rows exist.
        Backend.waitFor(() -> rvStatus.getChildCount() == 2);
        assertEquals("Happy New Year", text(rvStatus.getChildAt(0)));

        rvStatus.getChildAt(1).findViewById(R.id.parent).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The -1 default makes a missing "pos" extra fail the check instead of reading as 0.
        assertEquals(1, intent.getIntExtra("pos", -1));
        ViewPager pager = Robolectric.buildActivity(NewYearStatusPagerActivity.class, intent).setup().get()
                .findViewById(R.id.viewPager);
        // Child offsets mean nothing until the pager has a width.
        Backend.waitFor(() -> pager.getWidth() > 0);
        View shown = null;
        for (int c = 0; c < pager.getChildCount(); c++) {
            // The visible page is the one whose left edge equals the scroll offset; for example,
            // at width 480, page 1 sits at left 480 when scrollX is 480.
            if (pager.getChildAt(c).getLeft() == pager.getScrollX()) {
                shown = pager.getChildAt(c);
            }
        }
        assertEquals("Cheers to the new year", text(shown));
    }

    @Test
    public void noCachedWishesLeaveTheListEmpty() {
        NewYearStatusActivity activity = Robolectric.setupActivity(NewYearStatusActivity.class);
        // With no cache file, no adapter is set at all.
        assertNull(((RecyclerView) activity.findViewById(R.id.rvStatus)).getAdapter());
        Utility.writeToFile(RuntimeEnvironment.getApplication(), "CATEGORY_CHRISTMAS", "{}");
        activity = Robolectric.setupActivity(NewYearStatusActivity.class);
        // An empty object gives an adapter with zero items, unlike the null adapter above.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rvStatus)).getAdapter().getItemCount());
    }

    /**
     * Reads the tvStatus text of a list row or pager page.
     */
    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.tvStatus)).getText().toString();
    }
}
