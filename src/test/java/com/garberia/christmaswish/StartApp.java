package com.garberia.christmaswish;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garberia.christmaswish.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app at MainActivity under Robolectric, against the backend that the base URL names,
 * waits until its lists fill and prints what the main screen shows. The README's start command
 * runs it; its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView rvCategory = activity.findViewById(R.id.rvCategory);
        RecyclerView rvMoreApps = activity.findViewById(R.id.rvMoreApps);
        Backend.waitFor(() -> rvCategory.getChildCount() > 0 && rvMoreApps.getChildCount() > 0);
        print(activity.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
