package com.huawei.ott.composite.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.ott.gadget.banner.VodInfo;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Name and introduction of the banner's current poster, laid over the banner, with a TV guide
 * button. While the banner scrolls, the next poster's texts fade in as the current ones fade out.
 */
public class ExtraInfoLayout extends RelativeLayoutExt
{
    private final List<VodInfo> posters = new ArrayList<VodInfo>();

    private final TextView nameView;

    private final TextView introduceView;

    private final TextView nextNameView;

    private final TextView nextIntroduceView;

    private final View tvGuideButton;

    private int focus = 0;

    public ExtraInfoLayout(Context context)
    {
        this(context, null);
    }

    public ExtraInfoLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.banner_extra_info, this, true);
        nameView = (TextView) findViewById(R.id.banner_vod_name);
        introduceView = (TextView) findViewById(R.id.banner_vod_introduce);
        nextNameView = (TextView) findViewById(R.id.banner_vod_name_next);
        nextIntroduceView = (TextView) findViewById(R.id.banner_vod_introduce_next);
        tvGuideButton = findViewById(R.id.banner_tv_guide_button);
        // Over the banner's pictures (the pad's small poster strip under them stays clear), or, in
        // the phone's banner container (a RelativeLayout in the scrolling home), on its bottom edge.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.banner_height));
        params.addRule(ALIGN_PARENT_BOTTOM);
        setLayoutParams(params);
    }

    public void setTvGuideOnClickListener(OnClickListener listener)
    {
        tvGuideButton.setOnClickListener(listener);
    }

    /**
     * Takes the banner's list, so its positions are the banner's; the first poster is shown.
     */
    public void setPosterList(List<VodInfo> list)
    {
        posters.clear();
        if (list != null)
        {
            posters.addAll(list);
        }
        setFocus(0);
    }

    /**
     * Shows the poster at position at full strength; a position past the list shows nothing.
     */
    public void setFocus(int position)
    {
        focus = position;
        VodInfo current = get(position);
        nameView.setText(current == null ? "" : current.getVodName());
        introduceView.setText(current == null ? "" : current.getVodIntroduce());
        setAlpha(1f, 0f);
    }

    /**
     * Cross-fades from the poster at position to the one after it (the first after the last).
     */
    public void onBannerScrolled(int position, int row, float offset)
    {
        if (posters.isEmpty())
        {
            return;
        }
        VodInfo current = get(position);
        VodInfo next = get((position + 1) % posters.size());
        nameView.setText(current == null ? "" : current.getVodName());
        introduceView.setText(current == null ? "" : current.getVodIntroduce());
        nextNameView.setText(next == null ? "" : next.getVodName());
        nextIntroduceView.setText(next == null ? "" : next.getVodIntroduce());
        setAlpha(1f - offset, offset);
    }

    /**
     * Shows the focused poster again, as after the page comes back.
     */
    public void refresh()
    {
        setFocus(focus);
    }

    private VodInfo get(int position)
    {
        return position >= 0 && position < posters.size() ? posters.get(position) : null;
    }

    private void setAlpha(float current, float next)
    {
        nameView.setAlpha(current);
        introduceView.setAlpha(current);
        nextNameView.setAlpha(next);
        nextIntroduceView.setAlpha(next);
    }
}
