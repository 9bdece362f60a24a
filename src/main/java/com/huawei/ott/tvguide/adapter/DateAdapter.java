/*
 * Shows a list of date strings as text rows and styles the row at selectedPosition differently
 * from the rest. Rows are reused through a holder stored in each view's tag. Changing the
 * selection through the setter does not refresh any row, so the caller must make the list redraw
 * before the new style appears.
 */
package com.huawei.ott.tvguide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.font.FontManager;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class DateAdapter extends BaseAdapter
{

  private List<String> dates;

  private Context context;

  private int selectedPosition = 0;

  public int getSelectedPosition()
  {
    return selectedPosition;
  }

  public void setSelectedPosition(int selectedPosition)
  {
    this.selectedPosition = selectedPosition;
  }

  public DateAdapter(Context context, List<String> dates)
  {
    this.context = context;
    this.dates = dates;
  }

  @Override
  public int getCount()
  {
    // A null list gives zero rows instead of failing.
    return null != dates ? dates.size() : 0;
  }

  @Override
  public String getItem(int position)
  {
    // A null list gives a null item, and an out-of-range position fails inside List.get.
    return null != dates ? dates.get(position) : null;
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    DateHolder holder;
    if (null == convertView)
    {
      holder = new DateHolder();
      convertView = LayoutInflater.from(context).inflate(
          R.layout.item_tvguide_date, parent, false);
      holder.dateText = (TextViewExt) convertView
          .findViewById(R.id.textView_date);

      convertView.setTag(holder);
    }
    else
    {
      holder = (DateHolder) convertView.getTag();
    }

    String date = getItem(position);
    holder.dateText.setText(date);

    // Both branches set both the colour and the style, so a reused row never keeps the look of the
    // row it showed before.
    if (selectedPosition == position)
    {
      holder.dateText.setTextColor(ColorResolver.getInstance().getColor(context.getResources(),
          R.color.wl_C2));
      holder.dateText.setTextAppearance(context, R.style.T242);
    }
    else
    {
      holder.dateText.setTextColor(ColorResolver.getInstance().getColor(context.getResources(),
          R.color.wl_C5));
      holder.dateText.setTextAppearance(context, R.style.T24);
    }
    
    // The headline font is applied after setTextAppearance so that the style set above cannot
    // replace it.
    FontManager.getInstance().applyHeadline2(holder.dateText, context);

    return convertView;
  }

  private class DateHolder
  {

    private TextViewExt dateText;
  }

}
