/*
 * Lays out a subject header, made of an image and the subject name, above a non-scrolling grid of
 * VOD posters. bind must be called before setData, because bind creates the grid's adapter and
 * stores the listener that grid taps are forwarded to. setData then hands the list to the adapter,
 * or hides the grid when the list is empty.
 */
package com.huawei.ott.module.vod.topic.topicstyleone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.gridview.NoScrollGridView;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.module.vod.topic.TopicItemClickListener;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.service.mining.SubjectMining;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class TopicViewStyleOne extends RelativeLayoutExt {

    private Context context;
    private ImageViewExt subjectImage;
    private TextViewExt subjectName;
    private NoScrollGridView posterGrid;
    private VodPosterAdapter adapter;
    private TopicItemClickListener itemClickListener;

    public TopicViewStyleOne(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.topic_view_style_one, this);
        subjectImage = (ImageViewExt) findViewById(R.id.subject_image_show);
        subjectName = (TextViewExt) findViewById(R.id.subject_name_show);
        posterGrid = (NoScrollGridView) findViewById(R.id.vod_poster_view);
        posterGrid.setFocusable(false);
        // Six columns on tablets, three on phones.
        posterGrid.setNumColumns(DeviceInfo.isPad() ? 6 : 3);
        posterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                   // Forwards the grid position unchanged, so the listener must index the same
                   // list that was given to setData.
                   itemClickListener.onItemClick(view,i);
            }
        });
    }

    public void bind(Subject subject,TopicItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        subjectName.setText(subject.getName());
        if (DeviceInfo.isPad()) {
            // Tablets show the subject's background image and phones show its poster; both pass
            // the same default drawable.
            new OTTGlide().display(context, subjectImage, SubjectMining.getBackgroundList(subject),SubjectMining.getHCSSlaveAddressList(subject), R.drawable.default_image_240);
        }
        else {
            new OTTGlide().display(context, subjectImage, SubjectMining.getPoster(subject),SubjectMining.getHCSSlaveAddressList(subject), R.drawable.default_image_240);
        }
        // A fresh adapter on each bind drops any list given earlier; data arrives only through
        // setData.
        adapter = new VodPosterAdapter(context);
        posterGrid.setAdapter(adapter);
    }

    public void setData(List<VOD> vodList) {
        if (CollectionUtil.isEmpty(vodList)) {
            // An empty list only hides the grid; the adapter keeps its previous items.
            posterGrid.setVisibility(View.GONE);
        } else {
            posterGrid.setVisibility(View.VISIBLE);
            adapter.setData(vodList);
        }
    }
}
