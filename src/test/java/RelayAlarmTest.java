import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Relays and alarms against the recorder stand-in's switches and alarm inputs. */
class RelayAlarmTest {
	/**
	 * Timeout in milliseconds for every awaited frame.
	 */
	static final int T = 30000;

	/** Waits until camera's alarm (1-based) shows idle 1, triggering 2 or latched 3. */
	static void alarmShows(ViewerHarness v, int camera, int status) {
		// Polls the viewer's own status for that camera.
		ViewerHarness.waitFor("alarm " + camera + " status " + status, () -> v.applet.getAlarmStatus(camera) == status);
	}

	@Test
	void relayWindowShowsAndSwitchesTheRecordersRelays() throws Exception {
		try (ViewerHarness v = new ViewerHarness(new String[] {"--type", "3"})) {
			// Set before login, so the first state the viewer reads has relays 1 and 2 on.
			v.recorder.switches = 3;
			v.login(null, "123456");
			v.waitForLiveScreen();
			assertNotNull(v.recorder.await(T, 0x4D, 9, 2), "the normal screen, not speed mode");
			ControlPanel cp = ViewerHarness.controlPanel();
			ViewerHarness.click(cp.relayButton);
			ViewerHarness.waitFor("the Switches window", () -> ViewerHarness.find(RelaySwitch.class, w -> w.getTitle().equals("Switches")) != null);
			assertTrue(cp.switches[0].getStatus() && cp.switches[1].getStatus());
			assertFalse(cp.switches[2].isEnabled() || cp.switches[3].isEnabled(), "a 2-relay recorder has no switches 3 and 4");
			ViewerHarness.press(cp.switches[0]);
			assertNotNull(v.recorder.await(T, 0x41, 1, 2));
			ViewerHarness.waitFor("the echo", () -> v.recorder.switches == 2 && !v.applet.isRelaySwitchOn(1));
			assertFalse(cp.switches[0].getStatus());
			assertTrue(cp.switches[1].getStatus());
		}
	}

	@Test
	void alarmInputTriggersThenLatches() throws Exception {
		try (ViewerHarness v = ViewerHarness.loggedIn()) {
			ControlPanel cp = ViewerHarness.controlPanel();
			v.recorder.command("alarm 2");
			// A triggering alarm shows the dimmed icon while the normal one is hidden; getStatus
			// false marks the active state.
			ViewerHarness.waitFor("camera 2 triggering", () -> cp.dimmedAlarms[1].isVisible() && !cp.dimmedAlarms[1].getStatus());
			assertFalse(cp.alarms[1].isVisible());
			// The latch shows the normal icon again, still active, and enables the big alarm.
			ViewerHarness.waitFor("camera 2 latched", () -> cp.alarms[1].isVisible() && !cp.alarms[1].getStatus() && cp.bigAlarm.isEnabled());
			// The big alarm's status is read once and must then change, which is the flashing.
			boolean up = cp.bigAlarm.getStatus();
			ViewerHarness.waitFor("the big alarm flashing", () -> cp.bigAlarm.getStatus() != up);
			assertTrue(cp.alarms[0].getStatus() && cp.alarms[0].isVisible(), "camera 1 stays idle");
		}
	}

	@Test
	void alarmInFullScreenShowsAllCamerasAgain() throws Exception {
		try (ViewerHarness v = ViewerHarness.loggedIn()) {
			// Camera 1 must be showing before its full-screen button is pressed, which sends 0x4D,
			// 9, 4.
			LiveTest.waitShown(1);
			ViewerHarness.press(v.applet.information.globalGUI.fullScreenButtons[0]);
			assertNotNull(v.recorder.await(T, 0x4D, 9, 4));
			v.clearReceived();
			v.recorder.command("alarm 2");
			// An alarm must bring back the layout with 9, 2 and ask for streams of all 16 cameras,
			// mask 0xFFFF, leaving full-screen mode.
			assertNotNull(v.recorder.await(T, 0x4D, 9, 2), "the small pictures of 16 cameras");
			LiveTest.streams(v, 0xFFFF);
			assertFalse(v.applet.information.fullScreenMode);
		}
	}

	@Test
	void bigAlarmClearsTheAlarms() throws Exception {
		try (ViewerHarness v = ViewerHarness.loggedIn()) {
			ControlPanel cp = ViewerHarness.controlPanel();
			// A 200 ms triggering phase lets the latch and the big alarm arrive quickly.
			v.recorder.alarms.triggerMillis = 200;
			v.recorder.command("alarm 2");
			ViewerHarness.waitFor("the big alarm enabled", () -> cp.bigAlarm.isEnabled());
			v.clearReceived();
			ViewerHarness.press(cp.bigAlarm);
			assertNotNull(v.recorder.await(T, 0x47, 0x4D));
			assertNotNull(v.recorder.await(T, 0x53));
			ViewerHarness.waitFor("alarm 2 idle", () -> cp.alarms[1].getStatus() && !cp.bigAlarm.isEnabled());
			assertEquals(RecorderAlarms.IDLE, v.recorder.alarms.state(1));
		}
	}

	@Test
	void pageScriptSwitchesRelaysAndReadsAndResetsAlarms() throws Exception {
		try (ViewerHarness v = new ViewerHarness(new String[0], "sic=" + LoginTest.sic(12345, "123456"))) {
			v.waitForLiveScreen();
			// Mask 5 has bits 1 and 3 set, so relays 1 and 3 read on and relay 2 off after the
			// echo.
			v.host.call("switchRelay 5");
			assertNotNull(v.recorder.await(T, 0x41, 5, 5));
			ViewerHarness.waitFor("the echo", () -> v.applet.isRelaySwitchOn(1));
			assertEquals(true, v.host.call("isRelaySwitchOn 3"));
			assertEquals(false, v.host.call("isRelaySwitchOn 2"));
			v.recorder.command("alarm 2");
			alarmShows(v, 2, 2);
			alarmShows(v, 2, 3);
			// Camera 1 stays idle (1) while camera 2 is latched.
			assertEquals(1, v.host.call("getAlarmStatus 1"));
			v.clearReceived();
			v.host.call("resetAlarmStatus");
			assertNotNull(v.recorder.await(T, 0x47, 0x4D));
			alarmShows(v, 2, 1);
		}
	}

	@Test
	void alarmLatchedBeforeLoginShowsOnLogin() throws Exception {
		try (ViewerHarness v = new ViewerHarness(new String[0])) {
			v.recorder.alarms.triggerMillis = 0;
			v.recorder.command("alarm 3");
			ViewerHarness.waitFor("the latch", () -> v.recorder.alarms.state(2) == RecorderAlarms.TRIGGERED);
			v.login(null, "123456");
			v.waitForLiveScreen();
			// After login camera 3 shows latched (3), and camera 2 stays idle.
			alarmShows(v, 3, 3);
			assertTrue(ViewerHarness.controlPanel().bigAlarm.isEnabled());
			assertEquals(1, v.applet.getAlarmStatus(2));
		}
	}
}
