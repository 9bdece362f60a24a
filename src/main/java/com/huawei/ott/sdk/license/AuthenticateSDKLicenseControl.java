/*
 * Sends a license authentication request for the SDK off the main thread and reports the outcome
 * through a Callback. authenticateSDKLicense starts a Task. The Task's doInBackground sets the
 * request headers, copies the certificate from assets into app storage if it is not already there,
 * builds an AuthenticateSDKLicenseRequest and posts it. Its onPostExecute then parses the reply
 * and chooses between success and failure. The request built in the background is kept in a field
 * so that onPostExecute can check that the reply covers every license type that was asked for.
 */
package com.huawei.ott.sdk.license;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.network.MsaHttp;
import com.huawei.ott.sdk.network.MsaHttpRequest;
import com.huawei.ott.sdk.network.MsaHttpResponse;
import com.huawei.ott.sdk.xmpp.QueryLicenseParam;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 证书鉴权接口
 */
public class AuthenticateSDKLicenseControl {
    private static final String TAG = AuthenticateSDKLicenseControl.class.getSimpleName();

    /**
     * Return code a parsed reply must carry to count as success; it is compared by string equality
     * in onPostExecute.
     */
    private static final String SUCCESS = "000000000";

    /**
     * Appended to the caller's base URL in doInBackground to form the endpoint.
     */
    private String PATH = "/VSP/V3/AuthenticateSDKLicense";

    private Callback callback;

    /**
     * Written by doInBackground and read by onPostExecute of the same Task; a later call to
     * authenticateSDKLicense replaces it.
     */
    private AuthenticateSDKLicenseRequest request;

    /**
     * Most recent Task started; Task.cancel acts on this field rather than on the Task it is
     * called on.
     */
    private Task task;

    /**
     * AuthenticateSDKLicenseControl
     *
     * @param callback callback
     */
    public AuthenticateSDKLicenseControl(Callback callback) {
        this.callback = callback;
    }

    /**
     * authenticateSDKLicense
     *
     * @param queryLicenseParam queryLicenseParam
     * @return String
     */
    public String authenticateSDKLicense(QueryLicenseParam queryLicenseParam) {
        DebugLog.debug(TAG, "authenticateSDKLicense()");

        // Returns "-1" at once for null input. Otherwise "0" means only that the task was started,
        // and the real outcome arrives later through the callback.
        if (null == queryLicenseParam) {
            DebugLog.debug(TAG, "null == queryLicenceParam");
            return "-1";
        }

        // Each call creates a new Task, since an AsyncTask instance can be executed only once.
        task = new Task();
        task.execute(queryLicenseParam);

        return "0";
    }

    /**
     * 异步任务类
     */
    class Task extends AsyncTask<Object, Object, MsaHttpResponse> {
        /**
         * 取消异步任务
         *
         * @return boolean
         */
        public boolean cancel() {
            // cancel(true) also interrupts the background thread if it is running; with no task
            // started it reports true.
            if (null != task) {
                return task.cancel(true);
            }

            return true;
        }

        void closeInputStream(InputStream inputStream) {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ioException) {
                DebugLog.error(TAG, ioException);
            }
        }

        /**
         * Flush and close are tried separately so that a failed flush still lets the stream be
         * closed; each IOException is only logged.
         */
        void closeOutputStream(OutputStream outputStream) {
            try {
                if (outputStream != null) {
                    outputStream.flush();
                }
            } catch (IOException ioException) {
                DebugLog.error(TAG, ioException);
            }

            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ioException) {
                DebugLog.error(TAG, ioException);
            }
        }

        /**
         * 从assets加载证书内容并写入到本地
         * 
         * @param context
         * @param fileName
         * @return int
         */
        public int setCertPath(Context context, String fileName) {
            // Always overwrites an existing copy with the asset content.
            return setCertPathSafe(context, fileName, true);
        }

        // overWrite为false时不覆盖已存在的证书文件
        public int setCertPathSafe(Context context, String fileName, boolean overWrite) {
            // Copies the asset named fileName to certificate/fileName under the app's files
            // directory and passes that path to MsaHttp. It returns the value of
            // MsaHttp.setCertPath, -1 on any IOException, or 0 when the file exists and overWrite
            // is false.
            DebugLog.debug(TAG, "setCertPath() fileName=" + fileName + " force=" + overWrite);

            InputStream in = null;
            OutputStream out1 = null;
            OutputStream out2 = null;
            try {
                in = context.getApplicationContext().getResources().getAssets().open(fileName);
                String dirPath = context.getApplicationContext().getFilesDir().getCanonicalPath()
                        + File.separator + "certificate"
                        + File.separator;
                File dir = new File(dirPath);
                File file = new File(dirPath + fileName);
                if (!dir.exists()) {
                    boolean result = dir.mkdirs();
                    DebugLog.debug(TAG, "dir.mkdirs result is " + result);
                }

                if (!file.exists()) {
                    boolean result = file.createNewFile();
                    DebugLog.debug(TAG, "createNewFile result is " + result);
                } else {
                    // Keeps the existing copy and returns without calling MsaHttp.setCertPath.
                    if (!overWrite) {
                        return 0;
                    }
                }

                out1 = new FileOutputStream(file);
                out2 = new BufferedOutputStream(out1);
                // Copies in 4096-byte chunks until read returns -1 at the end of the asset.
                byte[] buffer = new byte[4096];
                while (true) {
                    int len = in.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    out2.write(buffer, 0, len);
                }
                DebugLog.info(TAG, "write pem finish.");
                return MsaHttp.getInstance().setCertPath(dirPath + fileName);
            } catch (IOException ioException) {
                DebugLog.error(TAG, ioException);
                return -1;
            } finally {
                // out2 is closed before out1, so its buffered bytes are flushed into the file
                // stream before that stream is closed.
                closeInputStream(in);
                closeOutputStream(out2);
                closeOutputStream(out1);
            }
        }

        /**
         * 异步任务执行
         *
         * @param params
         * @return MsaHttpResponse page http response
         */
        @Override
        protected MsaHttpResponse doInBackground(Object... params) {
            DebugLog.debug(TAG, "doInBackground()");
            QueryLicenseParam queryLicenceParam = (QueryLicenseParam) params[0];
            // Runs before any other MsaHttp use in this task.
            MsaHttp.loadLibraries(queryLicenceParam.getContext());

            ArrayList<String> headerList = new ArrayList<String>();
            // The cookie header is always sent; the CSRF header is sent only when the token is
            // non-empty.
            headerList.add("Cookie: " + queryLicenceParam.getCookie());
            if (!TextUtils.isEmpty(queryLicenceParam.getCSRFToken())) {
                headerList.add("X_CSRFToken:" + queryLicenceParam.getCSRFToken());
            }
            MsaHttp.getInstance().addHeader(headerList);
            // Passing false keeps a certificate already copied by an earlier call; the return
            // value is not checked.
            setCertPathSafe(queryLicenceParam.getContext(),
                    queryLicenceParam.getCertificateFileName(), false);

            MsaHttpRequest msaHttpRequest = new MsaHttpRequest();
            msaHttpRequest.setURL(queryLicenceParam.getURL() + PATH);

            // Stored in the field so onPostExecute can compare the requested license types with
            // the reply.
            request = new AuthenticateSDKLicenseRequest(queryLicenceParam.getLicenseType());
            msaHttpRequest.setBody(request.toJson());
            msaHttpRequest.setVerifyCert(queryLicenceParam.isVerifyCert());
            msaHttpRequest.setDisableURLCache(false);
            DebugLog.debug(TAG, msaHttpRequest.toString());
            return MsaHttp.getInstance().execute(msaHttpRequest);
        }

        private boolean checkLicenseTypeMatch(AuthenticateSDKLicenseRequest request,
                AuthenticateSDKLicenseResponse response) {
            DebugLog.debug(TAG, "checkLicenseType()");

            // Returns true when every license type in the request appears in the reply's license
            // items; a missing request or request list counts as a match. For example, requesting
            // A with a reply listing A and B gives true. A reply listing only B gives false, and
            // so does a null response or response list for any non-empty request.
            if (null == request) {
                return true;
            }

            List<LicenseItem> reqLicenseItemList = request.getLicenseItemList();
            if (null == reqLicenseItemList) {
                return true;
            }

            // Only the keys matter; the map serves as a set of the returned types.
            Map<String, String> map = new HashMap<String, String>();
            if (null != response) {
                List<LicenseItem> respLicenseItemList = response.getLicenseItemList();
                if (null != respLicenseItemList) {
                    for (LicenseItem respLicenseItem : respLicenseItemList) {
                        map.put(respLicenseItem.getLicenseType(), "");
                    }
                }
            }

            for (LicenseItem licenseItem : reqLicenseItemList) {
                if (!map.containsKey(licenseItem.getLicenseType())) {
                    return false;
                }
            }

            return true;
        }

        /**
         * 异步任务执行完毕
         *
         * @param httpResponse response http response
         */
        @Override
        protected void onPostExecute(MsaHttpResponse httpResponse) {
            DebugLog.debug(TAG, "onPostExecute() ");

            // Without a callback the result is dropped.
            if (null == callback) {
                DebugLog.debug(TAG, "callback is null");
                return;
            }

            DebugLog.debug(TAG, httpResponse.toString());

            // Any status other than 200 reaches neither callback. With 200, success needs a parsed
            // result whose retCode equals SUCCESS and a reply covering every requested type;
            // anything else calls onAuthenticateSDKLicenseFail.
            if (200 == httpResponse.getStatus()) {
                AuthenticateSDKLicenseResponse response =
                        AuthenticateSDKLicenseResponse.toObject(httpResponse.getBody());

                if (null != response) {
                    Result result = response.getResult();

                    if (null != result && SUCCESS.equals(result.getReturnCode())) {
                        if (checkLicenseTypeMatch(request, response)) {
                            callback.onAuthenticateSDKLicenseSuccess(httpResponse);
                            return;
                        }
                    }
                }

                callback.onAuthenticateSDKLicenseFail(httpResponse);
            }
        }
    }

    /**
     * 返回查询结果
     */
    public interface Callback {
        /**
         * 证书鉴权成功
         *
         * @param response
         */
        void onAuthenticateSDKLicenseSuccess(MsaHttpResponse response);

        /**
         * 证书鉴权失败
         *
         * @param response
         */
        void onAuthenticateSDKLicenseFail(MsaHttpResponse response);
    }
}
