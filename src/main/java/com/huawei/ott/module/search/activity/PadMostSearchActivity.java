/*
 * Shows the three "most searched" rankings (series, movies and programs) as horizontal lists and
 * returns the keyword the user taps to the activity that opened this screen. onCreate builds the
 * views, shows the loading dialog and then sends three hot-key requests through
 * SearchHotKeyControl. The task id of each request is kept in a field. Every callback matches its
 * taskId against those fields to pick the category's adapter and no-data view. A failed category
 * shows a retry view that sends that one request again. Tapping an item sets an encrypted search
 * keyword as the result and closes the screen.
 */
package com.huawei.ott.module.search.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.composite.recycleview.SpaceItemDecoration;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.nodata.NoDataView;
import com.huawei.ott.model.vsp.control.SearchHotKeyControl;
import com.huawei.ott.model.vsp.node.Content;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.SearchHotKeyRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.SearchHotKeyResponse;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.service.InterfaceParamCheckUtil;
import com.huawei.ott.service.mining.PlaybillMining;
import com.huawei.ott.service.mining.VODMining;
import com.huawei.ott.sqm2.SqmMiddle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Receives the hot-key callbacks as SearchHotKeyControl.Callback and the top bar clicks as
 * PageNavigateListener; each category has one adapter, one no-data view and one stored task id.
 */
public class PadMostSearchActivity extends BaseActivity implements SearchHotKeyControl.Callback, PageNavigateListener {
    private static final String TAG = "PadMostSearchActivity";
    private PageNavigate pageNavigate;
    private NoDataView seriesNoData;
    private NoDataView moviesNoData;
    private NoDataView programsNoData;
    private SearchHotKeyControl hotKeyControl;
    private SearchResultAdapter seriesAdapter;
    private SearchResultAdapter moviesAdapter;
    private SearchResultAdapter programsAdapter;

    /**
     * Task ids returned by searchHotKey, compared case-insensitively with each callback's taskId;
     * they start as "" so a callback that matches no request is ignored.
     */
    private String seriesHotKey = "";
    private String moviesHotKey = "";
    private String programHotKey = "";
    /**
     * Pixel spacing between list items, read from resources in initView before any RecyclerView is
     * set up.
     */
    private int itemMargin = 0;
    /**
     * Badges for ranks one to ten, indexed by adapter position, so position 0 gets first_64 and
     * position 9 gets tenth_64.
     */
    private int[] rankDrawables = {R.drawable.first_64, R.drawable.second_64, R.drawable.third_64, R.drawable.fourth_64,
            R.drawable.fifth_64, R.drawable.sixth_64, R.drawable.seventh_64, R.drawable.eighth_64,
            R.drawable.ninth_64, R.drawable.tenth_64};

    @Override
    public void onFastDoubleClick() {

    }

    @Override
    public void onClickNavigationView(View view) {
        // Only the left image of the navigation bar closes the screen; other navigation views are
        // ignored.
        if (view.getId() == R.id.page_navigate_left_img) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before loadHotKeys so the adapters and no-data views exist, and the
        // loading dialog is up, before any callback arrives.
        setContentView(R.layout.activity_most_search_pad);

        initView();
        loadHotKeys();
    }

    @Override
    public void onException(String exceptionId, Exception e, BaseRequest baseRequest, String taskId) {
        // A request exception is handled like a failed response: the dialog is dismissed and the
        // matching category shows its retry view.
        DebugLog.info(TAG, "exceptionId = " + exceptionId);
        LoadingDialog.resetAndDismiss();
        showLoadFailure(taskId);
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> requestMessage, MsaAccessResponse<? extends BaseResponse> responseMessage) {
        // Passes each request/response pair on to the SQM reporter; no screen state changes here.
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(requestMessage, responseMessage);
    }

    @Override
    public void onSearchHotKeyFail(ErrorMessage errorMessage, SearchHotKeyResponse searchHotKeyResponse, SearchHotKeyRequest searchHotKeyRequest, String taskId) {
        DebugLog.info(TAG, "errorMessage = " + errorMessage);
        // Dismisses the dialog before showing the retry view, so the view can be tapped.
        LoadingDialog.resetAndDismiss();

        showLoadFailure(taskId);
    }

    @Override
    public void onSearchHotKeySuccess(SearchHotKeyResponse searchHotKeyResponse, SearchHotKeyRequest searchHotKeyRequest, String taskId) {
        DebugLog.info(TAG, "taskId = " + taskId);
        // Each of the three successes calls releaseLoading, while failures call resetAndDismiss
        // instead.
        LoadingDialog.releaseLoading();

        String total = searchHotKeyResponse.getTotal();
        List<Content> contents = searchHotKeyResponse.getHotcontent();

        List<Content> seriesList = new ArrayList<>();
        List<Content> programList = new ArrayList<>();
        List<Content> movieList = new ArrayList<>();

        // Items are kept only when both the content list and the total are non-empty, so a
        // response with contents but no total gives an empty list and shows the no-data view.
        if (!CollectionUtil.isEmpty(contents) && !TextUtils.isEmpty(total)) {
            // Items with no content type are dropped. All kept items go into the one list chosen
            // by taskId, so for the series task id movieList and programList stay empty.
            for (Content content : contents) {
                if (content != null && !TextUtils.isEmpty(content.getContentType())) {
                    if (seriesHotKey.equalsIgnoreCase(taskId)) {
                        seriesList.add(content);
                    } else if (moviesHotKey.equalsIgnoreCase(taskId)) {
                        movieList.add(content);
                    } else if (programHotKey.equalsIgnoreCase(taskId)) {
                        programList.add(content);
                    }
                }
            }
        }

        // dispatchResults checks the taskId again and binds only the list that was filled.
        dispatchResults(seriesList, programList, movieList, taskId);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void loadHotKeys() {
        // The three requests are sent in a row, each asking for 10 items from offset 0, and their
        // callbacks may arrive in any order.
        hotKeyControl = new SearchHotKeyControl(this);
        seriesHotKey = hotKeyControl.searchHotKey(new SearchHotKeyRequest("Series", "10", "0", TAG));
        moviesHotKey = hotKeyControl.searchHotKey(new SearchHotKeyRequest("Movies", "10", "0", TAG));
        programHotKey = hotKeyControl.searchHotKey(new SearchHotKeyRequest("Program", "10", "0", TAG));
    }

    /**
     * Reload the hot key according to the type.
     *
     * @param taskId the id of task.
     * @param type   the type of hot key.
     */
    private void reloadHotKey(String taskId, String type) {
        // The stored id is replaced by the new request's id so the retried response is routed to
        // the same category; the old id no longer matches anything.
        if (seriesHotKey.equalsIgnoreCase(taskId)) {
            seriesHotKey = hotKeyControl.searchHotKey(new SearchHotKeyRequest(type, "10", "0", TAG));
        } else if (moviesHotKey.equalsIgnoreCase(taskId)) {
            moviesHotKey = hotKeyControl.searchHotKey(new SearchHotKeyRequest(type, "10", "0", TAG));
        } else if (programHotKey.equalsIgnoreCase(taskId)) {
            programHotKey = hotKeyControl.searchHotKey(new SearchHotKeyRequest(type, "10", "0", TAG));
        }
    }

    /**
     * Load data failed. Show the failed page.
     *
     * @param taskId the id of the task.
     */
    private void showLoadFailure(String taskId) {
        // When taskId matches no stored id, both stay null and nothing is shown.
        NoDataView failedView = null;
        String hotType = null;
        if (seriesHotKey.equalsIgnoreCase(taskId)) {
            failedView = seriesNoData;
            hotType = "Series";
        } else if (moviesHotKey.equalsIgnoreCase(taskId)) {
            failedView = moviesNoData;
            hotType = "Movies";
        } else if (programHotKey.equalsIgnoreCase(taskId)) {
            failedView = programsNoData;
            hotType = "Program";
        }

        if (failedView != null) {
            DebugLog.debug(TAG, "nodataview!=null");
            failedView.setVisibility(View.VISIBLE);
            failedView.setText(StringResolver.getInstance().getString(getResources(), R.string.failed_to_load));
            failedView.setTopDrawableForTextView(ViewBackgrounds.getInstance().getDrawable2(getResources(), R.drawable.special_body));

            // Captured in final locals so the click listener can use them; taskId, the parameter,
            // is effectively final and is captured directly.
            final NoDataView target = failedView;
            final String type = hotType;
            failedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugLog.debug(TAG, "nodataview click");
                    // The retry view is hidden and the loading dialog shown before the request is
                    // sent again; success or failure then shows or hides the view again.
                    target.setVisibility(View.GONE);
                    LoadingDialog.showLoading(PadMostSearchActivity.this);
                    reloadHotKey(taskId, type);
                }
            });
        }
    }

    private void initView() {
        DebugLog.info(TAG, "initView");
        pageNavigate = (PageNavigate) findViewById(R.id.top_navigator_bar);
        pageNavigate.setNavigationViewOnClickListener(this);

        // Must be read before the setupRecyclerView calls below, which pass it to
        // SpaceItemDecoration.
        itemMargin = getResources().getDimensionPixelOffset(R.dimen.search_margin);

        RecyclerView seriesRecycler = (RecyclerView) findViewById(R.id.search_result_most_searched_series);
        RecyclerView moviesRecycler = (RecyclerView) findViewById(R.id.search_result_most_searched_movies);
        RecyclerView programsRecycler = (RecyclerView) findViewById(R.id.search_result_most_searched_programs);

        seriesNoData = (NoDataView) findViewById(R.id.series_no_data);
        moviesNoData = (NoDataView) findViewById(R.id.movies_no_data);
        programsNoData = (NoDataView) findViewById(R.id.programs_no_data);

        seriesAdapter = new SearchResultAdapter(this);
        moviesAdapter = new SearchResultAdapter(this);
        programsAdapter = new SearchResultAdapter(this);

        seriesRecycler.setAdapter(seriesAdapter);
        moviesRecycler.setAdapter(moviesAdapter);
        programsRecycler.setAdapter(programsAdapter);

        setupRecyclerView(seriesRecycler);
        setupRecyclerView(moviesRecycler);
        setupRecyclerView(programsRecycler);

        // This dialog stays up until a hot-key callback releases or dismisses it.
        LoadingDialog.showLoading(this);
    }

    /**
     * Set layout, spacing for recycler view.
     *
     * @param recyclerView the specified recycler view.
     */
    private void setupRecyclerView(RecyclerView recyclerView) {
        // A grid with one span and horizontal orientation lays the items out as a single row that
        // scrolls sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(itemMargin));
        recyclerView.setHasFixedSize(false);
    }

    /**
     * Dispatch results to different categories.
     *
     * @param seriesList   series.
     * @param programList  program.
     * @param movieList    movie.
     * @param hotkeyTaskId the current task's id.
     */
    private void dispatchResults(List<Content> seriesList, List<Content> programList, List<Content> movieList, String hotkeyTaskId) {
        // The same order of checks as onSearchHotKeySuccess, so the filled list always reaches the
        // matching adapter.
        if (seriesHotKey.equalsIgnoreCase(hotkeyTaskId)) {
            bindResults(seriesList, seriesAdapter, seriesNoData);
        } else if (moviesHotKey.equalsIgnoreCase(hotkeyTaskId)) {
            bindResults(movieList, moviesAdapter, moviesNoData);
        } else if (programHotKey.equalsIgnoreCase(hotkeyTaskId)) {
            bindResults(programList, programsAdapter, programsNoData);
        }
    }

    /**
     * Bind different types of searching results to pad UI.
     *
     * @param results     the results of one category.
     * @param adapter     adapter.
     * @param noDataGroup the view shown when there are no results.
     */
    private void bindResults(List<Content> results, SearchResultAdapter adapter, NoDataView noDataGroup) {
        // A non-empty list replaces the adapter's data and hides the no-data view. An empty one
        // shows the no-data view and leaves the adapter's old items in place.
        if (!CollectionUtil.isEmpty(results)) {
            adapter.setData(results);
            noDataGroup.setVisibility(View.GONE);
        } else {
            noDataGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds one category's ranked Content items. Items with the "PROGRAM" type use the programs
     * layout and all others use the watched layout.
     */
    private class SearchResultAdapter extends RecyclerView.Adapter<SearchRankViewHolder> {
        private LayoutInflater inflater;
        private List<Content> data = new ArrayList<>();
        private OTTGlide glide;
        private Context context;

        SearchResultAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.glide = new OTTGlide();
        }

        @Override
        public void onBindViewHolder(SearchRankViewHolder holder, int position) {
            // Only positions 0 to 9 get a rank badge, because rankDrawables holds ten entries; for
            // higher positions the background is not set here.
            if (position < 10) {
                int drawable = rankDrawables[position];
                Drawable backDrawable = ViewBackgrounds.getInstance().getDrawable2(getResources(), drawable);
                holder.rankNumber.setBackgroundDrawable(backDrawable);
            }

            final Content content = data.get(position);
            String name = "";
            if (content != null) {
                applyRankIcon(holder, content);
                // VOD is matched as a substring of the type, while PROGRAM must match the whole
                // type, ignoring case. Each branch also needs its nested object to be non-null, or
                // else the name stays empty and no text or poster is set.
                if (content.getContentType().contains("VOD") && content.getVOD() != null) {
                    name = content.getVOD().getName();
                    holder.nameText.setText(name);

                    ImageViewExt poster = holder.posterImage;
                    if (poster != null) {
                        // Loads the poster, passing the slave address list, with the vertical
                        // default image as placeholder; program items use a different default
                        // below.
                        glide.display(context, poster, VODMining.getPoster(content.getVOD()), VODMining.getHCSSlaveAddressList(content.getVOD()), R.drawable.default_image_vertical_168);
                    }
                } else if (content.getContentType().equalsIgnoreCase("PROGRAM") && content.getPlaybill() != null) {
                    name = content.getPlaybill().getName();
                    holder.nameText.setText(name);

                    ImageViewExt poster = holder.posterImage;
                    if (poster != null) {
                        glide.display(context, poster, PlaybillMining.getPoster(content.getPlaybill()), PlaybillMining.getHCSSlaveAddressList(content.getPlaybill()), R.drawable.default_image_128);
                    }
                } else {
                    name = "";
                }
                // The name is copied to a final local so the click listener can read the value
                // from this bind.
                final String keyword = name;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the keyword fails the input check, the tap does nothing and the
                        // screen stays open.
                        if (!InterfaceParamCheckUtil.isCheckInputContent(keyword)) {
                            return;
                        }
                        Intent searchKey = new Intent();
                        searchKey.putExtra("searchKey", OTTMemorySecurity.encrypt(keyword));
                        searchKey.putExtra("searchCategory", StringResolver.getInstance().getString(getResources(), R.string.all_search));
                        // Result code 1 carries the encrypted keyword and the "all" search
                        // category back to the caller before the activity finishes.
                        setResult(1, searchKey);
                        finish();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Returns zero instead of failing if data has been set to null.
            return data == null ? 0 : data.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 2 is used for programs and type 1 for everything else; onCreateViewHolder
            // depends on these two values.
            return "PROGRAM".equalsIgnoreCase(data.get(position).getContentType()) ? 2 : 1;
        }

        public void setData(List<Content> data) {
            // Keeps the caller's list reference and redraws every row; callers pass a non-empty
            // list, so the log line below always has data to print.
            this.data = data;
            DebugLog.info(TAG, "Content is " + Arrays.toString(this.data.toArray()));
            notifyDataSetChanged();
        }

        @Override
        public SearchRankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate;
            // Each view type has its own item layout, but every holder is built with the same
            // second argument, 1.
            if (2 == viewType) {
                inflate = inflater.inflate(R.layout.search_most_programs_item, parent, false);
            } else {
                inflate = inflater.inflate(R.layout.search_most_watched_item, parent, false);
            }
            return new SearchRankViewHolder(inflate, 1);
        }

        /**
         * Apply icons according to ranks.
         *
         * @param holder  holder.
         * @param content content.
         */
        private void applyRankIcon(SearchRankViewHolder holder, Content content) {
            String tendency = content.getTendency();
            // With no tendency, the holder's icon is cleared, so a recycled row shows none.
            if (TextUtils.isEmpty(tendency)) {
                holder.rankUpIcon.setImageResource(0);
                return;
            }

            // Tendency: "0" still, "1" rising, "2" declining
            int position = -1;
            // Maps the tendency code to an icon index: "0" gives 2, "1" gives 1, "2" gives 0. Any
            // other code keeps the index at -1.
            switch (tendency) {
                case "0":
                    position = 2;
                    break;
                case "1":
                    position = 1;
                    break;
                case "2":
                    position = 0;
                    break;
                default:
            }
            // For index -1 the error is logged and the holder's current icon is left unchanged.
            switch (position) {
                case 0:
                    holder.rankUpIcon.setImageResource(R.drawable.rank_down);
                    break;
                case 1:
                    holder.rankUpIcon.setImageResource(R.drawable.rank_up);
                    break;
                case 2:
                    holder.rankUpIcon.setImageResource(R.drawable.rank_still);
                    break;
                default:
                    DebugLog.error(TAG, "Wrong order " + tendency);
            }
        }
    }
}
