/*
 * Shows one GenreView row per FilterItem in a list widget, with the shared icon and the item's
 * name in each row, and reports a tapped row by its position. Until setGenres supplies a list,
 * genres stays null and getCount reports zero rows. Rows are recycled through a holder kept in the
 * row view's tag. Each bind writes the current position into the GenreView's own tag, and the
 * click handler reads that tag, so it reports the item last bound rather than the item the handler
 * was created for.
 */
package com.huawei.ott.module.vod.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.base.data.filter.FilterItem;
import com.huawei.ott.module.vod.view.GenreView;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class GenreItemAdapter extends BaseAdapter {

    /**
     * Cached in the inflated row's tag so a recycled row reuses its looked-up GenreView; genre is
     * written on every bind but not read in this class.
     */
    private class GenreItemViewHolder {
        GenreView genreView;
        FilterItem genre;
    }

    private Drawable icon;
    private List<FilterItem> genres;

    private GenreClickListener listener;

    /**
     * GenreItemAdapter.
     * @param context   context
     * @param icon  icon
     */
    public GenreItemAdapter(Context context, Drawable icon) {
        this.context = context;
        this.icon = icon;
        // With genres null, getCount returns zero until setGenres supplies a list.
        genres = null;
    }


    public interface GenreClickListener {
        void onGenreSelected(int position);
    }

    private Context context;

    @Override
    public int getCount() {
        return genres == null ? 0 : genres.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GenreItemViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new GenreItemViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.ger_adpater_item, parent, false);
            viewHolder.genreView = view.findViewById(R.id.ger_view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (GenreItemViewHolder) convertView.getTag();
            view = convertView;
        }

        FilterItem genre = genres.get(position);
        String name = genre.getName();
        // True when the item has no image URL, for example a null or empty string.
        boolean imagePng = TextUtils.isEmpty(genre.getImageUrl());
        viewHolder.genreView.setContent(icon, name, imagePng);
        viewHolder.genre = genre;
        // The tag is rewritten on every bind, so a recycled row reports its current position when
        // tapped.
        viewHolder.genreView.setTag(position);

        viewHolder.genreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (Integer) viewHolder.genreView.getTag();
                listener.onGenreSelected(index);
            }
        });

        return view;
    }

    /**
     * Stores the caller's list by reference together with the listener. It does not call
     * notifyDataSetChanged, so the widget refreshes only when the caller triggers it.
     */
    public void setGenres(List<FilterItem> genres, GenreClickListener listener) {
        this.genres = genres;
        this.listener = listener;
    }

}
