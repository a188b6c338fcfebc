/*
 * Stand-in for the recorder device (the digital video recorder the viewer logs in to). It is not
 * the device: it speaks the frames the viewer's own code reads and writes, over one TCP connection
 * at a time on 127.0.0.1, and keeps just enough state for the viewer's jobs to run against it.
 *
 *   java -cp target/test-classes Recorder [--port N] [--type 3|4|5] [--advanced] [--aes] [--fps100]
 *        [--password P] [--user U] [--serial N] [--hdd N]
 *
 * It prints one line for each frame it receives. Device-side events are typed on its standard
 * input, one command a line (see command()).
 */
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Recorder {
	int port = 8000;
	int type = 4;
	boolean advanced, aes, fps100;
	String password = "123456";
	String user = "admin";
	int serial = 12345;
	int hdd = 1;
	/** Bits in the recording feature group (4) it reports. */
	int recordingFeatures = 16;

	ServerSocket server;
	volatile Socket socket;
	OutputStream out;
	volatile boolean loggedIn;
	/** Sends nothing while set, as a recorder whose line has gone dead; the viewer's leaving clears it. */
	volatile boolean silent;
	int key;
	/** Relay switches, bit i = switch i+1 on. */
	int switches;
	/** Cameras that have PTZ, bit i = camera i+1. */
	int ptzCameras = 0x3;
	/** Installed cameras, bit i = camera i+1. */
	int installed = 0xFFFF;
	/** Every frame received, as pid followed by the payload; the tests read it. */
	public final List<byte[]> received = new ArrayList<>();

	final RecorderVideo video = new RecorderVideo(this);
	final RecorderAlarms alarms = new RecorderAlarms(this);
	final RecorderPtz ptz = new RecorderPtz(this);
	final RecorderPlayback playback = new RecorderPlayback(this);
	final RecorderSettings settings = new RecorderSettings(this);
	final RecorderRxLog rxLog = new RecorderRxLog(this);

	public Recorder(String... args) {
		for (int i = 0; i < args.length; i++) {
			switch (args[i]) {
				case "--port": port = Integer.parseInt(args[++i]); break;
				case "--type": type = Integer.parseInt(args[++i]); break;
				case "--advanced": advanced = true; break;
				case "--aes": aes = true; break;
				case "--fps100": fps100 = true; break;
				case "--password": password = args[++i]; break;
				case "--user": user = args[++i]; break;
				case "--serial": serial = Integer.parseInt(args[++i]); break;
				case "--hdd": hdd = Integer.parseInt(args[++i]); break;
				default: throw new IllegalArgumentException("unknown option " + args[i]);
			}
		}
	}

	public static void main(String[] args) throws Exception {
		Recorder recorder = new Recorder(args);
		recorder.start();
		System.out.println("recorder listening on 127.0.0.1:" + recorder.port);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; )
			recorder.command(line);
	}

	/** Listens (port 0 takes a free one, read back from port) and serves one viewer at a time. */
	public void start() throws IOException {
		server = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
		port = server.getLocalPort();
		Thread t = new Thread(() -> {
			while (!server.isClosed()) {
				try (Socket s = server.accept()) {
					serve(s);
				} catch (IOException e) {
				}
			}
		}, "Recorder");
		t.setDaemon(true);
		t.start();
		video.start();
	}

	public void close() throws IOException {
		server.close();
		Socket s = socket;
		if (s != null) s.close();
	}

	void serve(Socket s) throws IOException {
		socket = s;
		synchronized (this) {
			out = s.getOutputStream();
		}
		InputStream in = s.getInputStream();
		try {
			while (true) {
				int b = in.read();
				if (b < 0) break;
				if (b != 0x77) continue;
				int pid = in.read(), ml = in.read();
				if (ml < 0 || in.read() < 0) break;
				byte[] mc = in.readNBytes(ml);
				if (ml > 0) in.read();
				log(pid, mc);
				if (pid == 0x54) break;
				handle(pid, mc);
			}
		} finally {
			loggedIn = false;
			silent = false;
			socket = null;
			video.reset();
			playback.stop();
			System.out.println("viewer left");
		}
	}

	void log(int pid, byte[] mc) {
		byte[] frame = new byte[mc.length + 1];
		frame[0] = (byte) pid;
		System.arraycopy(mc, 0, frame, 1, mc.length);
		synchronized (received) {
			received.add(frame);
			received.notifyAll();
		}
		StringBuilder sb = new StringBuilder(String.format("rx pid %02X", pid));
		if (mc.length > 0) sb.append(String.format(" sub %02X", mc[0] & 0xff));
		sb.append(" :");
		for (byte x : mc) sb.append(String.format(" %02X", x & 0xff));
		System.out.println(sb);
	}

	void handle(int pid, byte[] mc) throws IOException {
		if (video.handle(pid, mc) || alarms.handle(pid, mc) || ptz.handle(pid, mc)
				|| playback.handle(pid, mc) || settings.handle(pid, mc) || rxLog.handle(pid, mc))
			return;
		if (pid == 0x52 && mc.length > 0) setup(mc);
		else if (pid == 0x50 && mc.length == 1) {
			key = new Random().nextInt();
			send(0x50, mc[0], (byte) (key >> 24), (byte) (key >> 16), (byte) (key >> 8), (byte) key);
		} else if (pid == 0x50) {
			boolean ok = checkPassword(mc);
			send(0x45, (byte) (ok ? 0 : 1), (byte) 0x50);
			if (ok) {
				loggedIn = true;
				System.out.println("login accepted");
			} else
				System.out.println("login refused");
		}
	}

	/** The set-up replies, each to its request (pid 0x52). */
	void setup(byte[] mc) throws IOException {
		switch (mc[0] & 0xff) {
			case 48:
				send(0x52, (byte) 48, (byte) 0, (byte) 0, (byte) 31, (byte) 9, (byte) 0, (byte) 0, (byte) 0, (byte) (aes ? 0x40 : 0));
				send(0x52, Arrays.copyOf(new byte[] {48, 0, 0, (byte) recordingFeatures, 4, 0, (byte) (fps100 ? 0x80 : 0)}, 5 + (recordingFeatures + 7) / 8));
				break;
			case 101: send(0x52, (byte) 101, (byte) (advanced ? 1 : 0)); break;
			case 0: send(0x52, (byte) 0, (byte) 'V', (byte) '1', (byte) '.', (byte) '0', (byte) '0', (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) type); break;
			case 1: {
				byte[] r = new byte[7];
				r[0] = 1;
				byte[] p = password.getBytes();
				System.arraycopy(p, 0, r, 1, Math.min(6, p.length));
				send(0x52, r);
				break;
			}
			case 2: send(0x52, (byte) 2, (byte) serial, (byte) (serial >> 8), (byte) serial, (byte) (serial >> 8), (byte) 0, (byte) 0); break;
			case 3: send(0x52, (byte) 3, (byte) 0xFF, (byte) 0xFF, (byte) 0, (byte) 0); break;
			case 4: {
				byte[] r = new byte[33];
				r[0] = 4;
				for (int i = 1; i <= 16; i++) r[i] = (byte) (installed >> (i - 1) & 1);
				send(0x52, r);
				break;
			}
			case 10: {
				byte[] r = new byte[21];
				r[0] = 10;
				System.arraycopy("Office".getBytes(), 0, r, 1, 6);
				System.arraycopy("5550100".getBytes(), 0, r, 11, 7);
				send(0x52, r);
				break;
			}
			case 11: send(0x52, (byte) 11, switchBits()); break;
			case 29: send(0x52, (byte) 29, (byte) 1); break;
			case 31: send(0x52, (byte) 31, (byte) 0, (byte) 0, (byte) 0, (byte) 0); break;
			case 32: if (type < 4) send(0x52, (byte) 32, (byte) 1); // a kind-3 viewer reads it as reply 29
				else send(0x52, (byte) 32, switchBits(), (byte) (((switches >> 2 & 1) == 0 ? 1 : 0) | ((switches >> 3 & 1) == 0 ? 2 : 0))); break;
			case 69: send(0x52, (byte) 69, mc[1], mc[2], (byte) 1, (byte) 0, (byte) 0, (byte) 0); break;
			default: break;
		}
	}

	/** Switches 1 and 2 as the set-up replies carry them: bit 5 and bit 6, 0 = on. */
	byte switchBits() {
		return (byte) (((switches & 1) == 0 ? 0x20 : 0) | ((switches & 2) == 0 ? 0x40 : 0));
	}

	/** Checks the password frame of the three login routes against --password and --user. */
	boolean checkPassword(byte[] mc) {
		String pw, name = null;
		if (mc.length == 6) {
			pw = text(mc, 0, 6);
		} else if (mc.length == 52) {
			byte[] p = new byte[26];
			int s = key;
			for (int i = 0; i < 26; i++) {
				s = s * 137 - (s >> 24) - 17;
				p[i] = (byte) (Integer.parseInt(new String(mc, 2 * i, 2), 16) ^ (s >> 3));
			}
			pw = text(p, 0, 10);
			name = text(p, 10, 16);
		} else if (mc.length == 55) {
			int length = 16;
			for (int i = 16; i < 32; i++) if (mc[i] != 0) length = 32;
			byte[] k = new byte[16];
			for (int i = 0; i < 16; i++) k[i] = (byte) (key >> (24 - 8 * (i % 4)));
			byte[] p;
			try {
				Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"));
				p = cipher.doFinal(mc, 0, length);
			} catch (Exception e) {
				return false;
			}
			pw = text(p, 0, 10);
			if (mc[52] == 1) name = text(p, 10, length - 10);
		} else
			return false;
		return pw.equals(password) && (name == null || name.equals(user));
	}

	static String text(byte[] b, int from, int length) {
		int end = from;
		while (end < from + length && b[end] != 0) end++;
		return new String(b, from, end - from);
	}

	/** Sends one plain frame: 0x77, pid, ml, header check, payload, payload check. */
	public void send(int pid, byte... mc) throws IOException {
		write(frame(pid, mc));
	}

	static byte[] frame(int pid, byte[] mc) {
		ByteArrayOutputStream f = new ByteArrayOutputStream();
		f.write(0x77);
		f.write(pid);
		f.write(mc.length);
		f.write(0x77 ^ pid ^ mc.length);
		if (mc.length > 0) {
			f.write(mc, 0, mc.length);
			int x = 0;
			for (byte b : mc) x ^= b;
			f.write(x);
		}
		return f.toByteArray();
	}

	/** Writes whole frames at once, one writer at a time. */
	synchronized void write(byte[] bytes) throws IOException {
		if (socket != null && !silent) {
			out.write(bytes);
			out.flush();
		}
	}

	/** A device-side event typed on standard input, e.g. "select 1 2", "alarm 3". */
	public void command(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			if (!(video.command(words) || alarms.command(words) || playback.command(words) || settings.command(words)))
				System.out.println("unknown command: " + line);
		} catch (IOException e) {
			System.out.println("no viewer: " + e.getMessage());
		}
	}

	/** Waits until a frame that starts with pid and these payload bytes has been received; for the tests. */
	public byte[] await(long millis, int pid, int... prefix) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		synchronized (received) {
			int seen = 0;
			while (true) {
				for (; seen < received.size(); seen++) {
					byte[] f = received.get(seen);
					boolean match = (f[0] & 0xff) == pid && f.length > prefix.length;
					for (int i = 0; match && i < prefix.length; i++) match = (f[i + 1] & 0xff) == prefix[i];
					if (match) return f;
				}
				long left = end - System.currentTimeMillis();
				if (left <= 0) return null;
				received.wait(left);
			}
		}
	}
}
