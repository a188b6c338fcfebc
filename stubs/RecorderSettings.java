/*
 * Part of the recorder stand-in: its recording settings, read and set with pid 0x47 frames (a
 * one-byte frame asks for a setting, a longer one of the same sub-type sets it), and delete-all
 * of its recordings.
 */
import java.io.IOException;
import java.util.Arrays;

public class RecorderSettings {
	/** Disk size in MB, and the MB a minute of recording takes (250 MB, the rate the viewer's duration estimate assumes). */
	static final int DISK_MB = 80000, MB_PER_MINUTE = 250;

	final Recorder recorder;
	boolean recording = true, timeLapse;
	/** Time-lapse interval in tenths of a second. */
	int interval = 10;
	/** 0 cyclic (oldest recordings overwritten), 1 fixed (recording stops when the disk is full). */
	int diskMode;
	boolean alarmRecording = true;
	int alarmMinutes = 5;
	/** Recorded cameras, [i] = camera i+1. */
	final boolean[] cameras = new boolean[16];
	int quality = 2;
	/** Resolution code as the viewer sends it: 0 or 3 standard, 1, 4 or 5 high. */
	int resolution = 3;
	boolean preAlarm;
	int preAlarmMinutes = 1;
	/** Pre-alarm cameras, bit i = camera i+1. */
	int preAlarmCameras;
	boolean audio;
	int audioChannel;
	/** The settings and delete-all ask for the recorder's password first. */
	boolean usePassword;

	RecorderSettings(Recorder recorder) {
		this.recorder = recorder;
		Arrays.fill(cameras, true);
	}

	boolean handle(int pid, byte[] mc) throws IOException {
		if (pid != 0x47 || mc.length == 0) return false;
		boolean ask = mc.length == 1;
		switch (mc[0]) {
			case 0x16:
				if (ask) sendRecording();
				else if (mc.length >= 5) {
					recording = mc[1] != 0;
					timeLapse = mc[2] != 0;
					interval = word(mc, 3);
				}
				break;
			case 0x14: {
				byte[] r = new byte[149];
				r[0] = 0x14;
				r[133] = (byte) usedPercent();
				recorder.send(0x47, r);
				break;
			}
			case 0x37: recorder.send(0x47, (byte) 0x37, (byte) 0, (byte) 0, (byte) DISK_MB, (byte) (DISK_MB >> 8), (byte) (DISK_MB >> 16), (byte) (DISK_MB >> 24)); break;
			case 0x17:
				if (ask) recorder.send(0x47, (byte) 0x17, (byte) diskMode);
				else diskMode = mc[1];
				break;
			case 0x18:
				if (ask) recorder.send(0x47, (byte) 0x18, (byte) (alarmRecording ? 1 : 0), (byte) alarmMinutes, (byte) (alarmMinutes >> 8));
				else if (mc.length >= 4) {
					alarmRecording = mc[1] != 0;
					alarmMinutes = word(mc, 2);
				}
				break;
			case 0x1B:
				if (ask) {
					byte[] r = new byte[17];
					r[0] = 0x1B;
					for (int i = 0; i < 16; i++) r[i + 1] = (byte) (cameras[i] ? 1 : 0);
					recorder.send(0x47, r);
				} else if (mc.length >= 17)
					for (int i = 0; i < 16; i++) cameras[i] = mc[i + 1] == 1;
				break;
			case 0x39:
				if (ask) recorder.send(0x47, (byte) 0x39, (byte) quality);
				else quality = mc[1];
				break;
			case 0x3A:
				if (ask) recorder.send(0x47, (byte) 0x3A, (byte) resolution);
				else resolution = mc[1];
				break;
			case 0x33:
				if (ask) recorder.send(0x47, (byte) 0x33, (byte) (preAlarm ? 1 : 0), (byte) preAlarmMinutes, (byte) preAlarmCameras, (byte) (preAlarmCameras >> 8));
				else if (mc.length >= 5) {
					preAlarm = mc[1] != 0;
					preAlarmMinutes = mc[2] & 0xff;
					preAlarmCameras = word(mc, 3);
				}
				break;
			case 0x3D:
				if (ask) recorder.send(0x47, (byte) 0x3D, (byte) (audio ? 1 : 0), (byte) audioChannel);
				else if (mc.length >= 3) {
					audio = mc[1] != 0;
					audioChannel = mc[2];
				}
				break;
			case 0x35:
				if (ask) recorder.send(0x47, (byte) 0x35, (byte) (usePassword ? 1 : 0));
				else usePassword = mc[1] != 0;
				break;
			case 0x19:
				boolean clear = new String(mc, 1, mc.length - 1).equals("CLEAR");
				if (clear)
					synchronized (recorder.playback.recordings) {
						recorder.playback.recordings.clear();
					}
				recorder.send(0x47, (byte) 0x19, (byte) (clear ? 1 : 0));
				break;
			default:
				return false;
		}
		return true;
	}

	static int word(byte[] mc, int at) {
		return (mc[at] & 0xff) | (mc[at + 1] & 0xff) << 8;
	}

	/** Reply 22: recording on/off, time-lapse, interval. */
	void sendRecording() throws IOException {
		recorder.send(0x47, (byte) 0x16, (byte) (recording ? 1 : 0), (byte) (timeLapse ? 1 : 0), (byte) interval, (byte) (interval >> 8));
	}

	/** The share of the disk the recordings take, in percent. */
	int usedPercent() {
		long mb = 0;
		synchronized (recorder.playback.recordings) {
			for (RecorderPlayback.Recording r : recorder.playback.recordings)
				mb += (r.end - r.start) / 60000 * MB_PER_MINUTE;
		}
		return (int) Math.min(100, mb * 100 / DISK_MB);
	}

	/** "recording on|off": recording starts or stops on the recorder, which tells the viewer (71/22). */
	boolean command(String[] words) throws IOException {
		if (!words[0].equals("recording") || words.length != 2) return false;
		recording = words[1].equals("on");
		sendRecording();
		return true;
	}
}
