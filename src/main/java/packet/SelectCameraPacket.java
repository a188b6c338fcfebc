/*
 * Builds and decodes the camera switch packet (PID 0x53). Content byte 0 is either a single
 * 1-based camera number, or 0 followed by a list of camera numbers, where a lone 0 means all
 * cameras. The getters turn either form into a boolean array, a single number or a 16-bit mask.
 */
package packet;

public class SelectCameraPacket extends Packet {
    public final static byte SWITCH_VIDEO_PACKET_PID = 0x53;

    public SelectCameraPacket(byte[] buf, int offset, int length) {
        super(buf, offset, length);
    }

    public SelectCameraPacket() {
        pid = SWITCH_VIDEO_PACKET_PID;
        hlrc = calculateHLRC();
    }

    public SelectCameraPacket(int cam) {
        pid = SWITCH_VIDEO_PACKET_PID;
        ml = 1;
        mc[0] = (byte)cam;
        hlrc = calculateHLRC();
        mlrc = calculateMLRC();
    }

    public SelectCameraPacket(boolean[] cam) {

        pid = SWITCH_VIDEO_PACKET_PID;

        int i, j;

        // Counts selected cameras among the first 16 entries, so cam must hold at least 16; the
        // length is that count plus the leading 0.
        for (i=j=0; i<16; i++) {
            if (cam[i] == true) j++;
        }


        ml = (byte)(j+1);
        mc[0] = (byte)0;

        // Fills the list in index order with 1-based numbers: entries 0 and 4 set give content 0,
        // 1, 5 and ml 3.
        j = 1;
        for (i=0; i<16; i++) {
            if (cam[i] == true) {
                mc[j] = (byte) (i+1);;
                j++;
            }
        }

        hlrc = calculateHLRC();
        mlrc = calculateMLRC();
    }

    public int isValidPacket() {
        // PID must match
        if (pid != SWITCH_VIDEO_PACKET_PID) return ERROR_INVALID_PID;
        if (getAbsML() == 0) return ERROR_INVALID_ML;

        // call the base classes checking
        return (super.isValidPacket());
    }

    public void getSelectedCamera(boolean[]  cam) {
        int i;

        for (i=0; i<16; i++) {
            cam[i] = false;
        }

        // Camera numbers outside the array's range are skipped rather than marked.
        if (mc[0] == 0) {
            if (getAbsML() == 1) {
                // all on
                for (i=0; i<16; i++) {
                    cam[i] = true;
                }
            }
            else {
                for (i=0; i<getAbsML()-1 && i+1<mc.length; i++) {
                    int idx = mc[i+1]-1;
                    if (idx >= 0 && idx < cam.length) cam[idx] = true;
                }
            }
        } else {
            int idx = mc[0]-1;
            if (idx >= 0 && idx < cam.length) cam[idx] = true;
        }
    }


    public int getSelectedCamera() {
        if (getAbsML() == 1) {
            // In list form this returns only the first listed camera.
            return (mc[0]);
        }
        else {
            return (mc[1]);
        }
    }

    public short getMultiSelectedCamera() {
        short res = 0;

        if (mc[0] != 0) {
            // Camera n sets bit n-1, so the list 1, 5 gives 0x11, and camera 16 sets bit 15, which
            // makes the short negative.
            res = (short) (1 <<(mc[0]-1));
        }
        else {
            if (getAbsML() == 1) {
                res = (short)0xFFFF;
            }
            else {
                for (int i=0; i<getAbsML()-1; i++) {
                    res |= 1 << (mc[i+1]-1);
                }
            }
        }

        return (res);
    }
}
