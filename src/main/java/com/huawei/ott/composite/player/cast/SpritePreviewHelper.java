/*
 * Shows thumbnail previews cut from sprite sheets for a playback second. The constructor keeps
 * only sheets of the largest size, sorts them by end time and reads the preview height and time
 * spans from the numbers in one file name. updatePreview maps a second to a sheet index and a cell
 * index, and loads that sheet through Glide into a SpriteImageView only when the sheet changes.
 * The view is hidden once playback passes the loaded sheet's end time. The current sheet and an
 * in-flight load are tracked in fields, so calls on one instance share that state.
 */
package com.huawei.ott.composite.player.cast;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.ott.gadget.imageview.SpriteImageView;
import com.huawei.ott.sdk.glide.GlideApp;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpritePreviewHelper {

	private static final String LOG_TAG = "h";
	/**
	 * -1 means no sheet has been requested yet, so the first call always starts a load.
	 */
	private int currentSpriteNo = -1;
	
	private List<String> previewPicUrls;
	/**
	 * Kept as the raw file-name token; "0" means no size was found, and the 272 default width is
	 * then used.
	 */
	private String maxSpriteSize = "0";
	private boolean loading = false;
	private int previewPicHeight = 0;				//雪碧图中预览图的高度
	private int timeRangePerSprite = 0; 			//每个雪碧图总共包含的时间间隔，以秒为单位
	private int timeRangePerPreview = 0; 			//每张单独预览片中包含的时间间隔，以秒为单位

	/**
	 * Leaves previewPicUrls null, so isInvalidConfig makes every updatePreview call a no-op.
	 */
	public SpritePreviewHelper() {
	}

	/**
	 * 每个Sprite图片包含多个预览图片，使用预览图片编号标识
	 *
	 * @param allPreviewPicUrls 视频时长中所有的雪碧（sprit）图片的地址
	 */
	public SpritePreviewHelper(List<String> allPreviewPicUrls) {
		initPreviewPicUrls(allPreviewPicUrls);
		if (CollectionUtil.isEmpty(previewPicUrls)) {
			return;
		}
		for (String url : previewPicUrls) {
			// The regex filter guarantees six numbers per name. For
			// "preview_272_153_10_1_0_590.jpg" they are [272,153,10,1,0,590]: height 153, 10 s per
			// preview, and a sheet span of 590-0+10 = 600 s.
			List<Float> params = parseSpriteNumbers(url);
			previewPicHeight = params.get(1).intValue();
			timeRangePerPreview = params.get(2).intValue();
			int startTime = params.get(4).intValue();
			int endTime = params.get(5).intValue();
			timeRangePerSprite = endTime - startTime + timeRangePerPreview;
			if (previewPicHeight > 0 && timeRangePerPreview > 0 && timeRangePerSprite > 0) {
				DebugLog.debug(LOG_TAG, "previewPicHeight=" + previewPicHeight
						+ ", timeRangePerSprite=" + timeRangePerSprite
						+ ",timeRangePerPreview=" + timeRangePerPreview);
				// The first name with all three values positive wins; if none qualifies, the last
				// parsed values remain and isInvalidConfig rejects them when they are not
				// positive.
				return;
			}
			DebugLog.debug(LOG_TAG, "Sprite picture name is invalid, try parse the next one.");
		}
	}

	public void updatePreview(SpriteImageView previewSpriteImageView, int positionTimeSec) {
		if (isInvalidConfig()) {
			return;
		}
		// 1.计算当前时间段所属的Sprite图片
		int spriteNo = positionTimeSec / timeRangePerSprite;
		// 2.计算所属Sprite图片中的第几个preview
		int previewNo = (positionTimeSec - spriteNo * timeRangePerSprite) / timeRangePerPreview;
		DebugLog.debug(LOG_TAG,  "spriteNo=" + spriteNo + ", previewNo=" + previewNo);
		// 3.显示对应的预览图片
		showSpritePreview(spriteNo, previewNo, positionTimeSec, previewSpriteImageView);
	}

	private boolean isInvalidConfig() {
		if (CollectionUtil.isEmpty(previewPicUrls)) {
			DebugLog.debug(LOG_TAG, "previewPicUrls is empty, do nothing.");
			return true;
		}
		if (timeRangePerSprite <= 0) {
			DebugLog.debug(LOG_TAG,  "timeRangePerSprite is invalid!");
			return true;
		}
		if (timeRangePerPreview <= 0) {
			DebugLog.debug(LOG_TAG,  "timeRangePerPreview is invalid!");
			return true;
		}
		if (previewPicHeight <= 0) {
			DebugLog.debug(LOG_TAG,  "previewPicHeight is invalid!");
			return true;
		}
		return false;
	}

	private void showSpritePreview(int spriteNo, int previewNo, int playSecond, SpriteImageView previewSpriteImageView) {
		if (spriteNo < 0 || previewNo < 0) {
			return;
		}
		// Skips all work when the view already holds this preview index of the same sprite sheet.
		if (previewNo == previewSpriteImageView.getCurrentPosition() && spriteNo == currentSpriteNo) {
			return;
		}
		previewSpriteImageView.setPosition(previewNo);
		// The width comes from the largest size token in the file names; when that is not
		// positive, 272 is used.
		int previewWidth = Float.parseFloat(maxSpriteSize) > 0 ? (int) Float.parseFloat(maxSpriteSize) : 272;
		previewSpriteImageView.setSpriteSize(previewWidth, previewPicHeight);
		loadSpriteBitmap(spriteNo, playSecond, previewSpriteImageView);
		// While a load is in flight, visibility is left to the load callback, which runs
		// updateSpriteVisibility itself.
		if (loading) {   //图片加载中
			return;
		}
		updateSpriteVisibility(playSecond, previewSpriteImageView);
	}

	private void loadSpriteBitmap(int spriteNo, int playSecond, SpriteImageView previewSpriteImageView) {
		if (spriteNo == currentSpriteNo) {
			if (previewSpriteImageView.getVisibility() == View.VISIBLE) {
				previewSpriteImageView.invalidate();
			}
			return;
		}
		// The sheet index is recorded before the range check, so an index past the list is not
		// retried until the sheet number changes.
		currentSpriteNo = spriteNo;
		if (previewPicUrls.size() <= spriteNo) {
			DebugLog.debug(LOG_TAG, "Can not find pic from previewPicUrls, spriteNo=" + spriteNo);
			return;
		}

		DebugLog.debug(LOG_TAG, "onLoadingStarted");
		loading = true;

		RequestListener<Bitmap> requestListener = new RequestListener<Bitmap>() {
			@Override
			public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
				DebugLog.error(LOG_TAG,"onLoadingFailed");
				loading = false;
				return false;
			}
			@Override
			public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
				DebugLog.info(LOG_TAG, "onLoadingComplete");
				loading = false;
				// The end second is read back from the loaded URL's file name and stored on the
				// view for the visibility check.
				List<Float> params = parseSpriteNumbers(model.toString());
				int endTime = params.get(5).intValue();
				previewSpriteImageView.setEndSecond(endTime);
				updateSpriteVisibility(playSecond, previewSpriteImageView);
				// Returning false lets Glide go on and put the bitmap into the target view.
				return false;
			}
		};
		
		GlideApp.with(previewSpriteImageView.getContext())
						.asBitmap()
						.load(previewPicUrls.get(spriteNo))
                        .listener(requestListener)
                        .into(previewSpriteImageView);
	}

	private void updateSpriteVisibility(int playSecond, SpriteImageView previewSpriteImageView) {
		int endTime = previewSpriteImageView.getEndSecond();
		DebugLog.debug(LOG_TAG, "playSecond=" + playSecond + ", getEndSecond=" + endTime);
		// Hidden once playback passes the end of the loaded sprite's last preview, and shown again otherwise.
		if (playSecond - timeRangePerPreview >= endTime) {
			DebugLog.debug(LOG_TAG, "current playSecond exceeds endTime, should hide sprite image.");
			previewSpriteImageView.setVisibility(View.GONE);
		} else if (previewSpriteImageView.getVisibility() != View.VISIBLE) {
			DebugLog.debug(LOG_TAG, "reShow sprite image.");
			previewSpriteImageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 分析雪碧图的命名参数
	 * @param previewPicUrl 图片地址
	 * @return 雪碧图的参数列表
	 */
	private List<Float> parseSpriteNumbers(String previewPicUrl) {
		String pictureName = previewPicUrl.substring(previewPicUrl.lastIndexOf("/") + 1, previewPicUrl.length());
		// 正则表达式值取数字
		DebugLog.debug(LOG_TAG , "Sprite picture name is: " + pictureName);
		// Captures each integer or decimal in the name, in order. Callers read fixed positions, so
		// the name layout sets the meaning of each index.
		Pattern pattern = Pattern.compile("\\d+(\\.\\d+){0,1}");
		Matcher matcher = pattern.matcher(pictureName);

		List<Float> pictureParams = new ArrayList<>();
		while (matcher.find()) {
			pictureParams.add(Float.valueOf(matcher.group()));
		}
		return pictureParams;
	}

	private void initPreviewPicUrls(List<String> allPreviewPicUrls) {
		if (CollectionUtil.isEmpty(allPreviewPicUrls)) {
			DebugLog.debug(LOG_TAG, "allPreviewPicUrls is empty, do nothing.");
			return;
		}

		previewPicUrls = new ArrayList<>();
		float temp = 0;
		String url;
		for (String allPreviewPicUrl : allPreviewPicUrls) {
			// Takes the token after the first "_" in the file name as the sheet size and keeps the
			// largest one seen.
			url = allPreviewPicUrl.substring(allPreviewPicUrl.lastIndexOf("/") + 1, allPreviewPicUrl.length());
			String[] pic = url.split("_");
			if (pic.length > 1 && Float.parseFloat(pic[1]) >= temp) {
				temp = Float.parseFloat(pic[1]);
				maxSpriteSize = pic[1];
			}
		}
		DebugLog.debug(LOG_TAG, "Sprite picture max size is: " + maxSpriteSize);
		for (String previewPicUrl : allPreviewPicUrls) {
			// 最大尺寸不小于180时，只使用文件名尺寸与最大尺寸一致的雪碧图
			if (Float.parseFloat(maxSpriteSize) >= 180 && !TextUtils.isEmpty(previewPicUrl)) {
				// Accepts names of the form preview_<max size> followed by five
				// underscore-separated numbers and an extension.
				String regex = ".+preview_272(_\\d+(\\.\\d+){0,1}){5}\\..+".replace("preview_272", "preview_" + maxSpriteSize);
				if (previewPicUrl.matches(regex)) {
					previewPicUrls.add(previewPicUrl);
					DebugLog.debug(LOG_TAG, "url will be used, url: " + OTTAnonymize.url(previewPicUrl));
				} else {
					DebugLog.debug(LOG_TAG, "url is filtered, url: " + OTTAnonymize.url(previewPicUrl));
				}
			} else {
				DebugLog.debug(LOG_TAG, "url is filtered, url: " + OTTAnonymize.url(previewPicUrl));
			}
		}

		// urls按文件名中最后一个数字（结束时间）升序排列
		Collections.sort(previewPicUrls, new Comparator<String>() {

			@Override
			public int compare(String s1, String s2) {
				int index1 = 0;
				int index2 = 0;
				if (s1.length() >= s1.lastIndexOf(".") && s2.length() >= s2.lastIndexOf(".")) {
					// The number between the last "_" and the last "." is the sheet's end time;
					// sorting by it ascending makes list index match sheet number.
					index1 = OTTFormat.convertInt(s1.substring(s1.lastIndexOf("_") + 1, s1.lastIndexOf(".")));
					index2 = OTTFormat.convertInt(s2.substring(s2.lastIndexOf("_") + 1, s2.lastIndexOf(".")));
				}
				return index1 - index2;
			}
		});
	}

	public boolean hasPreviewPics() {
		// False when the input was empty or every URL was filtered out.
		return !CollectionUtil.isEmpty(previewPicUrls);
	}
}
