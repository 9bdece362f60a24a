/*
 * Checks FavoriteCache's delete handling on the instance from getInstance. Before each test,
 * receiveCreateFavorite seeds that instance with two CHANNEL favorites and one VOD favorite. Each
 * test sends one delete JSON to receiveDeleteFavorite and then probes membership with has(). has()
 * builds a Content from both ID and type, so the same ID under another type counts as a different
 * favorite. The instance is kept across tests, so each setUp adds the three favorites again on top
 * of whatever the previous test left.
 */
package com.huawei.ott.sdk.access.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.ott.sdk.OTTSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The favorite cache as the heartbeat feeds it: created favorites, and deletes by ID, by type and
 * inverse.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FavoriteCacheTest
{
    /**
     * Obtained through getInstance and held for the whole class, so its state carries from one
     * test method to the next.
     */
    private final FavoriteCache cache = FavoriteCache.getInstance();

    @Before
    public void setUp() throws Exception
    {
        OTTSDK.init(RuntimeEnvironment.getApplication());
        // Each item in the favorites array carries a contentType and a contentID; the second
        // argument is an empty JSON object.
        cache.receiveCreateFavorite(new JSONObject("{\"favorites\":["
                + "{\"contentType\":\"CHANNEL\",\"contentID\":\"c1\"},"
                + "{\"contentType\":\"CHANNEL\",\"contentID\":\"c2\"},"
                + "{\"contentType\":\"VOD\",\"contentID\":\"v1\"}]}"), new JSONObject());
    }

    private boolean has(String id, String type)
    {
        return cache.isFavorite(new Content(id, type));
    }

    @Test
    public void deleteByIdRemovesOnlyThatFavorite() throws Exception
    {
        assertTrue(has("c1", "CHANNEL"));
        // The same ID under VOD is absent, which shows that lookup matches on type as well as ID.
        assertFalse(has("c1", "VOD"));

        cache.receiveDeleteFavorite(new JSONObject("{\"contentTypes\":[\"CHANNEL\"],\"contentIDs\":[\"c1\"]}"));

        assertFalse(has("c1", "CHANNEL"));
        assertTrue(has("c2", "CHANNEL"));
        assertTrue(has("v1", "VOD"));
    }

    @Test
    public void deleteByTypeRemovesEveryFavoriteOfThatType() throws Exception
    {
        cache.receiveDeleteFavorite(new JSONObject("{\"contentTypes\":[\"CHANNEL\"]}"));

        assertFalse(has("c1", "CHANNEL"));
        assertFalse(has("c2", "CHANNEL"));
        assertTrue(has("v1", "VOD"));
    }

    @Test
    public void inverseDeleteKeepsOnlyTheGivenFavorites() throws Exception
    {
        // With deleteType 1 the listed IDs are the ones kept: c2 stays and the other CHANNEL
        // favorite, c1, goes.
        cache.receiveDeleteFavorite(new JSONObject(
                "{\"deleteType\":\"1\",\"contentTypes\":[\"CHANNEL\"],\"contentIDs\":[\"c2\"]}"));

        assertFalse(has("c1", "CHANNEL"));
        assertTrue(has("c2", "CHANNEL"));
    }

    @Test
    public void deleteWithoutContentTypesLeavesTheOtherFavorites() throws Exception
    {
        // With no contentTypes the delete must not reach the VOD favorite, which is the only one
        // checked here.
        cache.receiveDeleteFavorite(new JSONObject("{\"contentIDs\":[\"c1\"]}"));

        assertTrue(has("v1", "VOD"));
    }
}
