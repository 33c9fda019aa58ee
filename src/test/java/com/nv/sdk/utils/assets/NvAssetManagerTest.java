/*
 * Exercises the NvAssetManager singleton against bundled packages and a local HTTP server: one
 * test loads the bundled filter packages and finds one by id and type, the other registers a
 * remote asset whose URL the server cannot serve and waits for the failure callback. A recording
 * listener turns each callback into a string in events and counts down done on success or failure,
 * which the download test awaits before checking the asset's state.
 */
package com.nv.sdk.utils.assets;

import android.app.Application;

import com.nv.sdk.NvSdk;
import com.nv.sdk.utils.assets.info.NvAssetResponseInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NvAssetManagerTest {
    private static final String FILTER_ID = "C065B295-CDAE-490A-8B21-A4F0AF7A2A39";

    private HttpServer server;
    private NvAssetManager manager;
    /**
     * Synchronized because callbacks may add entries from a download thread while the test thread
     * reads the list.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Released only by the first download success or failure callback.
     */
    private final CountDownLatch done = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        NvSdk.initStreamingContext(RuntimeEnvironment.getApplication());
        manager = NvAssetManager.getInstance();
        manager.setManagerListener(new RecordingListener());
        // Port 0 lets the system pick a free loopback port; no context is ever registered, so the
        // JDK server answers every request with 404.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // The manager is a singleton, so the listener is detached to stop it recording into a
        // later test's lists.
        manager.setManagerListener(null);
    }

    @Test
    public void bundledFilterPackagesAreInstalledByTheirId() {
        // Loads the bundled packages for type 2 from the "filter" folder.
        manager.loadLocalAssets(2, "filter");

        NvAsset asset = manager.findAsset(FILTER_ID, 2);
        assertTrue(asset.isUsable());
        assertEquals(NvAsset.DOWNLOAD_STATUS_FINISHED, asset.downloadStatus);
        // The same id under type 1 is not found, so lookups are keyed by type as well as id.
        assertNull(manager.findAsset(FILTER_ID, 1));
    }

    @Test
    public void failedDownloadIsReported() throws Exception {
        manager.addRemoteAssets(remote("theme-b", url("/missing.zip")), 1);

        manager.downloadAsset(1, "theme-b");

        // Waits up to 10 s for the asynchronous download to report.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Progress events may come first, so only the last event is checked.
        assertEquals("failed theme-b", events.get(events.size() - 1));
        NvAsset asset = manager.findAsset("theme-b", 1);
        assertFalse(asset.isUsable());
        assertEquals(NvAsset.DOWNLOAD_STATUS_FAILED, asset.downloadStatus);
    }

    private String url(String path) {
        // Built from the address the server actually bound, because the port is only known after
        // start.
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + path;
    }

    private static ArrayList<NvAssetResponseInfo.NvAssetInfo> remote(String id, String url) {
        NvAssetResponseInfo.NvAssetInfo info = new NvAssetResponseInfo.NvAssetInfo();
        info.setId(id);
        info.setPackageUrl(url);
        ArrayList<NvAssetResponseInfo.NvAssetInfo> infos = new ArrayList<>();
        infos.add(info);
        return infos;
    }

    private class RecordingListener implements NvAssetManager.NvAssetManagerListener {
        @Override
        public void onRemoteAssetsChanged(boolean hasNewAssets) {
            events.add("changed " + hasNewAssets);
        }

        @Override
        public void onGetRemoteAssetsFailed() {
            events.add("remote failed");
        }

        @Override
        public void onFinishAssetPackageInstallation(String uuid) {
            events.add("installed " + uuid);
        }

        @Override
        public void onFinishAssetPackageUpgrading(String uuid) {
            events.add("upgraded " + uuid);
        }

        @Override
        public void onDonwloadAssetFailed(String uuid) {
            events.add("failed " + uuid);
            done.countDown();
        }

        @Override
        public void onDonwloadAssetSuccess(String uuid) {
            events.add("success " + uuid);
            done.countDown();
        }

        @Override
        public void onDownloadAssetProgress(String uuid, int progress) {
            events.add("progress " + progress);
        }
    }
}
