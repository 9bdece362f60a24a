/*
 * Builds a vertical list whose rows are each a VODPosterList: a horizontal poster strip for one
 * SubjectVODList plus a view-all control. Row views are recycled through a holder in the view tag.
 * Every strip's RecyclerView shares one RecycledViewPool, so poster item views can be reused
 * across rows. Poster taps from the nested SubjectVodAdapter and view-all taps both go to the
 * PosterListListener given at construction. addSubjects appends rows and refreshes the list, while
 * clear empties the data without requesting a refresh.
 */
package com.huawei.ott.module.vod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.model.vsp.node.SubjectVODList;
import com.huawei.ott.module.vod.view.VODPosterList;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class PosterListAdapter extends BaseAdapter {

    private final static String TAG = PosterListAdapter.class.getSimpleName();

    private List<SubjectVODList> subjects = new ArrayList<>();

    private LayoutInflater inflater;
    private Context context;
    /**
     * One pool shared by every nested strip; it is attached once per inflated row.
     */
    private RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    private PosterListListener listener;

    /**
     * listener.
     */
    public interface PosterListListener {
        void onItemSelected(SubjectVODList subjectVODList, int position);
        void onViewAllClick(SubjectVODList subjectVODList, int positon);
    }

    /**
     * PosterListAdapter.
     *
     * @param context             context
     * @param listener            listener
     */
    public PosterListAdapter(Context context, PosterListListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PosterListViewHolder viewHolder = null;
        final View view;
        if (convertView == null) {
            viewHolder = new PosterListViewHolder();
            // Inflated with a null parent, so the row's root layout parameters are not resolved
            // against the list.
            view = inflater.inflate(R.layout.view_posterlist_item, null);
            viewHolder.posterList = view.findViewById(R.id.posterlist_vod);
            viewHolder.divider = view.findViewById(R.id.imageView_posterlist_divideline);
            viewHolder.posterList.getRecyclerView().setRecycledViewPool(recycledViewPool);
            view.setTag(viewHolder);
        } else {
            viewHolder = (PosterListViewHolder) convertView.getTag();
            view = convertView;
        }

        final SubjectVODList subject = subjects.get(position);
        // A null subject returns the row without binding, so a recycled view keeps its earlier
        // content.
        if (subject == null) {
            return view;
        }

        // Casts the strip's RecyclerView adapter to SubjectVodAdapter, which throws
        // ClassCastException if the strip holds another adapter type. The poster listener is
        // replaced on each bind so a recycled strip reports to this adapter's listener.
        SubjectVodAdapter posterListAdapter = (SubjectVodAdapter) viewHolder.posterList.getRecyclerViewAdapter();

        posterListAdapter.setListener(new SubjectVodAdapter.OnPosterClickListener() {
            @Override
            public void onItemClick(SubjectVODList subject, int position) {
                // The position given here comes from the nested adapter, so it is a poster index
                // within the strip, not this list's row position.
                DebugLog.info(TAG, "[Behavior]", "Item  has been selected");
                listener.onItemSelected(subject, position);
            }
        });

        // Reattached on each bind so the captured subject and position match the row's current
        // data.
        handleViewAllClickListener(viewHolder, subject, position);
        viewHolder.posterList.setData(subject);
        viewHolder.posterList.getViewAll().setContentDescription(subject.getSubject().getId());
        // Overwrites the view-all control's id with the row position; after binding it no longer
        // carries its layout id.
        viewHolder.posterList.getViewAll().setId(position);
        viewHolder.divider.setVisibility(View.GONE);

        return view;
    }

    private void handleViewAllClickListener(final PosterListViewHolder viewHolder, final SubjectVODList subject, final int position) {
        viewHolder.posterList.getViewAll().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugLog.info(TAG, "[Behavior]", "view.getId()=");
                listener.onViewAllClick(subject, position);
            }
        });
    }

    /**
     * addSubjects.
     *
     * @param subjectVODList  subjectVODList
     */
    public void addSubjects(List<SubjectVODList> subjectVODList) {
        // Appends to existing rows; for example, calls with 3 and then 2 subjects give 5 rows.
        this.subjects.addAll(subjectVODList);
        notifyDataSetChanged();
    }

    /**
     * clear.
     */
    public void clear() {
        // Unlike addSubjects, this does not call notifyDataSetChanged.
        subjects.clear();
    }

    private static class PosterListViewHolder {
        private VODPosterList posterList;
        private ImageViewExt divider;
    }

}
