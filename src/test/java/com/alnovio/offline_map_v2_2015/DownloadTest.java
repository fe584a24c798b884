/*
 * Tests the Download screen opened from the map's Download button: the area-size check, the
 * network checks, the mobile-data warning, a full tile download and stopping or leaving the
 * screen. Network state is set on the shadow ConnectivityManager before the screen opens. Download
 * runs use a Robolectric-built DownloadService that is bound through the shadow application, and
 * its onHandleIntent is called on the test thread. A local HttpServer installed as the JVM's HTTP
 * proxy answers every tile request. serve and stop set and clear JVM-wide properties, so tests
 * that call serve must call stop in finally.
 */
package com.alnovio.offline_map_v2_2015;

import static com.alnovio.offline_map_v2_2015.MapScreenTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private Application app;
    /**
     * Set by openDownload and used only when a test drives the screen's lifecycle itself.
     */
    private ActivityController<Download> downloadScreen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private void network(boolean wifi, boolean mobile) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both connection types are always set, so each test states wifi and mobile explicitly
        // instead of inheriting Robolectric's default.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, wifi));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, mobile));
    }

    private static NetworkInfo info(int type, boolean connected) {
        // Subtype 0 and available true are fixed; only the detailed state and the connected flag
        // follow the argument.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
    }

    /** Opens Download from the map's Download button with the map at this zoom. */
    private Download openDownload(int zoom) {
        MainActivity map = Robolectric.setupActivity(MainActivity.class);
        idle(100);
        map.mapView.getController().setZoom(zoom);
        // The centre is given in E6, that is latitude 51.5 and longitude -0.125; the download
        // tests compute their expected tile from it.
        map.mapView.getController().setCenter(new GeoPoint(51500000, -125000));
        map.findViewById(R.id.downloadbutton).performClick();
        Intent open = shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals(Download.class.getName(), open.getComponent().getClassName());
        // The controller is kept so that a test can later pause, stop and destroy this same
        // screen.
        downloadScreen = Robolectric.buildActivity(Download.class, open).setup();
        return downloadScreen.get();
    }

    /** Binds the given service to the screen, presses Start and returns the intent it was started with. */
    private Intent start(Download download, DownloadService service) {
        // Must come before Start is clicked, so the screen's bind receives this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadService.class), service.onBind(null));
        download.findViewById(R.id.begindownload).performClick();
        idle(10);
        Intent started = shadowOf(app).getNextStartedService();
        // Cleared so that a later getNextStartedService or assertNull sees only services started
        // after this point.
        shadowOf(app).clearStartedServices();
        return started;
    }

    /** Answers every request on 127.0.0.1, with the JVM's HTTP proxy pointed there. */
    private static HttpServer serve(HttpHandler handler) throws IOException {
        // Port 0 takes a free port, which is then read back from getAddress for the proxy setting.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.start();
        // With these properties set, plain-http requests made through java.net's default proxy
        // handling reach this server, whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    private static void stop(HttpServer server) {
        // Cleared before stopping, so that later tests do not send requests to a closed port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private static String text(Download download, int id) {
        return ((TextView) download.findViewById(id)).getText().toString();
    }

    @Test
    public void aTooLargeAreaCannotBeDownloaded() {
        // At zoom 5 the visible area is rejected, the Start button is disabled and no details are
        // shown.
        Download download = openDownload(5);
        assertEquals("Download area is too large, please zoom in closer to download", ShadowToast.getTextOfLatestToast());
        assertEquals("Map not showing valid region for download", text(download, R.id.download_area_details));
        assertFalse(download.findViewById(R.id.begindownload).isEnabled());
    }

    @Test
    public void withoutANetworkOnlyAToastShows() {
        // Neither wifi nor mobile is connected, so Start shows a toast and no service is started.
        network(false, false);
        Download download = openDownload(16);
        assertTrue(text(download, R.id.download_area_details).startsWith("North:"));
        download.findViewById(R.id.begindownload).performClick();
        assertEquals("Please connect to a network (preferably wifi)", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void mobileDataWarnsBeforeStarting() {
        network(false, true);
        Download download = openDownload(16);
        download.findViewById(R.id.begindownload).performClick();
        AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(warning).getMessage().toString().startsWith("**WARNING**"));
        // Negative declines the warning and starts nothing; the positive button pressed below is
        // what starts DownloadService.
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertNull(shadowOf(app).getNextStartedService());

        download.findViewById(R.id.begindownload).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** A PNG of one pixel, made here. */
    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[] {0, 0, 0, 1, 0, 0, 0, 1, 8, 2, 0, 0, 0});
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
            deflate.write(new byte[] {0, 0x40, (byte) 0x80, (byte) 0xc0});
        }
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /**
     * Writes one PNG chunk as the format defines it: length, type, data, then a CRC32 computed
     * over the type and data.
     */
    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        // ByteBuffer is big-endian by default, which is the byte order the PNG chunk length needs.
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes("US-ASCII"));
        out.write(data);
        // getValue returns a long, and casting it to int keeps the low 32 bits that the CRC field
        // holds.
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    @Test
    public void wifiDownloadsTheAreaIntoTheTileCache() throws Exception {
        byte[] tile = png();
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = serve(exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, tile.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(tile);
            }
        });
        try {
            network(true, false);
            Download download = openDownload(17);
            File cache = new File(Environment.getExternalStorageDirectory(), "osmdroid/tiles/Mapnik");
            File world = new File(cache, "0/0/0.png.tile");
            world.getParentFile().mkdirs();
            // The zoom-0 tile exists before the download starts, so it is not fetched again; that
            // is why the request count below is total minus 1.
            world.createNewFile();

            // Only created, never started; onHandleIntent is called directly so that the whole
            // download runs before the assertions.
            DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
            Intent start = start(download, service);
            assertEquals("Stop Download", ((Button) download.findViewById(R.id.begindownload)).getText().toString());

            service.onHandleIntent(start);
            idle(10);

            ProgressBar progress = download.findViewById(R.id.download_progressbar);
            int total = progress.getMax();
            assertEquals(total, progress.getProgress());
            assertEquals("Download process completed!", text(download, R.id.download_status));
            assertEquals(total - 1, requests.get());
            // The tile column at zoom 18 for longitude -0.125 is floor(179.875 / 360 × 262144),
            // which gives 130980; the next line applies the standard row formula at latitude 51.5.
            int x = (int) Math.floor((-0.125 + 180) / 360 * (1 << 18));
            int y = (int) Math.floor((1 - Math.log(Math.tan(Math.toRadians(51.5)) + 1 / Math.cos(Math.toRadians(51.5))) / Math.PI) / 2 * (1 << 18));
            assertTrue(new File(cache, "18/" + x + "/" + y + ".png.tile").length() > 0);
            // The file count equals the progress maximum because the pre-created empty world tile
            // counts as one file.
            assertEquals(total, countFiles(cache));
            for (String zoom : cache.list())
                assertEquals(0, Integer.parseInt(zoom) % 2);

            // The same service, still bound, takes a second request for the area afresh.
            download.findViewById(R.id.begindownload).performClick();
            idle(10);
            service.onHandleIntent(start(download, service));
            idle(10);
            assertEquals(total, progress.getMax());
            assertEquals(total, progress.getProgress());
            // The request count is unchanged after the second run, so every tile was already
            // cached and nothing was fetched again.
            assertEquals(total - 1, requests.get());
        } finally {
            stop(server);
        }
    }

    @Test
    public void tilesThatCannotBeFetchedEndTheDownload() throws Exception {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = serve(exchange -> {
            // Cancels a download that would otherwise ask again forever, so that the test ends.
            if (requests.incrementAndGet() > 1000)
                service.cancelled = true;
            // A length of -1 sends the response with no body, so every tile request fails.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        try {
            network(true, false);
            Download download = openDownload(17);
            service.onHandleIntent(start(download, service));
            idle(10);

            ProgressBar progress = download.findViewById(R.id.download_progressbar);
            // Each tile is requested exactly once, so the number of requests equals the progress
            // maximum, while progress and the cache stay at 0.
            assertEquals(progress.getMax(), requests.get());
            assertEquals(0, progress.getProgress());
            assertEquals(0, countFiles(new File(Environment.getExternalStorageDirectory(), "osmdroid/tiles/Mapnik")));
        } finally {
            stop(server);
        }
    }

    private static int countFiles(File dir) {
        int n = 0;
        for (File file : dir.listFiles())
            n += file.isDirectory() ? countFiles(file) : 1;
        return n;
    }

    @Test
    public void stopCancelsTheService() {
        network(true, false);
        Download download = openDownload(16);
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        start(download, service);

        // Pressed while the download is running, the button now acts as Stop.
        download.findViewById(R.id.begindownload).performClick();
        idle(10);
        assertTrue(service.cancelled);
        assertEquals("Download process aborted", text(download, R.id.download_status));
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(download.bound);
    }

    @Test
    public void leavingTheScreenReleasesTheServiceAndKeepsItDownloading() {
        network(true, false);
        Download download = openDownload(16);
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        start(download, service);

        // After destroy exactly one connection is unbound and the screen's receiver is gone, while
        // the service is neither cancelled nor stopped.
        downloadScreen.pause().stop().destroy();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("com.mamlambo.intent.action.MESSAGE_PROCESSED")));
        assertFalse(service.cancelled);
        assertNull(shadowOf(app).getNextStoppedService());
    }
}
