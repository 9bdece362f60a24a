/*
 * Holds one voice recognition result (the recognized text, an intent domain and a domain-specific
 * intent detail object) and converts it to and from org.json form. Parsing reads the domain first,
 * then intentObjectToObject uses it to pick which model class parses the nested "intentObject"
 * JSON. Serializing works the other way, choosing a model by both the runtime class and the domain
 * string. Domains outside the four Domain constants fall through to the generic IntentObject model
 * on both paths, and domainIsValid reports whether the stored domain is one of those four.
 */
package com.huawei.ott.module.voice.model;

import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceSuccess
{
    private static final String TAG = VoiceSuccess.class.getSimpleName();

    /*the text of recognition result*/
    private String audioText;

    /*domain of intent*/
    private String domain;

    /*detail information of intent*/
    private Object intentObject;


    /**
     * Compared with equals against the stored domain; these four strings are the only ones
     * domainIsValid accepts and the only ones that select a specific intent model class.
     */
    public interface Domain{
        String VIDEO_CONTROL = "videoControl";
        String CONTENT_CONTROL = "contentControl";
        String CHANNEL_CONTROL = "channelControl";
        String BROWSE_NAVIGATE = "browseNavigate";
    }

    /**
     * Converts a detail intent object(according to the domain) to Json object format.
     *
     * @return Intent detail info object in JSONObject presentation. NOTE: can't be null.
     */
    private JSONObject intentObjectToJsonObject()
    {
        JSONObject jsonObject = new JSONObject();

        // With no intent detail an empty object is returned instead of null, so toJsonObject still
        // writes an "intentObject" key.
        if(intentObject == null){
            DebugLog.debug(TAG, "this.intentObject is null");
            return jsonObject;
        }

        DebugLog.debug(TAG, "domain = " + OTTAnonymize.url(domain), "intentObject instance " + intentObject);

        // A specific model is used only when the runtime class and the domain both agree; for
        // example, a VideoControl stored with domain "channelControl" fails every branch and
        // reaches the final else.
        if (intentObject instanceof BrowseNavigate && Domain.BROWSE_NAVIGATE.equals(domain))
        {
            jsonObject = ((BrowseNavigate) intentObject).toJsonObject();
        }
        else if (intentObject instanceof ChannelControl && Domain.CHANNEL_CONTROL.equals(domain))
        {
            jsonObject = ((ChannelControl) intentObject).toJsonObject();
        }
        else if (intentObject instanceof ContentControl && Domain.CONTENT_CONTROL.equals(domain))
        {
            jsonObject = ((ContentControl) intentObject).toJsonObject();
        }
        else if (intentObject instanceof VideoControl && Domain.VIDEO_CONTROL.equals(domain))
        {
            jsonObject = ((VideoControl) intentObject).toJsonObject();
        }
        else
        {
            // Any other combination, including an unknown or empty domain, lands here; the stored
            // value must be an IntentObject at this point or the cast throws ClassCastException.
            jsonObject = ((IntentObject) intentObject).toJsonObject();
        }

        return jsonObject;
    }


    /**
     * Chooses the parser from the domain alone: "browseNavigate" goes to BrowseNavigate.toObject,
     * while an empty domain (what optString gives for a missing key) goes to
     * IntentObject.toObject. jsonItem is null when the key is absent or not an object.
     */
    private static Object intentObjectToObject(String domain,JSONObject jsonItem)
    {
        DebugLog.debug(TAG, "intentObjectToObject(),domain = " + OTTAnonymize.url(domain));
        if (Domain.VIDEO_CONTROL.equals(domain))
        {
            return VideoControl.toObject(jsonItem);
        }
        else if (Domain.CHANNEL_CONTROL.equals(domain))
        {
            return ChannelControl.toObject(jsonItem);
        }
        else if (Domain.BROWSE_NAVIGATE.equals(domain))
        {
            return BrowseNavigate.toObject(jsonItem);
        }
        else if(Domain.CONTENT_CONTROL.equals(domain))
        {
            return ContentControl.toObject(jsonItem);
        }
        else
        {
            return IntentObject.toObject(jsonItem);
        }
    }


    /**
     * Reads a Json object into a VoiceSuccess object .
     *
     * @param jsonItem Json object.
     * @return {@link com.huawei.ott.module.voice.model.VoiceSuccess} object, or null if jsonItem is null.
     */
    public static VoiceSuccess toObject(JSONObject jsonItem)
    {
        if(jsonItem == null){
            return null;
        }
        VoiceSuccess happyServerVoiceSearchResult = new VoiceSuccess();
        // optString yields "" for a missing key, so a parsed domain is never null; it is kept in a
        // local because it also selects the intent parser below.
        String domain = jsonItem.optString("domain");
        happyServerVoiceSearchResult.setDomain(domain);
        happyServerVoiceSearchResult.setAudioText(jsonItem.optString("audioText"));
        happyServerVoiceSearchResult.setIntentObject(intentObjectToObject(domain, jsonItem.optJSONObject("intentObject")));
        return happyServerVoiceSearchResult;
    }



    /**
     * Check if the domain is valid.
     *
     * @return true if domain valid.
     */
    public boolean domainIsValid(){

        // Each check uses the constant as receiver, so a domain that was never set (null) just
        // ends in false.
        DebugLog.debug(TAG, "domainIsValid()，domain = " + OTTAnonymize.url(domain));

        if (Domain.VIDEO_CONTROL.equals(domain))
        {
            return true;
        }
        else if (Domain.CONTENT_CONTROL.equals(domain))
        {
            return true;
        }
        else if (Domain.CHANNEL_CONTROL.equals(domain))
        {
            return true;
        }
        else if (Domain.BROWSE_NAVIGATE.equals(domain))
        {
            return true;
        }

        return false;
    }

    public String getAudioText() {
        return audioText;
    }

    public String getDomain() {
        return domain;
    }

    public Object getIntentObject() {
        return intentObject;
    }

    public VoiceSuccess setAudioText(String audioText) {
        this.audioText = audioText;
        return this;
    }

    public VoiceSuccess setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    /**
     * Takes any Object, but intentObjectToJsonObject later needs one of the four specific models
     * with a matching domain, or an IntentObject.
     */
    public VoiceSuccess setIntentObject(Object intentObjectJson) {
        this.intentObject = intentObjectJson;
        return this;
    }

    /**
     * Uses the same three keys that toObject reads, so the output can be parsed back. A null
     * audioText or domain leaves that key out, because JSONObject.put removes keys given a null
     * value. On JSONException the result is null, not a partial object.
     */
    public JSONObject toJsonObject()
    {
        try
        {
            JSONObject jsonVoiceSearchResult = new JSONObject();
            jsonVoiceSearchResult.put("audioText", getAudioText());
            jsonVoiceSearchResult.put("domain", getDomain());
            jsonVoiceSearchResult.put("intentObject", intentObjectToJsonObject());
            return jsonVoiceSearchResult;
        }
        catch (JSONException e)
        {
            DebugLog.error(TAG, e);
            return null;
        }
    }

    /**
     * Unlike the JSONObject overload, a parse failure does not give null: when jsonText is not
     * valid JSON, the pre-built VoiceSuccess with all fields null is returned.
     */
    public static VoiceSuccess toObject(String jsonText){
      VoiceSuccess happyServerVoiceSearchResult = new VoiceSuccess();
        try
        {
            JSONObject jsonItem = new JSONObject(jsonText);
            happyServerVoiceSearchResult = VoiceSuccess.toObject(jsonItem);
        }
        catch (JSONException e)
        {
            DebugLog.error(TAG, e);
        }
        return happyServerVoiceSearchResult;
    }

}
