/*
 * Tests how VodQueryHelper.getRecommendVODs pulls VOD entries out of a
 * QueryRecommendContentResponse that is built from inline JSON through JsonParse.
 */
package com.huawei.ott.module.vod.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.response.QueryRecommendContentResponse;
import com.huawei.ott.sdk.ottutil.java.JsonParse;

import java.util.List;

import org.junit.Test;

/**
 * The detail page's "viewers also watched" list comes from the first recommendation group of the
 * answer only.
 */
public class VodQueryHelperTest {

    private static QueryRecommendContentResponse parse(String json) {
        return JsonParse.toObject(QueryRecommendContentResponse.class, json);
    }

    @Test
    public void recommendedVodsComeFromTheFirstGroupOnly() {
        // The answer has two groups, v1 and v2 in the first and v3 in the second, so a result of
        // exactly two items in the order v1, v2 shows that v3 is dropped.
        QueryRecommendContentResponse response = parse("{\"recmContents\":["
                + "{\"recmVODs\":[{\"ID\":\"v1\"},{\"ID\":\"v2\"}]},"
                + "{\"recmVODs\":[{\"ID\":\"v3\"}]}]}");
        List<VOD> vods = VodQueryHelper.getRecommendVODs(response);
        assertEquals(2, vods.size());
        assertEquals("v1", vods.get(0).getId());
        assertEquals("v2", vods.get(1).getId());
    }

    @Test
    public void missingAnswerOrGroupsGiveAnEmptyList() {
        // Covers a null response, a response with no recmContents and a first group with no
        // recmVODs; calling isEmpty also proves that the helper returns a list rather than null.
        assertTrue(VodQueryHelper.getRecommendVODs(null).isEmpty());
        assertTrue(VodQueryHelper.getRecommendVODs(parse("{}")).isEmpty());
        assertTrue(VodQueryHelper.getRecommendVODs(parse("{\"recmContents\":[{}]}")).isEmpty());
    }
}
