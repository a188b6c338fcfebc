import static org.junit.jupiter.api.Assertions.*;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.DoublePredicate;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** Live video from the recorder stand-in: pictures, camera choice, full screen, quality, page-script calls. */
class LiveTest {
	/**
	 * Time limit handed to every recorder.await in these tests.
	 */
	static final long WAIT = 30000;

	/** The video panel whose description is CAMn, or null. */
	static VideoPanel panel(int camera) {
		// The name is trimmed and compared whole, so "CAM1" never matches the panel of camera 12.
		return ViewerHarness.find(VideoPanel.class, p -> p.getName().trim().equals("CAM" + camera));
	}

	/** The camera's own picture (its colour) has reached its panel. */
	static boolean shows(int camera) {
		try {
			VideoPanel p = panel(camera);
			return p != null && ViewerHarness.near(ViewerHarness.pixel(p.getComponent(0), 5, 5), RecorderVideo.colour(camera));
		} catch (RuntimeException e) { // laid out anew meanwhile
			// False lets waitFor try again on its next poll.
			return false;
		}
	}

	static void waitShown(int... cameras) {
		// Cameras are awaited one after another, each with its own waitFor.
		for (int c : cameras) ViewerHarness.waitFor("camera " + c + "'s picture", () -> shows(c));
	}

	static int panels() {
		return ViewerHarness.findAll(VideoPanel.class, p -> true).size();
	}

	/** The time shown under a panel. */
	static String time(VideoPanel p) {
		// Only a label inside p whose text has the form 12:34:56 counts, so the panel's other
		// labels are passed over.
		Label l = ViewerHarness.find(Label.class, x -> SwingUtilities.isDescendingFrom(x, p) && x.getText().matches("\\d\\d:\\d\\d:\\d\\d"));
		return l == null ? null : l.getText();
	}

	/** No new picture (time) in the panel for 1.5 s; streaming, each camera of four has one every 0.6 s. */
	static boolean still(VideoPanel p) {
		String before = time(p);
		try {
			Thread.sleep(1500);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		// A panel with no time label never counts as still, so a waitFor on it keeps polling.
		return before != null && before.equals(time(p));
	}

	/** The control panel's camera buttons 1..16, in their 4 x 4 order. */
	static List<DecoderButton> cameraButtons() {
		// Only 20 x 20 DecoderButtons directly inside the ControlPanel are taken; the control
		// panel's other buttons have other sizes.
		List<DecoderButton> b = ViewerHarness.findAll(DecoderButton.class, x -> x.getParent() instanceof ControlPanel && x.getWidth() == 20 && x.getHeight() == 20);
		// Sorted by row, then by column, so index c - 1 is camera c; the first button of the
		// second row, index 4, is camera 5.
		b.sort(Comparator.comparingInt((DecoderButton x) -> x.getY()).thenComparingInt(x -> x.getX()));
		assertEquals(16, b.size());
		return b;
	}

	static void streams(ViewerHarness v, int mask) {
		// Bit c - 1 of mask stands for camera c; 0x1FE is cameras 2 to 9.
		ViewerHarness.waitFor("the stand-in streaming " + Integer.toHexString(mask), () -> v.recorder.video.cameras == mask);
	}

	/** Mean distance of the picture's pixels from its two drawn colours (background, black): JPEG artefacts. */
	static double artefacts(int camera) {
		BufferedImage img;
		try {
			Component s = panel(camera).getComponent(0);
			Point p = s.getLocationOnScreen();
			// Robot captures what is really on screen, scaling included; if the panel is not on
			// screen or capture fails, the reading is NaN.
			img = new Robot().createScreenCapture(new Rectangle(p.x, p.y, s.getWidth(), s.getHeight()));
		} catch (Exception e) {
			return Double.NaN;
		}
		Color bg = RecorderVideo.colour(camera);
		long sum = 0;
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++) {
				int rgb = img.getRGB(x, y), r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
				// Each pixel scores its smaller L1 distance: from black (r + g + b) or from the
				// background colour; a black pixel of 10,10,10 scores 30, and a perfectly drawn
				// picture scores 0 overall.
				sum += Math.min(r + g + b, Math.abs(r - bg.getRed()) + Math.abs(g - bg.getGreen()) + Math.abs(b - bg.getBlue()));
			}
		// Dividing by a double keeps the mean's fraction.
		return sum / (double) (img.getWidth() * img.getHeight());
	}

	/** Waits until the camera's picture has artefacts that pass the test, and returns them. */
	static double artefacts(int camera, String what, DoublePredicate ok) {
		double[] a = new double[1];
		// The one-element array carries the last reading out of the lambda, so the caller gets the
		// very value that passed; NaN fails every comparison, so a failed capture is retried.
		ViewerHarness.waitFor(what, () -> ok.test(a[0] = artefacts(camera)));
		return a[0];
	}

	@Test
	void liveVideoShowsEveryCameraWithDescriptionTimeStatusAndLamp() throws Exception {
		try (ViewerHarness v = ViewerHarness.loggedIn()) {
			List<String> status = v.host.statuses;
			// Waits for the viewer's first 0x53 frame after login.
			assertNotNull(v.recorder.await(WAIT, 0x53, 0));
			waitShown(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16);
			assertEquals(16, panels());
			String first = time(panel(7));
			// Seconds of the day now minus those of the shown time.
			int late = LocalTime.now().toSecondOfDay() - LocalTime.parse(first).toSecondOfDay();
			// Adding 60 and taking floorMod over a day accepts a time up to a minute either side
			// of now, also across midnight: now 00:00:10 (10) and shown 23:59:50 (86390) give late
			// = -86380, and floorMod(-86320, 86400) = 80, under 120.
			assertTrue(Math.floorMod(late + 60, 86400) < 120, "time under the picture: " + first);
			// A changing time shows pictures keep arriving, not just a first one.
			ViewerHarness.waitFor("camera 7's time moving on", () -> !first.equals(time(panel(7))));

			Lamp lamp = ViewerHarness.find(Lamp.class, x -> true);
			Set<Color> seen = new HashSet<>();
			// The pixel at 7,3 is sampled on each poll until both the bright and the dark green
			// have been seen, i.e. the lamp flashes.
			ViewerHarness.waitFor("the lamp flashing", () -> seen.add(ViewerHarness.pixel(lamp, 7, 3))
					&& seen.stream().anyMatch(c -> ViewerHarness.near(c, new Color(0, 255, 0))) && seen.stream().anyMatch(c -> ViewerHarness.near(c, new Color(0, 124, 0))));

			LocalDate d = LocalDate.now();
			// Day and month are not zero-padded: the 5th of March reads "5/3/" before the year.
			String date = "Video Date : " + d.getDayOfMonth() + "/" + d.getMonthValue() + "/" + d.getYear();
			// The date line must come at or after the first "Live Video", so the status line shows
			// both in turn.
			ViewerHarness.waitFor("the status line alternating", () -> status.indexOf("Live Video") >= 0
					&& status.subList(status.indexOf("Live Video"), status.size()).contains(date));
		}
	}

	@Test
	void cameraButtonsAndShowAllChooseTheLayoutAndTheStream() throws Exception {
		try (ViewerHarness v = ViewerHarness.loggedIn()) {
			waitShown(1);
			List<DecoderButton> buttons = cameraButtons();
			// Each step presses more buttons; selection accumulates, and layout holds the panel
			// count expected after each step (9 cameras give 10 panels).
			int[][] steps = {{1}, {2, 3, 4}, {5, 6, 7, 8, 9}};
			int[] layout = {1, 4, 10};
			int mask = 0;
			for (int i = 0; i < steps.length; i++) {
				v.clearReceived();
				for (int c : steps[i]) {
					ViewerHarness.press(buttons.get(c - 1));
					// Minus binds tighter than <<, so this is 1 << (c - 1); after the second step
					// mask is 0xF.
					mask |= 1 << c - 1;
				}
				int n = Integer.bitCount(mask);
				int[] frame = new int[n + 1];
				// Index 0 stays 0, so the frame expected after n cameras is 0, 1, ..., n.
				for (int c = 1; c <= n; c++) frame[c] = c;
				assertNotNull(v.recorder.await(WAIT, 0x53, frame));
				streams(v, mask);
				int expected = layout[i];
				ViewerHarness.waitFor(n + " cameras laid out", () -> panels() == expected);
				for (int c = 1; c <= n; c++) {
					assertTrue(v.applet.information.isCameraSelected(c));
					// getStatus false is what the test takes as a pressed (selected) camera
					// button.
					assertFalse(buttons.get(c - 1).getStatus(), "button " + c + " pressed");
					waitShown(c);
				}
			}
			// Pressing button 1 again drops camera 1: the stream becomes 0x1FE and the button
			// reads unpressed.
			ViewerHarness.press(buttons.get(0));
			streams(v, 0x1FE);
			assertFalse(v.applet.information.isCameraSelected(1));
			assertTrue(buttons.get(0).getStatus());

			v.clearReceived();
			ViewerHarness.click(ViewerHarness.button(v.applet.information.sShowAll));
			assertNotNull(v.recorder.await(WAIT, 0x53, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16));
			streams(v, 0xFFFF);
			ViewerHarness.waitFor("16 panels", () -> panels() == 16);
			waitShown(1, 16);
		}
	}

	@Test
	void advancedModeLeavesACameraNotInstalledOut() throws Exception {
		try (ViewerHarness v = new ViewerHarness(new String[] {"--advanced"})) {
			// 0x7FFF installs cameras 1 to 15 only, so camera 16's button (index 15) must be
			// disabled.
			v.recorder.installed = 0x7FFF;
			v.login("admin", "123456");
			v.waitForLiveScreen();
			streams(v, 0x7FFF);
			assertFalse(cameraButtons().get(15).isEnabled());
		}
	}

	@Test
	void fullScreenButtonShowsOneCameraAloneAndReturns() throws Exception {
		try (ViewerHarness v = ViewerHarness.loggedIn()) {
			waitShown(5);
			v.clearReceived();
			// Index 4 is camera 5; the viewer must send 0x4D 9, 4, then select camera 5 alone.
			ViewerHarness.press(v.applet.information.globalGUI.fullScreenButtons[4]);
			assertNotNull(v.recorder.await(WAIT, 0x4D, 9, 4));
			assertNotNull(v.recorder.await(WAIT, 0x53, 0, 5));
			streams(v, 1 << 4);
			// A full-screen panel is expected 640 pixels wide; the normal layout's panels are
			// narrower.
			ViewerHarness.waitFor("camera 5 full screen", () -> panels() == 1 && panel(5) != null && panel(5).getWidth() == 640 && shows(5));
			assertTrue(v.applet.information.fullScreenMode);

			ViewerHarness.press(v.applet.information.globalGUI.fullScreenButtons[0]);
			ViewerHarness.waitFor("back from full screen", () -> panel(5) != null && panel(5).getWidth() < 640 && shows(5));
			assertFalse(v.applet.information.fullScreenMode);
		}
	}

	@Test
	void qualityChoiceSendsTheQualityAndThePicturesFollowIt() throws Exception {
		try (ViewerHarness v = ViewerHarness.loggedIn()) {
			v.host.call("switchCam 1");
			waitShown(1);
			// The picture at the starting quality must show some artefacts, so later readings have
			// a base to compare with.
			double medium = artefacts(1, "a picture", a -> a > 0);
			Choice quality = ViewerHarness.find(Choice.class, c -> c.getParent() instanceof ControlPanel);
			// Item 2 must send 0x51 with 4 and halve the artefacts; the last item must send 0x51
			// with 0 and triple them over the excellent reading.
			ViewerHarness.choose(quality, 2);
			assertNotNull(v.recorder.await(WAIT, 0x51, 4));
			double excellent = artefacts(1, "an excellent picture", a -> a < medium / 2);
			ViewerHarness.choose(quality, quality.getItemCount() - 1);
			assertNotNull(v.recorder.await(WAIT, 0x51, 0));
			artefacts(1, "a low-quality picture", a -> a > 3 * excellent);
			assertEquals(0, v.applet.information.currentResolution);
		}
	}

	@Test
	void pageScriptSwitchesCamerasSetsQualityAndPausesLiveVideo() throws Exception {
		try (ViewerHarness v = ViewerHarness.loggedIn()) {
			waitShown(1);
			v.host.call("switchCam 3");
			streams(v, 1 << 2);
			ViewerHarness.waitFor("camera 3 alone", () -> panels() == 1 && shows(3));
			assertEquals(true, v.host.call("isCameraSelected 3"));
			assertEquals(false, v.host.call("isCameraSelected 1"));

			// The test expects the hex mask "F000" to select cameras 1 to 4, streamed as 0xF.
			v.host.call("switchCam F000");
			streams(v, 0xF);
			ViewerHarness.waitFor("cameras 1 to 4", () -> panels() == 4);
			waitShown(1, 2, 3, 4);
			assertEquals(true, v.host.call("isCameraSelected 4"));
			assertEquals(false, v.host.call("isCameraSelected 5"));

			v.host.call("setQuality 1");
			assertNotNull(v.recorder.await(WAIT, 0x51, 1));
			assertEquals(1, v.applet.information.currentResolution);

			v.host.call("pauseLiveVideo");
			// Pausing sends 0x47 0x1A 1 and resuming 0x47 0x1A 0; between them camera 2's time
			// must stand still for 1.5 s.
			assertNotNull(v.recorder.await(WAIT, 0x47, 0x1A, 1));
			ViewerHarness.waitFor("no picture for 1.5 s", () -> still(panel(2)));
			String paused = time(panel(2));
			v.host.call("resumeLiveVideo");
			assertNotNull(v.recorder.await(WAIT, 0x47, 0x1A, 0));
			ViewerHarness.waitFor("pictures again", () -> !paused.equals(time(panel(2))));
		}
	}

	@Test
	void aRecorderThatFallsSilentIsLeftAndLoggedInAgain() throws Exception {
		try (ViewerHarness v = ViewerHarness.loggedIn()) {
			waitShown(1);
			v.recorder.silent = true;
			String before = time(panel(1));
			ViewerHarness.waitFor("the viewer to leave after its 20 s read timeout", () -> v.recorder.socket == null);
			ViewerHarness.waitFor("a new login", () -> v.recorder.loggedIn);
			ViewerHarness.waitFor("pictures again", () -> time(panel(1)) != null && !time(panel(1)).equals(before));
		}
	}

	@Test
	void bytesBeforeAFrameAreSkipped() {
		// Three stray bytes come before a frame starting at index 3 whose fourth byte is the XOR
		// of its first three.
		byte[] b = {1, (byte) 0xBE, 0, 0x77, 0x47, 1, 0x77 ^ 0x47 ^ 1, 5, 5};
		PacketSender p = new PacketSender();
		assertEquals(0, p.synchronize(b, 0, b.length));
		// synchronize must skip the stray bytes and place the frame's start at offset 3.
		assertEquals(3, p.currentDataOffset);
	}

	@Test
	void recorderCameraSelectionChangesTheViewerAndLeavesFullScreen() throws Exception {
		try (ViewerHarness v = ViewerHarness.loggedIn()) {
			waitShown(1);
			ViewerHarness.press(v.applet.information.globalGUI.fullScreenButtons[0]);
			ViewerHarness.waitFor("camera 1 full screen", () -> panels() == 1 && panel(1) != null && panel(1).getWidth() == 640);
			v.clearReceived();
			// The selection comes from the recorder side; the viewer must echo it as 0x53 0, 2, 5,
			// leave full screen and update every button to match.
			v.recorder.command("select 2 5");
			assertNotNull(v.recorder.await(WAIT, 0x53, 0, 2, 5));
			ViewerHarness.waitFor("cameras 2 and 5", () -> panels() == 2 && shows(2) && shows(5));
			assertFalse(v.applet.information.fullScreenMode);
			List<DecoderButton> buttons = cameraButtons();
			for (int c = 1; c <= 16; c++) {
				boolean chosen = c == 2 || c == 5;
				assertEquals(chosen, v.applet.information.isCameraSelected(c), "camera " + c);
				assertEquals(!chosen, buttons.get(c - 1).getStatus(), "button " + c);
			}
		}
	}
}
