/*
 * Builds a search box for profile "p1" with a listener that records only searched keywords and
 * leaves every other callback empty. The history is read back through readHistoryData as one
 * string split on the fullwidth number sign, so order and count checks see the stored list
 * directly. MsaSecurityStorage must be initialised before the box is built, since the history is
 * kept there.
 */
package com.huawei.ott.composite;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ott.composite.searchview.SearchView;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.encrypt.MsaSecurityStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import nl.tmobiletv.vinson.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The search box of the search page: a search reports the typed keyword, or the hint when nothing
 * is typed; the history keeps the latest words first, per profile, moves a repeated word to the
 * top and drops the oldest past its limit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchViewTest {
    private SearchView searchView;

    /**
     * Keywords in the order goToSearch reported them; nothing else touches this list.
     */
    private final List<String> searched = new ArrayList<String>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OTTSDK.init(activity.getApplication());
        // What OTTApplication does at start: the history lives in the secure storage.
        MsaSecurityStorage.init(activity.getApplication());
        searchView = new SearchView(activity, Robolectric.buildAttributeSet().build());
        // Every addHistory call that follows is stored under this profile until it is changed.
        searchView.setProfileId("p1");
        searchView.setSearchViewListener(new SearchView.SearchViewListener() {
            @Override
            public void searchKeyword(String keywords, boolean isVoice) {
                // Only this callback records anything, so other events cannot alter searched.
                searched.add(keywords);
            }

            @Override
            public void startVoiceSearch() {
            }

            @Override
            public void notifyCancel() {
            }

            @Override
            public void openMoreHot(Context context) {
            }

            @Override
            public void onInputCleared() {
            }

            @Override
            public void onInputEmpty() {
            }

            @Override
            public void onEmptyAreaClick() {
            }

            @Override
            public HashMap<String, List> splitHotKeys(List keys) {
                // An empty map keeps hot-key splitting out of these tests.
                return new HashMap<String, List>();
            }

            @Override
            public void requestAssociate(String string) {
            }
        });
    }

    private List<String> history(String profileId) {
        // Splitting on U+FF03 returns the words in stored order, newest first as the tests expect.
        return Arrays.asList(searchView.readHistoryData(profileId).split("\uff03"));
    }

    @Test
    public void searchReportsTheKeywordOrTheHint() {
        TextView input = (TextView) searchView.findViewById(R.id.search_input);
        input.setText("harbour");
        // A null view is enough: the search reads the input, not the argument.
        searchView.goToSearch(null);
        assertEquals("harbour", searched.get(0));

        input.setText("");
        input.setHint("Night Train");
        searchView.goToSearch(null);
        // With empty text, the hint is reported as the keyword.
        assertEquals("Night Train", searched.get(1));
        // The hint is also copied into the input, so the box then shows the searched word.
        assertEquals("Night Train", input.getText().toString());
    }

    @Test
    public void historyKeepsTheLatestWordsFirst() {
        for (int i = 1; i <= 7; i++) {
            // Padded words are trimmed before storing, so " w1 " is kept as "w1".
            searchView.addHistory(" w" + i + " ");
        }
        // A phone keeps six words: the oldest, w1, is gone.
        assertEquals(Arrays.asList("w7", "w6", "w5", "w4", "w3", "w2"), history("p1"));

        searchView.addHistory("w4");
        // Adding w4 again moves it to the front instead of storing it twice, so the count stays
        // six.
        assertEquals(Arrays.asList("w4", "w7", "w6", "w5", "w3", "w2"), history("p1"));

        // Another profile has its own history.
        searchView.setProfileId("p2");
        // After the switch, new words go only to p2's history.
        searchView.addHistory("dark woods");
        assertEquals(Arrays.asList("dark woods"), history("p2"));
        // p1's history is untouched by p2's search.
        assertEquals("w4", history("p1").get(0));
    }

    @Test
    public void suggestionHighlightsTheTypedPart() {
        searchView.showAssociateResult(Arrays.asList("\u0130zmir"), false, "mir");
        ListView list = (ListView) searchView.findViewById(R.id.autokey_list);
        // A null convertView makes the adapter build a new row for position 0.
        TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.auto_text);
        Spanned text = (Spanned) row.getText();
        // Indexing [0] fails the test if no colour span was added at all.
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(2, text.getSpanStart(span));
        assertEquals(5, text.getSpanEnd(span));
    }
}
