/*
 * Holds session values in static fields and serves them to other apps through VRContentProvider.
 * initSessionParams must run before a query, since it fills the URL, cookie, CSRF token and extra
 * parameter and settles the category ID; query then returns them as one pipe-separated row. Until
 * then those fields are null, and StringBuffer writes each of them as "null".
 */
package com.huawei.ott.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.ott.config.app.AppConfig;
import com.huawei.ott.model.session.Session;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.sdk.log.DebugLog;

/**
 * Unity 的util
 * <p/>
 */
public class UnityUtils
{
	/**
	 * 日志TAG
	 */
	private static final String LOG_TAG = UnityUtils.class.getSimpleName();
	private static String extraParam;
	private static String vspUrl;
	/**
	 * Default category kept when the session supplies no VOD subject ID; setCategoryId can replace
	 * it.
	 */
	private static String categoryId = "VODMovie";
	private static String sessionCookie;
	private static String csrfToken;
	public static String getExtraParam() {
		return extraParam;
	}
	public static String getVspUrl() {
		return vspUrl;
	}
	public static String getCategoryId() {
		return categoryId;
	}
	public static String getCsrfToken() {
		return csrfToken;
	}

	/**
	 * Produces "JSESSIONID=<id>", plus ";CSESSIONID=<id>" when a CSESSIONID exists; SessionService
	 * must already hold a session, since it is dereferenced directly.
	 */
	public static String buildSessionCookie()
	{
		StringBuffer sb = new StringBuffer();
		Session session = SessionService.getInstance().getSession();
		sb.append("JSESSIONID=").append(session.getJSessionId());
		String cSessionId = session.getCSessionId();
		if (!TextUtils.isEmpty(cSessionId))
		{
			sb.append(";CSESSIONID=").append(cSessionId);
		}

		return sb.toString();
	}
	public static String getSessionCookie()
	{
		return sessionCookie;
	}

	/**
	 * init url
	 */
	public static void initSessionParams() {

		String liveTVId = SessionService.getInstance().getSession().getTerminalConfigurationValue("livetv_vr_subject_id");
		String vodId = SessionService.getInstance().getSession().getTerminalConfigurationValue("vod_vr_subject_id");

		StringBuffer idTemp = new StringBuffer();
		// Without a VOD ID the live TV ID is ignored and categoryId keeps its previous value; with
		// both, it becomes vodId_liveTVId.
		if(!TextUtils.isEmpty(vodId)){
			idTemp.append(vodId);
		if(!TextUtils.isEmpty(liveTVId)){
			idTemp.append("_");
			idTemp.append(liveTVId);
		}
			categoryId = idTemp.toString();
		}
		DebugLog.info(LOG_TAG, "categoryId from CustomizeConfig:"+categoryId);
		// Only reached when categoryId is still empty, such as after setCategoryId was given an
		// empty value.
		if(TextUtils.isEmpty(categoryId)) {
			categoryId = AppConfig.getInstance().getCategoryId();
			DebugLog.info(LOG_TAG, "categoryId from ConfigUtil:"+categoryId);
		}
		sessionCookie = buildSessionCookie();
		csrfToken = SessionService.getInstance().getSession().getCSRFToken();
		vspUrl = SessionService.getInstance().getSession().getVSPURL();
		extraParam = "";
	}

	public static class VRContentProvider extends ContentProvider {

		private static final UriMatcher uriMatcher;

		static{
			uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
			// Only the requestparam path is recognised, with match code 1; any other URI gets an
			// empty cursor.
			uriMatcher.addURI("com.huawei.dhott.vr", "requestparam", 1);
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {

			return 0;
		}

		@Override
		public String getType(Uri uri) {

			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {

			return null;
		}

		@Override
		public boolean onCreate() {

			return false;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection,
				String[] selectionArgs, String sortOrder) {
			// The cursor has one column, KEY_PARAM, and at most one row.
			String [] columns = new String [] {"KEY_PARAM"};

			MatrixCursor cur = new MatrixCursor(columns);
			switch (uriMatcher.match(uri)) {
			case 1:

				StringBuffer param = new StringBuffer();
					// Values are joined as URL|cookie|category|CSRF token|extra, and because
					// initSessionParams sets extraParam to "", the row ends with a trailing pipe.
					param.append(getVspUrl()).append("|").append(getSessionCookie()).append("|").append(getCategoryId())
							.append("|").append(getCsrfToken())
							.append("|")
							.append(getExtraParam());
				Object[] value = new Object[]{
						param.toString()
				};
				cur.addRow(value);
				break;

			default:
				break;
			}
			return cur;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection,
				String[] selectionArgs) {

			return 0;
		}
	}
	public static void setCategoryId(String tempCategoryId) {
		categoryId = tempCategoryId;
	}

}
