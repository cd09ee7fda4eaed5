/*
 * Shows category names as square tiles, each in a display font on a random background colour.
 * onBindViewHolder picks a colour index that has not been used in the current round of 11 binds,
 * so up to 11 tiles bound in a row get different colours. A tap on a tile passes its adapter
 * position to the MyClickListener set through setOnItemClickListener, and getItemPositon returns
 * the category at a position. getMatColor picks a random colour from a resource array named
 * "mdcolor_" plus a type, or black if no such array exists.
 */
package com.garberia.christmaswish.adapters;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.christmaswish.R;
import com.garberia.christmaswish.models.CategoryModel;
import com.garberia.christmaswish.utils.Utility;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    private ArrayList<CategoryModel.CategoryBean> mDataList;
    private Activity activity;
    private MyClickListener myClickListener;
    /**
     * These are the colour indices already used in the current round; the list is cleared once it
     * holds 11.
     */
    private ArrayList<Integer> colorPos;
    private final Typeface typeface;
    /**
     * getRandomNum returns 0 to 10, so the picks come from the first 11 of these colours.
     */
    private int[] colorBg1 = {R.color.bgColor1,
            R.color.bgColor2, R.color.bgColor3, R.color.bgColor4, R.color.bgColor5,
            R.color.bgColor6, R.color.bgColor7, R.color.bgColor8, R.color.bgColor9,
            R.color.bgColor10, R.color.bgColor11, R.color.bgColor12, R.color.bgColor13};

    private int[] colorBg = {R.color.bggColor1,
            R.color.bggColor2, R.color.bggColor3, R.color.bggColor4, R.color.bggColor5, R.color.bggColor6,
            R.color.bggColor7, R.color.bggColor8,
            R.color.bggColor9, R.color.bggColor10, R.color.bggColor11, R.color.bggColor12, R.color.bggColor13,
            R.color.bggColor14, R.color.bggColor15, R.color.bggColor16, R.color.colorPrimary};
    /**
     * These are tile dimensions in pixels from the constructor; the tiles use only width.
     */
    private int width, height;

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvName;
        public LinearLayout llParentView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.inf_category_tv_category_name);
            llParentView = (LinearLayout) itemView.findViewById(R.id.inf_category_ll_parent);
            llParentView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            myClickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    /**
     * The caller passes height before width.
     */
    public CategoryAdapter(Activity activity, ArrayList<CategoryModel.CategoryBean> mDataList, int height, int width) {
        this.mDataList = mDataList;
        this.activity = activity;
        this.width = width;
        this.height = height;
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Fall is Coming.ttf");
        colorPos = new ArrayList<>();
    }

    @Override
    public CategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inf_category, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CategoryAdapter.ViewHolder holder, int position) {
        // Both sides use width, so a width of 300 gives a 300 by 300 tile.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
        holder.llParentView.setLayoutParams(params);
        CategoryModel.CategoryBean mData = mDataList.get(position);
        holder.tvName.setTypeface(typeface);
        holder.tvName.setText(Utility.filterNullEmptyValue(mData.getCategory_name()));
        // all random colours used once: start a new round so the search below can finish
        if (colorPos.size() >= 11) {
            colorPos.clear();
        }
        // The draw repeats until it gives an index not used this round; for example, after 2, 7
        // and 5, a draw of 7 is rejected. The clear above leaves at least one free index, so the
        // loop ends.
        int num = getRandomNum();
        while (colorPos.size() > 0 && colorPos.contains(num)) {
            num = getRandomNum();
        }
        colorPos.add(num);
        // The colour is picked again on every bind, so a tile that scrolls back into view may get
        // a different colour.
        holder.llParentView.setBackgroundColor(ContextCompat.getColor(activity, colorBg1[num]));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return mDataList != null ? mDataList.size() : 0;
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public ArrayList<CategoryModel.CategoryBean> getItemData(int pos) {
        return mDataList;
    }

    public CategoryModel.CategoryBean getItemPositon(int id) {
        return mDataList.get(id);
    }

    private int getRandomNum() {
        // Math.random is in [0, 1), so multiplying by 11 and truncating gives 0 to 10.
        return (int) (Math.random() * 11);
    }

    /**
     * Builds the resource name, for example "mdcolor_500" for "500", and looks it up as an array
     * in this package.
     */
    private int getMatColor(String typeColor) {
        int returnColor = Color.BLACK;
        int arrayId = activity.getResources().getIdentifier("mdcolor_" + typeColor, "array", activity.getApplicationContext().getPackageName());

        if (arrayId != 0) {
            TypedArray colors = activity.getResources().obtainTypedArray(arrayId);
            int index = (int) (Math.random() * colors.length());
            // Picks a random index in the array's range, falling back to black if that entry has
            // no colour, and recycles the TypedArray afterwards.
            returnColor = colors.getColor(index, Color.BLACK);
            colors.recycle();
        }
        return returnColor;
    }
}
