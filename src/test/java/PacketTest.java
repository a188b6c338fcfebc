import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import packet.*;

/** Packet classes no viewer job reaches with these inputs: lengths past 127, reads and builders. */
class PacketTest {
	/** A received frame, as the recorder stand-in writes it, of the payload bytes given as ints. */
	static byte[] frame(int pid, int... mc) {
		byte[] b = new byte[mc.length];
		for (int i = 0; i < b.length; i++) b[i] = (byte) mc[i];
		return Recorder.frame(pid, b);
	}

	@Test
	void auxPortData() {
		byte[] f = frame(0x58, 0, 0x0A, 0x0B, 0x0C), buf = new byte[8];
		AUXPortPacket p = new AUXPortPacket(f, 0, f.length);
		assertEquals(3, p.GetAuxPortData(buf, buf.length));
		assertArrayEquals(new byte[] { 0x0A, 0x0B, 0x0C, 0, 0, 0, 0, 0 }, buf);
		p.out(new byte[127], 127);
		assertEquals(127, p.GetAuxPortDataLen());
		assertEquals(133, p.getBytes().length);
	}

	@Test
	void lengthsAndPayloads() {
		Packet p = new Packet();
		p.putData(new byte[200], 200);
		assertEquals(205, p.getBytes().length);
		assertEquals(7, new FTPPacket(new byte[] { 4, 3 }).getBytes().length);
		SelectCameraPacket s = new SelectCameraPacket();
		s.putData(new byte[] { 0, 1, 2, 3, 4 }, 5);
		s.putData(new byte[] { 0, 1, 2 }, 3);
		assertEquals(3, s.getMultiSelectedCamera());
	}

	@Test
	void serverPacket() {
		ServerPacket p = new ServerPacket();
		p.stopPlaybackLogTransfer();
		assertEquals(ServerPacket.PLAY_LOG_ITEMS_PACKET, p.getBytes()[4]);
		byte[] f = frame(0x47, 0x16, 1, 1, 0x90, 0);
		assertEquals(0x90, new ServerPacket(f, 0, f.length).getTimeLapseInfo());
	}
}
