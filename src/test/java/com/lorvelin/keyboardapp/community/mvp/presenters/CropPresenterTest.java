/*
 * Tests CropPresenter through a CropView that logs stop and seek calls and keeps the slider
 * observer and the result file, and an FfmpegController subclass that logs trim and resize jobs
 * and posts their success and finish callbacks to the main looper. prepared() wires both
 * processors to that controller, attaches the view and reports the clip's duration.
 * trimAndResize() submits a clip, waits until the view receives a file, checks it is the resize
 * output, and returns the call log. One test swaps in a controller on the real FFmpeg instance
 * while another job keeps it busy.
 */
package com.lorvelin.keyboardapp.community.mvp.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.lorvelin.keyboardapp.TestServer;
import com.lorvelin.keyboardapp.community.domain.processing.FfmpegController;
import com.lorvelin.keyboardapp.community.domain.processing.TrimVideoProcessor;
import com.lorvelin.keyboardapp.community.domain.processing.VideoResizingProcessor;
import com.lorvelin.keyboardapp.community.mvp.views.CropView;
import com.lorvelin.keyboardapp.community.ui.utils.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CropPresenterTest {

    /** What the presenter asks of ffmpeg and of the player, in order. */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /**
     * Set by the presenter through the view; tests call onChange on it to move the window.
     */
    private SeekBar.SeekBarObserver slider;
    /**
     * Output paths of the last trim and resize; a resize whose input equals the trim output is
     * logged as "the trimmed clip".
     */
    private String trimmed;
    private String resized;
    private File result;
    /**
     * Set when the presenter hides processing, which the busy-ffmpeg test waits for.
     */
    private boolean hidden;

    private final CropView view = new CropView() {
        public void stopPlayback() { calls.add("stop"); }
        public void seekPlayback(long position) { calls.add("seek " + position); }
        public void setSliderObserver(SeekBar.SeekBarObserver observer) { slider = observer; }
        public void onNext(File file) { result = file; }
        public void preparePlayer() {}
        public void initLayout() {}
        public void updateCurrentTime() {}
        public void startPlayback() {}
        public void showProcessing() {}
        public void hideProcessing() { hidden = true; }
    };

    /** Notes each ffmpeg job and reports it done on the main thread, as FFmpeg does. */
    private final FfmpegController ffmpeg = new FfmpegController(null) {
        // Callbacks run only when the test idles the main looper, after the job method has
        // returned; onSuccess is posted before onFinish so they run in that order.
        private final Handler main = new Handler(Looper.getMainLooper());

        public void init(LoadBinaryResponseHandler handler) {
            handler.onSuccess();
        }

        public void executeVideoTriming(String in, String out, String from, String length,
                                        ExecuteBinaryResponseHandler handler) {
            calls.add("trim " + from + " " + length + " " + in);
            trimmed = out;
            main.post(() -> handler.onSuccess(""));
            main.post(handler::onFinish);
        }

        public void executeVideoResizing(String in, String out, ExecuteBinaryResponseHandler handler) {
            calls.add("resize " + (in.equals(trimmed) ? "the trimmed clip" : in));
            resized = out;
            main.post(() -> handler.onSuccess(""));
            main.post(handler::onFinish);
        }
    };

    private CropPresenter prepared(long duration) {
        CropPresenter presenter = new CropPresenter();
        presenter.trimVideoProcessor = new TrimVideoProcessor(ffmpeg);
        presenter.videoResizingProcessor = new VideoResizingProcessor(ffmpeg);
        presenter.attachView(view);
        // Reporting the duration also starts the playback window timing checked in the last test.
        presenter.onPrepared(duration);
        return presenter;
    }

    private String trimAndResize(CropPresenter presenter) {
        calls.clear();
        result = null;
        // The path need not exist, since both jobs here only log.
        presenter.onNext(new File("/clip.mp4"));
        TestServer.idleUntil(() -> result != null, 5000);
        // The view must get the resize output, whether or not a trim ran first.
        assertEquals(resized, result.getPath());
        return calls.toString();
    }

    @Test
    public void trimsToTheWindowUnlessItIsTheWholeClip() {
        // A 5000 ms clip is resized as it is; a 12000 ms clip is first trimmed from 0 for
        // 00:00:07.000.
        assertEquals("[stop, resize /clip.mp4]", trimAndResize(prepared(5000)));
        assertEquals("[stop, trim 00:00:00.000 00:00:07.000 /clip.mp4, resize the trimmed clip]",
                trimAndResize(prepared(12000)));

        // A window moved to the clip's end.
        CropPresenter moved = prepared(10000);
        // After the slider reports (3000, 7000, 0), the trim starts at 3 s and lasts 7 s, ending
        // at the clip's 10000 ms end.
        slider.onChange(3000, 7000, 0);
        assertEquals("[stop, trim 00:00:03.000 00:00:07.000 /clip.mp4, resize the trimmed clip]",
                trimAndResize(moved));
    }

    @Test
    public void aTrimAskedForWhileFfmpegIsBusyEndsTheProcessingWithoutAResult() throws Exception {
        FFmpeg busy = FFmpeg.getInstance(RuntimeEnvironment.getApplication());
        // The -re flag makes ffmpeg read the 30-second color source at its own rate, so the shared
        // FFmpeg instance stays busy while the presenter asks for a trim.
        busy.execute(new String[] {"-re", "-f", "lavfi", "-i", "color=d=30", "-f", "null", "-"},
                new ExecuteBinaryResponseHandler());
        try {
            CropPresenter presenter = prepared(12000);
            // Only the trim goes through the real instance; resizing stays on the logging
            // controller.
            presenter.trimVideoProcessor = new TrimVideoProcessor(new FfmpegController(RuntimeEnvironment.getApplication()));
            presenter.onNext(new File("/clip.mp4"));
            TestServer.idleUntil(() -> hidden, 10000);
            // A further second of looper time shows no late result arrives after processing ended.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertNull(result);
        } finally {
            // Killing the job and waiting until it stops leaves the shared FFmpeg instance free
            // for later tests.
            busy.killRunningProcesses();
            TestServer.idleUntil(() -> !busy.isFFmpegCommandRunning(), 5000);
        }
    }

    @Test
    public void playbackStopsAndReturnsToTheStartAtTheEndOfTheWindow() {
        prepared(12000);
        // With a 12000 ms clip nothing happens through 6990 ms; 20 ms more, 7010 ms in all, yields
        // a stop and a seek back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6990));
        assertEquals("[]", calls.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals("[stop, seek 0]", calls.toString());
    }
}
