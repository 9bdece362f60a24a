/*
 * Turns channel playbill query results into ChannelBean and ProgramBean lists and hands them to
 * the VideoPlayView registered under the channelIndex given at construction. It handles two
 * request kinds: queries by channel context and static-props queries. Each handler first checks
 * whether the request asked for favourite channels. For context queries that means a channel
 * filter; for static-props queries it means an is_favorite extend param set to true. Favourite
 * requests are reported with list type 3 and all others with type 1, on success and on failure
 * alike. Failures show a toast and report status 1 with no data. When no view is registered for
 * the index, results are dropped.
 */
package com.huawei.ott.playbill;

import android.text.TextUtils;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.player.bean.ChannelBean;
import com.huawei.ott.composite.player.bean.ProgramBean;
import com.huawei.ott.composite.player.view.VideoPlayView;
import com.huawei.ott.composite.player.view.VideoPlayViewManager;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.vsp.control.QueryPlaybillListByChannelContextControl;
import com.huawei.ott.model.vsp.control.QueryPlaybillListStcPropsControl;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.PhysicalChannel;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillListByChannelContextRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillListStcPropsRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillListByChannelContextResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillListStcPropsResponse;
import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.NameSpaceCheckService;
import com.huawei.ott.service.mining.ChannelDetailMining;
import com.huawei.ott.service.mining.ChannelPlaybillMining;
import com.huawei.ott.service.mining.PlaybillLiteMining;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class PlaybillCallback implements QueryPlaybillListByChannelContextControl.Callback,
									QueryPlaybillListStcPropsControl.Callback
{
	private static final String LOG_TAG = "a";
	
	/**
	 * The constructor always overwrites this 999 initial value.
	 */
	private int channelIndex = 999;
	
	/**
	 * The index is the key looked up in VideoPlayViewManager on each result, so every callback
	 * targets the view that was registered when the request was made.
	 */
	public PlaybillCallback(int channelIndex)
	{
		this.channelIndex = channelIndex; 
	}
	
	@Override
	public void onSQMReport(MsaAccessRequest<? extends BaseRequest> msaReq,
			MsaAccessResponse<? extends BaseResponse> msaRspt)
	{
		SqmMiddle sqmMiddle = SqmMiddle.getInstance(OTTApplication.getInstance());
		
		sqmMiddle.reportInterface(msaReq, msaRspt);
	}
	
	@Override
	public void onException(String action, Exception exception,
			BaseRequest request, String extraData)
	{
		// Only static-props requests carry the is_favorite flag needed to pick the list type, so
		// an exception on a context query leaves the view untouched.
		if(request instanceof QueryPlaybillListStcPropsRequest)
		{
			updateFavoriteState((QueryPlaybillListStcPropsRequest)request);
		}
	}

	@Override
	public void onQueryPlaybillListByChannelContextFail(
			ErrorMessage errMsg,
			QueryPlaybillListByChannelContextResponse response,
			QueryPlaybillListByChannelContextRequest request, String extraData)
	{
		DebugLog.info(LOG_TAG, "onQueryPlaybillListByChannelContextFail");
		
		// The toast is shown before the view lookup, so it appears even when no view is
		// registered.
		ToastManager.showToast(errMsg.getMessage());
		VideoPlayView playViewTemp = VideoPlayViewManager.getInstance().getView(channelIndex);
		if(playViewTemp != null)
		{
			// first argument: 1 on failure, 2 with loaded data; second: 3 favorite channels, 1 all channels
			if(request.getQueryChannelContext().getChannelFilter()!=null)
			{
				playViewTemp.onChannelsLoaded(1, 3, null, 0);
			}
			else
			{
				playViewTemp.onChannelsLoaded(1, 1, null, 0);
			}
		}
		
	}
	
	/**
	 * A null or empty list returns before the view lookup, so the view gets no callback at all.
	 * showFavoriteChannels behaves differently and passes an empty list.
	 */
	public void showChannelPlaybills(List<ChannelPlaybill> list, int total)
	{
		DebugLog.info(LOG_TAG, "setChannelPlaybillList");

		if (CollectionUtil.isEmpty(list))
		{
			DebugLog.info(LOG_TAG, "channelPlaybills is null.");

			return;
		}

		List<ChannelBean> channelBeanList = new ArrayList<ChannelBean>();

		for (ChannelPlaybill channelPlaybill : list)
		{
			ChannelBean channelBean = new ChannelBean();

			ChannelDetail channel = channelPlaybill.getChannelDetail();
			PhysicalChannel physicalChannel = null;

			// A null channel detail still yields a bean, with no id, name, logo or flags.
			// physicalChannel then stays null, so definition and dimension are skipped as well.
			if (channel != null)
			{
				channelBean.setChannelId(channel.getId());
				channelBean.setChannelName(channel.getName());
				channelBean.setChannelNo(channel.getChannelNo() + "");

				String img = ChannelPlaybillMining.getChannelPicture(channelPlaybill);
				// Logo and HCS slave addresses are set together, here whenever the picture is
				// non-null. An empty string therefore still sets them, unlike the
				// TextUtils.isEmpty check in convertChannelBeans.
				if (img != null)
				{
					channelBean.setChannelLogo(img);
					channelBean.setHCSSlaveAddressList(ChannelDetailMining
							.getHCSSlaveAddressList(channelPlaybill.getChannelDetail()));
				}

				// The favourite flag is set only on this path; convertChannelBeans leaves it
				// unset.
				channelBean.setFavorited(PlaybackUtils.isChannelFavorite(channel));
				channelBean.setLocked(PlaybackUtils.isChannelLocked(channel));

				// set definition
				physicalChannel = NameSpaceCheckService.getOTTPhysicalChannel(channel
						.getPhysicalChannelList());
			}

			if (physicalChannel != null)
			{
				// The definition value is converted to an int before being stored on the bean.
				channelBean.setDefinition(OTTFormat.convertInt(physicalChannel
						.getDefinition()));
				channelBean.setDimension(physicalChannel.getDimension());
			}

			List<ProgramBean> programList = new ArrayList<ProgramBean>();
			List<PlaybillLite> playbills = channelPlaybill.getPlaybillLiteList();
			// Programs keep the server order. Each one gets its id and poster here, then its name
			// and times from fillProgramInfo.
			for (PlaybillLite playbillLite : playbills)
			{
				ProgramBean programBean = new ProgramBean();

				programBean.setProgramId(playbillLite.getId());
				programBean.setPictureURL(PlaybillLiteMining
						.getPoster(playbillLite));

				this.fillProgramInfo(playbillLite, programBean);

				programList.add(programBean);
			}

			channelBean.setProgramList(programList);
			channelBeanList.add(channelBean);
		}

		VideoPlayView playViewTemp = VideoPlayViewManager.getInstance().getView(channelIndex);
		if (playViewTemp != null)
		{
			// total is the server count from the response, not channelBeanList.size(), so it can
			// exceed the number of beans delivered.
			playViewTemp.onChannelsLoaded(2, 1, channelBeanList,
					total);
		}
		
	}

	/**
	 * Fill programs get the localized fill_program_name string instead of their own name. Start
	 * and end times are copied as decimal strings, e.g. 3600 becomes "3600".
	 */
	private void fillProgramInfo(PlaybillLite playbillLite, ProgramBean programBean)
	{
		if (PlaybillLiteMining.isFillProgram(playbillLite))
		{
			DebugLog.debug(LOG_TAG, "playbillLite is fill program");
			programBean.setProgramName(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
					R.string.fill_program_name));
		}
		else
		{
			programBean.setProgramName(playbillLite.getName());
		}

		programBean.setStartTime(String.valueOf(playbillLite.getStartTime()));
		programBean.setEndTime(String.valueOf(playbillLite.getEndTime()));
	}
	
	@Override
	public void onQueryPlaybillListByChannelContextSuccess(
			QueryPlaybillListByChannelContextResponse response,
			QueryPlaybillListByChannelContextRequest request, String extraData)
	{
		DebugLog.info(LOG_TAG, "onQueryPlaybillListByChannelContextSuccess");
		
		List<ChannelPlaybill> channelPlaybills = response.getChannelPlaybills();
		// The response total is converted to an int before it is passed on as the total count.
		int total = OTTFormat.convertInt(response.getTotal());
		
		if (request.getQueryChannelContext().getChannelFilter() != null) // get favorite channels
		{
			showFavoriteChannels(channelPlaybills, total);
		}
		else
		{
			showChannelPlaybills(channelPlaybills, total);
		}
		

	}

	@Override
	public void onQueryPlaybillListFail(ErrorMessage errMsg,
			QueryPlaybillListStcPropsResponse response,
			QueryPlaybillListStcPropsRequest request, String extraData)
	{
		DebugLog.info(LOG_TAG, "onQueryPlaybillListFail");
		
		ToastManager.showToast(errMsg.getMessage());
		
		// The same status-1 report is used for a failed response and for an exception.
		updateFavoriteState(request);
	}
	
	/**
	 * Reports a load failure to the view. A null query item, a missing flag or a false flag all
	 * fall back to the all-channels type 1.
	 */
	private void updateFavoriteState(QueryPlaybillListStcPropsRequest request)
	{
		VideoPlayView playViewTemp = VideoPlayViewManager.getInstance().getView(channelIndex);
		if(playViewTemp != null)
		{
			Metadata queryItem = request.getQueryChannel();
			// The flag is cast to Boolean, so it must have been stored as a Boolean.
			if(queryItem !=null && queryItem.getExtendsParam("is_favorite") != null 
					&& (Boolean) queryItem.getExtendsParam("is_favorite"))
			{
				
				playViewTemp.onChannelsLoaded(1, 3, null, 0);
			}
			else
			{
				playViewTemp.onChannelsLoaded(1, 1, null, 0);
			}
		}
	}

	@Override
	public void onQueryPlaybillListSuccess(
			QueryPlaybillListStcPropsResponse response,
			QueryPlaybillListStcPropsRequest request, String extraData)
	{
		DebugLog.info(LOG_TAG, "onQueryPlaybillListSuccess");
		
		List<ChannelPlaybill> channelPlaybills = response.getChannelPlaybills();
		int total = OTTFormat.convertInt(response.getTotal());
		
		Metadata queryItem = request.getQueryChannel();
		// Uses the same favourite check as updateFavoriteState, so success and failure pick the
		// same list type.
		if(queryItem !=null && queryItem.getExtendsParam("is_favorite") != null 
				&& (Boolean) queryItem.getExtendsParam("is_favorite"))
		{
			showFavoriteChannels(channelPlaybills, total);
		}
		else
		{
			showChannelPlaybills(channelPlaybills, total);
		}
		

	}
	
	public int getChannelIndex()
	{
		return channelIndex;
	}
	
	/**
	 * Always calls the view when one is registered, even for an empty list. In that case the view
	 * receives status 2 with no beans and the server total.
	 */
	public void showFavoriteChannels(List<ChannelPlaybill> list, int total)
	{
		DebugLog.info(LOG_TAG, "setFavoriteChannelList");
		
		List<ChannelBean> channelBeanList = convertChannelBeans(list);
		
		VideoPlayView playViewTemp = VideoPlayViewManager.getInstance().getView(channelIndex);
		if(playViewTemp != null)
		{
			playViewTemp.onChannelsLoaded(2, 3, channelBeanList, total);
		}
	}
	
	/**
	 * Skips null entries and entries without channel detail, so the result may be shorter than the
	 * input. Beans built here get no favourite flag, and their programs get no id or poster.
	 */
	private List<ChannelBean> convertChannelBeans(List<ChannelPlaybill> playbills)
	{
		List<ChannelBean> channelBeanList = new ArrayList<ChannelBean>();
		if (!CollectionUtil.isEmpty(playbills))
		{
			for (ChannelPlaybill playbill : playbills)
			{
				if (playbill != null && playbill.getChannelDetail() != null)
				{
					ChannelBean channelBean = new ChannelBean();
					channelBean.setChannelName(playbill.getChannelDetail().getName());
					channelBean.setChannelId(playbill.getChannelDetail().getId());
					channelBean.setChannelNo(playbill.getChannelDetail().getChannelNo() + "");

					String img = ChannelPlaybillMining.getChannelPicture(playbill);
					if (!TextUtils.isEmpty(img))
					{
						channelBean.setChannelLogo(img);
						channelBean.setHCSSlaveAddressList(ChannelDetailMining
								.getHCSSlaveAddressList(playbill.getChannelDetail()));
					}

					PhysicalChannel physicalChannel = NameSpaceCheckService
							.getOTTPhysicalChannel(playbill.getChannelDetail()
									.getPhysicalChannelList());

					if (physicalChannel != null)
					{
						channelBean.setDefinition(OTTFormat.convertInt(physicalChannel
								.getDefinition()));
						channelBean.setDimension(physicalChannel.getDimension());
					}

					channelBean.setLocked(PlaybackUtils.isChannelLocked(playbill
							.getChannelDetail()));

					List<ProgramBean> programList = new ArrayList<ProgramBean>();
					List<PlaybillLite> playbillList = playbill.getPlaybillLiteList();
					// Only the name and times are filled in, through fillProgramInfo.
					for (PlaybillLite playbillLite : playbillList)
					{
						ProgramBean programBean = new ProgramBean();

						this.fillProgramInfo(playbillLite, programBean);

						programList.add(programBean);
					}

					channelBean.setProgramList(programList);
					channelBeanList.add(channelBean);
				}
			}
		}
		// Never returns null; a null or empty input yields an empty list.
		return channelBeanList;
	}
}
