/*
 * A configurable title bar. The constructor inflates the layout, looks up the shared child views,
 * applies any XML background resource, and then reads the styled attributes. Their type value
 * decides which clicks are wired and what the centre area holds: types 1 and 4 put a search hint
 * there and show the logo instead of the left image, while type 3 puts an expandable title there.
 * Registered views report taps through the single onClick, which forwards them to the
 * PageNavigateListener. When fast double click is enabled, a second tap under 300 ms after the
 * previous one becomes onFastDoubleClick. In the setters, positions 1, 2 and 3 mean left, centre
 * and right, and setImageRes also accepts 4 for the second right image.
 */
package com.huawei.ott.composite.pagenavigate;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.ott.font.FontManager;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

/**
 * 界面标题栏
 *
 */
public class PageNavigate extends RelativeLayoutExt implements View.OnClickListener {

    private static final String TAG = PageNavigate.class.getSimpleName();

    private Context context;

    /**
     * Background view of the whole bar. It receives the XML and setBackGroundColor backgrounds and
     * is itself a click target.
     */
    private RelativeLayoutExt rootLayout;

    private PageNavigateListener navigationListener;

    /**
     * The group last added by addContentView. It is only stored here and returned by getChildView.
     */
    private ViewGroup childView;

    private ImageViewExt leftImage;

    private ImageViewExt rightImage;

    private ImageViewExt rightSecondImage;

    private ImageViewExt logoImage;

    private TextViewExt leftText;

    private TextViewExt centerText;

    /**
     * Assigned only for type 3, from the expand layout, and null for every other type.
     * setImageRes(2, ...) and setCenterImg therefore need a type 3 bar.
     */
    private ImageViewExt centerImage;

    private TextViewExt rightText;

    private RelativeLayout leftLayout;

    private RelativeLayout rightLayout;

    private RelativeLayout centerLayout;

    /**
     * searchImage and defaultSearchText are only looked up for types 1 and 4. Position 2 in
     * setText and setTextColor is routed to the hint text for those types.
     */
    private ImageViewExt searchImage;

    private TextViewExt defaultSearchText;

    /**
     * Comes from the type attribute, defaulting to 0. setSideViews acts only for types 0 and 3,
     * and setText and setTextColor read this value to route position 2.
     */
    private int barType;

    /**
     * Counts taps since the last reset. It resets after a fast double click, or after every
     * forwarded tap when fast double click is off.
     */
    private int clickCount = 0;

    /**
     * Both timing fields hold System.currentTimeMillis readings. Each tap moves lastClickTime into
     * previousClickTime before taking a new reading.
     */
    long previousClickTime = 0L;

    long lastClickTime = 0L;

    /**
     * 是否支持快速双击，默认为false
     */
    private boolean supportFastDoubleClick = false;

    public PageNavigate(Context context) {
        this(context, null);
    }

    public PageNavigate(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造方法：加载布局，初始化控件并读取自定义属性
     */
    public PageNavigate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflating into this view attaches the layout, so initViews can find the children by id.
        inflater.inflate(R.layout.view_page_navigate, this);
        initViews();

        // Runs after initViews has painted rootLayout with wl_C1, so a background given in XML
        // replaces that default.
        if (!isInEditMode()) {
            setNavigationBarBG(attrs);
        }
        applyAttributes(attrs);
    }

    /**
     * The type is read first because initViewByType may replace centerText with a view from
     * another layout, and the later setters write to whatever centerText then is. A value of -1
     * marks an attribute that is not set. The centre title goes through setText(2, ...), so types
     * 1 and 4 put it into the search hint.
     */
    private void applyAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.PageNavigate);
        barType = typedArray.getInt(R.styleable.PageNavigate_type, 0);
        initViewByType(barType);
        int centerTitle = typedArray.getResourceId(R.styleable.PageNavigate_center_title, -1);
        if (-1 != centerTitle && !isInEditMode()) {
            setText(2, StringResolver.getInstance().getString(getResources(), centerTitle));
        }
        int leftTextId = typedArray.getResourceId(R.styleable.PageNavigate_left_text, -1);
        int leftImgId = typedArray.getResourceId(R.styleable.PageNavigate_left_img, -1);
        setSideViews(leftText, leftImage, leftTextId, leftImgId, true);
        int rightTextId = typedArray.getResourceId(R.styleable.PageNavigate_right_text, -1);
        int rightImgId = typedArray.getResourceId(R.styleable.PageNavigate_right_img, -1);
        int rightSecondImgId = typedArray.getResourceId(R.styleable.PageNavigate_right_second_img, -1);
        setSideViews(rightText, rightImage, rightTextId, rightImgId, false);
        setRightSecondImage(rightSecondImgId);
        // Returns the TypedArray for reuse, so no attribute can be read after this.
        typedArray.recycle();
    }

    /**
     * Only types 0 and 3 configure the sides from XML. There are four cases, chosen by which ids
     * are -1: image only, text only, both, or neither. A missing image is GONE on the left but
     * INVISIBLE on the right, which keeps the right slot's width. For example, right text with no
     * right image gives visible text and an INVISIBLE image.
     */
    private void setSideViews(TextViewExt textViewExt, ImageViewExt imageViewExt, int textId,
                              int imgId, boolean isLeftSide) {
        if (0 != barType && 3 != barType) {
            return;
        }
        if (-1 == textId && -1 != imgId) {
            textViewExt.setVisibility(View.GONE);
            imageViewExt.setVisibility(View.VISIBLE);
            imageViewExt.setOnClickListener(this);
            if (!isInEditMode()) {
                imageViewExt.setImageDrawable(ViewBackgrounds.getInstance()
                        .getDrawable(context.getResources(), imgId));
            }
        } else if (-1 != textId && -1 == imgId) {
            textViewExt.setVisibility(View.VISIBLE);
            textViewExt.setOnClickListener(this);
            if (!isInEditMode()) {
                textViewExt.setText(StringResolver.getInstance().getString(getResources(), textId));
            }
            imageViewExt.setVisibility(isLeftSide ? View.GONE : View.INVISIBLE);
        } else if (-1 != textId && -1 != imgId) {
            imageViewExt.setVisibility(View.VISIBLE);
            imageViewExt.setOnClickListener(this);
            if (!isInEditMode()) {
                imageViewExt.setImageDrawable(ViewBackgrounds.getInstance()
                        .getDrawable(context.getResources(), imgId));
            }

            textViewExt.setVisibility(View.VISIBLE);
            textViewExt.setOnClickListener(this);
            if (!isInEditMode()) {
                textViewExt.setText(StringResolver.getInstance().getString(getResources(), textId));
            }

            // The cast assumes the text's parent is a RelativeLayout. Only on the right, when both
            // views show, does the text get a right margin of page_navigate_between_space.
            LayoutParams layoutParams = (LayoutParams) textViewExt.getLayoutParams();
            if (!isLeftSide) {
                layoutParams.rightMargin = context.getResources()
                        .getDimensionPixelSize(PageNavigateDimens.page_navigate_between_space);
            }
            textViewExt.setLayoutParams(layoutParams);
        } else {
            textViewExt.setVisibility(View.GONE);
            imageViewExt.setVisibility(isLeftSide ? View.GONE : View.INVISIBLE);
        }
    }

    /**
     * Scans the raw XML attributes for one named background that references a resource and
     * reapplies it to rootLayout. getAttributeResourceValue returns the -1 default for literal
     * values, so those are skipped.
     */
    private void setNavigationBarBG(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        int attrCount = attrs.getAttributeCount();
        int i = 0;
        for (; i < attrCount; i++) {
            String attrName = attrs.getAttributeName(i);
            int resId = attrs.getAttributeResourceValue(i, -1);
            if (-1 == resId) {
                continue;
            }
            switch (attrName) {
                case "background":
                    if (!isInEditMode()) {
                        ViewBackgrounds.getInstance().reapplyResourceDrawable(rootLayout, resId, true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Without an id, or if the layout lacks this view, the second right image gets no drawable and
     * no click listener.
     */
    private void setRightSecondImage(int resourceId) {
        if (resourceId != -1 && rightSecondImage != null) {
            rightSecondImage.setImageDrawable(ViewBackgrounds.getInstance()
                    .getDrawable(context.getResources(), resourceId));
            rightSecondImage.setOnClickListener(this);
        }
    }

    /**
     * Type 0 returns at once with no click wiring. Every other type first registers the shared
     * left, centre and right views on this listener, then runs its own setup. Inflated pieces use
     * null as parent, so the LayoutParams built here are the ones they get when added.
     */
    private void initViewByType(int type) {
        if (!isInEditMode()) {
            DebugLog.info(TAG, "initViewByType, barType = " + type);
        }

        if (type == 0) {
            return;
        }
        leftImage.setOnClickListener(this);
        leftText.setOnClickListener(this);
        centerText.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        rightText.setOnClickListener(this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 类型2仅垂直居中；类型3为可展开标题；类型1和4为搜索栏样式
        switch (type) {
            // Type 3 clears the centre area and puts the expand layout in it. It repoints
            // centerImage and centerText to that layout's views, so later centre setters reach
            // them.
            case 3:
                View starView = LayoutInflater.from(context)
                        .inflate(R.layout.view_page_navigate_title_expand, null);
                ViewGroup starLayout = (ViewGroup) starView.findViewById(PageNavigateIds2.page_navigate_title_expand);
                centerImage = (ImageViewExt) starView.findViewById(PageNavigateIds2.page_navigate_center_img);
                centerImage.setOnClickListener(this);
                centerText = (TextViewExt) starView.findViewById(PageNavigateIds2.page_navigate_title_expand_txt);
                centerText.setOnClickListener(this);
                centerLayout.removeAllViews();
                layoutParams.addRule(CENTER_IN_PARENT);
                centerLayout.addView(starLayout, layoutParams);
                break;
            case 2:
                layoutParams.addRule(CENTER_VERTICAL);
                break;
            // Types 1 and 4 swap the left image for the logo, and on phones only they pad the
            // right layout horizontally by the search padding.
            case 4:
            case 1:
                leftImage.setVisibility(View.GONE);
                logoImage.setVisibility(View.VISIBLE);
                int margin = (int) getResources().getDimension(PageNavigateDimens.page_navigate_search_padding);
                if (!DeviceInfo.isPad()) {
                    rightLayout.setPadding(margin, 0, margin, 0);
                }
                // Type 4 also indents the search view by b1_paddingleft and uses the
                // history_bar_48 drawable, while type 1 uses history.
                if (type == 4) {
                    layoutParams.leftMargin = getResources().getDimensionPixelSize(PageNavigateDimens.b1_paddingleft);
                    ViewBackgrounds.getInstance().reapplyResourceDrawable(rightImage,
                            R.drawable.history_bar_48, false);
                } else {
                    ViewBackgrounds.getInstance().reapplyResourceDrawable(rightImage,
                            R.drawable.history, false);
                }

                View searchView = LayoutInflater.from(context)
                        .inflate(R.layout.view_page_navigate_search_hint, null);
                ViewGroup searchLayout = (ViewGroup) searchView.findViewById(PageNavigateIds2.home_search_view_layout);
                searchView.findViewById(PageNavigateIds2.home_search_view_hint_layout).setOnClickListener(this);
                defaultSearchText = (TextViewExt) searchView.findViewById(PageNavigateIds2.default_search_text);
                searchImage = (ImageViewExt) searchView.findViewById(PageNavigateIds2.search_img);
                searchImage.setOnClickListener(this);
                layoutParams.addRule(CENTER_VERTICAL);

                // A negative right margin lets the search view extend past the centre area's right
                // edge by the search view margin.
                layoutParams.rightMargin = -(int)
                        getResources().getDimension(PageNavigateDimens.page_navigate_search_view_margin_right);
                centerLayout.removeAllViews();
                centerLayout.setGravity(Gravity.CENTER);
                centerLayout.addView(searchLayout, layoutParams);
                break;
            default:
                DebugLog.info(TAG, "default case");
                break;
        }
    }

    /**
     * Looks up the views shared by all types. centerImage, searchImage and defaultSearchText are
     * not among them. rightText gets a wl_C2/wl_C3 colour state list and a font that follows its
     * enabled state: body text when enabled, input field when disabled. The root is also a click
     * target and gets wl_C1 as its default background.
     */
    private void initViews() {
        leftImage = (ImageViewExt) findViewById(PageNavigateIds.leftImageRes);
        rightImage = (ImageViewExt) findViewById(PageNavigateIds.rightImageRes);
        rightSecondImage = (ImageViewExt) findViewById(PageNavigateIds2.page_navigate_right_second_img);
        logoImage = (ImageViewExt) findViewById(PageNavigateIds2.page_navigate_left_logo);
        leftText = (TextViewExt) findViewById(PageNavigateIds2.page_navigate_left_txt);
        centerText = (TextViewExt) findViewById(PageNavigateIds2.page_navigate_center_txt);
        rightText = (TextViewExt) findViewById(PageNavigateIds.rightTextRes);

        if (!isInEditMode()) {
            ColorStateList colorStateList = ViewBackgrounds.getInstance().createColorStateList(getResources(),
                    R.color.wl_C2, R.color.wl_C3);
            rightText.setTextColor(colorStateList);
        }
        FontManager.getInstance().applyDefault(rightText, getContext());
        rightText.setEnableListener(new TextViewExt.EnableListener() {
            @Override
            public void onEnabledChanged(boolean enabled) {
                if (enabled) {
                    FontManager.getInstance().applyBodyText(rightText, getContext());
                } else {
                    FontManager.getInstance().applyInputField(rightText, getContext());
                }
            }
        });
        leftLayout = (RelativeLayout) findViewById(PageNavigateIds2.page_navigate_left_layout);
        centerLayout = (RelativeLayout) findViewById(PageNavigateIds2.page_navigate_center_layout);
        rightLayout = (RelativeLayout) findViewById(PageNavigateIds2.page_navigate_right_layout);

        rootLayout = (RelativeLayoutExt) findViewById(PageNavigateIds2.page_navigate_layout);
        rootLayout.setOnClickListener(this);
        if (!isInEditMode()) {
            ViewBackgrounds.getInstance().reapplyResourceDrawable(rootLayout, R.color.wl_C1, true);
        }
    }

    /**
     * 资源id为0时设为INVISIBLE，为-1时设为GONE，否则设置图片
     */
    private void setImageOrHide(ImageViewExt imageView, int resId) {
        // A real id only swaps the drawable and does not make the view VISIBLE, so an image hidden
        // by an earlier call stays hidden.
        if (resId == 0) {
            imageView.setVisibility(View.INVISIBLE);
        } else if (-1 == resId) {
            imageView.setVisibility(View.GONE);
        } else {
            ViewBackgrounds.getInstance().reapplyResourceDrawable(imageView, resId, true);
        }
    }

    @Override
    public void onClick(View view) {
        // The interval is the gap between this tap and the previous one. On the first tap it is
        // measured from 0, so it is very large.
        previousClickTime = lastClickTime;
        lastClickTime = System.currentTimeMillis();
        long interval = lastClickTime - previousClickTime;
        DebugLog.info(TAG, "onClick, interval = " + interval + " isSupportFastDoubleClick = "
                + supportFastDoubleClick);

        // The count grows even without a listener. Without a listener it is never reset.
        clickCount++;
        if (null != navigationListener) {
            DebugLog.info(TAG, "[Behavior]", "view.getId()=" + view.toString());
            // In fast double click mode, clickCount resets only after a double click. For example,
            // with taps at 1000 and 1200 ms, the first goes to onClickNavigationView with count 1.
            // The second has count 2 and interval 200, so it triggers onFastDoubleClick and resets
            // the count to 0.
            if (supportFastDoubleClick) {
                if (clickCount > 1 && interval < 300) {
                    DebugLog.info(TAG, "onFastDoubleClick");
                    navigationListener.onFastDoubleClick();
                    clickCount = 0;
                } else {
                    DebugLog.info(TAG, "onClickNavigationView");
                    navigationListener.onClickNavigationView(view);
                }
            } else {
                navigationListener.onClickNavigationView(view);
                clickCount = 0;
            }
        } else {
            DebugLog.debug(TAG, "onClickListener is null , " + view.toString());
        }
        previousClickTime = System.currentTimeMillis();
    }

    /**
     * Positions outside 1 to 4 are ignored. Position 2 needs a type 3 bar, because centerImage is
     * set only there.
     */
    public void setImageRes(int position, int resId) {
        DebugLog.info(TAG, "setImageRes, position = " + position);
        switch (position) {
            case 1:
                setImageOrHide(leftImage, resId);
                break;
            case 2:
                setImageOrHide(centerImage, resId);
                break;
            case 3:
                setImageOrHide(rightImage, resId);
                break;
            case 4:
                setImageOrHide(rightSecondImage, resId);
                break;
            default:
                break;
        }
    }

    /**
     * 设置间隔线是否显示
     */
    public void setSeparateLineVisibility(int visibility) {
        findViewById(PageNavigateIds2.separate_line).setVisibility(visibility);
    }

    /**
     * Needs a type 3 bar, the only type that sets centerImage.
     */
    public void setCenterImg(int resId) {
        ViewBackgrounds.getInstance().reapplyResourceDrawable(centerImage, resId, false);
    }

    /**
     * Left and right texts are made visible as they are set. Position 2 writes to the search hint
     * for types 1 and 4, and to centerText otherwise. Other positions are ignored.
     */
    public void setText(int position, String text) {
        DebugLog.info(TAG, "setText, position = " + position, " text = " + text);
        switch (position) {
            case 1:
                leftText.setVisibility(View.VISIBLE);
                leftText.setText(text);
                break;
            case 2:
                if (1 == barType || 4 == barType) {
                    defaultSearchText.setText(text);
                } else {
                    centerText.setText(text);
                }
                break;
            case 3:
                rightText.setVisibility(View.VISIBLE);
                rightText.setText(text);
                break;
            default:
                break;
        }
    }

    /**
     * 手动设置标题控件的颜色。
     */
    public void setTextColor(int index, int colorRes) {
        DebugLog.info(TAG, "setTextColor, position = " + index);
        switch (index) {
            case 1:
                leftText.setTextColor(ColorResolver.getInstance().getColor(getResources(), colorRes));
                break;
            case 2:
                // Same position 2 routing as setText.
                if (1 == barType || 4 == barType) {
                    defaultSearchText.setTextColor(ColorResolver.getInstance().getColor(getResources(),
                            colorRes));
                } else {
                    centerText.setTextColor(ColorResolver.getInstance().getColor(getResources(),
                            colorRes));
                }
                break;
            case 3:
                rightText.setTextColor(ColorResolver.getInstance().getColor(getResources(), colorRes));
                break;
            default:
                break;
        }
    }

    /**
     * 设置标题栏的背景颜色
     *
     * @param resId 背景颜色资源id
     */
    public void setBackGroundColor(int resId) {
        if (!isInEditMode()) {
            ViewBackgrounds.getInstance().reapplyResourceDrawable(rootLayout, resId, true);
            // Also resets the left text to wl_C2, which overrides any earlier setTextColor(1,
            // ...). Nothing changes in the layout editor.
            leftText.setTextColor(ColorResolver.getInstance().getColor(getResources(), R.color.wl_C2));
        }
    }

    /**
     * 设置标题高度
     */
    public void setHeightForTitleBar(int height) {
        // The bar must already have layout params, from a parent or set explicitly, because
        // getLayoutParams returns null until then.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }

    /**
     * Recurses through nested groups and registers only leaf views. Groups are skipped, which is
     * why addContentView also registers the top group itself.
     */
    private void setChildrenOnClickListener(View view) {
        Boolean isViewGroup = ViewGroup.class.isAssignableFrom(view.getClass());
        if (isViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                setChildrenOnClickListener(viewGroup.getChildAt(i));
            }
        } else {
            view.setOnClickListener(this);
        }
    }

    public void setNavigationViewOnClickListener(PageNavigateListener listener) {
        navigationListener = listener;
    }

    public void setChildView(ViewGroup viewGroup) {
        childView = viewGroup;
    }

    /**
     * Inflates the layout id without a parent and takes the group with viewId from it. The group
     * gets wl_C1 and routes all its taps to onClick, then replaces everything in slot 1 (left), 2
     * (centre) or 3 (right). viewId should name the inflated root, since addView rejects a view
     * that already has a parent. The group is recorded as childView even when the position matches
     * no slot.
     */
    public void addContentView(int position, int id, int viewId) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(context);
        layoutParams.addRule(CENTER_VERTICAL);
        View view = inflater.inflate(id, null);
        ViewGroup viewGroup = (ViewGroup) view.findViewById(viewId);
        viewGroup.setBackgroundResource(R.color.wl_C1);
        viewGroup.setOnClickListener(this);
        setChildrenOnClickListener(viewGroup);
        setChildView(viewGroup);
        switch (position) {
            case 1:
                leftLayout.removeAllViews();
                leftLayout.addView(viewGroup, layoutParams);
                break;
            case 2:
                centerLayout.removeAllViews();
                centerLayout.addView(viewGroup, layoutParams);
                break;
            case 3:
                rightLayout.removeAllViews();
                rightLayout.addView(viewGroup, layoutParams);
                break;
            default:
                break;
        }
    }

    public View getCenterImageView() {
        return centerImage;
    }

    public TextViewExt getCenterText() {
        return centerText;
    }

    public ViewGroup getChildView() {
        return childView;
    }

    public RelativeLayout getLeftLayout() {
        return leftLayout;
    }

    public ImageViewExt getRightImage() {
        return rightImage;
    }

    public ImageViewExt getRightSecondImage() {
        return rightSecondImage;
    }

    public TextViewExt getRightTextView() {
        return rightText;
    }

    /**
     * onClick reads this on every tap. Changing it does not reset clickCount.
     */
    public void setSupportFastDoubleClick(boolean isSupportFastDoubleClick) {
        supportFastDoubleClick = isSupportFastDoubleClick;
    }

}
