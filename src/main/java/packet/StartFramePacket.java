package packet;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class StartFramePacket extends Packet {
    public final static byte START_FRAME_PACKET_PID = 0x46;
    public final static byte PREALARM = 1;
    public final static byte POSTALARM = 2;
    public final static byte PLAYBACK = 4;
    public final static byte PLAYBACK_PREALARM = 5;
    public final static byte PLAYBACK_POSTALARM = 6;
    public final static byte INTERFRAME = 0;
    public final static byte INTRAFRAME = 1;
    public final static byte FRAMEBUFFER = 2;

    public StartFramePacket(byte[] buf, int offset, int length) {
      super(buf, offset, length);
    }

    public int isValidPacket() {
        // PID must match
        if (pid != START_FRAME_PACKET_PID) {
            return ERROR_INVALID_PID;
        }

        if (getAbsML() == 0)
            return ERROR_INVALID_ML;

        // call the base class checking
        return (super.isValidPacket());
    }

    public boolean isRxStartFrame() {
        if (getAbsML() == 17)
            return true;
        else
            return false;
    }

        // Sequence number (bytes 32-33)
    public int getSeqNo(){
        return (mc[32]<<8)&0xff00 | mc[33]&0x00ff;
    }

    public boolean isIntraFrame() {
        if (getAbsML() > 29)
            if(mc[29] != INTERFRAME)
                return true;
    return false;
   }
     public boolean isPlaybackFrame(){
         if((mc[31] == PLAYBACK)|| (mc[31] == PLAYBACK_PREALARM) || (mc[31] == PLAYBACK_POSTALARM))
         return true;
         else
         return false;
     }
     public Calendar getTime() {
        int year;

        if (((mc[19]&0xFF) == 'X') && ((mc[18]&0xFF) == 'X') && ((mc[17]&0xFF) == 'X') &&
            ((mc[16]&0xFF) == 'X') && ((mc[15]&0xFF) == 'X') && ((mc[14]&0xFF) == 'X'))
            return Calendar.getInstance();
        else {
            if ((mc[19]&0xFF) > 89) year = 1900 + (mc[19]&0xFF);
            else year = 2000 + (mc[19]&0xFF);
            return new GregorianCalendar(year, (mc[18]&0xFF) - 1, (mc[17]&0xFF), (mc[14]&0xFF), (mc[15]&0xFF), (mc[16]&0xFF));
        }
    }

/* The time fields are packed as bit fields in bytes 1-5 */
 public Calendar getRxTime(){
     int year, month, day, hr, min, sec, millisec;

/*      Extract year by dropping 2 msb bits and adding 2000   */
        year = 2000 + (0x3F & mc[4]);
/*	Extract month, 4-bit field, split between bytes 3-4  */
        month = 0x3 & mc[3] | (0xC0 & mc[4])>>4;
        month += 1;             // Just don't forget to add 1 to the month!!
/*	Extract day  */
        day = (0x7C & mc[3])>>2;
/*	Extract hour (split between byte 2-3)  */
        hr = ((0x80 & mc[3]) >> 3) | (0xF & mc[2]);
/*	Extract minute  */
        min = ((0xF0) & mc[2]) >> 2 | mc[1] & 3;
/* 	Extract second  */
        sec  = (0xFC & mc[1])>>2;
/*      Extract 100msec  */
        millisec = (0x1F & mc[5]) * 32;
        Calendar c = new GregorianCalendar(year, month - 1, day, hr, min, sec);
        c.set(Calendar.MILLISECOND, millisec);
        return c;
  }

}
