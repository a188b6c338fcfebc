/*
 * Plain holder for one recording log record: start and end times, a site name, per-type counts,
 * the events and status ints, and a set of named bit flags.
 */
package packet;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class RecLog {
    /**
     * Each flag is a distinct power of two from 0x0001 to 0x0100, so several can be OR-ed into one
     * int and tested with &.
     */
    public  final static int    NOT_TRIGGERED_PREALARM = 0x0001;
    public  final static int    TRIGGERED_PREALARM     = 0x0002;
    public  final static int    OVERWRITTEN_PREALARM   = 0x0004;
    public  final static int    PROGRAMMED             = 0x0008;
    public  final static int    TIMELAPSE              = 0x0010;
    public  final static int    ENTRY                  = 0x0020;
    public  final static int    EXIT                   = 0x0040;
    public  final static int    TEXT                   = 0x0080;
    public  final static int    EVENT_IMAGE            = 0x0100;

    public  Calendar    start_date;
    public  Calendar    end_date;
    public  String      site_name_index;
    public  int         camera_nums;
    public  int         alarm_nums;
    public  int         alarm_tamper_nums;
    public  int         motion_nums;
    public  int         video_loss_nums;
    public  int         events;
    public  int         status;
    public  int         audio_nums;

    /**
     * Starts both times at the current moment, every count, events and status at zero, and the
     * site name at null.
     */
    public  RecLog() {
        site_name_index=null;
        start_date  =   new GregorianCalendar();
        end_date    =   new GregorianCalendar();
        camera_nums =   0;
        alarm_nums  =   0;
        alarm_tamper_nums   =   0;
        motion_nums =   0;
        video_loss_nums =   0;
        events      =   0;
        status      =   0;
        audio_nums  =   0;
    }
}
