package com.huawei.ott.service.certificate;

import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.PathManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the server certificate that the app ships in its assets to the certificate folder, where
 * the access layer (setCertPath) and the quality reporting read it from.
 */
public class CertificateService
{
    private static final String TAG = "CertificateService";

    private static final String DEFAULT_FILE_NAME = "ott.pem";

    public String getDefaultDirPath()
    {
        return PathManager.getCertificatePath();
    }

    public String getDefaultFileName()
    {
        return DEFAULT_FILE_NAME;
    }

    /**
     * Writes the asset of that name into the certificate folder. Returns false when the app ships
     * no such asset or the copy fails; an existing copy is overwritten.
     */
    public boolean writeCertificate(String fileName)
    {
        File dir = new File(getDefaultDirPath());
        if (!dir.exists() && !dir.mkdirs())
        {
            DebugLog.error(TAG, "can not create the certificate folder");
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try
        {
            in = OTTSDK.getApplicationContext().getAssets().open(fileName);
            out = new FileOutputStream(new File(dir, fileName));
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, read);
            }
            return true;
        }
        catch (IOException e)
        {
            DebugLog.error(TAG, "write certificate " + fileName + " failed: " + e.getMessage());
            return false;
        }
        finally
        {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            }
            catch (IOException e)
            {
                DebugLog.error(TAG, "close failed");
            }
        }
    }
}
