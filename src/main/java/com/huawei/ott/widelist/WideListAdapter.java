/*
 * Shows a list of WideListItem objects in a RecyclerView: each row is inflated from one layout,
 * then filled with a title, an optional VR logo, an image and a description. The list stays empty
 * until setData stores a list reference and asks for a full rebind. Clicks go through the view
 * holder back to this adapter by weak reference, and from there to the WideListListener set with
 * setItemClickListener. On tablets, layout choices differ: a left marker appears on the first row
 * only, and a larger placeholder image is used.
 */
package com.huawei.ott.widelist;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.res2.DimenRes;
import com.huawei.ott.res2.IdRes;
import com.huawei.ott.res2.widelist.data.PictureParam;
import com.huawei.ott.res2.widelist.data.WideListItem;
import com.huawei.ott.composite.widelistview.view.WideListListener;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class WideListAdapter extends RecyclerView.Adapter<WideListAdapter.WideListViewHolder> {
  private static final String TAG = "a";

  /**
   * Null until setData is called. Only the reference is stored, so changes the caller later makes
   * to the list are seen here without a copy.
   */
  private List<WideListItem> items;

  private Context context;

  private LayoutInflater inflater;

  private WideListListener itemClickListener;

  public WideListAdapter(Context ctx) {
    this.context = ctx;
    // The inflater is fetched once from the constructor's context and reused for every row.
    inflater =
        (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty, so the RecyclerView binds no rows before setData.
    return items == null ? 0 : items.size();
  }

  public void setData(List<WideListItem> items) {
    DebugLog.debug(TAG, "setData");
    this.items = items;
    // Rebinds every visible row, since there is no per-item change tracking.
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(WideListViewHolder holder, int pos) {
    bindItem(holder, pos);
  }

  /**
   * Every view is set in both directions, visible or hidden, with drawable or without, because
   * holders are recycled. Without this, a reused row would keep the previous item's state.
   */
  public void bindItem(WideListViewHolder vh, int pos) {
    WideListItem item = items.get(pos);
    // On tablets the first item shows the left marker view.
    if (DeviceInfo.isPad() && (pos == 0)) {
      vh.leftView.setVisibility(View.VISIBLE);
    } else {
      vh.leftView.setVisibility(View.GONE);
    }

    if (!TextUtils.isEmpty(item.getName())) {
      vh.title.setVisibility(View.VISIBLE);
      vh.title.setText(item.getName());
    } else {
      vh.title.setVisibility(View.GONE);
    }

    // This runs after the name check and overrides it. An item with an empty name and isVR true
    // still shows the title view, holding only the logo.
    if (item.isVR()) {
      vh.title.setVisibility(View.VISIBLE);
      Drawable drawable = ViewBackgrounds.getInstance().getDrawable2(
          context.getResources(),
          R.drawable.vr_vrlogo_and);
      // setCompoundDrawables uses these bounds as given. The logo is drawn with a width equal to
      // the right dimension and a height of bottom minus top.
      drawable.setBounds(0,
          context.getResources().getDimensionPixelSize(DimenRes.widelist_vr_logo_top),
          context.getResources().getDimensionPixelSize(DimenRes.widelist_vr_logo_right),
          context.getResources()
              .getDimensionPixelSize(DimenRes.widelist_vr_logo_bottom));
      vh.title.setCompoundDrawables(null, null, drawable, null);
    } else {
      // Clears any VR logo left on a recycled row.
      vh.title.setCompoundDrawables(null, null, null, null);
    }

    PictureParam pictureParam = item.getPictureParam();
    int drawableId = R.drawable.default_image_96;
    if (DeviceInfo.isPad()) {
      drawableId = R.drawable.default_image_128;
    }
    if (pictureParam != null) {
      // The placeholder id is passed along with the picture URL and getBackServerList, so it is
      // chosen before loading.
      new OTTGlide().display(context, vh.icon, pictureParam.getPictureUrl(), pictureParam.getBackServerList(),
          drawableId);
    } else {
      // With no picture parameters, the placeholder is shown directly, which also replaces any
      // image left from recycling.
      vh.icon.setImageResource(drawableId);
    }

    if (!TextUtils.isEmpty(item.getDescription())) {
      vh.introduce.setVisibility(View.VISIBLE);
      vh.introduce.setText(item.getDescription());
    } else {
      vh.introduce.setVisibility(View.GONE);
    }
  }

  @Override
  public WideListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because the RecyclerView attaches the row itself.
    View view = inflater.inflate(R.layout.widelist_item, parent, false);
    return new WideListViewHolder(view, this);
  }

  public void setItemClickListener(WideListListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  static class WideListViewHolder extends RecyclerView.ViewHolder {
    private ImageViewExt icon;

    private TextViewExt title;

    private TextViewExt introduce;

    /**
     * Held weakly, so a holder does not keep its adapter reachable.
     */
    private WeakReference<WideListAdapter> adapterRef;

    private ImageViewExt leftView;

    public WideListViewHolder(View itemView, WideListAdapter adapter) {
      super(itemView);
      adapterRef = new WeakReference<WideListAdapter>(adapter);
      icon = (ImageViewExt) itemView.findViewById(IdRes.imageview_widelistview_item_icon);
      title = (TextViewExt) itemView.findViewById(IdRes.imageview_widelistview_item_name);
      leftView = (ImageViewExt) itemView
          .findViewById(IdRes.imageview_widelistview_item_leftview);
      introduce = (TextViewExt) itemView
          .findViewById(IdRes.imageview_widelistview_item_introduce);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (adapterRef != null) {
            WideListAdapter adapter = adapterRef.get();
            if (adapter != null) {
              // The item is looked up by getLayoutPosition at click time, not by the position used
              // when the row was bound. setItemClickListener must have been called before any row
              // is clicked, since the listener is used without a null check.
              WideListItem item = adapter.items.get(getLayoutPosition());
              adapter.itemClickListener.onItemClick(v, getLayoutPosition(), item.getId());
            }
          }
        }
      });
    }
  }
}
