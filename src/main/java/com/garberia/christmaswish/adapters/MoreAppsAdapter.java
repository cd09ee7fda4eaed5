/*
 * Binds a list of app entries to card rows, each showing the app's name, its description and its
 * thumbnail, with both texts in the asset font. A tap on a card passes the holder's adapter
 * position to the MyClickListener given to setOnItemClickListener, and getItem returns the entry
 * at that position. The listener must be set before a card is tapped, because onClick calls it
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
import com.garberia.christmaswish.models.AppsModel;

import java.util.ArrayList;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.MyViewHolder> {
    /**
     * The adapter keeps the caller's list reference, so updates to that list show after the next
     * notify call.
     */
    private ArrayList<AppsModel.AppsBean> appsList;
    private Activity activity;
    private MyClickListener myClickListener;
    /**
     * The font is created once in the constructor and shared by every bound row.
     */
    Typeface typeface;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvAppName,tvAppDesc;
        ImageView ivAppIcon;
        View view;
        CardView parent;

        public MyViewHolder(View view) {
            super(view);
            parent = (CardView)view.findViewById(R.id.parent);
            tvAppName = (TextView) view.findViewById(R.id.tvAppName);
            tvAppDesc = (TextView) view.findViewById(R.id.tvAppDesc);
            ivAppIcon = (ImageView) view.findViewById(R.id.appIcon);
            parent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition reports the row's current place in the adapter data.
            myClickListener.onItemClick(getAdapterPosition(),v);
        }
    }

    public MoreAppsAdapter(Activity mActivity, ArrayList<AppsModel.AppsBean> appsList) {
        this.appsList = appsList;
        this.activity =mActivity;
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/AppFont.ttf");
    }

    @Override
    public MoreAppsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inf_more_apps, parent, false);
        return new MoreAppsAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MoreAppsAdapter.MyViewHolder holder, int position) {
        AppsModel.AppsBean appsModel = appsList.get(position);
        String app_name = appsModel.getName();
        String app_desc = appsModel.getDesc();
        holder.tvAppName.setText(app_name);
        holder.tvAppDesc.setText(app_desc);
        holder.tvAppName.setTypeface(typeface);
        holder.tvAppDesc.setTypeface(typeface);
        // The thumbnail loads asynchronously and is centre-cropped into the icon with a
        // cross-fade.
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

    public void setOnItemClickListener(MoreAppsAdapter.MyClickListener myClickListener){
        this.myClickListener = myClickListener;
    }

    /**
     * Lets a click listener map the position it receives back to its app entry.
     */
    public AppsModel.AppsBean getItem(int position){
        return appsList.get(position);
    }

    public interface MyClickListener{
        void onItemClick(int position, View v);
    }
}
