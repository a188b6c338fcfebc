/*
 * Part of the recorder stand-in: its relay switches and alarm inputs. The viewer's switch-control
 * frame sets the four relays and is answered with their state; an alarm input triggers, then
 * latches when the input drops, until the viewer clears the events.
 */
import java.io.IOException;
import java.util.Arrays;

public class RecorderAlarms {
	/** Event state of one camera's alarm, as the 65/6 frame carries it. */
	static final int IDLE = 0, TRIGGERING = 1, TRIGGERED = 4;

	final Recorder recorder;
	/** Event state per camera, index camera-1. */
	final int[] state = new int[16];
	/** Alarm inputs active now, bit i = camera i+1. */
	int inputs;
	/** How long an alarm input stays active. */
	int triggerMillis = 3000;

	RecorderAlarms(Recorder recorder) {
		this.recorder = recorder;
	}

	boolean handle(int pid, byte[] mc) throws IOException {
		if (pid == 0x41 && mc.length > 1 && (mc[0] == 5 || mc[0] == 1)) {
			recorder.switches = mc[1] & 0xF;
			recorder.send(0x41, (byte) 5, (byte) recorder.switches);
		} else if (pid == 0x41 && mc.length > 3 && mc[0] == 6) {
			sendEvent(mc[2], mc[3] & 0xF);
		} else if (pid == 0x47 && mc.length == 1 && mc[0] == 0x4D) {
			synchronized (this) {
				Arrays.fill(state, IDLE);
			}
		} else
			return false;
		return true;
	}

	synchronized int state(int source) {
		return state[source];
	}

	/** The event status frame (65/6) of a source; only event 2, the alarm, is ever other than idle. */
	void sendEvent(int event, int source) throws IOException {
		byte[] r = new byte[10];
		r[0] = 6;
		r[1] = (byte) event;
		r[2] = (byte) source;
		r[9] = (byte) (event == 2 ? state(source) : IDLE);
		recorder.send(0x41, r);
	}

	/** "alarm N": camera N's alarm input goes active, then drops after triggerMillis. */
	boolean command(String[] words) throws IOException {
		if (!words[0].equals("alarm") || words.length != 2) return false;
		int camera = Integer.parseInt(words[1]);
		input(camera, true);
		Thread t = new Thread(() -> {
			try {
				Thread.sleep(triggerMillis);
				input(camera, false);
			} catch (Exception e) {
			}
		}, "RecorderAlarm");
		t.setDaemon(true);
		t.start();
		return true;
	}

	/** An input changes: the event state follows it, and its event status (65/6) and the alarm status frame (65/3) tell the viewer. */
	void input(int camera, boolean active) throws IOException {
		int bits;
		synchronized (this) {
			if (active) {
				inputs |= 1 << (camera - 1);
				state[camera - 1] = TRIGGERING;
			} else {
				inputs &= ~(1 << (camera - 1));
				if (state[camera - 1] == TRIGGERING) state[camera - 1] = TRIGGERED;
			}
			bits = inputs;
		}
		sendEvent(2, camera - 1);
		recorder.send(0x41, (byte) 3, (byte) bits, (byte) (bits >> 8));
		System.out.println("alarm input " + camera + (active ? " on" : " off"));
	}
}
