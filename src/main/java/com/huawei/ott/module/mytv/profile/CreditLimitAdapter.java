package com.huawei.ott.module.mytv.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Adapter for credit limit edit function .
 * 
 */
public class CreditLimitAdapter extends BaseAdapter
{
    /**
     * TAG
     */
    private static final String TAG = CreditLimitAdapter.class.getSimpleName();

    /**
     * the inflater
     */
    private LayoutInflater inflater;
    
    /**
     * The array which keep the actual keys.
     */
    private String[] values;

    private Context context;
    
    /**
     * The divisor to be divided on each value.
     */
    private long divisor;
    

    /**
     * hold the units in String form.
     */
    private String unit = "";
    
    /**
     * Selected position hold the position that has been selected by the user.
     */
    private int selectedPosition = -1;

    /**
     * hold the Texts that are shown in the default view.
     */
    private List<String> shownValue = new ArrayList<String>();
    
    /**
     * changes the raw values to the values are to be displayed.
     * @param context the context
     * @param values values
     * @param unit value unit
     * @param divisor value divisor
     */
    public CreditLimitAdapter(
            Context context,
            String[] values, String unit, long divisor)
    {
        this.context = context;
        this.values = values;
        this.unit = unit;
        this.divisor = divisor;
        inflater = LayoutInflater.from(context);
    }
      
    /**
     * Method to get the Texts that are shown in the default view.
     * @return {@link #shownValue}
     */
    public List<String> getShownTexts()
    {
        return shownValue;
    }
    
    /**
     * Sets the currently selected value index.
     * 
     * @param position the position
     */
    public void setSelectedPosition(int position)
    {
        this.selectedPosition = position;        
    }
    
    /**
     * @{inheritDoc}
     */
    public int getCount()
    {
        // A null array gives an empty list.
        return values == null ? 0 : values.length;
    }
    
    /**
     * @{inheritDoc}
     */
    public Object getItem(int position)
    {
        if (position >= 0 && position < values.length)
        {
            return values[position];
        }
        return null;
    }

    /**
     * @{inheritDoc}
     */
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * @{inheritDoc}
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            // New rows get the holder and pressed background once; recycled rows reuse the holder
            // stored in the tag.
            convertView = inflater.inflate(R.layout.profile_credit_limit_item,
                    parent, false);
            holder.text = (TextViewExt) convertView
                    .findViewById(R.id.limit_item_text);
            holder.checkIcon = (ImageView) convertView
                    .findViewById(R.id.right_image);
            ViewBackgrounds.getInstance().setPressedBackground(convertView,
                    context.getResources(), R.color.C19, R.color.C02, true);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        if(null != values)
        {
            // An out-of-range position gives "", which then fails the number parse.
            String text = (0 <= position && position < values.length) ? values[position]
                    : "";
            // if its unlimited then show unlimited string without any unit.
            if(text.equals("-1")) 
            {
                holder.text.setText(StringResolver.getInstance().getString(context.getResources(), R.string.unlimited));
            }
            else
            {
                try
                {
                    // A divisor of 0 skips division, which avoids ArithmeticException from % 0;
                    // the raw text is then shown with the unit.
                    if(0 != divisor)
                    {
                        // Whole results show no decimals. With divisor 100, "500" shows as "5" and
                        // "550" as "5.5".
                        if(OTTFormat.convertSimpleLong(text) % divisor == 0)
                        {
                            text = "" + OTTFormat.convertSimpleLong(text) / divisor; //integer part
                        }
                        else
                        {
                            text = "" + OTTFormat.convertSimpleLong(text)
                                    / (float) divisor; // float part
                        }
                    }
                    // The unit goes before the number: unit "X" with "5" gives "X5".
                    text = unit + text;
                    holder.text.setText(text);
                }
                catch (NumberFormatException e)
                {
                    DebugLog.error(TAG, e);
                }
            }
            //record the text that are shown in the default view
            while (shownValue.size() <= position)
            {
                shownValue.add("");
            }
            shownValue.set(position, holder.text.getText().toString().trim());
            // The initial -1 matches no row, so no check icon shows until a position is set.
            if(position == selectedPosition)
            {
                holder.checkIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.checkIcon.setVisibility(View.GONE);
            }
            
        }
        return convertView;
    }

    /**
     * ViewHolder class for the ListView.
     * 
     */
    private class ViewHolder
    {
        private ImageView checkIcon;

        private TextViewExt text;
    }

}
