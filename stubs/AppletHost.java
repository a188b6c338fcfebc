/*
 * Stand-in for the browser's applet host: it shows GetCodeWT2 in a Frame, hands it the code base
 * and the page's parameters, and calls init() and start() as a page would. Each line typed on its
 * standard input, "method arg ...", calls the applet's public method of that name, as a page script
 * would, and prints what it returns.
 *
 *   java -cp target/classes:target/test-classes AppletHost http://127.0.0.1:8000/ [name=value ...]
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppletHost implements AppletStub, AppletContext {
	public final Frame frame = new Frame("Viewer");
	public final GetCodeWT2 applet = new GetCodeWT2();
	final URL codeBase;
	final Map<String, String> params = new HashMap<>();
	/** Every text shown on the status line, in order. */
	public final List<String> statuses = new CopyOnWriteArrayList<>();

	public AppletHost(String url, String... parameters) throws Exception {
		codeBase = new URL(url);
		for (String p : parameters) {
			int eq = p.indexOf('=');
			params.put(p.substring(0, eq), p.substring(eq + 1));
		}
		applet.setStub(this);
		frame.add(applet);
		frame.setSize(774, 623);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				System.exit(0);
			}
		});
		frame.setVisible(true);
		applet.init();
		applet.start();
		frame.validate();
	}

	// Calls the applet's public method of that name with int or String arguments; returns what it returns.
	public Object call(String line) throws Exception {
		String[] words = line.trim().split("\\s+");
		for (Method m : GetCodeWT2.class.getMethods()) {
			Class<?>[] types = m.getParameterTypes();
			if (!m.getName().equals(words[0]) || types.length != words.length - 1) continue;
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++)
				args[i] = types[i] == int.class ? (Object) Integer.valueOf(words[i + 1]) : words[i + 1];
			return m.invoke(applet, args);
		}
		throw new NoSuchMethodException(words[0]);
	}

	public static void main(String[] args) throws Exception {
		String[] parameters = new String[args.length - 1];
		System.arraycopy(args, 1, parameters, 0, parameters.length);
		AppletHost host = new AppletHost(args[0], parameters);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			if (line.trim().isEmpty()) continue;
			try {
				System.out.println(host.call(line));
			} catch (Exception e) {
				System.out.println("error: " + (e.getCause() != null ? e.getCause() : e));
			}
		}
	}

	// AppletStub
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return codeBase; }
	public URL getCodeBase() { return codeBase; }
	public String getParameter(String name) { return params.get(name); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) {}

	// AppletContext
	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return java.awt.Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String name) { return applet; }
	public Enumeration<Applet> getApplets() { Vector<Applet> v = new Vector<>(); v.add(applet); return v.elements(); }
	public void showDocument(URL url) { showDocument(url, "_self"); }
	public void showDocument(URL url, String target) {
		System.out.println("document: " + url);
		applet.stop();
		applet.destroy();
	}
	public void showStatus(String status) {
		statuses.add(status);
		System.out.println("status: " + status);
	}
	public void setStream(String key, InputStream stream) {}
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return null; }
}
