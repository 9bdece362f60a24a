/*
 * Full-screen popup that shows live-TV subjects in a grid and reports the chosen one to a
 * listener. Showing the popup turns the navigation arrow up and dismissing it turns the arrow
 * down, so the arrow matches the popup's state. Tapping the current subject does nothing. A guest
 * who taps the purchase-channel subject is sent to a login screen instead. Any other tap updates
 * the selection and notifies the listener, then closes the popup.
 */
package com.huawei.ott.module.tv.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.tvguide.adapter.SubjectAdapter;
import com.huawei.ott.gadget.extview.ResourceHelper;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class TvCategoryPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private static final String TAG = TvCategoryPopupWindow.class.getSimpleName();

    private Context context;

    private GridView categoryGrid;

    private SubjectAdapter categoryAdapter;

    private OnCategorySelectedListener categorySelectedListener;

    /**
     * Positions in the grid index directly into this list in onItemClick.
     */
    private List<Subject> subjects;

    private PageNavigate pageNavigate;

    public TvCategoryPopupWindow(Context context, OnCategorySelectedListener categorySelectedListener, List<Subject> subjects, PageNavigate pageNavigate) {
        super(context);

        this.context = context;

        // The layout is inflated without a parent because the popup window hosts it.
        View sortLayout = LayoutInflater.from(context).inflate(R.layout.popup_tv_category, null);
        setContentView(sortLayout);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);

        this.categorySelectedListener = categorySelectedListener;
        this.subjects = subjects;
        this.pageNavigate = pageNavigate;

        this.setTouchable(true);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(android.R.style.Animation_Dialog);
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        categoryGrid = (GridView) sortLayout.findViewById(R.id.gridView_category);
        categoryGrid.setBackgroundColor(ResourceHelper.getInstance().getColor(context.getResources(), R.color.C02));
        categoryAdapter = new SubjectAdapter(context, subjects);
        categoryGrid.setAdapter(categoryAdapter);
        categoryGrid.setOnItemClickListener(this);
        // An empty ColorDrawable hides the grid's default selection highlight; the adapter marks
        // the selected position itself.
        categoryGrid.setSelector(new ColorDrawable());

        View categoryOutsideView = sortLayout.findViewById(R.id.imageView_outside);
        // Taps on the outside image view close the popup, which also restores the down arrow.
        categoryOutsideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.info(TAG, "[Behavior]", "view.getId()=" + v.toString());
                dismiss();
            }
        });
    }

    /**
     * Lets the caller sync the highlighted subject, for example after the subject changes
     * elsewhere, without notifying the listener.
     */
    public void setSelectedPosition(int selectedPosition) {
        categoryAdapter.setSelectedPosition(selectedPosition);
        categoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        pageNavigate.setCenterImg(R.drawable.ic_wl_arrow_down_short);

        super.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DebugLog.info(TAG, "onItemClick-->view==" + view.toString(), ", position=" + position, ", id=" + id);
        // Tapping the subject that is already selected returns before dismiss, so the popup stays
        // open.
        if (position == categoryAdapter.getSelectedPosition()) {
            return;
        }

        Subject selectedSubject = subjects.get(position);
        //判断订购页在未登录状态下，跳转到登录界面
        if (SessionService.getInstance().getSession().isGuest() && "DefaultClientPurchaseChannel".equals(selectedSubject.getId())) {
            DebugLog.info(TAG, "Begin to start LoginActivity");
            Intent intent = new Intent();
            String className = null;
            // Pads open the login dialog activity and other devices the full login activity; both
            // get LoginType "DetailActivity".
            if(DeviceInfo.isPad()) {
                className = "com.huawei.ott.module.login.activity.PadLoginDialogActivity";
            }else {
                className = "com.huawei.ott.module.login.activity.LoginActivity";
            }
            intent.setClassName(context, className);
            intent.putExtra("LoginType", "DetailActivity");
            context.startActivity(intent);
            DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, className);
        } else {
            categoryAdapter.setSelectedPosition(position);
            categoryAdapter.notifyDataSetChanged();

            categorySelectedListener.onCategorySelected(selectedSubject.getId(), selectedSubject.getName());
        }
        // Runs in both branches, so the popup closes whether login opened or a subject was chosen.
        dismiss();
    }

    @Override
    public void showAsDropDown(View anchor) {
        pageNavigate.setCenterImg(R.drawable.ic_wl_arrow_up_short);

        super.showAsDropDown(anchor);
    }

    /**
     * Both show methods set the up arrow, so the arrow matches whichever way the popup is opened.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The tablet guide opens the popup here from API 24 on: the up arrow as well.
        pageNavigate.setCenterImg(R.drawable.ic_wl_arrow_up_short);
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Redraws the grid after the subject data or its display state changes.
     */
    public void refreshAdapter() {
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Gets the id and name of a newly chosen subject; it is never called for the guest purchase
     * case.
     */
    public interface OnCategorySelectedListener {
        void onCategorySelected(String categoryId, String categoryName);
    }
}
