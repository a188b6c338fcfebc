/*
 * Part of the recorder stand-in: its PTZ port. It tells which cameras have PTZ, hands out the PTZ
 * driver file (stubs/web.ptz, on the class path) by the small file-transfer exchange on pid 0x4A,
 * and prints each command the viewer sends to the cameras' port (pid 0x58).
 *
 * web.ptz drives Pelco-D style cameras (FF, camera id, two command bytes, pan and tilt speed, byte
 * sum): a camera select for cameras 1-16, pan/tilt, software auto-pan, zoom, iris and focus, presets
 * 1-3, patrol 1 and stop patrol, each with a stop command, and AUX A1 "Light", A2 "Lock" and the
 * latching A7 "Heater". Light and Heater have an empty timing part (0x86) between the stop command
 * and the description (0x87); Lock has none.
 */
import java.io.IOException;
import java.io.InputStream;

public class RecorderPtz {
	/** Payload bytes in one data frame, the most a frame carries after its type and sequence bytes. */
	static final int CHUNK = 253;
	/** Data frames between two STARTs; each START restarts the sequence. */
	static final int SEQUENCES = 128;

	final Recorder recorder;
	/** The file asked for by the viewer's last file command. */
	byte[] file;

	RecorderPtz(Recorder recorder) {
		this.recorder = recorder;
	}

	boolean handle(int pid, byte[] mc) throws IOException {
		if (pid == 0x58 && mc.length > 0) {
			StringBuilder sb = new StringBuilder("ptz port:");
			for (int i = 1; i < mc.length; i++) sb.append(String.format(" %02X", mc[i] & 0xff));
			System.out.println(sb);
		} else if (pid == 0x4A && mc.length > 1 && mc[0] == 0) {
			send(0, 0, recorder.ptzCameras, recorder.ptzCameras >> 8, 'P', 'E', 'L', 'C', 'O', 'D', 0);
		} else if (pid == 0x4A && mc.length >= 14 && mc[0] == 4) {
			String name = Recorder.text(mc, 2, 12);
			try (InputStream in = RecorderPtz.class.getResourceAsStream("/" + name)) {
				file = in == null ? null : in.readAllBytes();
			}
			if (file == null) {
				send(5, 11);
				return true;
			}
			byte[] r = new byte[25];
			r[0] = 4;
			r[1] = 2;
			System.arraycopy(mc, 2, r, 2, 12);
			for (int i = 0; i < 4; i++) r[15 + i] = (byte) (file.length >> (24 - 8 * i));
			recorder.send(0x4A, r);
		} else if (pid == 0x4A && mc.length == 14 && mc[0] == 2 && mc[1] == 'R' && file != null) {
			sendFile();
		} else
			return false;
		return true;
	}

	/** START, the data frames (sequence from 0, restarted by a START every 128 frames), then END. */
	void sendFile() throws IOException {
		header("START", 0);
		for (int seq = 0, pos = 0; pos < file.length; seq++) {
			if (seq > 0 && seq % SEQUENCES == 0) header("START", pos);
			int n = Math.min(CHUNK, file.length - pos);
			byte[] data = new byte[n + 2];
			data[0] = 3;
			data[1] = (byte) (seq % SEQUENCES);
			System.arraycopy(file, pos, data, 2, n);
			recorder.send(0x4A, data);
			pos += n;
		}
		header("END", file.length);
	}

	void header(String word, int pos) throws IOException {
		byte[] h = new byte[5 + word.length()];
		h[0] = 2;
		System.arraycopy(word.getBytes(), 0, h, 1, word.length());
		for (int i = 0; i < 4; i++) h[h.length - 4 + i] = (byte) (pos >> (24 - 8 * i));
		recorder.send(0x4A, h);
	}

	void send(int... mc) throws IOException {
		byte[] b = new byte[mc.length];
		for (int i = 0; i < mc.length; i++) b[i] = (byte) mc[i];
		recorder.send(0x4A, b);
	}

	boolean command(String[] words) throws IOException {
		return false;
	}
}
