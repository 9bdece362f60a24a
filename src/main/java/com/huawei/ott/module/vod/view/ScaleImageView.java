/*
 * Shows a picture that can be pinch-zoomed and dragged with one finger inside a pager page, and
 * reports move start and end to a VisibilityCallback. The inner TouchHandler reads every touch
 * event, switches the view to matrix scaling on each DOWN, and scales or moves the image matrix on
 * MOVE. It falls back to the fitted layout on UP or CANCEL when the image ends smaller than the
 * base scale. baseMatrix is the shared reference scale: alignToFit may rewrite it, and the drag,
 * clamp and reset checks compare the current matrix against it. Taps reach onTap through the
 * gesture detector.
 */
package com.huawei.ott.module.vod.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.huawei.ott.module.vod.adapter.AlbumPagerAdapter;
import com.huawei.ott.module.vod.listener.ImageGestureListener;
import com.huawei.ott.module.vod.listener.VisibilityCallback;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

public class ScaleImageView extends ImageView
{
    public static final String TAG = ScaleImageView.class.getSimpleName();

    /**
     * Reference matrix for the unzoomed image. Scale checks and the drawable's displayed size are
     * measured against it.
     */
    private Matrix baseMatrix = new Matrix();

    private GestureDetector gestureDetector;

    private AlbumPagerAdapter.AlbumImageClickListener clickListener;

    /**
     * Drawable width times the base X scale. isOverflowingRight refreshes it on each call, so
     * clampTranslateX reads a fresh value only because it calls that method first.
     */
    private float imageWidth;

    /**
     * Drawable height times the base Y scale, recomputed at the start of each clampTranslateY.
     */
    private float imageHeight;

    private VisibilityCallback movingListener;

    public ScaleImageView(Context ctx)
    {
        super(ctx, null);
    }

    /**
     * Only this constructor installs the touch handler and gesture detector. The handler is passed
     * to the detector's listener so that taps can be forwarded to onTap.
     */
    public ScaleImageView(Context ctx, AttributeSet attrs)
    {
        super(ctx, attrs);

        TouchHandler TouchHandler = new TouchHandler();
        setOnTouchListener(TouchHandler);
        gestureDetector = new GestureDetector(getContext(), new ImageGestureListener(TouchHandler));

        setScaleType(ScaleType.FIT_CENTER);
        // Copies whatever matrix the view reports at construction time. alignToFit may later
        // replace it.
        baseMatrix.set(getImageMatrix());
    }

    public void setImageClick(AlbumPagerAdapter.AlbumImageClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    public void setOnMovingListener(VisibilityCallback movingListener)
    {
        this.movingListener = movingListener;
    }

    public class TouchHandler implements OnTouchListener
    {
        private Matrix currentMatrix = new Matrix();

        /**
         * 0 means idle, 1 single-finger drag, 2 two-finger zoom, and 3 ignore extra pointers, which
         * nothing sets. It is not cleared on UP; the next DOWN sets it again.
         */
        private int mode = 0;

        private PointF lastPoint = new PointF();

        private float lastDistance;

        /**
         * Called when a touch event is dispatched to a view. This allows
         * listeners to get a chance to respond before the target view.
         * 
         * @param v
         *            The view the touch event has been dispatched to.
         * @param event
         *            The MotionEvent object containing full information about
         *            the event.
         * @return True if the listener has consumed the event, false otherwise.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // On tablets every event goes straight to the gesture detector, so drag, zoom and
            // reset never run.
            if (DeviceInfo.isPad())
            {
                return gestureDetector.onTouchEvent(event);
            }

            switch (event.getActionMasked())
            {
                case MotionEvent.ACTION_DOWN:
                    mode = 1;
                    lastPoint.set(event.getX(), event.getY());
                    // Puts the image on its matrix, which the drag or zoom of this gesture moves.
                    alignToFit();

                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    if (mode == 3)
                    {
                        // The pointer is consumed without reaching the gesture detector, so no
                        // zoom starts.
                        return true;
                    }
                    mode = 2;
                    // The starting finger distance. zoom divides the next spacing by it to get the
                    // scale step.
                    lastDistance = getPointerSpacing(event);

                    // A second finger starts a zoom, which is reported as the start of a move.
                    notifyMoveStart();
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (mode == 2)
                    {
                        zoom(event);
                    }
                    else if (mode == 1)
                    {
                        drag(event);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    resetZoom();

                    break;

                case MotionEvent.ACTION_CANCEL:
                    resetZoom();

                    break;
                default:
                    break;
            }
            // Every event still reaches the gesture detector after the handling above, so taps are
            // detected during drags and zooms too.
            return gestureDetector.onTouchEvent(event);
        }

        /**
         * Applies the ratio between the current and the previous finger spacing, scaling about the
         * view centre. For example, a spacing change from 100 to 120 px scales by 1.2, and
         * lastDistance becomes 120, so each MOVE applies only its own step. Spacings of 2 px or
         * less are skipped, which keeps a near-zero distance out of the next division.
         */
        private void zoom(MotionEvent event)
        {
            if (event.getPointerCount() < 2)
            {
                return;
            }
            float spacing = getPointerSpacing(event);

            if (spacing > 2)
            {
                float scale = spacing / lastDistance;
                lastDistance = spacing;
                currentMatrix.set(getImageMatrix());
                currentMatrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
                setImageMatrix(currentMatrix);
            }
        }

        /**
         * Compares the text forms of the current and base X scales, so any difference in the
         * printed float counts as a change. The Y scale is not checked.
         */
        private boolean hasScaleChanged()
        {
            float[] matrixValues = new float[9];
            getImageMatrix().getValues(matrixValues);
            float scaleX = matrixValues[Matrix.MSCALE_X];
            baseMatrix.getValues(matrixValues);
            String strScaleBase = String.valueOf(matrixValues[Matrix.MSCALE_X]);
            String strScaleX = String.valueOf(scaleX);
            return !strScaleX.equals(strScaleBase);
        }

        /**
         * Panning is allowed only while the scale differs from the base. Moves of 10 px or less
         * since lastPoint are ignored without updating lastPoint, so small moves add up until they
         * pass the threshold. After clamping, a zero step on either axis is reported as the end of
         * a move.
         */
        private void drag(MotionEvent event)
        {
            if (hasScaleChanged())
            {
                float dx = event.getX() - lastPoint.x;
                float dy = event.getY() - lastPoint.y;
                double SingleMoveDistance = Math.sqrt(dx * dx + dy * dy);

                if (SingleMoveDistance <= 10)
                {
                    return;
                }

                lastPoint.set(event.getX(), event.getY());
                currentMatrix.set(getImageMatrix());

                float[] matrixValues = new float[9];
                currentMatrix.getValues(matrixValues);

                dx = clampTranslateX(matrixValues, dx, dy);
                dy = clampTranslateY(matrixValues, dy);

                currentMatrix.postTranslate(dx, dy);
                setImageMatrix(currentMatrix);
                if (dx == 0 || dy == 0)
                {
                    notifyMoveEnd();
                }

            }
            else
            {
                // At base scale no panning happens. The move is reported as ended unless the image
                // overflows both the left and the right edges.
                if (!isOverflowingRight() || !isOverflowingLeft())
                {
                    notifyMoveEnd();
                }
            }
        }

        /**
         * Keeps the translate X between -(scaled width - view width) and 0. Example: scaled width
         * 1200 and view 1000 give a range of [-200, 0]. With translate X at -150 and dx at -100,
         * the sum -250 falls below -200, so dx becomes -200 - (-150) = -50. The early returns
         * block pushing toward an edge that is already reached, and block any horizontal move when
         * the image is narrower than the view. The dy parameter is not read.
         */
        private float clampTranslateX(float[] matrixValues, float dx, float dy)
        {
            float viewWidth = getWidth();

            if (!isOverflowingRight() && dx < 0)
            {
                return 0;
            }
            if (!isOverflowingLeft() && dx > 0)
            {
                return 0;
            }

            if (imageWidth * matrixValues[Matrix.MSCALE_X] < viewWidth)
            {
                return 0;
            }

            if (matrixValues[Matrix.MTRANS_X] + dx > 0)
            {
                dx = -matrixValues[Matrix.MTRANS_X];
            }
            else if (matrixValues[Matrix.MTRANS_X] + dx < -(imageWidth * matrixValues[Matrix.MSCALE_X] - viewWidth))
            {
                dx = -(imageWidth * matrixValues[Matrix.MSCALE_X] - viewWidth) - matrixValues[Matrix.MTRANS_X];
            }
            return dx;
        }

        /**
         * Works the same way as the X clamp, but recomputes imageHeight from the drawable bounds
         * and the base Y scale. An image no taller than the view never moves vertically.
         */
        private float clampTranslateY(float[] matrixValues, float dy)
        {
            float viewHeight = getHeight();

            float[] matrix = new float[9];
            baseMatrix.getValues(matrix);
            imageHeight = getDrawable().getBounds().height() * matrix[Matrix.MSCALE_Y];

            if (imageHeight * matrixValues[Matrix.MSCALE_Y] <= viewHeight)
            {
                return 0;
            }

            // The bottom edge is already inside the view, so an upward step is dropped.
            if (imageHeight * matrixValues[Matrix.MSCALE_Y] + matrixValues[Matrix.MTRANS_Y] <= getHeight()
                    && dy < 0)
            {
                return 0;
            }
            if (matrixValues[Matrix.MTRANS_Y] >= 0 && dy > 0)
            {
                return 0;
            }

            if (matrixValues[Matrix.MTRANS_Y] + dy > 0)
            {
                dy = -matrixValues[Matrix.MTRANS_Y];
            }
            else if (matrixValues[Matrix.MTRANS_Y] + dy < -(imageHeight * matrixValues[Matrix.MSCALE_Y] - viewHeight))
            {
                dy = -(imageHeight * matrixValues[Matrix.MSCALE_Y] - viewHeight) - matrixValues[Matrix.MTRANS_Y];
            }
            return dy;
        }

        /**
         * Runs on UP and CANCEL. If the image was pinched below the base X scale, the matrix is
         * reset to identity and FIT_CENTER lays the image out again as fitted.
         */
        private void resetZoom()
        {
            if (isBelowBaseScale())
            {
                currentMatrix.reset();
                setImageMatrix(currentMatrix);
                setScaleType(ScaleType.FIT_CENTER);
            }
        }

        private boolean isBelowBaseScale()
        {
            float[] matrix = new float[9];
            getImageMatrix().getValues(matrix);
            float currentScale = matrix[Matrix.MSCALE_X];
            baseMatrix.getValues(matrix);
            return currentScale < matrix[Matrix.MSCALE_X];
        }

        /**
         * Returns whether the image still extends past the view's right edge
         * (so it can be moved further to the left).
         */
        private boolean isOverflowingRight()
        {
            float[] matrixBase = new float[9];
            baseMatrix.getValues(matrixBase);
            imageWidth = getDrawable().getBounds().width() * matrixBase[Matrix.MSCALE_X];
            float[] currentMatrix = new float[9];
            getImageMatrix().getValues(currentMatrix);
            return !(imageWidth * currentMatrix[Matrix.MSCALE_X] + currentMatrix[Matrix.MTRANS_X] <= getWidth());
        }

        /**
         * Returns whether the image still extends past the view's left edge
         * (so it can be moved further to the right).
         */
        private boolean isOverflowingLeft()
        {
            float[] currentMatrix = new float[9];
            getImageMatrix().getValues(currentMatrix);
            return !(currentMatrix[Matrix.MTRANS_X] >= 0);
        }

        private void notifyMoveStart()
        {
            if (movingListener != null)
            {
                movingListener.onShow();
            }
        }

        private void notifyMoveEnd()
        {
            if (movingListener != null)
            {
                movingListener.onHide();
            }
        }

        /**
         * Euclidean distance between pointer indices 0 and 1. Callers must ensure that at least
         * two pointers are down.
         */
        private float getPointerSpacing(MotionEvent event)
        {
            float x = event.getX(1) - event.getX(0);
            float y = event.getY(1) - event.getY(0);
            return (float) Math.sqrt(x * x + y * y);
        }

        /**
         * Called on every DOWN. The view switches to MATRIX, from the fitted matrix while still
         * FIT_CENTER, before the landscape check.
         */
        private void alignToFit()
        {
            if (getScaleType() == ScaleType.FIT_CENTER)
            {
                // still fitted: the fitted matrix is where the matrix below starts from
                setImageMatrix(getImageMatrix());
            }

            // Reads the current matrix after the switch above, so a view that was still fitted is
            // measured by its fitted scale.
            float[] matrix = new float[9];
            getImageMatrix().getValues(matrix);

            float scaleX = matrix[Matrix.MSCALE_X];
            float scaleY = matrix[Matrix.MSCALE_Y];

            float[] matrixBase = new float[9];
            baseMatrix.getValues(matrixBase);
            float scaleNewX = matrixBase[Matrix.MSCALE_X];
            float scaleNewY = matrixBase[Matrix.MSCALE_Y];
            DebugLog.info(TAG, "scaleX is " + scaleX + " , scaleNewX is " + scaleNewX + " , scaleY is " + scaleY
                    + " , scaleNewY is " + scaleNewY);

            // Orientation comes from the application context's configuration, not from this view's
            // context.
            Configuration configuration = OTTSDK.getApplicationContext().getResources().getConfiguration();
            int currentOrientaion = configuration.orientation;

            setScaleType(ScaleType.MATRIX);
            // In landscape, when the image is not zoomed above the base scale, baseMatrix becomes
            // a pure translation. This draws the drawable at its intrinsic size, centred
            // horizontally. Example: a content width of 1080 and a drawable width of 600 give
            // (1080 - 600) / 2 = 240 px in integer division. Later scale checks then compare
            // against scale 1.
            if (scaleX <= scaleNewX && currentOrientaion == Configuration.ORIENTATION_LANDSCAPE)
            {
                int drawableWidth = getDrawable().getIntrinsicWidth();
                int lateral = getWidth() - getPaddingLeft() - getPaddingRight();
                int translateMatchWidth = (lateral - drawableWidth) / 2;
                baseMatrix.reset();
                baseMatrix.preTranslate(translateMatchWidth, 0);
                setImageMatrix(baseMatrix);
            }

        }

        /**
         * Forwards a tap to the listener given to setImageClick, which has to be set before a tap
         * arrives.
         */
        public void onTap()
        {
            clickListener.onImageClicked();
        }
    }

}
