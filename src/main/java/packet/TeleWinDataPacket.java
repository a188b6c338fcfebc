/*
 * Builds and validates the data packet (PID 0x4A). The port constructor asks for the telemetry
 * device block, with the block code in content byte 0 and the port in byte 1.
 */
package packet;

public class TeleWinDataPacket extends Packet {
    public final static byte TELEWIN_DATA_PACKET_PID = 0x4A;

    public final static byte DATA_REG_SINGLE_BLK_PACKET = 0;
    public final static byte DATA_REG_MULTI_BLK_PACKET = 1;

    public final static byte DATA_BLK_TELEMETRY_DEVICE = 0;

    public TeleWinDataPacket(byte[] buf, int offset, int length) {
        super(buf, offset, length);
    }

    /**
     * Sets only the PID and the header check, leaving length and content untouched.
     */
    public TeleWinDataPacket() {
        pid = TELEWIN_DATA_PACKET_PID;
        hlrc = calculateHLRC();
    }

    // Selects the telemetry device data block for the given port
    public TeleWinDataPacket(int port) {
        pid = TELEWIN_DATA_PACKET_PID;

        ml = 2;
        mc[0] = DATA_BLK_TELEMETRY_DEVICE;
        // Only the low byte is sent, so port 256 goes out as 0.
        mc[1] = (byte)port;

        hlrc = calculateHLRC();
        mlrc = calculateMLRC();

    }

    public int isValidPacket() {
        // PID must match
        if (pid != TELEWIN_DATA_PACKET_PID) {
            return ERROR_INVALID_PID;
        }

        if (getAbsML() == 0)
            return ERROR_INVALID_ML;

        // call the base class checking
        return (super.isValidPacket());
    }
}
