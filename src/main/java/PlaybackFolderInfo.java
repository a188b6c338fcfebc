/*
 * Holds up to six folder entries from the device, the active folder's ID and the table row it
 * occupies; Playback reads and writes these public fields directly.
 */
import packet.PlaybackFolderItem;

public class PlaybackFolderInfo
{
    public int currentActiveFolder;
    public int playbackFolderItemCount;
    public int playbackFolderItemIndex;
    public PlaybackFolderItem[] playbackFolderItems;
    public int lastActiveFolder;

    public PlaybackFolderInfo()
    {
        playbackFolderItems = new PlaybackFolderItem[6];
        currentActiveFolder = 0;
        playbackFolderItemCount = 0;
        // -1 means none yet; reset leaves this and lastActiveFolder alone so they survive a new
        // showing.
        playbackFolderItemIndex = -1;
        lastActiveFolder = -1;
    }

    public void reset()
    {
        playbackFolderItems = new PlaybackFolderItem[6];
        currentActiveFolder = 0;
        playbackFolderItemCount = 0;
    }

    public boolean nowExistLastActiveFolder()
    { 
        // True only for 0..count-1: with three folders, 2 passes while 3 or the initial -1 fail.
        if(lastActiveFolder < 0 || lastActiveFolder >= playbackFolderItemCount)
            return false;

        return true;
    }

    public boolean addPlaybackFolderItem(PlaybackFolderItem playbackFolderItem)
    {
        if(playbackFolderItemCount < 6) 
        {
            playbackFolderItems[playbackFolderItemCount] = playbackFolderItem;
            playbackFolderItemCount++;
            return true;
        }
        
        return false;
    }
}
