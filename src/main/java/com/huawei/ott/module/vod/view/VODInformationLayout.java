/*
 * Fills the detail header of a video-on-demand item: the name, the rating and advisory icons, an
 * info line, a score, the like controls and a storyline that can be collapsed. setData stores the
 * detail and the listener, then bindData fills the views. updateDefinitionText rebuilds the info
 * line from genre text, countLikeViewText and episodeText, so every method that changes either
 * string calls it afterwards. Most paths branch on DeviceInfo.isPad(). ratingLayout and
 * ratingScoreText are looked up only on pads, and viewAllLayout only on phones. The one-argument
 * constructor does not call initViews or setClickListeners.
 */
package com.huawei.ott.module.vod.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.ott.composite.player.view.CastMediaRouteButton;
import com.huawei.ott.gadget.extview.CustomTextAppearanceSpan;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.vsp.node.Bookmark;
import com.huawei.ott.model.vsp.node.Episode;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.model.vsp.node.VODMediaFile;
import com.huawei.ott.module.dlna.DlnaModule;
import com.huawei.ott.module.vod.VerticallyCenteredImageSpan;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.service.convert.CompositeUtil;
import com.huawei.ott.util.RatingUtils;
import com.huawei.ott.model.vsp.node.Rating;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class VODInformationLayout extends VODInformationBaseLayout {
    /**
     * A single space. updateDefinitionText appends it and puts the definition image span over it,
     * so the icon takes the place of the last character.
     */
    private static final String ARROW_STATE = " ";

    private TextViewExt nationYearPgText;

    private LinearLayoutExt typeListLayout;

    private RelativeLayoutExt ratingLayout;

    private TextView ratingScoreText;

    private LinearLayout viewAllLayout;

    protected RelativeLayout storylineLayout;

    protected TextViewExt storylineContent;

    protected ImageViewExt expandImage;

    private RelativeLayoutExt likeLayout;

    private ImageViewExt likeRatingBar;

    /**
     * Holds the score or the like count shown in the info line. On phones it ends with " | " when
     * episodeText is non-empty, so the episode text follows it as a separate field.
     */
    protected String countLikeViewText = null;

    protected String episodeText = null;

    /**
     * Stays 0 until bindData picks the SD or HD drawable from the first media file's definition.
     */
    protected int definitionIconRes;

    /**
     * Toggled by onStorylineClick and reset to false by bindData on pads.
     */
    private boolean storylineExpanded;

    /**
     * Set by setData. It decides whether setVodNameTextView registers this view as a global layout
     * listener on the name view.
     */
    private boolean layoutListenerEnabled;

    public VODInformationLayout(Context context) {
        super(context);
    }

    public VODInformationLayout(Context context, AttributeSet attrs){
        super(context,attrs);
        initViews();
        setClickListeners();
    }

    /**
     * Builds "genre | text" and adds the arrow space, then spans the icon over the last character.
     * Example on a phone: genre "Drama", countLikeViewText "7.5 | " and episodeText "S1 E2 " give
     * "Drama | 7.5 | S1 E2  ", with the icon on the final space. If the drawable cannot be loaded,
     * the plain-text branch is used and no icon space is added.
     */
    private void updateDefinitionText(){
        Drawable defDrawable = null;

        // Any exception while loading is swallowed and leaves defDrawable null, which selects the
        // text-only branch.
        try { defDrawable = ViewBackgrounds.getInstance().getDrawable2(getResources(), definitionIconRes); } catch (Exception e) {}

        if (defDrawable != null) {
            // An ImageSpan draws its drawable at the drawable's bounds, so the size must be set
            // here from the two dimensions.
            defDrawable.setBounds(0, 0, getResources()
                    .getDimensionPixelOffset(R.dimen.vod_definition_width), getResources()
                    .getDimensionPixelOffset(R.dimen.vod_definition_height));
            VerticallyCenteredImageSpan imageSpan = new VerticallyCenteredImageSpan(defDrawable);
            String text;
            // Pads leave the count text out and show only the episode text.
            if (DeviceInfo.isPad()){
                text = this.episodeText;
            }else{
                text = this.countLikeViewText + this.episodeText;
            }
            // When both parts are empty the line holds just the genre and two spaces, and the icon
            // covers the second space.
            if(TextUtils.isEmpty(text)){
                text = genreText(vodDetail) + ARROW_STATE;
            } else {
                text = genreText(vodDetail) + " | " + text;
            }
            text = text + ARROW_STATE;

            int len = text.length();
            SpannableString span = new SpannableString(text);
            span.setSpan(imageSpan, len - 1, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            this.nationYearPgText.setText(span.subSequence(0, len));
        } else {
            String text;
            if (TextUtils.isEmpty(this.countLikeViewText + this.episodeText)) {
                text = genreText(vodDetail) + ARROW_STATE;
            } else {
                if (DeviceInfo.isPad()) {
                    text = genreText(vodDetail) + " | " + this.episodeText;
                } else {
                    text = genreText(vodDetail) + " | " + this.countLikeViewText + this.episodeText;
                }
            }
            this.nationYearPgText.setText(text);
        }
    }

    /**
     * Hides the arrow when the text fits in three lines and the arrow is not already shown.
     * Otherwise it shows the arrow and clamps the text to three lines with an ending ellipsis.
     * getLineCount is only meaningful after layout, so this method runs from the global layout
     * listener.
     */
    private void updateStorylineExpand(){
        if(storylineContent.getLineCount() <= 3 && expandImage.getVisibility()!= View.VISIBLE){
            expandImage.setVisibility(View.GONE);
        }else{
            expandImage.setVisibility(View.VISIBLE);
            storylineContent.setMaxLines(3);
            storylineContent.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Fires once. After the first layout pass it checks the line count and then removes itself. If
     * it stayed registered, every later layout would clamp the storyline back to three lines after
     * the user expanded it.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            updateStorylineExpand();
            VODInformationLayout.this.storylineContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    };

    /**
     * Called by bindData on pads, after the storyline has been set to unlimited lines so that the
     * full line count can be measured.
     */
    private void addStorylineLayoutListener(){
        storylineContent.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Does nothing on phones. With a decimal point, the integer part gets the larger style and
     * the point and the digits after it get the smaller one. For "7.5", "7" is large and ".5" is
     * small.
     */
    private void setScoreTextView(String score) {
        if(!DeviceInfo.isPad()){
            return;
        }
        // The dot is escaped because split takes a regex. "8" or "7." gives one part, so the whole
        // string gets the integer style.
        String[] scoreParts = score.split("\\.");
        SpannableString scoreSpan = new SpannableString(score);
        int integerStyle = DeviceInfo.isPad() ? R.style.T271 : R.style.T291;
        int integerDimen = DeviceInfo.isPad() ? R.dimen.t271 : R.dimen.t291;
        CustomTextAppearanceSpan integerSpan = new CustomTextAppearanceSpan(context, integerStyle);

        TextPaint integerPaint = new TextPaint();
        integerPaint.setTextSize(context.getResources().getDimensionPixelSize(integerDimen));
        integerSpan.updateDrawState(integerPaint);
        CustomTextAppearanceSpan fractionSpan = new CustomTextAppearanceSpan(context, R.style.T212);
        TextPaint fractionPaint = new TextPaint();
        fractionPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.t212));
        fractionSpan.updateDrawState(fractionPaint);
        // With "7.5" the parts are "7" and "5". The integer span covers [0,1) and the fraction
        // span covers [1,3), which includes the dot.
        if (scoreParts.length != 1) {
            scoreSpan.setSpan(integerSpan, 0, scoreParts[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            scoreSpan.setSpan(fractionSpan, scoreParts[0].length(), score.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            scoreSpan.setSpan(integerSpan, 0, score.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ratingScoreText.setText(scoreSpan, TextView.BufferType.SPANNABLE);
    }

    /**
     * Rebuilds the icon row. It clears typeListLayout, inserts the rating icon at index 0 when
     * there is one, and then appends the advisory icons in list order. Every icon shares one
     * square LayoutParams sized by RatingUtils.getRatingMarginTop, with a right margin.
     */
    private void setVODWatchLevel(VODDetail VODDetail) {
        int w_h = RatingUtils.getRatingMarginTop(getContext());
        LinearLayout.LayoutParams pms = new LinearLayout.LayoutParams(w_h, w_h);
        pms.rightMargin = getContext().getResources()
                .getDimensionPixelSize(R.dimen.styleone_vod_name_margin);
        List<ImageView> ratingList = new ArrayList<ImageView>();
        List<Integer> predefinedRatingFields = RatingUtils.getAdvisoryIcons(VODDetail
                .getCustomFieldList());
        // Cleared first so that binding again does not stack a second set of icons.
        typeListLayout.removeAllViews();
        if (!CollectionUtil.isEmpty(predefinedRatingFields)) {
            for (Integer iconId : predefinedRatingFields) {
                ImageView img = new ImageViewExt(getContext());
                img.setLayoutParams(pms);
                img.setImageResource(iconId);
                ratingList.add(img);
            }
        }
        Rating rating = VODDetail.getRating();
        if (VODDetail.getRating() != null) {
            int iconId = RatingUtils.getRatingIconRes(rating);
            // -1 means the rating has no icon, so nothing is inserted.
            if (iconId != -1) {
                ImageView ratingIcon = new ImageViewExt(getContext());
                ratingIcon.setLayoutParams(pms);
                ratingIcon.setImageResource(iconId);
                typeListLayout.addView(ratingIcon, 0);
            }
        }
        for (ImageView imageViewExt : ratingList) {
            typeListLayout.addView(imageViewExt);
        }
    }

    /**
     * On phones the " | " separator is added only when episode text exists. "1.2K" with
     * episodeText "S1 " becomes "1.2K | ". The info line is then rebuilt.
     */
    public void setCountLikeViewText(String text) {
        if(DeviceInfo.isPad() || TextUtils.isEmpty(this.episodeText)) {
            this.countLikeViewText = text;
        }else{
            this.countLikeViewText = text + " | ";
        }
        updateDefinitionText();
    }

    /**
     * On pads the formatted rate goes to the large score text. On phones the like icon is hidden
     * and the rate replaces the count text in the info line, using the same separator rule as
     * setCountLikeViewText.
     */
    public void setRate(String rate){
        if(DeviceInfo.isPad()){
            setScoreTextView(CompositeUtil.formatRate(rate));
        }else{
            this.likeRatingBar.setVisibility(View.GONE);
            if(TextUtils.isEmpty(this.episodeText)){
                this.countLikeViewText = CompositeUtil.formatRate(rate);
            }else {
                this.countLikeViewText = CompositeUtil.formatRate(rate) + " | ";
            }
            updateDefinitionText();
        }
    }

    public String appendSpace(String str) {
        return str + " ";
    }


    /**
     * When likes are enabled, ratingLayout is hidden, and otherwise it is shown. ratingLayout
     * exists only on pads, hence the null check. The like layout is hidden only on a pad with
     * likes disabled. Elsewhere it is shown, with the solid icon and the selected state only when
     * getIsLike is "1" and likes are enabled.
     */
    @Override
    protected void onButtonStateChanged() {
        boolean isFavorite = TextUtils.equals("1", vodDetail.getIsLike());
        int visibility = (isLikeEnabled()) ? View.GONE : View.VISIBLE;
        if(!isLikeEnabled() && DeviceInfo.isPad()){
            likeLayout.setVisibility(View.GONE);
        }else {
            likeLayout.setVisibility(View.VISIBLE);
            int likeIcon = R.drawable.ic_wl_like;
            if(isFavorite && isLikeEnabled()){
                likeIcon = R.drawable.ic_wl_like_solid;
                likeButton.setSelected(true);
            }else{
                likeButton.setSelected(false);
            }
            likeButton.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(getResources(), likeIcon));
        }
        if (ratingLayout != null) {
            ratingLayout.setVisibility(visibility);
        }
    }

    public String getCountLikeViewText() {
        return this.countLikeViewText;
    }

    public CastMediaRouteButton getMediaRouteButton(){
        return this.castButton;
    }

    /**
     * split takes a regex, and in " | " the bar is alternation, so the split is on single spaces.
     * "7.5 | S1" gives "7.5", "|" and "S1", and the first token is returned. An empty or null
     * value is returned as it is.
     */
    public String getScore(){
        if(!TextUtils.isEmpty(countLikeViewText)){
            String[] scoreCount = countLikeViewText.split(" | ");
            return scoreCount[0];
        }
        return countLikeViewText;
    }

    /**
     * Every view routes to this class's onClick, so it must run after initViews has filled these
     * fields. viewAllLayout is looked up only on phones, so it is wired only there.
     */
    protected void setClickListeners() {
        storylineLayout.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);

        downloadButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        if (!DeviceInfo.isPad()){
            viewAllLayout.setOnClickListener(this);
        }
    }

    /**
     * Collapsing restores three lines with an ending ellipsis and the down arrow. Expanding lifts
     * the line limit and shows the up arrow.
     */
    @Override
    protected void onStorylineClick(){
        if(storylineExpanded) {
            expandImage.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable2(getResources(),R.drawable.down_24));
            storylineExpanded = false;
            storylineContent.setMaxLines(3);
            storylineContent.setEllipsize(TextUtils.TruncateAt.END);
        }else{
            expandImage.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable2(getResources(),R.drawable.up_24));
            storylineExpanded = true;
            storylineContent.setMaxLines(Integer.MAX_VALUE);
        }
    }

    @Override
    public void setCurrentEpisode(String currentEpisode) {
        super.setCurrentEpisode(currentEpisode);
        // Does nothing before setData and initViews have run, because both the detail and the info
        // view are needed to rebuild the line.
        if (this.vodDetail != null && this.nationYearPgText != null) {
            if (!DeviceInfo.isPad()) {
                this.episodeText = appendSpace(VodDetailUtil.buildDetailInfo(this.vodDetail, currentEpisode));
            } else {
                this.episodeText = VodDetailUtil.buildDetailInfo(this.vodDetail, currentEpisode) + " ";
            }
            updateDefinitionText();
        }
    }

    /**
     * Inflates the layout and caches its views. Pads look up the rating views. Phones show the
     * view-all row and hide the storyline block. initActionButtons is called only after every
     * action button field has been set. The rate button is hidden when the DLNA module is enabled.
     */
    protected void initViews() {
        LayoutInflater.from(context).inflate(R.layout.vod_content_detail, this);
        typeListLayout = (LinearLayoutExt) findViewById(R.id.linear_layout_type_list);
        RelativeLayout layoute = (RelativeLayout) findViewById(R.id.layout_operation2);
        //name
        nameView = (TextViewExt) findViewById(R.id.textview_vod_name);

        if(DeviceInfo.isPad()) {
            ratingLayout = (RelativeLayoutExt) findViewById(R.id.rating_layout);
            ratingScoreText = (TextView) findViewById(R.id.textview_rating_score);
        }

        likeLayout = (RelativeLayoutExt) findViewById(R.id.like_layout);

        likeRatingBar = (ImageViewExt) findViewById(R.id.like_ratingbar);

        //nation/year/pg/min
        nationYearPgText = (TextViewExt) (findViewById(R.id.textview_nation_year_pg_min));
        ImageView definitionIcon = (ImageView) (findViewById(R.id.tv_definition1));

        //storyline
        storylineContent = (TextViewExt) findViewById(R.id.storyline_content);

        expandImage = (ImageViewExt) findViewById(R.id.imageview_expand);

        storylineLayout = (RelativeLayout) findViewById(R.id.storyline_layout);

        //vodoperation
        favoriteButton = (ImageViewExt) findViewById(R.id.imageview_vod_favorite);
        favoriteAnimation = (LottieAnimationView) findViewById(R.id.anim_vod_favorite);
        favoriteAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        downloadButton = (ImageViewExt) findViewById(R.id.imageview_vod_download);
        rateButton = (ImageViewExt) findViewById(R.id.imageview_vod_shiftscreen);
        likeButton = (ImageViewExt) findViewById(R.id.imageview_vod_rate);
        likeAnimation = (LottieAnimationView) findViewById(R.id.anim_vod_rate);
        // When the like animation ends, it swaps back: the animation view is hidden and cleared,
        // and the static like button is shown again.
        likeAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                likeAnimation.setVisibility(View.GONE);
                likeButton.setVisibility(View.VISIBLE);
                likeAnimation.clearAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        shareButton = (ImageViewExt) findViewById(R.id.imageview_vod_share);

        castButton = (CastMediaRouteButton) findViewById(R.id.media_route_button);
        if(!DeviceInfo.isPad()){
            viewAllLayout = (LinearLayout) findViewById(R.id.info_viewalllayout);
            viewAllLayout.setVisibility(VISIBLE);
            storylineLayout.setVisibility(GONE);
        }
        initActionButtons();
        if (DlnaModule.getInstance().isEnabled()) {
            rateButton.setVisibility(GONE);
        }
    }

    /**
     * The detail, the flag and the listener are stored before bindData, because bindData and
     * setVodNameTextView read these fields.
     */
    public void setData(VODDetail data, boolean addLayoutListener,
                        ActionListener listener, boolean ignoreBookmark, String currentEpisode) {
        DebugLog.info(TAG, "setData");
        this.vodDetail = data;
        this.layoutListenerEnabled = addLayoutListener;
        this.listener = listener;
        bindData(ignoreBookmark, currentEpisode);
    }

    /**
     * Passing true registers this view as a global layout listener on the name view. vodDetail
     * must already be set.
     */
    public void setVodNameTextView(boolean listenerEnabled) {
        String name = safeText(vodDetail.getName());
        nameView.setText(name);
        if (listenerEnabled) {
            nameView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    /**
     * Order of steps: on pads the storyline is reset and the line-count listener is added. Then
     * come the icon row, the name, the score, episodeText, the info line, the definition icon and
     * the like or score text. The info line is rebuilt again, and last the storyline text is set
     * on pads.
     */
    protected void bindData(boolean ignoreBookmark, String currentEpisode) {
        if(DeviceInfo.isPad()) {
            storylineExpanded = false;
            expandImage.setVisibility(View.GONE);
            expandImage.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable2(getResources(),R.drawable.down_24));
            storylineContent.setMaxLines(Integer.MAX_VALUE);
            // The listener is registered before the storyline text is set below, so it measures
            // after the new text has been laid out.
            addStorylineLayoutListener();
        }

        if (vodDetail != null) {

            setVODWatchLevel(vodDetail);
            setVodNameTextView(layoutListenerEnabled);
            setScoreTextView(CompositeUtil.formatRate(this.vodDetail.getAverageScore()));
            // Unless the bookmark is ignored, the bookmark's sitcomNo replaces the stored
            // currentEpisode. Without a bookmark the stored value is kept. When the bookmark is
            // ignored, the episode passed in is used and the field is left unchanged.
            if(!ignoreBookmark){
                Bookmark bookmark = vodDetail.getBookmark();
                if (bookmark != null) {
                    String sitcomNo = bookmark.getSitcomNo();
                    this.currentEpisode = sitcomNo;
                }
                this.episodeText = VodDetailUtil.buildDetailInfo(vodDetail, this.currentEpisode);
            }else{
                this.episodeText = VodDetailUtil.buildDetailInfo(vodDetail, currentEpisode);
            }
            if (!DeviceInfo.isPad()) {
                // Both branches end episodeText with two spaces.
                this.episodeText = appendSpace(this.episodeText) + " ";
            }else{
                this.episodeText = this.episodeText + "  ";
            }
            // This rebuild runs before definitionIconRes is chosen below, so the icon it uses
            // comes from the value set earlier.
            updateDefinitionText();

            // A definition of "0" selects the SD icon and any other non-null value selects HD. It
            // is read from the first media file of the detail itself, or, for other types whose
            // series type is not "1", from the first media file of the first episode's VOD. A null
            // definition leaves the earlier icon in place.
            if (vodDetail.getVODType().equals("0")) {
                VODMediaFile vodMediaFile = vodDetail.getMediaFileList().get(0);
                String definition = vodMediaFile.getDefinition();
                if (definition != null) {
                    if (definition.equals("0")) {
                        definitionIconRes = R.drawable.sd_icon;
                    } else {
                        definitionIconRes = R.drawable.hd_icon;
                    }
                }
            } else {
                if (vodDetail.getSeriesType().equals("1")) {
                    VODMediaFile vodMediaFile = vodDetail.getMediaFileList().get(0);
                    String definition = vodMediaFile.getDefinition();
                    if (definition != null) {
                        if (definition.equals("0")) {
                            definitionIconRes = R.drawable.sd_icon;
                        } else {
                            definitionIconRes = R.drawable.hd_icon;
                        }
                    }
                } else {
                    if (!CollectionUtil.isEmpty(vodDetail.getEpisodeList())) {
                        Episode firstEpisode = vodDetail.getEpisodeList().get(0);
                        if (firstEpisode != null) {
                            if (firstEpisode.getVOD() != null) {
                                if (firstEpisode.getVOD().getMediaFileList() != null) {
                                    VODMediaFile vodMediaFile = firstEpisode.getVOD().getMediaFileList().get(0);
                                    String definition = vodMediaFile.getDefinition();
                                    if (definition != null) {
                                        if (definition.equals("0")) {
                                            definitionIconRes = R.drawable.sd_icon;
                                        } else {
                                            definitionIconRes = R.drawable.hd_icon;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
        // With likes enabled the text is the formatted like count. Otherwise the like icon is
        // hidden and the formatted average score is used.
        String like  = null;
        if(isLikeEnabled()) {
            like = VodHelper.formatViewCount(this.vodDetail.getLikes());
            // Pads leave the count out of the info line (updateDefinitionText), and its picture too.
            if (DeviceInfo.isPad()) {
                likeRatingBar.setVisibility(View.GONE);
            }
        }else{
            likeRatingBar.setVisibility(View.GONE);
            like = CompositeUtil.formatRate(this.vodDetail.getAverageScore());
        }
        // Same separator rule as setCountLikeViewText: pads, or an empty episodeText, get no " |
        // ".
        if (DeviceInfo.isPad() || TextUtils.isEmpty(this.episodeText)) {
            this.countLikeViewText = like;
        } else {
            this.countLikeViewText = like + " | ";
        }
        // This second rebuild picks up the definition icon and the like text chosen above.
        updateDefinitionText();
        if(DeviceInfo.isPad()) {
            storylineContent.setText(safeText(vodDetail.getIntroduce()));
            // The storyline block is shown only when the introduction is non-empty.
            if (TextUtils.isEmpty(vodDetail.getIntroduce())) {
                storylineLayout.setVisibility(View.GONE);
            } else {
                storylineLayout.setVisibility(View.VISIBLE);
            }
        }

    }

}
