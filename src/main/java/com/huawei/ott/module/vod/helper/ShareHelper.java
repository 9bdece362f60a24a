/*
 * Builds and launches Android share intents for VOD details. Targets are a chooser, a fixed
 * activity in the com.tencent.mm package for chat or timeline, and the first com.sina activity
 * found. Title, description and link are joined by newlines and shortened against
 * MAX_TITLE_LENGTH, and images travel as an EXTRA_STREAM URI, which is a content URI from Android
 * N on. queryShareTargets fills the two static lists that the installed-app checks scan. Helpers
 * save a bitmap as a JPEG in the share folder, decode a resource bitmap and read the configured
 * share app list.
 */
package com.huawei.ott.module.vod.helper;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.player.cast.PlayerUtils;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.PathManager;
import com.huawei.ott.sdk.ottutil.java.FileUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class ShareHelper {

	private static final String TAG = "d";
	/**
	 * Parallel lists: the package at index i belongs with the activity name at index i.
	 * queryShareTargets only appends, so entries from earlier calls stay in both lists.
	 */
	private static List<String> shareActivityPackages = new ArrayList<String>();
	private static List<String> shareActivityNames = new ArrayList<String>();
	/**
	 * Character budget shared by the title, the description and the link in the shared text.
	 */
	private static int MAX_TITLE_LENGTH = 117;

	public static void shareToFacebook(Context context, String title,
			String description, String link, String imagePath) {
		DebugLog.info(TAG, "shareToFaceBook");
	}

	/**
	 * Without an image path it shows a toast instead of sharing, because buildShareIntent needs a
	 * file to attach.
	 */
	public static void shareViaChooser(Context context, String title,
			String description, String link, String imagePath) {
		if (imagePath == null) {
			ToastManager.showToast(StringResolver.getInstance().getString(
							OTTSDK.getApplicationContext().getResources(),
							R.string.details_share));
			return;
		}

		Intent shareIntent = buildShareIntent(title, description, link,
				imagePath);
		context.startActivity(
				Intent.createChooser(
						shareIntent,
						StringResolver.getInstance().getString(
								OTTSDK.getApplicationContext().getResources(),
								R.string.share)));
	}

	public static void shareToWeChat(Context context, String title,
			String description, String link, String imagePath) {
		// Appends the current share targets before the scan; the check passes when any entry
		// equals com.tencent.mm exactly.
		queryShareTargets(context);
		boolean isWechatInstalled = false;
		for (int i = 0; i < shareActivityPackages.size(); i++) {
			if (TextUtils.equals(shareActivityPackages.get(i), "com.tencent.mm")) {
				isWechatInstalled = true;
				break;
			}
		}

		if (!isWechatInstalled) {
			ToastManager
					.showToast(StringResolver.getInstance().getFormattedString(
							context.getResources(),
							R.string.please_install_first,
							StringResolver.getInstance().getString(
									OTTSDK.getApplicationContext()
											.getResources(),
									R.string.share_wechat)));
			return;
		}

		// title must not be null here, because its length is read before the emptiness check,
		// which then stores the same value.
		int titleLength = title.length();
		int linkLength = 0;
		if (link != null) {
			linkLength = link.length();
		}
		if (!TextUtils.isEmpty(title)) {
			titleLength = title.length();
		}

		// Shorten title and description so the text fits the length limit together with the link
		if (titleLength >= MAX_TITLE_LENGTH - linkLength) {
			// Example: a 40-character link leaves 77; a 90-character title gets titleLength 77 / 2
			// = 38 and is cut to 36 characters plus "...".
			titleLength = (MAX_TITLE_LENGTH - linkLength) / 2;
			title = title.substring(0, Math.max(titleLength - 2, 0)) + "...";
		}

		// The description gets what is left after titleLength, the link and two newlines: with the
		// numbers above, 117 - 38 - 40 - 2 = 37, so a 50-character description keeps 37 characters
		// plus "...". Math.max keeps the substring end from going below 0.
		if (!TextUtils.isEmpty(description)
				&& description.length() > MAX_TITLE_LENGTH - titleLength
						- linkLength - 2) {
			description = description.substring(0, Math.max(MAX_TITLE_LENGTH
					- titleLength - linkLength - 2, 0))
					+ "...";
		}

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/*");
		// appendNewline drops empty parts without adding a blank line; the link comes last,
		// followed by a newline.
		shareIntent.putExtra(Intent.EXTRA_TEXT,
				appendNewline(title) + appendNewline(description) + link
						+ "\n");
		// The explicit component sends the intent straight to that activity, with no chooser.
		ComponentName comp = new ComponentName("com.tencent.mm",
				"com.tencent.mm.ui.tools.ShareImgUI");
		Intent intent = new Intent(shareIntent);
		intent.setComponent(comp);
		context.startActivity(intent);
	}

	public static void shareToWeibo(Context context, String title,
			String description, String link, String imagePath) {
		if (imagePath == null) {
			ToastManager.showToast(StringResolver.getInstance().getString(
							OTTSDK.getApplicationContext().getResources(),
							R.string.details_share));
			return;
		}

		queryShareTargets(context);
		String packageName = null;
		String activityName = null;
		boolean isContains = false;
		for (int i = 0; i < shareActivityPackages.size(); i++) {
			// Takes the first package whose name contains com.sina, and the activity name at the
			// same index in the parallel list.
			if (shareActivityPackages.get(i).contains("com.sina")) {
				isContains = true;
				packageName = shareActivityPackages.get(i);
				activityName = shareActivityNames.get(i);
				break;
			}
		}

		if (!isContains) {
			ToastManager
					.showToast(StringResolver.getInstance().getFormattedString(
							context.getResources(),
							R.string.please_install_first,
							StringResolver.getInstance().getString(
									OTTSDK.getApplicationContext()
											.getResources(),
									R.string.share_weibo)));
			return;
		}

		if (!TextUtils.isEmpty(packageName)) {
			Intent shareShortcutIntent = buildShareIntent(title, description,
					link, imagePath);
			ComponentName comp = new ComponentName(packageName, activityName);
			Intent intent = new Intent(shareShortcutIntent);
			intent.setComponent(comp);
			context.startActivity(intent);
		}
	}

	public static void shareToWeChatTimeline(Context context, String title,
			String description, String link, String imagePath) {
		if (imagePath == null) {
			ToastManager.showToast(StringResolver.getInstance().getString(
							OTTSDK.getApplicationContext().getResources(),
							R.string.details_share));
			return;
		}

		queryShareTargets(context);
		boolean isWechatInstalled = false;
		for (int i = 0; i < shareActivityPackages.size(); i++) {
			if (TextUtils.equals(shareActivityPackages.get(i), "com.tencent.mm")) {
				isWechatInstalled = true;
				break;
			}
		}

		if (!isWechatInstalled) {
			ToastManager
					.showToast(StringResolver.getInstance().getFormattedString(
							context.getResources(),
							R.string.please_install_first,
							StringResolver.getInstance().getString(
									OTTSDK.getApplicationContext()
											.getResources(),
									R.string.share_wechat)));
			return;
		}

		// Unlike shareToWeChat, titleLength starts at 0 and title is tested for null before it is
		// cut, so a null title is accepted here.
		int titleLength = 0;
		int linkLength = 0;
		if (link != null) {
			linkLength = link.length();
		}
		if (!TextUtils.isEmpty(title)) {
			titleLength = title.length();
		}

		if (title != null && titleLength >= MAX_TITLE_LENGTH - linkLength) {
			titleLength = (MAX_TITLE_LENGTH - linkLength) / 2;
			title = title.substring(0, Math.max(titleLength - 2, 0)) + "...";
		}

		if (!TextUtils.isEmpty(description)
				&& description.length() > MAX_TITLE_LENGTH - titleLength
						- linkLength - 2) {
			description = description.substring(0, Math.max(MAX_TITLE_LENGTH
					- titleLength - linkLength - 2, 0))
					+ "...";
		}

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		Uri imageUri = null;
		File file = new File(imagePath);
		// From Android N, file URIs may not be handed to other apps, so a MediaStore content URI
		// with a read grant is sent instead; older versions pass the file URI directly.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			imageUri = getImageUri(OTTSDK.getApplicationContext(), file);
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			imageUri = Uri.fromFile(file);
		}

		shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
		shareIntent.putExtra(Intent.EXTRA_TEXT,
				appendNewline(title) + appendNewline(description) + link
						+ "\n");
		shareIntent.putExtra("Kdescription",
				appendNewline(title) + appendNewline(description) + link
						+ "\n");
		ComponentName comp = new ComponentName("com.tencent.mm",
				"com.tencent.mm.ui.tools.ShareToTimeLineUI");
		Intent intent = new Intent(shareIntent);
		intent.setComponent(comp);
		context.startActivity(intent);
	}

	public static void shareToTwitter(Context context, String title,
			String description, String link) {
		DebugLog.info(TAG, "shareToTwitter");
	}

	public static void copyLink(Context context, String link) {
		if (link == null) {
			ToastManager.showToast("url is null");
			return;
		}

		ToastManager.showToast(StringResolver.getInstance().getString(
				OTTSDK.getApplicationContext().getResources(),
				R.string.copy_link_successfully));
	}

	/**
	 * Looks the image up by its absolute path in the MediaStore DATA column and appends the
	 * matching row id to the external images base URI. If no row matches, it inserts a new row for
	 * the path and returns that row's URI.
	 */
	public static Uri getImageUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);
		Uri uri = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int id = cursor.getInt(cursor
						.getColumnIndex(MediaStore.MediaColumns._ID));
				Uri baseUri = Uri.parse("content://media/external/images/media");
				uri = Uri.withAppendedPath(baseUri, "" + id);
			}
			// The cursor is closed whether or not a row matched.
			cursor.close();
		}

		// Register the file in the media store when it is not known there yet
		if (uri == null) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);
			uri = context.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}

		return uri;
	}

	/**
	 * Adds a newline only to non-empty text; null and empty strings are returned unchanged.
	 */
	private static String appendNewline(String str) {
		if (!TextUtils.isEmpty(str)) {
			return str + "\n";
		}

		return str;
	}

	/**
	 * Used by shareViaChooser and shareToWeibo, with the same length budget as shareToWeChat.
	 * title and imagePath must not be null.
	 */
	private static Intent buildShareIntent(String title, String description,
			String link, String imagePath) {
		int titleLength = title.length();
		int linkLength = 0;
		if (link != null) {
			linkLength = link.length();
		}
		if (!TextUtils.isEmpty(title)) {
			titleLength = title.length();
		}

		if (titleLength >= MAX_TITLE_LENGTH - linkLength) {
			titleLength = (MAX_TITLE_LENGTH - linkLength) / 2;
			title = title.substring(0, Math.max(titleLength - 2, 0)) + "...";
		}

		if (!TextUtils.isEmpty(description)
				&& description.length() > MAX_TITLE_LENGTH - titleLength
						- linkLength - 2) {
			description = description.substring(0, Math.max(MAX_TITLE_LENGTH
					- titleLength - linkLength - 2, 0))
					+ "...";
		}

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/*");
		shareIntent.setType("image/*");
		Uri imageUri = null;
		File file = new File(imagePath);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			// From Android N the file is exposed through FileProvider under this fixed authority,
			// which has to match a provider the app declares, and receivers get a read grant.
			imageUri = FileProvider.getUriForFile(OTTSDK.getApplicationContext(),
					"com.huawei.dhott", file);
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			imageUri = Uri.fromFile(file);
		}

		shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
		shareIntent.putExtra(Intent.EXTRA_TEXT,
				appendNewline(title) + appendNewline(description) + link
						+ "\n");
		shareIntent.putExtra("Kdescription",
				appendNewline(title) + appendNewline(description) + link
						+ "\n");
		return shareIntent;
	}

	public static void queryShareTargets(Context context) {
		Intent startIntent = new Intent(Intent.ACTION_SEND);
		startIntent.setType("image/*");
		startIntent.putExtra(Intent.EXTRA_TEXT,
				StringResolver.getInstance().getString(
						OTTSDK.getApplicationContext().getResources(),
						R.string.share));
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> list = pm.queryIntentActivities(startIntent, 0);
		for (int i = 0; i < list.size(); i++) {
			shareActivityPackages.add(list.get(i).activityInfo.packageName);
			shareActivityNames.add(list.get(i).activityInfo.name);
		}
	}

	/**
	 * Writes the bitmap at JPEG quality 100 to the share path plus imageName plus ".jpg" and
	 * returns the file's canonical path. On a file or IO error it logs and returns null; a null
	 * bitmap still creates the file and still returns its path.
	 */
	public static String saveBitmapAsJpeg(Bitmap bitmap, String imageName) {
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		String canonicalPath = null;

		try {
			String tempDir = PathManager.getSharePath();
			File tmpImageFile = new File(tempDir + imageName + ".jpg");
			fos = new FileOutputStream(tmpImageFile);
			bos = new BufferedOutputStream(fos);
			if (bitmap != null) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			}

			canonicalPath = tmpImageFile.getCanonicalPath();
		} catch (FileNotFoundException e) {
			DebugLog.error(TAG, "Invalid file");
		} catch (IOException e) {
			DebugLog.error(TAG, "Invalid file");
		} finally {
			// The buffered stream is closed first so its buffered bytes reach fos before fos is
			// closed.
			FileUtil.closeOutputStream(bos);
			FileUtil.closeOutputStream(fos);
		}

		return canonicalPath;
	}

	public static Bitmap decodeBitmapResource(Resources resources, int id) {
		Bitmap bitmap = null;
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inPurgeable = true;
		o.inInputShareable = true;
		try {
			bitmap = BitmapFactory.decodeResource(resources, id, o);
		} catch (IllegalArgumentException e) {
			// A resource that cannot be decoded with IllegalArgumentException yields null rather
			// than an exception.
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Reads the comma-separated text_share_app terminal setting; for example, "a,b,a" is split
	 * into three entries before PlayerUtils.removeDuplicates runs. Returns null when the setting
	 * is absent.
	 */
	public static String[] getShareAppList() {
		String[] list = null;
		String shareAppString = SessionService.getInstance().getSession()
				.getTerminalConfigurationValue("text_share_app");
		if (shareAppString != null) {
			list = shareAppString.split(",");
			list = PlayerUtils.removeDuplicates(list);
		}

		return list;
	}
}
