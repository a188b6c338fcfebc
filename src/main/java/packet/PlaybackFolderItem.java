/*
 * Holds one playback folder's path, size, usage, ID and time range, and turns them into a
 * seven-column row of display strings; folderID is not part of the row.
 */
package packet;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class PlaybackFolderItem {
    public String path;
    public long maxSize;
    public int usedSize;
    public int folderID;
    /**
     * Both dates start at the moment of construction, so the "-" branches run only if a caller
     * sets a date to null.
     */
    public Calendar startDate = new GregorianCalendar();
    public Calendar endDate = new GregorianCalendar();

    public PlaybackFolderItem() {
    }

    /**
     * Columns are path, size with "MB", usage with "%", then start date, start time, end date and
     * end time; a null date fills both of its columns with "-".
     */
    public String[] getFolderItem() {
        String[] item;
        // Pads each field to two digits, so 7 becomes "07"; the year is printed unpadded.
        NumberFormat df = new DecimalFormat("00");
        item = new String[7];
        item[0] = path;
        item[1] = new String((new Long(maxSize)).toString() + "MB");
        item[2] = new String((new Integer(usedSize)).toString() + "%");
        if (startDate == null) {
            item[3] = new String("-");
            item[4] = new String("-");
        }
        else {
            // Calendar months count from 0, hence the +1: month field 0 prints as "01".
            item[3] = new String(df.format(startDate.get(Calendar.DATE)) + "/"
                + df.format(startDate.get(Calendar.MONTH) + 1) + "/"
                + (new Integer(startDate.get(Calendar.YEAR))).toString());
            item[4] = new String(df.format(startDate.get(Calendar.HOUR_OF_DAY)) + ":"
                + df.format(startDate.get(Calendar.MINUTE)) + ":"
                + df.format(startDate.get(Calendar.SECOND)));
        }
        if (endDate == null) {
            item[5] = new String("-");
            item[6] = new String("-");
        }
        else {
            item[5] = new String(df.format(endDate.get(Calendar.DATE)) + "/"
                + df.format(endDate.get(Calendar.MONTH) + 1) + "/"
                + (new Integer(endDate.get(Calendar.YEAR))).toString());
            item[6] = new String(df.format(endDate.get(Calendar.HOUR_OF_DAY)) + ":"
                + df.format(endDate.get(Calendar.MINUTE)) + ":"
                + df.format(endDate.get(Calendar.SECOND)));
        }
        return (item);
    }
}
