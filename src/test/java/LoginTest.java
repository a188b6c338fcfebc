import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class LoginTest {
	static final String[] BASIC = {};

	/** Waits for the dialog to come back with a message, and returns it. */
	static String refusal(ViewerHarness v) {
		// Waiting for Enter to be enabled as well as the dialog showing means the message is read
		// once the dialog is usable again.
		ViewerHarness.waitFor("the dialog again", () -> v.applet.passwordBox.isShowing() && v.applet.passwordBox.enterButton.isEnabled());
		return v.applet.passwordBox.messageLabel.getText();
	}

	/** A page key in the layout GetCodeWT2.decrypt reads: the content, its check digit, then the keystream over both. */
	static String sic(int serial, String password) {
		// Serial digits reversed: 12345 gives "54321".
		String sn = new StringBuilder(String.valueOf(serial)).reverse().toString();
		// Password digits in the order 6, 2, 1, 4, 3, 5 with F fillers, then the reversed serial
		// and "F0000"; for "123456" and 12345 that is "62F1FFF435" "54321" "F0000", 20 characters.
		char[] c = ("" + password.charAt(5) + password.charAt(1) + "F" + password.charAt(0) + "FFF" + password.charAt(3)
				+ password.charAt(2) + password.charAt(4) + sn + "F0000").toCharArray();
		// One leading byte, the characters, two feature bytes and a check byte: 24 bytes, 48 hex
		// digits.
		byte[] b = new byte[c.length + 4];
		// The characters start at index 1; b[0] stays 0 and is left out of both the check and the
		// keystream.
		for (int i = 0; i < c.length; i++) b[i + 1] = (byte) c[i];
		b[c.length + 1] = (byte) 0xEB;  // names, PTZ, quality 2, control panel, relays, recorder settings
		b[c.length + 2] = 0x0D;         // playback, full-screen buttons, quality choice
		// The check byte is the XOR of bytes 1 to length - 2, so changing any one of them breaks
		// it.
		for (int i = 1; i < b.length - 1; i++) b[b.length - 1] ^= b[i];
		StringBuilder hex = new StringBuilder();
		for (int i = 0, key = 0; i < b.length; i++) {
			if (i > 0) {
				// The key is stepped before each use: byte 1 is XORed with 184 ((19 * 17 + 1397) %
				// 256) and byte 2 with 240 ((203 * 17 + 1397) % 256).
				key = ((key + 19) * 17 + 1397) % 256;
				b[i] ^= (byte) key;
			}
			hex.append(String.format("%02X", b[i]));
		}
		return hex.toString();
	}

	@Test
	void theDialogOpensInTheRecordersMode() throws Exception {
		try (ViewerHarness v = new ViewerHarness(new String[] {"--advanced"})) {
			ViewerHarness.waitFor("the login dialog", () -> v.applet.passwordBox != null && v.applet.passwordBox.isShowing());
			assertTrue(v.applet.passwordBox.getIsAdvMode());
			assertTrue(v.applet.passwordBox.usernameField.isVisible());
		}
	}

	@Test
	void basicLoginRefusesAWrongPasswordThenTakesTheRightOne() throws Exception {
		try (ViewerHarness v = new ViewerHarness(BASIC)) {
			v.login(null, "654321");
			assertEquals("Incorrect Password!", refusal(v));
			v.login(null, "123456");
			v.waitForLiveScreen();
			// A basic login sends the password as its six ASCII digits after 0x50.
			assertNotNull(v.recorder.await(5000, 0x50, '1', '2', '3', '4', '5', '6'));
		}
	}

	@Test
	void advancedLoginChecksUsernameAndPassword() throws Exception {
		try (ViewerHarness v = new ViewerHarness(new String[] {"--advanced"})) {
			v.login("guest", "123456");
			assertEquals("Incorrect Username or Password!", refusal(v));
			v.login("admin", "123456");
			v.waitForLiveScreen();
			// An advanced password frame is 53 bytes; with --aes both modes send 56.
			assertEquals(53, lastPasswordFrame(v).length);
		}
	}

	static byte[] lastPasswordFrame(ViewerHarness v) {
		synchronized (v.recorder.received) {
			// Newest first, under the list's lock; a 0x50 frame of two bytes or fewer is passed
			// over, and null means none was received.
			for (int i = v.recorder.received.size() - 1; i >= 0; i--)
				if (v.recorder.received.get(i)[0] == 0x50 && v.recorder.received.get(i).length > 2) return v.recorder.received.get(i);
		}
		return null;
	}

	@Test
	void aesLoginInAdvancedAndBasicMode() throws Exception {
		try (ViewerHarness v = new ViewerHarness(new String[] {"--advanced", "--aes"})) {
			v.login("admin", "123456");
			v.waitForLiveScreen();
			assertEquals(56, lastPasswordFrame(v).length);
		}
		try (ViewerHarness v = new ViewerHarness(new String[] {"--aes"})) {
			v.login(null, "12345");
			// A five-digit password is refused in AES basic mode too.
			assertEquals("Incorrect Password!", refusal(v));
			v.login(null, "123456");
			v.waitForLiveScreen();
			assertEquals(56, lastPasswordFrame(v).length);
		}
	}

	@Test
	void aRecorderReportingMoreThan127FeatureBitsInAGroupLogsIn() throws Exception {
		try (ViewerHarness v = new ViewerHarness(new String[] {"--fps100"})) {
			// 0x88 is above 127, so read as a Java byte it is negative; the login must still go
			// through and FRAME_X100 read 1.
			v.recorder.recordingFeatures = 0x88;
			v.login(null, "123456");
			v.waitForLiveScreen();
			assertEquals(1, v.applet.information.m_feature_list.FL_get_feature(FEATURE_LIST.FRAME_X100));
		}
	}

	@Test
	void aWrongModeReopensTheDialogInTheOtherMode() throws Exception {
		try (ViewerHarness v = new ViewerHarness(new String[] {"--advanced"})) {
			ViewerHarness.waitFor("the login dialog", () -> v.applet.passwordBox != null && v.applet.passwordBox.isShowing());
			// Unticking the mode box tries a basic login against an advanced recorder; the refusal
			// must reopen the dialog in advanced mode.
			ViewerHarness.check(v.applet.passwordBox.changeModeChkBox, false);
			v.login(null, "123456");
			assertEquals(v.applet.information.incorrModeInAdvShort, refusal(v));
			assertTrue(v.applet.passwordBox.getIsAdvMode());
		}
	}

	@Test
	void theChosenConnectionSpeedReachesTheRecorder() throws Exception {
		try (ViewerHarness v = new ViewerHarness(BASIC)) {
			ViewerHarness.waitFor("the login dialog", () -> v.applet.passwordBox != null && v.applet.passwordBox.isShowing());
			ViewerHarness.choose(v.applet.passwordBox.streamSelector, 2);
			v.login(null, "123456");
			// Speed item 2 must reach the recorder as 0x4D 14, 2.
			assertNotNull(v.recorder.await(10000, 0x4D, 14, 2));
		}
	}

	@Test
	void japaneseTexts() throws Exception {
		// The "type=j" page parameter switches the dialog's title and refusal to Japanese.
		try (ViewerHarness v = new ViewerHarness(BASIC, "type=j")) {
			v.login(null, "000000");
			assertEquals("パスワード間違い　再入力してください", refusal(v));
			assertEquals("パスワード入力してください", v.applet.passwordBox.getTitle());
		}
	}

	@Test
	void aPageKeyLogsInWithoutTheDialog() throws Exception {
		try (ViewerHarness v = new ViewerHarness(BASIC, "sic=" + sic(12345, "123456"))) {
			v.waitForLiveScreen();
			assertNull(v.applet.passwordBox);
			// The key's second feature byte grants playback.
			assertTrue(v.applet.information.allowPlayback);
			assertNotNull(v.recorder.await(10000, 0x53, 0, 1, 2, 3, 4)); // the key's cameras 1 to 4
		}
	}

	@Test
	void aPageKeyForAnotherRecorderOrAMalformedKeyIsRefused() throws Exception {
		try (ViewerHarness v = new ViewerHarness(BASIC, "sic=" + sic(54321, "123456"))) {
			// A key built for serial 54321 names another recorder, so no control panel appears.
			ViewerHarness.waitFor("the serial message", () -> "Incorrect serial number".equals(v.applet.msg.getText()));
			assertNull(ViewerHarness.controlPanel());
		}
		String key = sic(12345, "123456");
		// The third hex digit is swapped for one surely different ('0' becomes '1', anything else
		// '0'), changing byte 1 and so breaking the check byte.
		try (ViewerHarness v = new ViewerHarness(BASIC, "sic=" + key.substring(0, 2) + (key.charAt(2) == '0' ? '1' : '0') + key.substring(3))) {
			assertEquals("Incorrect key", v.applet.msg.getText());
		}
	}

	@Test
	void theExitButtonEndsTheConnection() throws Exception {
		try (ViewerHarness v = ViewerHarness.loggedIn()) {
			assertNotNull(v.recorder.await(10000, 0x41, 6, 0, 2, 15)); // the viewer has sent what it sends after login
			ViewerHarness.press(v.applet.information.globalGUI.exitButton);
			assertNotNull(v.recorder.await(10000, 0x54));
			ViewerHarness.waitFor("the recorder to end the connection", () -> v.recorder.socket == null);
		}
	}
}
