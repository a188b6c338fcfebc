/*
 * Unpacks the last received component: byte 0 goes to sop, and bytes after a 3-byte header go into
 * a new 512-byte buffer.
 */
package packet;

public class RxLastFullComponentPacket extends Packet {
  public RxLastFullComponentPacket(byte[] buf, int offset, int length) {
        mc = new byte[512];
           sop = buf[offset];
          ml = length - 3;
          if (ml > 0) System.arraycopy(buf, offset+3, mc, 0, ml);
  }
}
