/*
 * Abstract activity that shows the programs of one category through a ProgramListPresenter, which
 * receives the item clicks, refresh intents and fast double-click scroll-to-top forwarded here.
 * initParams builds the presenter from getRefreshView and reads the category name, id and type
 * from the launching intent. initView uses those values, so it must run after initParams, and
 * pageNavigate must already be bound. onDestroy cancels the presenter's tasks.
 */
package com.huawei.ott.module.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.tvguide.adapter.ChannelPlaybillAdapter;
import com.huawei.ott.tvguide.playbill.presenter.ProgramListPresenter;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.service.mining.IntentMining;

import nl.tmobiletv.vinson.R;

/**
 * 分类节目列表界面抽象类
 */
public abstract class BaseProgramListActivity extends BaseActivity implements PageNavigateListener,
        AdapterView.OnItemClickListener {
    /**
     * 每页条目数量
     */
    public static final Integer PAGE_SIZE = 20;

    @BindView(R.id.pageNavigate)
    PageNavigate pageNavigate;

    /**
     * 节目列表presenter
     */
    protected ProgramListPresenter presenter;

    /**
     * 是否特殊节目
     */
    protected boolean isSpecialProgram;

    /**
     * 进入页面的时间
     */
    protected long startTime;

    /**
     * 列表刷新View
     */
    protected PullToRefreshBase pullToRefreshView;

    /**
     * 列表适配器
     */
    protected ChannelPlaybillAdapter listAdapter;

    /**
     * 分类ID
     */
    private String categoryId;

    /**
     * 分类名称
     */
    protected String categoryName;

    /**
     * 节目类别
     */
    protected int programType;

    /**
     * 是否是特殊节目
     */
    protected boolean isSpecialProgramType;

    /**
     * 获取节目列表RefreshView
     */
    protected abstract PullToRefreshBase getRefreshView();

    /**
     * 获取分类标题
     *
     * @return String
     */
    public String getCategoryTitle() {
        // Returns the presenter's subject id, not categoryName.
        return presenter.getSubjectId();
    }

    /**
     * 初始化解析Intent参数
     */
    protected void initParams() {
        // startTime is assigned only after super.onCreate, so a call that runs before that line
        // passes 0 as the page enter time.
        presenter = new ProgramListPresenter(getRefreshView(), this);
        presenter.setPageEnterTime(startTime);
        categoryName = IntentMining.getStringExtra(getIntent(), "CATEGORY_NAME");
        // The type defaults to 1 when the intent lacks the extra; the value 3 marks the special
        // program case, both here and in initView.
        programType = IntentMining.getIntExtra(getIntent(), "ProgramType",
                1);
        categoryId = IntentMining.getStringExtra(getIntent(), "CATEGORY_ID");

        isSpecialProgramType = 3 == programType;
        presenter.setListSource(categoryId, programType);
    }

    /**
     * 初始化顶部导航按钮
     */
    protected void setupNavigation() {
        pageNavigate.setNavigationViewOnClickListener(this);
    }

    protected void initView() {
        pageNavigate.setSupportFastDoubleClick(true);
        pageNavigate.setText(2, categoryName);

        isSpecialProgram = (programType == 3);
    }

    /**
     * 顶部导航按钮点击事件处理
     */
    @Override
    public void onClickNavigationView(View view) {
        // Only the left navigation image closes the screen; taps on other navigation views are
        // ignored.
        if (PageNavigateIds.leftImageRes == view.getId()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Expects initParams to have created the presenter.
        presenter.cancelAllTasks();
    }

    @Override
    public void onFastDoubleClick() {
        // initView turns on fast double-click support for the navigation bar; here it scrolls the
        // list back to position 0.
        presenter.scrollToPosition(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
        presenter.onItemClick(parent, view, position, id);
    }

    @Override
    public void refreshData(Intent intent) {
        presenter.handleIntent(intent);
    }
}
