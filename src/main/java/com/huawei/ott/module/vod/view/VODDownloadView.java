/*
 * Panel for picking episodes of a VOD to download. The two-argument constructor stores the context
 * and inflates the layout; setData(detail, callback) then finds the child views, creates the
 * selection lists, fills the episode selector and wires the clicks, in that order. Tapping an
 * episode that has a VOD toggles a task ID in taskIds and the same episode in pendingEpisodes; the
 * two lists are appended together, and each add plays an animation toward the download button. The
 * download button hands pendingEpisodes to the EpisodeListener, and setDownloadedTaskList drops
 * selections that are already downloaded.
 */
package com.huawei.ott.module.vod.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.ott.composite.episodeselectorview.EpisodeSelectorView;
import com.huawei.ott.gadget.dialog.CustomDialog;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.vsp.node.Episode;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.module.vod.listener.DismissListener;
import com.huawei.ott.module.vod.listener.EpisodeListener;
import com.huawei.ott.module.vod.anim.Point2;
import com.huawei.ott.module.vod.anim.PointEvaluator;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.service.convert.CompositeUtil;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Class for VOD download.
 *
 */
public class VODDownloadView extends FrameLayout implements View.OnClickListener, EpisodeSelectorView.OnEpisodeClickListener {
    /**
     * TAG.
     */
    private static final String TAG = VODDownloadView.class.getSimpleName();
    
    /**
     * Context of this instance.
     */
    private Context context;
    
    /**
     * List of episodes.
     */
    private List<Episode> episodes;
    
    /**
     * List of selected task IDs.
     */
    private List<String> taskIds;
    
    /**
     * Callback for episode clicks and downloads.
     */
    private EpisodeListener downloadCallback;
    
    /**
     * Path measure.
     */
    private PathMeasure pathMeasure;
    
    /**
     * Position on the path during the animation.
     */
    private float[] position = new float[2];
    
    /**
     * List of pending episodes.
     */
    private List<Episode> pendingEpisodes;
    
    /**
     * VOD details.
     */
    private VODDetail detail;
    
    /**
     * Top layout.
     */
    private View topLayout;
    
    /**
     * The title text.
     */
    private TextViewExt bitrateText;
    
    /**
     * Episode selector.
     */
    private EpisodeSelectorView episodeSelector;
    
    /**
     * Layout of episode download.
     */
    private LinearLayout downloadLayout;
    
    /**
     * Cancel button.
     */
    private ButtonExt cancelButton;
    
    /**
     * Episode number text view.
     */
    private TextViewExt numberText;
    
    /**
     * Episode number layout.
     */
    private LinearLayout numberLayout;
    
    /**
     * The text of the download.
     */
    private TextViewExt downloadText;
    
    /**
     * View that opens the downloaded video list.
     */
    private ImageViewExt gotoListView;
    
    /**
     * List of downloaded episodes.
     */
    private List<String> downloadedTaskIds;
    
    /**
     * Close button on the right, used on pads.
     */
    private ImageViewExt closeRightView;
    
    /**
     * Close listener.
     */
    private DismissListener closeViewListener;
    
    /**
     * Neither stores the context nor inflates the layout, while setData, the click handlers and
     * the animation rely on both; only the two-argument constructor provides them.
     */
    public VODDownloadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    
    /**
     * Handles clicks on the cancel, download and goto-list views.
     */
    @Override
    public void onClick(View view) {
        DebugLog.info(TAG, "[Behavior]", "view.getId()=");
        // On pads the cancel button reaches this switch and only resets the selection; on phones
        // it has a CloseClickListener instead, so this case is not used there.
        switch (view.getId()) {
            case R.id.button_cancel:
                resetDownloadState();
                break;
            case R.id.button_download:
            // The download layout and its text label both start the download, so a tap on either
            // one has the same effect.
            case R.id.downd_textView:
                startDownload();
                break;
            case R.id.imageview_goto_list:
                VodHelper.startDownloadList(context);
                break;
            
            default:
                break;
        }
    }
    
    /**
     * OnItemClick.
     */
    @Override
    public void onItemClick(View view, int position) {
        // A second tap that follows too quickly is dropped, so one episode cannot be toggled twice
        // by a double tap.
        if (DealSecondClickUtil.isFastDoubleClick()) {
            return;
        }
        
        // Only episodes that carry a VOD can be selected for download; any other episode is passed
        // to the callback by its position.
        if (detail.getEpisodeList().get(position).getVOD() != null) {
            toggleEpisodeSelection(view, position);
        } else {
            downloadCallback.onEpisodeSelected(position);
        }
    }
    
    /**
     * Setter of closeListener.
     *
     * @param closeListener
     */
    public void setCloseViewOnClick(DismissListener closeListener) {
        this.closeViewListener = closeListener;
    }
    
    /**
     * Set data to the download view.
     *
     * @param vodDetail
     */
    public void setData(VODDetail vodDetail, EpisodeListener callback) {
        DebugLog.debug(TAG, "setData()");
        this.detail = vodDetail;
        this.downloadCallback = callback;
        // bindViews must run first because setupEpisodeList and bindClickListeners use the views
        // it finds; setupEpisodeList also creates the lists that toggleEpisodeSelection and
        // setDownloadedTaskList use.
        bindViews();
        setupEpisodeList();
        bindClickListeners();
    }

    /**
     * Change the download button status.
     *
     * @param size Number of selected episodes; the button is enabled when it is positive.
     */
    public void setDownloadButtonEnabled(int size) {
        // Example: a size of 3 shows "3", shows the number badge, enables the button and uses
        // color C21; a size of 0 or less clears the text, hides the badge, disables the button and
        // uses C24.
        if (size > 0) {
            numberText.setText("" + size);
            numberLayout.setVisibility(View.VISIBLE);
            downloadLayout.setEnabled(true);
            downloadText.setEnabled(true);
            int colorNumber = ColorResolver.getInstance().getColor(context.getResources(), R.color.C21);
            numberText.setTextColor(colorNumber);
            downloadText.setTextColor(colorNumber);
        } else {
            numberText.setText("");
            numberLayout.setVisibility(View.GONE);
            downloadLayout.setEnabled(false);
            downloadText.setEnabled(false);
            int colorNumber = ColorResolver.getInstance().getColor(context.getResources(), R.color.C24);
            numberText.setTextColor(colorNumber);
            downloadText.setTextColor(colorNumber);
        }
    }
    
    /**
     * The list data is downloaded.
     *
     * @param downloadedTaskIds
     */
    public void setDownloadedTaskList(List<String> downloadedTaskIds) {
        this.downloadedTaskIds = downloadedTaskIds;
        episodeSelector.setSeriesId(detail.getId());
        episodeSelector.setExistDownloadTasks(this.downloadedTaskIds);
        // The loop walks backwards so that removing index i does not shift entries it has yet to
        // visit; pendingEpisodes is trimmed at the same index because both lists are appended
        // together. Example: taskIds [a, b, c] with downloaded [b] leaves [a, c], and the button
        // shows 2.
        for (int i = taskIds.size() - 1; i >= 0; i--) {
            for (int j = 0; j < this.downloadedTaskIds.size(); j++) {
                if (taskIds.get(i).equals(this.downloadedTaskIds.get(j))) {
                    taskIds.remove(i);
                    pendingEpisodes.remove(i);
                    // Once a match is found the entry is gone, so the inner loop stops rather than
                    // compare the removed index again.
                    break;
                }
            }
        }
        setDownloadButtonEnabled(taskIds.size());
    }
    
    /**
     * Set data to gridView.
     *
     * @param vodDetail
     * @param number
     */
    public void setEpisodeGridViewData(VODDetail vodDetail, int number) {
        // Does nothing before bindViews has found the selector; on pads the episode number data is
        // also refreshed with the given number.
        if (episodeSelector != null) {
            episodeSelector.setData(CompositeUtil.convertEpisode2EasyEpisode(vodDetail.getEpisodeList()));
            // Set current number length
            if (DeviceInfo.isPad()) {
                episodeSelector.setEpisodeNumAdapterData(number);
            }
        }
    }
    
    /**
     * Setter.
     *
     * @param visible Visibility
     */
    public void setTopViewVisible(int visible) {
        topLayout.setVisibility(visible);
    }
    
    /**
     * Reset download status.
     */
    private void resetDownloadState() {
        // Hides the whole panel and clears both selection lists; the now empty taskIds list is
        // passed to the selector so that no episode stays marked.
        setVisibility(View.GONE);
        taskIds.clear();
        pendingEpisodes.clear();
        numberText.setText("");
        numberLayout.setVisibility(View.GONE);
        episodeSelector.setSeriesId(detail.getId());
        episodeSelector.setPrepare2DownloadList(taskIds);
        downloadLayout.setEnabled(false);
        downloadText.setEnabled(false);
    }
    
    /**
     * Setup episode list.
     */
    private void setupEpisodeList() {
        // Each call starts with fresh, empty lists, dropping any earlier selection. The selector
        // is filled only for VOD type "3" or "1" or a non-empty episode list; otherwise episodes
        // stays an empty list.
        episodes = new ArrayList<>();
        taskIds = new ArrayList<>();
        pendingEpisodes = new ArrayList<>();
        downloadedTaskIds = new ArrayList<>();
        if ("3".equals(detail.getVODType()) || "1".equals(detail.getVODType())
                || (detail.getEpisodeList() != null && detail.getEpisodeList().size() > 0)) {
            episodes = detail.getEpisodeList();
            // Deal with episodes
            if (DeviceInfo.isPad()) {
                // Pads and phones fill the selector through different setData overloads; selection
                // index 0 is set afterwards on both.
                episodeSelector.setData(CompositeUtil.convertEpisode2EasyEpisode(detail.getEpisodeList()),
                        50, 6, true, false, true);
            } else {
                episodeSelector.setFromDetailDownload(true);
                episodeSelector.setData(CompositeUtil.convertEpisode2EasyEpisode(detail.getEpisodeList()),
                        6, true, true);
            }
            
            episodeSelector.setClickListener(this);
            episodeSelector.setSelectIndex(0);
        }
    }
    
    /**
     * Bind click listeners.
     */
    private void bindClickListeners() {
        gotoListView.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        downloadText.setOnClickListener(this);
        // Pads use the cancel button to reset and the right-hand close view to dismiss; phones
        // dismiss and reset through the cancel button.
        if (DeviceInfo.isPad()) {
            cancelButton.setOnClickListener(this);
            closeRightView.setOnClickListener(new CloseClickListener());
        } else {
            cancelButton.setOnClickListener(new CloseClickListener());
        }
    }
    
    /**
     * Click listener that closes the view and resets the selection.
     *
     */
    class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Calls the dismiss listener without a null check, so setCloseViewOnClick must be
            // called before a close click; the reset then hides the panel and clears the
            // selection.
            closeViewListener.onPanelDismissed();
            resetDownloadState();
        }
    }
    
    /**
     * Bind views.
     */
    private void bindViews() {
        bitrateText = (TextViewExt) findViewById(R.id.textview_bitrate);
        gotoListView = (ImageViewExt) findViewById(R.id.imageview_goto_list);
        episodeSelector = (EpisodeSelectorView) findViewById(R.id.episode_vod_layout);
        episodeSelector.setEpisodeNumTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.wl_C5));
        cancelButton = (ButtonExt) findViewById(R.id.button_cancel);
        downloadLayout = (LinearLayout) findViewById(R.id.button_download);
        numberText = (TextViewExt) findViewById(R.id.number_textview);
        numberLayout = (LinearLayout) findViewById(R.id.number_layout);
        downloadText = (TextViewExt) findViewById(R.id.downd_textView);
        // closeRightView is looked up only on pads and topLayout only on phones, so
        // setTopViewVisible needs the phone layout.
        if (DeviceInfo.isPad()) {
            closeRightView = (ImageViewExt) findViewById(R.id.close_view_download_right);
        } else {
            topLayout = findViewById(R.id.top_layout);
        }
        // The panel starts with no selection: the button is disabled and the number badge is
        // hidden until setDownloadButtonEnabled gets a positive count.
        downloadLayout.setEnabled(false);
        downloadText.setEnabled(false);
        numberText.setText("");
        numberLayout.setVisibility(View.GONE);
        // initialize the title text
        bitrateText.setText(TextUtil.toDisplayText(StringResolver.getInstance().getString(getResources(), R.string.episodes)));
    }

    public void startDownload() {
        DebugLog.debug(TAG, "click download()");

        // Disable this view to avoid repeated clicks
        this.setEnabled(false);

        // The callback gets the live pendingEpisodes list, and only for VOD types "1" and "3"; for
        // other types the view is still disabled.
        if ("1".equals(detail.getVODType()) || "3".equals(detail.getVODType())) {
            downloadCallback.onEpisodesLoaded(pendingEpisodes);
        }
    }

    /**
     * Construct method.
     *
     * @param context Context of this instance
     * @param attrs Attributes
     */
    public VODDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflates the panel into this frame; only this constructor stores the context that the
        // click handlers and the animation use.
        LayoutInflater.from(context).inflate(R.layout.vod_download_view, this);
    }
    
    /**
     * Construct method.
     *
     * @param context Context of this instance
     */
    public VODDownloadView(Context context) {
        super(context);
    }
    
    /**
     * Once user clicks the grid view item, set the pending episodes and task IDs here.
     *
     * @param view
     * @param position
     */
    private void toggleEpisodeSelection(View view, int position) {
        // The task ID is the series ID, a comma and the episode's VOD ID, or the position when
        // that VOD is null; for example series "S1" with VOD "V7" gives "S1,V7". The ID is
        // compared against both the downloaded list and the selection.
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(detail.getId());
        sBuilder.append(",");
        // If sub episode vod not null,then use vod.getId()
        if (episodes.get(position) != null && episodes.get(position).getVOD() != null) {
            sBuilder.append(episodes.get(position).getVOD().getId());
        } else {
            sBuilder.append(position);
        }
        String string = sBuilder.toString();
        // An episode that is already downloaded only shows a toast and is neither selected nor
        // passed to the selector.
        if (downloadedTaskIds != null && downloadedTaskIds.contains(string)) {
            ToastManager
                    .showToast(StringResolver.getInstance().getString(getResources(), R.string.video_on_download));
            return;
        } else if (taskIds.contains(string)) {
             // If already in task IDs, means button pressed is cancel
            pendingEpisodes.remove(episodes.get(position));
            taskIds.remove(string);
            setDownloadButtonEnabled(taskIds.size());
        } else {
            // Remain limitation process
            // Define a message pop up for max downloaded 50
             if (taskIds.size() == 50) {
                CustomDialog.Builder builder = new CustomDialog.Builder(context);
                builder.setMessage(StringResolver.getInstance().getString(getResources(), R.string.message_download_tip));
                builder.setPositiveButton(R.string.btn_cancel, null);
                builder.create().show();
                return;
            }
            // Add episode to pending list and task IDs
            pendingEpisodes.add(episodes.get(position));
            taskIds.add(string);
            // The label is one-based, so position 0 shows "1"; the button count for an add is
            // refreshed when the animation starts, while a removal refreshes it at once.
            animateToDownloadButton(view, Integer.toString(position + 1));
        }
        // Reached after both an add and a removal, so the selector can redraw the tapped position
        // against the new selection.
        episodeSelector.setSeriesId(detail.getId());
        episodeSelector.setPrepare2DownloadList(taskIds, position);
    }
    
    /**
     * Set data to the download view.
     *
     * @param vodDetail
     */
    public void setData(VODDetail vodDetail) {
        DebugLog.debug(TAG, "setData(vodDetail)");
        // Replaces only detail and episodes; it neither binds views nor creates the selection
        // lists, so the two-argument setData must already have run for taps to work.
        this.detail = vodDetail;
        if ("3".equals(detail.getVODType())
                || "1".equals(detail.getVODType())
                || (detail.getEpisodeList() != null && detail.getEpisodeList().size() > 0)) {
            episodes = detail.getEpisodeList();
        }
    }
    
    /**
     * Animate to download button. 
     *
     * @param view View
     * @param text Episode number text
     */
    private void animateToDownloadButton(View view, String text) {
        // A copy of an episode cell, square with the grid item height, is added to this frame to
        // fly toward the download text.
        final View downloadView = LayoutInflater.from(context).inflate(R.layout.episode_item_view, null);
        ((TextViewExt) downloadView.findViewById(R.id.episode_number)).setText(text);
        addView(downloadView, new RelativeLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.gridview_item_height),
                (int) context.getResources().getDimension(R.dimen.gridview_item_height)));
        
        // Window positions of this panel, the tapped cell and the download text; subtracting this
        // panel's position gives coordinates inside the panel.
        final int[] iViews = new int[2];
        getLocationInWindow(iViews);
        
        final int[] dViews = new int[2];
        view.getLocationInWindow(dViews);
        
        final int[] vViews = new int[2];
        downloadText.getLocationInWindow(vViews);
        
        // The path starts at the center of the tapped cell and ends at the horizontal center of
        // the top edge of the download text. Example: panel at (0, 100) and an 80x80 cell at (40,
        // 300) give a start point of (80, 240).
        float startPositionX = dViews[0] - iViews[0] + view.getWidth() / 2;
        float startPositionY = dViews[1] - iViews[1] + view.getHeight() / 2;
        float endPositionX = vViews[0] - iViews[0] + downloadText.getWidth() / 2;
        float endPositionY = vViews[1] - iViews[1];
 
        // Create a Path
        Path path = new Path();
        path.moveTo(startPositionX, startPositionY);
        path.lineTo(endPositionX, endPositionY);

        // Create PathMeasure
        final PathMeasure measure = new PathMeasure(path, false);
        pathMeasure = measure;

         // Animate the distance along the path from 0 to its length and the scale from 1 to 0
        final Point2 startPoint = new Point2(0, 1);
        Point2 endPoint = new Point2(pathMeasure.getLength(), 0);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new PointEvaluator(), startPoint, endPoint);
        valueAnimator.setDuration(550L);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // getPosTan writes the point at the animated distance into the shared position
                // array, and the copy is moved there and scaled by the animated y.
                Point2 point = (Point2) animation.getAnimatedValue();

                // Position on the path at the animated distance
                measure.getPosTan(point.x, position, null);
                downloadView.setTranslationX(position[0]);
                downloadView.setTranslationY(position[1]);
                downloadView.setScaleX(((Point2) animation.getAnimatedValue()).y);
                downloadView.setScaleY(((Point2) animation.getAnimatedValue()).y);
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Refreshing at the start makes the badge count the episode that was just added.
                int taskSize = taskIds.size();
                setDownloadButtonEnabled(taskSize);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The flying copy is taken out of the panel once it reaches the button.
                VODDownloadView.this.removeView(downloadView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        valueAnimator.start();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches the panel is consumed, so taps on empty parts of the panel do
        // not pass through to the views behind it.
        return true;
    }
}
