/*
 * Plain holder that AlarmPacket.getEventStatus fills with eventID, srcID and state, leaving
 * eventTime unset. The ET_ constants run from 0 to 9, and ET_TYPE_MAX is 10, one past the last.
 */
package packet;

import java.util.Calendar;

public class EventStatus {
    public static final byte ET_ARMDISARM = 0;
    public static final byte ET_SECUSWITCH = 1;
    public static final byte ET_ALARM = 2;
    public static final byte ET_MOTION = 3;
    public static final byte ET_VIDEOLOSS = 4;
    public static final byte ET_HDD = 5;
    public static final byte ET_SYSFAIL = 6;
    public static final byte ET_SYSTAMPER = 7;
    public static final byte ET_POWER = 8;
    public static final byte ET_RESTART = 9;

    public static final byte ET_TYPE_MAX = 10;

    public int eventID;
    public int srcID;
    public Calendar eventTime;
    public int state;
}
