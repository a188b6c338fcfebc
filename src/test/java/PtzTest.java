import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The PTZ driver download and the PTZ panel, against stubs/web.ptz (Pelco-D style, camera id = camera number). */
class PtzTest {
	/** Cameras whose panels show a PTZ button, once pictures are showing. */
	static Set<Integer> ptzButtonCameras(ViewerHarness v) {
		WholePanel whole = ViewerHarness.find(WholePanel.class, x -> true);
		Set<Integer> cameras = new TreeSet<>();
		for (int pos = 0; pos < 16; pos++)
			if (v.applet.information.globalGUI.ptzButtons[pos].isShowing()) cameras.add(whole.getCamNo(pos) + 1);
		return cameras;
	}

	/** Presses the PTZ button on camera's panel and waits for the PTZ panel. */
	static PTZPanel open(ViewerHarness v, int camera) {
		ViewerHarness.waitFor("the PTZ buttons", () -> ptzButtonCameras(v).contains(camera));
		WholePanel whole = ViewerHarness.find(WholePanel.class, x -> true);
		int pos = 0;
		while (whole.getCamNo(pos) != camera - 1 || !v.applet.information.globalGUI.ptzButtons[pos].isShowing()) pos++;
		v.clearReceived();
		ViewerHarness.press(v.applet.information.globalGUI.ptzButtons[pos]);
		ViewerHarness.waitFor("the PTZ panel", () -> ViewerHarness.find(PTZPanel.class, x -> true) != null);
		return ViewerHarness.find(PTZPanel.class, x -> true);
	}

	/** Payloads of the frames received on the PTZ port (pid 0x58, after its 00 type byte), in hex. */
	static List<String> port(ViewerHarness v) {
		List<String> frames = new ArrayList<>();
		synchronized (v.recorder.received) {
			for (byte[] f : v.recorder.received)
				if (f[0] == 0x58) {
					StringBuilder sb = new StringBuilder();
					for (int i = 2; i < f.length; i++) sb.append(String.format("%02X ", f[i] & 0xff));
					frames.add(sb.toString().trim());
				}
		}
		return frames;
	}

	/** A Pelco-D frame: FF, camera id, two command bytes, two data bytes, byte sum of the five. */
	static String pelco(int camera, int... b) {
		int sum = camera + b[0] + b[1] + b[2] + b[3];
		return String.format("FF %02X %02X %02X %02X %02X %02X", camera, b[0], b[1], b[2], b[3], sum & 0xff);
	}

	/** The panel's button with that label. */
	static Button in(PTZPanel panel, String label) {
		Button c = ViewerHarness.find(Button.class, x -> SwingUtilities.isDescendingFrom(x, panel) && label.equals(x.getLabel()));
		assertNotNull(c, label);
		return c;
	}

	/** Presses and releases c; the PTZ port must receive exactly these frames. */
	static void expect(ViewerHarness v, Component c, String... frames) {
		v.clearReceived();
		ViewerHarness.press(c);
		ViewerHarness.waitFor(frames.length + " frames on the PTZ port", () -> port(v).size() >= frames.length);
		assertEquals(List.of(frames), port(v));
	}

	@Test
	void driverDownloadBuildsThePanelAndShowsPtzButtonsOnPtzCameras() throws Exception {
		try (ViewerHarness v = ViewerHarness.loggedIn()) {
			assertNotNull(v.recorder.await(30000, 0x4A, 5, 3), "the viewer reports the driver read");
			ViewerHarness.waitFor("the PTZ panel built", () -> v.applet.information.ptzDriverReceived);
			ViewerHarness.waitFor("the PTZ buttons", () -> ptzButtonCameras(v).size() == 2);
			assertEquals(Set.of(1, 2), ptzButtonCameras(v));
		}
	}

	/** A frame on the file-transfer pid (0x4A) as the viewer reads it. */
	static packet.FTPPacket ftp(int... mc) {
		byte[] f = PacketTest.frame(0x4A, mc);
		return new packet.FTPPacket(f, 0, f.length);
	}

	@Test
	void aDriverOfMoreThan128DataFramesIsReadWhole() {
		TiFtp ftp = new TiFtp(new PacketSender() {
			public boolean sendPacket(byte[] data, int length) {
				return true;
			}
		});
		int size = 200 * 100;
		ftp.decodeFtpCmdPacket(ftp(4, 2, 'w', 'e', 'b', '.', 'p', 't', 'z', 0, 0, 0, 0, 0, 0, 0, 0, size >> 8, size));
		ftp.decodeFtpHeaderPacket(ftp(2, 'S', 'T', 'A', 'R', 'T', 0, 0, 0, 0));
		for (int seq = 0; seq < 200; seq++) {
			int[] d = new int[102];
			Arrays.fill(d, seq);
			d[0] = 3;
			ftp.decodeFtpDataPacket(ftp(d));
		}
		ftp.decodeFtpHeaderPacket(ftp(2, 'E', 'N', 'D', 0, 0, size >> 8, size));
		assertTrue(ftp.isReadComplete());
		assertEquals((byte) 199, ftp.getPTZ()[size - 1]);
	}

	@Test
	void openingThePanelShowsThatCameraAloneAndSelectsIt() throws Exception {
		try (ViewerHarness v = ViewerHarness.loggedIn()) {
			PTZPanel panel = open(v, 2);
			assertEquals("PTZ to Cam 2", panel.getTitle());
			assertArrayEquals(new byte[] {0x53, 0, 2}, v.recorder.await(30000, 0x53));
			for (int c = 1; c <= 16; c++) assertEquals(c == 2, v.applet.isCameraSelected(c), "camera " + c);
			ViewerHarness.waitFor("the camera select", () -> port(v).size() == 1);
			assertEquals(List.of(pelco(2, 0, 0, 0, 0)), port(v));
			assertFalse(ViewerHarness.controlPanel().isEnabled());
		}
	}

	@Test
	void eachControlSendsItsCommandThenItsStop() throws Exception {
		try (ViewerHarness v = ViewerHarness.loggedIn()) {
			Information in = v.applet.information;
			PTZPanel panel = open(v, 2);
			String stop = pelco(2, 0, 0, 0, 0);
			// Tilt speed (the lower bar) 4 is 3F in the driver's table, pan speed stays 2, which is 20.
			Scrollbar tilt = ViewerHarness.find(Scrollbar.class, x -> x.getParent() == panel && x.getY() > 60);
			ViewerHarness.onEdt(() -> tilt.setValue(4));
			ViewerHarness.dispatch(tilt, new AdjustmentEvent(tilt, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 4));
			// The arrows in the order the panel adds them: up, left, right, down.
			List<PicButton> arrows = ViewerHarness.findAll(PicButton.class, x -> x.getParent() == panel);
			expect(v, arrows.get(0), pelco(2, 0, 0x08, 0, 0x3F), stop);
			expect(v, arrows.get(1), pelco(2, 0, 0x04, 0x20, 0), stop);
			expect(v, arrows.get(2), pelco(2, 0, 0x02, 0x20, 0), stop);
			expect(v, arrows.get(3), pelco(2, 0, 0x10, 0, 0x3F), stop);
			expect(v, in(panel, in.sZoomTele), pelco(2, 0, 0x20, 0, 0), stop);
			expect(v, in(panel, in.sZoomWide), pelco(2, 0, 0x40, 0, 0), stop);
			expect(v, in(panel, in.sFocusNear), pelco(2, 1, 0, 0, 0), stop);
			expect(v, in(panel, in.sFocusFar), pelco(2, 0, 0x80, 0, 0), stop);
			expect(v, in(panel, in.sOpenIris), pelco(2, 2, 0, 0, 0), stop);
			expect(v, in(panel, in.sCloseIris), pelco(2, 4, 0, 0, 0), stop);
			expect(v, in(panel, "3"), pelco(2, 0, 0x07, 0, 3), stop);
			// The driver has only a software auto-pan: a click starts it, the next one stops it.
			assertTrue(in(panel, in.sAuto).isEnabled());
			expect(v, in(panel, in.sAuto), pelco(2, 0, 0x02, 0x10, 0));
			expect(v, in(panel, in.sAuto), stop);

			ViewerHarness.press(in(panel, in.sAdvance + " >>"));
			ViewerHarness.waitFor("the advanced view", () -> ViewerHarness.find(Button.class, x -> "Light".equals(x.getLabel())) != null);
			expect(v, in(panel, in.sPatrol + " 1"), pelco(2, 0, 0x23, 0, 1), stop);
			expect(v, in(panel, in.sStopPatrol), pelco(2, 0, 0x21, 0, 1), stop);
			expect(v, in(panel, "Light"), pelco(2, 0, 0x09, 0, 1), pelco(2, 0, 0x0B, 0, 1));
			// Lock's description follows its stop command directly.
			expect(v, in(panel, "Lock"), pelco(2, 0, 0x09, 0, 2), pelco(2, 0, 0x0B, 0, 2));

			// A7 latches: a click switches it on (set aux 3), the next one off with its own clear aux 3.
			Button heater = in(panel, "Heater");
			String on = pelco(2, 0, 0x09, 0, 3), off = pelco(2, 0, 0x0B, 0, 3);
			for (boolean switchOn : new boolean[] {true, false}) {
				v.clearReceived();
				ViewerHarness.press(heater);
				String last = switchOn ? on : off;
				ViewerHarness.waitFor("aux 3 " + last, () -> port(v).contains(last));
				assertTrue(port(v).stream().allMatch(f -> f.equals(on) || f.equals(off)), port(v).toString());
				assertEquals(switchOn, Color.red.equals(heater.getForeground()));
			}
		}
	}

	@Test
	void closingThePanelGivesTheControlPanelBack() throws Exception {
		try (ViewerHarness v = ViewerHarness.loggedIn()) {
			PTZPanel panel = open(v, 1);
			ViewerHarness.waitFor("the control panel disabled", () -> !ViewerHarness.controlPanel().isEnabled());
			ViewerHarness.dispatch(panel, new WindowEvent(panel, WindowEvent.WINDOW_CLOSING));
			ViewerHarness.waitFor("the PTZ panel closed", () -> !panel.isShowing());
			assertTrue(ViewerHarness.controlPanel().isEnabled());
			assertTrue(ViewerHarness.button(v.applet.information.sToPlayback).isEnabled());
		}
	}
}
