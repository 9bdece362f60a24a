/*
 * Binds channel playbills to a ListView of program cards, building on PlaybillListAdapter, from
 * which it inherits context, playbills, listView, bindViewHolder and ProgramItemHolder. getView
 * reuses rows through a holder tag and resets their visibility. It then wires the click targets,
 * decides the play area, and finally fills in the card content. onItemUpdated repeats this binding
 * for one row while it is on screen, without rebuilding the whole list. Every click goes to one
 * PlaybillClickListener, which must be set before rows are bound, because bindPlayAction can call
 * it during binding.
 */
package com.huawei.ott.tvguide.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.composite.player.view.LiveRecommendView;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.module.tv.view.refreshlayout.RefreshPostProgramLayout;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class PlaybillAdapter extends PlaybillListAdapter
{

  private static final String TAG = PlaybillAdapter.class.getSimpleName();

  /**
   * Removed from a row's refresh layout each time that row is bound.
   */
  private LiveRecommendView recommendView;

  private LayoutInflater inflater;

  private PlaybillClickListener listener;

  private int currentPosition = -1;
  
  public PlaybillAdapter(Context context, List<ChannelPlaybill> playbills,
      ListView listView, LiveRecommendView recommendView)
  {
    this.context = context;
    this.playbills = playbills;
    this.listView = listView;
    this.recommendView = recommendView;
    inflater = LayoutInflater.from(this.context);
  }
  
  /**
   * Decides what the play area of a row does. If the row matches what is being cast, onPlayClick
   * fires at once during binding after the play area is cleared, so listener must already be set.
   */
  private void bindPlayAction(final PlaybillAdapter.ProgramItemHolder videoHolder,
      final ChannelPlaybill playBill, final int position)
  {

    // The cast check needs an active cast, the channel details and a non-null first lite playbill.
    // Only that first entry's id is compared with the media id being cast.
    if (SessionService.getInstance().getSession().getCastInfo() != null && playBill.getChannelDetail() != null && playBill.getPlaybillLiteList() != null && playBill.getPlaybillLiteList().size() > 0&&playBill.getPlaybillLiteList().get(0)!=null)
    {
      String currentChannelId = SessionService.getInstance().getSession().getCastInfo().getChannelId();

      String channelId = playBill.getChannelDetail().getId();

      String currentCastId = SessionService.getInstance().getSession().getCastInfo().getMediaId();
      String playId = playBill.getPlaybillLiteList().get(0).getId();

      // the program is the one currently being cast
      if (TextUtils.equals(currentChannelId, channelId) && TextUtils.equals(currentCastId, playId))
      {
        videoHolder.bottomLayout.setOnClickListener(null);
        videoHolder.bottomLayout.setVisibility(View.GONE);
        listener.onPlayClick(playBill, position, videoHolder);
        return;
      }
    }

    // The play area is offered only when PlaybackUtils allows the channel's content and reports
    // the playbill as not playable. In every other case the play area is hidden and its click is
    // cleared.
    if ((PlaybackUtils.isBtvContentAllowed(playBill.getChannelDetail(), false))
        && !PlaybackUtils.isPlaybillPlayable(playBill))
    {
      // While the error container is showing, the top and bottom areas are left as they are rather
      // than forced visible.
      if (videoHolder.favoriteContainer.getVisibility() == View.GONE)
      {
        videoHolder.topLayout.setVisibility(View.VISIBLE);
        videoHolder.bottomLayout.setVisibility(View.VISIBLE);
      }
      videoHolder.bottomLayout.setOnClickListener(new View.OnClickListener()
      {

        @Override
        public void onClick(View v)
        {
          listener.onPlayClick(playBill, position, videoHolder);
        }
      });

    }
    else
    {
      videoHolder.bottomLayout.setOnClickListener(null);

      videoHolder.bottomLayout.setVisibility(View.GONE);
    }

  }

  @Override
  protected void onItemUpdated(int position)
  {
    super.onItemUpdated(position);

    int firstPosition = listView.getFirstVisiblePosition();
    DebugLog.debug(TAG, "position == " + position + "currentPosition == "
        + currentPosition);

    
    // Turns an adapter position into a child index of the visible rows. For example, with first
    // visible position 4, position 6 maps to child 2 and position 3 maps to -1, which is skipped.
    // A position past the last visible row gives a null child and is skipped too.
    position = position - firstPosition;
    if(position >= 0)
    {
      View convertView = listView.getChildAt(position);
      if (convertView != null)
      {

        // Unlike getView, this keeps the row's current visibility and binds the content before the
        // play area.
        bindClickListeners((ProgramItemHolder) convertView.getTag(),
            playbills.get(position+firstPosition), position+firstPosition);
        bindViewHolder(playbills.get(position+firstPosition),
            (ProgramItemHolder) convertView.getTag());
        bindPlayAction((ProgramItemHolder) convertView.getTag(),
            playbills.get(position+firstPosition), position+firstPosition);

      }
    }
  }

  public void setCurrentPosition(int position)
  {
    this.currentPosition = position;
  }
  

  @Override
  public int getCount()
  {
    return CollectionUtil.isEmpty(playbills) ? 0 : playbills.size();
  }

  @Override
  public Object getItem(int position)
  {

    return playbills.get(position);
  }

  @Override
  public long getItemId(int position)
  {

    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {

    ProgramItemHolder videoHolder;

    if (null == convertView)
    {
      videoHolder = new ProgramItemHolder();
      convertView = inflater.inflate(R.layout.layout_tv_home_item_play, null);

      videoHolder.posterView = (ImageViewExt) convertView
          .findViewById(R.id.image_view_program_post);
      videoHolder.channelLogoView = (ImageViewExt) convertView
          .findViewById(R.id.image_view_channel_logo);
      videoHolder.programNameView = (TextViewExt) convertView
          .findViewById(R.id.text_view_program_name);
      videoHolder.nextProgramView = (TextViewExt) convertView
          .findViewById(R.id.text_view_channel_name);
      videoHolder.channelInfoView = (TextViewExt) convertView
          .findViewById(R.id.text_view_program_time);
      TextViewExt playFailView = (TextViewExt) convertView
          .findViewById(R.id.play_fail_text_view);
      videoHolder.favoriteContainer = (LinearLayoutExt) convertView
          .findViewById(R.id.error_layout);
      videoHolder.topLayout = (RelativeLayoutExt) convertView
          .findViewById(R.id.relative_layout_program_post);
      videoHolder.refreshLayout = (RefreshPostProgramLayout) convertView
          .findViewById(R.id.layout_play_item);
      videoHolder.contentLayout = (LinearLayout) convertView
          .findViewById(R.id.layout_program_info);
      videoHolder.bottomLayout = (RelativeLayoutExt) convertView
          .findViewById(R.id.relative_layout_play_image);

      convertView.setTag(videoHolder);
    }
    else
    {

      videoHolder = (ProgramItemHolder) convertView.getTag();
    }

    // The recommend view is detached on every bind so that a reused row does not keep it.
    if (null != recommendView)
    {
      videoHolder.refreshLayout.removeView(recommendView);
    }

    videoHolder.topLayout.setTag(position);

    // A reused row may still show the error container or a hidden top area from an earlier item.
    // These are reset before bindPlayAction reads the error container's visibility.
    videoHolder.favoriteContainer.setVisibility(View.GONE);
    videoHolder.topLayout.setVisibility(View.VISIBLE);
    videoHolder.contentLayout.setVisibility(View.VISIBLE);
    
    ChannelPlaybill playbill = playbills.get(position);

    bindClickListeners(videoHolder, playbill, position);

    bindPlayAction(videoHolder, playbill, position);

    bindViewHolder(playbill, videoHolder);
    return convertView;
  }

  public void setListener(PlaybillClickListener listener)
  {
    this.listener = listener;
  }

  /**
   * The poster and the error container both report onItemClick3 with this row's position. Their
   * listeners are replaced on every bind so that a reused row reports its current item.
   */
  private void bindClickListeners(ProgramItemHolder programItemHolder,
      final ChannelPlaybill playBill, final int position)
  {

    programItemHolder.topLayout.setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(View v)
      {
        DebugLog.debug(TAG, "videoHolder.programPostLayout");
        listener.onItemClick3(position, playBill);
      }
    });

    programItemHolder.favoriteContainer.setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(View v)
      {
        DebugLog.debug(TAG, "videoHolder.errorLayout");
        listener.onItemClick3(position, playBill);
      }
    });

  }

  public interface PlaybillClickListener
  {

    void onItemClick3(int position, ChannelPlaybill playBill);

    void onPlayClick(ChannelPlaybill playBill, int position,
        ProgramItemHolder videoHolder);

  }
}
