/*
 * Stores the log items received for the current page along with the paging state. Playback appends
 * items and its poller draws those beyond displayedItemNo; clearAllItems or reset empty the store
 * so drawing restarts from row 0.
 */
import java.util.Vector;

import packet.PlaybackLogItem;

public class PlaybackItemInfo
{
    int currentActivePage;
    int totalPageNo, currentLogItem ,totalLogNo;

    int lastActivePage;
    int lastActiveItem;

    /**
     * Handed out as is by getPlaybackLogItems, so Playback locks this same Vector while drawing
     * and clearing.
     */
    private Vector playbackLogItems;
    int displayedItemNo;

    public PlaybackItemInfo()
    {
        totalPageNo = 1;
        currentActivePage = 1;
        currentLogItem = 0 ;
        totalLogNo=0;
        displayedItemNo = 0;

        playbackLogItems = new Vector();
        lastActivePage= -1;
        lastActiveItem = -1;
    }

    public void reset()
    {
        totalPageNo = 1;
        currentActivePage = 1;
        currentLogItem = 0 ;
        totalLogNo=0;
        displayedItemNo = 0;
        playbackLogItems.removeAllElements();
    }

    /**
     * Unlike reset, this leaves totalPageNo unchanged, and like reset it keeps lastActivePage and
     * lastActiveItem.
     */
    public void clearAllItems()
    {
        currentActivePage = 1;
        currentLogItem = 0 ;
        totalLogNo=0;
        displayedItemNo = 0;
        playbackLogItems.removeAllElements();
    }

    public void addPlaybackLogItem(PlaybackLogItem playbackLogItem)
    {
        this.playbackLogItems.addElement(playbackLogItem);
     }

     public Vector getPlaybackLogItems()
     {
         return playbackLogItems;
     }

    public PlaybackLogItem getPlaybackLogItem(int index)
    {
        // An index at or past the end yields null after printing a message.
        if(index < playbackLogItems.size()) 
            return (PlaybackLogItem)playbackLogItems.elementAt(index);
        else 
        {
            System.out.println("Item not found!");
            return null;
        }
    }

    public int getTotalItemNo()
    {
        return playbackLogItems.size();
    }

    public boolean nowExistLastActivePage()
    {
        // Pages count from 1: with five pages, 1 to 5 pass while 0, the initial -1 or 6 fail.
        if(lastActivePage <= 0 || lastActivePage > totalPageNo)
            return false;
        return true; 
    }
}
