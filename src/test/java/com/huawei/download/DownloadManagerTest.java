/*
 * Starts a real download of a local temporary file through DownloadManager, with the player
 * service bound inside Robolectric. It then checks the event states reported, the task list, the
 * finished size and the offline play URL, and that deleting the download removes the task.
 */
package com.huawei.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.huawei.clientplayer.ClientBinder;
import com.huawei.remoteplayer.RemoteService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Downloads: a download started through DownloadManager moves through its states. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {

    @Test
    public void aDownloadStartsFinishesAndCanBePlayedOffline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates no bound services, so a bind to RemoteService is answered with its
        // host binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RemoteService.class),
                RemoteService.getHost(app));
        ClientBinder.getInstance(app);
        // Runs the queued main-thread work so the service connection is delivered before the
        // manager is used.
        shadowOf(Looper.getMainLooper()).idle();

        File source = File.createTempFile("movie", ".ts");
        // The file is 100000 zero bytes, so the finished size checked below is "100000".
        Files.write(source.toPath(), new byte[100000]);
        File store = Files.createTempDirectory("downloads").toFile();

        DownloadManager manager = new DownloadManager(app);
        final BlockingQueue<Integer> states = new LinkedBlockingQueue<>();
        manager.setEventCallback(new DownloadManager.DownloadListener() {
            @Override
            public void onDownLoadEvent(String id, int eventId, int level, String info) {
                // Events and errors both go into one blocking queue for the test thread to poll;
                // errors are added as their negated code.
                states.add(eventId);
            }

            @Override
            public void onError(String id, int code, int level, String info) {
                states.add(-code);
            }
        });
        manager.setStorePath(store.getPath());
        String reply = manager.startDownload("{\"StartSeries\":[{\"StartPara\":{\"downloadURL\":\"file://"
                + source.getAbsolutePath() + "\"}}]}");
        String taskId = new JSONObject(reply).getJSONArray("StartSeriesResults").getJSONObject(0)
                .getJSONObject("TaskResult").getString("contentId");

        List<Integer> seen = new ArrayList<>();
        Integer state;
        // Stops when the finished state arrives, or when nothing arrives for 10 seconds, in which
        // case state is null and the next assertion fails; seen keeps every state that came before
        // the finish.
        while ((state = states.poll(10, TimeUnit.SECONDS)) != null && state != DownloadManager.EOP_DOWNLOAD_STATUS_FINISHED) {
            seen.add(state);
        }
        assertEquals(Integer.valueOf(DownloadManager.EOP_DOWNLOAD_STATUS_FINISHED), state);
        assertTrue(seen.contains(DownloadManager.EOP_DOWNLOAD_STATUS_START));
        // With one task, the task list is exactly its id; after the delete it is "".
        assertEquals(taskId, manager.getTaskList());
        assertEquals("100000", manager.getOption(DownloadParameter.EOP_DOWNLOAD_FINISHED_SIZE, taskId));
        assertTrue(manager.getPlayUrl(taskId).startsWith("file://"));

        manager.deleteDownload(taskId);
        assertEquals("", manager.getTaskList());
        manager.release();
    }
}
