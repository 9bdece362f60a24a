/*
 * Reads the newScores list returned after scoring content; scores arrive as strings, and the list
 * is null if the key is absent.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * CreateContentScoreResponse
 */
public class CreateContentScoreResponse extends ResultResponse {

    @JsonProperty("newScores")
    private List<String> newScores;

    public List<String> getNewScores() {
        return newScores;
    }
}
