/*
 * A base header for VOD details that shows the title with a VR logo and a row of action buttons.
 * This class never looks up its protected views, so subclasses must assign them before calling any
 * method that uses them. Button clicks become integer action codes sent to an ActionListener. The
 * storyline click and the button state change are empty hooks for subclasses. As a global layout
 * listener, it ellipsizes the name once the name view has a real width.
 */
package com.huawei.ott.module.vod.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.ott.composite.player.view.CastMediaRouteButton;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.Genre;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.sdk.access.cache.Content;
import com.huawei.ott.sdk.access.cache.FavoriteCache;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;

import nl.tmobiletv.vinson.R;

public class VODInformationBaseLayout extends RelativeLayout
        implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    protected final static String TAG = VODInformationBaseLayout.class
            .getSimpleName();

    protected Context context;

    protected ImageViewExt downloadButton;

    protected ImageViewExt shareButton;

    protected ImageViewExt favoriteButton;

    protected ImageViewExt likeButton;

    protected ImageViewExt rateButton;

    protected VODDetail vodDetail;

    protected ActionListener listener;

    /**
     * maxLine is the number of text lines ellipsizeName may fill. Subclasses can raise it.
     */
    protected int maxLine = 1;

    protected TextViewExt nameView;

    protected CastMediaRouteButton castButton;

    protected LottieAnimationView favoriteAnimation;

    protected LottieAnimationView likeAnimation;
    public String currentEpisode = null;

    public interface ActionListener {
        /**
         * Notifies the action code of a clicked control.
         */
        void onAction(int action);

        void onSelected(int position);
    }

    public VODInformationBaseLayout(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onGlobalLayout() {
        // Before layout the width is 0 and ellipsizing would leave no room. The listener removes
        // itself after the first nonzero width, so the name is ellipsized only once.
        if (nameView.getWidth() > 0) {
            ellipsizeName();
            nameView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public boolean isFavoriteSelected() {
        return favoriteButton.isSelected();
    }

    protected boolean isLikeEnabled() {
        // Like is enabled only when the terminal configuration value vod_islike is exactly "1". A
        // missing value compares as not equal.
        String islike = SessionService.getInstance().getSession().getTerminalConfigurationValue(
                "vod_islike");
        return TextUtils.equals(islike, "1");
    }

    protected String safeText(String text) {
        // Null and empty both come back as "", so callers never pass null to ellipsize.
        if (!TextUtils.isEmpty(text)) {
            return text;
        }
        return "";
    }

    protected void ellipsizeName() {
        DebugLog.debug(TAG, "maxLine:" + maxLine);
        TextPaint textPaint = nameView.getPaint();
        int padding = nameView.getPaddingLeft() + nameView.getPaddingRight();
        // The space is the inner width times maxLine, minus two text sizes kept for the logo. For
        // example, width 500, padding 20, one line and a 30px text size give 480 - 60 = 420px.
        int areaLeft = (nameView.getWidth() - padding) * maxLine - (int) textPaint.getTextSize()
                * 2;
        String text = (String) TextUtils.ellipsize(
                safeText(vodDetail.getName()), nameView.getPaint(), areaLeft, TextUtils.TruncateAt.END);
        // The length is taken before the placeholder is added, so the span covers exactly the
        // three characters of "img".
        int index = text.length();
        // the trailing "img" placeholder is replaced by the VR logo
        SpannableStringBuilder ssb = new SpannableStringBuilder(text + "img");
        Drawable d = ViewBackgrounds.getInstance().getDrawable(getResources(),
                R.drawable.vr_vrlogo_and);
        // The logo's drawn width is vr_logo_name_right minus vr_logo_name_left, and its height is
        // vr_height.
        d.setBounds(context.getResources().getDimensionPixelSize(R.dimen.vr_logo_name_left),
                0,
                context.getResources().getDimensionPixelSize(R.dimen.vr_logo_name_right),
                context.getResources().getDimensionPixelSize(R.dimen.vr_height));
        ImageSpan span = new ImageSpan(d, DynamicDrawableSpan.ALIGN_BOTTOM);
        ssb.setSpan(span, index, index + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameView.setText(ssb);

    }

    protected void initActionButtons() {
        // Favorite swaps icons by selected state, and like swaps them by enabled state.
        ViewBackgrounds.getInstance().setSelectedBackground(favoriteButton,
                getResources(), R.drawable.ic_wl_favourite,
                R.drawable.ic_wl_favourite_solid, false);

        ViewBackgrounds.getInstance().setEnabledBackground(likeButton,
                getResources(), R.drawable.ic_wl_like,
                R.drawable.ic_wl_like_grey, false);

        // Share, download and rate start hidden. setButtonEnable later changes only their enabled
        // state, never their visibility.
        shareButton.setVisibility(GONE);
        downloadButton.setVisibility(GONE);
        rateButton.setVisibility(GONE);
    }

    protected void refreshFavorite() {
        ViewBackgrounds.getInstance().setSelectedBackground(favoriteButton,
                getResources(), R.drawable.ic_wl_favourite,
                R.drawable.ic_wl_favourite_solid, false);

        // The favorite state comes from FavoriteCache under the detail's id with type "VOD", so
        // vodDetail must be set first.
        Content content = new Content(vodDetail.getId(), "VOD");
        boolean selected = FavoriteCache.getInstance().isFavorite(content);
        favoriteButton.setSelected(selected);
    }

    protected String genreText(VODDetail vodDetail) {
        String genreString = "";
        // A null detail, a null genre list or an empty genre list gives "".
        if (vodDetail == null || vodDetail.getGenreList() == null
                || vodDetail.getGenreList().size() == 0) {
            return genreString;
        }
        for (Genre genre : vodDetail.getGenreList()) {
            if (genre == null) {
                continue;
            }
            // The comma goes only before later names, and null genres are skipped. For example,
            // [Drama, null, Comedy] gives "Drama,Comedy".
            if (TextUtils.isEmpty(genreString)) {
                genreString += genre.getGenreName();

            } else {
                genreString += "," + genre.getGenreName();

            }
        }
        return genreString;
    }

    @Override
    public void onClick(View view) {
        DebugLog.info(TAG, "[Behavior]", "view.getId()=");
        // The storyline click is handled before the null checks, so it works even before a detail
        // or listener is set.
        if (view.getId() == R.id.storyline_layout) {
            onStorylineClick();
            return;
        }
        // All other clicks are ignored until both vodDetail and listener are set.
        if (vodDetail == null || listener == null) {

            return;
        }
        switch (view.getId()) {
        // The codes sent are 0 for favorite, 2 for shiftscreen, 3 for rate, 1 for download, 4 for
        // share, 5 for view all and 7 for the cast route button.
        case R.id.imageview_vod_favorite:
            listener.onAction(0);
            break;

        case R.id.imageview_vod_shiftscreen:
            // Only the shiftscreen action drops a second click that follows too quickly.
            if (DealSecondClickUtil.isFastDoubleClick()) {
                return;
            }
            listener.onAction(2);
            break;

        case R.id.imageview_vod_rate:
            SessionService.getInstance().getSession().getTerminalConfigurationValue(
                    "vod_islike");
            listener.onAction(3);
            break;

        case R.id.imageview_vod_download:
            listener.onAction(1);
            break;

        case R.id.imageview_vod_share:
            listener.onAction(4);
            break;

        case R.id.info_viewalllayout:
            listener.onAction(5);
            break;

        case R.id.media_route_button:
            listener.onAction(7);
            break;
        default:
            break;
        }
    }

    /**
     * This hook does nothing here. setButtonEnable(true) calls it after the favorite state is
     * refreshed.
     */
    protected void onButtonStateChanged() {
    }

    protected void onStorylineClick() {
    }

    public void setButtonEnable(boolean enabled) {
        favoriteButton.setEnabled(enabled);
        likeButton.setEnabled(enabled);
        rateButton.setEnabled(enabled);
        // When enabled, the favorite state is reloaded from the cache. Share is enabled only if
        // text_share_app is non-empty, and download follows VodDetailUtil.
        if (enabled) {
            refreshFavorite();
            onButtonStateChanged();

            String shareInfo = SessionService.getInstance().getSession().getTerminalConfigurationValue(
                    "text_share_app");
            shareButton.setEnabled(!TextUtils.isEmpty(shareInfo));
            downloadButton.setEnabled(VodDetailUtil.isDownloadSupported(vodDetail));

        } else {
            // When disabled, the favorite button gets the grey image directly. The share button's
            // state is left unchanged in this branch.
            favoriteButton.setImageDrawable(ViewBackgrounds.getInstance().getDrawable(getResources(), R.drawable.ic_wl_favourite_grey));
            downloadButton.setEnabled(false);
            likeButton.setEnabled(false);
        }
    }

    public void setCurrentEpisode(String currentItem) {
        this.currentEpisode = currentItem;

    }

    /*
     * download status
     */
    public void setDownloadEnable(boolean enabled) {
        downloadButton.setEnabled(enabled);
    }

    /**
     * set favorite state
     */
    public void setFavoriteSelected(boolean selected) {
        // The null check lets this run before a subclass has assigned the button.
        if (favoriteButton != null) {
            favoriteButton.setSelected(selected);
        }
    }

    public void setFavoriteVisibility() {
        // This hides the favorite animation and shows the static favorite button in its place.
        favoriteAnimation.setVisibility(GONE);
        favoriteButton.setVisibility(VISIBLE);
    }

    /**
     * set like state
     */
    public void setLikeSelected(boolean selected) {
        // Passing true shows ic_wl_like and marks the button not selected. Passing false shows
        // ic_wl_like_solid and marks it selected.
        int res = selected ? R.drawable.ic_wl_like : R.drawable.ic_wl_like_solid;
        likeButton.setSelected(!selected);
        likeButton.setImageDrawable(ViewBackgrounds.getInstance().getDrawable(getResources(), res));
    }

    public VODInformationBaseLayout(Context context, AttributeSet attrs) {
        // Like the one-argument constructor, this one only stores the context and does not inflate
        // or find any views.
        super(context, attrs);
        this.context = context;
    }


}
