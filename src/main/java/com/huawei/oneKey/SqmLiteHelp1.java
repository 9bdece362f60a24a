/*
 * Builds a process-wide lookup of diagnosis entries from the JSON array in the asset diagnose.txt,
 * which is parsed once when the singleton is first created and stored in a map keyed by trace ID.
 * Callers get the instance through getInstance and then call queryDiagnoseFromDatabase with a
 * trace ID. That call wraps the stored entry and the caller's arguments in a DiagnoseModel.
 * Separately, numeric decode types are turned into readable labels.
 */
package com.huawei.oneKey;

import android.content.Context;

import com.huawei.dmpbase.DmpLog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SqmLiteHelp1
{
    private static final String TAG = "Haplayer_SqmLiteHelp";
    private static SqmLiteHelp1 dbHelp;
    private static final String MEDIA_INFO_DECODE_STYLE = "1001";
    private String assetContent = null;
    private Context mContext;
    private Map<String, DiagnoseNode> nodesByTraceId = new HashMap();

    /**
     * Lazily creates the single instance under the class lock; only the context from the first
     * call is kept, and contexts passed later are ignored.
     */
    public static SqmLiteHelp1 getInstance(Context context)
    {
        synchronized (SqmLiteHelp1.class)
        {
            if (dbHelp == null)
            {
                dbHelp = new SqmLiteHelp1(context);
            }
        }
        return dbHelp;
    }

    private SqmLiteHelp1(Context context)
    {
        this.mContext = context;


        // If the asset cannot be read, the text may be empty or cut short, the parse below fails,
        // the JSONException is logged and the map stays empty.
        assetContent = readAssetFile();
        try
        {
            JSONArray jsonArray = new JSONArray(assetContent);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++)
            {
                // A missing or mistyped field throws out of the loop, so entries before it stay
                // loaded and later ones are skipped; a repeated traceId replaces the earlier
                // entry.
                JSONObject json = (JSONObject) jsonArray.get(i);
                DiagnoseNode node = new DiagnoseNode();
                node.traceId = json.getString("traceId");
                node.errorCode = json.getInt("errorCode");
                node.description = json.getString("description");
                node.descriptionEnglish = json.getString("descriptionEnglish");
                node.solution = json.getString("solution");
                node.solutionEnglish = json.getString("solutionEnglish");
                node.status = json.getString("status");
                nodesByTraceId.put(node.traceId, node);
            }
        }
        catch (JSONException e)
        {
            DmpLog.e(TAG, e);
        }
    }

    /* 初始化数据表内容 */

    private String readAssetFile()
    {
        StringBuilder builder = new StringBuilder();
        InputStreamReader reader = null;
        try
        {
            reader = new InputStreamReader(mContext.getAssets().open("diagnose.txt"), "UTF-8");
            int size = 0;
            char[] buffer = new char[8192];
            // Reads chunks of up to 8192 chars until read returns -1 at the end of the stream.
            while ((size = reader.read(buffer)) > 0)
            {
                builder.append(buffer, 0, size);
            }
        }
        catch (IOException e)
        {
            DmpLog.e(TAG, e);
        }
        finally
        {
            try
            {
                // open can throw before reader is assigned, so reader may still be null here.
                if (reader != null)
                {
                    reader.close();
                }
            }
            catch (IOException e)
            {
                DmpLog.e(TAG, e);
            }

        }
        return builder.toString();
    }

    /**
     * Returns null when the trace ID has no loaded entry, so callers must check the result before
     * using it.
     */
    public synchronized DiagnoseModel queryDiagnoseFromDatabase(String traceId, String[] args)
    {
        DiagnoseModel model = null;
        DiagnoseNode dnode = nodesByTraceId.get(traceId);
        if (dnode != null)
        {
            model = new DiagnoseModel(dnode, args);
        }
        return model;

    }

    /*将decode转换为具体类型*/
    public String getDetailDecodeType(int type)
    {
        String decodeStyle;
        // Values 0 to 5 map to their labels; any other value, such as -1 or 6, yields "NA".
        if (type == 0)
        {
            decodeStyle = "auto decode";
        }
        else if (type == 1)
        {
            decodeStyle = "PE Soft decode";
        }
        else if (type == 2)
        {
            decodeStyle = "stagefright hard to decode";
        }
        else if (type == 3)
        {
            decodeStyle = "Sharkplayer native decode";
        }
        else if (type == 4)
        {
            decodeStyle = "Android native decode";
        }
        else if (type == 5)
        {
            decodeStyle = "PE soft skia decode";
        }
        else
        {
            decodeStyle = "NA";
        }
        return decodeStyle;
    }
}
