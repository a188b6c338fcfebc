/*
 * Lays out up to sixteen camera tiles in this AWT panel and routes each incoming frame to its
 * tile. setCurrentCams is the entry point. It checks camera permissions, removes the current
 * tiles, picks a layout code (panelCase) from the camera count and full-screen flag, rebuilds the
 * camera/position tables with makeMap, and calls arrangeVideoPanel to create and add new
 * VideoPanels. updateInformation runs on the frame path. It looks up the camera's tile through
 * mapping, updates the tile's clock and name, scales the frame to the tile size, and pushes it.
 * The panelReady flag and the object lock keep frames away from a layout that is being rebuilt.
 */
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Panel;
import java.util.Calendar;

public class WholePanel extends Panel{
    /**
     * Origin used by the final setBounds call in arrangeVideoPanel. It stays at 114,28 until
     * setPosition changes it.
     */
    private int xPosition, yPosition;
    private Information information;
    /**
     * Selection flags indexed by zero-based camera number. updateCurrentCamStatus replaces this
     * with the caller's array reference.
     */
    private boolean[] currentCams;
    private int noOfCurrentCams;
    /**
     * Tiles indexed by panel position, not by camera number. arrangeVideoPanel fills a fixed
     * number of them for each panelCase.
     */
    private VideoPanel[] videoPanel;
    /**
     * Three 2x2 sub-grids that hold the small tiles in cases 3 to 5. They are created once and
     * reused on every rebuild.
     */
    private Panel[] smallVideoPanel;
    /**
     * Holds all zeros until makeMap first runs. Only after that does it hold -1 for cameras that
     * are not shown.
     */
    int[] mapping;
    int[] inverseMapping;
    /**
     * Cleared by setCurrentCams during a rebuild so that updateInformation drops frames. It is
     * volatile because it is also written outside the lock.
     */
    private volatile boolean panelReady = true;
    /**
     * Layout code. 0 means no cameras, 1 up to two, 2 up to four, 3 five to seven, 4 eight to ten,
     * 5 eleven to thirteen, 6 fourteen or more, and 10 a single camera in full-screen mode.
     */
    public int panelCase;
    /**
     * Dimensions of the latest frame, taken before updateInformation decides whether the camera is
     * shown.
     */
    public int imgWidth, imgHeight;
    /**
     * Full-screen flag that was in effect when the layout was last built. setCurrentCams compares
     * it with the live flag to decide whether to rebuild.
     */
    private boolean currentFullScreenMode;

    public WholePanel(Information info){
        xPosition = 114;
        yPosition = 28;
        noOfCurrentCams = 0;
        this.information = info;
        currentFullScreenMode = information.fullScreenMode;
        // Every array is sized for sixteen cameras. makeMap and getCamNo also loop to a fixed 16.
        videoPanel = new VideoPanel[16];
        smallVideoPanel = new Panel[3];
        currentCams = new boolean[16];
        for(int i=0; i<3; i++) {
            smallVideoPanel[i] = new Panel();
            smallVideoPanel[i].setLayout(new GridLayout(2, 2));
        }
        mapping = new int[16];
        inverseMapping = new int[16];
        panelCase = 0;
    }

    public void setPosition(int x, int y) {
        xPosition = x;
        yPosition = y;
    }
    /**
     * Requires panelCase and noOfCurrentCams to be set by updateCurrentCamStatus, and the old
     * tiles to be removed. It creates tiles sized for the layout and speed mode, adds them, then
     * styles them and validates.
     */
    public void arrangeVideoPanel() {
        if(noOfCurrentCams == 1 && !information.fullScreenMode) {
            // Null layout for a lone camera outside full-screen mode. The bounds set here are
            // overwritten below, because a later branch always calls setBounds with xPosition and
            // yPosition.
            this.setLayout(null);
            if(information.speedMode)
                this.setBounds(0,0,256,220);
            else
                this.setBounds(0,0,320,268);
        }
        else if(panelCase < 2 || panelCase == 10){
            // In flow layout, case 1 with two cameras places the two large tiles side by side, and
            // case 10 holds one large tile.
            this.setLayout(new FlowLayout());
        }
        else if(panelCase >= 2 && panelCase < 6){
            // Each 2x2 cell holds either a large tile or a sub-grid of four small tiles. Case 3
            // has 3 large tiles plus 4 small ones (7). Case 4 has 2 large plus 8 small (10). Case
            // 5 has 1 large plus 12 small (13).
            this.setLayout(new GridLayout(2,2));
        }
        else if(panelCase == 6) {
            this.setLayout(new GridLayout(4, 4));
        }

        // Speed mode uses smaller frames. Large tiles are 256x192, small tiles 128x96 (half in
        // each dimension), and full screen is 512x384. Normal mode uses 320x240, 160x120 and
        // 640x480.
        if(information.speedMode){
            if(noOfCurrentCams == 1 && panelCase!=10)
                this.setBounds(xPosition,yPosition,256,220);
            else if (noOfCurrentCams < 5)
                this.setBounds(xPosition,yPosition, 528,430);
            else
                this.setBounds(xPosition,yPosition,528,475);
            // Tile counts are fixed for each case rather than taken from the camera count. With
            // six cameras in case 3, seven tiles are built and the last one receives no camera.
            // Button i goes to the tile at position i.
            switch(panelCase) {
                case 0:
                    break;
                case 1:
                    for (int i = 0; i < noOfCurrentCams; i++)
                        videoPanel[i] = new VideoPanel(256, 192, information.globalGUI.ptzButtons[i], information.globalGUI.fullScreenButtons[i],information);
                    break;
                case 2:
                    for (int i = 0; i < 4; i++)
                        videoPanel[i] = new VideoPanel(256, 192, information.globalGUI.ptzButtons[i], information.globalGUI.fullScreenButtons[i],information);
                    break;
                case 3:
                    for (int i = 0; i < 3; i++)
                        videoPanel[i] = new VideoPanel(256, 192, information.globalGUI.ptzButtons[i], information.globalGUI.fullScreenButtons[i],information);
                    for (int i = 3; i < 7; i++)
                        videoPanel[i] = new VideoPanel(128, 96, information.globalGUI.ptzButtons[i], information.globalGUI.fullScreenButtons[i],information);
                    break;
                case 4:
                    for (int i = 0; i < 2; i++)
                        videoPanel[i] = new VideoPanel(256, 192, information.globalGUI.ptzButtons[i], information.globalGUI.fullScreenButtons[i],information);
                    for (int i = 2; i < 10; i++)
                        videoPanel[i] = new VideoPanel(128, 96, information.globalGUI.ptzButtons[i], information.globalGUI.fullScreenButtons[i],information);
                    break;
                case 5:
                    videoPanel[0] = new VideoPanel(256, 192, information.globalGUI.ptzButtons[0], information.globalGUI.fullScreenButtons[0],information);
                    for (int i = 1; i < 13; i++)
                        videoPanel[i] = new VideoPanel(128, 96, information.globalGUI.ptzButtons[i], information.globalGUI.fullScreenButtons[i],information);
                    break;
                case 6:
                    for (int i = 0; i < 16; i++)
                        videoPanel[i] = new VideoPanel(128, 96, information.globalGUI.ptzButtons[i], information.globalGUI.fullScreenButtons[i],information);
                    break;
                case 10:
                    videoPanel[0] = new VideoPanel(512,384,information.globalGUI.ptzButtons[0], information.globalGUI.fullScreenButtons[0],information);
                    break;
                default:
                    break;
            }
        }
        else {
            if (noOfCurrentCams == 1 && panelCase != 10)
                this.setBounds(xPosition, yPosition, 320, 268);
            else if (noOfCurrentCams < 5)
                this.setBounds(xPosition, yPosition, 653, 530);
            else
                this.setBounds(xPosition, yPosition, 653, 595);
            switch (panelCase) {
                case 0:
                    break;
                case 1:
                    for (int i = 0; i < noOfCurrentCams; i++)
                        videoPanel[i] = new VideoPanel(320, 240, information.globalGUI.ptzButtons[i], information.globalGUI.fullScreenButtons[i], information);
                    break;
                case 2:
                    for (int i = 0; i < 4; i++)
                        videoPanel[i] = new VideoPanel(320, 240, information.globalGUI.ptzButtons[i], information.globalGUI.fullScreenButtons[i], information);
                    break;
                case 3:
                    for (int i = 0; i < 3; i++)
                        videoPanel[i] = new VideoPanel(320, 240, information.globalGUI.ptzButtons[i], information.globalGUI.fullScreenButtons[i], information);
                    for (int i = 3; i < 7; i++)
                        videoPanel[i] = new VideoPanel(160, 120, information.globalGUI.ptzButtons[i], information.globalGUI.fullScreenButtons[i], information);
                    break;
                case 4:
                    for (int i = 0; i < 2; i++)
                        videoPanel[i] = new VideoPanel(320, 240, information.globalGUI.ptzButtons[i], information.globalGUI.fullScreenButtons[i], information);
                    for (int i = 2; i < 10; i++)
                        videoPanel[i] = new VideoPanel(160, 120, information.globalGUI.ptzButtons[i], information.globalGUI.fullScreenButtons[i], information);
                    break;
                case 5:
                    videoPanel[0] = new VideoPanel(320, 240, information.globalGUI.ptzButtons[0], information.globalGUI.fullScreenButtons[0], information);
                    for (int i = 1; i < 13; i++)
                        videoPanel[i] = new VideoPanel(160, 120, information.globalGUI.ptzButtons[i], information.globalGUI.fullScreenButtons[i], information);
                    break;
                case 6:
                    for (int i = 0; i < 16; i++)
                        videoPanel[i] = new VideoPanel(160, 120, information.globalGUI.ptzButtons[i], information.globalGUI.fullScreenButtons[i], information);
                    break;
                case 10:
                    videoPanel[0] = new VideoPanel(640, 480, information.globalGUI.ptzButtons[0], information.globalGUI.fullScreenButtons[0], information);
                    break;
                default:
                    break;
            }
        }
        // Add order matters because grids fill row by row. Case 4 fills its cells as large tile 0,
        // large tile 1, sub-grid 1, sub-grid 0. Sub-grid 1 gets tiles 2, 3, 6, 7 and sub-grid 0
        // gets 4, 5, 8, 9, so the lower rows read 2, 3, 4, 5 and then 6, 7, 8, 9 across both
        // sub-grids.
        switch(panelCase) {
            case 0:
                break;
            case 1:
                for (int i = 0; i < noOfCurrentCams; i++)
                    this.add(videoPanel[i]);
                break;
            case 2:
                for (int i = 0; i < 4; i++)
                    this.add(videoPanel[i]);
                break;
            case 3:
                for (int i = 0; i < 3; i++)
                    this.add(videoPanel[i]);
                this.add(smallVideoPanel[0]);
                for (int i = 3; i < 7; i++)
                    smallVideoPanel[0].add(videoPanel[i]);
                break;
            case 4:
                for (int i = 0; i < 2; i++)
                    this.add(videoPanel[i]);
                this.add(smallVideoPanel[1]);
                this.add(smallVideoPanel[0]);
                for (int i = 2; i < 10; i++)
                    if( (i==2)||(i==3)||(i==6)||(i==7) )
                        smallVideoPanel[1].add(videoPanel[i]);
                    else
                        smallVideoPanel[0].add(videoPanel[i]);
                break;
            case 5:
                this.add(videoPanel[0]);
                // Sub-grid 2 takes tiles 1 to 4 beside the large tile. Below it, sub-grids 1 and 0
                // split tiles 5 to 12 the same way as case 4, giving rows 5, 6, 7, 8 and 9, 10,
                // 11, 12.
                this.add(smallVideoPanel[2]);
                this.add(smallVideoPanel[1]);
                this.add(smallVideoPanel[0]);
                for (int i = 1; i < 5; i++)
                    smallVideoPanel[2].add(videoPanel[i]);
                for (int i = 5; i < 13; i++)
                    if( (i==5)||(i==6)||(i==9)||(i==10) )
                        smallVideoPanel[1].add(videoPanel[i]);
                    else
                        smallVideoPanel[0].add(videoPanel[i]);
                break;
            case 6:
                for (int i = 0; i < 16; i++)
                    this.add(videoPanel[i]);
                break;
            case 10:
                this.add(videoPanel[0]);
                break;
            default:
                break;
        }
        // Runs only after the tiles exist, because initGraphics dereferences the first
        // noOfCurrentCams entries of videoPanel.
        initGraphics();
        this.validate();
    }

    /**
     * camNo is one-based. Returns true only if the frame was pushed to a tile. Returns false if
     * the camera is not shown or a rebuild is under way. Holding the lock for the whole call is
     * what lets setCurrentCams wait out an in-flight frame. getWidth and getHeight return -1 while
     * the size is still unknown, and such frames fall into the rescaling branches.
     */
    public synchronized boolean updateInformation(int camNo, Calendar calendar, String name,  Image img) {
        imgWidth = img.getWidth(this);
        imgHeight = img.getHeight(this);
        if(mapping[camNo-1] != -1 && panelReady) {
            if(calendar != null) {
                // The clock is reset only when the second or minute changes, so several frames
                // within the same second make one update.
                if(videoPanel[mapping[camNo-1]].getCurrentSecond() != calendar.get(Calendar.SECOND) || videoPanel[mapping[camNo-1]].getCurrentMinute() != calendar.get(Calendar.MINUTE))
                    videoPanel[mapping[camNo-1]].setCurrentTime(calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
                if(!name.equals(videoPanel[mapping[camNo-1]].getName())) {
                    videoPanel[mapping[camNo-1]].setName("" + name);
                }
            }
            // The tile's position, not the camera number, decides the target size. For example, in
            // case 3 normal mode, a camera mapped to position 4 with a 320-wide frame gives 4>2
            // and 320!=160, so it is scaled to 160x120.
            switch(panelCase) {
                case 0:
                    break;
                case 1:
                case 2:
                    if(!information.speedMode) {
                        // A 720-wide frame is halved to 360x288. Frames 320 or 360 wide pass
                        // through unchanged, and any other width becomes 320x240.
                        if(imgWidth==720) {
                            img = img.getScaledInstance(360,288,Image.SCALE_FAST);
                        }
                        else if(imgWidth != 320 && imgWidth != 360) {
                            img = img.getScaledInstance(320, 240, Image.SCALE_FAST);
                        }
                    } else {
                        if(imgWidth != 256) {
                            img = img.getScaledInstance(256, 192, Image.SCALE_FAST);
                        }
                    }
                    break;
                case 3:
                    if(!information.speedMode) {
                        if(mapping[camNo-1]>2 && imgWidth != 160) {
                            img = img.getScaledInstance(160, 120, Image.SCALE_FAST);
                        } else if(mapping[camNo-1]<=2 && imgWidth != 320) {
                            img = img.getScaledInstance(320, 240, Image.SCALE_FAST);
                        }
                    } else {
                        if(mapping[camNo-1]>2 && imgWidth != 128) {
                            img = img.getScaledInstance(128, 96, Image.SCALE_FAST);
                        } else if(mapping[camNo-1]<=2 && imgWidth != 256) {
                            img = img.getScaledInstance(256, 192, Image.SCALE_FAST);
                        }
                    }
                    break;
                case 4:
                    if(!information.speedMode) {
                        if(mapping[camNo-1]>1 && imgWidth != 160) {
                            // Small tiles take 720- or 360-wide sources at 180x142. Large tiles
                            // below take 720-wide sources at 360x240 and pass 360-wide ones
                            // unchanged.
                            if(imgWidth == 720 || imgWidth == 360) {
                                img = img.getScaledInstance(180, 142, Image.SCALE_FAST);
                            } else {
                                img = img.getScaledInstance(160, 120, Image.SCALE_FAST);
                            }
                        } else if(mapping[camNo-1]<=1 && imgWidth != 320) {
                            if(imgWidth==720) {
                                img = img.getScaledInstance(360,240,Image.SCALE_FAST);
                            } else if(imgWidth != 360) {
                                img = img.getScaledInstance(320, 240, Image.SCALE_FAST);
                            }
                        }
                    } else {
                        if(mapping[camNo-1]>1 && imgWidth != 128) {
                            img = img.getScaledInstance(128, 96, Image.SCALE_FAST);
                        } else if(mapping[camNo-1]<=1 && imgWidth != 256) {
                            img = img.getScaledInstance(256, 192, Image.SCALE_FAST);
                        }
                    }
                    break;
                case 5:
                    if(!information.speedMode) {
                        if(mapping[camNo-1]>0 && imgWidth != 160) {
                            img = img.getScaledInstance(160, 120, Image.SCALE_FAST);
                        } else if(mapping[camNo-1]==0 && imgWidth != 320) {
                            img = img.getScaledInstance(320, 240, Image.SCALE_FAST);
                        }
                    } else {
                        if(mapping[camNo-1]>0 && imgWidth != 128) {
                            img = img.getScaledInstance(128, 96, Image.SCALE_FAST);
                        } else if(mapping[camNo-1]==0 && imgWidth != 256) {
                            img = img.getScaledInstance(256, 192, Image.SCALE_FAST);
                        }
                    }
                    break;
                case 6:
                    if(!information.speedMode) {
                        if(imgWidth != 160) {
                            // As in case 4, 720- and 360-wide sources become 180x142. Any other
                            // width that is not 160 becomes 160x120.
                            if(imgWidth == 720 || imgWidth == 360) {
                                img = img.getScaledInstance(180, 142, Image.SCALE_FAST);
                            } else {
                                img = img.getScaledInstance(160, 120, Image.SCALE_FAST);
                            }
                        }
                    }
                    else {
                        if(imgWidth != 128) {
                            img = img.getScaledInstance(128,96,Image.SCALE_FAST);
                        }
                    }
                    break;
                case 10:
                    if(!information.speedMode) {
                        // A 360-wide source is doubled to 720x576. 720-wide frames and exact
                        // 640x480 frames pass through, and everything else becomes 640x480.
                        if(imgWidth==360) {
                            img = img.getScaledInstance(720,576,Image.SCALE_FAST);
                        } else if (imgWidth!=720 && (imgWidth != 640 || imgHeight != 480)) {
                            img = img.getScaledInstance(640, 480, Image.SCALE_FAST);
                        }
                    } else {
                        // In speed mode, only an exact 512x384 frame is left unscaled.
                        if(imgWidth != 512 || imgHeight != 384) {
                            img = img.getScaledInstance(512,384,Image.SCALE_FAST);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Receives either the original frame or its scaled instance from the switch above.
            videoPanel[mapping[camNo-1]].pushImage(img);
            return true;
        }
        return false;
    }

    /**
     * Returns false and leaves the layout untouched if any selected camera is not allowed.
     * Otherwise it applies the selection and returns true.
     */
    public boolean setCurrentCams(boolean[] currentCams) {
        // New frames must be refused before the layout changes. Otherwise a frame could meet a
        // half-rebuilt layout. Taking the lock waits out a frame that has passed the readiness
        // check, since updateInformation holds it throughout.
        synchronized(this) {
            this.panelReady = false;
        }
        // Indexes allowedCams with the caller's array length, so allowedCams needs at least that
        // many entries.
        for(int i=0; i<currentCams.length; i++) {
            if(currentCams[i] && !information.allowedCams[i]) {
                System.out.println(information.notAllow);
                // Readiness is restored because nothing was changed.
                this.panelReady = true;
                return false;
            }
        }
        boolean wasVisible = false;
        // hide while rearranging, show again at the end
        if(this.isVisible()){
            this.setVisible(false);
            wasVisible = true;
        }
        // Rebuilds only when a layout already exists and either the camera count or the
        // full-screen mode changed. Tiles are removed under the old panelCase before
        // updateCurrentCamStatus replaces it. Going from five cameras to three, for example,
        // removes case 3's three large tiles, four small tiles and sub-grid 0, and then builds
        // case 2.
        if(this.noOfCurrentCams>0 && (this.noOfCurrentCams != getCamCount(currentCams) || currentFullScreenMode != information.fullScreenMode)) {
            if(this.noOfCurrentCams>0){
                switch(panelCase) {
                    case 0:
                        break;
                    case 1:
                        for (int i = 0; i < noOfCurrentCams; i++)
                            this.remove(videoPanel[i]);
                        break;
                    case 2:
                        for (int i = 0; i < 4; i++)
                            this.remove(videoPanel[i]);
                        break;
                    case 3:
                        for (int i = 0; i < 3; i++)
                            this.remove(videoPanel[i]);
                        for (int i = 3; i < 7; i++)
                            smallVideoPanel[0].remove(videoPanel[i]);
                        this.remove(smallVideoPanel[0]);
                        break;
                    case 4:
                        for (int i = 0; i < 2; i++)
                            this.remove(videoPanel[i]);
                        for (int i = 2; i < 10; i++)
                            if ((i == 2) || (i == 3) || (i == 6) || (i == 7))
                                smallVideoPanel[1].remove(videoPanel[i]);
                            else
                                smallVideoPanel[0].remove(videoPanel[i]);
                        this.remove(smallVideoPanel[1]);
                        this.remove(smallVideoPanel[0]);
                        break;
                    case 5:
                        for (int i = 1; i < 5; i++)
                            smallVideoPanel[2].remove(videoPanel[i]);
                        for (int i = 5; i < 13; i++)
                            if ((i == 5) || (i == 6) || (i == 9) || (i == 10))
                                smallVideoPanel[1].remove(videoPanel[i]);
                            else
                                smallVideoPanel[0].remove(videoPanel[i]);
                        // Small tiles leave their sub-grids before the sub-grids leave this panel,
                        // which mirrors the add order.
                        for (int i = 2; i >= 0; i--)
                            this.remove(smallVideoPanel[i]);
                        this.remove(videoPanel[0]);
                        break;
                    case 6:
                        for (int i = 0; i < 16; i++)
                            this.remove(videoPanel[i]);
                        break;
                    case 10:
                        this.remove(videoPanel[0]);
                        break;
                    default:
                        break;
                }
            }
            updateCurrentCamStatus(currentCams);
            makeMap();
            arrangeVideoPanel();
        }
        else if(noOfCurrentCams <= 0){
            initGraphics();
            updateCurrentCamStatus(currentCams);
            makeMap();
        }
        else {
            updateCurrentCamStatus(currentCams);
            makeMap();
            syncPTZButtons();
        }
        // Written without the lock. The volatile declaration makes the new value visible to the
        // frame thread.
        this.panelReady = true;
        currentFullScreenMode = information.fullScreenMode;
        if(wasVisible)
            this.setVisible(true);
        return true;
    }
    /**
     * A tile's PTZ control is enabled only in live mode, only after the driver has been received,
     * and only if the camera shown at that position (through inverseMapping) has PTZ installed.
     */
    public void syncPTZButtons() {
        for (int i = 0; i < noOfCurrentCams; i++) {
            if(information.liveMode) {
                videoPanel[i].enablePTZ(information.ptzDriverReceived && information.installedPTZ[inverseMapping[i]]);
            }
            else {
                videoPanel[i].enablePTZ(false);
            }
        }
    }
    /**
     * Foreground colour rule, repeated in setRepainState: the configured colour in live mode, that
     * colour darkened twice for an external web server, and otherwise yellow.
     */
    private void initGraphics(){
        syncPTZButtons();
        for (int i = 0; i < noOfCurrentCams; i++) {
            videoPanel[i].initGraphic();
            if (information.liveMode)
                videoPanel[i].setForeground(information.foreColor);
            else if (information.externalWebServer)
                videoPanel[i].setForeground(information.foreColor.darker().darker());
            else
                videoPanel[i].setForeground(Color.yellow);
        }
    }

    // mapping: camera number -> panel position (-1 if not shown); inverseMapping: panel position -> camera number
    private void makeMap() {
        // Assigns positions in camera order. With cameras 2 and 5 selected (indices 1 and 4),
        // mapping[1]=0, mapping[4]=1 and every other entry is -1, while inverseMapping[0]=1 and
        // inverseMapping[1]=4. inverseMapping entries at or beyond pos keep their old values.
        int pos = 0;
        for (int i = 0; i < 16; i++)
            if (currentCams[i]) {
                mapping[i] = pos;
                inverseMapping[pos] = i;
                pos++;
            } else
                mapping[i] = -1;
    }

    /**
     * Returns the zero-based camera index shown at panelPos. It also returns 0 when no camera
     * occupies that position, which is the same value as the first camera.
     */
    public int getCamNo(int panelPos) {
        for(int i=0; i<16; i++)
            if(mapping[i] == panelPos)
                return i;
        return 0;
    }

    /**
     * Full-screen mode affects only the single-camera choice. With two or more cameras, the count
     * alone decides panelCase.
     */
    private void updateCurrentCamStatus(boolean[] currentCams) {
        this.currentCams = currentCams;
        noOfCurrentCams = getCamCount(currentCams);
        if(noOfCurrentCams == 0){
            panelCase = 0;
        }
        else if(noOfCurrentCams == 1 && information.fullScreenMode){
            panelCase = 10;
        }
        else if(noOfCurrentCams <= 2){
            panelCase = 1;
        }
        else if(noOfCurrentCams <= 4){
            panelCase = 2;
        }
        else if(noOfCurrentCams <= 7){
            panelCase = 3;
        }
        else if(noOfCurrentCams <= 10){
            panelCase = 4;
        }
        else if(noOfCurrentCams <= 13){
            panelCase = 5;
        }
        else {
            panelCase = 6;
        }
    }

    /**
     * Counts over the whole array passed in, whatever its length.
     */
    public int getCamCount(boolean[] currentCams) {
        int count = 0;
        for(int i=0; i<currentCams.length; i++) {
            if(currentCams[i])
                count++;
        }
        return count;
    }

    public void setRepainState(boolean state) {
        for(int i=0; i<noOfCurrentCams; i++) {
            // Tiles that have not been created are skipped. Only the first noOfCurrentCams
            // positions are visited.
            if(videoPanel[i] != null) {
                videoPanel[i].setRepainState(state);
                if(information.liveMode)
                    videoPanel[i].setForeground(information.foreColor);
                else if(information.externalWebServer) {
                    videoPanel[i].setForeground(information.foreColor.darker().darker());
                }
                else
                    videoPanel[i].setForeground(Color.yellow);
            }
        }
    }
}
