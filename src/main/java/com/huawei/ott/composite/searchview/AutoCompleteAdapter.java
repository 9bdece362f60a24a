/*
 * Feeds a list of suggestion strings to a list view, one row per string, and tints the first
 * case-insensitive occurrence of the typed query inside each row. The owner calls update with the
 * suggestions and the query, which stores both and asks the view to redraw. getView then reads
 * both fields for every row, so update must come before any row is drawn. Row clicks are passed on
 * by position to the listener from setOnItemClickListener, which must be set before a row is
 * tapped.
 */
package com.huawei.ott.composite.searchview;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import java.util.List;

public class AutoCompleteAdapter extends BaseAdapter {

    private static final String TAG = AutoCompleteAdapter.class.getSimpleName();
    private List<String> suggestions;
    private String query;
    private Context context;

    public AutoCompleteAdapter(Context context) {
        this.context = context;
    }

    private OnAutoKeyItemClickListener listener;

    /**
     * Characters are compared case-insensitively one by one, so matching does not depend on the
     * device locale and the index refers to line itself. An empty part matches at 0.
     */
    private int indexOfIgnoreCase(String line, String part) {
        // The loop stops once fewer than part.length() characters remain. For "Breaking Bad" and
        // "bad", k runs 0 to 9 and matches at 9. A part longer than line skips the loop and gives
        // -1.
        for (int k = 0; k + part.length() <= line.length(); k++) {
            if (line.regionMatches(true, k, part, 0, part.length())) {
                return k;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        // Before update supplies a list this is zero, so the view shows no rows.
        return suggestions != null ? suggestions.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return suggestions.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View layout;
        ViewHolder holder;

        // Recycled rows keep their ViewHolder in the view tag, so inflation and the two view
        // lookups happen only for new rows.
        if (view == null) {
            holder = new ViewHolder();
            layout = LayoutInflater.from(context).inflate(R.layout.search_autocomplete_item
                , viewGroup, false);
            holder.text = (TextViewExt) layout.findViewById
                    (SearchViewIds.auto_text);
            holder.divider = (ImageViewExt) layout.findViewById(SearchViewIds.auto_divider_line);
            layout.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            layout = view;
        }

        if (holder != null) {
            String text = suggestions.get(i);
            // start and end bound the tinted range: for "Breaking Bad" and query "bad" they are 9
            // and 12, covering "Bad". end is only used when start is not -1.
            int start = indexOfIgnoreCase(text, query);
            int end = getMatchEnd(text, query);
            SpannableString spannableString = new SpannableString(text);
            if (start != -1) {
                spannableString.setSpan(
                        new ForegroundColorSpan(
                                ColorResolver.getInstance().getColor(context.getResources()
                                , ResourceIds.wl_C2)),
                        start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                );
                holder.text.setText(spannableString);
            } else {
                holder.text.setText(text);
            }
            // A new listener is set on every bind, so a recycled row reports its current position,
            // not the one it was first drawn for.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DebugLog.info(TAG, "[Behavior]", "view.getId()=" +
                            view.toString());
                    listener.onAutoKeyItemClick(i);
                }
            });
            if (!DeviceInfo.isPad()) {
                // On phones every row but the last gets a divider: with three items, rows 0 and 1
                // show it and row 2 hides it. On pads the visibility is left as it was.
                if (i + 1 != this.getCount() && this.getCount() != 0) {
                    holder.divider.setVisibility(View.VISIBLE);
                } else {
                    holder.divider.setVisibility(View.GONE);
                }
            }

        }

        return layout;
    }

    public void setOnItemClickListener(OnAutoKeyItemClickListener OnItemClickListener) {
        this.listener = OnItemClickListener;
    }

    public void update(List<String> suggestions, String query) {
        this.suggestions = suggestions;
        this.query = query;
        this.notifyDataSetChanged();
    }

    private int getMatchEnd(String text, String match) {
        return indexOfIgnoreCase(text, match) + match.length();
    }

    private static class ViewHolder {
        TextViewExt text;
        ImageViewExt divider;
    }

    public interface OnAutoKeyItemClickListener {
        void onAutoKeyItemClick(int pos);
    }

}
