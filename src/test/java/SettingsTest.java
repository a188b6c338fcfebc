import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Label;
import java.awt.Scrollbar;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;

/** The recorder settings window of a kind-4 recorder, its pre-alarm window and its password dialogs. */
class SettingsTest {
	/**
	 * Set by start; frames and the password helpers reach the recorder and the applet through it,
	 * and it is the same object each test's try-with-resources closes.
	 */
	ViewerHarness v;
	/**
	 * The applet's texts, used both to find controls by their labels and to build the expected
	 * strings.
	 */
	Information info;

	ViewerHarness start() throws Exception {
		v = ViewerHarness.loggedIn("--type", "4");
		info = v.applet.information;
		return v;
	}

	@Test
	void openShowsTheRecordersSettings() throws Exception {
		try (ViewerHarness v = start()) {
			VRTRecorderSettings w = open();
			assertEquals(info.sVRTRecSet, w.getTitle());
			assertEquals("rec true, time-lapse false 1.0, fixed false, alarm true 0:5, cams 1111111111111111, quality 2 "
					+ info.sStandard + ", 80000MB 320 Hours 0 Minutes 40%, audio false 1, password false", state(w));
		}
	}

	@Test
	void updateStoresEachChangeAndReadsItBack() throws Exception {
		try (ViewerHarness v = start()) {
			VRTRecorderSettings w = open();
			ViewerHarness.check(box(w, info.sTimeLapse), true);
			ViewerHarness.choose(choice(w, 9), 7);
			ViewerHarness.check(box(w, info.sFixed), true);
			ViewerHarness.choose(choice(w, 24), 2);
			// The hour choice (24 items) at 2 and the minute choice (60 items) at 30 reach the
			// recorder as alarmMinutes 150 = 2 * 60 + 30 and are shown back as 2:30.
			ViewerHarness.choose(choice(w, 60), 30);
			// Camera n is cameras[n - 1], so unchecking cameras 2 and 16 clears cameras[1] and
			// cameras[15], the 0s at the second and last places of the cams digits.
			ViewerHarness.check(box(w, info.sCAM + " 2"), false);
			ViewerHarness.check(box(w, info.sCAM + " 16"), false);
			// The scrollbar is set on the event dispatch thread without any event, yet the value
			// still goes out as quality 4 on Update.
			ViewerHarness.onEdt(() -> one(w, Scrollbar.class, x -> true).setValue(4));
			ViewerHarness.choose(choice(w, 2), 1);
			ViewerHarness.check(box(w, info.sTeleEAR), true);
			ViewerHarness.check(box(w, info.sPwdProtection), true);
			update(w);
			RecorderSettings s = v.recorder.settings;
			assertEquals("true true 20 1 true 150 false false 4 5 true true", s.recording + " " + s.timeLapse + " " + s.interval + " "
					+ s.diskMode + " " + s.alarmRecording + " " + s.alarmMinutes + " " + s.cameras[1] + " " + s.cameras[15] + " "
					+ s.quality + " " + s.resolution + " " + s.audio + " " + s.usePassword);
			assertEquals("rec true, time-lapse true 2.0, fixed true, alarm true 2:30, cams 1011111111111110, quality 4 "
					+ info.sHigh + ", 80000MB 320 Hours 0 Minutes 40%, audio true 1, password true", state(w));

			// The channel choice follows the TeleEAR box once the window is enabled again.
			ViewerHarness.choose(choice(w, 4), 2);
			// Channel index 2 is stored as audioChannel 2 while the choice shows item 3, so the
			// recorder keeps the index and the window shows it plus one.
			update(w);
			assertEquals(2, s.audioChannel);
			assertTrue(state(w).contains("audio true 3"));

			ViewerHarness.check(box(w, info.sCAM + " 1"), false);
			s.audioChannel = 0;
			read(w, () -> ViewerHarness.click(button(w, info.sReloadSet)));
			assertTrue(box(w, info.sCAM + " 1").getState());
			assertTrue(state(w).contains("audio true 1"));

			ViewerHarness.click(button(w, info.sClose));
			assertFalse(w.isShowing());
		}
	}

	@Test
	void preAlarmCamerasGoOutWithUpdateAndCancelKeepsThem() throws Exception {
		try (ViewerHarness v = start()) {
			VRTRecorderSettings w = open();
			PreAlarmSettings p = preAlarm(w);
			ViewerHarness.check(box(p, info.sEnable), true);
			ViewerHarness.check(box(p, info.sCAM + " 1"), true);
			ViewerHarness.check(box(p, info.sCAM + " 3"), true);
			ViewerHarness.click(button(p, info.sClearAll));
			assertFalse(box(p, info.sCAM + " 1").getState() || box(p, info.sCAM + " 3").getState());
			ViewerHarness.check(box(p, info.sCAM + " 2"), true);
			ViewerHarness.check(box(p, info.sCAM + " 9"), true);
			ViewerHarness.click(button(p, info.sOk));
			assertFalse(p.isShowing());
			update(w);
			assertTrue(v.recorder.settings.preAlarm);
			// Camera n is bit n - 1 of the mask: cameras 2 and 9 give 0x002 + 0x100 = 0x102, and
			// cameras 1 and 3, checked before Clear All, add nothing.
			assertEquals(0x102, v.recorder.settings.preAlarmCameras);

			p = preAlarm(w);
			assertTrue(box(p, info.sEnable).getState() && box(p, info.sCAM + " 9").getState());
			ViewerHarness.check(box(p, info.sCAM + " 4"), true);
			ViewerHarness.check(box(p, info.sCAM + " 9"), false);
			// Cancel drops both the new check of camera 4 and the uncheck of camera 9, so the next
			// Update still sends 0x102.
			ViewerHarness.click(button(p, info.sCancel));
			update(w);
			assertEquals(0x102, v.recorder.settings.preAlarmCameras);
		}
	}

	@Test
	void protectedSettingsAskTheRecordersPassword() throws Exception {
		try (ViewerHarness v = start()) {
			v.recorder.settings.usePassword = true;
			enter(setupPassword(v), "000000");
			assertTrue(v.host.statuses.contains("Incorrect password!"));
			assertNull(ViewerHarness.find(VRTRecorderSettings.class, x -> true));

			PasswordDialog d = setupPassword(v);
			// read gets null because no settings window existed before the right password was
			// entered.
			assertTrue(box(read(null, () -> enter(d, "123456")), info.sPwdProtection).getState());
		}
	}

	@Test
	void deleteAllAsksThePasswordThenEmptiesTheRecorder() throws Exception {
		try (ViewerHarness v = start()) {
			VRTRecorderSettings w = open();
			ViewerHarness.click(button(w, info.sDeleteAll));
			// The count of one 0x19 frame at the end covers the whole test, so this refused
			// attempt must send none.
			enter(dialog(v), "654321");
			ViewerHarness.click(button(w, info.sDeleteAll));
			PasswordDialog d = dialog(v);
			read(w, () -> enter(d, "123456"));
			assertEquals("0%", label(w, "%").getText());
			assertTrue(v.recorder.playback.recordings.isEmpty());
			assertEquals(1, frames(0x19));
		}
	}

	@Test
	void setupButtonIsRedWhileRecording() throws Exception {
		try (ViewerHarness v = start()) {
			PicButton b = ViewerHarness.controlPanel().VRTRec;
			// Samples the pixel at (1, 1) of the setup button; near accepts a summed RGB
			// difference under 60, so a shade close to pure red still counts.
			ViewerHarness.waitFor("a red setup button", () -> ViewerHarness.near(ViewerHarness.pixel(b, 1, 1), Color.red));
			// Both waits poll every 50 ms for up to 30 seconds while the viewer repaints the
			// button.
			v.recorder.command("recording off");
			ViewerHarness.waitFor("a plain setup button", () -> !ViewerHarness.near(ViewerHarness.pixel(b, 1, 1), Color.red));
		}
	}

	/** The setup button; with protection off the window opens. */
	VRTRecorderSettings open() throws Exception {
		return read(null, () -> ViewerHarness.click(ViewerHarness.controlPanel().VRTRec));
	}

	/** Does what makes the window read the settings, and waits until it has read them all and is enabled again. */
	VRTRecorderSettings read(VRTRecorderSettings w, Runnable action) throws Exception {
		// Counted before the action so that frames from earlier reads cannot satisfy the first
		// wait.
		int from = frames(0x14);
		action.run();
		// The window is disabled before its requests go out: 0x14 is one of them and no other job's.
		ViewerHarness.waitFor("the settings requests", () -> frames(0x14) > from);
		// The requests going out don't mean the replies are in; the Update button enabled again
		// marks the end of the read. With w given, the window found must be that very instance, as
		// Update and Reload keep their window.
		ViewerHarness.waitFor("the settings window enabled", () -> {
			VRTRecorderSettings s = ViewerHarness.find(VRTRecorderSettings.class, x -> true);
			return s != null && (w == null || s == w) && button(s, info.sUpdate).isEnabled();
		});
		// Looked up again because with w null the caller holds no window yet.
		return ViewerHarness.find(VRTRecorderSettings.class, x -> true);
	}

	/** How many 0x47 frames of that sub-type the recorder has received. */
	int frames(int sub) {
		synchronized (v.recorder.received) {
			// The list is shared with the recorder, hence the lock; the length check skips
			// one-element frames before the sub-type is read.
			return (int) v.recorder.received.stream().filter(f -> f[0] == 0x47 && f.length > 1 && f[1] == sub).count();
		}
	}

	void update(VRTRecorderSettings w) throws Exception {
		// Update is followed by a fresh read of the settings, so after this the window shows what
		// the recorder stored.
		read(w, () -> ViewerHarness.click(button(w, info.sUpdate)));
	}

	PreAlarmSettings preAlarm(VRTRecorderSettings w) {
		// The button's label is the pre-alarm text followed by three dots.
		ViewerHarness.click(button(w, info.sPreAlarmSet + "..."));
		ViewerHarness.waitFor("the pre-alarm window", () -> ViewerHarness.find(PreAlarmSettings.class, x -> true) != null);
		return ViewerHarness.find(PreAlarmSettings.class, x -> true);
	}

	PasswordDialog setupPassword(ViewerHarness v) {
		// With the recorder's password flag on, the setup button shows a password dialog instead
		// of the window.
		ViewerHarness.click(ViewerHarness.controlPanel().VRTRec);
		return dialog(v);
	}

	/** The password dialog showing, other than the login one. */
	static PasswordDialog dialog(ViewerHarness v) {
		// The login dialog is excluded because it is a PasswordDialog too.
		ViewerHarness.waitFor("a password dialog", () -> ViewerHarness.find(PasswordDialog.class, x -> x != v.applet.passwordBox) != null);
		return ViewerHarness.find(PasswordDialog.class, x -> x != v.applet.passwordBox);
	}

	static void enter(PasswordDialog d, String password) {
		// The text is set directly, without key events; the click is handled on the event dispatch
		// thread before click returns, so the assertion checks the dialog right after Enter.
		ViewerHarness.type(d.passwordField, password);
		ViewerHarness.click(d.enterButton);
		assertFalse(d.isShowing());
	}

	/** What the settings window shows, in words. */
	String state(VRTRecorderSettings w) {
		StringBuilder cams = new StringBuilder();
		// One digit per camera, camera 1 first.
		for (int i = 1; i <= 16; i++) cams.append(box(w, info.sCAM + " " + i).getState() ? 1 : 0);
		// Only the first word of the time-lapse item is kept, such as 1.0 or 2.0.
		return "rec " + box(w, info.sEnable).getState() + ", time-lapse " + box(w, info.sTimeLapse).getState() + " "
				+ choice(w, 9).getSelectedItem().split(" ")[0] + ", fixed " + box(w, info.sFixed).getState()
				+ ", alarm " + box(w, info.sRecDuration).getState() + " " + choice(w, 24).getSelectedItem() + ":" + choice(w, 60).getSelectedItem()
				+ ", cams " + cams + ", quality " + one(w, Scrollbar.class, x -> true).getValue() + " " + choice(w, 2).getSelectedItem()
				+ ", " + label(w, "MB").getText() + " " + label(w, "Minutes").getText() + " " + label(w, "%").getText()
				+ ", audio " + box(w, info.sTeleEAR).getState() + " " + choice(w, 4).getSelectedItem()
				+ ", password " + box(w, info.sPwdProtection).getState();
	}

	static Checkbox box(Container w, String label) {
		return one(w, Checkbox.class, x -> label.equals(x.getLabel()));
	}

	static Button button(Container w, String label) {
		return one(w, Button.class, x -> label.equals(x.getLabel()));
	}

	/** The choice with that many items. */
	static Choice choice(Container w, int items) {
		// Choices are told apart only by item count, so each count used here (9, 24, 60, 2, 4)
		// must belong to one choice; otherwise the first one in the walk is returned.
		return one(w, Choice.class, x -> x.getItemCount() == items);
	}

	static Label label(Container w, String ending) {
		// Matches by ending, such as MB, Minutes or %; the null check skips labels without text.
		return one(w, Label.class, x -> x.getText() != null && x.getText().endsWith(ending));
	}

	static <T extends Component> T one(Container c, Class<T> type, Predicate<T> p) {
		// Breadth-first walk: List.of is copied into an ArrayList so that children of each
		// container can be appended while the indexed loop runs, which reaches every depth. Unlike
		// ViewerHarness.find, it also returns components that aren't showing.
		List<Component> all = new ArrayList<>(List.of(c.getComponents()));
		for (int i = 0; i < all.size(); i++) {
			Component x = all.get(i);
			if (type.isInstance(x) && p.test(type.cast(x))) return type.cast(x);
			if (x instanceof Container) all.addAll(List.of(((Container) x).getComponents()));
		}
		fail("no " + type.getSimpleName() + " in " + c.getName());
		return null;
	}
}
