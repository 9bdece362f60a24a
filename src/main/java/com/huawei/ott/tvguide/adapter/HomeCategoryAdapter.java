/*
 * Builds the live-TV home screen as a vertical list of category rows. Each row holds a title, a
 * "view all" link and a horizontal RecyclerView of up to five program cards backed by
 * PlaybillAdapter2. The constructor skips the first subject it is given, and later pages are
 * appended through addSubjects. getView inflates a new row, sizes it with configureItemLayout,
 * fills it with bindSubjectRow and wires its link with createClickListener. A link click goes to
 * the registered OnCategoryClickListener if there is one. Otherwise it opens a program list
 * activity, pad or phone variant, with extras from putSubjectExtras, and on phones it records a
 * page-switch event timed from setPageEnterTime.
 */
package com.huawei.ott.tvguide.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.gw.node.LiveTVHomeSubject;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.module.tv.activity.LiveTVHomeCategoryFragment;
import com.huawei.ott.module.tv.activity.PadProgramListActivity;
import com.huawei.ott.module.tv.activity.ProgramListActivity;
import com.huawei.ott.module.vod.view.PosterItemDecoration;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.tmobiletv.vinson.R;

public class HomeCategoryAdapter extends BaseAdapter
{

  private static final String TAG = HomeCategoryAdapter.class.getSimpleName();

  /**
   * The adapter owns this list and fills it by copying references from the caller's list, so later
   * changes to that list do not reach the adapter.
   */
  private List<LiveTVHomeSubject> subjects = new ArrayList<LiveTVHomeSubject>();

  // category names by category id
  private Map<String, String> categoryNames;

  // program types by category id
  private Map<String, Integer> programTypes;

  private Context context;

  private LayoutInflater inflater;

  /**
   * Start time in milliseconds, set by setPageEnterTime and used to compute the stay time reported
   * on a page switch.
   */
  private long pageEnterTime;

  /**
   * When this is set, rows hide the view-all link and arrow, and link clicks are handed to it
   * instead of starting an activity.
   */
  private OnCategoryClickListener categoryClickListener;

  public HomeCategoryAdapter(Context context, List<LiveTVHomeSubject> subjects)
  {
    this.context = context;
    this.subjects.clear();
    // Index 0 is skipped. A one-element list leaves the adapter empty, and an empty list makes
    // subList throw.
    this.subjects.addAll(subjects.subList(1, subjects.size()));
    // Without a context the inflater stays null, and getView needs it.
    if (null != this.context)
    {
      this.inflater = LayoutInflater.from(this.context);
    }
    // category maps are only prepared on non-pad devices
    if (!DeviceInfo.isPad())
    {
      initCategoryMaps();
    }
  }

  @Override
  public int getCount()
  {
    return null == this.subjects ? 0 : subjects.size();
  }

  @Override
  public Object getItem(int position)
  {
    return subjects.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  /**
   * The recycled view argument is ignored and a fresh row is inflated each time.
   * configureItemLayout adds an item decoration on every call, so these decorations would pile up
   * on a reused RecyclerView.
   */
  @Override
  public View getView(final int position, View view, ViewGroup parent)
  {
    // init and get subject
    final LiveTVHomeSubject subject = subjects.get(position);
    final CategoryHolder favoriteTVHolder = new CategoryHolder();

    View itemVIew = inflater.inflate(R.layout.tv_home_list_item, null);
    favoriteTVHolder.titleView = (TextViewExt) itemVIew
        .findViewById(R.id.textview_tv_home_category_name);
    favoriteTVHolder.viewAllView = (TextViewExt) itemVIew
        .findViewById(R.id.textview_tv_home_view_all);
    favoriteTVHolder.subjectList = (RecyclerView) itemVIew
        .findViewById(R.id.recycleview_tv_home_hor_list);
    favoriteTVHolder.noDataView = (RelativeLayout) itemVIew
        .findViewById(R.id.no_data_view_tv_home_item);
    favoriteTVHolder.arrowView = (ImageViewExt) itemVIew
        .findViewById(R.id.imageview_tv_home_arrow);

    // set recycle view and item width,height
    configureItemLayout(favoriteTVHolder.subjectList,
        favoriteTVHolder.noDataView);

    // view all click listener
    favoriteTVHolder.viewAllView.setOnClickListener(createClickListener(
        position, subject));

    // init data and set title
    bindSubjectRow(subject, favoriteTVHolder, position);

    return itemVIew;
  }

  /**
   * Only category id "-1" is mapped, to program type 1 and the localized "what is on" title. On
   * pads these maps stay null and every id falls back in putSubjectExtras.
   */
  private void initCategoryMaps()
  {
    programTypes = new HashMap<String, Integer>();
    categoryNames = new HashMap<String, String>();

    programTypes.put("-1", 1);
    categoryNames.put("-1", StringResolver.getInstance().getString(
        context.getResources(), R.string.what_is_on));

  }

  class CategoryHolder
  {

    private TextViewExt titleView;

    private TextViewExt viewAllView;

    private RecyclerView subjectList;

    private RelativeLayout noDataView;

    private ImageViewExt arrowView;

  }

  public void setOnCategoryClickListener(
      OnCategoryClickListener categoryClickListener)
  {
    this.categoryClickListener = categoryClickListener;
  }

  public interface OnCategoryClickListener
  {

    void onCategoryClick(String categoryId);
  }

  /**
   * Unlike the constructor, this appends every given subject, including the first one, and
   * notifyDataSetChanged then rebuilds the visible rows.
   */
  public void addSubjects(List<LiveTVHomeSubject> subjects)
  {
    this.subjects.addAll(subjects);
    notifyDataSetChanged();
  }

  /**
   * Sizes one row so that five cards fit across the screen, with padding on both sides and four
   * gaps between the cards.
   */
  private void configureItemLayout(RecyclerView recyclerView,
      RelativeLayout relativeLayout)
  {
    // get recycle
    ViewGroup.LayoutParams recycleLayoutParams = recyclerView.getLayoutParams();
    ViewGroup.LayoutParams relativeLayoutParams = relativeLayout.getLayoutParams();
    recyclerView.addItemDecoration(new PosterItemDecoration(context
        .getResources().getDimensionPixelOffset(R.dimen.tv_home_recycle_space)));

    recycleLayoutParams.width = DensityUtil.getScreenWidth(context);
    // For example, a 1080 px screen with 24 px padding and 12 px spacing gives (1080 - 48 - 48) /
    // 5 = 196, because integer division drops the remainder.
    int itemWidth = (recycleLayoutParams.width
        - context.getResources().getDimensionPixelSize(R.dimen.tv_home_padding)
        * 2 - context.getResources().getDimensionPixelSize(
        R.dimen.hotplaybill_horspacing)
        * 4)/ 5;

    DebugLog.debug(TAG, "itemWidth:" + itemWidth);

    // set height
    recycleLayoutParams.height = relativeLayoutParams.height = itemWidth * 9
        / 16
        + context.getResources().getDimensionPixelOffset(
            R.dimen.tv_home_info_height);

    recyclerView.setLayoutParams(recycleLayoutParams);
    relativeLayout.setLayoutParams(relativeLayoutParams);
    // fixed size for scroll with multi item
    recyclerView.setHasFixedSize(true);
    // set layout manager,LinearLayout,Horizontal mode,to show items in one row
    LinearLayoutManager manager = new LinearLayoutManager(context);
    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
    recyclerView.setLayoutManager(manager);
  }

  /**
   * An empty playbill list shows the no-data view under the subject's own name, with the link and
   * arrow hidden. Otherwise a new PlaybillAdapter2 is given at most the first five playbills. For
   * example, 8 playbills bind indices 0 to 4, and 3 playbills bind all three.
   */
  private void bindSubjectRow(final LiveTVHomeSubject subject,
      CategoryHolder subjectRowHolder, int position)
  {
    // get cate id
    final String id = subject.getId();
    // load playbill data
    List<ChannelPlaybill> playbills = subject.getChannelPlaybillList();

    if (CollectionUtil.isEmpty(playbills))
    {
      subjectRowHolder.subjectList.setVisibility(View.GONE);
      subjectRowHolder.titleView.setText(subject.getName());
      subjectRowHolder.arrowView.setVisibility(View.GONE);
      subjectRowHolder.viewAllView.setVisibility(View.GONE);
      subjectRowHolder.noDataView.setVisibility(View.VISIBLE);
    }
    else
    {
      if (categoryClickListener == null)
      {
        subjectRowHolder.viewAllView.setVisibility(View.VISIBLE);
        subjectRowHolder.arrowView.setVisibility(View.VISIBLE);
      }
      else
      {
        subjectRowHolder.viewAllView.setVisibility(View.GONE);
        subjectRowHolder.arrowView.setVisibility(View.GONE);
      }
      subjectRowHolder.subjectList.setVisibility(View.VISIBLE);
      subjectRowHolder.noDataView.setVisibility(View.GONE);
      PlaybillAdapter2 playbillAdapter = new PlaybillAdapter2(context);
      subjectRowHolder.subjectList.setAdapter(playbillAdapter);

      // The "-1" row takes its title from a string resource and passes the "Program_Whats_On" tag
      // with "-1". Other rows pass null with their own id and show their own name.
      if ("-1".equals(id))
      {

        playbills = subject.getChannelPlaybillList();
        // only show 5 programs in the horizontal list
        if (!CollectionUtil.isEmpty(playbills) && playbills.size() > 5)
        {
          // subList is a view over the subject's own list, not a copy.
          playbillAdapter.bindData(playbills.subList(0, 5), subject.getId(),
              "Program_Whats_On", subject.getRecmActionId(), "-1");
        }
        else
        {
          playbillAdapter.bindData(playbills, subject.getId(),
              "Program_Whats_On", subject.getRecmActionId(), "-1");
        }
        subjectRowHolder.titleView.setText(StringResolver.getInstance().getString(
            context.getResources(), R.string.what_is_on));
      }
      else
      {
        playbills = subject.getChannelPlaybillList();
        // only show 5 programs in the horizontal list
        if (!CollectionUtil.isEmpty(playbills) && playbills.size() > 5)
        {
          playbillAdapter.bindData(playbills.subList(0, 5), subject.getId(),
              null, subject.getRecmActionId(), subject.getId());
        }
        else
        {
          playbillAdapter.bindData(playbills, subject.getId(), null,
              subject.getRecmActionId(), subject.getId());
        }
        subjectRowHolder.titleView.setText(subject.getName());
      }
    }
  }

  /**
   * Link clicks go to categoryClickListener when one is set; otherwise a program list activity is
   * started.
   */
  private View.OnClickListener createClickListener(final int position,
      final LiveTVHomeSubject subject)
  {
    return new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + v.toString());
        if (null == categoryClickListener)
        {
          Intent intent = new Intent();
          if (DeviceInfo.isPad())
          {
            intent.setClassName(context, PadProgramListActivity.class
                .getName());
          }
          else
          {
            intent.setClassName(context, ProgramListActivity.class.getName());
          }
          putSubjectExtras(intent, subject);
          context.startActivity(intent);

          if (DeviceInfo.isPad())
          {
            DebugLog.info(TAG, "[PAGE_SWITCH]", TAG,
                PadProgramListActivity.class.getName());
          }
          else
          {
            String from = LiveTVHomeCategoryFragment.class.getSimpleName();
            String to = ProgramListActivity.class.getSimpleName();
            SwitchPage page = new SwitchPage();
            page.setPageFrom(from);
            page.setPageTo(to);
            long currTime = System.currentTimeMillis();
            // Stay time is sent in whole seconds as a string; for example, 12750 ms becomes "12".
            // setPageEnterTime must be called first for this figure to mean time spent on the
            // page.
            page.setStayTime((currTime - pageEnterTime) / 1000 + "");
            MsaUBD.getInstance().recordBehavior(page);
            DebugLog
                .info(TAG, "[PAGE_SWITCH]", TAG, ProgramListActivity.class
                    .getName());
          }
        }
        else
        {
          categoryClickListener.onCategoryClick(subject.getId());
        }
      }
    };
  }

  /**
   * When the maps are null, as on pads, or the id is not mapped, the extras are ProgramType 3 with
   * the subject's own id and name. Only the mapped id "-1" gets type 1 and the localized title.
   * The null check reads categoryNames but the lookup uses programTypes; both are created together
   * in initCategoryMaps.
   */
  private void putSubjectExtras(Intent intent, LiveTVHomeSubject subject)
  {
    String id = subject.getId();
    if (null == categoryNames || !programTypes.containsKey(id))
    {
      intent.putExtra("ProgramType", 3);
      intent.putExtra("CATEGORY_ID", subject.getId());
      intent.putExtra("CATEGORY_NAME", subject.getName());
    }
    else
    {
      intent.putExtra("ProgramType", programTypes.get(id));
      intent.putExtra("CATEGORY_NAME", categoryNames.get(id));
      intent.putExtra("CATEGORY_ID", id);
    }
  }

  /**
   * The same start time is passed to PlaybillAdapter2, so stay times measured from the horizontal
   * cards share this starting point.
   */
  public void setPageEnterTime(long pageEnterTime)
  {
    this.pageEnterTime = pageEnterTime;
    PlaybillAdapter2.setPageStartTime(pageEnterTime);
  }

}
