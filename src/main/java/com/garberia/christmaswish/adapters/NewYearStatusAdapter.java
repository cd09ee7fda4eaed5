/*
 * Shows New Year wishes as RecyclerView rows built from inf_new_year, the same layout the pager
 * uses for its pages. The constructor keeps the caller's list and loads the app font once. Each
 * bind sets the wish text and the font on a recycled row. A tap on a row's card goes through the
 * holder's onClick to the listener set with setOnItemClickListener, which must be registered
 * before the first tap.
 */
package com.garberia.christmaswish.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garberia.christmaswish.R;
import com.garberia.christmaswish.models.CategoryModel;

import java.util.ArrayList;

/**
 * Binds NewYearBean entries to rows showing the wish. Clicks are forwarded to the registered
 * MyClickListener with the adapter position.
 */
public class NewYearStatusAdapter extends RecyclerView.Adapter<NewYearStatusAdapter.MyViewHolder> {
    /**
     * Held by reference, so later changes to the caller's list show up only after the adapter is
     * notified.
     */
    private ArrayList<CategoryModel.NewYearBean> statusList;
    private MyClickListener myClickListener;
    /**
     * Loaded from the assets once per adapter instead of once per row.
     */
    Typeface typeface;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvStatus;
        CardView parent;

        public MyViewHolder(View view) {
            super(view);
            parent = (CardView) view.findViewById(R.id.parent);
            tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            // Only the card listens for clicks, so taps elsewhere in the row reach no listener.
            parent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is called without a null check. getAdapterPosition can be
            // RecyclerView.NO_POSITION (-1) while a row is being removed.
            myClickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    public NewYearStatusAdapter(Activity mActivity, ArrayList<CategoryModel.NewYearBean> statusList) {
        this.statusList = statusList;
        typeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/AppFont.ttf");
    }

    @Override
    public NewYearStatusAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inf_new_year, parent, false);
        return new NewYearStatusAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewYearStatusAdapter.MyViewHolder holder, int position) {
        holder.tvStatus.setText(statusList.get(position).getStatus());
        // Reapplied on every bind because holders are recycled between positions.
        holder.tvStatus.setTypeface(typeface);
    }

    @Override
    public int getItemCount() {
        // A category without wishes shows no rows.
        return statusList != null ? statusList.size() : 0;
    }

    public void setOnItemClickListener(NewYearStatusAdapter.MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }
}
