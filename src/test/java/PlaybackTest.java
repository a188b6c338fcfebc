import static org.junit.jupiter.api.Assertions.*;

import java.awt.Label;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.time.LocalTime;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;
import list.MultiList;
import org.junit.jupiter.api.Test;
import packet.PlaybackLogItem;

/** Playback with a kind-4 recorder: the log window, search, playback video and its controls. */
class PlaybackTest {
	/**
	 * Shared login with type 4; the page-key test builds its own harness with extra page
	 * parameters instead.
	 */
	static ViewerHarness loggedIn() throws Exception {
		return ViewerHarness.loggedIn("--type", "4");
	}

	/** "To Playback", then waits for the first log page of the active folder. */
	static Playback open() {
		ViewerHarness.click(ViewerHarness.button("To Playback"));
		// The window is awaited first, then waitForPage requires a full first page of 50 items
		// labelled 1/2, so callers never read a half-filled list.
		ViewerHarness.waitFor("the playback window", () -> ViewerHarness.find(Playback.class, x -> true) != null);
		Playback p = ViewerHarness.find(Playback.class, x -> true);
		waitForPage(p, 50, "1/2");
		return p;
	}

	/** Waits until the page holds n log items, all drawn, under the page text. */
	static void waitForPage(Playback p, int n, String page) {
		// All three must hold at once: the item count, the drawn count and the page label, e.g. 2
		// items under "Page : 2/2" for the second page of folder 0.
		ViewerHarness.waitFor("log page " + page, () -> p.playbackItemInfo.getTotalItemNo() == n
				&& p.playbackItemInfo.displayedItemNo == n && p.totalPageLabel.getText().equals("Page : " + page));
	}

	/** The items listed are the recorder's log of that folder from that index on. */
	static void assertItems(ViewerHarness v, Playback p, int folder, int from) {
		List<RecorderPlayback.Recording> log = v.recorder.playback.log(folder);
		Vector<?> items = p.playbackItemInfo.getPlaybackLogItems();
		for (int i = 0; i < items.size(); i++) {
			PlaybackLogItem item = (PlaybackLogItem) items.get(i);
			// Item i of the page matches log entry from + i, so a page starting at 50 checks
			// entries 50 and 51.
			RecorderPlayback.Recording r = log.get(from + i);
			// Times are compared in whole seconds, dropping milliseconds on both sides.
			assertEquals(r.start / 1000, item.startDate.getTimeInMillis() / 1000);
			assertEquals(r.end / 1000, item.endDate.getTimeInMillis() / 1000);
			assertEquals(r.remark, item.remarkFlag);
			// The item's camera is a one-bit mask: camera 3 becomes 1 << 2 = 4.
			assertEquals(1 << (r.camera - 1), item.cam);
		}
	}

	/** A user's click on a row of the list. */
	static void clickRow(MultiList l, int row) {
		// Row height is the font height plus 2, and y skips one row height plus 4 pixels before
		// row 0, then lands mid-row: with h = 15 and row 3, 15 + 4 + 45 + 7 = 71.
		int h = l.getFontMetrics(l.getFont()).getHeight() + 2;
		ViewerHarness.dispatch(l, new MouseEvent(l, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 20, h + 4 + row * h + h / 2, 1, false, MouseEvent.BUTTON1));
	}

	/** Opens the log window, plays the log on that row of the first page and waits for its first picture. */
	static RecorderPlayback.Recording play(ViewerHarness v, int row) {
		Playback p = open();
		clickRow(p.playbackLog, row);
		// The selection is asserted before Play, so a missed click fails here rather than as a
		// wrong recording.
		assertEquals(row, p.playbackLog.getSelectedRow());
		ViewerHarness.click(p.playButton);
		// The recording expected is entry 49 - row of folder 0's log, e.g. row 3 gives entry 46.
		RecorderPlayback.Recording r = v.recorder.playback.log(0).get(49 - row);
		ViewerHarness.waitFor("a picture of the recording", () -> shown(r) >= 0);
		return r;
	}

	/** Seconds into the recording of the picture its camera shows, or -1 when none is shown. */
	static int shown(RecorderPlayback.Recording r) {
		// Finds the panel named "CAM" plus the camera, then the first label inside it showing an
		// hh:mm:ss time.
		VideoPanel panel = ViewerHarness.find(VideoPanel.class, x -> x.getName().trim().equals("CAM" + r.camera));
		Label l = panel == null ? null : ViewerHarness.find(Label.class, x -> panel.isAncestorOf(x) && x.getText().trim().matches("\\d\\d:\\d\\d:\\d\\d"));
		if (l == null) return -1;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(r.start);
		// Only the start's hour and minute are subtracted, so the count runs from the start
		// minute: a start of 10:15:40 and a label of 10:16:30 give 36990 - 36000 - 900 = 90.
		int s = LocalTime.parse(l.getText().trim()).toSecondOfDay() - c.get(Calendar.HOUR_OF_DAY) * 3600 - c.get(Calendar.MINUTE) * 60;
		// Adding a day before the modulo keeps a recording across midnight positive: a start of
		// 23:59 and a label of 00:00:30 give -86310, then 90.
		s = (s + 86400) % 86400;
		// Results of 120 or more are taken as another time and reported as -1, so only the first
		// two minutes from the start minute count.
		return s < 120 ? s : -1;
	}

	static void waitShown(String what, RecorderPlayback.Recording r, java.util.function.IntPredicate p) {
		// Polls shown until the predicate accepts the second; the what text names the wait if it
		// times out.
		ViewerHarness.waitFor(what, () -> p.test(shown(r)));
	}

	static void await(ViewerHarness v, int... payload) throws InterruptedException {
		// Waits up to 30 s for a received frame that recorder.await matches against 0x47 and the
		// payload; the message reads payload[0] and payload[1], so callers pass at least two
		// values.
		assertNotNull(v.recorder.await(30000, 0x47, payload), "frame " + payload[0] + " " + payload[1]);
	}

	static void sleep(long ms) throws InterruptedException {
		// Used only where a test must show that the picture stays put or moves slowly.
		Thread.sleep(ms);
	}

	@Test
	void openListsTheFoldersAndTheFirstLogPageOfTheActiveFolder() throws Exception {
		try (ViewerHarness v = loggedIn()) {
			Playback p = open();
			// Two folders are listed, and folder 0 is selected on opening.
			assertEquals(2, p.playbackFolderInfo.playbackFolderItemCount);
			assertEquals(0, p.playbackFolder.getSelectedRow());
			// Folder 0 has a second page, so Next starts enabled while Prev, on page 1, does not.
			assertTrue(p.playButton.isEnabled() && p.nextButton.isEnabled() && !p.prevButton.isEnabled());
			assertItems(v, p, 0, 0);
			int requests = 0;
			// The received list is iterated under its own lock while the harness may still be
			// adding frames.
			synchronized (v.recorder.received) {
				for (byte[] f : v.recorder.received)
					if (f[0] == 0x47 && f.length > 1 && f[1] == 0x0C) requests++;
			}
			// Counting frames that begin 0x47, 0x0C shows that opening requested the first page
			// only once.
			assertEquals(1, requests, "the page is asked for once");
		}
	}

	@Test
	void choosingAnotherFolderListsItsLogs() throws Exception {
		try (ViewerHarness v = loggedIn()) {
			Playback p = open();
			// Clicking folder row 1 must send 0x10, 1, 0; its 12 logs then fit one page, so both
			// paging buttons are disabled.
			clickRow(p.playbackFolder, 1);
			await(v, 0x10, 1, 0);
			waitForPage(p, 12, "1/1");
			assertItems(v, p, 1, 0);
			assertFalse(p.nextButton.isEnabled() || p.prevButton.isEnabled());
		}
	}

	@Test
	void nextPrevAndGoChangeThePage() throws Exception {
		try (ViewerHarness v = loggedIn()) {
			Playback p = open();
			// Folder 0 holds 52 entries at 50 per page, so page 2 shows entries 50 and 51, and
			// Next is disabled.
			ViewerHarness.click(p.nextButton);
			waitForPage(p, 2, "2/2");
			assertItems(v, p, 0, 50);
			assertTrue(p.prevButton.isEnabled() && !p.nextButton.isEnabled());
			ViewerHarness.click(p.prevButton);
			waitForPage(p, 50, "1/2");
			assertItems(v, p, 0, 0);
			// Typing 2 in the page field and pressing Go reaches the same page as Next.
			ViewerHarness.type(p.pageText, "2");
			ViewerHarness.click(p.goButton);
			waitForPage(p, 2, "2/2");
		}
	}

	@Test
	void playShowsTheSelectedRecordingWithItsRecordedTime() throws Exception {
		try (ViewerHarness v = loggedIn()) {
			RecorderPlayback.Recording r = play(v, 3);
			// Playing leaves live mode and closes the log window.
			assertFalse(v.applet.information.liveMode);
			assertNull(ViewerHarness.find(Playback.class, x -> true));
			int first = shown(r);
			// The second must grow past the first reading, which shows that the picture advances.
			waitShown("the time moving", r, s -> s > first);
			VideoPanel panel = ViewerHarness.find(VideoPanel.class, x -> x.getName().trim().equals("CAM" + r.camera));
			VideoScreen screen = ViewerHarness.find(VideoScreen.class, x -> panel.isAncestorOf(x));
			// A pixel 6 pixels in from the top right corner must be near the colour RecorderVideo
			// gives this camera, so the picture is that camera's own.
			assertTrue(ViewerHarness.near(RecorderVideo.colour(r.camera), ViewerHarness.pixel(screen, screen.getWidth() - 6, 6)));
		}
	}

	@Test
	void aCameraButtonInPlaybackSendsTheCamerasChosen() throws Exception {
		try (ViewerHarness v = loggedIn()) {
			play(v, 0);
			v.clearReceived();
			ViewerHarness.press(ViewerHarness.controlPanel().cameras[1]);
			// The expected payload follows the camera button at index 1, which is camera 2.
			assertNotNull(v.recorder.await(30000, 0x53, 0, 1, 3), "all cameras but camera 2");
		}
	}

	@Test
	void transportControlsDriveTheRecordingShown() throws Exception {
		try (ViewerHarness v = loggedIn()) {
			RecorderPlayback.Recording r = play(v, 0);
			ControlPanel cp = ViewerHarness.controlPanel();
			// The recording plays at least two seconds before pause, which must send 0x13, 5.
			waitShown("two seconds played", r, s -> s >= 2);
			ViewerHarness.press(cp.pauseButton);
			await(v, 0x13, 5);
			// The second is read after one second and again 1.5 s later; equal readings show that
			// the picture is frozen.
			sleep(1000);
			int paused = shown(r);
			sleep(1500);
			assertEquals(paused, shown(r), "paused");
			ViewerHarness.press(cp.forwardButton);
			await(v, 0x13, 8);
			// While paused, forward (0x13, 8) must move exactly one second, and backward (0x13, 9)
			// must return to the paused second.
			waitShown("a step forward", r, s -> s == paused + 1);
			ViewerHarness.press(cp.backwardButton);
			await(v, 0x13, 9);
			waitShown("a step back", r, s -> s == paused);
			ViewerHarness.press(cp.playButton);
			await(v, 0x13, 0);
			waitShown("playing again", r, s -> s > paused);

			Scrollbar sb = cp.speedSB;
			// Scrollbar.setValue fires no AdjustmentEvent, so the event is dispatched by hand to
			// reach the listener.
			ViewerHarness.onEdt(() -> sb.setValue(0));
			ViewerHarness.dispatch(sb, new AdjustmentEvent(sb, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 0));
			// Value 0 sends 0x3B, 0x82; over 2.5 s the picture may advance at most one second.
			await(v, 0x3B, 0x82);
			sleep(500);
			int slow = shown(r);
			sleep(2500);
			assertTrue(shown(r) - slow <= 1, "a quarter of the speed");
			// Value 2 restores normal speed and must send 0x3B, 0.
			ViewerHarness.onEdt(() -> sb.setValue(2));
			ViewerHarness.dispatch(sb, new AdjustmentEvent(sb, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 2));
			await(v, 0x3B, 0);

			int before = shown(r);
			long t0 = System.currentTimeMillis();
			// Forward while playing sends 0x13, 6 and must cover 20 recorded seconds in under 10 s
			// of wall time.
			ViewerHarness.press(cp.forwardButton);
			await(v, 0x13, 6);
			waitShown("fast forward", r, s -> s >= before + 20);
			assertTrue(System.currentTimeMillis() - t0 < 10000, "faster than real time");
			ViewerHarness.press(cp.backwardButton);
			// Backward then sends 0x13, 7, and the second must fall below the one read at that
			// press.
			await(v, 0x13, 7);
			int back = shown(r);
			waitShown("running back", r, s -> s < back);

			v.clearReceived();
			// Stop sends 0x13, 1 and brings the log window back.
			ViewerHarness.press(cp.stopButton);
			await(v, 0x13, 1);
			ViewerHarness.waitFor("the log window", () -> ViewerHarness.find(Playback.class, x -> true) != null);
		}
	}

	@Test
	void searchPlaysARecordedTimeAndTellsOfOneNotRecorded() throws Exception {
		try (ViewerHarness v = loggedIn()) {
			// Entry 40 of folder 0 is the target: a search one minute before its start must fail,
			// and one a minute after must play it.
			RecorderPlayback.Recording r = v.recorder.playback.log(0).get(40);
			Playback p = open();
			ViewerHarness.click(p.searchButton);
			Search s = p.search;
			ViewerHarness.waitFor("the search window", () -> s.isShowing() && s.cameraChooser.getItemCount() > 16);
			// Day gets 1 and Min a letter, and Today must overwrite both with rightNow's date and
			// minute.
			ViewerHarness.type(s.Day, "1");
			ViewerHarness.type(s.Min, "x");
			ViewerHarness.click(s.today);
			assertEquals("" + s.rightNow.get(Calendar.DATE), s.Day.getText());
			assertEquals("" + s.rightNow.get(Calendar.MINUTE), s.Min.getText());
			ViewerHarness.click(s.cancel);
			ViewerHarness.waitFor("the search closed", () -> !s.isShowing() && p.isEnabled());

			ViewerHarness.click(p.searchButton);
			// A time before the recording yields the warning label, then live mode with the log
			// window gone.
			search(s, r.camera, r.start - 60000);
			ViewerHarness.waitFor("the warning", () -> ViewerHarness.find(Label.class, x -> x.getText().equals("No such required recording information!")) != null);
			ViewerHarness.waitFor("live", () -> v.applet.information.liveMode && !p.isShowing());

			// The first window has closed, so a fresh Playback and its own Search are used.
			Playback p2 = open();
			ViewerHarness.click(p2.searchButton);
			search(p2.search, r.camera, r.start + 60000);
			// The picture must be at least 60 s into the recording, because the search asked for
			// start + 60 s.
			waitShown("the recording from the time asked", r, t -> t >= 60);
			assertFalse(v.applet.information.liveMode);
		}
	}

	@Test
	void aPageKeyPlaysItsPeriodOfTheCameraItNames() throws Exception {
		// Example: at 10:47:20 the floor to the minute gives 10:47:00; minus 30 minutes plus six
		// minutes and 30 s gives 10:23:30, and the period ends a minute later.
		long from = System.currentTimeMillis() / 60000 * 60000 - 1800000 + 2 * 180000 + 30000; // inside camera 2's last recording
		// The playback start and end are passed as page parameters in %tF date and %tT time form,
		// so the viewer searches straight after login.
		try (ViewerHarness v = new ViewerHarness(new String[] {"--type", "4"}, "sic=" + LoginTest.sic(12345, "123456"), "playbackCamNo=4000",
				String.format("playbackStartDate=%tF", from), String.format("playbackStartTime=%tT", from),
				String.format("playbackEndDate=%tF", from + 60000), String.format("playbackEndTime=%tT", from + 60000))) {
			byte[] f = v.recorder.await(30000, 0x47, 0x11);
			assertNotNull(f);
			// The search frame must carry CAM2 as the text that Recorder.text reads from it.
			assertEquals("CAM2", Recorder.text(f, 96, 38));
			ViewerHarness.waitFor("the status", () -> v.host.statuses.contains("Playback Video"));
			RecorderPlayback.Recording r = v.recorder.playback.found;
			assertEquals(2, r.camera);
			waitShown("camera 2's recording", r, t -> t >= 0);
		}
	}

	static void search(Search s, int camera, long time) throws Exception {
		Calendar c = Calendar.getInstance();
		// Calendar months are zero-based, hence the + 1 for Month; the fields are filled by key
		// events, then the camera is chosen and OK pressed.
		c.setTimeInMillis(time);
		ViewerHarness.waitFor("the search window", () -> s.isShowing());
		ViewerHarness.typeKeys(s.Day, "" + c.get(Calendar.DATE));
		ViewerHarness.typeKeys(s.Month, "" + (c.get(Calendar.MONTH) + 1));
		ViewerHarness.typeKeys(s.Year, "" + c.get(Calendar.YEAR));
		ViewerHarness.typeKeys(s.Hour, "" + c.get(Calendar.HOUR_OF_DAY));
		ViewerHarness.typeKeys(s.Min, "" + c.get(Calendar.MINUTE));
		ViewerHarness.choose(s.cameraChooser, camera);
		ViewerHarness.click(s.ok);
	}

	@Test
	void theFooterStopsPlaybackAndOpensTheLogWindow() throws Exception {
		try (ViewerHarness v = loggedIn()) {
			play(v, 1);
			ControlPanel cp = ViewerHarness.controlPanel();
			// Two presses of forward must run the recording to its end, which shows the "End of
			// this period" status.
			ViewerHarness.press(cp.forwardButton);
			ViewerHarness.press(cp.forwardButton);
			ViewerHarness.waitFor("the end of the recording", () -> v.host.statuses.contains("End of this period"));
			ViewerHarness.waitFor("the log window", () -> ViewerHarness.find(RxPlayback.class, x -> true) != null);
			// The end opens the log window and sends a frame beginning 0x47, 0x55; the playback
			// buttons are then disabled.
			assertNotNull(v.recorder.await(30000, 0x47, 0x55));
			ViewerHarness.waitFor("the playback buttons stopped", () -> !(cp.playButton.isEnabled() || cp.forwardButton.isEnabled() || cp.stopButton.isEnabled()));
		}
	}

	@Test
	void toLiveOrClosingTheWindowReturnsToLive() throws Exception {
		try (ViewerHarness v = loggedIn()) {
			Playback p = open();
			v.clearReceived();
			// Closing the window by WINDOW_CLOSING sends 0x1A, 0 and returns to live.
			ViewerHarness.dispatch(p, new WindowEvent(p, WindowEvent.WINDOW_CLOSING));
			await(v, 0x1A, 0);
			ViewerHarness.waitFor("live", () -> v.applet.information.liveMode && !p.isShowing());

			play(v, 0);
			v.clearReceived();
			ViewerHarness.click(ViewerHarness.button("To Live"));
			// To Live during playback sends 0x13, 1 before 0x1A, 0.
			await(v, 0x13, 1);
			await(v, 0x1A, 0);
			// Live is shown by a clock label within 3 s of local time, not just by the mode flag.
			ViewerHarness.waitFor("live", () -> v.applet.information.liveMode && ViewerHarness.find(Label.class,
					x -> x.getText().trim().matches("\\d\\d:\\d\\d:\\d\\d") && Math.abs(LocalTime.parse(x.getText().trim()).toSecondOfDay() - LocalTime.now().toSecondOfDay()) < 3) != null);
			assertNotNull(ViewerHarness.button("To Playback"));
		}
	}

	@Test
	void pageScriptDrivesPlaybackAndItsSpeed() throws Exception {
		try (ViewerHarness v = loggedIn()) {
			play(v, 0);
			// Each pair is a page-script action and the second payload byte it must send, e.g.
			// action 3 sends 0x13, 6.
			int[][] actions = {{1, 5}, {2, 0}, {3, 6}, {0, 7}, {4, 1}};
			for (int[] a : actions) {
				v.clearReceived();
				v.host.call("performPlaybackAction " + a[0]);
				await(v, 0x13, a[1]);
			}
			// After the last action, 4, which sends 0x13, 1, the stop button reads false.
			assertFalse(ViewerHarness.controlPanel().stopButton.getStatus());
			// Speed i, from 0 to 4, must send codes[i] and move the scroll bar to value i.
			int[] codes = {0x82, 0x81, 0x00, 0x01, 0x02};
			for (int i = 0; i < 5; i++) {
				v.clearReceived();
				v.host.call("setPlybackSpeed " + i);
				await(v, 0x3B, codes[i]);
				assertEquals(i, ViewerHarness.controlPanel().speedSB.getValue());
			}
		}
	}
}
