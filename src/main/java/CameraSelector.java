/**
 * Keeps a 16-slot camera selection, has the WholePanel show it, then sends the device a resolution
 * change and a video-source switch through PacketSender. switchCam picks the resolution from how
 * many cameras are selected, the full-screen and speed flags in Information, and what it sent last
 * time, held in currentResolution and totalCamNo. setMode rebuilds the selection for live or
 * playback and then calls switchCam. Calls to switchCam are serialised by synchronized, since they
 * read and write that shared state.
 */
public class CameraSelector {

  static final byte qua   = 3;
  static final byte spe   = 0;

  static final byte smallqua = 2;
  static final byte smallspe = 6;
  static final byte bigqua   = 4;
  static final byte bigquaEx   = 7;
  static final byte bigspe   = 1;
  final static int BIG = 0;
  final static int STANDARD = 1;
  final static int SMALL = 2;

  /**
   * Index 0 is the first camera; the constructor clears all 16 slots before copying from
   * Information.
   */
  public boolean[] selectedCams = new boolean[16];
  private PacketSender packetSender;
  private WholePanel wholePanel;
  private int totalCamNo;
  private int currentResolution;
  private Information information;
  private boolean liveMode;

  public boolean[] allowedCams = new boolean[16];

  //Constructor
  public CameraSelector(WholePanel wp, PacketSender ps, Information info) {
    wholePanel = wp;
    packetSender = ps;
    // -1 means no switch has been made yet, which lets the first switchCam send a STANDARD or
    // SMALL change whatever the count.
    totalCamNo = -1;
    currentResolution = -1;
    information = info;
    liveMode = true;
    
    int i;
    for (i=0 ; i < 16 ; ++i) {
        selectedCams[i] = false;
        allowedCams[i] = true;
    }
    
    // Only the first txCamType slots follow installedCams; the rest stay false. txCamType must not
    // exceed 16, the length of both arrays.
    for (i=0; i<info.txCamType; i++) {
      if (info.installedCams[i] == true)
         selectedCams[i] = true;
      else
         selectedCams[i] = false;
    }
  }

  public void initGraphics() {
    wholePanel.arrangeVideoPanel();
  }

  public void setMode(boolean live) {
    int i;
    liveMode = live;

    // Live mode selects only installed cameras, while playback selects every slot below txCamType,
    // installed or not.
    if (live) {
      for (i=0; i<information.txCamType; i++) {
        if (information.installedCams[i] == true)
           selectedCams[i] = true;
        else
           selectedCams[i] = false;
      }
    } else {
      for (i=0; i<information.txCamType; i++)
        selectedCams[i] = true;
    }
    // The field array itself is passed, so switchCam stores the same array back.
    switchCam(selectedCams, live);
  }

  public synchronized boolean switchCam(boolean[] selectedCams, boolean live) {
    int i, camNo, n;
    String str = "";

    // n counts the selected slots and is what drives the resolution choice below.
    n = 0;
    camNo = 0;
    for (i = 0; i < 16; ++i) {
      if (selectedCams[i]) {
        camNo += (1 << (15 - i));
        n++;
      }
    }
    str = Integer.toString(camNo, 16);
    while (str.length() < 4) str = "0" + str;

    // When the panel rejects the selection, nothing is stored or sent and the caller gets false.
    if (!wholePanel.setCurrentCams(selectedCams)) {
      return false;
    }
    
    // Keeps the caller's array, not a copy, and resendSelectedCams later resends that same array.
    this.selectedCams = selectedCams;
    // Older transmitter types need no resolution change outside live mode
    if ((information.txType <= 4) && (!live)) {
    	// Returns before totalCamNo is updated, so this path leaves the resolution state as it
    	// was.
    	packetSender.sendSwitchVideoSourcePacket(selectedCams);
    	return true;
    }

    // One camera in full screen always gets a BIG change; the check below reads
    // information.currentResolution, not this class's field.
    if ((n == 1) && (information.fullScreenMode)) {
      if (!information.speedMode) {
        // Change to big quality mode
        if (information.currentResolution > 2)
          packetSender.sendChangeResolutionPacket(bigquaEx);
        else
          packetSender.sendChangeResolutionPacket(bigqua);
        	
      } else {
        /* Change to bigspeed */
        packetSender.sendChangeResolutionPacket(bigspe);
      }
      currentResolution = BIG;
    } else if ((currentResolution != STANDARD) &&
               (n < 14) &&
               ((currentResolution == BIG) || (totalCamNo >= 14) ||
               (totalCamNo == -1))) {
      /* Change to STANDARD(standard) mode */
      if (!information.speedMode)
        packetSender.sendChangeResolutionPacket(qua);
      else
        packetSender.sendChangeResolutionPacket(spe);
      // Sent only when fewer than 14 are selected and the last state was BIG, or the last count
      // was 14 or more, or there was none. For example, going from 16 cameras (SMALL) to 4 gives
      // n=4 and totalCamNo=16, so STANDARD is sent.
      currentResolution = STANDARD;
    } else if ((currentResolution != SMALL) &&
               (n >= 14) &&
               ((currentResolution == BIG) || (totalCamNo < 14) ||
               (totalCamNo == -1))) {
      /* Change to small mode */
      if (!information.speedMode)
  
        packetSender.sendChangeResolutionPacket(smallqua);
      else
        packetSender.sendChangeResolutionPacket(smallspe);
      // The mirror case: 14 or more selected, coming from BIG, a count below 14, or no count.
      currentResolution = SMALL;
    }
    totalCamNo = n;

    // Reached on every non-returning path, even when no resolution packet went out.
    packetSender.sendSwitchVideoSourcePacket(selectedCams);

    return true;
  }

  public void resendSelectedCams() {
    packetSender.sendSwitchVideoSourcePacket(selectedCams);
  }
 
}
