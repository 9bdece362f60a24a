/*
 * Models a content search or playback intent: scalar text fields plus a list of CastFromASR groups
 * and a list of unrecognized entity strings. toObject parses the JSON, handing each cast element
 * to CastFromASR.toObject and the unknownEntity array to a private helper. toJsonObject writes
 * everything back, nesting each cast group's own JSON. Three derived views read castFromASR
 * without changing it: getCast joins all names into one space-separated buffer, getCastSet
 * collects the distinct names, and getScopeFromCast maps each cast type code to a scope label.
 */
package com.huawei.ott.module.voice.model;

import android.text.TextUtils;

import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentControl {
    private static final String TAG = ContentControl.class.getSimpleName();

    private String action;
    private String name;
    private String genreName;
    private String contentType;
    private String episode;
    private String payment;

    /**
     * Null until toObject finds a non-empty castFromASR array or the setter is called. The derived
     * getters treat null as having no cast.
     */
    private List<CastFromASR> castFromASR;
    /**
     * Null when the input array is missing or empty, since parsing never sets an empty list.
     */
    private List<String> unknownEntity;

    public ContentControl() {
    }

    /**
     * Reads each element with getString. The try wraps the whole loop, so on a JSONException the
     * entries read so far are kept and still set on the object.
     */
    private static void setContentUnKnowEntity(ContentControl intentObj, JSONArray unKnownEntityArray) {
        if (unKnownEntityArray != null && unKnownEntityArray.length() > 0) {
            List<String> unknownEntityList = new ArrayList<String>();
            try {
                for (int i = 0; i < unKnownEntityArray.length(); i++) {
                    unknownEntityList.add(unKnownEntityArray.getString(i));
                }
            } catch (JSONException e) {
                DebugLog.error(TAG, e);
            }
            intentObj.setUnknownEntity(unknownEntityList);
        }
    }

    public static ContentControl toObject(JSONObject json) {
        ContentControl intentObj = new ContentControl();

        if (json == null) {
            return intentObj;
        }

        intentObj.setAction(json.optString("action"));
        intentObj.setName(json.optString("name"));
        intentObj.setGenreName(json.optString("genreName"));
        intentObj.setContentType(json.optString("contentType"));
        intentObj.setEpisode(json.optString("episode"));
        intentObj.setPayment(json.optString("payment"));

        JSONArray unKnownEntityArray = json.optJSONArray("unknownEntity");
        setContentUnKnowEntity(intentObj, unKnownEntityArray);

        // Unlike in the unknown-entity helper, the try sits inside the loop. An element that is
        // not a JSON object is logged and skipped, and later elements are still read. Parsed
        // entries are never null because CastFromASR.toObject always returns an instance.
        JSONArray castFromASRArray = json.optJSONArray("castFromASR");
        if (castFromASRArray != null && castFromASRArray.length() > 0) {
            List<CastFromASR> castList = new ArrayList<CastFromASR>();
            for (int i = 0; i < castFromASRArray.length(); i++) {
                try {
                    castList.add(CastFromASR.toObject(castFromASRArray.getJSONObject(i)));
                } catch (JSONException e) {
                    DebugLog.error(TAG, e);
                }
            }
            intentObj.setCastFromASR(castList);
        }

        return intentObj;
    }

    public String getAction() {
        return action;
    }

    /**
     * Appends each non-empty name followed by a space, across all cast groups in list order, then
     * drops the final space. Example: groups with names ["A", ""] and ["B"] build "A B " and
     * return "A B". Duplicates are kept, and with no cast or only empty names the buffer stays
     * empty.
     */
    public StringBuffer getCast() {
        StringBuffer sb = new StringBuffer();
        if (getCastFromASR() != null) {
            for (CastFromASR cast : getCastFromASR()) {
                if (cast != null) {
                    List<String> names = cast.getCastName();
                    if (names != null) {
                        for (String name : names) {
                            if (!TextUtils.isEmpty(name)) {
                                sb.append(name);
                                sb.append(" ");
                            }
                        }
                    }
                }
            }

            // remove the last character if length>1
            if (sb.length() > 1) {
                // The last character is always the separator space, because every appended name is
                // non-empty and followed by one space. That also means a length of exactly 1
                // cannot occur.
                sb.deleteCharAt(sb.length() - 1);
            }
        }

        // Only the length is logged, not the names.
        DebugLog.info(TAG, "The cast is " + sb.length());
        return sb;
    }

    public List<CastFromASR> getCastFromASR() {
        return castFromASR;
    }

    /**
     * Keeps each distinct non-empty name once, in first-seen order, through the LinkedHashSet.
     * Example: names ["A","B"] and ["B","C"] give {A, B, C}, where getCast would give "A B B C".
     */
    public Set<String> getCastSet(){
    	Set<String> set=new LinkedHashSet<>();
    	if (getCastFromASR() != null) {
    		for (CastFromASR cast : getCastFromASR()) {
    			if (cast != null) {
    				List<String> names = cast.getCastName();
    				if (names != null) {
    					for (String name : names) {
    						if (!TextUtils.isEmpty(name)) {
    							set.add(name);
    						}
    					}
    				}
    			}
    		}
    	}
    	DebugLog.info(TAG, "The cast is " + set.size());
    	return set;
    }

    public String getContentType() {
        return contentType;
    }

    public String getEpisode() {
        return episode;
    }

    public String getGenreName() {
        return genreName;
    }

    public String getName() {
        return name;
    }

    public String getPayment() {
        return payment;
    }

    /**
     * Adds one label per cast group whose type matches a CastType constant, in list order. Groups
     * with a null, empty or unlisted type are skipped, so the result can be shorter than
     * castFromASR and can repeat labels. Commentator, sponsor, dresser, sound engineer and others
     * all map to "OTHER_CAST". Example: types "11", "6", "7" yield [ACTOR, OTHER_CAST,
     * OTHER_CAST].
     */
    public ArrayList<String> getScopeFromCast() {
        ArrayList<String> scopes = new ArrayList<String>();
        if (getCastFromASR() != null) {
            for (CastFromASR cast : getCastFromASR()) {
                if (cast != null) {
                    String castType = cast.getCastType();
                    if (CastFromASR.CastType.actor.equals(castType)) {
                        scopes.add("ACTOR");
                    } else if (CastFromASR.CastType.director.equals(castType)) {
                        scopes.add("DIRECTOR");
                    } else if (CastFromASR.CastType.writer.equals(castType)) {
                        scopes.add("WRITTER");
                    } else if (CastFromASR.CastType.singer.equals(castType)) {
                        scopes.add("SINGER");
                    } else if (CastFromASR.CastType.producer.equals(castType)) {
                        scopes.add("PRODUCER");
                    } else if (CastFromASR.CastType.adaptor.equals(castType)) {
                        scopes.add("ADAPTOR");
                    } else if (CastFromASR.CastType.commentator.equals(castType)) {
                        scopes.add("OTHER_CAST");
                    } else if (CastFromASR.CastType.sponsor.equals(castType)) {
                        scopes.add("OTHER_CAST");
                    } else if (CastFromASR.CastType.dresser.equals(castType)) {
                        scopes.add("OTHER_CAST");
                    } else if (CastFromASR.CastType.soundEngineer.equals(castType)) {
                        scopes.add("OTHER_CAST");
                    } else if (CastFromASR.CastType.others.equals(castType)) {
                        scopes.add("OTHER_CAST");
                    }
                }
            }
        }

        return scopes;
    }

    public List<String> getUnknownEntity() {
        return unknownEntity;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCastFromASR(List<CastFromASR> castFromASR) {
        this.castFromASR = castFromASR;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public void setGenreName(String genreName) {
        this.genreName = genreName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setUnknownEntity(List<String> unknownEntity) {
        this.unknownEntity = unknownEntity;
    }

    public JSONObject toJsonObject() {
        JSONObject result = new JSONObject();
        try {
            result.put("action", action);
            result.put("name", name);
            result.put("genreName", genreName);
            result.put("contentType", contentType);
            result.put("episode", episode);
            result.put("payment", payment);
            // The castFromASR and unknownEntity keys are written even when their lists have no
            // entries, as empty arrays. Null text fields, by contrast, are left out by put.
            JSONArray castFromASRJsonArray = new JSONArray();
            if (!CollectionUtil.isEmpty(castFromASR)) {
                for (CastFromASR castfrom : castFromASR) {
                    // Each group serializes itself, so the output nests objects with castType and
                    // a castName array.
                    castFromASRJsonArray.put(castfrom.toJsonObject());
                }
            }
            result.put("castFromASR", castFromASRJsonArray);
            JSONArray unKnownEntityJsonArray = new JSONArray();
            if (!CollectionUtil.isEmpty(unknownEntity)) {
                for (String unknownEntityString : unknownEntity) {
                    unKnownEntityJsonArray.put(unknownEntityString);
                }
            }
            result.put("unknownEntity", unKnownEntityJsonArray);
        } catch (JSONException e) {
            DebugLog.error(TAG, e);
        }
        return result;
    }
}
