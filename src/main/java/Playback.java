/*
 * Runs the playback selection window: a folder table above a log table, with page controls and
 * Play, Search and Cancel buttons below. displayPlayback resets state, sends the requests that ask
 * the device for folders and log items, and starts a polling thread. Results are fed in through
 * addPlaybackFolderItem, setCurrentActiveFolder, addPlaybackLogItem and setTotalPage, which fill a
 * PlaybackFolderInfo and a PlaybackItemInfo. Every 800 ms the thread redraws the log table from
 * the stored items and turns a user's folder choice into change-folder and item-count requests.
 * Button handlers change page, open Search or send the chosen log item for playback, and
 * hidePlayback stops the thread and closes the windows.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import list.MultiList;

import packet.PlaybackFolderItem;
import packet.PlaybackLogItem;

class Playback extends Frame implements ActionListener, WindowListener, Runnable
{
    /**
     * Record-type codes found in column 4 of a log item, which run() maps to labels; only exact
     * values match, so a combination of bits shows as "-".
     */
    static final short R_ALARM_FLAG = 0x01;
    static final short R_REMOTEAUDIO_FLAG = 0x20;
    static final short R_DVRPREALARM_FLAG = 0x40;
    static final short R_MOTION_FLAG    = 0x00080;
    static final short R_PROGRAM_FLAG   = 0x0100;
    static final short R_TIMELAPSE_FLAG   = 0x0200;


    /**
     * Sized by the column counts below and filled from information in the constructor.
     */
    private String[] LOG_HEADING_TEXT = new String[LOG_NO_OF_COLUMN];
    private String[] FOLDER_HEADING_TEXT = new String[FOLDER_NO_OF_COLUMN];
    /**
     * Fixed pixel widths in heading order, one per column: 8 for the log and 7 for the folders,
     * summing to 810 and 720 pixels in an 800-pixel-wide frame.
     */
    final static int[] LOG_COLUMN_WIDTH = {65,50,65,50,45,195,170,170};
    final static int[] FOLDER_COLUMN_WIDTH = {180,90,90,90,90,90,90};
    final static int LOG_NO_OF_COLUMN = 8;
    final static int FOLDER_NO_OF_COLUMN = 7;
    /**
     * Page p asks for 50 items starting at (p-1)*50, so page 3 starts at item 100.
     */
    final static int NO_OF_ITEMS_PER_PAGE = 50;

    PlaybackFolderInfo playbackFolderInfo;
    PlaybackItemInfo playbackItemInfo;

    PacketSender packetSender;
    Information information;
    int activePlaybackFolder;

    public boolean waitForPlaybackFirstFrame, waitForRetransmitSeqNoPacket;
    
    public boolean playback,retrieveLog ;
    Button playButton, searchButton, cancelButton,goButton,prevButton,nextButton;
    TextField pageText;
    Label pageLabel,totalPageLabel;
    MultiList playbackLog, playbackFolder;
    Search search;
    Panel panel, buttonPanel,leftButtonPanel,rightButtonPanel;
    /**
     * Names the current polling thread; run() exits once this no longer refers to itself, so a
     * later displayPlayback retires any older thread. Volatile so the old thread sees the change.
     */
    volatile Thread updateItemList;
    /**
     * Cleared by hidePlayback to end the polling loop; volatile so the polling thread sees a write
     * made from another thread.
     */
    volatile boolean loop;
    Dimension boxSize,screenSize;

    /**
     * Builds every widget once; displayPlayback later resets the data and shows the frame. One
     * panel holds folders to the north, the log in the centre and the buttons to the south.
     */
    public Playback(PacketSender packetSender, Information information)
    {
        this.packetSender = packetSender;
        this.information = information;

        screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        playbackFolderInfo = new PlaybackFolderInfo();
        playbackItemInfo = new PlaybackItemInfo();

        search = new Search(packetSender, information);

        LOG_HEADING_TEXT[0] = information.sStartDate;
        LOG_HEADING_TEXT[1] = information.sStartTime;
        LOG_HEADING_TEXT[2] = information.sEndDate;
        LOG_HEADING_TEXT[3] = information.sEndTime;
        LOG_HEADING_TEXT[4] = information.sRemark;
        LOG_HEADING_TEXT[5] = information.sCamera;
        LOG_HEADING_TEXT[6] = information.sAlarm;
        LOG_HEADING_TEXT[7] = information.sMotion;

        FOLDER_HEADING_TEXT[0] = information.sFolder;
        FOLDER_HEADING_TEXT[1] = information.sMaxSize;
        FOLDER_HEADING_TEXT[2] = information.sUsedSize;
        FOLDER_HEADING_TEXT[3] = information.sStartDate;
        FOLDER_HEADING_TEXT[4] = information.sStartTime;
        FOLDER_HEADING_TEXT[5] = information.sEndDate;
        FOLDER_HEADING_TEXT[6] = information.sEndTime;
         
        loop = true;
        playback = false;
        retrieveLog = true;
        information.waitForPlaySearchResult = false;

        playButton = new Button(information.sPlay);
        searchButton = new Button(information.sSearch);
        cancelButton = new Button(information.sCancel);
        goButton = new Button(information.sGo);
        pageText= new TextField("1");
        pageLabel= new Label(information.sPage);
        prevButton = new Button(information.sPrev);
        nextButton = new Button(information.sNext);
        // The blank text gives the label an initial width; setTotalPage and toPage later replace
        // it with the page count.
        totalPageLabel = new Label("                   ");



        
        buttonPanel = new Panel();
        leftButtonPanel = new Panel();
        rightButtonPanel = new Panel();
        buttonPanel.setLayout(new BorderLayout());
        buttonPanel.setBackground(Color.white);
        leftButtonPanel.setLayout(new FlowLayout());
        leftButtonPanel.setBackground(Color.white);
        rightButtonPanel.setLayout(new FlowLayout());
        rightButtonPanel.setBackground(Color.white);
        leftButtonPanel.add(pageLabel);
        leftButtonPanel.add(pageText);
        leftButtonPanel.add(goButton);
        leftButtonPanel.add(prevButton);
        leftButtonPanel.add(nextButton);
        leftButtonPanel.add(totalPageLabel);
        rightButtonPanel.add(playButton);
        rightButtonPanel.add(searchButton);
        rightButtonPanel.add(cancelButton);

        buttonPanel.add("West",leftButtonPanel);
        buttonPanel.add("East",rightButtonPanel);

        pageText.addActionListener(this);
        playButton.addActionListener(this);
        goButton.addActionListener(this);
        searchButton.addActionListener(this);
        cancelButton.addActionListener(this);
        prevButton.addActionListener(this);
        nextButton.addActionListener(this);

        // Listening on the Search window lets windowClosing here re-enable this frame, which the
        // Search button disables.
        search.addWindowListener(this);

        playbackLog = new MultiList(LOG_NO_OF_COLUMN,false);
        playbackFolder = new MultiList(FOLDER_NO_OF_COLUMN,false);

        panel = new Panel();
        panel.setLayout(new BorderLayout());
        setLayout(new BorderLayout());

        setTitle(information.sChooseLog);
        playbackLog.setHeadings(LOG_HEADING_TEXT);
        playbackLog.setFixedColumnWidth(LOG_COLUMN_WIDTH);
        playbackFolder.setHeadings(FOLDER_HEADING_TEXT);
        playbackFolder.setFixedColumnWidth(FOLDER_COLUMN_WIDTH);
        panel.add("North", playbackFolder);

        panel.add("Center", playbackLog);
        panel.add("South", buttonPanel);
        add("Center", panel);

        boxSize = new Dimension(800,550);
        setSize(800,550);
        // Centres the frame: on a 1920x1080 screen it sits at (560, 265).
        setLocation((screenSize.width - boxSize.width)/2, (screenSize.height-boxSize.height)/2);
        setResizable(true);
        addWindowListener(this);
    }

    public void run()
    {
        // after a folder change, further folder changes are ignored for a few cycles
        int holdTime = 0;       
        
        // Stops when either this frame's loop (cleared by hidePlayback) or the shared
        // information.loop goes false, or when a later displayPlayback has started another thread.
        while(loop && information.loop && updateItemList == Thread.currentThread()) {
            // Counts from 1 (set at a change) up to 5, then returns to 0: a change on one cycle
            // blocks the next three, and a new choice is accepted on the fourth, about 3.2 s later
            // at 800 ms per cycle.
            if(holdTime != 0)
                holdTime++;
            if(holdTime > 4)
                holdTime = 0;
            
            String[] items;

            Vector logItems = playbackItemInfo.getPlaybackLogItems();
            // Redraws only when more items have arrived than are shown. clearAllItems sets
            // displayedItemNo to 0, so a cleared list is drawn again from scratch. toPage clears
            // under the same lock, so a page change waits for a redraw to finish.
            synchronized(logItems) {
            if(logItems.size() > playbackItemInfo.displayedItemNo) 
            {
                
                // Defaults the selection to the newest row; the loop below moves it to
                // lastActiveItem when that row is redrawn.
                playbackLog.setSelectedRow(0);
                PlaybackLogItem playbackLogItem;
                // Vector's own methods lock this same object, so addPlaybackLogItem waits while
                // this block runs and the count cannot change mid-draw.
                playbackItemInfo.displayedItemNo = logItems.size();

                // k walks stored items from newest to oldest while j counts rows from 0, e.g.
                // stored [A, B, C] gives rows C, B, A.
                for(int k=playbackItemInfo.displayedItemNo - 1, j =0; k>=0 ; k--, j++) {
                    playbackLogItem = (PlaybackLogItem)logItems.elementAt(k);
                    int flag;
                    items = playbackLogItem.getLogItem();
                    
                    // Column 4 holds the record flag as a decimal string, e.g. "256" becomes
                    // information.sSchedule, while a value with no case such as "65" becomes "-".
                    flag = Integer.valueOf(items[4]).intValue();
                    switch ( flag ) {
                        case R_ALARM_FLAG:
                            items[4] = information.sAlarm;
                            break;
                        case R_DVRPREALARM_FLAG:
                            items[4] = information.sPreAlarm;
                            break;
                        case R_MOTION_FLAG:
                            items[4] = information.sMotion;
                            break;
                        case R_PROGRAM_FLAG:
                            items[4] = information.sSchedule;
                            break;
                        case R_TIMELAPSE_FLAG:
                            items[4] = information.sTimeLapse;
                        break;
                        default:
                            items[4] = "-";
                    }
                    
                    playbackLog.addTextRow(j, items);
                    // Restores the row the user last played, since each redraw starts by selecting
                    // row 0.
                    if(playbackItemInfo.lastActiveItem >=0 && playbackItemInfo.lastActiveItem == j) 
                        playbackLog.setSelectedRow(j);
                
                    
                }
            }
            }
            
            if(playbackFolderInfo != null) 
                if(playbackFolder != null) {
                    // A selected row that differs from the recorded index is a user's folder
                    // choice; setCurrentActiveFolder records the index when it selects a row
                    // itself, so that selection is not taken for a change. Row i matches
                    // playbackFolderItems[i] because addPlaybackFolderItem numbers rows by the
                    // item count.
                    if(playbackFolder.getSelectedRow() >=0  && playbackFolderInfo.playbackFolderItemIndex != playbackFolder.getSelectedRow() && holdTime == 0) {
                        holdTime = 1;
                        System.out.println("user request : " + playbackFolder.getSelectedRow() + " " + playbackFolderInfo.playbackFolderItemIndex);
                        int selectedRow = playbackFolder.getSelectedRow();
                        
                        // Empties the log and sets the page back to 1, so the next cycle draws the
                        // new folder's items from row 0.
                        clearPlaybackItems();
                
                        playbackFolderInfo.currentActiveFolder = playbackFolderInfo.playbackFolderItems[selectedRow].folderID;
                        playbackFolderInfo.lastActiveFolder = playbackFolderInfo.currentActiveFolder;
                        playbackFolderInfo.playbackFolderItemIndex = selectedRow;

                        // Tells the device the new folder, then asks how many log items it holds.
                        packetSender.sendChangePlayActiveFolderPacket(playbackFolderInfo.currentActiveFolder);
                        packetSender.sendRequestLogItemsQuantityPacket();
                        
                    }
                }
                
            // An interrupt only cuts one sleep short: the exception is ignored and the loop
            // condition is checked again.
            try{  
                Thread.sleep(800);
            } catch(Exception ex) {}
        }
    }

    /**
     * Also sets displayedItemNo to 0 and the page to 1 through clearAllItems.
     */
    public void clearPlaybackItems()   
    {
        playbackLog.clear(); 
        playbackItemInfo.clearAllItems();
    }

    /**
     * Sends, in this order, a stop of the real-time stream, a busy query and requests for the
     * folder list, its extension, the active folder and the name items; the two folder counters on
     * information are zeroed before the folder requests go out.
     */
    public void requestPlaybackLog()
    {
        packetSender.sendStopRealTimePacket();
        retrieveLog = true;
        packetSender.sendRequestPlayBackBusyPacket();
        System.out.println("request max size");
        information.currentFolderCount = 0;
        information.currentFolderExtCount = 0;
        packetSender.sendRequestPlayFolderItems();
        packetSender.sendRequestPlayFolderItemsExtPacket();
        packetSender.sendRequestPlayActiveFolder();
        packetSender.sendRequestPlayNameItemsPacket();
    }

    /**
     * The reset calls keep lastActiveFolder, lastActivePage and lastActiveItem, so
     * nowExistLastActiveFolder, nowExistLastActivePage and the row reselection in run() can refer
     * to the previous showing.
     */
    public void displayPlayback()
    {
        playbackFolderInfo.reset();
        playbackItemInfo.reset();

        loop = true;
        playback = false;
        retrieveLog = true;
        information.waitForPlaySearchResult = false;

        playbackLog.clear();
        playbackFolder.clear();
        playbackLog.start();

        requestPlaybackLog();

        // A new thread for each showing; a thread left from an earlier showing stops at its next
        // check because updateItemList now names this one.
        updateItemList = new Thread(this);
        updateItemList.setName("playback");
        updateItemList.start();

        show();
    }

    public void hidePlayback()
    {

        // Ends the poller within one 800 ms cycle; the Search window is hidden as well so it does
        // not stay open after this frame.
        loop = false;
        if(search.isShowing())
            search.hide();
        playbackLog.stop();
        dispose();
        if(isShowing())
            hide();
    }

    public boolean addPlaybackFolderItem(PlaybackFolderItem playbackFolderItem)
    {
        // Rows are numbered by the stored count, so row i shows the i-th folder received; the
        // result is false once six folders are stored.
        playbackFolder.addTextRow(playbackFolderInfo.playbackFolderItemCount, playbackFolderItem.getFolderItem());
        return playbackFolderInfo.addPlaybackFolderItem(playbackFolderItem);
    }

    /**
     * The device's active folder becomes current and last, and the row with that folderID is
     * selected with its index recorded, so the poller sees no user change. If no stored folder
     * matches, no row is selected and the index keeps its old value; with duplicate IDs the last
     * match wins.
     */
    public void setCurrentActiveFolder(int currentActiveFolder)
    {
        playbackFolderInfo.currentActiveFolder = currentActiveFolder;
        playbackFolderInfo.lastActiveFolder = playbackFolderInfo.currentActiveFolder;
        for (int i = 0; i < playbackFolderInfo.playbackFolderItemCount; i++) 
        { 
            if (playbackFolderInfo.currentActiveFolder == playbackFolderInfo.playbackFolderItems[i].folderID)
            {
                System.out.println("see : " +playbackFolderInfo.playbackFolderItemCount + " " + playbackFolderInfo.currentActiveFolder + " " + playbackFolderInfo.playbackFolderItems[i].folderID + " " + i); 
                playbackFolder.setSelectedRow(i);
                playbackFolderInfo.playbackFolderItemIndex = i;
            }
        }
        
    }

    public boolean nowExistLastActiveFolder()
    {
        return playbackFolderInfo.nowExistLastActiveFolder();
    }

    public int getLastActiveFolder()
    {
        return playbackFolderInfo.lastActiveFolder;
    }

    public boolean addPlaybackLogItem(PlaybackLogItem playbackLogItem)
    {
        // Only appends; the poller draws the new item on its next cycle.
        playbackItemInfo.addPlaybackLogItem(playbackLogItem);
        return true;
    }

    public int getCurrentActivePage()
    {
        return(playbackItemInfo.currentActivePage);
    }

    public int getLastActivePage()
    {
        return(playbackItemInfo.lastActivePage);
    }

    public boolean nowExistLastActivePage()
    {
        return playbackItemInfo.nowExistLastActivePage();
    }

    public void setTotalPage(int totalPageNo){       

        playbackItemInfo.totalPageNo=totalPageNo;               
        // Shows sPage2 followed by e.g. "2/5".
        totalPageLabel.setText(information.sPage2 +playbackItemInfo.currentActivePage + "/" + playbackItemInfo.totalPageNo);
        resetButton(playbackItemInfo.currentActivePage,playbackItemInfo.totalPageNo);       
    }

    /**
     * Emptying the store sets currentActivePage to 1, which is then overwritten with the requested
     * page; the page is recorded as current and last before the device is asked for its items.
     */
    public void toPage(int page){
        
        synchronized(playbackItemInfo.getPlaybackLogItems()) {
        playbackLog.clear();
        playbackItemInfo.clearAllItems();
        }
        playbackItemInfo.currentActivePage = page;
        playbackItemInfo.lastActivePage = playbackItemInfo.currentActivePage;
        totalPageLabel.setText(information.sPage2 +playbackItemInfo.currentActivePage + "/"+playbackItemInfo.totalPageNo);
        // Page 3 requests 50 items from offset 100.
        packetSender.sendRequestPlaybackLogPacket(((page-1)*NO_OF_ITEMS_PER_PAGE), NO_OF_ITEMS_PER_PAGE);              
        resetButton(page,playbackItemInfo.totalPageNo);
    }
    
    /**
     * Branches are tested in order, so a single page (totalPage at most 1) disables every page
     * control even though currentPage is also 1. The first page disables Prev, the last disables
     * Next, and any other page enables all; the page field is always emptied.
     */
    public void resetButton(int currentPage, int totalPage) {
        if (totalPage<=1){
            pageLabel.setEnabled(false);
            pageText.setEnabled(false);
            // Moves focus to the next component, off the field being disabled.
            pageText.transferFocus();
            prevButton.setEnabled(false);
            nextButton.setEnabled(false);
            goButton.setEnabled(false);
        }else if (currentPage == 1) {
            pageLabel.setEnabled(true);
            pageText.setEnabled(true);
            prevButton.setEnabled(false);
            nextButton.setEnabled(true);
            goButton.setEnabled(true);
        }else if (currentPage == totalPage) {
            pageLabel.setEnabled(true);
            pageText.setEnabled(true);
            prevButton.setEnabled(true);
            nextButton.setEnabled(false);
            goButton.setEnabled(true);
        } else{
            pageLabel.setEnabled(true);
            pageText.setEnabled(true);
            prevButton.setEnabled(true);
            nextButton.setEnabled(true);
            goButton.setEnabled(true);
        }
        pageText.setText("");        
    }

    public void insertCameraNameToSearch(String cameraName, int cameraIndex)
    {
        search.insertCameraNameToSearch(cameraName, cameraIndex);
    }

    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource() == playButton)
        {
            int selectedIndex= playbackLog.getSelectedRow();
            System.out.println("Selected row : " + selectedIndex);

            // Remembered so each redraw reselects the row that was played.
            playbackItemInfo.lastActiveItem = selectedIndex;

            // rows are listed newest first, items are stored oldest first
            PlaybackLogItem playbackLogItem = playbackItemInfo.getPlaybackLogItem(playbackItemInfo.getTotalItemNo() - 1 - selectedIndex);
            information.waitForPlaySearchResult = true;
            packetSender.sendPlaybackSearchFieldPacket(playbackLogItem);
        }
        else if (e.getSource() == goButton || e.getSource()== pageText){
            // Text that is not a number, including the empty field left by resetButton, is taken as
            // page 0. Pages outside 1..totalPageNo are ignored.
            int toPage= 0;
            try { toPage= Integer.valueOf(pageText.getText()).intValue(); } catch(NumberFormatException ex) {}
            if (toPage>0 && toPage<=playbackItemInfo.totalPageNo){
                toPage(toPage);
            }
        }else if(e.getSource() == searchButton)
        {
            // Disabled while Search is open; windowClosing, also registered on the Search window,
            // enables it again.
            setEnabled(false);
            search.show();
        }
        else if(e.getSource() == cancelButton)
        {
            // Posts a closing event to this frame, so Cancel reaches the same window listeners as
            // the title-bar close.
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
        else if (e.getSource()== prevButton){
            // Page changes stay within 1..totalPageNo; resetButton also disables Prev and Next at
            // the ends.
            if (playbackItemInfo.currentActivePage>1){
                toPage(playbackItemInfo.currentActivePage-1);
            }
        }
        else if (e.getSource()== nextButton){
            if (playbackItemInfo.currentActivePage<playbackItemInfo.totalPageNo){
                toPage(playbackItemInfo.currentActivePage+1);
            }
        }
    }

    public void enablePlayback(boolean enable)
    {
        // Only Play, Search and the title change; page controls and Cancel stay as they are.
        if(enable)
        {
            playButton.setEnabled(true);
            searchButton.setEnabled(true);
            setTitle(information.sChooseLog);
        }
        else
        {
            playButton.setEnabled(false);
            searchButton.setEnabled(false);
            setTitle(information.sLogNA);
        }
    }

    /**
     * Runs for this frame and the Search window alike: it hides Search, brings this frame forward
     * and enables it again after the Search button disabled it. Nothing here hides this frame.
     */
    public void windowClosing(WindowEvent we)
    {
        if(search.isShowing())
            search.hide();
        requestFocus();
        toFront();
        setEnabled(true);
    }

    public void windowDeactivated(WindowEvent we)
    {
        // While Search is open, focus goes back to it whenever this frame loses activation.
        if(search.isShowing())
            search.requestFocus();
    }

    public void windowActivated(WindowEvent we)
    {
    }

    public void windowDeiconified(WindowEvent we)
    {
    }

    public void windowIconified(WindowEvent we)
    {
    }

    public void windowClosed(WindowEvent we)
    {
    }

    public void windowOpened(WindowEvent we)
    {
    }
}
