/*
 * Draws timed subtitles, either plain text or base64-encoded images, into a pool of five TextViews
 * and five ImageViews that it inserts into the parent of a given view; that parent must be a
 * RelativeLayout for drawing to happen. Entries are queued with addSubtitleInfo or
 * addSubtitleInfos. Each updateFingerPrint call picks the entries whose time window holds the
 * timestamp, drops expired ones, and passes the rest through showFingerPrint,
 * showPopupWindowMessage and showSubtitle to the per-type drawing methods. The isShow flag (set by
 * start, pause, stop and seek) and needRedrawSubtitle decide whether anything is drawn. The
 * constructor posts view creation and stop posts view removal, both to the main looper, and a
 * window-focus listener rebuilds missing views.
 */
package com.huawei.playerinterface.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.PEPlayerInterface.PESubtitle;
import com.huawei.dmpbase.DmpLog;
import com.huawei.remoteplayer.Pair;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The pooled views are positioned with RelativeLayout margins computed from parentView's left, top
 * and bottom, so the margins are relative to the same container that holds parentView.
 */
public class SubtitleTextview {
    private String TAG = "SubtitleTextview";

    private static final int CREATE_SUBTITLE_VIEW = 0;

    private static final int REMOVE_SUBTITLE_VIEW = 1;

    /**
     * Size of each pool, and so the most subtitles drawn per update; with seven active entries
     * only the first five are shown.
     */
    private static final int MAX_SUPPORT_LINE = 5;

    /**
     * Set by start, cleared by pause and stop, and set by seek only when its argument is exactly
     * 1; together with needRedrawSubtitle it gates every drawing path.
     */
    private boolean isShow = false;

    /**
     * Queue of all known entries; updateFingerPrint removes each entry whose end timestamp the
     * current time has reached, and keeps future entries.
     */
    private ArrayList<PESubtitle> infoList = new ArrayList<PESubtitle>();

    /**
     * Slot i of the current display list uses textList.get(i) or imageList.get(i) depending on its
     * type, so a text at index 0 and an image at index 1 use textList[0] and imageList[1].
     */
    private ArrayList<TextView> textList = new ArrayList<TextView>();

    private ArrayList<ImageView> imageList = new ArrayList<ImageView>();

    /**
     * Copy of the entries last drawn; showFingerPrint compares against it to skip identical
     * redraws, and clearing it forces the next update to redraw.
     */
    private ArrayList<PESubtitle> currentSubtitleList = new ArrayList<PESubtitle>();

    /**
     * Reusable buffer refilled by every updateFingerPrint call and handed to showFingerPrint by
     * reference.
     */
    private ArrayList<PESubtitle> displayList = new ArrayList<PESubtitle>();

    private View parentView = null;

    private int mTextviewMarginLeft;

    private Context context = null;

    /**
     * Shared params used only when inserting pooled views; the drawing methods replace them with
     * per-view params holding the computed margins.
     */
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * Cached display density; 0 means not loaded yet, and getScale fills it on first use.
     */
    private float scale = 0f;

    /**
     * Parent size read in the constructor, which is 0 if the parent is not yet laid out; it only
     * appears in log messages.
     */
    private int origionWidth = 0;

    private int origionHeight = 0;

    // UI线程Handle
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Both cases change the view hierarchy, so they run here on the main looper whatever
            // thread sent the message.
            switch (msg.what) {
            case CREATE_SUBTITLE_VIEW:
                createNewViewForSubtitle();
                break;

            case REMOVE_SUBTITLE_VIEW:
                // Views are hidden before removeAllView detaches them and clears both lists;
                // afterwards showSubtitle sees empty pools and returns without drawing.
                hideTextSubtitleView();
                hidePngSubtitleView();
                removeAllView();
                break;

            default:
                break;
            }
        }
    };

    /**
     * The pools stay empty until the posted creation message runs, so updates that arrive before
     * then are dropped by showSubtitle's empty-pool check.
     */
    public SubtitleTextview(Context context, View parentView) {
        this.context = context;
        this.parentView = parentView;
        this.origionWidth = parentView.getWidth();
        this.origionHeight = parentView.getHeight();
        mHandler.sendEmptyMessage(CREATE_SUBTITLE_VIEW);
        DmpLog.i(TAG, "SubtitleTextview.onCreate()");
    }

    @SuppressLint("NewApi")
    private void createNewViewForSubtitle() {

        DmpLog.i(TAG, "createNewViewForSubtitle");
        if (null == context || null == parentView) {
            DmpLog.e(TAG, "createNewViewForSubtitle failed, context or parentView is null");
            return;
        }
        // Everything, including the pools, is skipped below API 18; on such devices the lists stay
        // empty and showSubtitle always returns early.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // If parentView is not attached, the views are still added to the lists but to no
            // layout, and showSubtitle then draws into detached views.
            ViewGroup parentViewGroup = (ViewGroup) parentView.getParent();
            for (int i = 0; i < MAX_SUPPORT_LINE; i++) {
                final TextView textView = new TextView(context);
                textView.setText(" ");
                textView.setVisibility(View.GONE);
                textList.add(textView);
                if (null != parentViewGroup) {
                    // Each insert at i + 1 follows the one before, so the text views sit in order
                    // after the first child; the image loop below inserts at the same indices and
                    // shifts these text views after the images, which draws text above images.
                    parentViewGroup.addView(textView, i + 1, layoutParams);
                } else {
                    DmpLog.i(TAG, "parentView.getParent is null");
                }
            }
            for (int i = 0; i < MAX_SUPPORT_LINE; i++) {
                View view1 = new ImageView(this.parentView.getContext());

                ImageView image = (ImageView) view1;
                imageList.add(image);
                image.setVisibility(View.GONE);
                if (null != parentViewGroup) {
                    parentViewGroup.addView(image, i + 1, layoutParams);
                } else {
                    DmpLog.i(TAG, "parentView.getParent is null");
                }
            }

            // Recreate missing subtitle views when the window regains focus
            parentView.getViewTreeObserver().addOnWindowFocusChangeListener(
                    new ViewTreeObserver.OnWindowFocusChangeListener() {
                        @Override
                        public void onWindowFocusChanged(boolean hasFocus) {
                            // Losing focus only logs; the views stay as they are.
                            if (!hasFocus) {
                                if (null != textList && !textList.isEmpty()) {
                                    DmpLog.i(TAG, "onWindowFocusChanged text view hide it:");
                                }
                                if (null != imageList && !imageList.isEmpty()) {
                                    DmpLog.i(TAG, "onWindowFocusChanged png view hide it:" + imageList);
                                }

                            } else {
                                // On focus gain any index from the current size up to 4 gets a new
                                // hidden view, for example all five after removeAllView emptied
                                // the list, so the pools are rebuilt after stop.
                                if (textList.size() <= MAX_SUPPORT_LINE) {
                                    for (int i = 0; i < MAX_SUPPORT_LINE; i++) {
                                        if (((i < textList.size()) && (null == textList.get(i))) || (i >= textList.size())) {
                                            TextView textView = new TextView(context);
                                            textView.setVisibility(View.GONE);
                                            textList.add(i, textView);
                                            ViewGroup parentViewGroup = (ViewGroup) parentView.getParent();
                                            if (null != parentViewGroup) {
                                                parentViewGroup.addView(textView, i + 1, layoutParams);
                                            } else {
                                                DmpLog.e(TAG,
                                                        "###### create new view, getParent view group is null ######");
                                            }
                                        }

                                    }
                                } else {
                                    // A list with more than five entries is left unchanged.
                                    DmpLog.i(TAG, "createNewViewForSubtitle  textList.size is " + textList.size());
                                }
                                if (imageList.size() <= MAX_SUPPORT_LINE) {
                                    for (int i = 0; i < MAX_SUPPORT_LINE; i++) {
                                        if (((i < imageList.size()) && (null == imageList.get(i))) || (i >= imageList.size())) {
                                            ImageView view = new ImageView(context);
                                            view.setVisibility(View.GONE);
                                            imageList.add(i, view);
                                            ViewGroup parentViewGroup = (ViewGroup) parentView.getParent();
                                            if (null != parentViewGroup) {
                                                parentViewGroup.addView(view, i + 1, layoutParams);
                                            } else {
                                                DmpLog.e(TAG,
                                                        "###### create new view, getParent view group is null ######");
                                            }
                                        }
                                    }
                                } else {
                                    DmpLog.i(TAG, "createNewViewForSubtitle  imageList.size is " + imageList.size());
                                }
                            }
                        }
                    });
            DmpLog.i(TAG, "createNewViewForSubtitle success");
        } else {
            DmpLog.e(TAG, "addOnWindowFocusChangeListener,added in API level 18, this OS not support it");
        }
    }

    /**
     * Returns null when the text is not valid base64 or the bytes are not a decodable image.
     */
    private static Bitmap decodeImg(String imgbase64) {
        byte[] bitmapByte;
        try {
            bitmapByte = Base64.decode(imgbase64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
        // The decoded bitmap is wrapped and read back at once, so the returned value is a strong
        // reference held by the caller.
        SoftReference<Bitmap> b = new SoftReference<Bitmap>(BitmapFactory.decodeByteArray(bitmapByte, 0,
                bitmapByte.length));
        return b.get();
    }

    /**
     * Scales the font with parent height against a 480-pixel reference, divides by density,
     * multiplies by 1.3 and rounds; height 960, density 2.0 and size 20 give rate 1.0 and 20 * 1.3
     * + 0.5 = 26.5, so 26.
     */
    private int getFontSize(float fontSize) {
        float dpi = getScale();

        // A parent height of 0, as before layout, gives rate 0 and so a font size of 0.
        float rate = parentView.getHeight() / 480f / dpi;
        int getFontSize_ = (int) (fontSize * rate * 1.3 + 0.5);
        DmpLog.d(TAG, "showTextSubtitile  getFontSize_ : "
                + getFontSize_ + " intpu:" + fontSize + "  rate :" + rate + " scale:" + dpi + ", parentView.getHeight(): "
                + parentView.getHeight());
        return getFontSize_;
    }

    private float getScale() {
        if (scale <= 0) {
            // Needs a non-null context; the density is read once and reused.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            scale = dm.density;
        }
        return scale;
    }

    /**
     * Measures a throwaway TextView holding the same text at the same size and returns its
     * measured width and height in pixels, which showTextSubtitile uses to align and lift the real
     * view.
     */
    private Pair<Integer, Integer> getTextViewHeight(Context ctx, String text, int textSize) {
        TextView textView = new TextView(ctx);
        textView.setText(text);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, the same unit showTextSubtitile uses, so the
        // measured size matches the shown view.
        textView.setTextSize(1, textSize);
        Display display = ((WindowManager) textView.getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        int deviceWidth;
        // display.getWidth() is deprecated
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            deviceWidth = size.x;
        } else {
            deviceWidth = display.getWidth();
        }
        // View.MeasureSpec.UNSPECIFIED
        textView.measure(View.MeasureSpec.makeMeasureSpec(deviceWidth, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        return new Pair(Integer.valueOf(textView.getMeasuredWidth()), Integer.valueOf(textView.getMeasuredHeight()));
    }

    private boolean isShowing() {
        DmpLog.i(TAG, "isShowing:" + isShow);
        return isShow;
    }

    /**
     * Detaches every pooled view from its current parent and empties both lists; only the
     * window-focus listener refills them afterwards.
     */
    private void removeAllView() {

        for (int i = 0; i < textList.size(); i++) {
            if (null != textList.get(i)) {
                ViewGroup viewGroup = ((ViewGroup) textList.get(i).getParent());
                if (null != viewGroup) {
                    viewGroup.removeView(textList.get(i));
                } else {
                    DmpLog.e(TAG, "###### remove view 1, getParent view group is null ######");
                }
            }
        }
        textList.clear();
        for (int i = 0; i < imageList.size(); i++) {
            if (null != imageList.get(i)) {
                ViewGroup viewGroup = ((ViewGroup) imageList.get(i).getParent());
                if (null != viewGroup) {
                    viewGroup.removeView(imageList.get(i));
                } else {
                    DmpLog.e(TAG, "###### remove view 2, getParent view group is null ######");
                }
            }
        }
        imageList.clear();

        DmpLog.i(TAG, "remove all subtitle view");
    }

    /**
     * Builds a new filtered bitmap scaled by the two factors; a 400x100 bitmap with factors 0.5
     * and 2.0 becomes 200x200.
     */
    private Bitmap resizeBmp(Bitmap bmp, float widthScale, float heightScale) {

        Matrix matrix = new Matrix();
        DmpLog.d(TAG, "png subtitle resize widthScale:" + widthScale + ",heightScale:" + heightScale);
        matrix.postScale(widthScale, heightScale);
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    private void showFingerPrint(ArrayList<PESubtitle> infoList) {

        // An empty selection hides everything and clears the last-drawn copy, so the next
        // non-empty selection always redraws.
        if (infoList == null || infoList.isEmpty()) {
            hideTextSubtitleView();
            hidePngSubtitleView();
            currentSubtitleList.clear();
            DmpLog.d(TAG, "userId is null! ");
            return;
        }
        // More than five entries are only logged here; showSubtitle draws the first five.
        if (infoList.size() > 5) {
            DmpLog.i(TAG, "showFingerPrint  display subtitle size is " + infoList.size() + ",  subtitles is "
                    + infoList);
        }

        // The lists are compared element by element; when isShow is false this check is skipped,
        // so a pending redraw while paused still goes ahead.
        if (isShowing() && (null != currentSubtitleList) && currentSubtitleList.equals(infoList)) {
            DmpLog.d(TAG, "showFingerPrint   equals   infoList: " + infoList);
            return;
        }

        // A copy is kept because the caller passes displayList, which is cleared on every update;
        // keeping the reference would make the comparison above always match.
        currentSubtitleList.clear();
        ArrayList<HAMessageStyle> styles = new ArrayList<HAMessageStyle>();

        for (int i = 0; i < infoList.size(); i++) {
            HAMessageStyle style = new HAMessageStyle();
            style.setSubtitle(infoList.get(i));
            styles.add(style);
            currentSubtitleList.add(infoList.get(i));
        }
        showPopupWindowMessage(styles);
    }

    @SuppressLint("NewApi")
    private void showPngSubtitile(PESubtitle infoSubtitle, ImageView view) {
        DmpLog.d(TAG, "png subtitle:" + infoSubtitle.toStringNoImage());
        String base64Img = infoSubtitle.getImageData();
        Bitmap pngBitmap = decodeImg(base64Img);
        // On a decode failure the view keeps its current visibility, which is GONE whenever
        // showSubtitle hid the views first.
        if (pngBitmap == null) {
            DmpLog.e(TAG, "png subtitle base64 error:" + base64Img);
            return;
        }

        // Measured parent size is the base for both percentage conversions below.
        int canvasWidth = parentView.getMeasuredWidth();
        int canvasHeight = parentView.getMeasuredHeight();
        int dstX = (int) infoSubtitle.getX();
        int dstY = (int) infoSubtitle.getY();
        int dstWidth = (int) infoSubtitle.getDisplayWidth();
        int dstHeight = (int) infoSubtitle.getDisplayHeight();
        int pngDisplayWidth = dstWidth;
        int pngDisplayHeigh = dstHeight;

        // size given as a percentage of the parent view
        if (infoSubtitle.getDisPlayWhByPer() == 1) {
            // For example 20 percent of a 1000-pixel-wide parent gives 200.
            dstWidth = dstWidth * canvasWidth / 100;
            dstHeight = dstHeight * canvasHeight / 100;
        }
        // Resizing happens only when the percentage conversion changed the numbers; with absolute
        // sizes the bitmap is shown at its own pixel size whatever display size was given.
        if (dstWidth != pngDisplayWidth || dstHeight != pngDisplayHeigh) {

            // Factor is target size over bitmap size; a target of 200 for a 400-pixel bitmap gives
            // 0.5.
            float widthScale = (dstWidth * 1 / 1.0f) / pngBitmap.getWidth();
            float heightScale = (dstHeight * 1 / 1.0f) / pngBitmap.getHeight();
            DmpLog.d(TAG, "png subtitle: (dstWidth*1/1.0f)/pngDisplayWidth:" + dstWidth + "/" + pngBitmap.getWidth());
            DmpLog.d(TAG,
                    "png subtitle: (dstHeight*1/1.0f)/pngDisplayHeigh:" + dstHeight + "/" + pngBitmap.getHeight());
            pngBitmap = resizeBmp(pngBitmap, widthScale, heightScale);
        }
        view.setImageBitmap(pngBitmap);

        // Parent's position inside its own container, so the offsets below place the image
        // relative to parentView within that container.
        int[] parlocation = { parentView.getLeft(), parentView.getTop() };
        DmpLog.d(TAG, "png subtitle parentView left top:" + parlocation[0] + ":" + parlocation[1]);

        if (infoSubtitle.getDisPlayPosByPer() == 1) {
            // For example x of 10 percent with parent width 1000 and parent left 50 gives 50 + 100
            // = 150.
            dstX = parlocation[0] + dstX * canvasWidth / 100;
            dstY = parlocation[1] + dstY * canvasHeight / 100;
        } else {
            dstX = parlocation[0] + dstX;
            dstY = parlocation[1] + dstY;

        }
        DmpLog.d(TAG, "png subtitle:" + pngBitmap.getWidth() + "," + pngBitmap.getHeight() + ",x:y=" + 0 + ":" + 0
                + ";canvasWidth:" + canvasWidth + ";canvasHeight:" + canvasHeight + ";dstWidth:" + dstWidth
                + ",dstHeight:" + dstHeight + ";dstX:" + dstX + ",dstY:" + dstY + ",origionWidth:" + origionWidth
                + ",origionHeight:" + origionHeight);

        // 相对左上角的位置
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fresh params object, shadowing the field, gives this view its own margins; with no
        // alignment rules they are offsets from the container's top left.
        layoutParams.topMargin = dstY;
        layoutParams.leftMargin = dstX;
        view.setLayoutParams(layoutParams);
        view.setVisibility(View.VISIBLE);
        DmpLog.i(TAG, "png subtitle:setVisibility to show");
    }

    /**
     * Set by showSubtitleAfterParentViewChange so that one redraw can happen while isShow is
     * false; cleared after that redraw, or by updateFingerPrint when nothing is active while
     * isShow is set.
     */
    private boolean needRedrawSubtitle = false;

    private void showPopupWindowMessage(ArrayList<HAMessageStyle> messageStyleList) {
        DmpLog.d(TAG, "showPopupWindowMessage style:" + messageStyleList + ",isShow:" + isShow
                + ",needRedrawSubtitle:" + needRedrawSubtitle);
        // A null list, as passed by hideFingerPrint, or neither flag being set, only hides the
        // views.
        if ((messageStyleList == null || messageStyleList.isEmpty()) || (!isShow && !needRedrawSubtitle)) {
            hideTextSubtitleView();
            hidePngSubtitleView();
            return;
        } else if ((messageStyleList == null || messageStyleList.isEmpty()) || (!isShow && needRedrawSubtitle)) {
            showSubtitle(messageStyleList);
            needRedrawSubtitle = false;
            return;
        }
        // When isShow is set the list is drawn and needRedrawSubtitle keeps its value.
        showSubtitle(messageStyleList);
    }

    private void showSubtitle(ArrayList<HAMessageStyle> messageStyleList) {
        if (!isShow && !needRedrawSubtitle) {
            DmpLog.e(TAG, "Exit when isShow:" + isShow + ",needRedrawSubtitle:" + needRedrawSubtitle);
            return;
        }
        // Empty pools occur before the creation message has run, after stop, and on devices below
        // API 18.
        if (textList == null || textList.isEmpty() || imageList == null || imageList.isEmpty()) {
            DmpLog.e(TAG, "subtitle view is null," + imageList + "," + textList);
            return;
        }
        if (parentView == null) {
            DmpLog.e(TAG, "showSubtitle Failed，parentView is NULL ");
            return;
        }

        ViewGroup parentViewGroup = ((ViewGroup) parentView.getParent());
        // A null parent group passes this check; any other container type aborts drawing.
        if ((parentViewGroup != null) && !(parentViewGroup instanceof RelativeLayout)) {
            DmpLog.e(TAG, "showSubtitle Failed，HAVE TO use RelativeLayout, current View Group is "
                    + parentViewGroup);
            return;
        }
        // Views are hidden before each redraw only when isShow is set; on the paused redraw path
        // they are left as they are before the new ones are shown.
        if (isShowing()) {
            hidePngSubtitleView();
            hideTextSubtitleView();
        }
        int num_text = MAX_SUPPORT_LINE;
        if (messageStyleList.size() <= MAX_SUPPORT_LINE) {
            num_text = messageStyleList.size();
        }
        for (int i = 0; i < num_text; i++) {
            HAMessageStyle style = messageStyleList.get(i);
            PESubtitle mPESubtitle = style.getSubtitle();
            // Type 1 is drawn as an image and any other type as text.
            if (mPESubtitle.getSubType() == 1) {
                if (imageList.get(i) != null) {
                    DmpLog.d(TAG, "showSubtitle  showPngSubtitile: " + i + ",  " + mPESubtitle.getImageData());
                    showPngSubtitile(mPESubtitle, imageList.get(i));
                } else {
                    DmpLog.i(TAG, "subtitle view is null, text subtitle, i: " + i);
                }
            } else {
                if (textList.get(i) != null) {
                    DmpLog.d(TAG, "showSubtitle  showTextSubtitile: " + i + ",  " + mPESubtitle.getSubtitle());
                    showTextSubtitile(mPESubtitle, textList.get(i), i);

                } else {
                    DmpLog.i(TAG, "subtitle view is null, png subtitle, i: " + i);
                }
            }
        }
    }

    private void showTextSubtitile(PESubtitle infoSubtitleTextData, TextView textView, int position) {
        DmpLog.dLogcat(TAG, "showTextSubtitile  subtitle: " + infoSubtitleTextData.getSubtitle());
        int fontSize = getFontSize(infoSubtitleTextData.getFontSize());
        DmpLog.d(TAG, "showTextSubtitile   fontSize: " + fontSize);

        textView.setVisibility(View.VISIBLE);
        // Underline is on only for the value 1.
        boolean isUnderlined = infoSubtitleTextData.getUnderline() == 1;
        textView.getPaint().setUnderlineText(isUnderlined);

        textView.setTextSize(1, fontSize);
        textView.setTextColor(Color.parseColor("white"));
        // Value 1 centres, value 2 aligns right, and any other value aligns left.
        switch (infoSubtitleTextData.getHorAlign()) {
        case 1:
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            break;

        case 2:
            textView.setGravity(Gravity.RIGHT);
            break;

        default:
            textView.setGravity(Gravity.LEFT);
            break;
        }
        int extraFont = 0;
        // ITALIC (2) plus BOLD (1) gives 3, which is Typeface.BOLD_ITALIC, so both styles combine.
        if (infoSubtitleTextData.getItalic() > 0.0f) {
            extraFont = Typeface.ITALIC;
        }
        if (infoSubtitleTextData.getBold() > 0.0f) {
            extraFont += Typeface.BOLD;
        }
        textView.setTypeface(Typeface.SANS_SERIF, extraFont);
        textView.setText(infoSubtitleTextData.getSubtitle());
        DmpLog.d(TAG, "showSubtitle before post:");
        // The left margin is a fraction of the free horizontal space, and centre or right
        // alignment adds 0.5 or 1.0; parent width 1000, text width 400, fraction 0 and centre
        // alignment give 600 * 0.5 = 300.
        float marginLeftFloat = infoSubtitleTextData.getMarginLeft();
        switch (infoSubtitleTextData.getHorAlign()) {
        case 1:
            marginLeftFloat += 0.5f;
            break;

        case 2:
            marginLeftFloat += 1f;
            break;
        default:
            break;
        }
        float maginTopFloat = infoSubtitleTextData.getMarginTop();
        Pair<Integer, Integer> size = getTextViewHeight(context, infoSubtitleTextData.getSubtitle(), fontSize);
        int textview_width = size.first;
        int textview_height = size.second;
        int marginLeft = (int) ((parentView.getWidth() - textview_width) * marginLeftFloat);
        // A negative result, when the text is wider than the parent or the fraction is negative,
        // is clamped to 0.
        marginLeft = marginLeft > 0 ? marginLeft : 0;
        // offset above the parent's bottom edge, stored negated
        int marginTop;
        // Bottom alignment adds 1 to the fraction and subtracts the text height; parent height
        // 1000 and fraction 0 give -(1000 - 1000 + h) = -h, so the text bottom sits on the
        // parent's bottom edge.
        if (infoSubtitleTextData.getVerAlign() == 2) {
            maginTopFloat = maginTopFloat + 1f;
            marginTop = -(parentView.getHeight() - (int) (parentView.getHeight() * maginTopFloat) + textview_height);
        } else {
            // Otherwise the fraction places the text top; 0.1 of a 1000-pixel parent gives -900,
            // so the top lands 100 pixels below the parent's top.
            marginTop = -(parentView.getHeight() - (int) (parentView.getHeight() * maginTopFloat));
        }
        int pBottom = parentView.getBottom();
        int pLeft = parentView.getLeft();
        RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Adding the negative offset to the parent's bottom turns it into a top margin within the
        // container.
        int textviewMarginTop = pBottom + marginTop;
        int textviewMarginLeft = pLeft + marginLeft;
        // all lines share the left margin of the first line
        if (0 == position) {
            mTextviewMarginLeft = textviewMarginLeft;
        } else {
            textviewMarginLeft = mTextviewMarginLeft;
        }
        textViewParams.topMargin = textviewMarginTop;
        textViewParams.leftMargin = textviewMarginLeft;
        textView.setLayoutParams(textViewParams);
        DmpLog.d(TAG, "textView" + "  view.maginTopFloat:" + maginTopFloat + " view.getMeasuredHeight:"
                + textview_height + ",pLeft:" + pLeft + ",pBottom:" + pBottom + " ,textviewMarginTop:"
                + textviewMarginTop + ",textviewMarginLeft:" + textviewMarginLeft + " marginTop:" + marginTop
                + " marginLeft:" + marginLeft + ",origionWidth:" + origionWidth + ",origionHeight:" + origionHeight);
    }

    public void addSubtitleInfo(PESubtitle info) {
        // Entries are appended with no duplicate check or sorting; updateFingerPrint scans the
        // whole list on every call.
        infoList.add(info);
    }

    public void addSubtitleInfos(ArrayList<PESubtitle> infos) {
        infoList.addAll(infos);
    }

    /**
     * Hides all views and empties the queue and the last-drawn copy; isShow is left unchanged.
     */
    public void clearAllSubtitleInfo() {
        hideTextSubtitleView();
        hidePngSubtitleView();
        currentSubtitleList.clear();
        infoList.clear();
    }

    /**
     * Same effect as clearAllSubtitleInfo, with the queue cleared first.
     */
    public void closeSubtitleWnd() {
        infoList.clear();
        hideTextSubtitleView();
        hidePngSubtitleView();
        currentSubtitleList.clear();
    }

    public void hideFingerPrint() {
        showPopupWindowMessage(null);
    }

    /**
     * Views are only set to GONE; they stay in the list and in the layout for reuse.
     */
    public synchronized void hidePngSubtitleView() {
        if (imageList == null || imageList.isEmpty()) {
            return;
        }

        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i) != null && View.GONE != imageList.get(i).getVisibility()) {
                DmpLog.dLogcat(TAG, "hidePngSubtitleView: i: " + i + ", " + imageList.get(i));
                imageList.get(i).setVisibility(View.GONE);
            }
        }
    }

    public synchronized void hideTextSubtitleView() {
        if (textList == null || textList.isEmpty()) {
            return;
        }
        for (int i = 0; i < textList.size(); i++) {
            if (textList.get(i) != null && View.GONE != textList.get(i).getVisibility()) {
                DmpLog.dLogcat(TAG, "hideTextSubtitleView: i: " + i + ", textview: " + textList.get(i));
                textList.get(i).setVisibility(View.GONE);
            }
        }
    }

    public boolean isShowEnable() {
        return isShow;
    }

    /**
     * Only hides the views; the last-drawn copy is kept, so an identical selection is not redrawn
     * while isShow is set unless showSubtitleAfterParentViewChange clears it.
     */
    public void onParentViewChange() {
        DmpLog.i(TAG, "onParentViewChange hide all subtitle view");
        hideTextSubtitleView();
        hidePngSubtitleView();

    }

    /**
     * Nothing is hidden here; later updates return early unless a redraw is pending, so the last
     * drawn subtitles stay on screen.
     */
    public void pause() {
        isShow = false;
    }

    public void seek(int playTimeMs) {
        hideTextSubtitleView();
        hidePngSubtitleView();
        currentSubtitleList.clear();
        // Only the value 1 turns showing on; any other value leaves isShow as it was.
        if (1 == playTimeMs) {
            isShow = true;
        }
    }

    /**
     * Marks the subtitles to be redrawn on the next update.
     */
    public void showSubtitleAfterParentViewChange() {
        DmpLog.i(TAG, "showSubtitleAfterParentViewChange");
        // Clearing the copy defeats the equality check in showFingerPrint, so the next update
        // redraws even the same entries.
        currentSubtitleList.clear();
        needRedrawSubtitle = true;
    }

    public void start() {
        // Nothing is drawn here; the next updateFingerPrint call draws the active entries.
        isShow = true;
    }

    public void stop() {
        DmpLog.i(TAG, "stop all subtitle view");
        // isShow is cleared at once, while the views are removed later when the main looper
        // handles the message.
        mHandler.sendEmptyMessage(REMOVE_SUBTITLE_VIEW);
        isShow = false;
    }

    public void updateFingerPrint(Long pts) {
        // Runs with a timestamp only, when showing or when a redraw is pending even if paused.
        if ((!isShow && !needRedrawSubtitle) || null == pts) {
            DmpLog.e(TAG, "updateFingerPrint null");
            return;
        }
        // The explicit iterator lets expired entries be removed during the scan.
        Iterator<PESubtitle> it = infoList.iterator();
        boolean hasSubtitle = false;
        displayList.clear();

        while (it.hasNext()) {
            PESubtitle info = it.next();

            // The window is half-open: with start 1000 and end 2000, a timestamp of 1999 is shown
            // and 2000 removes the entry.
            if ((pts >= info.getStartTS()) && (pts < info.getEndTS())) {
                displayList.add(info);
                hasSubtitle = true;
            } else if (pts >= info.getEndTS()) {
                it.remove();
            }
        }
        if (hasSubtitle) {
            showFingerPrint(displayList);
        }
        // When paused with a redraw pending and nothing active, nothing is hidden and
        // needRedrawSubtitle stays set.
        if (!hasSubtitle && isShowing()) {
            hideTextSubtitleView();
            hidePngSubtitleView();
            currentSubtitleList.clear();
            needRedrawSubtitle = false;
        }
    }
}
