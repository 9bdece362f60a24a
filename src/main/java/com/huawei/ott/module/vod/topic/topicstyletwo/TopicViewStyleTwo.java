/*
 * Renders a topic block with the subject's title, description and a large header poster, plus a
 * VOD list whose form depends on device class. On pads, a horizontal RecyclerView fed by
 * TopicStyleTwoAdapter shows the VODs, and the header shows the subject poster. On phones, a
 * ViewPager holds one poster page per VOD. This view listens to its own page changes, so the
 * header poster, the name label and the HD icon follow the selected VOD, tracked in currentPos,
 * which a click on the name label reports. bind stores the listener and wires the pager; setData
 * supplies the VODs.
 */
package com.huawei.ott.module.vod.topic.topicstyletwo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.node.Topic;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.module.vod.topic.TopicItemClickListener;
import com.huawei.ott.module.vod.view.PosterItemDecoration;
import com.huawei.ott.module.vod.view.RecyclerLinearManager;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.service.mining.SubjectMining;
import com.huawei.ott.service.mining.VODMining;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class TopicViewStyleTwo extends RelativeLayoutExt implements
    ViewPager.OnPageChangeListener
{
    private static final String TAG = TopicViewStyleTwo.class.getSimpleName();

    private Context context;

    /**
     * Kept from bind; only its name, its introduction and, on pads, its poster are read.
     */
    private Subject subject;

    private ImageViewExt posterView;

    private TextViewExt titleView;

    private TextViewExt descView;

    /**
     * Phone only, like vodNameView and pagerAdapter; on pads these stay null.
     */
    private ViewPager viewPager;

    private TextViewExt vodNameView;

    private TopicStyleTwoPagerAdapter pagerAdapter;

    private TopicItemClickListener listener;

    /**
     * Pad only, like recyclerAdapter; null on phones.
     */
    private RecyclerView recyclerView;

    private TopicStyleTwoAdapter recyclerAdapter;

    /**
     * Starts as an empty list; setData replaces the reference with the caller's list without
     * copying it.
     */
    private List<VOD> vods = new ArrayList<VOD>(0);
    
    /**
     * Index of the selected VOD on phones, shared by onPageSelected, setData and the name label's
     * click handler.
     */
    private int currentPos = 0;

    public TopicViewStyleTwo(Context context)
    {
        super(context);
        this.context = context;

        initView();
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // The pager's pages are built one per VOD in list order, so the page position is also the
        // index into vods.
        VOD vod = vods.get(position);
        if (vod == null)
        {
            // A null entry leaves the name, icon, poster and currentPos as they were.
            DebugLog.debug(TAG, "vod == null");
            return;
        }
        vodNameView.setText(vod.getName());
        
        // The else branch clears the icon, because the same label is reused for every page.
        if(VodDetailUtil.isHdVod(vod))
        {
        	Drawable hdDrawable = ViewBackgrounds.getInstance().getDrawable2(context.getResources(),
                    R.drawable.vr_vrlogo_and);
                // Bounds come from four styletwo dimensions; setCompoundDrawables draws nothing
                // without them.
                hdDrawable.setBounds(context.getResources().getDimensionPixelSize(
                        R.dimen.styletwo_vr_logo_left),context.getResources().getDimensionPixelSize(
                        R.dimen.styletwo_vr_logo_top),context.getResources().getDimensionPixelSize(
                        R.dimen.styletwo_vr_logo_right),context.getResources().getDimensionPixelSize(
                        R.dimen.styletwo_vr_logo_bottom));
                vodNameView.setCompoundDrawables(null, null, hdDrawable, null);
        }
        else
        {
        	vodNameView.setCompoundDrawables(null, null, null, null);
        }
        // Stored before the poster loads, so a click on the name label reports this page.
        currentPos = position;
        // The large header poster follows the selected VOD's title poster.
        new OTTGlide().display(context,
            posterView,
            VODMining.getTitlePoster(vod),
            VODMining.getHCSSlaveAddressList(vod),
            R.drawable.default_image_240);
    }

    public void setData(List<VOD> vods)
    {
        this.vods = vods;

        // On pads only the recycler is refreshed; the header keeps the subject poster set in bind.
        if (DeviceInfo.isPad())
        {
            if (recyclerAdapter != null)
            {
                recyclerAdapter.setData(this.vods);
                // Needed because TopicStyleTwoAdapter.setData only swaps its reference.
                recyclerAdapter.notifyDataSetChanged();
            }
        }
        else
        {
            if (!CollectionUtil.isEmpty(this.vods))
            {
                vodNameView.setVisibility(VISIBLE);
                viewPager.setVisibility(VISIBLE);
                DebugLog.debug(TAG, "currentPhonePos = " + currentPos);
                VOD vod;
                // Falls back to the last VOD when the list has shrunk below the remembered page.
                // For example, currentPos 5 with 3 items shows index 2, and currentPos is moved to
                // that index.
                if ((currentPos < vods.size()))
                {
                    vod = vods.get(currentPos);
                }
                else
                {
                     currentPos = vods.size() - 1;
                     vod = vods.get(currentPos);
                }
                
                // Fills the header poster, name label and icon straight from the remembered VOD,
                // the same way onPageSelected does.
                new OTTGlide().display(OTTSDK.getApplicationContext(),
                    posterView,
                    VODMining.getTitlePoster(vod),
                    VODMining.getHCSSlaveAddressList(vod),
                    R.drawable.default_image_240);
                vodNameView.setText(vod.getName());
                
                if(VodDetailUtil.isHdVod(vod))
                {
                   Drawable hdDrawable = ViewBackgrounds.getInstance().getDrawable2(context.getResources(),
                        R.drawable.vr_vrlogo_and);
                    hdDrawable.setBounds(context.getResources().getDimensionPixelSize(
                            R.dimen.styletwo_vr_logo_left),context.getResources().getDimensionPixelSize(
                            R.dimen.styletwo_vr_logo_top),context.getResources().getDimensionPixelSize(
                            R.dimen.styletwo_vr_logo_right),context.getResources().getDimensionPixelSize(
                            R.dimen.styletwo_vr_logo_bottom));
                    vodNameView.setCompoundDrawables(null, null, hdDrawable, null);
                }
                else
                {
                	vodNameView.setCompoundDrawables(null, null, null, null);
                }
                
                // Each call replaces the handler; it reads currentPos at click time, so it reports
                // the page selected last.
                vodNameView.setOnClickListener(new OnClickListener()
                {
                    
                    @Override
                    public void onClick(View v)
                    {
                        listener.onItemClick(vodNameView, currentPos);
                    }
                });
                
                // Each call inflates a fresh page for every VOD, and because these are new objects
                // the pager adapter reports the old pages as POSITION_NONE and rebuilds them.
                pagerAdapter.setViews(buildViews(vods));
            }
            else
            {
            	// With no VODs only the label and the pager are hidden; the header poster keeps
            	// its last image.
            	vodNameView.setVisibility(GONE);
                viewPager.setVisibility(GONE);
            }
        }
    }

    private void initView()
    {
        // Inflates into this view; which ids are looked up below depends on device class: the
        // recycler on pads, the pager and name label on phones.
        LayoutInflater.from(context).inflate(R.layout.topic_view_style_two,
            this);

        posterView = (ImageViewExt) findViewById(R.id.subject_image);
        titleView = (TextViewExt) findViewById(R.id.subject_name);
        descView = (TextViewExt) findViewById(R.id.subject_desc);

        if (DeviceInfo.isPad())
        {
            recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
            // Tells the RecyclerView that item changes do not alter its own size.
            recyclerView.setHasFixedSize(true);

            RecyclerLinearManager lineManager = new RecyclerLinearManager(
                context);
            lineManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(lineManager);
            // Spacing between posters comes from the styletwo_recyclerview_decoration dimension.
            recyclerView.addItemDecoration(new PosterItemDecoration(
            		getResources().getDimensionPixelOffset(R.dimen.styletwo_recyclerview_decoration)));

            recyclerAdapter = new TopicStyleTwoAdapter(context);
            recyclerView.setAdapter(recyclerAdapter);
        }
        else
        {
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            vodNameView = (TextViewExt) findViewById(R.id.vod_name);
            pagerAdapter = new TopicStyleTwoPagerAdapter(context);
            viewPager.setAdapter(pagerAdapter);
        }
    }

    public void bind(Subject subject, Topic topic,
        TopicItemClickListener listener)
    {
        this.subject = subject;
        this.listener = listener;

        titleView.setText(subject.getName());
        descView.setText(this.subject.getIntroduce());

        if (DeviceInfo.isPad())
        {
            // On pads the header shows the subject's own poster, and setData never changes it.
            new OTTGlide().display(OTTSDK.getApplicationContext(),
                posterView,
                SubjectMining.getPoster(this.subject),
                SubjectMining.getHCSSlaveAddressList(this.subject),
                R.drawable.default_image_240);
            // The adapter reads this listener only when a row is tapped.
            recyclerAdapter.setListener(this.listener);
        }
        else
        {
            // Keeps up to three pages on each side of the current one alive, with a 4-pixel gap
            // between pages.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setPageMargin(4);
            // Registers this view, so each page change updates the header poster, name label and
            // currentPos through onPageSelected.
            viewPager.addOnPageChangeListener(this);
        }
    }

    /**
     * Returns an empty list for null or empty input, which leaves the pager with no pages.
     */
    private List<View> buildViews(List<VOD> vods)
    {
        List<View> views = new ArrayList<View>();

        if (!CollectionUtil.isEmpty(vods))
        {
            for (int i = 0; i < vods.size(); i++)
            {
                View view = buildItemView(vods.get(i), i);
                views.add(view);
            }
        }

        return views;
    }

    private View buildItemView(VOD vod, final int position)
    {
        // Inflated with no parent, so the root's layout_ attributes in the item layout are not
        // applied; the pager assigns its own layout params when it adds the page.
        View view = LayoutInflater.from(context).inflate(
            R.layout.topic_view_style_two_item,
            null);

        ImageViewExt imageView = (ImageViewExt) view
            .findViewById(R.id.vod_imageview);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Captures the page index at build time and reads the listener only at click time.
        imageView.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                listener.onItemClick(v, position);
            }
        });
        
        OTTGlide glide = new OTTGlide();
        int resourceId = DeviceInfo.isPad() ? R.drawable.default_image_vertical_168:R.drawable.default_image_96_2;
        glide.display(context, imageView, VODMining.getTitlePoster(vod),
            VODMining.getHCSSlaveAddressList(vod), resourceId);

        return view;
    }

}
