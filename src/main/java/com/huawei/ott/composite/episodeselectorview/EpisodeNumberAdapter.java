/*
 * Builds the cells of a grid of zero-padded episode numbers for an AbsListView. getView either
 * builds each cell in code or inflates a layout, depending on inflateLayout, and keeps its child
 * views in a ViewHolder tag. It then shows or hides the cell's top and right divider lines from
 * its position and the column count. Last, it styles the cell through applyItemStyle and sets the
 * number text. Styling is either the default style, which highlights selectedPosition, or the
 * marked style, which builds a "seriesId,title" key and looks it up in downloadedKeys and
 * waitingKeys. setEpisodes must be called before the grid asks for views; refreshItemAt restyles
 * one visible cell with a short fade.
 */
package com.huawei.ott.composite.episodeselectorview;

import nl.tmobiletv.vinson.R;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.huawei.ott.font.FontManager;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import java.util.List;

public class EpisodeNumberAdapter extends BaseAdapter {

    private Context context;

    private List<EpisodeItem> episodes;
    /**
     * Adapter position highlighted by applyDefaultStyle; -1 highlights none.
     */
    private int selectedPosition = -1;
    private int highlightColorRes = 0;
    private Resources resources;
    /**
     * True inflates R.layout.episode_item for each new cell; false builds the cell in code.
     */
    private boolean inflateLayout;
    /**
     * Passed straight to setTextColor, so it is a color value, not a resource id; used for numbers
     * that are not selected in the default style.
     */
    private int textColor;
    /**
     * Together with fromDetail and the device type, chooses the marked style in applyItemStyle;
     * fixed at construction.
     */
    private boolean fromDownload;
    private boolean fromDetail;
    /**
     * Keys of the form "seriesId,title". A null list is skipped, so no cell gets the check icon.
     */
    private List<String> downloadedKeys;
    private List<String> waitingKeys;
    /**
     * Prefix of every lookup key; while unset, StringBuilder appends the text "null" in its place.
     */
    String seriesId;
    /**
     * Used only to decide which cells draw the top and right lines; it should equal the grid's
     * column count.
     */
    private int columns = 7;
    /**
     * When set, the download style is skipped and the default style is applied.
     */
    private boolean skipHighlight;

    /**
     * Resources are cached once for the dimension and color lookups in getView.
     */
    public EpisodeNumberAdapter(Context context, boolean fromDownload) {
        this.context = context;
        this.fromDownload = fromDownload;
        this.resources = context.getResources();
    }

    /**
     * A selected cell gets color wl_C2, style T231 and the headline-1 font; the others get
     * textColor and the headline-2 font.
     */
    private void applyDefaultStyle(ViewHolder viewHolder, int position) {
        if (selectedPosition == position) {
            viewHolder.numberText.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.wl_C2));
            viewHolder.numberText.setTextAppearance(context, R.style.T231);
            FontManager.getInstance().applyHeadline1(viewHolder.numberText, context);
        }
        else {
            viewHolder.numberText.setTextColor(textColor);
            FontManager.getInstance().applyHeadline2(viewHolder.numberText, context);
        }
    }

    /**
     * Pads one-digit numbers: 7 becomes "07"; 12 and 135 are unchanged.
     */
    private String formatNumber(int num) {
        return num < 10 ? "0" + num : String.valueOf(num);
    }

    public void setEpisodes(List<EpisodeItem> episodes) {
        this.episodes = episodes;
    }

    public void setInflateLayout(boolean inflate) {
        this.inflateLayout = inflate;
    }

    public void setTextColor(int colorId) {
        this.textColor = colorId;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid asks for no views before setEpisodes is called.
        return episodes == null ? 0 : episodes.size();
    }

    @Override
    public Object getItem(int position) {
        // Needs a list set through setEpisodes and a position in range.
        return episodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids change whenever the list is replaced; hasStableIds
        // keeps BaseAdapter's false.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // When cells are built in code, a recycled view that already shows position 0 is returned
        // as is, without restyling or new text.
        if (!inflateLayout && position == 0 && convertView != null
                && ((ViewHolder) convertView.getTag()).position == 0) {
            return convertView;
        }
        ViewHolder viewHolder;
        // A new cell is needed; otherwise the holder cached in the recycled view's tag is reused
        // below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (!inflateLayout) {
                // Cell height comes from DimenIds.gridview_item_height and its width fills the
                // column.
                RelativeLayoutExt timeLayout = new RelativeLayoutExt(context);
                convertView = timeLayout;
                convertView.setLayoutParams(
                        new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                                (int) resources.getDimension(DimenIds.gridview_item_height)));
                timeLayout.setBackgroundColor(ColorResolver.getInstance().getColor(resources, R.color.C15));

                TextViewExt numberText = new TextViewExt(context);
                // The id lets the line views align to the number through the ALIGN_* rules, and
                // lets EpisodeSelectorView find the number with findViewById.
                numberText.setId(R.id.episode_number);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                param.addRule(RelativeLayout.CENTER_IN_PARENT);
                numberText.setLayoutParams(param);
                numberText.setGravity(Gravity.CENTER);
                numberText.setTextAppearance(context, R.style.T231);

                // A square check icon in the bottom-right corner, hidden until applyMarkedStyle
                // finds the episode's key in downloadedKeys.
                ImageViewExt checkIcon = new ImageViewExt(context);
                RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(
                        (int) context.getResources().getDimension(DimenIds.check_icon_width),
                        (int) context.getResources().getDimension(DimenIds.check_icon_width));
                checkParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                checkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                checkIcon.setLayoutParams(checkParams);
                checkIcon.setBackgroundResource(R.drawable.ic_wl_checkmark);
                checkIcon.setVisibility(View.INVISIBLE);

                // Three 1-pixel lines in color wl_C4. The top line is shown only on the first row,
                // and the right line is hidden on the last column.
                View topLine = new View(context);
                View rightLine = new View(context);
                View bottomLine = new View(context);
                RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
                topParams.addRule(RelativeLayout.ALIGN_TOP, R.id.episode_number);

                RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(1, RelativeLayout.LayoutParams.MATCH_PARENT);
                rightParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.episode_number);

                RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
                bottomParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.episode_number);

                topLine.setLayoutParams(topParams);
                topLine.setVisibility(View.INVISIBLE);
                rightLine.setLayoutParams(rightParams);
                bottomLine.setLayoutParams(bottomParams);
                bottomLine.setBackgroundColor(ColorResolver.getInstance().getColor(resources, R.color.wl_C4));
                rightLine.setBackgroundColor(ColorResolver.getInstance().getColor(resources, R.color.wl_C4));
                topLine.setBackgroundColor(ColorResolver.getInstance().getColor(resources, R.color.wl_C4));

                // Children are drawn in the order they are added, so the check icon draws above
                // the number and the lines.
                timeLayout.addView(topLine);
                timeLayout.addView(rightLine);
                timeLayout.addView(bottomLine);
                timeLayout.addView(numberText);
                timeLayout.addView(checkIcon);
                if (highlightColorRes != 0) {
                    numberText.setBackgroundColor(ColorResolver.getInstance().getColor(context.getResources(),
                            highlightColorRes));
                }
                viewHolder.numberText = numberText;
                viewHolder.checkIcon = checkIcon;
                viewHolder.rightLine = rightLine;
                viewHolder.topLine = topLine;
            }
            else {
                // With a null parent the layout's own root params are dropped, so grid params are
                // set explicitly. The layout must hold views with ids episode_number, check_btn,
                // topline and rightline of the cast types.
                convertView = LayoutInflater.from(context).inflate(R.layout.episode_item, null);
                convertView.setLayoutParams(
                        new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                                (int) resources.getDimension(DimenIds.gridview_item_height)));
                viewHolder.numberText = (TextViewExt) convertView.findViewById(R.id.episode_number);
                viewHolder.checkIcon = (ImageViewExt) convertView.findViewById(R.id.check_btn);
                viewHolder.topLine = convertView.findViewById(R.id.topline);
                viewHolder.rightLine = convertView.findViewById(R.id.rightline);
                if (highlightColorRes != 0) {
                    viewHolder.numberText.setBackgroundColor(ColorResolver.getInstance().getColor(context.getResources(),
                            highlightColorRes));
                }
            }
            // The tag is read by the early return above, by the recycling branch and by
            // refreshItemAt.
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // With 7 columns, position 6 gives row 0 and (6+1) % 7 = 0, so the top line shows and the
        // right line is gone. Position 9 gives row 1 and column value 3, so the top line is hidden
        // and the right line shows.
        int rowNum = position / columns;
        int colNum = (position + 1) % columns;
        if (rowNum == 0) {
            viewHolder.topLine.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.topLine.setVisibility(View.INVISIBLE);
        }
        if (colNum == 0) {
            viewHolder.rightLine.setVisibility(View.GONE);
        }
        else {
            viewHolder.rightLine.setVisibility(View.VISIBLE);
        }

        // Styling runs on every bind because a recycled cell still carries the previous episode's
        // colors.
        applyItemStyle(viewHolder, position);
        if (fromDownload && fromDetail) {

        }
        // The text is the episode's own number, not its position.
        viewHolder.numberText.setText(formatNumber(episodes.get(position).getNumber()));
        // Recorded for the early return that reuses a cell already showing position 0.
        viewHolder.position = position;

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return super.hasStableIds();
    }

    public void setFromDetail(boolean flag) {
        fromDetail = flag;
    }

    public void setColumns(int columnsNum) {
        this.columns = columnsNum;
    }

    private void applyItemStyle(ViewHolder viewHolder, int position) {
        // The marked style applies on a tablet opened from the detail page, or in download mode,
        // unless skipHighlight is set; without animation, so binding never fades.
        if ((DeviceInfo.isPad() && fromDetail) || fromDownload) {
            if (!skipHighlight) {
                applyMarkedStyle(viewHolder, position, false);
                return;
            }
        }

        applyDefaultStyle(viewHolder, position);

    }

    public void setDownloadedKeys(List<String> downloadedList) {
        this.downloadedKeys = downloadedList;
    }

    /**
     * Converts an adapter position to a child index. With first visible 14 and position 20, child
     * 6 is restyled. A negative result or a missing child means the item is off screen and nothing
     * happens.
     */
    public void refreshItemAt(AbsListView gridView, int position) {
        int listPosition = position - gridView.getFirstVisiblePosition();
        if (listPosition >= 0) {
            View container = gridView.getChildAt(listPosition);
            if (null != container) {
                ViewHolder viewHolder = (ViewHolder) container.getTag();
                // Applies the marked style with the fade, whatever applyItemStyle would choose for
                // this cell.
                applyMarkedStyle(viewHolder, position, true);
            }
        }
    }

    public void setWaitingKeys(List<String> waitingList) {
        this.waitingKeys = waitingList;
    }

    public void setSkipHighlight(boolean skip) {
        this.skipHighlight = skip;
    }

    /**
     * Resets the cell to unmarked first (icon hidden, background C15, text wl_C5, headline-2 font)
     * because the holder may have been marked for another episode.
     */
    private void applyMarkedStyle(ViewHolder viewHolder, int position, boolean animEnable) {
        String key;
        viewHolder.checkIcon.setVisibility(View.INVISIBLE);
        viewHolder.numberText.setBackgroundColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.C15));
        viewHolder.numberText.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.wl_C5));

        FontManager.getInstance().applyHeadline2(viewHolder.numberText, context);

        // The key is "<seriesId>,<title>" or "<seriesId>,<position>" when the title is empty
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append(seriesId).append(",");
        if(!TextUtils.isEmpty(episodes.get(position).getTitle())) {
            keyBuilder.append(episodes.get(position).getTitle());
        } else {
            // With an empty title, episode position 3 of series s1 gives the key "s1,3".
            keyBuilder.append(position);
        }
        key = keyBuilder.toString();
        // A downloaded key shows the check icon and the wl_C1 background. With animEnable, the
        // number's alpha runs 1 to 0 to 1 over 500 ms.
        if (null != downloadedKeys) {
            if (downloadedKeys.contains(key)) {
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
                if (animEnable) {

                    ObjectAnimator animator = ObjectAnimator.ofFloat(viewHolder.numberText,"alpha",
                            1.0f,0.0f, 1.0f);
                    animator.setDuration(500);
                    animator.start();
                }
                viewHolder.numberText.setBackgroundColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.wl_C1));
                viewHolder.numberText.setTextAppearance(context, R.style.T231);
                viewHolder.numberText.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.wl_C2));
                FontManager.getInstance().applyHeadline1(viewHolder.numberText, context);
            }
        }
        // Checked after downloadedKeys, so a key in both lists ends with the icon hidden but the
        // same highlight.
        if (null != waitingKeys) {
            if (waitingKeys.contains(key)) {
                viewHolder.checkIcon.setVisibility(View.INVISIBLE);
                viewHolder.numberText.setBackgroundColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.wl_C1));
                viewHolder.numberText.setTextAppearance(context, R.style.T231);
                viewHolder.numberText.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.wl_C2));
                FontManager.getInstance().applyHeadline1(viewHolder.numberText, context);
            }
        }
    }

    /**
     * Caches a cell's child views. position stays -1 until the cell is first bound.
     */
    private static class ViewHolder {

        TextViewExt numberText;
        View topLine;
        View rightLine;
        ImageViewExt checkIcon;
        int position = -1;
    }

    /**
     * Must be set before the key lists can match anything, because it prefixes every key.
     */
    public void setSeriesId(String seriesId){
        this.seriesId =  seriesId;
    }
}
