/*
 * Shows the privacy statements a user must sign and records their consent. onCreate reads the
 * display mode from the terminal configuration, binds the views, builds the linked text and asks
 * PrivacyStatementCallbackRelay to query the statements. The relay answers through the listener
 * callbacks here. handleQueryResponse either finishes at once or opens a first page with
 * checkboxes for types "0" and "2", or a second page with accept and decline buttons for types "1"
 * and "3". updateButtons switches between the two pages, and sign responses move the flow from the
 * first page to the second or complete it. Each path that finishes reports code 11, 12 or 13,
 * through setResult or as a local broadcast, depending on the caller named in FROM_ACTIVITY.
 */
package com.huawei.ott.module.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.standardview.B5Button;
import com.huawei.ott.login.flow.PrivacyStatementCallbackRelay;
import com.huawei.ott.login.flow.PrivacyStatementUtil;
import com.huawei.ott.login.flow.SqmReportUtil;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.Configuration;
import com.huawei.ott.model.vsp.node.NamedParameter;
import com.huawei.ott.model.vsp.node.PrivacyStatement;
import com.huawei.ott.model.vsp.node.PrivacyStatementAction;
import com.huawei.ott.model.vsp.request.QueryPrivacyStatementRequest;
import com.huawei.ott.model.vsp.request.SignPrivacyStatementRequest;
import com.huawei.ott.model.vsp.response.QueryPrivacyStatementResponse;
import com.huawei.ott.model.vsp.response.SignPrivacyStatementResponse;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.module.base.main.PadMainActivity;
import com.huawei.ott.module.base.main.PhoneMainActivity;
import com.huawei.ott.module.tv.view.loading.TVLoadingFloatView;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.android.NetUtil;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.sqm2.SqmMiddle;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

// 隐私声明签署页面
public class SignPrivacyStatementActivity extends BaseActivity
        implements PrivacyStatementCallbackRelay.PrivacyStatementListener
{
    private static final String logTag = SignPrivacyStatementActivity.class.getSimpleName();

    /**
     * Created in setupPrivacyText before the first query. It delivers query and sign outcomes back
     * to the listener methods of this activity.
     */
    protected PrivacyStatementCallbackRelay privacyPresenter;

    private PageNavigate pageNavigate; // 导航栏
    private TextViewExt privacyContentText; // 隐私协议内容
    private RelativeLayoutExt containerLayout; // 整个页面布局
    private ScrollView scrollView; // 滑动视图
    private LinearLayout layoutCheckbox; // 内容选框
    private LinearLayout layoutCheckbox2; // 内容选框
    private CheckBox privacyCheckbox; // 内容选框
    private CheckBox privacyCheckbox2; // 内容选框
    private B5Button confirmBtn1;
    private B5Button confirmBtn2;
    private B5Button confirmBtnBack;
    private View verticalLine;
    private ImageViewExt bottomLine1;
    private ImageViewExt bottomLine;

    /**
     * Filled by handleQueryResponse from the latest statements, filtered against the signed ones.
     * The submit methods and onSignPrivacyStatementSuccess iterate it, so they can only run after
     * a successful query.
     */
    private List<PrivacyStatement> privacyStatements;// 隐私协议
    /**
     * Read from the FROM_ACTIVITY extra. When it contains the simple name of PhoneMainActivity or
     * PadMainActivity, the outcome is sent as a local broadcast; otherwise it is returned with
     * setResult.
     */
    private String fromActivity;
    /**
     * True only when the IS_NEED_SIGN_PRIVACY_STATEMENT extra equals "1". When false, a successful
     * query finishes without showing any page.
     */
    private boolean needSignPrivacy;// 是否需要签署协议
    /**
     * Set to true by submitPrivacyChoice only when an accepted type "1" statement is sent. Nothing
     * in this class resets it. It drives the UBD switch and the agree_collect_data extra in
     * completeSignPrivacy.
     */
    private boolean agreeDataReport  ;// 是否同意数据上报
    /**
     * Taken from the signed type "1" statements in the query response. It is applied to the UBD
     * switch only when no page is shown.
     */
    private boolean lastDataReport  ;//上一次（最近一次）查询签署的协议到的同意标志
    /**
     * Initialised in handleQueryResponse from the signed type "2" statements, before any checkbox
     * or choice can raise it.
     */
    private boolean lastSqmReport ;//上一次（最近一次）查询签署的协议到的同意标志

    private TVLoadingFloatView loadingView;// loading视图

    /**
     * Stays empty unless the GDPRDisplayMode extension parameter is found. The value "1" opens the
     * second page directly, hides the phone navigation's left layout and makes the back key do
     * nothing on that page.
     */
    private String gdprDisplayMode = ""; // 隐私协议模式
    private TextViewExt titleText; // 导航标题

    /**
     * loadGdprDisplayMode must run before initView, because initView reads the mode.
     * setupPrivacyText runs last because it starts the query, whose callbacks need the bound
     * views.
     */
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_statement);
        loadGdprDisplayMode();
        initView();
        setupPrivacyText();
    }

    @Override public void onQueryPrivacyStatementSuccess(
            QueryPrivacyStatementResponse response)
    {
        // 查询成功，展示隐私协议
        DebugLog.debug(logTag, "showPrivacyLayout");
        loadingView.setVisibility(View.GONE);
        // Loading is hidden first because handleQueryResponse may finish the page or draw it
        // immediately.
        handleQueryResponse(response);
    }

    @Override public void onSignPrivacyStatementSuccess(
            SignPrivacyStatementResponse response)
    {
        loadingView.setVisibility(View.GONE);
        // The code treats a visible confirmBtn1 as being on the second page; only
        // updateButtons(true, ...) makes it visible. A sign response from that page ends the flow.
        if (confirmBtn1.getVisibility() == View.VISIBLE)
        {
            completeSignPrivacy();
            return;
        }
        // A response from the first page, which sent only types "0" and "2", opens the second page
        // if any type "1" or "3" statement remains. acceptOther is false there so the first-page
        // types are not sent again. With none remaining, the flow completes.
        boolean available = false;
        for (PrivacyStatement privacyStatement : privacyStatements)
        {
            String type = privacyStatement.getPrivacyType();
            if (type.equals("1") || type.equals("3"))
            {
                available = true;
                break;
            }
        }
        if (available)
        {
            updateButtons(true, false);
        }
        else
        {
            completeSignPrivacy();
        }
    }

    /**
     * Any query exception ends the page with code 13 and the exception message under login_fail.
     * The reporting switches are left untouched.
     */
    @Override public void onQueryPrivacyException(Exception e)
    {
        loadingView.setVisibility(View.GONE);
        DebugLog.info(logTag, "onQueryPrivacyException");
        // A fresh Intent is set when none exists, so the extras and the broadcast action below
        // have an object to go on.
        if (getIntent() == null)
        {
            setIntent(new Intent());
        }
        IntentMining.putExtra(getIntent(), "login_fail",
                e.getMessage());
        // Callers other than the two main activities get the intent through setResult. The main
        // activities receive the same intent as a local broadcast, with the code in
        // BROADCAST_SIGN_PRIVACY.
        if (!fromActivity.contains(PhoneMainActivity.class.getSimpleName())&& !fromActivity.contains(PadMainActivity.class.getSimpleName())) {
            setResult(13, getIntent());
        } else {
            getIntent().setAction("com.huawei.ott.login.activity.SignPrivacyStatementActivity");
            getIntent().putExtra("BROADCAST_SIGN_PRIVACY", 13);
            DebugLog.info(logTag, "sendBroadcast:COM_HUAWEI_OTT_LOGIN_PRIVACY");
            LocalBroadcastManager.getInstance(this).sendBroadcast(getIntent());
        }
        // 关闭页面
        finish();
    }

    /**
     * Sign exceptions keep the page open, so the user can press a button again; only a toast is
     * shown.
     */
    @Override public void onSignPrivacyException(Exception e)
    {
        loadingView.setVisibility(View.GONE);
        DebugLog.info(logTag, "onSignPrivacyException");
        DebugLog.error(logTag, "exception = " + e.getMessage());
        ErrorMessage message;
        // The toast text is chosen by connectivity: the MSA code "0" when the network check fails,
        // "H901" otherwise.
        boolean isConnected = NetUtil.checkNetWorkStatus(this);
        if (!isConnected)
        {
            // 没有连接网络
            message = ErrorCode
                    .findError("MSA", "MSA", "0");
        }
        else
        {
            message = ErrorCode.findError("MSA", "MSA",
                    "H901");
        }
        ToastManager.showToast(message.getMessage());
    }

    @Override public void onQueryPrivacyStatementFail(ErrorMessage errorMsg,
            QueryPrivacyStatementResponse response)
    {
        loadingView.setVisibility(View.GONE);
        DebugLog.info(logTag, "onQueryPrivacyStatementFail " + errorMsg.getCode());
        if (getIntent() == null)
        {
            setIntent(new Intent());
        }
        // When signing is required, any query failure ends the page with code 12 and the error
        // message.
        if (needSignPrivacy)
        {
            IntentMining.putExtra(getIntent(), "login_fail",
                    errorMsg.getMessage());
            if (!fromActivity.contains(PhoneMainActivity.class.getSimpleName())
					&& !fromActivity.contains(PadMainActivity.class.getSimpleName())) {
				setResult(12,getIntent());
			} else {
				getIntent().setAction("com.huawei.ott.login.activity.SignPrivacyStatementActivity");
				getIntent().putExtra("BROADCAST_SIGN_PRIVACY", 12);
				DebugLog.info(logTag, "sendBroadcast:COM_HUAWEI_OTT_LOGIN_PRIVACY");
				LocalBroadcastManager.getInstance(this).sendBroadcast(getIntent());
			}
        }
        else
        {
            // When signing is not required, return code 125023023 switches SQM and UBD reporting
            // on, sets agree_collect_data to false and reports code 11. Any other return code
            // reports 12 with the error message.
            if (TextUtils.equals(response.getReturnCode(), "125023023"))
            {
                SqmMiddle.getInstance(OTTApplication.getInstance()).setReportSwitch(true);
                SqmReportUtil.setReportSwitch(true);
                MsaUBD.getInstance().setUBDSwitch(true);
                IntentMining.putExtra(getIntent(), "agree_collect_data", false);
                if (!fromActivity.contains(PhoneMainActivity.class.getSimpleName())
						&& !fromActivity.contains(PadMainActivity.class.getSimpleName())) {
					setResult(11,getIntent());
				} else {
					getIntent().setAction("com.huawei.ott.login.activity.SignPrivacyStatementActivity");
					getIntent().putExtra("BROADCAST_SIGN_PRIVACY", 11);
					DebugLog.info(logTag, "sendBroadcast:COM_HUAWEI_OTT_LOGIN_PRIVACY");
					LocalBroadcastManager.getInstance(this).sendBroadcast(getIntent());
				}
            }
            else
            {
                IntentMining.putExtra(getIntent(), "login_fail",
						errorMsg.getMessage());
				if (!fromActivity.contains(PhoneMainActivity.class.getSimpleName())
						&& !fromActivity.contains(PadMainActivity.class.getSimpleName())) {
					setResult(12,getIntent());
				} else {
					getIntent().setAction("com.huawei.ott.login.activity.SignPrivacyStatementActivity");
					getIntent().putExtra("BROADCAST_SIGN_PRIVACY", 12);
					DebugLog.info(logTag, "sendBroadcast:COM_HUAWEI_OTT_LOGIN_PRIVACY");
					LocalBroadcastManager.getInstance(this).sendBroadcast(getIntent());
				}
            }
        }
        // All branches above end here, so a failed query always closes the page.
        finish();
    }

    @Override public void onSignPrivacyStatementFail(ErrorMessage errorMsg,
            SignPrivacyStatementResponse response)
    {
        loadingView.setVisibility(View.GONE);
        DebugLog.info(logTag, "onSignPrivacyStatementFail");
        // Return code 125023001 suppresses the toast. The page stays open in every case, so the
        // user can retry.
        if (!"125023001".equals(response.getReturnCode()))
        {
            ToastManager
                    .showToast(errorMsg.getMessage());
        }
    }

    @Override public void onBackPressed()
    {
        // In display mode "1", the back key is ignored while the second page is showing.
        if (!TextUtils.isEmpty(gdprDisplayMode) && gdprDisplayMode.equals("1")
				&& confirmBtn1.getVisibility() == View.VISIBLE) {
			return;
		}
        // Back on the second page completes the flow with the current flags. Back on the first
        // page ends it with code 12.
        if (confirmBtn1.getVisibility() == View.VISIBLE)
        {
            completeSignPrivacy();
        }
        else
        {
            if (getIntent() == null)
            {
                setIntent(new Intent());
            }
            if (!fromActivity.contains(PhoneMainActivity.class.getSimpleName())
					&& !fromActivity.contains(PadMainActivity.class.getSimpleName())) {
				setResult(12,getIntent());
			} else {
				getIntent().setAction("com.huawei.ott.login.activity.SignPrivacyStatementActivity");
				getIntent().putExtra("BROADCAST_SIGN_PRIVACY", 12);
				DebugLog.info(logTag, "sendBroadcast:COM_HUAWEI_OTT_LOGIN_PRIVACY");
				LocalBroadcastManager.getInstance(this).sendBroadcast(getIntent());
			}
            finish();
        }
    }

    // 加载协议展示模式
    private void loadGdprDisplayMode()
    {
        // A missing terminal configuration or extension list leaves the mode empty. Otherwise the
        // first parameter keyed GDPRDisplayMode wins, and its first value is taken.
        Configuration configuration = SessionService.getInstance().getSession()
                .getTerminalParam();
        if (null == configuration)
        {
            DebugLog.error(logTag, "configuration is null");
            return;
        }
        List<NamedParameter> parameterList = configuration
                .getExtensionFieldList();
        if (null == parameterList)
        {
            DebugLog.error(logTag, "extensionFieldList is null");
            return;
        }
        for (NamedParameter parameter : parameterList)
        {
            if ("GDPRDisplayMode".equals(parameter.getKey()))
            {
                gdprDisplayMode = parameter.getFirstItemFromValue();
                break;
            }
        }
    }

    // 加载展示文字
    private void setupPrivacyText()
    {
        // The span offsets below work only if hyperLink is a prefix of hyperLink2 and the
        // formatted resource text ends with hyperLink2.
        String hyperLink = "www.provider.example/privacy";
        String hyperLink2 = "www.provider.example/privacy in het privacystatement.";

        SpannableString spStr = new SpannableString(String.format(getString(R.string.privacy_statement_content_second),hyperLink));
        // The link starts where the known tail begins. For example, a 200-char text ending in the
        // 53-char tail gives spaceIndex 147, and the 28-char link spans 147 to 175.
        int spaceIndex = spStr.length() - hyperLink2.length();
        spStr.setSpan(new ForegroundColorSpan(Color.parseColor("#479ccb")),spaceIndex, spaceIndex + hyperLink.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStr.setSpan(
                new ClickableSpan()
                {
                    @Override
                    public void onClick(View widget)
                    {
                        // Tapping the link opens the address with the platform's ACTION_VIEW
                        // handler.
                        Intent intent = new Intent("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("https://www.provider.example/privacy");
                        intent.setData(content_url);
                        SignPrivacyStatementActivity.this.startActivity(intent);
                    }
                    // Only the colour is set and the superclass is not called, so ClickableSpan's
                    // default underline is not applied.
                    @Override
                    public void updateDrawState(TextPaint ds)
                    {
                        ds.setColor(Color.parseColor("#479ccb"));
                    }
                },
                spaceIndex, spaceIndex + hyperLink.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyContentText.setText(spStr);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan.
        privacyContentText.setMovementMethod(LinkMovementMethod.getInstance());

        // The relay must exist and the intent extras must be read before the query starts, because
        // its callbacks use needSignPrivacy and fromActivity.
        privacyPresenter = new PrivacyStatementCallbackRelay(this);
        needSignPrivacy = TextUtils.equals(IntentMining.getStringExtra(getIntent(), "IS_NEED_SIGN_PRIVACY_STATEMENT"), "1");
        fromActivity = IntentMining.getStringExtra(getIntent(), "FROM_ACTIVITY");
        DebugLog.debug(logTag, "isNeedSignPrivacy:" + needSignPrivacy);
        DebugLog.debug(logTag, "fromActivity:" + fromActivity);
        queryPrivacyStatements();
    }

    // 提交签署协议
    private void submitAgreedStatements()
    {
        // First-page submit: each type "0" and "2" statement gets action "1", and other types are
        // left for the second page. For example, types [0, 1, 2] give two actions, for the first
        // and third statements.
        List<PrivacyStatementAction> actions = new ArrayList<>();
        for (PrivacyStatement privacyStatement : privacyStatements) {
            String privacyType = privacyStatement.getPrivacyType();
            PrivacyStatementAction action = new PrivacyStatementAction();
            if (privacyType.equals("0")
					|| privacyType.equals("2")) {
				action.setPrivacyId(privacyStatement.getPrivacyId());
				action.setPrivacyAction("1");
				actions.add(action);
			} else {
				continue;
			}
        }
        sendSignRequest(actions);
    }

	// 全部协议签署完成
    private void completeSignPrivacy()
    {
		// The SQM switches use lastSqmReport, which becomes true once a type "2" checkbox has been
		// shown or a type "2" statement is sent with acceptOther. Data reporting uses
		// agreeDataReport, which stays false unless an accepted type
		// "1" statement was sent.
		SqmMiddle.getInstance(OTTApplication.getInstance()).setReportSwitch(lastSqmReport);
        SqmReportUtil.setReportSwitch(lastSqmReport);
        MsaUBD.getInstance().setUBDSwitch(agreeDataReport);

        DebugLog.debug(logTag, "DataReportAction" + agreeDataReport
                + "lastSQMReportAction" + lastSqmReport);
        loadingView.setVisibility(View.GONE);

        if (getIntent() == null)
        {
            setIntent(new Intent());
        }
        // Code 11 carries agree_collect_data equal to agreeDataReport, whether it goes out through
        // setResult or as a broadcast.
        IntentMining.putExtra(getIntent(), "agree_collect_data",
                agreeDataReport);
        if (!fromActivity.contains(PhoneMainActivity.class.getSimpleName())
				&& !fromActivity.contains(PadMainActivity.class.getSimpleName())) {
			setResult(11,getIntent());
		} else {
			getIntent().setAction("com.huawei.ott.login.activity.SignPrivacyStatementActivity");
			getIntent().putExtra("BROADCAST_SIGN_PRIVACY", 11);
			DebugLog.info(logTag, "sendBroadcast:COM_HUAWEI_OTT_LOGIN_PRIVACY");
			LocalBroadcastManager.getInstance(this).sendBroadcast(getIntent());
		}
        // 关闭页面
        finish();
    }

    // 过滤出需要勾选框的协议类型
    private List<String> filterCheckboxTypes(
            List<PrivacyStatement> privacyStatements)
    {
        // Returns the types "0" and "2" in statement order, one entry per matching statement, so
        // duplicates stay. For example, types [1, 0, 2, 0] give ["0", "2", "0"]. An empty result
        // means there is no checkbox page.
        List<String> privacyTypes = new ArrayList<>();
        for (PrivacyStatement privacyStatement : privacyStatements)
        {
            String type = privacyStatement.getPrivacyType();
            if (type.equals("0"))
            {
                privacyTypes.add(type);
            }
            else if (type.equals("2"))
            {
                privacyTypes.add(type);
            }
        }
        return privacyTypes;
    }

    private void initView()
    {
        // Views are only bound here; visibility and button behaviour are set later by
        // updateButtons and handleQueryResponse.
        containerLayout = (RelativeLayoutExt) findViewById(R.id.rl_container);

        verticalLine = findViewById(R.id.view_vertical_line);
        confirmBtnBack = (B5Button) findViewById(R.id.confirm_btn_back);

        bottomLine1 = (ImageViewExt) findViewById(R.id.imageview_bottom_line1);
        bottomLine = (ImageViewExt) findViewById(R.id.imageview_bottom_line);

        // loading view 圆圈
        loadingView = (TVLoadingFloatView) findViewById(R.id.loading_view);
        // 导航栏
        pageNavigate = (PageNavigate) findViewById(R.id.privacy_top_navigate);
        if (pageNavigate != null)
        {
            // Caps the navigation title's width at a dimension resource.
            pageNavigate.getCenterText().setMaxWidth((int) getResources()
                    .getDimension(R.dimen.vod_home_first_poster_width));
        }
        titleText = (TextViewExt) findViewById(R.id.tv_tool_bar_tilte);
        // 隐私内容区域
        privacyContentText = (TextViewExt) findViewById(
                R.id.privacy_content_text);
        // 页面
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        RelativeLayout rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        // 页面选框区域
        layoutCheckbox = (LinearLayout) findViewById(R.id.layout_checkbox);
        layoutCheckbox2 = (LinearLayout) findViewById(R.id.layout_checkbox2);
        // 页面按钮
        confirmBtn1 = (B5Button) findViewById(R.id.confirm_btn1);
        confirmBtn2 = (B5Button) findViewById(R.id.confirm_btn2);

        // 选框
        privacyCheckbox = (CheckBox) findViewById(R.id.privacy_checkbox);
        privacyCheckbox2 = (CheckBox) findViewById(R.id.privacy_checkbox2);

        // On phones, the navigation's back view routes to onBackPressed, so it follows the same
        // page rules as the back key.
        if (!DeviceInfo.isPad()) {
			if (!TextUtils.isEmpty(gdprDisplayMode)
					&& TextUtils.equals(gdprDisplayMode, "1")) {
				pageNavigate.getLeftLayout().setVisibility(View.GONE);
			}
			pageNavigate.setNavigationViewOnClickListener(new PageNavigateListener() {
				@Override public void onClickNavigationView(View view) {
					SignPrivacyStatementActivity.this.onBackPressed();
				}
				@Override public void onFastDoubleClick() {
				}
			});
		}
        // This runs before any statements are known, so confirmBtn2 starts disabled unless a
        // checkbox layout is already visible and checked.
        updateButtons(false, false);
    }

    protected void queryPrivacyStatements()
    {
        // Touch is not blocked while loading. The query sends the subnet id from the
        // AUTHENTICATE_RESPONSE_SUBNETID extra. This method is protected, so subclasses can call
        // or override it.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setBlockTouch(false);
        String subnetId = IntentMining.getStringExtra(getIntent(), "AUTHENTICATE_RESPONSE_SUBNETID");
		QueryPrivacyStatementRequest queryReqest = new QueryPrivacyStatementRequest();
        queryReqest.setSubnetId(subnetId);
        privacyPresenter.queryPrivacyStatement(queryReqest);
    }

    /**
     * 提交协议
     */
    private void submitPrivacyChoice(boolean acceptPrivacy, boolean acceptOther) {
        // Second-page submit. For example, with types [0, 1, 2, 3], acceptPrivacy false and
        // acceptOther true, the actions are 0 to "1", 1 to "0", 2 to "1" (raising lastSqmReport)
        // and 3 to "0".
        List<PrivacyStatementAction> actions = new ArrayList<>();
        for (PrivacyStatement privacyStatement : privacyStatements) {
            String privacyType = privacyStatement.getPrivacyType();
            PrivacyStatementAction action = new PrivacyStatementAction();
            if (privacyType.equals("1")
					|| privacyType.equals("3")) {
				// Types "1" and "3" are always sent, as accepted or declined, but only an accepted
				// type "1" raises agreeDataReport.
				if (acceptPrivacy) {
					if (privacyType.equals("1")) {
						agreeDataReport = true;
					}
					action.setPrivacyId(privacyStatement.getPrivacyId());
					action.setPrivacyAction("1");
					actions.add(action);
				} else {
					action.setPrivacyId(privacyStatement.getPrivacyId());
					action.setPrivacyAction("0");
					actions.add(action);
				}
			} else if (acceptOther
					&& (privacyType.equals("0") || privacyType.equals("2"))) {
				if (privacyType.equals("2")) {
					lastSqmReport = true;
				}
				action.setPrivacyId(privacyStatement.getPrivacyId());
				action.setPrivacyAction("1");
				actions.add(action);
			} else {
				continue;
			}
        }
        sendSignRequest(actions);
    }

    /**
     * Shared by both submit paths. The relay answers through onSignPrivacyStatementSuccess,
     * onSignPrivacyStatementFail or onSignPrivacyException, and each of them hides the loading
     * view again.
     */
    protected void sendSignRequest(List<PrivacyStatementAction> actions)
    {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setBlockTouch(false);
        SignPrivacyStatementRequest reqSign = new SignPrivacyStatementRequest();
        reqSign.setActions(actions);
        privacyPresenter.signPrivacyStatement(reqSign);
    }

    private void updateButtons(boolean needConfirmBtn1, boolean checkHasCheckbox2)
    {
        // True draws the second page: confirmBtn1 accepts and confirmBtn2 declines types "1" and
        // "3", with checkHasCheckbox2 passed on as acceptOther. False draws the first page, where
        // confirmBtn2 submits types "0" and "2".
        if (needConfirmBtn1)
        {
            // 更新按钮
            confirmBtn1.setHeight(
                    getResources().getDimensionPixelSize(R.dimen.program_header_height));
            confirmBtn2.setWidth(
                    getResources().getDimensionPixelSize(R.dimen.b5_button_width));
            confirmBtn2.setHeight(
                    getResources().getDimensionPixelSize(R.dimen.program_header_height));
            confirmBtn2.setTextColor(ViewBackgrounds.getInstance()
                    .createColorStateList(getResources(), R.color.C28,
                            R.color.C25));

            // On pads, the buttons lose their backgrounds and are resized to the dialog width, and
            // the bottom lines are lifted by the line margin.
            if (DeviceInfo.isPad())
            {
                verticalLine.setVisibility(View.GONE);
                RelativeLayout.LayoutParams paramLine = (RelativeLayout.LayoutParams) bottomLine1
                        .getLayoutParams();
                paramLine.bottomMargin = getResources()
                        .getDimensionPixelSize(R.dimen.v_line_margin);
                paramLine = (RelativeLayout.LayoutParams) bottomLine
                        .getLayoutParams();
                paramLine.bottomMargin = getResources()
                        .getDimensionPixelSize(R.dimen.v_line_margin);

                confirmBtn1.setBackground(null);
                confirmBtn2.setBackground(null);
                confirmBtn1.setWidth(getResources().getDimensionPixelSize(R.dimen.dialog_login_width));
                confirmBtn1.setHeight(
                        getResources().getDimensionPixelSize(R.dimen.slip_button_height));
                confirmBtn2.setWidth(getResources().getDimensionPixelSize(R.dimen.dialog_login_width));
                confirmBtn2.setHeight(
                        getResources().getDimensionPixelSize(R.dimen.slip_button_height));
            }

            if (bottomLine1 != null)
            {
                bottomLine1.setVisibility(View.VISIBLE);
            }
            if (bottomLine != null)
            {
                bottomLine.setVisibility(View.VISIBLE);
            }

            // 根据设备类型修改展示页面
            if (DeviceInfo.isPad())
            {
                confirmBtn1.setTextColor(ColorResolver.getInstance()
                        .resolveColorStateList(getResources(), R.color.C28));
                confirmBtnBack.setVisibility(View.GONE);
                titleText.setText(getString(R.string.privacy_second_page_title));
            }
            else
            {
                ViewBackgrounds.getInstance().setStrokedStateBackground(confirmBtn2, R.color.wl_C2, R.color.wl_C2, R.color.wl_C5,
                        R.dimen.b5_button_height, getResources().getDimensionPixelOffset(R.dimen.tv_channel_1dp));
                pageNavigate.setText(2, getString(R.string.privacy_second_page_title));
            }
            confirmBtn1.setText(getString(R.string.privacy_use_data));
            confirmBtn2.setText(getString(R.string.privacy_no_use_data));
            // Phones keep the checkbox layouts INVISIBLE, so they still take their space in the
            // layout; pads remove them with GONE.
            if (DeviceInfo.isPad()) {
				layoutCheckbox.setVisibility(View.GONE);
				layoutCheckbox2.setVisibility(View.GONE);
			} else {
				layoutCheckbox.setVisibility(View.INVISIBLE);
				layoutCheckbox2.setVisibility(View.INVISIBLE);
			}
            // onBackPressed and onSignPrivacyStatementSuccess test this visibility to tell which
            // page is showing.
            confirmBtn1.setVisibility(View.VISIBLE);
            if (!DeviceInfo.isPad())
            {
                // confirmBtn1's measured width is known only after layout, so copying it to
                // confirmBtn2 is posted to run after the next layout pass.
                confirmBtn1.post(new Runnable() {
                    @Override
                    public void run() {
                        confirmBtn2.setWidth(confirmBtn1.getMeasuredWidth());
                    }
                });
                confirmBtn1.setHeight(getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_loading_height));
                confirmBtn2.setHeight(getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_loading_height));
            }
            confirmBtn1.setEnabled(true);
            confirmBtn2.setEnabled(true);

            // 绑定事件
            confirmBtn1.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    submitPrivacyChoice(true, checkHasCheckbox2);
                }
            });
            confirmBtn2.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    submitPrivacyChoice(false, checkHasCheckbox2);
                }
            });
        }
        else
        {
            if (DeviceInfo.isPad()) {
				titleText.setText(getString(R.string.privacy_first_page_title));

				bottomLine1.setVisibility(View.VISIBLE);
				confirmBtnBack.setVisibility(View.VISIBLE);
				confirmBtnBack.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
				// On pads, the back button and confirmBtn2 each take half the dialog width; the
				// back button is narrowed by one margin so the side margins fit.
				int margin = getResources().getDimensionPixelSize(R.dimen.margin_twenty);
				int halfBtnWidth = getResources().getDimensionPixelSize(R.dimen.dialog_login_width) / 2;
				confirmBtn2.setBackground(null);
				confirmBtnBack.setBackground(null);
				// Without its dark ground the button's white text would lie on the white page.
				confirmBtnBack.setTextColorSelector(R.color.C28, R.color.wl_C5);
				verticalLine.setVisibility(View.VISIBLE);
				confirmBtnBack.setWidth(halfBtnWidth - margin);
				confirmBtn2.setWidth(halfBtnWidth);
				confirmBtn2.setHeight(getResources().getDimensionPixelSize(R.dimen.filter_icon_height));
				confirmBtnBack.setHeight(getResources().getDimensionPixelSize(R.dimen.filter_icon_height));
				RelativeLayout.LayoutParams childParams = (RelativeLayout.LayoutParams) confirmBtn2.getLayoutParams();
				childParams.leftMargin = margin;
				childParams = (RelativeLayout.LayoutParams) confirmBtnBack.getLayoutParams();
				childParams.leftMargin = margin;
				childParams.rightMargin = margin;
				confirmBtn1.setPadding(0, 0, 0, 0);
			} else {
				pageNavigate.setText(2, getString(R.string.privacy_first_page_title));
			}
            // The enable rule depends on how many checkbox layouts are visible. With both visible,
            // both boxes must be checked: one checked leaves the button disabled. With one
            // visible, either checked box enables it. With none visible, it stays disabled.
            int checkboxLayoutVisibleCount = 0;
            if (layoutCheckbox.getVisibility() == View.VISIBLE)
            {
                checkboxLayoutVisibleCount++;
            }
            if (layoutCheckbox2.getVisibility() == View.VISIBLE)
            {
                checkboxLayoutVisibleCount++;
            }
            boolean enable = false;
            if (checkboxLayoutVisibleCount == 2)
            {
                if (privacyCheckbox.isChecked() && privacyCheckbox2.isChecked())
                {
                    enable = true;// 两个都展示,都勾选时可用
                }
            }
            else if (checkboxLayoutVisibleCount == 1)
            {
                if (privacyCheckbox.isChecked() || privacyCheckbox2.isChecked())
                {
                    enable = true;// 只展示一个,勾选时可用
                }
            }
            if (enable)
            {
                confirmBtn2.setEnabled(true);
                confirmBtn2.setClickable(true);
                confirmBtn2.setTextColor(getResources().getColor(R.color.C28));
            }
            else
            {
                confirmBtn2.setEnabled(false);
                confirmBtn2.setClickable(false);
                confirmBtn2.setTextColor(getResources().getColor(R.color.C25));
            }

            // 绑定事件
            confirmBtn2.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    submitAgreedStatements();
                }
            });
        }
    }

    private void handleQueryResponse(QueryPrivacyStatementResponse response)
    {
        // The previously signed flags are read before filtering, so they are ready if the page
        // finishes at once.
        lastDataReport = PrivacyStatementUtil.isPrivacyAgreed("1",
                response.getSignedPrivacyStatements());
        lastSqmReport = PrivacyStatementUtil
                .isPrivacyAgreed("2", response.getSignedPrivacyStatements());
        privacyStatements = PrivacyStatementUtil
                .filterShowPrivacyStatements(response.getLatestPrivacyStatements(),
                        response.getSignedPrivacyStatements());
        // An empty list, or no signing needed, finishes with code 11 after applying the previously
        // signed flags. setResult here carries no intent data.
        if (privacyStatements.size() == 0 || !needSignPrivacy)
        {
            DebugLog.debug(logTag, "lastDataReportAction" + lastDataReport
                    + "lastSQMReportAction" + lastSqmReport);

            SqmMiddle.getInstance(OTTApplication.getInstance()).setReportSwitch( lastSqmReport);
            SqmReportUtil.setReportSwitch(lastSqmReport);
            MsaUBD.getInstance().setUBDSwitch(lastDataReport);

            if (!fromActivity.contains(PhoneMainActivity.class.getSimpleName())
					&& !fromActivity.contains(PadMainActivity.class.getSimpleName())){
				setResult(11);
			} else {
				getIntent().setAction("com.huawei.ott.login.activity.SignPrivacyStatementActivity");
				getIntent().putExtra("BROADCAST_SIGN_PRIVACY", 11);
				DebugLog.info(logTag, "sendBroadcast:COM_HUAWEI_OTT_LOGIN_PRIVACY");
				LocalBroadcastManager.getInstance(this).sendBroadcast(getIntent());
			}
            finish();
            return;
        }
        List<String> privacyTypes = filterCheckboxTypes(privacyStatements);
        // In mode "1", the checkbox page is skipped, and the second page also signs types "0" and
        // "2" through acceptOther.
        if (!TextUtils.isEmpty(gdprDisplayMode)
				&& gdprDisplayMode.equals("1")) {
			// 该模式直接展示第二页
			updateButtons(true, true);
			containerLayout.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			return;
		}
        boolean skipCheckboxPage;
        // Each type "0" or "2" entry shows its checkbox layout. A duplicate type only binds the
        // same listener again.
        if (privacyTypes.size() > 0)
        {
            for (String type : privacyTypes)
            {
                if (type.equals("0"))
                {
                    layoutCheckbox.setVisibility(View.VISIBLE);
                    // Each checkbox change redraws the first page, so confirmBtn2's enabled state
                    // follows the boxes.
                    privacyCheckbox
                            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                            {
                                @Override public void onCheckedChanged(
                                        CompoundButton buttonView,
                                        boolean isChecked)
                                {
                                    updateButtons(false, false);
                                }
                            });
                }
                else if (type.equals("2"))
                {
                    layoutCheckbox2.setVisibility(View.VISIBLE);
                    // Showing the type "2" checkbox raises lastSqmReport before the user has
                    // submitted anything.
                    lastSqmReport = true;
                    privacyCheckbox2
                            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                            {
                                @Override public void onCheckedChanged(
                                        CompoundButton buttonView,
                                        boolean isChecked)
                                {
                                    updateButtons(false, false);
                                }
                            });
                }
            }
            skipCheckboxPage = false;
        }
        else
        {
            skipCheckboxPage = true;
        }
        containerLayout.setVisibility(View.VISIBLE);
        if (skipCheckboxPage)
        {
            // 全部隐藏直接展示第二页
            if (!DeviceInfo.isPad()) {
				((RelativeLayout.LayoutParams) scrollView.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
			}
			updateButtons(true, false);
        }
        else
        {
            updateButtons(false, false);
            if (!DeviceInfo.isPad()) {
				// The scroll view is anchored above the first checkbox layout when it is visible,
				// and above the second otherwise.
				if (layoutCheckbox.getVisibility() == View.VISIBLE) {
					((RelativeLayout.LayoutParams) scrollView.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.layout_checkbox);
				} else {
					((RelativeLayout.LayoutParams) scrollView.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.layout_checkbox2);
				}
			}
        }
        loadingView.setVisibility(View.GONE);
        if (!DeviceInfo.isPad()) {
			// The measurement is posted so containerLayout has its measured height by the time it
			// runs.
			containerLayout.post(new Runnable() {
				@Override
				public void run() {
					// measure(0, 0) passes an UNSPECIFIED spec, so each view reports its natural
					// size regardless of its parent.
					layoutCheckbox.measure(0, 0);
					layoutCheckbox2.measure(0, 0);
					confirmBtn1.measure(0, 0);
					confirmBtn2.measure(0, 0);
					// Both checkbox layout heights are always counted, whatever their visibility.
					// The buttons are added only when VISIBLE, and fixed margins are added on top.
					int bottomBtnHeight =
							layoutCheckbox.getMeasuredHeight() + layoutCheckbox2.getMeasuredHeight()
									+ getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_text_margin_bottom) +
									(getResources().getDimensionPixelSize(R.dimen.margin_ten) +
											getResources().getDimensionPixelSize(R.dimen.login_button_margin_top));
					if (confirmBtn1.getVisibility() == View.VISIBLE) {
						bottomBtnHeight += confirmBtn1.getMeasuredHeight();
					}
					if (confirmBtn2.getVisibility() == View.VISIBLE) {
						bottomBtnHeight += confirmBtn2.getMeasuredHeight();
					}
					// The text height is the container height minus twice the bottom block. For
					// example, a 1600 px container with a 300 px block leaves 1000 px.
					privacyContentText.getLayoutParams().height = containerLayout.getMeasuredHeight() - bottomBtnHeight*2 ;
				}
			});
		}
    }
}
