/*
 * Builds and validates the terminate packet (PID 0x54); the default constructor sets only the PID
 * and the header check.
 */
package packet;

public class TerminatePacket extends Packet {
    public final static byte TERMINATE_PACKET_PID = 0x54;

    public TerminatePacket(byte[] buf, int offset, int length) {
      super(buf, offset, length);
    }

    public TerminatePacket() {
        pid = TERMINATE_PACKET_PID;
        hlrc = calculateHLRC();
    }


    public int isValidPacket() {
        // PID must match
        if (pid != TERMINATE_PACKET_PID) {
            return ERROR_INVALID_PID;
        }

        // Empty content is rejected before the base checks; the PID test runs first, so a wrong
        // PID is reported ahead of a zero length.
        if (getAbsML() == 0)
            return ERROR_INVALID_ML;

        // call the base class checking
        return (super.isValidPacket());
    }

    public byte getPacketType() {
        if (getAbsML() < 1) return 0;
        else return mc[0];
    }
}
