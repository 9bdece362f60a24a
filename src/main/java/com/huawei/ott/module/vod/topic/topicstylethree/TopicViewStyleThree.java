/*
 * Shows one topic block: a title, an intro, a background image and a grid of VOD cells filled by
 * TopicStyleThreeAdapter. The layout is inflated once in the constructor. bind then fills the
 * header from the subject and topic, stores the click listener and attaches a fresh adapter with
 * one column on phones or two on pads. setData passes the VOD list to that adapter, so bind must
 * run first, and it hides the grid when the list is empty.
 */
package com.huawei.ott.module.vod.topic.topicstylethree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.gridview.NoScrollGridView;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.node.Topic;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.module.vod.helper.TopicMapper;
import com.huawei.ott.module.vod.topic.TopicItemClickListener;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.service.mining.SubjectMining;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class TopicViewStyleThree extends RelativeLayoutExt
{
    private Context context;

    private TextViewExt nameView;

    private TextViewExt introView;

    private ImageViewExt imageView;

    private NoScrollGridView gridView;

    private TopicStyleThreeAdapter adapter;

    /**
     * Read at click time by the grid's item listener, so it is whichever listener the latest bind
     * supplied.
     */
    private TopicItemClickListener listener;

    public TopicViewStyleThree(Context context)
    {
        super(context);
        this.context = context;
        
        initView();
    }

    public void setData(List<VOD> data)
    {
        if (CollectionUtil.isEmpty(data))
        {
        	// Only visibility changes here; the adapter keeps its previous items, which stay
        	// hidden while the grid is gone.
        	gridView.setVisibility(View.GONE);
        }
        else
        {
        	gridView.setVisibility(View.VISIBLE);
            adapter.setItems(data);
        }
    }

    private void initView()
    {
        // Attaches the layout's children directly to this view, so the findViewById calls below
        // search inside it.
        LayoutInflater.from(context).inflate(R.layout.topic_view_style_three,
            this);

        nameView = (TextViewExt) findViewById(R.id.subject_name);
        introView = (TextViewExt) findViewById(R.id.subject_intro);
        imageView = (ImageViewExt) findViewById(R.id.subject_image);
        gridView = (NoScrollGridView) findViewById(R.id.vod_ads_image);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                int position, long id)
            {
                // Forwards the clicked cell and its grid position, which is the same as its index
                // in the list given to setData.
                listener.onItemClick(view, position);
            }
        });
        gridView.setFocusable(false);
    }
    
    public void bind(Subject subject, Topic topic,
        TopicItemClickListener listener)
    {
        this.listener = listener;
        nameView.setText(TopicMapper.getTopicTitle(subject, topic));
        introView.setText(TopicMapper.getTopicIntro(subject, topic));
        
        // A topicBG entry in the topic's parameters takes priority over the subject's own
        // background list.
        String topicBg = TopicMapper.parseTopicParams(topic).get("topicBG");
        
        if(topicBg != null)
        {
            // Loads the image from the topicBG value alone, with no slave address list and an
            // expected size of 0 by 0.
            new OTTGlide()
                .setExpectedSize(0, 0)
                .display(context,
                    imageView,
                    topicBg,
                    null,
                    R.drawable.default_image_240);
        }
        else
        {
            new OTTGlide().display(context, imageView,
                SubjectMining.getBackgroundList(subject),
                SubjectMining.getHCSSlaveAddressList(subject),
                R.drawable.default_image_240);
        }
        
        // Every bind replaces the adapter, so items set before a rebind are dropped until setData
        // runs again.
        adapter = new TopicStyleThreeAdapter(context);
        if (DeviceInfo.isPad())
        {
            gridView.setNumColumns(2);
        }
        else
        {
            gridView.setNumColumns(1);
        }
        gridView.setAdapter(adapter);
    }
}
