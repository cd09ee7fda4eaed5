/*
 * Binds a list of home app entries to card rows, each showing the app's name in the asset font and
 * its thumbnail loaded through Glide. A tap on a card passes the holder's adapter position to the
 * MyClickListener given to setOnItemClickListener, and the listener can read that entry back
 * through getItem. The listener must be set before any card is tapped, since onClick calls it
 * without a check.
 */
package com.garberia.christmaswish.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garberia.christmaswish.R;
import com.garberia.christmaswish.models.CategoryModel;

import java.util.ArrayList;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.MyViewHolder> {
    /**
     * The adapter keeps the caller's list reference, so changes to that list appear after the next
     * notify call.
     */
    private ArrayList<CategoryModel.HomeAppsBean> appsList;
    private Activity activity;
    private MyClickListener myClickListener;
    /**
     * The font is loaded once in the constructor and reused on every bind.
     */
    Typeface typeface;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvAppName;
        ImageView ivAppIcon;
        View view;
        CardView parent;

        public MyViewHolder(View view) {
            super(view);
            parent = (CardView) view.findViewById(R.id.parent);
            tvAppName = (TextView) view.findViewById(R.id.tvAppName);
            ivAppIcon = (ImageView) view.findViewById(R.id.appIcon);
            parent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current position in the adapter, not the position
            // it had when it was bound.
            myClickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    public AppsAdapter(Activity mActivity, ArrayList<CategoryModel.HomeAppsBean> appsList) {
        this.appsList = appsList;
        this.activity = mActivity;
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/AppFont.ttf");
    }

    @Override
    public AppsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inf_apps, parent, false);
        return new AppsAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppsAdapter.MyViewHolder holder, int position) {
        // Glide loads the thumbnail asynchronously and centre-crops it into the icon view.
        CategoryModel.HomeAppsBean appsModel = appsList.get(position);
        String app_name = appsModel.getName();
        holder.tvAppName.setText(app_name);
        holder.tvAppName.setTypeface(typeface);
        Glide.with(activity)
                .load(appsModel.getThumb())
                .centerCrop()
                .crossFade()
                .into(holder.ivAppIcon);
    }

    @Override
    public int getItemCount() {
        return appsList.size();
    }

    public void setOnItemClickListener(AppsAdapter.MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    /**
     * Lets a click listener turn the reported position into its app entry.
     */
    public CategoryModel.HomeAppsBean getItem(int position) {
        return appsList.get(position);
    }

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }
}
