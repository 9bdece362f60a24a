/*
 * Holds one dot ImageView per banner for the position grid and shows the selected one with a
 * different drawable. initPoints builds the dots ahead of time and getView returns those same
 * objects, so setCount is the way to change how many there are. Pads use the 12 drawables and
 * other devices the 8 drawables.
 */
package com.huawei.ott.gadget.banner;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.ott.dimen4.Dimen;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class PointAdapter extends BaseAdapter {

    private int count;

    private Context context;

    private int pointWidth;

    private boolean vodMode = false;

    /**
     * Prebuilt dot views; after every initPoints there is exactly one per position up to count.
     */
    List<ImageView> points = new ArrayList<ImageView>(0);

    public PointAdapter(Context context, int count) {
        super();
        this.context = context;
        this.count = count;
        initPoints();
    }

    /**
     * Discards the old dots and builds count new ones, square at the width from the VOD or normal
     * dimension resource; all start unselected.
     */
    private void initPoints() {
        points.clear();
        if (vodMode) {
            pointWidth = context.getResources().getDimensionPixelSize(Dimen.ads_banner_vod_point_width);
        } else {
            pointWidth = context.getResources().getDimensionPixelSize(Dimen.point_width);
        }
        for (int i = 0; i < count; i++) {
            ImageView image = new ImageViewExt(context);
            image.setLayoutParams(new AbsListView.LayoutParams(pointWidth, pointWidth));
            if (DeviceInfo.isPad()) {
                image.setImageResource(R.drawable.point_12_and);
            } else {
                image.setImageResource(R.drawable.point_8_and);
            }
            points.add(image);
        }
    }

    /**
     * Marks only index as selected and resets every other dot; an index outside 0..size-1 leaves
     * all dots unselected.
     */
    public void selectPoint(int index) {
        for (int i = 0; i < points.size(); i++) {
            if (index == i) {
                if (DeviceInfo.isPad()) {
                    points.get(i).setImageResource(R.drawable.defaultpoint_12_and);
                } else {
                    points.get(i).setImageResource(R.drawable.defaultpoint_8_and);
                }
            } else {
                if (DeviceInfo.isPad()) {
                    points.get(i).setImageResource(R.drawable.point_12_and);
                } else {
                    points.get(i).setImageResource(R.drawable.point_8_and);
                }
            }
        }
    }

    /**
     * Rebuilds the dots, so an earlier selection is lost until selectPoint runs again.
     */
    public void setCount(int count) {
        this.count = count;
        initPoints();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the built dots return the position itself as an Integer.
        if (position < points.size()) {
            return points.get(position);
        }

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns the prebuilt dot and ignores convertView, so the same view object stands for the
        // same position every time.
        return points.get(position);
    }

    /**
     * Read only by initPoints, so it applies from the next setCount.
     */
    public void setVodMode(boolean vodMode) {
        this.vodMode = vodMode;
    }

}
