/*
 * Holds one recording log entry and renders it as an eight-column row: start date and time, end
 * date and time, the remark flag, then the camera, alarm and motion bitmasks, each spelled out
 * over 16 slots. location, phone, logID, camName and audio are stored but not rendered.
 */
package packet;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class PlaybackLogItem {
    public String location = null;
    public String phone = null;
    public int logID;
    public Calendar startDate;
    public Calendar endDate;
    public short remarkFlag;

    public String camName = null;
    public int cam;
    public int motion;
    public int alarm;
    public int audio;

    /**
     * Both dates start at the current time, so a row shows "-" only after a date is set to null.
     */
    public PlaybackLogItem() {
        startDate = new GregorianCalendar();
        endDate = new GregorianCalendar();
    }

    /**
     * Walks bits 0 to 15 of the mask: a set bit i adds its 1-based number and a space, and a clear
     * bit adds "- ". Mask 0x5 gives "1 - 3 " followed by thirteen "- ". Bits above 15 are ignored.
     */
    private String getCamString(int mask) {
        String cam = new String();

        for (int i=0, j=0; i<16; i++) {
            if (((mask >> i)&0x1) != 0) {
                cam += ((new Integer(i+1)).toString());
                cam += (" ");
            }
            else {
                cam += ("- ");
            }
        }
        return cam;
    }

    public String[] getLogItem() {
        String[] item;
        NumberFormat df = new DecimalFormat("00");
        item = new String[8];
        if (startDate == null) {
            item[0] = new String("-");
            item[1] = new String("-");
        }
        else {
            item[0] = new String(df.format(startDate.get(Calendar.DATE)) + "/"
                + df.format(startDate.get(Calendar.MONTH) + 1) + "/"
                + (new Integer(startDate.get(Calendar.YEAR))).toString());
            item[1] = new String(df.format(startDate.get(Calendar.HOUR_OF_DAY)) + ":"
                + df.format(startDate.get(Calendar.MINUTE)) + ":"
                + df.format(startDate.get(Calendar.SECOND)));
        }

        if (endDate == null) {
            item[2] = new String("-");
            item[3] = new String("-");
        }
        else {
            item[2] = new String(df.format(endDate.get(Calendar.DATE)) + "/"
                + df.format(endDate.get(Calendar.MONTH) + 1) + "/"
                + (new Integer(endDate.get(Calendar.YEAR))).toString());
            item[3] = new String(df.format(endDate.get(Calendar.HOUR_OF_DAY)) + ":"
                + df.format(endDate.get(Calendar.MINUTE)) + ":"
                + df.format(endDate.get(Calendar.SECOND)));
        }

        item[4] = new String((new Short(remarkFlag)).toString());;
        item[5] = getCamString(cam);
        item[6] = getCamString(alarm);
        // Motion goes in the last column, after alarm, although the fields are declared in the
        // other order.
        item[7] = getCamString(motion);
        return(item);
    }
}
