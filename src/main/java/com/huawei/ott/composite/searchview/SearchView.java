/*
 * Builds a search screen widget: an input row with two overlapping panels below it, one for
 * history and hot keywords and one for autocomplete suggestions, shown alternately as the input
 * changes. Typing posts a delayed association request through SearchViewListener. Submitting, or
 * tapping a history, hot, most-watched or suggestion item, funnels into goToSearch, which calls
 * searchKeyword. History is kept per profile id as one separator-joined string in persistent
 * storage. The flags shouldSearchOnChange, skipNextTextChange and fromVoiceSearch tell
 * onTextChanged which text changes came from code, and three exception flags pick the empty state.
 */
package com.huawei.ott.composite.searchview;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ott.gadget.extview.AutoCompleteTextViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.gridview.NoScrollGridView;
import com.huawei.ott.gadget.listview.HorizontalListView;
import com.huawei.ott.gadget.listview.NoScrollListView;
import com.huawei.ott.gadget.nodata.NoDataView;
import com.huawei.ott.sdk.encrypt.MsaSecurityStorage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The view is its own click, item click, text, editor, touch and focus listener, so each callback
 * dispatches on the view id to tell its sources apart.
 */
public class SearchView extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener,
        TextWatcher, AutoCompleteAdapter.OnAutoKeyItemClickListener, TextView.OnEditorActionListener,
        View.OnTouchListener, View.OnFocusChangeListener
{
    private static final String TAG = SearchView.class.getSimpleName();

    private RelativeLayout historyLayout;

    private AutoCompleteTextViewExt searchInput;

    private RelativeLayout autoKeyLayout;

    private ListView hotList;

    private ListView autoKeyList;

    private GridView historyGrid;

    private Context context;

    private View searchInputLayout;

    private View clearLayout;

    private RelativeLayout hotLayout;

    private TextViewExt cancelButton;

    private TextViewExt clearAllButton;

    private InputMethodManager imm;

    private ImageView horizontalLine;

    private ImageView searchIcon;

    private RelativeLayout hotNoDataLayout;

    private HorizontalListView mostWatchedList;

    private GridView hotGrid;

    private NoDataView historyNoData;
    
    private NoDataView associateNoData;

    /**
     * Serves hotGrid on pads and hotList on phones; only one of those two views is looked up,
     * depending on the device type.
     */
    private HotRankAdapter hotKeyListAdapter;

    private AutoCompleteAdapter autoKeyAdapter;

    private HistoryAdapter historyAdapter;

    /**
     * showHotKeys, the hot-more click, the empty-area click and searchRunnable call it without a
     * null check, so it should be set before data is shown.
     */
    private SearchViewListener listener;

    private MostWatchedAdapter mostWatchedAdapter;

    /**
     * Latest input text, assigned first in every onTextChanged; searchRunnable reads it when it
     * runs, so a delayed association request uses the newest text, and goToSearch passes it to
     * searchKeyword.
     */
    private String keyword;

    /**
     * Last list passed to showHotKeys; the clear-all click checks it to decide whether the phone
     * empty state is needed.
     */
    private List hotKeys = new ArrayList();

    /**
     * Holds the same list the most-watched adapter shows, so onItemClick can map a clicked
     * position to its VODBean.
     */
    private List<VODBean> mostWatchedVODList = new ArrayList<VODBean>();

    /**
     * Non-empty history words in display order, rebuilt by showHistory; onItemClick indexes it by
     * grid position.
     */
    private List<String> historyList;

    // skipNextTextChange is set when a search fills the input box from its hint.
    // The text change caused by this shouldn't trigger an association request
    private boolean fromVoiceSearch, skipNextTextChange;
    
    /**
     * Read by showAssociateResult on pads to keep the gradient from setSpecialBackground instead
     * of resetting the container color.
     */
    private boolean isSpecialBackground; //is special background

    private String profileId;

    /**
     * From the is_show_hot_layout attribute, default false; when false, showHotLayoutIfEnabled and
     * showAssociateResult never make either panel visible.
     */
    private boolean isHotLayoutShown;
    
    /**
     * The three exception flags are kept mutually exclusive by their setters; showNoDataState
     * checks the network flag first, then hot or most-watched.
     */
    private boolean isNetWorkException;
    
    private boolean isHotException;
    
    private boolean isMostWatchedException;

    /**
     * Upper bound for the cursor in setSearchSelection; it stays 0 until setInputMaxSize is
     * called, which puts the cursor at the start.
     */
    private int inputMaxSize;

    /**
     * History length limit used by addHistory; initAttributes raises it to 10 on pads.
     */
    private int maxHistoryCount = 6;

    private ImageView moreArrow;

    /**
     * Cleared by setSearchTextIndex so the text it sets does not start an association request;
     * onTextChanged sets it back to true at its end, so the suppression covers one change.
     */
    private boolean shouldSearchOnChange = true;

    /**
     * Both panels share one LayoutParams placing them below the input row, so they overlap and are
     * shown one at a time.
     */
    private View historyAndHotLayout;

    private View autoKeyContainer;

    /**
     * Separator to store multiple search word
     */
    private final static String SEPARATOR = "\uff03";

    /**
     * Only stores the context; unlike the other constructors it does not call initAttributes, so
     * no child views are inflated and every view field stays null.
     */
    public SearchView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * String.split drops trailing empty pieces but keeps inner ones, so consecutive separators
     * yield empty entries that showHistory skips.
     */
    private String[] getHistoryData()
    {
        String str = readHistoryData(getProfileId());
        // Returns null when nothing is stored, including in edit mode. A value made only of
        // separators gives an empty array, which showHistory treats like null.
        return TextUtils.isEmpty(str) ? null : str.split(SEPARATOR);
    }

    private String getProfileId()
    {
        return profileId;
    }

    private void notifyCancel()
    {
        if (listener != null)
        {
            listener.notifyCancel();
        }
    }

    /**
     * Calls onInputCleared before emptying the box. The setText call re-enters onTextChanged with
     * empty text, which cancels any pending association request and calls onInputEmpty, so
     * listeners see onInputCleared and then onInputEmpty.
     */
    private void clearInput()
    {
        if (listener != null)
        {
            listener.onInputCleared();
        }
        searchInput.setText("");
        keyword = "";

        clearLayout.setVisibility(View.GONE);
        showHotLayoutIfEnabled();
    }

    /**
     * Writes an empty string instead of removing the key; getHistoryData treats empty as null, so
     * the next addHistory starts a fresh list.
     */
    private void clearHistory()
    {
        saveHistoryData(getProfileId(), "");
        historyList.clear();
        historyAdapter.setItems(historyList);

        // Pads keep the history section and show its no-data view; phones hide the section
        // entirely.
        if (DeviceInfo.isPad())
        {
            historyNoData.setVisibility(View.VISIBLE);
        }
        else
        {
            historyLayout.setVisibility(View.GONE);
        }
        clearAllButton.setVisibility(View.GONE);
    }

    /**
     * Called when hot keys are empty. Pads always hide the hot grid and show the empty state;
     * phones show it only if no history fills the panel. The more arrow is hidden either way,
     * which also disables the hot-more click.
     */
    private void showEmptyStateIfNeeded()
    {
        if (DeviceInfo.isPad())
        {
            hotGrid.setVisibility(View.GONE);
            showNoDataState();
        }
        else
        {
            if (CollectionUtil.isEmpty(historyList))
            {
                showNoDataState();
            }
        }

        setSearchMoreArrowVisibility(false);
    }

    private void hideHotNoData()
    {
        hotNoDataLayout.setVisibility(View.GONE);
    }

    /**
     * Needs the views from initViews. On pads the hot adapter goes to the grid and a most-watched
     * adapter is created; on phones hotList gets it and mostWatchedAdapter stays null.
     */
    private void initAdapters()
    {
        historyAdapter = new HistoryAdapter(context);
        historyGrid.setAdapter(historyAdapter);

        hotKeyListAdapter = new HotRankAdapter(context);

        if (DeviceInfo.isPad())
        {
            hotGrid.setAdapter(hotKeyListAdapter);

            mostWatchedAdapter = new MostWatchedAdapter(context);
            mostWatchedList.setAdapter(mostWatchedAdapter);
        }
        else
        {
            hotList.setAdapter(hotKeyListAdapter);
        }

        autoKeyAdapter = new AutoCompleteAdapter(context);
        autoKeyList.setAdapter(autoKeyAdapter);
    }

    /**
     * Must run after initAdapters, because the suggestion adapter gets this view as its item click
     * listener. Touches on the suggestion list go to onTouch, which moves focus off the input and
     * hides the keyboard.
     */
    private void bindListeners()
    {
        searchInput.setOnClickListener(this);
        searchInput.addTextChangedListener(this);
        searchInput.setOnEditorActionListener(this);
        searchInput.setOnFocusChangeListener(this);
        cancelButton.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        clearAllButton.setOnClickListener(this);
        findViewById(SearchViewIds.mic_icon).setOnClickListener(this);

        historyGrid.setOnItemClickListener(this);
        if (DeviceInfo.isPad())
        {
            mostWatchedList.setOnItemClickListener(this);
        }

        autoKeyAdapter.setOnItemClickListener(this);
        autoKeyLayout.setOnClickListener(this);
        autoKeyList.setOnTouchListener(this);
    }

    /**
     * Looks up the child views after initAttributes has inflated them. search_hot_list is cast to
     * NoScrollGridView on pads and to NoScrollListView on phones, so each device's layout must use
     * the matching widget for that id.
     */
    private void initViews()
    {
        searchInputLayout = findViewById(SearchViewIds.search_input_layout);
        searchInput = (AutoCompleteTextViewExt)findViewById(SearchViewIds.search_input);
        searchInput.setHint(getResources().getString(SearchViewStrings.seach_prompt_default));
        clearLayout = findViewById(SearchViewIds.clear_layout);
        cancelButton = (TextViewExt)findViewById(SearchViewIds.search_cancel_button);
        historyLayout = (RelativeLayout)findViewById(SearchViewIds.search_history_layout);
        clearAllButton = (TextViewExt)findViewById(SearchViewIds.clear_all);
        historyGrid = (NoScrollGridView)findViewById(SearchViewIds.search_history_list);
        hotLayout = (RelativeLayout)findViewById(SearchViewIds.search_hot_layout);
        hotNoDataLayout = (RelativeLayout)findViewById(SearchViewIds.search_hot_no_data_layout);

        if (DeviceInfo.isPad())
        {
            hotGrid = (NoScrollGridView)findViewById(SearchViewIds.search_hot_list);
            mostWatchedList = (HorizontalListView)findViewById(SearchViewIds.search_hot_most_watched_list);
            historyNoData = (NoDataView)findViewById(SearchViewIds.search_history_no_data);
        }
        else
        {
            hotList = (NoScrollListView)findViewById(SearchViewIds.search_hot_list);
        }

        autoKeyLayout = (RelativeLayout)findViewById(SearchViewIds.autokey_list_layout);
        autoKeyList = (ListView)findViewById(SearchViewIds.autokey_list);
        horizontalLine = (ImageView)findViewById(SearchViewIds.horizontal_line);
        
        associateNoData = (NoDataView)findViewById(SearchViewIds.no_data_associate);
        associateNoData.setTopDrawableForTextView(context.getResources().getDrawable(R.drawable.special_body));
        associateNoData.setVisibility(View.GONE);

        // Touches on the mask over hot and history layout move the focus away
        // from the input box and hide the keyboard
        ((ImageView)findViewById(SearchViewIds.search_history_hot_layout_mask)).setOnTouchListener(this);

        imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

        View hotMoreLayout = findViewById(SearchViewIds.search_hot_more_layout);
        moreArrow = (ImageView)findViewById(SearchViewIds.search_more_arrow);
        hotMoreLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the full hot list only while the more arrow is visible; the arrow is shown
                // once hot keys or most-watched items load and hidden on empty data.
                if (moreArrow.getVisibility() == View.VISIBLE)
                {
                    listener.openMoreHot(context);
                }
            }
        });

        searchIcon = (ImageView)findViewById(SearchViewIds.search_icon);
    }

    /**
     * Casts the input row background to GradientDrawable, so the layout must give it a shape
     * drawable; the stroke matches the empty-text border in setSearchViewColors.
     */
    private void updateInputBorder()
    {
        // set the border color of the input box
        GradientDrawable shapeinput = (GradientDrawable)searchInputLayout.getBackground();
        shapeinput.setStroke(getResources().getDimensionPixelOffset(
                DimenResourceIds.search_input_layout_shape_stroke_width), ColorResolver.getInstance().resolveColor(
                context.getResources(), ResourceIds.wl_C4));
    }

    /**
     * Only logs; all reaction to text happens in onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable s)
    {
        DebugLog.info(TAG, "afterTextChanged()");
    }

    /**
     * Rebuilds historyList from storage on each call and updates the panel. With no stored data,
     * pads show the history no-data view while phones hide the section and show the hot area's
     * empty state. Otherwise empty pieces are skipped, so a stored a, separator, separator, b
     * yields two items.
     */
    public void showHistory()
    {
        historyList = new ArrayList<String>();
        String[] strings = getHistoryData();
        DebugLog.debug(TAG, "history:" + Arrays.toString(strings));
        if ((strings == null) || (strings.length == 0))
        {
            if (DeviceInfo.isPad())
            {
                historyNoData.setVisibility(View.VISIBLE);
            }
            else
            {
                historyLayout.setVisibility(View.GONE);

                showNoDataState();
            }

            clearAllButton.setVisibility(View.GONE);
        }
        else
        {
            for (String string : strings)
            {
                if (!TextUtils.isEmpty(string))
                    historyList.add(string);
            }

            historyAdapter.setItems(historyList);

            historyLayout.setVisibility(View.VISIBLE);

            // The size check matters because every stored piece may be empty, which leaves
            // historyList empty while the section is still shown.
            if (DeviceInfo.isPad() && historyList.size() > 0)
            {
                historyNoData.setVisibility(View.GONE);
            }
            clearAllButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v)
    {
        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + v.toString());

        // Runs on every click so that the clear button matches the trimmed text before any branch
        // acts.
        setClearLayoutVisible();
        if (v.getId() == SearchViewIds.clear_layout)
        {
            clearInput();
            fromVoiceSearch = false;
        }
        else if (v.getId() == SearchViewIds.search_cancel_button)
        {
            hideKeyboard();
            notifyCancel();
        }
        else if (v.getId() == SearchViewIds.clear_all)
        {
            clearHistory();

            // After clearing, the phone panel is empty only if there are no hot keys either; pads
            // already showed their history no-data view in clearHistory.
            if (!DeviceInfo.isPad() && CollectionUtil.isEmpty(hotKeys))
            {
                showNoDataState();
            }
        }
        else if (v.getId() == SearchViewIds.autokey_list_layout)
        {
            // Tapping outside the suggestions hides the keyboard, moves focus to the cancel button
            // and swaps back to the history and hot panel.
            hideKeyboard();
            SearchView.setFocus(cancelButton, true);
            showHotLayoutIfEnabled();
        }
        else if (v.getId() == SearchViewIds.mic_icon)
        {
            Log.i(TAG, "go to VoiceSearchActivity");
            if (listener != null)
            {
                // Resets the voice flag before a new voice session; goToVoiceSearch raises it
                // again when a result is shown.
                fromVoiceSearch = false;
                listener.startVoiceSearch();
            }
        }
    }

    /**
     * Every editor action, not only the search key, submits with null, so goToSearch reads the
     * text box or hint; returning true consumes the action.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        goToSearch(null);

        return true;
    }

    /**
     * Gaining focus shows the keyboard after 600 ms, and losing it hides the keyboard after 300
     * ms. Focus moves made with setFocus in goToSearch, onClick and onTouch therefore also close
     * the keyboard.
     */
    @Override
    public void onFocusChange(View view, final boolean hasFocus)
    {
        DebugLog.info(TAG, "onFocusChange()", "hasFocus=" + hasFocus);
        if (hasFocus)
        {
            showKeyboardDelayed();
        }
        else
        {
            postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    hideKeyboard();
                }
            }, 300);
        }
    }

    /**
     * History and most-watched clicks fill the box through setSearchTextIndex, which suppresses
     * the association request, then search that word. Clicks from any other list leave content
     * null, so goToSearch falls back to the box text; hot-list items use the listener from
     * setOnHotDataItemClick instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        DebugLog.info(TAG, "onItemClick()");
        String content = null;

        if (SearchViewIds.search_history_list == parent.getId())
        {
            setSearchTextIndex(historyList.get(position));
            content = historyList.get(position);
        }
        else if (SearchViewIds.search_hot_most_watched_list == parent.getId())
        {
            // A null entry ends the click without searching.
            if (mostWatchedVODList.get(position) == null)
            {
                DebugLog.error(TAG, "Content is empty");
                return;
            }

            content = mostWatchedVODList.get(position).getName();
            if (content != null)
            {
                setSearchTextIndex(content);
            }
        }
        goToSearch(content);
    }

    /**
     * Runs for every change, including those made by setText. Non-blank text shows the clear
     * button and, unless a flag suppresses it, schedules an association request; blank text
     * restores the panel and cancels any pending request.
     */
    @Override
    public void onTextChanged(final CharSequence s, int start, int before, int count)
    {
        keyword = s.toString();
        if (!TextUtils.isEmpty(s.toString().trim()))
        {
            clearLayout.setVisibility(View.VISIBLE);
            if ((listener != null))
            {
                if (shouldSearchOnChange)
                {
                    if (!skipNextTextChange)
                    {
                        // First user edit after a voice search: setText with the plain keyword
                        // string drops the highlight spans, and that call re-enters this method
                        // with the flag already cleared. The cursor is then placed after inserted
                        // text when nothing was replaced, or else at the change start. Example:
                        // typing one character at index 3 gives start 3, before 0, count 1, cursor
                        // 4.
                        if (fromVoiceSearch)
                        {
                            fromVoiceSearch = false;
                            searchInput.setText(keyword);
                            if (0 == before)
                            {
                                searchInput.setSelection(start + count);
                            }
                            else
                            {
                                searchInput.setSelection(start);
                            }
                        }

                        /*
                         * add message in queue with delay. While the user is
                         * typing, the association request runs 600 ms after
                         * the last change.
                         */
                        removeCallbacks(searchRunnable);
                        // Example: keys pressed at 0 ms and 400 ms send a single request at 1000
                        // ms, for the text after the second key.
                        postDelayed(searchRunnable, 600);
                    }
                    else
                    {
                        // Consumes the flag that goToSearch set before filling the box from the
                        // hint, so only that one change is skipped.
                        skipNextTextChange = false;
                    }
                }
            }
        }
        else
        {
            // Clearing re-enters this method with empty text, which runs this branch once more.
            if (!TextUtils.isEmpty(s))
            {
                // input holds only whitespace, clear it
                searchInput.setText("");
            }
            clearLayout.setVisibility(View.GONE);
            showHotLayoutIfEnabled();
            removeCallbacks(searchRunnable);

            if (null != listener)
            {
                listener.onInputEmpty();
            }
        }

        shouldSearchOnChange = true;
        // Recolors text, icon and border by whether the raw text is empty; text of only spaces
        // counts as non-empty until it is cleared.
        setSearchViewColors(s.toString());
    }

    /**
     * Moves focus to the input row container, which takes it from the input and hides the
     * keyboard. Returns true, consuming the event, only for the autokey layout; other views get
     * false so their normal handling, such as list scrolling, continues.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        DebugLog.info(TAG, "onTouch()");
        SearchView.setFocus(searchInputLayout, true);
        hideKeyboard();
        if (v.getId() == SearchViewIds.autokey_list_layout)
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Uses trimmed text, so spaces alone hide the clear button.
     */
    public void setClearLayoutVisible()
    {
        if (TextUtils.isEmpty(searchInput.getText().toString().trim()))
        {
            clearLayout.setVisibility(View.GONE);
        }
        else
        {
            clearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The null check allows calls before initViews has run, as with the context-only constructor.
     */
    public void setHintForInputBox()
    {
        if (searchInput != null)
        {
            searchInput.setHint(getResources().getString(SearchViewStrings.seach_prompt_default));
        }
    }

    /**
     * Sets a flag that hot list is error need to show error view
     */
    public void setHotException(boolean hotException)
    {
        isHotException = hotException;
        isNetWorkException = false;
        isMostWatchedException = false;
    }

    /**
     * Caps cursor positions set by setSearchSelection; set it before any text is set from code.
     */
    public void setInputMaxSize(int size)
    {
        inputMaxSize = size;
    }

    /**
     * Used on pads only: it touches mostWatchedList and hotGrid, which are null on phones. An
     * empty list hides the row, shows the empty state and hides the more arrow. Otherwise it
     * clears the most-watched error, fills the adapter, restores a missing hint and keeps the list
     * for position lookups in onItemClick.
     */
    public void setMostSearchedHorizontalListView(List<VODBean> vodBeans)
    {
        DebugLog.info(TAG, Arrays.toString(vodBeans.toArray()));
        if (CollectionUtil.isEmpty(vodBeans))
        {
            mostWatchedList.setVisibility(View.GONE);

            showNoDataState();

            setSearchMoreArrowVisibility(false);
        }
        else
        {
            mostWatchedList.setVisibility(View.VISIBLE);
            isMostWatchedException = false;

            hideHotNoData();

            // Only the top padding changes, to the search_hot_scroll_padding_top dimension; the
            // other sides are kept.
            hotGrid.setPadding(
                    hotGrid.getPaddingLeft(),
                    getResources().getDimensionPixelOffset(DimenResourceIds.search_hot_scroll_padding_top),
                    hotGrid.getPaddingRight(),
                    hotGrid.getPaddingBottom());

            setMostWatchedVODList(vodBeans);

            if (TextUtils.isEmpty(searchInput.getHint()))
            {
                setHintForInputBox();
            }
            mostWatchedVODList = vodBeans;
            setSearchMoreArrowVisibility(true);
        }
    }

    /**
     * Sets a flag that most watched list is error need to show error view
     */
    public void setMostWatchedException(boolean mostWatchedException)
    {
        isMostWatchedException = mostWatchedException;
        isNetWorkException = false;
        isHotException = false;
    }

    /**
     * Sets a flag that the network is error,need to show network error view
     */
    public void setNetWorkException(boolean netWorkException)
    {
        isNetWorkException = netWorkException;
        isHotException = false;
        isMostWatchedException = false;
    }

    public void setProfileId(String id)
    {
        profileId = id;
    }

    /**
     * The arrow's visibility also gates the hot-more click set up in initViews.
     */
    public void setSearchMoreArrowVisibility(boolean visible)
    {
        moreArrow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the box without an association request by clearing shouldSearchOnChange before
     * setText, then puts the cursor at the end, capped by inputMaxSize.
     */
    public void setSearchTextIndex(String str)
    {
        shouldSearchOnChange = false;
        searchInput.setText(str);
        setSearchSelection(str);
    }

    public void setSearchViewListener(SearchViewListener listener)
    {
        this.listener = listener;
    }
    
    /**
     * Records the flag and, when true, gives both panels a two-color gradient from top left to
     * bottom right; setBackground replaces the solid color set just before it. Passing false only
     * clears the flag and leaves current backgrounds. The panels are null until initAttributes
     * runs, hence the checks.
     */
    public void setSpecialBackground(boolean specialBackground)
    {
    	this.isSpecialBackground = specialBackground;
    	if(specialBackground)
    	{ 
    		int[] color = { Color.parseColor("#00648C"),Color.parseColor("#002846") };
    		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,color);
    		if(autoKeyContainer!=null)
    		{
    			autoKeyContainer.setBackgroundColor(Color.parseColor("#00648C"));
    			autoKeyContainer.setDrawingCacheBackgroundColor(Color.parseColor("#00648C"));
    			autoKeyContainer.setBackground(drawable);
    		}
    		if(historyAndHotLayout!=null)
    		{
    			historyAndHotLayout.setBackgroundColor(Color.parseColor("#00648C"));
    			historyAndHotLayout.setDrawingCacheBackgroundColor(Color.parseColor("#00648C"));
    			historyAndHotLayout.setBackground(drawable);
    		}
    	}

    }

    /**
     * Posted only from onTextChanged after its listener check; it is cancelled by each new change,
     * by the blank-text branch and by hideAssociateLayout.
     */
    private Runnable searchRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            listener.requestAssociate(keyword);
        }
    };

    /**
     * Builds the widget: reads attributes, inflates the input row and both panels, looks up views
     * and applies attribute-driven visibility, then creates adapters, sets the border and binds
     * listeners, in that order. Focus is requested last, after listeners are bound, so
     * onFocusChange can schedule the keyboard.
     */
    private void initAttributes(AttributeSet attrs)
    {
        if (DeviceInfo.isPad())
        {
            maxHistoryCount = 10;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);

        // Defaults: no extra top margin, cancel button shown, hot layout hidden.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SearchView);
        int hotLayoutMarginTop = array.getDimensionPixelSize(R.styleable.SearchView_hot_layout_marginTop, 0);
        boolean isShowCancel = array.getBoolean(R.styleable.SearchView_is_show_cancel, true);
        isHotLayoutShown = array.getBoolean(R.styleable.SearchView_is_show_hot_layout, false);
        array.recycle();

        View view = LayoutInflater.from(context).inflate(R.layout.search_view_input_layout, this, false);
        addView(view);

        RelativeLayout.LayoutParams paramsBelowView = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        paramsBelowView.addRule(ALIGN_PARENT_LEFT);
        // Both panels are placed below the input row by its id, so the inflated input layout needs
        // an id.
        paramsBelowView.addRule(BELOW, view.getId());
        if (0 != hotLayoutMarginTop)
        {
            paramsBelowView.topMargin = hotLayoutMarginTop;
        }

        // add search his and hot view
        historyAndHotLayout = LayoutInflater.from(context).inflate(R.layout.search_view_histortandhot_layout, this, false);
        historyAndHotLayout.setLayoutParams(paramsBelowView);
        addView(historyAndHotLayout);

        // add auto complete view
        autoKeyContainer = LayoutInflater.from(context).inflate(R.layout.search_view_autokey_layout, this, false);
        autoKeyContainer.setLayoutParams(paramsBelowView);
        addView(autoKeyContainer);

        // init views
        initViews();

        if (!isShowCancel)
        {
            cancelButton.setVisibility(View.GONE);
        }

        // Pads hide the hot title and history sections, phones the whole combined section; the
        // suggestion container is hidden on both.
        if (!isHotLayoutShown)
        {
            if (DeviceInfo.isPad())
            {
                findViewById(SearchViewIds.search_hot_title_layout).setVisibility(View.GONE);
                findViewById(SearchViewIds.search_history_layout).setVisibility(View.GONE);
            }
            else
            {
                findViewById(SearchViewIds.search_history_hot_layout).setVisibility(View.GONE);
            }
            autoKeyContainer.setVisibility(View.GONE);
        }

        // init ListView adapter
        initAdapters();

        updateInputBorder();

        bindListeners();

        SearchView.setFocus(searchInput, true);
    }

    public SearchView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        initAttributes(attrs);
    }

    /**
     * Adds a search word to the top of the history. A word already stored is
     * moved to the top; once the limit is reached the oldest word is dropped.
     *
     * @param searchWord the new word to be stored
     */
    public void addHistory(String searchWord)
    {
        DebugLog.info(TAG, "addHistory()");
        // Index of the last allowed entry; with the phone limit of 6 it is 5.
        final int lastPos = maxHistoryCount - 1;

        // history is the raw stored string and historys its split form; the trimming below relies
        // on the two matching.
        String profileId = getProfileId();
        String history = readHistoryData(profileId);
        String[] historys = getHistoryData();

        if (null != searchWord)
        {
            // Both the duplicate check and storage use the trimmed word.
            searchWord = searchWord.trim();
        }

        // the first time to search for the keyword, no history
        if (null == historys)
        {
            saveHistoryData(profileId, searchWord);
            showHistory();
            return;
        }

        // check whether the new search word exists in the history
        boolean isNew = true;
        int pos = -1;
        // Exact, case-sensitive match against the trimmed word; the first match wins.
        for (int i = 0; i < historys.length; i++)
        {
            if (historys[i].equals(searchWord))
            {
                isNew = false;
                pos = i;
                break;
            }
        }

        // If isNew equals to true, it means the search has no duplicate
        // word,need add to the top of serial and move other history.
        // If isNew equals to false,it is unnecessary to add new history,only
        // need to place it to the top of serial.
        if (isNew)
        {
            // The historys string is not empty
            if (!TextUtils.isEmpty(history))
            {
                // if the size of history has reached the limit, it will be
                // deleted
                if (historys.length > lastPos)
                {
                    // Full list: cut the last entry and its separator from the end, then prepend.
                    // Example with limit 6 and # for the one-character SEPARATOR: stored
                    // a#b#c#d#e#f has 11 chars and historys[5] is f, so substring(0, 11 - 2) gives
                    // a#b#c#d#e and the result is x#a#b#c#d#e.
                    history = searchWord + SEPARATOR
                            + history.substring(0, history.length() - (historys[lastPos].length() + 1));
                }
                else
                {
                    // Below the limit the word is simply prepended.
                    history = searchWord + SEPARATOR + history;
                }
            }
        }
        else
        {
            if (pos < historys.length)
            {
                // Rebuilds the string with the matched word first and the rest in their old order;
                // for example a#b#c with b matched becomes b#a#c.
                StringBuffer historysBuffer = new StringBuffer(historys[pos]);
                for (int i = 0; i < historys.length; i++)
                {
                    if (pos != i)
                    {
                        historysBuffer.append(SEPARATOR).append(historys[i]);
                    }
                }
                history = historysBuffer.toString();
            }
        }
        // Saves and then reloads, so the panel shows exactly what was stored.
        saveHistoryData(profileId, history);
        showHistory();
    }

    /**
     * Submits a search. A non-empty str is the word to search and becomes keyword; otherwise the
     * trimmed box text is used, and if that is blank the hint fills the box. Beyond hiding the
     * keyboard and moving focus, nothing happens unless the box has text or a hint.
     */
    public void goToSearch(String str)
    {
        DebugLog.debug(TAG, "goToSearch");
        hideKeyboard();
        SearchView.setFocus(findViewById(SearchViewIds.search_top_line), true);
        if ((searchInput != null) && (!TextUtils.isEmpty(searchInput.getText()) || !TextUtils.isEmpty(searchInput
                .getHint())))
        {
            if (TextUtils.isEmpty(str))
            {
                str = searchInput.getText().toString().trim();
            }
            else
            {
                keyword = str;
            }

            DebugLog.debug(TAG, "goToSearch()");

            // search something from text box
            if (TextUtils.isEmpty(str))
            {
                // Set before setText so onTextChanged skips the association request for the hint;
                // that setText also updates keyword to the hint, which is what searchKeyword then
                // receives.
                skipNextTextChange = true;

                if (!TextUtils.isEmpty(searchInput.getHint()))
                {
                    str = searchInput.getHint().toString();
                }
                searchInput.setText(str);
                clearLayout.setVisibility(View.GONE);
            }

            // Reached only when both text and hint are empty after trimming, such as a box of
            // spaces with no hint.
            if (TextUtils.isEmpty(str))
            {
                // Called when user did not input any characters
                clearInput();
            }
            else
            {
                setSearchSelection(str);
            }

            if (listener != null)
            {
                // Passes keyword, not str: with str null and text typed, keyword holds the
                // untrimmed box text from onTextChanged.
                listener.searchKeyword(keyword, false);
            }
            setClearLayoutVisible();
        }
        else
        {
            DebugLog.error(TAG, "key word is empty ");
        }
    }

    /**
     * The key is the profile id from setProfileId, so each profile keeps its own history string.
     */
    public void saveHistoryData(String key, String value)
    {
        MsaSecurityStorage.write(key, value);
    }

    /**
     * In the layout editor it returns null, so the preview never reads storage.
     */
    public String readHistoryData(String key)
    {
        if (this.isInEditMode())
        {
            return null;
        }
        return MsaSecurityStorage.read(key);
    }

    /**
     * A null or empty list is ignored, leaving any JSON stored earlier under MOST_WATCHED_VOD
     * unchanged.
     */
    public void saveMostWatchedVods(List<VODBean> vods)
    {
        if (CollectionUtil.isEmpty(vods))
        {
            DebugLog.error(TAG, "Save mostWatchedVODList is empty");
            return;
        }
        else
        {
            SearchViewPreference.getInstance().putString("MOST_WATCHED_VOD", JsonParse.listToJson(vods));
            DebugLog.info(TAG, "Save mostWatchedVODList ");
        }
    }

    public void hideClearButton()
    {
        clearLayout.setVisibility(View.GONE);
    }

    public void hideHotLayout()
    {
        historyAndHotLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing unless the input method manager reports it is active.
     */
    public void hideKeyboard()
    {
        if (imm != null && imm.isActive())
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    /**
     * Makes the view focusable in both modes and requests focus both ways; taking focus from the
     * input triggers onFocusChange, which hides the keyboard.
     */
    public static void setFocus(View v, boolean flag)
    {
        v.setFocusable(flag);
        v.setFocusableInTouchMode(flag);
        v.requestFocus();
        v.requestFocusFromTouch();
    }

    private void setMostWatchedVODList(List<VODBean> vodBeans)
    {
        mostWatchedAdapter.setItems(vodBeans, true);
    }

    /**
     * Replaces the hot list's item listener on each call, capturing the new names so positions map
     * to the keywords the adapter shows. A click fills the box without an association request and
     * searches that keyword.
     */
    private void setOnHotDataItemClick(final List<String> keywords)
    {
        AbsListView hotList = ((AbsListView)findViewById(SearchViewIds.search_hot_list));
        hotList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                String keyword = keywords.get(position);
                setSearchTextIndex(keyword);
                goToSearch(keyword);
            }
        });
    }

    /**
     * Puts the cursor at the end of searchStr but never past inputMaxSize. Example: with a limit
     * of 20, a 25-character word gives position 20 and a 5-character word gives 5.
     */
    private void setSearchSelection(String searchStr)
    {
        if (searchStr.length() < inputMaxSize)
        {
            searchInput.setSelection(searchStr.length());
        }
        else
        {
            searchInput.setSelection(inputMaxSize);
        }
    }

    // wl global color
    private void setSearchViewColors(String text)
    {
        // Empty text uses the wl_C5 text color, the _grey icon variant and a wl_C4 border; any
        // other text uses wl_C2 for both text and border.
        if (TextUtils.isEmpty(text))
        {
            searchInput.setTextColor(ColorResolver.getInstance().resolveColor(getResources(), ResourceIds.wl_C5));
            searchIcon.setImageResource(R.drawable.ic_wl_search_grey);
            GradientDrawable shapeinputLayout = (GradientDrawable)searchInputLayout.getBackground();
            shapeinputLayout.setStroke(getResources().getDimensionPixelOffset(
                    DimenResourceIds.search_input_layout_shape_stroke_width), ColorResolver.getInstance().resolveColor(
                    context.getResources(), ResourceIds.wl_C4));
        }
        else
        {
            searchInput.setTextColor(ColorResolver.getInstance().resolveColor(getResources(), ResourceIds.wl_C2));
            searchIcon.setImageResource(R.drawable.ic_wl_search);
            GradientDrawable shapeinputLayout = (GradientDrawable)searchInputLayout.getBackground();
            shapeinputLayout.setStroke(
                    getResources().getDimensionPixelOffset(DimenResourceIds.search_input_layout_shape_stroke_width),
                    ColorResolver.getInstance().resolveColor(context.getResources(), ResourceIds.wl_C2));
        }
    }

    /**
     * Required by TextWatcher; nothing is needed before a change.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    /**
     * Hot keys are opaque here: the listener splits them into NAMES and RANKS lists. Empty data
     * shows the empty state. Otherwise it clears the hot error, hides the no-data layout, fills
     * the adapter, rebinds item clicks to the names and shows the more arrow.
     */
    public void showHotKeys(List data)
    {
        hotKeys = data;
        if (CollectionUtil.isEmpty(data))
        {
            DebugLog.error(TAG, "Hot key is null !");
            showEmptyStateIfNeeded();
        }
        else
        {
            isHotException = false;
            hideHotNoData();

            HashMap<String, List> datas = listener.splitHotKeys(data);
            List names = datas.get("NAMES");
            List ranks = datas.get("RANKS");

            if (DeviceInfo.isPad())
            {
                hotKeyListAdapter.setOffset(6);
                hotGrid.setVisibility(View.VISIBLE);
            }
            else
            {
                horizontalLine.setVisibility(View.VISIBLE);
                hotLayout.setVisibility(View.VISIBLE);

                // Phones restore the default hint if it was cleared, so goToSearch has a hint to
                // fall back on.
                if (TextUtils.isEmpty(searchInput.getHint()))
                {
                    setHintForInputBox();
                }
            }

            hotKeyListAdapter.setData(names, ranks);
            setOnHotDataItemClick(names);
            setSearchMoreArrowVisibility(true);
        }
    }

    /**
     * Picks the no-data message first, no network or failed association, and updates the
     * suggestion adapter with the result and key. Suggestions are shown only when the hot layout
     * is enabled. Phones hide the history and hot panel and show the bottom line only when there
     * are results; pads set the container color unless a special background is kept.
     */
    public void showAssociateResult(List result, boolean isNetworkException, String key)
    {
        DebugLog.debug(TAG, "isShowHotLayout:" + isHotLayoutShown);
        if (isNetworkException)
        {
        	associateNoData.setText(StringResolver.getInstance().resolveString(getResources(), SearchViewStrings.search_no_network));
        }
        else
        {
        	associateNoData.setText(StringResolver.getInstance().resolveString(getResources(), SearchViewStrings.failed_associate));
        }
        autoKeyAdapter.update(result,key);

        if (isHotLayoutShown)
        {
            autoKeyContainer.setVisibility(View.VISIBLE);
        }

        if (!DeviceInfo.isPad())
        {
            hideHotLayout();

            if (CollectionUtil.isEmpty(result))
            {
                findViewById(SearchViewIds.auto_bottom_line).setVisibility(View.GONE);
            }
            else
            {
                findViewById(SearchViewIds.auto_bottom_line).setVisibility(View.VISIBLE);
            }
        }
        else
        {
        	if(isSpecialBackground) //do nothing
        	{
        		
        	}
        	else
        	{
        		if (CollectionUtil.isEmpty(result))
                {
                    autoKeyContainer.setBackgroundColor(ColorResolver.getInstance().resolveColor(getResources(),
                            ResourceIds.wl_C1));
                }
                else
                {
                    autoKeyContainer.setBackgroundColor(ColorResolver.getInstance().resolveColor(getResources(),
                            ResourceIds.wl_C1));
                }
        	}
        	
        }
    }

    /**
     * Cancels a pending request first, so a queued association request is not sent after the panel
     * is hidden.
     */
    public void hideAssociateLayout()
    {
        removeCallbacks(searchRunnable);
        autoKeyContainer.setVisibility(View.GONE);
    }

    /**
     * Fills the box with the chosen suggestion without a new association request, then submits
     * with null so goToSearch reads the box; the adapter item must be a String.
     */
    @Override
    public void onAutoKeyItemClick(int index)
    {
        String associate = (String)autoKeyAdapter.getItem(index);
        setSearchTextIndex(associate);
        goToSearch(null);
    }

    /**
     * Swaps the overlapping panels back to history and hot; does nothing when the hot layout is
     * disabled.
     */
    public void showHotLayoutIfEnabled()
    {
        DebugLog.debug(TAG, "isShowHotLayout:" + isHotLayoutShown);
        if (isHotLayoutShown)
        {
            historyAndHotLayout.setVisibility(View.VISIBLE);
            autoKeyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the given no-data layout with the message from resouceId and an icon chosen by
     * isException. On phones it copies hotNoDataLayout's params and sets the top margin to 20% of
     * search_content_height, so 500 px gives 100. Taps on the layout go to onEmptyAreaClick.
     */
    private void showNoDataLayout(final RelativeLayout noDataLayout, boolean isException, int resouceId)
    {
        DebugLog.debug(TAG, "showNoDataLayout()", "isException=" + isException);
        if (!DeviceInfo.isPad())
        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)hotNoDataLayout.getLayoutParams();
            params.topMargin = (int)(getResources().getDimensionPixelOffset(DimenResourceIds.search_content_height) * 0.2);
            noDataLayout.setLayoutParams(params);
        }
        noDataLayout.setVisibility(View.VISIBLE);
        noDataLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DebugLog.info(TAG, "[Behavior]", "view.getId()=" + v.toString());
                listener.onEmptyAreaClick();
            }
        });

        NoDataView noDataView = (NoDataView)noDataLayout.findViewById(SearchViewIds.search_hot_no_data);
        noDataView.setMaxWidth((int)getResources().getDimension(DimenResourceIds.no_result_layout_max_width));
        noDataView.setText(StringResolver.getInstance().resolveString(getResources(), resouceId));
       
        if (isException)
        {
            noDataView
                    .setTopDrawableForTextView(ViewBackgrounds.getInstance().resolveDrawable(getResources(),
                            R.drawable.special_body));
            noDataView.setTextColor(ColorResolver.getInstance().resolveColor(getResources(), ResourceIds.wl_C2));
        }
        else
        {
            noDataView
                    .setTopDrawableForTextView(ViewBackgrounds.getInstance().resolveDrawable(getResources(),
                            R.drawable.emptybox_body));
            noDataView.setTextColor(ColorResolver.getInstance().resolveColor(getResources(), ResourceIds.wl_C2));
        }

    }

    /**
     * Chooses one empty state: network errors first, then hot or most-watched load failures, else
     * the plain no-hot-search state. On pads a network error hides the hot title and history and
     * shows a dedicated view instead of hotNoDataLayout.
     */
    private void showNoDataState()
    {
        DebugLog.debug(TAG, "isNetWorkException:" + isNetWorkException + " | isHotException:" + isHotException
                + " | isMostWatchedException:" + isMostWatchedException);
        if (isNetWorkException)
        {
            if (DeviceInfo.isPad())
            {
                findViewById(SearchViewIds.search_hot_title_layout).setVisibility(View.GONE);
                findViewById(SearchViewIds.search_history_layout).setVisibility(View.GONE);

                NoDataView netWorkExceptionDataView = (NoDataView)findViewById(SearchViewIds.search_network_exception_layout);
                netWorkExceptionDataView.setVisibility(View.VISIBLE);
                netWorkExceptionDataView.setTopDrawableForTextView(ViewBackgrounds.getInstance().resolveDrawable(getResources(), R.drawable.special_body));
            }
            else
            {
                findViewById(SearchViewIds.search_hot_layout).setVisibility(View.GONE);
                findViewById(SearchViewIds.search_history_layout).setVisibility(View.GONE);
                showNoDataLayout(hotNoDataLayout, true, SearchViewStrings.search_no_network);
            }
        }
        else if ((isHotException) || (isMostWatchedException))
        {
            showNoDataLayout(hotNoDataLayout, true, SearchViewStrings.failed_to_load);
        }
        else
        {
            showNoDataLayout(hotNoDataLayout, false, SearchViewStrings.no_hot_search);
        }
    }

    /**
     * Posts with a 600 ms delay; each focus gain posts a new show request.
     */
    public void showKeyboardDelayed()
    {
        postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                imm.showSoftInput(searchInput, 0);
            }
        }, 600);
    }

    /**
     * Shows a voice result: regString is the full recognized text and str the words to highlight
     * and search. Each space-separated piece of str is matched literally, and every occurrence
     * gets a C205 color span. Example: regString play the news with str news colors indices 9 to
     * 13. searchKeyword receives str with isVoice true.
     */
    public void goToVoiceSearch(String regString, String str)
    {
        DebugLog.debug(TAG, "goToVoiceSearch");
        SearchView.setFocus(findViewById(SearchViewIds.search_top_line), true);
        SpannableString spannableString = new SpannableString(regString);
        for (int i = 0; i < str.split(" ").length; i++)
        {
            String element = str.split(" ")[i];
            // recognized words are matched literally
            Pattern pattern = Pattern.compile(Pattern.quote(element));
            DebugLog.info(TAG, "element is " + element);
            Matcher matcher = pattern.matcher(spannableString);
            while (matcher.find())
            {
                int index = matcher.start();
                int endIndex = matcher.end();
                ForegroundColorSpan span = new ForegroundColorSpan(ColorResolver.getInstance().resolveColor(
                        context.getResources(), ResourceIds.C205));
                spannableString.setSpan(span, index, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }

        searchInput.setText(spannableString);
        setSearchSelection(spannableString.toString());
        if (listener != null)
        {
            listener.searchKeyword(str, true);
        }
        // Raised only after setText, so setting the highlighted text is not treated as the first
        // edit after voice; the next edit then strips the spans in onTextChanged.
        fromVoiceSearch = true;
        hideClearButton();
        setClearLayoutVisible();
    }

    /**
     * Callbacks the host implements; apart from history, the view leaves searching, voice input
     * and data loading to them.
     */
    public interface SearchViewListener
    {

        /**
         * Notify that a search for the keyword starts
         */
        void searchKeyword(String keywords, boolean isVoice);

        void startVoiceSearch();

        void notifyCancel();

        void openMoreHot(Context context);

        void onInputCleared();

        void onInputEmpty();
        
        void onEmptyAreaClick();

        /**
         * NAMES must line up with hot-list positions, since item clicks index it directly.
         */
        HashMap<String, List> splitHotKeys(List keys);

        /**
         * Called by searchRunnable with the latest keyword once typing has paused for 600 ms.
         */
        void requestAssociate(String string);
    }

}
