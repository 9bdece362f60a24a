/*
 * Fills a phone panel with a VOD's name, rating or like count, genre and detail line, storyline,
 * and a horizontal strip of cast posters. Both constructors inflate the layout, then attach
 * listeners. bindVodDetail stores its arguments, picks the background and fills the views, first
 * through bindData and then through setCastPosterList. The close icon hides the panel, drops the
 * name back to one line and notifies the DismissListener, while a tap on a cast poster is
 * forwarded as a position to the inherited listener.
 */
package com.huawei.ott.module.vod.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ott.composite.ratingbar.RatingBar;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.module.vod.adapter.CastAdapter;
import com.huawei.ott.module.vod.listener.DismissListener;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.convert.CompositeUtil;

import java.util.Locale;

import nl.tmobiletv.vinson.R;

public class PhoneVODInformationLayout extends VODInformationBaseLayout implements CastAdapter.OnItemClickListener {
	private RatingBar ratingBar;
	private TextView ratingScore;
	private LinearLayout ratingLayout;
	private RelativeLayoutExt likeLayout;
	private String rating;
	private String secondaryInfo;
	protected CastAdapter castPosterAdapter;
	private DismissListener closeListener;
	protected ImageViewExt closeImage;
	private TextViewExt metaText;
	protected TextViewExt storylineContent;
	protected VODHorizontalPosterList castPosterList;
    /**
     * 是否显示演员.
     */
    protected boolean castPosterShown = false;
    private boolean listenLayout;
    private TextViewExt storylineTitle;
    protected RelativeLayout storylineLayout;
    protected String genreText = null;

	/**
	 * initViews must precede bindListeners, because bindListeners attaches to the closeImage that
	 * initViews looks up.
	 */
	public PhoneVODInformationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews();
		this.bindListeners();
	}

	public PhoneVODInformationLayout(Context context) {
		super(context);
		this.initViews();
		this.bindListeners();
	}

    /**
     * Only logs when no detail is stored. When listenLayout is set, this layout registers as a
     * global layout listener on the name view each time data is bound.
     */
    private void bindData() {
        if (vodDetail == null) {
            DebugLog.debug(TAG, "vodDetail is null");
            return;
        }

        nameView.setText(safeText(vodDetail.getName()));

        if (listenLayout) {
            nameView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        // The rating string feeds both the bar and the score text, and secondaryInfo goes into the
        // like count text.
        ratingBar.setRating(OTTFormat.convertFloatDefault(rating));
        ratingScore.setText(CompositeUtil.formatRate(rating));
        ((TextView) findViewById(R.id.textview_like_count)).setText(secondaryInfo);
        genreText = VodDetailUtil.buildDetailInfo(vodDetail, null);

        // Joins genreText(vodDetail) with the built detail info: for example, "Drama" and "US |
        // 12" give "Drama | US | 12". When the info is empty, only a trailing space is appended.
        if (TextUtils.isEmpty(genreText)) {
            metaText.setText(genreText(vodDetail) + " ");
        } else {
            metaText.setText(genreText(vodDetail) + " | " + genreText);
        }

        // The whole storyline block is hidden when the introduction is empty.
        if (TextUtils.isEmpty(vodDetail.getIntroduce())) {
            storylineLayout.setVisibility(View.GONE);
        } else {
            storylineLayout.setVisibility(View.VISIBLE);
            storylineContent.setText(safeText(vodDetail.getIntroduce()));
        }
    }

    private void setCastPosterList(VODDetail vodDetail) {
        // The strip is shown only when the cast list has at least one entry. Its own title row is
        // always hidden, which is why setData gets an empty title.
        castPosterShown = VodDetailUtil.getCastList(vodDetail).size() > 0;
        castPosterList.setTitleLayoutVisibile(View.GONE);
        if (castPosterShown) {
            int height = (int) getResources().getDimension(R.dimen.still_poster_height);

            castPosterList.setGridLayout(false);
            castPosterList.setCastEnabled(true);
            castPosterList.setRecyclerViewHeight(height);
            castPosterList.setVisibility(View.VISIBLE);

            castPosterAdapter = new CastAdapter(context);
            castPosterAdapter.setCasts(VodDetailUtil.getCastList(vodDetail));
            castPosterList.setData("", castPosterAdapter);
            castPosterAdapter.setOnItemClickListener(this);
        } else {
            castPosterList.setVisibility(View.GONE);
        }
    }

    public void bindVodDetail(VODDetail vodDetail, boolean listenLayout, ActionListener listener,
                              DismissListener closeListener, String rating, String secondaryInfo,
                              boolean isSpecialSubject) {
        this.vodDetail = vodDetail;
        this.listenLayout = listenLayout;
        this.listener = listener;
        this.closeListener = closeListener;
        this.rating = rating;
        this.secondaryInfo = secondaryInfo;
        // Allows two lines for the name while the panel is open; onClick sets this back to one on
        // close.
        maxLine = 2;

        // Special subjects get a top-left to bottom-right gradient over a transparent color.
        // Otherwise the drawable is cleared before the C02 color is set, so no gradient from an
        // earlier binding remains.
        if (isSpecialSubject) {
            setBackgroundColor(getResources().getColor(android.R.color.transparent));

            int[] TLcolors = {getResources().getColor(R.color.TL_COLOR_BACKGROUND_SPECIAL_SUBJECT),
                    getResources().getColor(R.color.BR_COLOR_BACKGROUND_SPECIAL_SUBJECT)};
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, TLcolors);
            setBackground(gradient);
        } else {
            setBackground(null);
            setBackgroundColor(ColorResolver.getInstance().getColor(getResources(), R.color.C02));
        }

        bindData();
        setCastPosterList(vodDetail);
    }

	protected void bindListeners() {
		closeImage.setOnClickListener(this);
		this.setOnClickListener(this);
	}

	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.vod_all_detail_layout, this);
		castPosterList = (VODHorizontalPosterList) findViewById(R.id.info_cast_horizontal_list);
		closeImage = (ImageViewExt) findViewById(R.id.info_close_image);
		nameView = (TextViewExt) findViewById(R.id.textview_vod_name);
		ratingLayout = (LinearLayout) findViewById(R.id.rating_layout);
		likeLayout = (RelativeLayoutExt) findViewById(R.id.like_layout);
		ratingBar = (RatingBar) findViewById(R.id.score_rating);
		ratingScore = (TextView) findViewById(R.id.textview_rating_score);
		
		metaText = (TextViewExt) findViewById(R.id.textview_nation_year_pg_min);
		storylineContent = (TextViewExt) findViewById(R.id.storyline_content);
		storylineLayout = (RelativeLayout) findViewById(R.id.storyline_layout);
		storylineTitle = (TextViewExt) findViewById(R.id.storyline);
		storylineTitle.setText(StringResolver.getInstance().getString(getResources(), R.string.show_description).toUpperCase(Locale.US));
		// Only one of the rating block and the like block stays visible, chosen by isLikeEnabled.
		if(isLikeEnabled()){
			ratingLayout.setVisibility(View.GONE);
		} else {
			likeLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The panel root is registered here as well, but only the close icon acts; other taps are
		// absorbed. closeListener must already have been supplied through bindVodDetail.
		if (v.getId() == R.id.info_close_image) {
			this.setVisibility(View.GONE);
			maxLine = 1;
			ellipsizeName();
			closeListener.onPanelDismissed();
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		// Poster taps are dropped when no listener has been bound.
		if (null != this.listener) {
			listener.onSelected(position);
		}
	}

}
