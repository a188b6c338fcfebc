import static org.junit.jupiter.api.Assertions.fail;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Robot;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** The viewer as AppletHost joins it, against the recorder stand-in on a free loopback port. */
class ViewerHarness implements AutoCloseable {
	final Recorder recorder;
	final AppletHost host;
	final GetCodeWT2 applet;

	ViewerHarness(String[] recorderArgs, String... params) throws Exception {
		String[] args = Arrays.copyOf(recorderArgs, recorderArgs.length + 2);
		args[args.length - 2] = "--port";
		args[args.length - 1] = "0";
		recorder = new Recorder(args);
		recorder.start();
		host = new AppletHost("http://127.0.0.1:" + recorder.port + "/", params);
		applet = host.applet;
	}

	/** A viewer logged in with the stand-in's password, on the live screen. */
	static ViewerHarness loggedIn(String... recorderArgs) throws Exception {
		ViewerHarness v = new ViewerHarness(recorderArgs);
		v.login(null, "123456");
		v.waitForLiveScreen();
		return v;
	}

	/** Fills the login dialog (user null: left as it is) and presses Enter. */
	void login(String user, String password) {
		// After a refusal the receiving thread still sets the dialog's mode, which clears the fields.
		waitFor("the login dialog", () -> applet.passwordBox != null && applet.passwordBox.isShowing()
				&& applet.passwordBox.enterButton.isEnabled() && (applet.thread == null || !applet.thread.isAlive()));
		onEdt(() -> {
			if (user != null) applet.passwordBox.usernameField.setText(user);
			applet.passwordBox.passwordField.setText(password);
		});
		click(applet.passwordBox.enterButton);
	}

	/** The live screen, once the replies to the login's 16 event status requests are in: until then an
	 * alarm's own event status would be counted among them, and an idle reply after it clears the alarm. */
	void waitForLiveScreen() {
		waitFor("the live screen", () -> controlPanel() != null && find(WholePanel.class, x -> true) != null
				&& applet.information.receivedEventCount >= 16);
	}

	/** Forgets the frames the recorder has received so far. */
	void clearReceived() {
		synchronized (recorder.received) {
			recorder.received.clear();
		}
	}

	static ControlPanel controlPanel() {
		return find(ControlPanel.class, x -> true);
	}

	static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static void onEdt(Runnable r) {
		try {
			if (EventQueue.isDispatchThread()) r.run();
			else EventQueue.invokeAndWait(r);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Every showing component of that type, in all windows. */
	static <T extends Component> List<T> findAll(Class<T> type, Predicate<T> p) {
		List<T> found = new ArrayList<>();
		for (Window w : Window.getWindows())
			if (w.isShowing()) collect(w, type, p, found);
		return found;
	}

	static <T extends Component> T find(Class<T> type, Predicate<T> p) {
		List<T> all = findAll(type, p);
		return all.isEmpty() ? null : all.get(0);
	}

	private static <T extends Component> void collect(Component c, Class<T> type, Predicate<T> p, List<T> found) {
		if (!c.isShowing()) return;
		if (type.isInstance(c) && p.test(type.cast(c))) found.add(type.cast(c));
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) collect(child, type, p, found);
	}

	static Button button(String label) {
		Button b = find(Button.class, x -> label.equals(x.getLabel()));
		if (b == null) fail("no button " + label);
		return b;
	}

	/** A press, release and click of the mouse on the component, as a user's click. */
	static void press(Component c) {
		dispatch(c, new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1));
		dispatch(c, new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1));
		dispatch(c, new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1));
	}

	static void click(Button b) {
		dispatch(b, new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand()));
	}

	static void choose(Choice c, int index) {
		onEdt(() -> c.select(index));
		dispatch(c, new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c.getItem(index), ItemEvent.SELECTED));
	}

	static void check(Checkbox c, boolean state) {
		onEdt(() -> c.setState(state));
		dispatch(c, new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c.getLabel(), state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
	}

	static void type(TextField f, String text) {
		onEdt(() -> f.setText(text));
	}

	/** Clicks the field with the mouse, selects its text and types the digits over it, as a user. A click
	 * that lands while the windows still pass the focus between them at opening is lost; the user clicks again. */
	static void typeKeys(TextField f, String digits) throws Exception {
		Robot r = new Robot();
		r.setAutoDelay(20);
		waitFor("the focus in the field", () -> {
			Point p = f.getLocationOnScreen();
			r.mouseMove(p.x + f.getWidth() / 2, p.y + f.getHeight() / 2);
			r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			for (int i = 0; i < 20 && !f.isFocusOwner(); i++) r.delay(50);
			return f.isFocusOwner();
		});
		keys(r, KeyEvent.VK_END);
		keys(r, KeyEvent.VK_SHIFT, KeyEvent.VK_HOME);
		for (char d : digits.toCharArray()) keys(r, KeyEvent.VK_0 + d - '0');
		waitFor("typed " + digits, () -> f.getText().equals(digits));
	}

	/** Presses the keys in turn, then lets them go in reverse. */
	static void keys(Robot r, int... codes) {
		for (int k : codes) r.keyPress(k);
		for (int i = codes.length; i-- > 0;) r.keyRelease(codes[i]);
	}

	static void dispatch(Component c, AWTEvent e) {
		onEdt(() -> c.dispatchEvent(e));
	}

	/** The colour on the screen at that point of the component. */
	static Color pixel(Component c, int x, int y) {
		try {
			Point p = c.getLocationOnScreen();
			return new Robot().getPixelColor(p.x + x, p.y + y);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static boolean near(Color a, Color b) {
		return Math.abs(a.getRed() - b.getRed()) + Math.abs(a.getGreen() - b.getGreen()) + Math.abs(a.getBlue() - b.getBlue()) < 60;
	}

	@Override
	public void close() throws Exception {
		onEdt(() -> applet.stop());
		recorder.close();
		onEdt(() -> {
			for (Window w : Window.getWindows()) w.dispose();
		});
	}
}
