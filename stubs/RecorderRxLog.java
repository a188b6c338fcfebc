/*
 * Part of the recorder stand-in: what a kind-5 recorder tells its log-style playback window, from
 * the recordings of RecorderPlayback: the disk status (71/83), the recorded range (71/85), the
 * recording log, one row per step of the asked view (71/79), and whether it records at 100 fps
 * (71/105).
 */
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class RecorderRxLog {
	/** Calendar field and amount of one row, by view type: minute, 10 minutes, hour, 2 hours, day, month. */
	static final int[][] STEP = {{Calendar.MINUTE, 1}, {Calendar.MINUTE, 10}, {Calendar.HOUR_OF_DAY, 1},
			{Calendar.HOUR_OF_DAY, 2}, {Calendar.DATE, 1}, {Calendar.MONTH, 1}};

	final Recorder recorder;

	RecorderRxLog(Recorder recorder) {
		this.recorder = recorder;
	}

	boolean handle(int pid, byte[] mc) throws IOException {
		if (pid != 0x47 || mc.length == 0) return false;
		switch (mc[0] & 0xff) {
			case 0x53: recorder.send(0x47, (byte) 0x53, (byte) 0, (byte) 0, (byte) recorder.hdd, (byte) 0); break;
			case 0x55: range(); break;
			case 0x4F: if (mc.length >= 12) log(mc); else return false; break;
			case 0x69: recorder.send(0x47, (byte) 0x69, (byte) (recorder.fps100 ? 1 : 0)); break;
			default: return false;
		}
		return true;
	}

	/** 71/85: the start of the first recording and the end of the last. */
	void range() throws IOException {
		long first = Long.MAX_VALUE, last = Long.MIN_VALUE;
		for (RecorderPlayback.Recording r : recorder.playback.recordings) {
			first = Math.min(first, r.start);
			last = Math.max(last, r.end);
		}
		byte[] mc = new byte[15];
		mc[0] = 0x55;
		RecorderPlayback.time(mc, 1, first);
		RecorderPlayback.time(mc, 8, last);
		recorder.send(0x47, mc);
	}

	/**
	 * 71/79 rows for [0x4F, 0, 0, h, m, s, d, month, year high, year low, view type, rows]: each one whole step, the first
	 * from the start of the step that holds the asked time (its minute, ten minutes, hour, even hour, midnight or 1st).
	 */
	void log(byte[] mc) throws IOException {
		int type = Math.min(mc[10] & 0xff, STEP.length - 1), rows = mc[11] & 0xff, h = mc[3] & 0xff, m = mc[4] & 0xff;
		Calendar c = new GregorianCalendar(((mc[8] & 0xff) << 8) | (mc[9] & 0xff), (mc[7] & 0xff) - 1, type == 5 ? 1 : mc[6] & 0xff,
				type > 3 ? 0 : type == 3 ? h / 2 * 2 : h, type > 1 ? 0 : type == 1 ? m / 10 * 10 : m);
		for (int row = 0; row < rows; row++) {
			long from = c.getTimeInMillis();
			c.add(STEP[type][0], STEP[type][1]);
			long to = c.getTimeInMillis();
			byte[] r = new byte[40];
			r[0] = 0x4F;
			RecorderPlayback.time(r, 2, from);
			RecorderPlayback.time(r, 9, to);
			int cameras = 0, alarm = 0, motion = 0, status = 0;
			for (RecorderPlayback.Recording rec : recorder.playback.recordings) {
				if (rec.start >= to || rec.end <= from) continue;
				int bit = 1 << (rec.camera - 1);
				cameras |= bit;
				if ((rec.remark & 1) != 0) alarm |= bit;
				if ((rec.remark & 0x80) != 0) motion |= bit;
				if ((rec.remark & 0x40) != 0) status |= 0x02;
				if ((rec.remark & 0x100) != 0) status |= 0x08;
				if ((rec.remark & 0x200) != 0) status |= 0x10;
			}
			r[26] = (byte) cameras;
			r[27] = (byte) (cameras >> 8);
			r[28] = (byte) alarm;
			r[29] = (byte) (alarm >> 8);
			r[32] = (byte) motion;
			r[33] = (byte) (motion >> 8);
			r[37] = (byte) status;
			r[39] = (byte) row;
			recorder.send(0x47, r);
		}
	}
}
