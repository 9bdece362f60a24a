/*
 * Presents a share sheet for one piece of content. The title, description, path, image URL and
 * content id come from the launching intent, and the base share URL comes from the session's
 * terminal configuration. onCreate binds the layout and sizes the window: centred on tablets,
 * full-width at the bottom on phones. It then reads the extras, builds the share buttons and wires
 * the cancel button, in that order. Each button is a ShareView that reports its type to onShare,
 * which completes the URL, passes the data to the matching ShareHelper call and closes the sheet;
 * cancel closes it without sharing.
 */
package com.huawei.ott.module.vod.activity;

import butterknife.ButterKnife;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.module.vod.helper.ShareHelper;
import com.huawei.ott.module.vod.view.ShareView;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.service.mining.IntentMining;

import nl.tmobiletv.vinson.R;

public class VODShareDialog extends BaseActivity implements View.OnClickListener, ShareView.ShareListener
{
    private static final String logTag = VODShareDialog.class.getSimpleName();
    
    @BindView(R.id.share_icon_content)
    LinearLayoutExt shareViewContent;
    
    @BindView(R.id.button_cancel)
    ButtonExt cancelBtn;
    
    private String shareTitle;
    
    private String shareDesc;
    
    private String shareUrl;
    
    private String sharePath;
    
    private String imgUrl;
    
    private String contentId;
    
    /**
     * Share target names in the order ShareHelper returns them; only names matched in initView get
     * a button.
     */
    private String[] shareApps;
    
    private void readIntentExtras()
    {
        shareTitle = IntentMining.getStringExtra(getIntent(), "title");
        shareDesc = IntentMining.getStringExtra(getIntent(), "desc");
        // The URL comes from configuration, not from an intent extra; onShare may append the
        // content id to it.
        shareUrl = SessionService.getInstance().getSession().getTerminalConfigurationValue("share_url");
        
        sharePath = IntentMining.getStringExtra(getIntent(), "path");
        imgUrl = IntentMining.getStringExtra(getIntent(), "imgURL");
        
        contentId = IntentMining.getStringExtra(getIntent(), "contentId");
    }
    
    private void initListener()
    {
        // Only the cancel button needs a listener here, because the share buttons are wired to
        // onShare when they are created.
        cancelBtn.setOnClickListener(this);
    }
    
    private void initView()
    {
        // A null list leaves the sheet with no share buttons, only cancel.
        shareApps = ShareHelper.getShareAppList();
        if (shareApps == null)
        {
            DebugLog.info(logTag, "share app list is null");
            return;
        }
        
        int length = shareApps.length;
        // Buttons are added in list order, one per matching entry; unknown names are skipped, and
        // a name listed twice yields two buttons.
        for (int i = 0; i < length; i++)
        {
            String app = shareApps[i];
            if (TextUtils.equals(app, "facebook"))
            {
                // Each button gets this activity as its ShareListener, so a tap calls onShare with
                // the type string given to setData, e.g. "facebook".
                ShareView shareView = new ShareView(this, null, this);
                shareView.setData(R.drawable.facebook, R.string.facebook, "facebook");
                // The button wraps its width, fills the row height and is centred vertically;
                // every branch below uses the same parameters and differs only in icon, label and
                // type.
                LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                shareView.setLayoutParams(params);
                shareViewContent.addView(shareView);
            }
            
            if (TextUtils.equals(app, "twitter"))
            {
                ShareView shareView = new ShareView(this, null, this);
                shareView.setData(R.drawable.twitter, R.string.twitter, "twitter");
                LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                shareView.setLayoutParams(params);
                shareViewContent.addView(shareView);
            }
            
            if (TextUtils.equals(app, "wechat"))
            {
                ShareView shareView = new ShareView(this, null, this);
                shareView.setData(R.drawable.share_wechat, R.string.share_wechat, "wechat");
                LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                shareView.setLayoutParams(params);
                shareViewContent.addView(shareView);
                
            }
            
            if (TextUtils.equals(app, "wxtimeline"))
            {
                ShareView shareView = new ShareView(this, null, this);
                shareView.setData(R.drawable.share_moments, R.string.share_moments, "wxtimeline");
                LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                shareView.setLayoutParams(params);
                shareViewContent.addView(shareView);
            }
            
            if (TextUtils.equals(app, "weibo"))
            {
                ShareView shareView = new ShareView(this, null, this);
                shareView.setData(R.drawable.share_sina, R.string.share_weibo, "weibo");
                LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                shareView.setLayoutParams(params);
                shareViewContent.addView(shareView);
            }
            
            if (TextUtils.equals(app, "copy"))
            {
                ShareView shareView = new ShareView(this, null, this);
                shareView.setData(R.drawable.share_link, R.string.copy_link, "copy");
                LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                shareView.setLayoutParams(params);
                shareViewContent.addView(shareView);
            }
            
            if (TextUtils.equals(app, "more"))
            {
                ShareView shareView = new ShareView(this, null, this);
                shareView.setData(R.drawable.share_more, R.string.share_more, "more");
                LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                shareView.setLayoutParams(params);
                shareViewContent.addView(shareView);
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        DebugLog.info(logTag, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        ButterKnife.bind(this);
        setImmersiveStatusBar(true);
        
        Window window = getWindow();
        // Clears the decor view's padding so the sheet's content can reach the window edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // On tablets the window keeps its width and sits centred; on phones it spans the full
        // width and is anchored to the bottom.
        if (DeviceInfo.isPad())
        {
            window.setGravity(Gravity.CENTER);
        }
        else
        {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.BOTTOM);
        }
        // The attributes are written back because changing lp alone does not update the window.
        window.setAttributes(lp);
        // The fields used by onShare are filled before any button exists, so a tap always sees
        // them.
        readIntentExtras();
        initView();
        initListener();
    }
    
    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.button_cancel)
        {
            finish();
        }
    }
    
    @Override
    public void onShare(String type)
    {
        // A second tap in quick succession is ignored, so the same share is not started twice.
        if (DealSecondClickUtil.isFastDoubleClick())
        {
            return;
        }
        // A URL ending in "=" is completed with the content id, e.g. a base ending in "?id=" with
        // contentId 42 becomes "?id=42"; any other URL is shared unchanged.
        if (!TextUtils.isEmpty(shareUrl) && shareUrl.endsWith("="))
        {
            // This changes the field itself, and every path below ends in finish, so the sheet
            // closes after the share is dispatched.
            shareUrl += contentId;
        }
        switch (type)
        {
            case "facebook":
                ShareHelper.shareToFacebook(this, shareTitle, shareDesc, shareUrl, imgUrl);
                break;
            
            case "twitter":
                ShareHelper.shareToTwitter(this, shareTitle, shareDesc, shareUrl);
                break;
            
            case "wechat":
                ShareHelper.shareToWeChat(this, shareTitle, shareDesc, shareUrl, sharePath);
                break;
            
            case "wxtimeline":
                ShareHelper.shareToWeChatTimeline(this, shareTitle, shareDesc, shareUrl, sharePath);
                break;
            
            case "weibo":
                ShareHelper.shareToWeibo(this, shareTitle, shareDesc, shareUrl, sharePath);
                break;
            
            case "copy":
                // Copy receives only the URL; the other targets also get the title and
                // description, and the WeChat, Weibo and chooser paths get the path as well.
                ShareHelper.copyLink(this, shareUrl);
                break;
            case "more":
                ShareHelper.shareViaChooser(this, shareTitle, shareDesc, shareUrl, sharePath);
                break;
            // An unknown type shares nothing but still closes the sheet.
            default:
                break;
        }
        finish();
    }
}
