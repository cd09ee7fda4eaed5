/*
 * Pages through the New Year wishes without any network access, reading only the JSON cache that
 * MainActivity writes after a successful category fetch. The list is parsed once in onCreate and
 * is shared by the anonymous PagerAdapter, which inflates one inf_new_year page per wish on demand
 * and drops pages the pager no longer keeps. The starting page is applied only after the adapter
 * is set.
 */
package com.garberia.christmaswish.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garberia.christmaswish.R;
import com.garberia.christmaswish.models.CategoryModel;
import com.garberia.christmaswish.utils.Utility;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Shows the New Year wishes cached in CATEGORY_CHRISTMAS.txt one a page, starting at the int
 * extra "pos".
 */
public class NewYearStatusPagerActivity extends Activity {
    ViewPager viewPager;
    ArrayList<CategoryModel.NewYearBean> newYearBeen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_year_pager);
        String response = Utility.readFromFile(this, "CATEGORY_CHRISTMAS");
        // The content is whatever the most recent successful status answer stored, so wishes added
        // on the backend since then do not appear.
        newYearBeen = new Gson().fromJson(response, CategoryModel.class).getNewYear();

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One page per cached wish, so two wishes give pages 0 and 1.
                return newYearBeen.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page view itself serves as the key returned by instantiateItem, so identity
                // is the matching test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Inflated with attachToRoot false and then added explicitly, so the same view can
                // be returned as the key that destroyItem later removes.
                View page = LayoutInflater.from(container.getContext()).inflate(R.layout.inf_new_year, container, false);
                ((TextView) page.findViewById(R.id.tvStatus)).setText(newYearBeen.get(position).getStatus());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Without the "pos" extra, the pager starts on the first wish.
        viewPager.setCurrentItem(getIntent().getIntExtra("pos", 0));
    }
}
