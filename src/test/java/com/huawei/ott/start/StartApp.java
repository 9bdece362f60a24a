package com.huawei.ott.start;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.ott.config.app.AppConfig;
import com.huawei.ott.config.app.CaTypeConstants;
import com.huawei.ott.module.login.SignInTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.vsp.VspServer;

/**
 * The README's start command (`mvn -B test-compile exec:exec@start`): starts the app under
 * Robolectric as Android would, application first and then the launcher activity of the manifest,
 * with the VSP stand-in running on this machine and the app's EDS address set to it through
 * AppConfig, the setting that the server settings page writes. Prints the texts that the launcher
 * screen shows and saves a picture of it in target/start-screen.png.
 */
public final class StartApp {

    /**
     * Holds only main and the nested run, so it is never instantiated.
     */
    private StartApp() {
    }

    public static void main(String[] args) {
        // JUnitCore lets the Robolectric runner set up the Android environment that a plain main
        // method would lack.
        Result result = new JUnitCore().run(LauncherRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("Start failed: " + failure.getTrace());
        }
        // The exit status is 0 only when every test method passed, so a calling build can tell
        // failure from success.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The run itself; named so that surefire does not take it for a test.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    public static class LauncherRun {

        @Test
        public void showLauncher() throws IOException {
            VspServer server = new VspServer(0).start();
            try {
                Application context = RuntimeEnvironment.getApplication();
                System.out.println("Application: " + context.getClass().getSuperclass().getName());
                System.out.println("VSP stand-in: EDS address " + server.edsUrl());
                CaTypeConstants config = AppConfig.getConfig();
                config.setEdsAddress(server.edsUrl());
                AppConfig.saveConfig(config);

                Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                Activity activity = startActivity(launcher);
                // The condition is never met, so the settle call waits with 5000 as its bound
                // before the screen is read.
                SignInTest.settle(() -> false, 5000);
                System.out.println("Launcher: " + activity.getClass().getName());
                View decor = activity.getWindow().getDecorView();
                for (String text : shownTexts(decor)) {
                    System.out.println("  text: " + text);
                }
                File png = new File("target", "start-screen.png");
                savePicture(decor, png);
                System.out.println("Screenshot: " + png.getAbsolutePath());
            } finally {
                server.stop();
            }
        }

        @SuppressWarnings("unchecked")
        private static Activity startActivity(Intent intent) {
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                return Robolectric.buildActivity(type, intent).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("launcher not in the build: " + intent.getComponent(), e);
            }
        }

        private static List<String> shownTexts(View root) {
            List<String> texts = new ArrayList<>();
            collect(root, texts);
            return texts;
        }

        /**
         * Walks the view tree depth first, in child order, so texts come out in layout order. A
         * view that is not shown is skipped together with its whole subtree. A TextView's text is
         * trimmed, and blank texts are dropped.
         */
        private static void collect(View view, List<String> texts) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (text != null && text.toString().trim().length() > 0) {
                    texts.add(text.toString().trim());
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collect(group.getChildAt(i), texts);
                }
            }
        }

        private static void savePicture(View decor, File file) throws IOException {
            // Width and height are raised to at least 1, because Bitmap.createBitmap rejects a
            // zero size. A decor that was never laid out still yields a 1×1 picture.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                    Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // This creates the target directory when it does not exist yet, so the file can be
            // opened.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
