/*
 * Draws a lock indicator: a white stroked circle of 20 dp radius around the view centre with lock
 * bitmaps inside. startSweep animates the circle, with a posted task invalidating every 30 ms
 * while each draw advances the angle by 20 degrees toward 340, and the head bitmap switches from
 * the previous state to the requested one once the angle reaches 80. setUnlocked skips the
 * animation and draws the finished state at once.
 */
package com.huawei.ott.composite.player.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.ott.sdk.ottutil.android.DensityUtil;

import nl.tmobiletv.vinson.R;

public class UnlockView extends AppCompatImageView {
	private Context context;
	private Paint paint;
	private RectF arcBounds;
	private float keyX;
	private float keyY;
	/**
	 * Advanced in onDraw, not in sweepTask, so every extra redraw during the sweep also moves it
	 * forward.
	 */
	private float sweepAngle = 0;
	/**
	 * True after setUnlocked: onDraw draws the final frame and stops advancing the angle.
	 */
	private boolean animating;
	private boolean unlocked;//锁定或解锁
	private boolean currentLock = false;//表示上一次的状态是锁定不是解锁
	Runnable sweepTask = new Runnable() {
		public void run() {
			// With one draw per tick, draws start at 0, 20 and so on up to 340, which is 18 frames
			// or about 540 ms; the next tick sees 360, clamps it to 340 and stops reposting.
			if (sweepAngle <= 340.0f) {
				UnlockView.this.postDelayed(this, 30);
				invalidate();
			} else {
				sweepAngle = 340.0f;
				removeCallbacks(this);
			}
		}
	};

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float scurrentWidth = 20;//单位：dip
		float scurrentHeight = 20;//单位：dip
		float currentWidth = DensityUtil.dip2px(context, scurrentWidth);
		float currentHeight = DensityUtil.dip2px(context, scurrentHeight);
        float left = getWidth() / 2f - currentWidth;
        float top = getHeight() / 2f - currentHeight;
        float right = getWidth() / 2f + currentWidth;
        float bottom = getHeight() / 2f + currentHeight;
        arcBounds = new RectF(left, top, right, bottom); // 大圆对应的矩形
        // The key point lies on the circle 20 degrees above the right-hand horizontal, where a 340
        // degree clockwise arc from 0 ends. Example: a 40 px radius gives keyX = centre + 37.6 and
        // keyY = centre - 13.7.
        scurrentWidth = (float) Math.cos(20 / 180. * Math.PI) * currentWidth;// 20度对应的弧度
        scurrentHeight = currentWidth * (float) Math.sin(20 / 180. * Math.PI);
        keyX = getWidth() / 2f + scurrentWidth;
        keyY = getHeight() / 2f - scurrentHeight;
		if (animating) {
			drawSweep(canvas, 340.0f);
			drawLockLines(canvas);
			// In this mode the body and closed head appear only when unlocked is true; otherwise
			// only the circle and lines are drawn.
			if(unlocked){
				drawLockBody(canvas);
				drawLockHead(canvas);
			}
		} else {
			if (sweepAngle <= 340.0f) {
				drawSweep(canvas, sweepAngle);
			} else {
				drawSweep(canvas, 340.0f);
			}
            // The angle is increased before the test, so the lines first appear on the draw that
            // starts at 320.
            if((sweepAngle += 20.0f) >= 340f){
                drawLockLines(canvas);
            }
            drawLockBody(canvas);
            // The angle reaches 80 on the fourth draw; from then on the head follows unlocked,
            // while the first three draws keep the head recorded in currentLock.
            if(sweepAngle >= 80f){
                if(unlocked){
                    drawLockHead(canvas);
                }else {
                    drawUnlockHead(canvas);
                }
            }else{
                if(currentLock){
                    drawLockHead(canvas);
                }else {
                    drawUnlockHead(canvas);
                }
            }
		}
	}

	public void setCurrentLock(boolean currentLock) {
		this.currentLock = currentLock;
	}

	public void setUnlocked(boolean unlocked) {
		this.unlocked = unlocked;
		animating = true;
		invalidate();
	}
	
	public void startSweep(boolean unlocked) {
		this.unlocked = unlocked;
		animating = false;
		sweepAngle = 0.0f;
		post(sweepTask);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the self-reposting task once the view leaves the window.
		removeCallbacks(sweepTask);
	}
	
	// 画大圆
	private void drawSweep(Canvas canvas, float sweepAngle) {
		canvas.drawArc(arcBounds, 0, sweepAngle, false, paint);
	}
	
	// 画锁的边框
	private void drawLockLines(Canvas canvas) {
		// Lengths are raw pixels, not dp: a 24 px stroke running left, 3 px above the key point,
		// and a 27 px stroke running up from it.
		float width = 3f;
		// 画一条横线和一条竖线
		canvas.drawLine(keyX, keyY - width, keyX - width*8, keyY - width, paint);
		canvas.drawLine(keyX, keyY, keyX, keyY - width*8 - width, paint);
	}
	
	// 画锁的内部填充
	private void drawLockBody(Canvas canvas) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = calculateInSampleSize(options, 24*4, 18*4);
		// With inDensity 345 the decoder scales the bitmap by the screen dpi over 345, for example
		// to twice its size at 690 dpi.
		options.inDensity = 345;
		options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lock_body_40, options);
        if(bitmap != null){
			float bitmapWidth = DensityUtil.dip2px(context, 5f * 4);
			float bitmapHeight = DensityUtil.dip2px(context, 11f);
        	// Each draw decodes the resource afresh and recycles it straight after, so nothing is
        	// kept between frames; the left edge is 10 dp left of centre and the top 11 dp above
        	// it.
        	canvas.drawBitmap(bitmap, getWidth() / 2f - bitmapWidth / 2, getHeight() / 2f - bitmapHeight, paint);
        	bitmap.recycle();
        }
	}
	
	// 画闭合的锁头
	private void drawLockHead(Canvas canvas) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = calculateInSampleSize(options, 14, 13);
		options.inDensity = 345;
		options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lock_head_40, options);
        if(bitmap != null){
			float bitmapWidth = DensityUtil.dip2px(context, 5f * 4);
			float bitmapHeight = DensityUtil.dip2px(context, 11f);
        	canvas.drawBitmap(bitmap, getWidth() / 2f - bitmapWidth / 2, getHeight() / 2f - bitmapHeight, paint);
        	bitmap.recycle();
        }
        // Records the closed head as the previous state for the first frames of the next sweep.
        currentLock = true;
	}
	
	// 画解锁的锁头
	private void drawUnlockHead(Canvas canvas) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = calculateInSampleSize(options, 14, 13);
		options.inDensity = 345;
		options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.unlock_head_40, options);
		if(bitmap != null){
			float bitmapWidth = DensityUtil.dip2px(context, 5f * 4);
			// The open head sits 12 dp above centre, one more than the closed head.
			float bitmapHeight = DensityUtil.dip2px(context, 12f);
        	canvas.drawBitmap(bitmap, getWidth() / 2f - bitmapWidth / 2, getHeight() / 2f - bitmapHeight, paint);
        	bitmap.recycle();
        }
		currentLock = false;
	}
	
	/**
	 * Keeps the context for dp conversion and density lookups, and sets up the white 6 px stroke
	 * paint shared by every drawing step.
	 */
	private void init(Context context, AttributeSet attrs, int defStyle) {
		this.context = context;
		paint = new Paint();
		paint.setStrokeWidth(6.0f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFFFFFFFF);// 白
	}

	public UnlockView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public UnlockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public UnlockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	/**
	 * 自动计算需要对图片进行一定比例的缩小，以防止OOM错误
	 */
	public int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Example: raw 400 x 300 with a 96 x 72 request has halves 200 and 150, giving 2, then 4,
		// and stops because 150 / 4 = 37 is not above 72, so the result is 4. Sizes within the
		// request return 1.
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
}
