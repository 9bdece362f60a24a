/*
 * Shows a list of genre name strings as GenreView rows and reports a tapped row by the name it
 * displays. setNames appends the sentinel entry "IMAGE PNG" to any non-empty list that lacks it.
 * getView passes true to setContent only for that entry, so the sentinel row is drawn differently
 * from the plain names. setNames replaces the names and the listener together and returns the
 * caller's own list.
 */
package com.huawei.ott.module.vod.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.module.vod.view.GenreView;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class GenreNameAdapter extends BaseAdapter {

    private GenreSelectListener listener;

    /**
     * Kept in each row's tag so a recycled row reuses its looked-up GenreView.
     */
    class GenreViewHolder {
        GenreView genreView;
    }

	private List<String> names = new ArrayList<>();
    private Drawable icon;

    private Context context;
	public GenreNameAdapter(Context context)
	{
		this.context=context;
	}

    @Override
    public int getCount() {
        return CollectionUtil.isEmpty(names) ? 0 : names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GenreViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new GenreViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.ger_adpater_item, parent, false);
            viewHolder.genreView = view.findViewById(R.id.ger_view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (GenreViewHolder) convertView.getTag();
            view = convertView;
        }
        String genreName = names.get(position);
        // Only the sentinel added by setNames yields true.
        boolean imageType = genreName.equals("IMAGE PNG");
        viewHolder.genreView.setContent(icon, genreName, imageType);
        viewHolder.genreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the name back from the view at click time, so a recycled row reports the
                // text it currently shows rather than the name captured when the handler was made.
                String genreName = viewHolder.genreView.getGerNameView().getText().toString();
                listener.onGenreSelected(genreName);
            }
        });

        return view;
    }


    /**
     * get list of geners.
     * @param genreNames  genreNames
     * @param listener   listener
     * @return    list
     */
    public List<String> setNames(List<String> genreNames, GenreSelectListener listener) {
		// When the caller passes the same list instance again, the clear is skipped. Otherwise the
		// previous list is emptied, and because names holds the caller's reference, any other
		// holder of that earlier list sees it emptied too.
		if (names != genreNames) {
			names.clear();
		}
		// Changes the caller's list in place. For example, ["Drama", "Comedy"] becomes ["Drama",
		// "Comedy", "IMAGE PNG"]. A null or empty list gets no sentinel, and calling again with
		// the same list adds no duplicate.
		if (! CollectionUtil.isEmpty(genreNames) && ! genreNames.contains("IMAGE PNG")) {
            genreNames.add("IMAGE PNG");
        }
		names = genreNames;
        this.listener = listener;
		// Returns the same instance the caller passed, now holding the sentinel; no refresh is
		// requested here.
		return genreNames;
	}

    public interface GenreSelectListener {
        void onGenreSelected(String geners);
    }

}
