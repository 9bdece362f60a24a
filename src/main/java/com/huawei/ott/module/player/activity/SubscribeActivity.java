/*
 * Lists the products handed over in the intent and subscribes the one selected in the adapter once
 * the password dialog is confirmed. onCreate fixes the orientation, inflates the list and calls
 * initData, which reads the product list, playType, content ids and lock flags from extras and
 * records a page-switch event. onClickOk shows a loading dialog and calls subscribe, which builds
 * price or content parameters by product type and passes them with a callback to PurchaseManager.
 * A successful subscription, or one failing with a particular return code, reaches
 * finishWithResult, which marks the player view subscribed and returns a result code chosen by
 * playType. The ToastManager status bar flag is raised in onCreate and restored when the activity
 * pauses while finishing.
 */
package com.huawei.ott.module.player.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.ott.player.callback.DownloadTarget;
import com.huawei.ott.subscribe.PurchaseCallback;
import com.huawei.ott.subscribe.PurchaseManager;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.composite.player.view.VideoPlayView;
import com.huawei.ott.composite.player.view.VideoPlayViewManager;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.dialog.PasswordDialog;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.vsp.node.NamedParameter;
import com.huawei.ott.model.vsp.node.PriceObject;
import com.huawei.ott.model.vsp.node.Product;
import com.huawei.ott.model.vsp.request.SubscribeProductRequest;
import com.huawei.ott.model.vsp.response.SubscribeProductResponse;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.module.tv.activity.ChannelDetailActivity;
import com.huawei.ott.module.tv.activity.PadChannelDetailActivity;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;
import com.huawei.ott.service.mining.IntentMining;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class SubscribeActivity extends BaseActivity implements PasswordDialog.PasswordActionListener,
        AdapterView.OnItemClickListener, DownloadTarget
{
    
    private static final String logTag = SubscribeActivity.class.getSimpleName();
    
    /**
     * Starts empty and is replaced only when the intent carries a non-empty list; the adapter
     * receives it in onCreate.
     */
    private List<Product> productList = new ArrayList<Product>();
    
    private ListView listView;
    
    private SubscribeAdapter subscribeAdapter;
    
    /**
     * Read from the "product:playType" extra with default 0; it drives the adapter's display mode,
     * the page-switch report and the result code in finishWithResult.
     */
    private int playType;
    
    private long startTime;

    private String contentId = null;

    private String contentType = null;

    /**
     * Sent as the categoryId parameter; subscribe replaces an empty value with "-1" in this field.
     */
    private String subjectId = null;

    /**
     * Cached by subscribe from the adapter's current selection.
     */
    private Product selectedProduct;

    /**
     * ToastManager status bar flag as it was before onCreate forced it on; restored in onPause.
     */
    private boolean previousLockState;

    private PageNavigate pageNavigate;

    /**
     * Index of the player view in VideoPlayViewManager that finishWithResult marks subscribed; 999
     * unless the intent supplies another.
     */
    private int playerIndex = 999;

    /**
     * Passed as strings unchanged to PurchaseManager and copied back into the result intent.
     */
    private String isLocked ;

    private String isParentControlled;

    /**
     * Any non-null value suppresses the page-switch report.
     */
    private String downloadType;

    private void initData()
    {
        DebugLog.debug(logTag, "initData");
        Intent intent = getIntent();
        // The extra is a raw serializable list converted element by element to Product through
        // JsonParse; a null or empty list keeps the empty default.
        List products = (List) IntentMining.getSerializableExtra(intent, "product:productList");
        if (!CollectionUtil.isEmpty(products))
            productList = JsonParse.toObjectList(products, Product.class);
        playType = IntentMining.getIntExtra(intent, "product:playType", 0);
        downloadType = IntentMining.getStringExtra(intent,"product:downloadtype");
        contentId = IntentMining.getStringExtra(intent, "product:contentId");
        contentType = IntentMining.getStringExtra(intent, "product:contentType");
        subjectId = IntentMining.getStringExtra(intent, "product:subjectId");
        isParentControlled = IntentMining.getStringExtra(intent, "product:isParentControlled");
        isLocked = IntentMining.getStringExtra(intent, "product:isLocked");
        playerIndex = IntentMining.getIntExtra(intent, "product:playerIndex", 999);

        reportPageSwitch();
        startTime = System.currentTimeMillis();
    }
    
    private void reportPageSwitch()
    {
        // No report is recorded for download flows or for playType 3.
        if(downloadType != null || playType == 3){
            return;
        }
        
        // playType 0 and 5 attribute the page switch to the VOD detail activity; every other type
        // to a channel detail activity name picked by DeviceInfo.isPad().
        if (playType == 0 || playType == 5)
        {
            SwitchPage page = new SwitchPage();
            page.setPageFrom(VodHelper.getDetailActivityName());
            page.setPageTo(logTag);
            // Stay time is sent as whole seconds in a string, for example 12500 ms since startTime
            // gives "12".
            page.setStayTime((System.currentTimeMillis() - startTime) / 1000 + "");
            MsaUBD.getInstance().recordBehavior(page);
        }
        else
        {
            String pageFrom;
            if (DeviceInfo.isPad())
            {
                pageFrom = ChannelDetailActivity.class.getSimpleName();
            }
            else
            {
                pageFrom = PadChannelDetailActivity.class.getSimpleName();
            }
            SwitchPage page = new SwitchPage();
            page.setPageFrom(pageFrom);
            page.setPageTo(logTag);
            page.setStayTime((System.currentTimeMillis() - startTime) / 1000 + "");
            MsaUBD.getInstance().recordBehavior(page);
        }
    }
    
    private void setTabBarView()
    {
        DebugLog.debug(logTag, "setTabBarView");

        // Puts the localized subscribe title at position 2 of the navigation bar.
        pageNavigate.setText(2, StringResolver.getInstance().getString(getResources(), R.string.subscribe));
    }
    
    private void initListener()
    {
        DebugLog.debug(logTag, "initListener");
        pageNavigate.setNavigationViewOnClickListener(new PageNavigateListener()
        {
            @Override
            public void onClickNavigationView(View view)
            {
                int id = view.getId();
                // 左边图片的点击事件
                if (id == R.id.page_navigate_left_img)
                {
                    // Result code 9108 is returned for a back tap on the title bar, distinct from
                    // every code finishWithResult sets.
                    setResult(9108);
                    finish();
                }
            }

            @Override
            public void onFastDoubleClick()
            {
            }
        });
    }
    
    @Override
    public void dismissProcessBar()
    {
        // Releases the loading dialog that showProcessBar opened.
        LoadingDialog.releaseLoading();
    }
    
    @Override
    public void onClickOk(String password, PasswordDialog.Type type)
    {
        // Each override runs the base handling first and then decides whether to close this
        // screen.
        PurchaseCallback callback = new PurchaseCallback(this, this)
        {
            @Override
            public void onSubscribeProductSuccess(SubscribeProductResponse response, SubscribeProductRequest request, String password)
            {
                DebugLog.debug(logTag, "onSubscribeProductSuccess");
                super.onSubscribeProductSuccess(response, request, password);
                finishWithResult(request);
            }
            
            @Override
            public void onSubscribeProductFail(ErrorMessage errorMessage, SubscribeProductResponse response, SubscribeProductRequest request, String playType)
            {
                super.onSubscribeProductFail(errorMessage, response, request, playType);
                // Return code "155020007" finishes the screen with the same result a success
                // gives.
                if ("155020007".equals(response.getReturnCode()))
                {
                    finishWithResult(request);
                }

                // Return code "157021009" reopens the adapter's password dialog for another entry.
                if("157021009".equals(response.getReturnCode()))
                {
                    subscribeAdapter.getPasswordDialog().show();
                }
                
            }
        };
        showProcessBar();
        // The third argument here is always "1" and is passed on as the purchase call's playType;
        // it is not the playType field.
        subscribe(callback, password, "1");
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        DebugLog.info(logTag, "onCreate");
        super.onCreate(savedInstanceState);
        // Pads are held in landscape and phones in portrait; onPause may request landscape again
        // when finishing.
        if (DeviceInfo.isPad())
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            {
                // Android4.3及以上版本设置横屏
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            }
            else
            {
                // 4.3以下则设置强制横屏
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        else
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_subcribe);
        pageNavigate = (PageNavigate) findViewById(R.id.title_bar);
        listView = (ListView) findViewById(R.id.subscribe_list_view);
        listView.setOnItemClickListener(this);
        // Must run before the adapter is built, because the adapter takes productList and playType
        // set there.
        initData();
        setTabBarView();
        
        subscribeAdapter = new SubscribeAdapter(this, this);
        subscribeAdapter.setProducts(productList);
        subscribeAdapter.setDisplayMode(playType);
        listView.setAdapter(subscribeAdapter);
        initListener();
        // Remember the previous status bar flag; restored when the page finishes
        previousLockState = ToastManager.getHasStatusBar();
        ToastManager.setHasStatusBar(true);
    }
    
    @Override
    protected void onPause()
    {
        DebugLog.info(logTag, "onPause");
        super.onPause();
        // Everything below runs only on the final pause before the activity finishes.
        if(!isFinishing()){
            return;
        }

        PlayerPreference.getInstance().getBoolean("isPause", false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // 恢复之前的设置过的方向
            int direction = PlayerPreference.getInstance().getInt("direction", 0);
            DebugLog.info(logTag, "direction: "+direction);
            // Stored directions 3 and 1 re-request user landscape, then -1 is written so this
            // restore happens only once.
            if (direction == 3 || direction == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                PlayerPreference.getInstance().putInt("direction", -1);
            }
        }
        // Restores the flag saved in onCreate.
        ToastManager.setHasStatusBar(previousLockState);
    }
    
    @Override
    public boolean isAgreeUseNetWork()
    {
        // Always reports that network use is not agreed to.
        return false;
    }    
    
    @Override
    public void callbackRightResult(int result, int index)
    {
    }
    
    @Override
    public void onClickCancel()
    {
        
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
    }

    @Override
    public void showProcessBar()
    {
        LoadingDialog.showLoading(this);
    }

    
    private void subscribe(PurchaseCallback purchaseCallback, String password, String playType)
    {
        // Needs the adapter to have a selected product; its type decides which optional arguments
        // are sent.
        selectedProduct = subscribeAdapter.getSelectedProduct();

        List<NamedParameter> ext = null;
        PriceObject price = null;

        // Type "1" sends the product's price object with no extension parameters.
        if ("1".equals(selectedProduct.getProductType()))
        {
            price = selectedProduct.getPriceObject();
        }

        // Type "0" sends three single-value extension parameters, contentId, contentType and
        // categoryId, with no price; any other type sends neither.
        if ("0".equals(selectedProduct.getProductType()))
        {
            ext = new ArrayList<NamedParameter>();
            List<String> ids = new ArrayList<String>();
            ids.add(contentId);
            NamedParameter pId = new NamedParameter("contentId", ids);
            ext.add(pId);

            List<String> types = new ArrayList<String>();
            types.add(contentType);
            NamedParameter pType = new NamedParameter("contentType", types);
            ext.add(pType);

            // An empty subject id becomes "-1", and the field keeps that value for later calls.
            if (TextUtils.isEmpty(subjectId))
            {
                subjectId = "-1";
            }

            List<String> subjectList = new ArrayList<String>();
            subjectList.add(subjectId);
            NamedParameter p = new NamedParameter("categoryId", subjectList);
            ext.add(p);
        }
        PurchaseManager.getInstance().subscribeProduct2(purchaseCallback, selectedProduct.getId(), price, ext, password,
                                                       playType, isLocked, isParentControlled);
    }
    
    private void finishWithResult(SubscribeProductRequest request)
    {
        // The player view at playerIndex, when present, is marked subscribed before the result is
        // returned.
        VideoPlayView playView = VideoPlayViewManager.getInstance().getView(playerIndex);
        if (playView != null)
        {
            playView.markSubscribed();
            
        }
        // Mapping: playType 1 gives 9102, 2 gives 9103, 4 gives 9104, 0 gives 9106, 3 gives 9105,
        // 6 gives 9107; any other value, such as 5, keeps -1, which equals Activity.RESULT_OK.
        int resultCode = -1;
        if (playType == 1)
        {
            resultCode = 9102;
        }
        else if (playType == 2)
        {
            resultCode = 9103;
        }
        else if (playType == 4)
        {
            resultCode = 9104;
        }
        else if(playType == 0)
        {
            resultCode = 9106;
        }
        else if(playType == 3)
        {
            resultCode = 9105;
        }
        else if(playType == 6)
        {
            resultCode = 9107;
        }
        
        // The caller gets back the lock flags it passed in, plus the content id and the product id
        // taken from the request.
        Intent intent = new Intent();
        intent.putExtra("product:isParentControlled", isParentControlled);
        intent.putExtra("product:isLocked", isLocked);
        DebugLog.info(logTag, "Locked ? " + isLocked + ", under parentControl ? " + isParentControlled);
        
        intent.putExtra("DATA_CONTENTID", contentId);
        intent.putExtra("DATA_PRODUCTID", request.getSubscribe().getProductId());
        setResult(resultCode, intent);
        finish();
    }
    
    @Override
    public void onAgreeUseNetWork()
    {
    }
    
    @Override
    public void onCastConnected()
    {
    }

    @Override
    public void refocusPlayingProgram(String programId){

    }
}
