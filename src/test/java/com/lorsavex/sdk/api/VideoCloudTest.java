/*
 * Robolectric tests of the cloud video API against a local backend server, with the platform and
 * media player layers replaced by the shadow classes in @Config. Each test starts the server and
 * points the "lorsavex.api.host" system property at it, then signs in to the cloud service;
 * afterwards both are stopped. Work runs on the WorkThreadScanner worker and on the main looper.
 * waitFor polls a condition while idling the looper, and settle() queues a latch task on the
 * worker. The tests cover parsing the record list and the event order of the record and live
 * players.
 */
package com.lorsavex.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lorsavex.sdk.api", shadows = {ShadowPlatformAPI.class, ShadowMediaPlayerAPI.class})
public class VideoCloudTest {
    private static final String CID = "cam-0001";
    private static final long FROM = 1700000000L;
    // FROM and TO are epoch seconds, 2000 s apart, the range every record request asks for.
    private static final long TO = 1700002000L;
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void startServer() {
        server = BackendServer.start(0);
        // The trailing slash is dropped from the server URL before it is stored as the API host.
        System.setProperty("lorsavex.api.host", server.url().replaceFirst("/$", ""));
    }

    @After
    public void stopAll() {
        // The cloud service is stopped before the server it talks to.
        CloudOpenAPI.getInstance().stopCloudService();
        server.stop();
    }

    @Test
    public void recordListIsParsedFromTheServersReply() {
        CloudOpenAPI.getInstance().startCloudService("app-1", "parent-1", "secret", "tracker=127.0.0.1", null);
        // The list is requested only once the service reports online.
        waitFor(() -> CloudOpenAPI.getInstance().isOnline());
        final List<RecordSection> lists = new ArrayList<>();
        CloudOpenAPI.getInstance().getRecordSegmentList(CID, FROM, TO, lists::add);
        waitFor(() -> !lists.isEmpty());

        List<RecordSection.Video> videos = lists.get(0).videos;
        assertEquals(2, videos.size());
        assertEquals(1700000000L, videos.get(0).from);
        // The first segment starts exactly at FROM and the second ends at 1700001500, inside the
        // requested range.
        assertEquals(1700001500L, videos.get(1).to);
    }

    @Test
    public void recordPlayerPreparesPlaysPausesAndStops() throws InterruptedException {
        final CloudOpenAPI cloud = CloudOpenAPI.getInstance();
        VideoPlayerView view = new VideoPlayerView(context);
        // Setting the record type first lets the view's player be cast to IRecordPlayer.
        view.setPlayerType(IPlayer.TPPE_RECORD);
        final IRecordPlayer player = (IRecordPlayer) view.getPlayer();
        final List<String> states = new ArrayList<>();
        player.setOnPreparedListener(totalTime -> states.add("prepared " + totalTime));
        player.setOnPlayPositionChangeListener(second -> states.add("at " + second));
        cloud.startCloudService("app-1", "parent-1", "secret", "tracker=127.0.0.1", new ICloudOpenAPI.onlineLoginStatesChangeListener() {
            @Override
            public void onUserOnline(String... tokens) {
                // The list is fetched and play started from the online callback, so playback
                // begins only after login.
                cloud.getRecordSegmentList(CID, FROM, TO, records -> player.play(CID, FROM, TO));
            }

            @Override
            public void onUserOffline() {
            }
        });
        // The prepared event reports a total time of 900.
        waitFor(() -> states.contains("prepared 900"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        player.pause();
        // Waits for the worker to run pause before the clock moves on, so no worker tick slips in
        // between pause and the next two seconds.
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        player.stop();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Position 0 comes before prepared, then one position per second while playing; after
        // pause and after stop only 2 repeats, so neither lets the position advance.
        assertEquals(Arrays.asList("at 0", "prepared 900", "at 1", "at 2", "at 2", "at 2"), states);
    }

    @Test
    public void livePlayerPlaysAndStops() {
        CloudOpenAPI.getInstance().startCloudService("app-1", "parent-1", "secret", "tracker=127.0.0.1", null);
        waitFor(() -> CloudOpenAPI.getInstance().isOnline());
        // No player type is set here; the view's default player is used as an ILivePlayer.
        ILivePlayer player = (ILivePlayer) new VideoPlayerView(context).getPlayer();
        final List<String> states = new ArrayList<>();
        player.setOnPlayingListener(new ICommonLivePlayer.OnPlayingListener() {
            public void onPreparing() { states.add("preparing"); }
            public void onConnecting() { states.add("connecting"); }
            public void onLiving(long cost) { states.add("living"); }
            public void onStoping() { states.add("stopping"); }
            public void onStopped() { states.add("stopped"); }
            public void onDeviceOffline() { states.add("offline"); }
            public void onError(int type, String extra) { states.add("error " + type + " " + extra); }
        });
        player.play(CID);
        waitFor(() -> states.contains("living"));
        player.stop();
        waitFor(() -> states.contains("stopped"));

        // A clean run reports no offline or error events between preparing and stopped.
        assertEquals(Arrays.asList("preparing", "connecting", "living", "stopping", "stopped"), states);
    }

    /** Lets the worker and the main looper run until done holds (at most 5 s). */
    private static void waitFor(BooleanSupplier done) {
        // 500 rounds of 10 ms give the 5 s limit; the loop ends early once done holds and returns
        // quietly on timeout, leaving the next assertion to fail.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted sleep becomes a test failure instead of being ignored.
                throw new AssertionError(e);
            }
            // Idling after each sleep runs callbacks the worker posted to the main looper, which
            // most conditions here depend on.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until the worker has run the tasks given so far. */
    private static void settle() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        WorkThreadScanner.getInstance().excuteTask(done::countDown);
        // await gives up after 5 s and its result is ignored, so a stuck worker delays the test
        // but does not fail it here.
        done.await(5, TimeUnit.SECONDS);
    }
}
