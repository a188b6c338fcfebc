import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Label;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import list.MultiList;
import org.junit.jupiter.api.Test;

/** The log-style playback window of a kind-5 recorder, against the stand-in's recordings. */
class RxPlaybackTest {
	/**
	 * W is the wait in milliseconds; the other constants are view types, which index STEP and
	 * LABEL and are sent in the log request.
	 */
	static final int W = 30000, HOUR = 2, TEN_MINUTES = 1, DAY = 4, MONTH = 5;
	/** Calendar field and amount of one row, and the row's label, by view type. */
	static final int[][] STEP = {{Calendar.MINUTE, 1}, {Calendar.MINUTE, 10}, {Calendar.HOUR_OF_DAY, 1}, {Calendar.HOUR_OF_DAY, 2},
			{Calendar.DATE, 1}, {Calendar.MONTH, 1}};
	/**
	 * Formatted with Locale.ENGLISH by the helpers; the four views shorter than a day show only
	 * hours and minutes.
	 */
	static final String[] LABEL = {"HH:mm", "HH:mm", "HH:mm", "HH:mm", "dd MMM", "yyyy MMM"};

	@Test
	void openShowsTheDayOfTheLastRecording() throws Exception {
		try (ViewerHarness v = ViewerHarness.loggedIn("--type", "5")) {
			RxPlayback rx = open(v);
			// Opening must send 0x47, 0x53, 0, 2 and 0x47, 0x55 before the hour page of the day of
			// the last recording.
			assertNotNull(v.recorder.await(W, 0x47, 0x53, 0, 2));
			assertNotNull(v.recorder.await(W, 0x47, 0x55));
			page(v, rx, day(last(v)), HOUR);
			// Row 12 starts selected; all 8 image panels show, and the last is labelled exit.
			assertEquals(12, rx.playbackLog.getSelectedRow());
			for (int i = 0; i < 8; i++) {
				assertTrue(rx.imagePanel[i].isShowing() && rx.imagePanel[i].image != null);
				assertTrue(rx.imageLabel[i].isShowing());
			}
			assertEquals(rx.information.sExit, rx.imageLabel[7].getText());
		}
	}

	@Test
	void navigationAsksAndShowsTheMatchingRows() throws Exception {
		try (ViewerHarness v = ViewerHarness.loggedIn("--type", "5")) {
			RxPlayback rx = open(v);
			page(v, rx, day(last(v)), HOUR);
			Calendar today = day(System.currentTimeMillis());
			// Today gives the hour view of today, up moves one day earlier, and down moves back.
			act(v, rx, () -> ViewerHarness.click(rx.todayButton));
			page(v, rx, today, HOUR);
			act(v, rx, () -> ViewerHarness.click(rx.upButton));
			page(v, rx, plus(today, Calendar.DATE, -1), HOUR);
			act(v, rx, () -> ViewerHarness.click(rx.downButton));
			page(v, rx, today, HOUR);
			Calendar lastStart = at(v.recorder.playback.recordings.get(v.recorder.playback.recordings.size() - 1).start);
			// Zooming in at the last start gives the ten-minute view from 120 minutes earlier: 12
			// rows of 10 minutes keep that time at row 12.
			act(v, rx, () -> { setTime(rx, lastStart); ViewerHarness.click(rx.zoomInButton); });
			page(v, rx, plus(lastStart, Calendar.MINUTE, -120), TEN_MINUTES);
			act(v, rx, () -> ViewerHarness.click(rx.zoomOutButton));
			page(v, rx, day(lastStart.getTimeInMillis()), HOUR);
			Calendar firstStart = at(v.recorder.playback.recordings.get(0).start);
			act(v, rx, () -> { setTime(rx, firstStart); ViewerHarness.click(rx.reloadButton); });
			// Reload at the first start gives the hour view from 12 hours earlier, again leaving
			// that time at row 12.
			page(v, rx, plus(firstStart, Calendar.HOUR_OF_DAY, -12), HOUR);
			// Choice 1 switches column 4 to motion bits with no new request, so only the rows are
			// checked again.
			ViewerHarness.choose(rx.extendedInfoChoice, 1);
			rows(v, rx, plus(firstStart, Calendar.HOUR_OF_DAY, -12), HOUR);
			Calendar noon = plus(day(lastStart.getTimeInMillis()), Calendar.HOUR_OF_DAY, 12);
			act(v, rx, () -> { setTime(rx, noon); ViewerHarness.click(rx.zoomOutButton); });
			// Zooming out from noon gives the day view from 12 days earlier; zooming out again
			// gives the month view from 12 months before that day.
			page(v, rx, plus(noon, Calendar.DATE, -12), DAY);
			act(v, rx, () -> ViewerHarness.click(rx.zoomOutButton));
			page(v, rx, plus(day(lastStart.getTimeInMillis()), Calendar.MONTH, -12), MONTH);
		}
	}

	@Test
	void aSelectedRowPlaysAndToLiveReturns() throws Exception {
		try (ViewerHarness v = ViewerHarness.loggedIn("--type", "5")) {
			RxPlayback rx = open(v);
			page(v, rx, day(last(v)), HOUR);
			Calendar row = pickLastRow(v, rx);
			ViewerHarness.click(rx.playButton);
			Calendar now = new GregorianCalendar();
			byte[] f = search(v, row);
			// Bytes 12 to 15 must hold today's day, month, year low and year high bytes; bytes 134
			// and 135 are -1 when no single camera was chosen.
			assertArrayEquals(new byte[] {(byte) now.get(Calendar.DATE), (byte) (now.get(Calendar.MONTH) + 1), (byte) now.get(Calendar.YEAR),
					(byte) (now.get(Calendar.YEAR) >> 8)}, new byte[] {f[12], f[13], f[14], f[15]});
			assertEquals(-1, f[134]);
			assertEquals(-1, f[135]);
			// From here on the stand-in's search reply and playback are needed.
			playing(v, rx, 0, row);
			ViewerHarness.click(ViewerHarness.button(rx.information.sToLive));
			live(v);
		}
	}

	@Test
	void doubleClickOnTheFirstRowPlaysIt() throws Exception {
		try (ViewerHarness v = ViewerHarness.loggedIn("--type", "5")) {
			RxPlayback rx = open(v);
			Calendar day = day(last(v));
			page(v, rx, day, HOUR);
			// Row 0 of the hour view is midnight, so a double click there must search from the day
			// itself.
			ViewerHarness.waitFor("row 12's time in the choices", () -> rx.selectedRow == 12);
			pressRow(rx, 0, 2);
			search(v, day);
			playing(v, rx, 0, day);
		}
	}

	@Test
	void at100FpsPlayAsksForOneCamera() throws Exception {
		try (ViewerHarness v = ViewerHarness.loggedIn("--type", "5", "--fps100")) {
			RxPlayback rx = open(v);
			// --fps100 adds a frame beginning 0x47, 0x69 on opening.
			assertNotNull(v.recorder.await(W, 0x47, 0x69));
			page(v, rx, day(last(v)), HOUR);
			Calendar row = pickLastRow(v, rx);
			Playback100FPSDialog dialog = rx.playback100FPSdlg;
			ViewerHarness.click(rx.playButton);
			ViewerHarness.waitFor("the camera dialog", dialog::isShowing);
			// Cancel closes the dialog without a search; a second Play shows it again.
			ViewerHarness.click(dialog.cancelButton);
			ViewerHarness.waitFor("the dialog to close", () -> !dialog.isShowing());
			ViewerHarness.click(rx.playButton);
			ViewerHarness.waitFor("the camera dialog", dialog::isShowing);
			ViewerHarness.choose(dialog.camSelector, 3);
			ViewerHarness.click(dialog.playButton);
			byte[] f = search(v, row);
			// Choosing index 3 sends 8, which is 1 << 3, and the picture must then come from CAM4.
			assertEquals(8, f[134]);
			assertEquals(0, f[135]);
			assertFalse(dialog.isShowing());
			synchronized (v.recorder.received) {
				// Exactly one search frame shows that the cancelled attempt sent none.
				assertEquals(1, v.recorder.received.stream().filter(x -> x[0] == 0x47 && x[1] == 0x11).count());
			}
			playing(v, rx, 4, row);
		}
	}

	@Test
	void noDiskWarnsAndReturnsToLive() throws Exception {
		try (ViewerHarness v = ViewerHarness.loggedIn("--type", "5", "--hdd", "0")) {
			ViewerHarness.click(ViewerHarness.button(v.applet.information.sToPlayback));
			// With --hdd 0, To Playback shows this warning instead of the log window.
			ViewerHarness.waitFor("the warning", () -> ViewerHarness.find(Label.class, l -> l.getText().equals("Hard Disk Not Found!")) != null);
			live(v);
		}
	}

	@Test
	void cancelReturnsToLive() throws Exception {
		try (ViewerHarness v = ViewerHarness.loggedIn("--type", "5")) {
			RxPlayback rx = open(v);
			page(v, rx, day(last(v)), HOUR);
			v.clearReceived();
			ViewerHarness.click(ViewerHarness.button(rx.information.sCancel));
			// Cancel sends 0x13, 1 and then 0x1A, 0.
			assertNotNull(v.recorder.await(W, 0x47, 0x13, 1));
			assertNotNull(v.recorder.await(W, 0x47, 0x1A, 0));
			live(v);
			assertTrue(ViewerHarness.controlPanel().isEnabled());
		}
	}

	/** Presses "To Playback" and waits for the log window. */
	static RxPlayback open(ViewerHarness v) {
		ViewerHarness.click(ViewerHarness.button(v.applet.information.sToPlayback));
		// The one-element array lets the lambda keep the window it found, so the window returned
		// is the one awaited.
		RxPlayback[] rx = new RxPlayback[1];
		ViewerHarness.waitFor("the playback window", () -> (rx[0] = ViewerHarness.find(RxPlayback.class, x -> true)) != null);
		return rx[0];
	}

	static void live(ViewerHarness v) {
		// Live means live mode, no log window and a To Playback button again.
		ViewerHarness.waitFor("the live screen", () -> v.applet.information.liveMode && ViewerHarness.find(RxPlayback.class, x -> true) == null
				&& ViewerHarness.find(Button.class, b -> b.getLabel().equals(v.applet.information.sToPlayback)) != null);
	}

	/** Waits until the poller has put row 12's time in the choices, clears the received frames and acts. */
	static void act(ViewerHarness v, RxPlayback rx, Runnable action) {
		ViewerHarness.waitFor("row 12's time in the choices", () -> rx.selectedRow == 12);
		// Clearing after the wait means later awaits see only frames the action sends.
		v.clearReceived();
		action.run();
	}

	/** Waits for the request of 24 rows of that view from start, then checks the rows shown. */
	static void page(ViewerHarness v, RxPlayback rx, Calendar start, int type) throws Exception {
		int year = start.get(Calendar.YEAR);
		// Layout as awaited: 0, 0, hour, minute, 0, date, month (1-based), year high byte, year
		// low byte, view type, 24 rows.
		assertNotNull(v.recorder.await(W, 0x47, 0x4F, 0, 0, start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE), 0,
				start.get(Calendar.DATE), start.get(Calendar.MONTH) + 1, year >> 8, year & 0xff, type, 24), "the log request");
		String first = new SimpleDateFormat(LABEL[type], Locale.ENGLISH).format(boundary(start, type).getTime());
		// Rows are checked only once no request is pending and the first cell shows the boundary
		// label, so an older page cannot pass.
		ViewerHarness.waitFor("the rows", () -> !rx.requestingPlaybackLog && first.equals(String.valueOf(cell(rx.playbackLog, 0, 0))));
		rows(v, rx, start, type);
	}

	/** Each row, from the boundary of the row holding start: its time, the cameras recording then, event and remark icons, and the bits of the extended-info column in its colour. */
	static void rows(ViewerHarness v, RxPlayback rx, Calendar start, int type) throws Exception {
		int info = rx.extendedInfoChoice.getSelectedIndex();
		Calendar t = boundary(start, type);
		for (int i = 0; i < 24; i++) {
			long from = t.getTimeInMillis();
			// After the step, row i covers from up to but not including t.
			t.add(STEP[type][0], STEP[type][1]);
			int cameras = 0, alarm = 0, motion = 0;
			boolean schedule = false;
			for (RecorderPlayback.Recording r : v.recorder.playback.recordings) {
				// A recording counts if it overlaps the row; one ending exactly at from is
				// excluded.
				if (r.start >= t.getTimeInMillis() || r.end <= from) continue;
				cameras |= 1 << (r.camera - 1);
				// Remarks 1, 0x80 and 0x100 feed the alarm, motion and schedule expectations; any
				// other remark sets only the camera bit.
				if (r.remark == 1) alarm |= 1 << (r.camera - 1);
				if (r.remark == 0x80) motion |= 1 << (r.camera - 1);
				schedule |= r.remark == 0x100;
			}
			MultiList l = rx.playbackLog;
			assertEquals(new SimpleDateFormat(LABEL[type], Locale.ENGLISH).format(from), cell(l, i, 0).toString());
			assertEquals(bits(cameras), cell(l, i, 1).toString(), "cameras of row " + i);
			// Column 4 shows alarm bits for choice 0, motion bits for choice 1, and all dashes
			// otherwise, always in that choice's colour.
			assertEquals(bits(info == 0 ? alarm : info == 1 ? motion : 0), cell(l, i, 4).toString());
			assertEquals(rx.infoChoiceColor[info], field(cell(l, i, 4), "color"));
			Object[] events = (Object[]) field(cell(l, i, 2), "imGroup"), remarks = (Object[]) field(cell(l, i, 3), "imGroup");
			DecoderImage images = rx.information.globalGUI.images;
			// Event slot 0 holds the alarm image only if a recording in the row had remark 1, and
			// slot 1 holds the motion image only for 0x80.
			assertEquals(alarm != 0, events[0] == images.alarm);
			assertEquals(motion != 0, events[1] == images.motion);
			assertEquals(schedule, remarks[0] == images.recsche);
		}
	}

	/** "1 - 3 - ...": each of the 16 cameras or a dash. */
	static String bits(int mask) {
		StringBuilder s = new StringBuilder();
		// Mask 5 gives "1 - 3 " then 13 "- ", trailing space included, since the cell text is
		// compared whole.
		for (int j = 0; j < 16; j++) s.append((mask >> j & 1) != 0 ? (j + 1) + " " : "- ");
		return s.toString();
	}

	/** Waits for the range search frame from start (the end is now, every camera and event unless the 100 fps dialog chose one). */
	static byte[] search(ViewerHarness v, Calendar start) throws InterruptedException {
		int year = start.get(Calendar.YEAR);
		// Here the year's low byte comes before its high byte, the reverse of the log request.
		byte[] f = v.recorder.await(W, 0x47, 0x11, start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE), 0, start.get(Calendar.DATE),
				start.get(Calendar.MONTH) + 1, year & 0xff, year >> 8);
		assertNotNull(f, "the search frame");
		return f;
	}

	/** Waits for playback mode with the transport controls and a picture (of that camera, 0 any) recorded from `from` on. */
	static void playing(ViewerHarness v, RxPlayback rx, int camera, Calendar from) {
		// The end of the last recording is the latest time a picture may show.
		long to = last(v);
		ViewerHarness.waitFor("a playback picture", () -> !rx.isShowing() && !v.applet.information.liveMode
				&& ViewerHarness.controlPanel().playButton.isShowing() && !ViewerHarness.findAll(VideoPanel.class, p -> {
					if (camera != 0 && !p.getName().trim().equals("CAM" + camera)) return false;
					String clock = clock(p);
					if (clock == null) return false;
					// The clock gives only the time of day, so it is placed on from's date in a
					// clone that leaves from unchanged.
					Calendar c = (Calendar) from.clone();
					String[] hms = clock.split(":");
					c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hms[0]));
					c.set(Calendar.MINUTE, Integer.parseInt(hms[1]));
					c.set(Calendar.SECOND, Integer.parseInt(hms[2]));
					return c.getTimeInMillis() >= from.getTimeInMillis() && c.getTimeInMillis() <= to;
				}).isEmpty());
	}

	/** The picture's time in a video panel, or null. */
	static String clock(Component c) {
		// Depth-first in component order, returning the first label that matches.
		if (c instanceof Label && ((Label) c).getText().matches("\\d\\d:\\d\\d:\\d\\d")) return ((Label) c).getText();
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				String s = clock(child);
				if (s != null) return s;
			}
		return null;
	}

	/** Clicks the hour row of the stand-in's last recording and waits for its time in the date and time choices. */
	static Calendar pickLastRow(ViewerHarness v, RxPlayback rx) {
		Calendar row = at(v.recorder.playback.recordings.get(v.recorder.playback.recordings.size() - 1).start);
		// In the hour view from midnight, the row index equals the hour: a last start at 14:37
		// selects row 14, and the choices must read 14 and 0.
		row.set(Calendar.MINUTE, 0);
		row.set(Calendar.SECOND, 0);
		ViewerHarness.waitFor("row 12's time in the choices", () -> rx.selectedRow == 12);
		pressRow(rx, row.get(Calendar.HOUR_OF_DAY), 1);
		ViewerHarness.waitFor("the row's time in the choices", () -> rx.dateTimeChoice[2].getSelectedItem().equals(row.get(Calendar.DATE) + "")
				&& rx.dateTimeChoice[3].getSelectedItem().equals(row.get(Calendar.HOUR_OF_DAY) + "") && rx.dateTimeChoice[4].getSelectedItem().equals("0"));
		return row;
	}

	/** A mouse press on the list's row (2: a double-click). */
	static void pressRow(RxPlayback rx, int row, int clicks) {
		// Rows are 18 pixels high below the extended-info choice, and + 9 hits mid-row: a choice
		// height of 20 and row 5 give 119.
		int y = rx.extendedInfoChoice.getHeight() + row * 18 + 9;
		ViewerHarness.dispatch(rx.playbackLog, new MouseEvent(rx.playbackLog, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 100, y,
				clicks, false, MouseEvent.BUTTON1));
	}

	static void setTime(RxPlayback rx, Calendar c) {
		int[] values = {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
		// Each choice is selected by its text; the month is 1-based.
		for (int i = 0; i < 5; i++) rx.dateTimeChoice[i].select(values[i] + "");
	}

	/** The end of the stand-in's last recording. */
	static long last(ViewerHarness v) {
		return v.recorder.playback.recordings.stream().mapToLong(r -> r.end).max().getAsLong();
	}

	static Calendar at(long millis) {
		Calendar c = new GregorianCalendar();
		c.setTimeInMillis(millis);
		return c;
	}

	/** 00:00 of that day. */
	static Calendar day(long millis) {
		Calendar c = at(millis);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/** The start of that view's row holding c: whole steps from midnight, in the month view from the first of the month. */
	static Calendar boundary(Calendar c, int type) {
		// Example: for c at 14:35, the hour and two-hour views give 14:00 and the ten-minute view
		// 14:30; the month view starts on the first and adds months.
		Calendar b = day(c.getTimeInMillis());
		if (type == MONTH) b.set(Calendar.DATE, 1);
		while (!plus(b, STEP[type][0], STEP[type][1]).after(c)) b.add(STEP[type][0], STEP[type][1]);
		return b;
	}

	static Calendar plus(Calendar c, int field, int amount) {
		Calendar d = (Calendar) c.clone();
		d.add(field, amount);
		return d;
	}

	/** The cell the list shows at row r, column c (null if none yet). */
	static Object cell(MultiList l, int r, int c) {
		try {
			// cells and its elementAt are reached by reflection under the list's lock; any failure
			// returns null so that waits poll again.
			Object matrix = field(l, "cells");
			Method at = matrix.getClass().getDeclaredMethod("elementAt", int.class, int.class);
			at.setAccessible(true);
			synchronized (l) {
				return at.invoke(matrix, r, c);
			}
		} catch (Exception e) {
			return null;
		}
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField searches only the object's own runtime class, so a field declared in a
		// superclass throws.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
