/*
 * Adapts a list of TabItem objects into row views for an Android adapter-backed widget, one row
 * per item, each holding an icon and a label. getView inflates the item_main_bottom layout for
 * each row. It caches the row's two child views in a ViewHolder stored as the view tag. It then
 * binds the title, the icon and the text colour. The one piece of shared state is
 * selectedPosition. The row whose index equals it gets the focus icon, the selected placeholder
 * and colour wl_C2, and every other row gets the normal icon, the normal placeholder and wl_C5.
 * setSelectedPosition changes that index and asks the host view to rebind all rows.
 */
package com.huawei.ott.composite.tabbar;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huawei.ott.font.FontManager;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.sdk.glide.GlideApp;

import java.util.List;

public class TabBarAdapter extends BaseAdapter {
	/**
	 * Holds the two child views found once per inflated row; it is stored as the row's tag so
	 * recycled rows skip findViewById.
	 */
	private static class ViewHolder {
        ImageViewExt icon;
        TextViewExt label;
    }
	private Context context;
	private List<TabItem> items;
	/**
	 * Starts at -1, which matches no position, so every row draws in the normal state until a
	 * selection is set; the value is not range-checked, and any index outside the list also
	 * highlights nothing.
	 */
	private int selectedPosition = -1;

	private void storeSelectedPosition(int pos) {
		selectedPosition = pos;
	}

	/**
	 * Stores the index first, then calls notifyDataSetChanged so the host re-runs getView for
	 * visible rows and the highlight moves; storing alone would not repaint.
	 */
	public void setSelectedPosition(int selectedPosition) {
		storeSelectedPosition(selectedPosition);
		notifyDataSetChanged();
	}

	
	/**
	 * The list is kept by reference, so later edits to it appear only after notifyDataSetChanged;
	 * a null list is allowed and reads as empty.
	 */
	public TabBarAdapter(Context context,List<TabItem> items) {
		this.context = context;
		this.items = items;
	}
	@Override
	public int getCount() {
		// A null list reports zero rows, so getView and getItem are not reached for it.
		return items!=null?items.size():0;
	}

	@Override
	public TabItem getItem(int position) {
		// A null list yields null; with a list present, an out-of-range position throws from
		// List.get.
		return items!=null?items.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        // attachToRoot is false: the parent only supplies layout params, and the host adds the
        // returned view itself.
        if (convertView == null) {
            //根据自定义的Item布局加载布局
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_bottom, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageViewExt) convertView.findViewById(TabBarIds.imageview_menubar_icon);
            holder.label = (TextViewExt) convertView.findViewById(TabBarIds.textview_menubar_name);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its ViewHolder from the inflate branch, so the cast
            // relies on every row coming from this method.
            holder = (ViewHolder) convertView.getTag();
        }
		TabItem item = getItem(position);
		// A null item leaves the row untouched, so a recycled row would keep whatever the previous
		// item bound into it.
		if (item!=null)
		{
			// With adjustViewBounds off, the icon view keeps its layout size instead of resizing
			// to the image's aspect ratio, and fitCenter scales the image inside it.
			holder.icon.setAdjustViewBounds(false);
			String text=item.getTitle();
			holder.label.setText(text);
			
			String imageUrl="";
			int colorRes;
			// For example, with selectedPosition 2, row 2 loads getFocusIconUrl with the selected
			// placeholder and wl_C2, while rows 0, 1 and 3 load getIconUrl with the normal
			// placeholder and wl_C5.
			if (selectedPosition==position)
			{
				imageUrl=item.getFocusIconUrl();
				colorRes=ColorResolver.getInstance().getColor(context.getResources(),ResourceIds.wl_C2);
				// dontAnimate skips Glide's fade-in; DiskCacheStrategy.ALL caches both the source
				// and the transformed image; the same placeholder serves while loading and when
				// the load fails.
				GlideApp.with(context).load(imageUrl)
				.dontAnimate()
				 .diskCacheStrategy(DiskCacheStrategy.ALL)
				 .fitCenter()
				 .placeholder(item.getSelectedPlaceholder())
		         .error(item.getSelectedPlaceholder())
		         .into(holder.icon);
				 
			}
			else
			{ 
				imageUrl=item.getIconUrl();
				colorRes=ColorResolver.getInstance().getColor(context.getResources(),ResourceIds.wl_C5);
				 GlideApp.with(context).load(imageUrl)
				 .dontAnimate()
				 .diskCacheStrategy(DiskCacheStrategy.ALL)
				 .fitCenter()
				 .placeholder(item.getNormalPlaceholder())
		         .error(item.getNormalPlaceholder())
		         .into(holder.icon);
			}	
			 // The colour chosen in the branch above is applied here; the default font is
			 // reapplied on every bind, recycled rows included.
			 holder.label.setTextColor(colorRes);	 
			 FontManager.getInstance().applyDefault(holder.label,context);
		}
		return convertView;
	}
}
