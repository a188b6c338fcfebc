/*
 * Unpacks the last received playback component: byte 0 goes to sop, and bytes after a 5-byte
 * header go into a new 512-byte buffer.
 */
package packet;

public class RxLastFullComponentPlaybackPacket extends Packet {
  public RxLastFullComponentPlaybackPacket(byte[] buf, int offset, int length) {
      mc = new byte[512];
      sop = buf[offset];
      ml = length - 5;
      if (ml > 0) System.arraycopy(buf, offset+5, mc, 0, ml);
  }

}
