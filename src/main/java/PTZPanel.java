/*
 * Turns camera pan, tilt, zoom, focus, iris, wiper, washer, preset, patrol and auxiliary button
 * presses into byte commands and sends them through a PacketSender. The constructor lays out the
 * controls and calls classification once on the driver bytes. That call fills the settings
 * (checksum mode, repeat mode, speed, camera-id and duration tables) and a start and stop template
 * for each action. On a press, a handler passes the button's start template to expandCommand,
 * which replaces marker bytes with the current camera id, speed, duration and checksum bytes. The
 * result is sent once, or handed to a RepeatSend when repeat mode is on; the matching release
 * sends the stop template and stops that repeater. setCamNo and the two speed scrollbars change
 * the state that expandCommand reads, so their effect shows up in the next command expanded.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.Toolkit;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.DataOutputStream;

/**
 * Listens for mouse events on its own buttons and for adjustments on both scrollbars. Most
 * controls run only while held: the press sends the start command and the release sends the stop
 * command.
 */
public class PTZPanel extends Frame implements MouseListener,AdjustmentListener {
  private Button AdvanceButton;
  private Button AutoButton;
  private PicButton TiltUpButton;
  private PicButton rightButton;
  private PicButton leftButton;
  private PicButton downButton;
  private Button wiperButton;
  private Button IrisCloseButton;
  private Button FocusFarButton;
  private Button ZoomTeleButton;
  private Scrollbar panSpeedLeftBar;
  private Button washerButton;
  private Button IrisOpenButton;
  private Button FocusNearButton;
  private Button ZoomWideButton;
  private Scrollbar tiltSpeedRightBar;
  private Label LabelSpeedLeftBar;
  private Label LabelSpeedRightBar;
  private Panel  presetPanel;
  private Panel  auxPanel;
  private Label  RPresetLabel;
  private Label  LabelButtonPanel;
  private Button PatrolButtons4;
  private Button PatrolButtons3;
  private Button PatrolButtons2;
  private Button PatrolButtons1;
  private Button stopPatrolButton;
  private Label patrolLabel;
  /**
   * Indices 0..15 are the preset recall buttons labelled 1..16 in presetPanel, and 16..25 are the
   * auxiliary buttons labelled A1..A10 in auxPanel. The handlers map an auxiliary index back to
   * its table slot by subtracting 16.
   */
  private Button buttonGroup[];
  private Information info;
  /**
   * True while the larger layout with the patrol and auxiliary controls is shown. The release of
   * AdvanceButton flips it.
   */
  private boolean isAdvance;
  DataOutputStream out;
  PacketSender packetSender;
  /**
   * Repeater for the control currently held in repeat mode. Each press replaces it, and the
   * release stops whichever repeater the field holds at that moment.
   */
  RepeatSend repeatSend;
  /**
   * One software auto-pan repeater per camera, indexed by camNo, so auto-pan can keep repeating on
   * one camera while another camera is selected.
   */
  RepeatSend softwarePatrolRepeatSend[] = new RepeatSend[16];
  int  Dir = -1;
  byte initBytes[];
  int  fileLen = 0;


  Graphics g;

/**
 * Each name holds the start template sent on press, and its twin ending in 2 holds the stop
 * template sent on release. Both stay null unless classification finds a matching definition, and
 * the handlers skip a null template.
 */
byte[] PL,PL2,PR,PR2,TU,TU2,TD,TD2;
byte[] SAPan,SAPan2,APan,APan2;
byte[] ZT,ZT2,ZW,ZW2;
byte[] IO,IO2,IC,IC2;
byte[] FN,FN2,FF,FF2;
byte[] Wi,Wi2,Wa,Wa2;
byte[] StopPat,StopPat2;
/**
 * Base camera-id bytes, chosen by the 0x90 marker argument 0, 1 or 2. expandCommand adds camNo to
 * the base, so CamID[0] = 1 with camNo = 4 gives an output byte of 5.
 */
byte[] CamID = new byte[3];
/**
 * Pan, tilt and patrol speed tables with five entries each, matching scrollbar values 0..4.
 */
byte[] PS = new byte[5];
byte[] TS = new byte[5];
byte[] PatS = new byte[5];
/**
 * Checksum mode in two slots, set by a 0xA7 setting. While both slots stay 0xFF, no checksum
 * branch in expandCommand matches and the checksum byte is left at 0.
 */
byte[] CS = {(byte) 0xFF, (byte) 0xFF};
byte[] outCmd;


  /**
   * Per-camera auto-pan flag. The Auto button toggles it, and setCamNo reads it to restore the pan
   * buttons and the Auto label colour.
   */
  boolean[] APaning = new boolean[16];
  /**
   * Latched on/off state of auxiliary buttons A6..A10, indexed by the button index minus 21.
   */
  boolean[] AUXing = new boolean[5];

  /**
   * Index 0..3 of the last patrol started, or -1 after the stop-patrol press.
   */
  int Patrolling = -1;

  /**
   * Set by a positive 0xA8 setting. While it is set, held controls and software auto-pan send
   * through RepeatSend instead of a single send.
   */
  boolean repeatMode = false;

  /**
   * Byte counts for the current definition's command, stop, time and description sections.
   * classification resets them at the start of each definition.
   */
  int cmdLen =  0;
  int stopLen = 0;
  int timeLen = 0;
  int desLen =  0;

  /**
   * Indices into PS and TS. They start at 2 to match the scrollbars' starting value.
   */
  int PanSpeed = 2;
  int TiltSpeed = 2;
  /**
   * Index into PatS. No method here changes it, so a patrol speed marker always expands to entry
   * 0.
   */
  int PatrolSpeed = 0;

  /**
   * Indices into the duration tables. No method here changes them, so every duration marker
   * expands to entry 0 of its table.
   */
  int PDuration = 0;
  int TDuration = 0;
  int ZDuration = 0;
  int FDuration = 0;
  int IDuration = 0;
  int WiDuration = 0;
  int WaDuration = 0;
  int ADuration = 0;
  int PatDwell = 0;

  /**
   * Scale applied to each digit of a duration value. A 0xAA 0xFF setting replaces it, and a value
   * below 1 is reset to 10 before it is used.
   */
  byte DurFact = 10;



  /**
   * Per-slot templates for camera selection, presets, patrols and auxiliary outputs, each with a
   * stop twin. Every slot starts as a one-byte array holding 0 rather than null.
   */
  byte[][] CamSel = new byte[16][1];
  byte[][] CamSel2 = new byte[16][1];
  byte[][] PPreset = new byte[16][1];
  byte[][] PPreset2 = new byte[16][1];
  byte[][] RPreset = new byte[16][1];
  byte[][] RPreset2 = new byte[16][1];
  byte[][] AddPat = new byte[16][1];
  byte[][] AddPat2 = new byte[16][1];
  byte[][] DelPat = new byte[16][1];
  byte[][] DelPat2 = new byte[16][1];
  byte[][] StartPat = new byte[4][1];
  byte[][] StartPat2 = new byte[4][1];
  byte[][] AUX = new byte[16][1];
  byte[][] AUX2 = new byte[16][1];

  /**
   * Duration tables, indexed by the low nibble of a 0xAA setting. PDur and TDur have ten entries
   * and the others five.
   */
  byte[] PDur = {0,0,0,0,0,0,0,0,0,0};
  byte[] TDur = {0,0,0,0,0,0,0,0,0,0};
  byte[] ZDur = {0,0,0,0,0};
  byte[] IDur = {0,0,0,0,0};
  byte[] FDur = {0,0,0,0,0};
  byte[] WaDur = {0,0,0,0,0};
  byte[] WiDur = {0,0,0,0,0};
  byte[] PDwell = {0,0,0,0,0};
  byte[] ADur = {0,0,0,0,0};

  byte[] setBAUD = {0x77, 0x58, 0x02, 0x2D, 0x01, 0x20, 0x21};

  /**
   * Auxiliary button labels taken from the description section of 0xA6 definitions, indexed by sub
   * 0..9.
   */
  String[] auxDesc;
int camNo;


/**
 * Builds the controls with fixed bounds, registers this object as their listener, then parses a
 * copy of ptzDriver. With an empty ptzDriver every action template stays null.
 */
public PTZPanel(PacketSender sender,byte[] ptzDriver, Color fore, Color back, Information inf) {
     info = inf;
     AdvanceButton = new Button();
     AutoButton = new Button(info.sAuto);
     TiltUpButton = new PicButton(0,26,23);
     rightButton = new PicButton(3,23,26);
     leftButton = new PicButton(2,23,26);
     downButton = new PicButton(1,26,23);
     wiperButton = new Button(info.sWiper);
     IrisCloseButton = new Button(info.sCloseIris);
     FocusFarButton = new Button(info.sFocusFar);
     ZoomTeleButton = new Button(info.sZoomTele);
     // Horizontal bar with value 2, visible amount 1 and maximum 5, so getValue returns 0..4,
     // which are exactly the valid indices of PS and TS.
     panSpeedLeftBar = new Scrollbar(0,2,1,0,5);
     washerButton = new Button(info.sWasher);
     IrisOpenButton = new Button(info.sOpenIris);
     FocusNearButton = new Button(info.sFocusNear);
     ZoomWideButton = new Button(info.sZoomWide);
     tiltSpeedRightBar = new Scrollbar(0,2,1,0,5);
     LabelSpeedLeftBar = new Label(info.sPanLabel);
     LabelSpeedRightBar = new Label(info.sTiltLabel);
     // Two rows of eight hold the sixteen preset buttons; auxPanel uses the same grid for its ten
     // auxiliary buttons.
     presetPanel = new Panel(new GridLayout(2,8));
     RPresetLabel = new Label(info.sRecallPreset,Label.CENTER);
     auxPanel =new Panel(new GridLayout(2,8));
     LabelButtonPanel = new Label(info.sAddControl,Label.CENTER);
     PatrolButtons4 = new Button(info.sPatrol + " 4");
     PatrolButtons3 = new Button(info.sPatrol + " 3");
     PatrolButtons2 = new Button(info.sPatrol + " 2");
     PatrolButtons1 = new Button(info.sPatrol + " 1");
     stopPatrolButton = new Button(info.sStopPatrol);
     patrolLabel = new Label(info.sRecallPatrol,Label.CENTER);
     // Sixteen preset buttons followed by ten auxiliary buttons, created in the loop further down.
     buttonGroup = new Button[26];
     auxDesc = new String[10];


   // With a null layout, each setBounds call below fixes a component's position and size, so
   // moving a control means editing its rectangle.
   setLayout(null);
     ZoomWideButton.setBounds(new Rectangle(15, 115, 82, 23));
     FocusNearButton.setBounds(new Rectangle(102, 115, 82, 23));
     IrisOpenButton.setBounds(new Rectangle(189, 115, 82, 23));
     washerButton.setBounds(new Rectangle(277, 115, 82, 23));
     ZoomTeleButton.setBounds(new Rectangle(14, 144, 82, 23));
     FocusFarButton.setBounds(new Rectangle(102, 144, 82, 23));
     IrisCloseButton.setBounds(new Rectangle(189, 144, 82, 23));
     wiperButton.setBounds(new Rectangle(277, 144, 82, 23));
     leftButton.setBounds(new Rectangle(35, 57, 23, 26));
     TiltUpButton.setBounds(new Rectangle(58, 34, 26, 23));
     rightButton.setBounds(new Rectangle(84, 57, 23, 26));
     downButton.setBounds(new Rectangle(58, 83, 26, 23));
     AutoButton.setBounds(new Rectangle(120, 58, 59, 23));
     panSpeedLeftBar.setBounds(new Rectangle(215, 44, 122, 14));
     tiltSpeedRightBar.setBounds(new Rectangle(216, 76, 122, 14));
     LabelSpeedLeftBar.setBounds(new Rectangle(209, 59, 150, 17));
     LabelSpeedRightBar.setBounds(new Rectangle(207, 91, 150, 17));
     presetPanel.setBounds(new Rectangle(13, 195, 346, 37));
     RPresetLabel.setBounds(new Rectangle(137, 177, 101, 16));
     auxPanel.setBounds(new Rectangle(13, 347, 346, 36));
     LabelButtonPanel.setBounds(new Rectangle(82, 327, 205, 18));
     PatrolButtons4.setBounds(new Rectangle(275,259, 82, 23));
     PatrolButtons3.setBounds(new Rectangle(187, 259, 82, 23));
     PatrolButtons2.setBounds(new Rectangle(100, 259, 82, 23));
     PatrolButtons1.setBounds(new Rectangle(13, 259, 82, 23));
     stopPatrolButton.setBounds(new Rectangle(130, 290, 106, 23));
     patrolLabel.setBounds(new Rectangle(137,242,101,16));
     // AdvanceButton gets its bounds and label later, from setPanel.
     add(AdvanceButton);
     add(TiltUpButton,null);
     add(RPresetLabel,null);
     add(patrolLabel,null);
     add(stopPatrolButton,null);
     add(PatrolButtons1,null);
     add(PatrolButtons2,null);
     add(PatrolButtons3,null);
     add(PatrolButtons4,null);
     add(LabelButtonPanel,null);
     add(ZoomTeleButton,null);
     add(ZoomWideButton,null);
     add(FocusNearButton,null);
     add(IrisOpenButton,null);
     add(washerButton,null);
     add(wiperButton,null);
     add(IrisCloseButton,null);
     add(FocusFarButton,null);
     add(tiltSpeedRightBar,null);
     add(leftButton,null);
     add(rightButton,null);
     add(downButton,null);
     add(AutoButton,null);
     add(panSpeedLeftBar,null);
     add(LabelSpeedLeftBar,null);
     add(LabelSpeedRightBar,null);
     add(auxPanel,null);
     add(presetPanel,null);

  // Every action button reports to the same press and release handlers, which tell the buttons
  // apart by event source.
  AdvanceButton.addMouseListener(this);
  AutoButton.addMouseListener(this);
  downButton.addMouseListener(this);
  rightButton.addMouseListener(this);
  TiltUpButton.addMouseListener(this);
  leftButton.addMouseListener(this);
  wiperButton.addMouseListener(this);
  IrisCloseButton.addMouseListener(this);
  FocusFarButton.addMouseListener(this);
  ZoomTeleButton.addMouseListener(this);
  washerButton.addMouseListener(this);
  IrisOpenButton.addMouseListener(this);
  FocusNearButton.addMouseListener(this);
  ZoomWideButton.addMouseListener(this);
  PatrolButtons1.addMouseListener(this);
  PatrolButtons2.addMouseListener(this);
  PatrolButtons3.addMouseListener(this);
  PatrolButtons4.addMouseListener(this);
  stopPatrolButton.addMouseListener(this);

// For j = 16 the label is A1, and for j = 25 it is A10.
for (int j=0;j<buttonGroup.length;j++) {
    if (j<16) {
      buttonGroup[j] = new Button(""+(j+1));
      presetPanel.add(buttonGroup[j]);
    } else {
      buttonGroup[j] = new Button("A"+(j-15));
      auxPanel.add(buttonGroup[j]);
    }
    buttonGroup[j].setForeground(new Color(42,72,89));
    buttonGroup[j].setFont(new Font("Dialog", 0, 11));
    buttonGroup[j].setBackground(new Color(181, 183, 188));
    buttonGroup[j].addMouseListener(this);
}

 // Restyles every direct child, including the two panels, so the fixed colours and font apply to
 // all of them.
 for (int i = 0 ; i<getComponentCount(); i++) {
     getComponent(i).setForeground(new Color(42,72,89));
     getComponent(i).setFont(new Font("Dialog", 0, 11));
     getComponent(i).setBackground(new Color(181, 183, 188));
 }
  for (int j=0;j<AUXing.length;j++) {
      AUXing[j] = false;
  }

  for (int k=0;k<16;k++) {
      APaning[k] = false;
  }
   // Camera 0 is in use until setCamNo is called.
   camNo = 0;
   setLayout(null);
   setSize(370,300);
   Dimension frameSize = new Dimension(370,300);
   Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
  // The x position depends on info.speedMode. The y position centres the 300-pixel frame
  // vertically: a 768-pixel screen gives (768 - 300) / 2 = 234.
  if (info.speedMode) {
      setLocation(372,((screenSize.height - frameSize.height) /2));
  } else {
      setLocation(436,((screenSize.height - frameSize.height) /2));
  }

    setResizable(false);
    isAdvance = false;
    // Starts in the standard layout, which also sets the frame size and places AdvanceButton.
    setPanel(isAdvance);
    setBackground(back);
    setForeground(fore);
    setFont(new Font("Arial",Font.BOLD, 10));

    packetSender = sender;

    // The initial PanSpeed and TiltSpeed of 2 already match the bars, so no event is needed before
    // the first command.
    panSpeedLeftBar.addAdjustmentListener(this);
    tiltSpeedRightBar.addAdjustmentListener(this);
    // Parses a private copy of the driver bytes. With an empty array classification is skipped,
    // and the Auto check below then disables the button.
    if (ptzDriver.length>0) {
    initBytes = new byte[ptzDriver.length];

          for (int i = 0; i<ptzDriver.length; i++) {
               initBytes[i] = ptzDriver[i];
          }

    classification(initBytes);

   }

 // Without a hardware or a software auto-pan command the Auto button stays disabled.
 if (APan == null && SAPan == null) {
     AutoButton.setEnabled(false);
 }
}

/**
 * Selects camera cam, 0-based; the title shows cam+1. cam must be 0..15 to index CamSel and APaning.
 * Sends the select command and restores that camera's auto-pan state on the controls.
 */
public void setCamNo(int cam) {
     camNo = cam;
     setTitle("PTZ to Cam " + (camNo+1) );

    if ((CamSel[camNo] != null) && expandedLength(CamSel[camNo]) >0) { 
      outCmd = expandCommand(CamSel[camNo]);
      packetSender.sendAUXPortPacket(outCmd);
      // Auto-pan state is kept per camera, so switching cameras restores this camera's disabled
      // pan buttons and red Auto label, or undoes them.
      if (APaning[camNo]) {
           leftButton.setEnabled(false);
           rightButton.setEnabled(false);
           AutoButton.setForeground(java.awt.Color.red);
       } else {
           leftButton.setEnabled(true);
           rightButton.setEnabled(true);
           AutoButton.setForeground(new Color(42,72,89));
       }
    }
}

/**
 * Sets the speed table indices that expandCommand reads; a change applies to the next command expanded.
 */
public void adjustmentValueChanged(AdjustmentEvent event) {
    if (event.getSource() == panSpeedLeftBar) {
    PanSpeed = panSpeedLeftBar.getValue();
    } else if (event.getSource() == tiltSpeedRightBar) {
    TiltSpeed = tiltSpeedRightBar.getValue();
    }
}

/**
 * Output length of expandCommand for cmd: each marker 0x8F..0x93 (-113..-109 as signed bytes) is dropped,
 * while its argument byte becomes the output byte. An argument that itself lies in this range is
 * also counted as a marker, so arguments must stay outside it for the count to match expandCommand.
 * Example: 0xFF 0x90 0x00 0x91 0x01 has five bytes and two markers, so the size is 3.
 */
private int expandedLength (byte[] cmd) {
    int c =0;
    for (int j=0;j<cmd.length;j++) {
      if (cmd[j] >=  (byte) 0x8F  && cmd[j] <=  (byte) 0x93) {             //eliminate system defined hex
          c++;
      }
 }
    return cmd.length - c;
}

// expands the system defined codes into camera id, speed, duration and checksum bytes
private byte[] expandCommand (byte[] cmd) {
    // Each marker 0x8F..0x93 and the argument after it yield exactly one output byte, and every
    // other byte is copied. The result therefore has expandedLength(cmd) bytes. An argument with no
    // matching branch leaves its output byte at 0.
    int k= 0;           int j=0;
    byte[] expanded = new byte[expandedLength(cmd)];
    // Start of the current checksum segment in expanded. It moves past each checksum written, so several
    // checksums in one command each cover only their own bytes.
    int Tstart =0;
    // Expansion reads only this copy and writes to a separate array, so the stored template is
    // left as it was.
    byte[] copy = new byte[cmd.length];
    int offset;

  for (int j2=0;j2<cmd.length;j2++) {
      copy[j2] = cmd[j2];
  }

     // j walks the template and k walks the output. Each marker case advances j once more to
     // consume its argument, so every marker must be followed by an argument byte.
     while (j < copy.length) {
        switch (copy[j]) {
        // 0x8F escapes a literal: the argument minus 0x80 is emitted, so 0x8F 0x85 yields 0x05.
        // This lets a template carry values that the parser would otherwise read as section
        // markers.
        case (byte) 0x8F:
      j= j+1;
          expanded[k] = (byte) (copy[j] - 0x80);
      break;
        case (byte) 0x90: //90
      j= j+1;
          // Argument 0, 1 or 2 picks the CamID base. Any other argument leaves the output byte at
          // 0.
          if (copy[j] == 0x00) {
      expanded[k] = CamID[0];
            expanded[k] += camNo;
          } else if (copy[j] == 0x01) {
      expanded[k] = CamID[1];
            expanded[k] += camNo;
          } else if (copy[j] == 0x02) {
      expanded[k] = CamID[2];
            expanded[k] += camNo;
          }
      break;


        case (byte) 0x92:  //92
      j = j+1;
      // Speeds are read at expansion time, so the scrollbar value at the moment of the press
      // decides the speed byte.
      if (copy[j] == 0x00) {
          expanded[k] = PS[PanSpeed];
      } else if (copy[j] == 0x10) {
      expanded[k] = TS[TiltSpeed];
      } else if (copy[j] == 0x20) {
        expanded[k] = PatS[PatrolSpeed];
      }
        break;
        case (byte) 0x93:   //93
      j = j+1;
      // The argument's high nibble picks the duration table, from 0x00 for PDur up to 0x80 for
      // PDwell. This is the same nibble that chose the table when a 0xAA setting was parsed.
      if (copy[j] == 0x00) {
          expanded[k] = PDur[PDuration];
      } else if (copy[j] == 0x10) {
        expanded[k] = TDur[TDuration];
      } else if (copy[j] == 0x20) {
        expanded[k] = ZDur[ZDuration];
      } else if (copy[j] == 0x30) {
        expanded[k] = IDur[IDuration];
      } else if (copy[j] == 0x40) {
        expanded[k] = FDur[FDuration];
      } else if (copy[j] == 0x50) {
        expanded[k] = WiDur[WiDuration];
      } else if (copy[j] == 0x60) {
        expanded[k] = WaDur[WaDuration];
      } else if (copy[j] == 0x70) {
        expanded[k] = ADur[ADuration];
      } else if (copy[j] == (byte) 0x80) {
        expanded[k] = PDwell[PatDwell];
      }
        break;
        case (byte) 0x91:   //91
      j = j+1;
     // The offset is counted from the segment start, so the first offset bytes of the segment are
     // left out of the checksum.
     offset = copy[j];
         if ((CS[0] == (byte) 0x00) || (CS[1] == (byte) 0x10)) {
            // Example: expanded holds 0xFF 0x01 0x02 0x03 and the marker has argument 1 at k = 4. Sum
            // gives 0x06, XOR gives 0x00 and two's complement gives 0xFA. Sums wrap within a byte.
            byte temp = expanded[Tstart+offset];
            for (int k2 = offset + Tstart+1; k2<k; k2++) {
            temp += expanded[k2];
            }

            expanded[k] = temp;
         } else if ((CS[0] == (byte) 0x01) || (CS[1] == (byte) 0x11)) {
             byte temp = expanded[Tstart+offset];
             for (int k2 = offset + Tstart+1; k2<k; k2++) {
             temp = (byte) (temp ^ expanded[k2]);
             }
             expanded[k] = temp;
         } else if ((CS[0] == (byte) 0x02) || (CS[1] == (byte) 0x12)) {
             byte temp = expanded[Tstart+offset];
             for (int k2 = offset + Tstart+1; k2<k; k2++) {
             temp = (byte) (temp + expanded[k2]);
             }
             expanded[k] = (byte) (~temp +1); // twos complement
         }
       Tstart = k+1;
        break;
        default:
    expanded[k] = copy[j];
        }
    k++;
    j++;
     }
 return expanded;
}

// parses the settings and the command definitions of the protocol file
private void classification(byte[] protocolFile) {
    byte[] useFile = new byte[protocolFile.length];
    byte pHigh, pLow;
    byte durFac;
    byte baseIndex;
    System.out.println("useFile.length = " + useFile.length);
    for (int fil = 0; fil<useFile.length; fil++) {
          useFile[fil] = protocolFile[fil];
    }

    // Bytes that are not setting codes, including definition bodies, fall through to the empty
    // default and are passed over.
    for (int i=0; i<useFile.length; i++ ) {

    switch (useFile[i]) {
        // Values below 3, negative bytes included, go to CS[0] and all others to CS[1]. expandCommand
        // accepts either slot, so 0x01 and 0x11 both select XOR.
        case (byte) 0xA7:
      i++;                   //advance to next byte
      if (useFile[i] < 3) {
          CS[0] = useFile[i];
        } else {
           CS[1] = useFile[i];
        }
      break;
        case (byte) 0xA8:
      i++;
        // Any positive byte turns repeat mode on; zero or a negative byte turns it off.
        if (useFile[i] > 0 ) {
            repeatMode = true;
      } else {
            repeatMode = false;
      }
      break;

        case (byte) 0xA9:
      i++;
      // The argument's high nibble picks the table and its low nibble the index: 0x13 writes TS[3]
      // and 0x02 writes PS[2]. The low nibble must stay within 0..4 to fit the five-entry tables.
      pHigh = (byte) (useFile[i] & (byte)0xF0);
      pLow = (byte) (useFile[i] & 0x0F);
      i++;

      // A following 0x8F escapes the value, so 0x8F 0x85 stores 0x05. Otherwise the byte is stored
      // unchanged.
      if (useFile[i] == (byte) 0x8F) {
          if (pHigh == 0) {
      i++;
      PS[pLow]= (byte) (useFile[i] - 0x80);
        } else if (pHigh == 0x10) {
      i++;
      TS[pLow]= (byte) (useFile[i] - 0x80);
        } else if (pHigh == 0x20) {
      i++;
      PatS[pLow] = (byte) (useFile[i] - 0x80);
        }

       } else {

      if (pHigh == 0) {
      PS[pLow]= useFile[i];
        } else if (pHigh == 0x10) {
      TS[pLow]= useFile[i];
        } else if (pHigh == 0x20) {
      PatS[pLow] = useFile[i];
        }

      }
      break;

        case (byte) 0xAB:
      try {
      i++;
      // baseIndex must be 0..2 to fit the three-entry CamID. Any exception, such as an
      // out-of-range index or a read past the end of the file, is only logged, and the pass
      // continues.
      baseIndex = useFile[i];
      i++;
      // Masking a byte with 0xFF and casting it back leaves the same byte, so pLow is the raw
      // value. 0x8F escapes it exactly as in 0xA9.
      pLow = (byte) (useFile[i] & 0xFF);

      if (pLow == (byte) 0x8F) {    //-113
        i++;
          CamID[baseIndex] = (byte) (useFile[i] - 0x80);
      } else {
          CamID[baseIndex] = pLow;
      }
      } catch (Exception e) {
      System.out.println(e + " ---> no CamID");
      }
      break;
        case (byte) 0xAA:
      i++;
      pLow = (byte) (useFile[i] & 0xFF);
      // 0xFF introduces a new duration scale, written as ASCII digits and ended by the first
      // negative byte: '2' '0' gives 20. The product is kept in a byte and wraps above 127.
      if (pLow == (byte) 0xFF) {


                 i++;
                  durFac = 0;
                  if (useFile[i] >-1) {
                  while (useFile[i] > -1) {
                  durFac = (byte) (durFac * 10 + (byte) (useFile[i] - 0x30));
                  i++;
                  }
                  // Steps back onto the last digit, so the for loop's increment lands on the
                  // terminating byte.
                  i--;
                  }
                  DurFact = durFac;
      } else if ((pLow >= 0 && pLow < 0x74) || (pLow >= (byte) 0x80 && pLow <= (byte) 0x84)) {
      i++;

      byte d = 0;
      int dFlag = 0;

      // The value is ASCII text ended by the first byte at or below 0x2D, which includes every
      // byte from 0x80 up, such as the next code. With DurFact 10, the text "1.5" gives 10 for
      // '1'; '.' switches to fraction mode, and '5' then adds 5*10/10 = 5, for 15. Other bytes
      // above 0x2D are skipped, and the result wraps within a byte.
      if (useFile[i] > 0x2D) {
          while (useFile[i] > 0x2D) {
                if (useFile[i] == '.') {
                   dFlag = 1;
                }
                 if (useFile[i] >= '0' && useFile[i] <= '9') {
                  if (DurFact < 1) {
                  DurFact = 10;
                  }

                if (dFlag != 0) {
            d += (byte) ((useFile[i]-0x30)*DurFact/10);
            } else {
             d = (byte) (d*10 + (byte) (( useFile[i]-0x30)*DurFact));
            }
                }
                         i++;
          }             //for decimal duration
           i--;
      }
      // The low nibble must stay below the length of the chosen table: ten for PDur and TDur, five
      // for the rest.
      if ((byte) (pLow & 0xF0) ==0) {
      PDur[pLow & 0xF]= d;
        } else if ((byte) (pLow & 0xF0) ==0x10) {
      TDur[pLow & 0xF]= d;
        } else if ((byte) (pLow & 0xF0)==0x20) {
      ZDur[pLow & 0xF]= d;
        } else if ((byte) (pLow & 0xF0)==0x30) {
      IDur[pLow & 0xF]= d;
        } else if ((byte) (pLow & 0xF0)==0x40) {
      FDur[pLow & 0xF]= d;
        } else if ((byte) (pLow & 0xF0)==0x50) {
      WiDur[pLow & 0xF]= d;
        } else if ((byte) (pLow & 0xF0)==0x60) {
      WaDur[pLow & 0xF]= d;
        } else if ((byte) (pLow & 0xF0)==0x70) {
      ADur[pLow & 0xF]= d;
        } else if ((byte) (pLow & 0xF0)== (byte) 0x80) {
      PDwell[pLow & 0xF]= d;
        }

     }
      break;
      default:
      }
     }

    // Second pass. A byte 0xA0..0xA6 starts a definition laid out as type, sub and command bytes,
    // optionally followed by 0x85 and stop bytes, 0x86 and time bytes, and 0x87 and description
    // text. The next byte whose high nibble is 0xA ends the definition. No definition start is
    // looked for in the last four bytes.
    for (int i=0; i<useFile.length-4; i++ ) {
          byte type =  useFile[i];
          byte sub = 0;
          int javaStopCmdStart =0;
          int javaDesStart = 0;

          byte endCode = 0;

          // Setting codes 0xA7..0xAB fail the low-nibble test, so this pass skips them.
          if ((byte) (type & 0xF0) == (byte) 0xA0 && (byte) (type & 0x0F) <= 0x6 ) {
               cmdLen =  0;
               stopLen = 0;
               timeLen = 0;
               desLen =  0;

               i++;
               if (i>=useFile.length) {
            return;
               }
            sub = useFile[i];

          i++;
               if (i>=useFile.length) {
            return;
               }
               // Command bytes run from here up to the first section marker or terminator.
               int Cmdstart = i;

        // This scan stops only at a byte whose high nibble is 0xA, so every definition, the last
        // one included, must be followed by such a byte.
        while ((byte) (useFile[i] & 0xF0) != (byte) 0xA0) {
               if (useFile[i] == (byte) 0x85 || useFile[i] == (byte) 0x86 || useFile[i] == (byte) 0x87) {
                    endCode = useFile[i];
               i++;
               javaStopCmdStart = i;

                    if (i>=useFile.length) {
               break;
                    }
                    // After 0x85, stop bytes are counted until 0x86 or 0x87. 0x86 starts the time
                    // bytes and 0x87 the description, which runs up to the terminator.
                    switch(endCode) {
                 case (byte) 0x85:
                           while ((byte) (useFile[i] & 0xF0) != (byte) 0xA0) {
               if (useFile[i] == (byte) 0x86) {
                    while ((byte) (useFile[i] & 0xF0) != (byte) 0xA0) {
               if (useFile[i] == (byte) 0x87) {
                        // javaDesStart is the byte after 0x87. The loop peeks at i + 1, so it
                        // stops with i on the last description byte, and desLen is the
                        // description's length.
                        javaDesStart = i+1;
               while  ((byte) (useFile[i+1] & 0xF0) != (byte) 0xA0) {
               desLen++;
               i++;
               }
                          } else {
                          timeLen++;
                     }
               i++;
                    }
                    i--;
                 } else if (useFile[i] == (byte) 0x87) {
                   javaDesStart = i+1;
                         while((byte) (useFile[i+1] & 0xF0) != (byte) 0xA0) {
                                 desLen++;
                 i++;
                 }
              } else {
                   stopLen++;
               }
               i++;
          }
                            // Each i-- leaves i on the last byte of the section, so the shared i++
                            // below lands back on the terminator and ends the outer scan.
                            i--;
                            break;
              case (byte) 0x86:
                while ((byte) (useFile[i] & 0xF0) != (byte) 0xA0) {
               if (useFile[i] == (byte) 0x87) {
                     javaDesStart = i+1;
                             while ((byte) (useFile[i+1] & 0xF0) != (byte) 0xA0) {
                 desLen++;
               i++;
               }
                          }else {
                          timeLen++;
              }
               i++;
                    }
                    i--;
                    break;
              case (byte) 0x87:
                  // i already points past 0x87 here, so the description starts at i itself.
                  javaDesStart = i;
                          while ((byte) (useFile[i] & 0xF0) != (byte) 0xA0) {
                  desLen++;
              i++;
                  }
            i--;
            break;
               }

               } else {
                    cmdLen++;
               }
               i++;
               }

          // i now rests on the last body byte. Each branch below steps back once more, which only
          // makes the for loop re-read a byte it has already consumed.
          i--;
          boolean stopFlag = false;
          boolean timeDur = false;
          boolean desFlag = false;
          if (stopLen != 0) {
               stopFlag = true;
          }
          if (timeLen != 0) {
               timeDur = true;
          }
          if (desLen != 0) {
               desFlag = true;
          }


          // 0xA6 defines an auxiliary output. sub 0..9 also selects the button buttonGroup[16 +
          // sub], whose label becomes the description. Without a stop section AUX2 gets a one-byte
          // 0, so the release handlers still find a template.
          if (type == (byte) 0xA6) {
               AUX[sub] = new byte[cmdLen];
               AUX2[sub] = new byte[stopLen];
               if (desLen > 0) {
                auxDesc[sub] = new String(useFile,javaDesStart,desLen);
               }


               for (int k=0;k<cmdLen; k++ ) {
                    AUX[sub & 0x0F][k] = useFile[Cmdstart+k];
               }
               if (stopLen == 0) {
                   AUX2[sub] = new byte[1];
                   AUX2[sub][0] = (byte)0x00;
               } else {

               for (int k=0;k<stopLen; k++ ) {
                    AUX2[sub & 0x0F][k] = useFile[javaStopCmdStart + k];
               }
               }
                   buttonGroup[16+sub].setLabel(auxDesc[sub]);

               i--;
         } else if (type == (byte) 0xA5) {

               // 0xA5: the high nibble of sub picks add, delete, start or stop patrol, and the low
               // nibble picks the slot. Start slots are 0..3 only, one for each patrol button.
               if ((byte) (sub & 0xF0) ==0) {
                    AddPat[sub & 0x0F] = new byte[cmdLen];
                    AddPat2[sub & 0x0F] = new byte[stopLen];

                    for (int k=0;k<cmdLen; k++ ) {
                         AddPat[sub & 0x0F][k] = useFile[Cmdstart + k];
                    }
                    for (int k=0;k<stopLen; k++ ) {
                         AddPat2[sub & 0x0F][k] = useFile[javaStopCmdStart + k];
                    }
                    i--;
               } else if ((byte) (sub & 0xF0) ==0x10) {
                    DelPat[sub & 0x0F] = new byte[cmdLen];
                    DelPat2[sub & 0x0F] = new byte[stopLen];

                    for (int k=0;k<cmdLen; k++ ) {
                         DelPat[sub & 0x0F][k] = useFile[Cmdstart + k];
                    }
                    for (int k=0;k<stopLen; k++ ) {
               System.out.println("j2 : "+ k + " stop len : " + stopLen  +" "+(sub & 0xF0)+" " + javaStopCmdStart + "");
                        DelPat2[sub & 0x0F][k] = useFile[javaStopCmdStart+k];
                    }
                    i--;
               } else if ((byte) (sub & 0xF0) ==0x20) {
                    StartPat[sub & 0x0F] = new byte[cmdLen];
                    StartPat2[sub & 0x0F] = new byte[stopLen];

                    for (int k=0;k<cmdLen; k++ ) {
                         StartPat[sub & 0x0F][k] = useFile[Cmdstart + k];
                    }
                    for (int k=0;k<stopLen; k++ ) {
                         StartPat2[sub & 0x0F][k] = useFile[javaStopCmdStart + k];
                    }
                    i--;
               } else if ((byte) (sub & 0xF0) ==0x30) {
                    StopPat = new byte[cmdLen];
                    StopPat2 = new byte[stopLen];

                    for (int k=0;k<cmdLen; k++ ) {
                         StopPat[k] = useFile[Cmdstart + k];
                    }
                    for (int k=0;k<stopLen; k++ ) {
                         StopPat2[k] = useFile[javaStopCmdStart + k];
                    }
                    i--;
               }

          } else if (type == (byte) 0xA4 ) {

              // 0xA4: sub 0x0n stores PPreset[n], and sub 0x1n stores the RPreset[n] pair sent by
              // preset button n + 1.
              if ((byte) (sub & 0xF0) ==0) {
                    PPreset[sub & 0x0F] = new byte[cmdLen];
                    PPreset2[sub & 0x0F] = new byte[stopLen];

                    for (int k=0;k<cmdLen; k++ ) {
                         PPreset[sub & 0x0F][k] = useFile[Cmdstart + k];
                    }
                    for (int k=0;k<stopLen; k++ ) {
                         PPreset2[sub & 0x0F][k] = useFile[javaStopCmdStart + k];
                    }
                    i--;
               } else if ((byte) (sub & 0xF0) ==0x10) {
                    RPreset[sub & 0x0F] = new byte[cmdLen];
                    RPreset2[sub & 0x0F] = new byte[stopLen];

                    for (int k=0;k<cmdLen; k++ ) {
                         RPreset[sub & 0x0F][k] = useFile[Cmdstart + k];
                    }
                    for (int k=0;k<stopLen; k++ ) {
                         RPreset2[sub & 0x0F][k] = useFile[javaStopCmdStart + k];
                    }
                    i--;
               }

          } else if (type == (byte) 0xA3 ) {

               // 0xA3: sub 0 holds the wiper button's pair and sub 1 the washer button's pair.
               if (sub == 0) {
                    Wi = new byte[cmdLen];
                    Wi2 = new byte[stopLen];

                    for (int k=0;k<cmdLen; k++ ) {
                         Wi[k] = useFile[Cmdstart + k];
                    }
                    for (int k=0;k<stopLen; k++ ) {
                         Wi2[k] = useFile[javaStopCmdStart + k];
                    }
                    i--;
               } else if (sub == 1) {
                    Wa = new byte[cmdLen];
                    Wa2 = new byte[stopLen];

                    for (int k=0;k<cmdLen; k++ ) {
                         Wa[k] = useFile[Cmdstart + k];
                    }
                    for (int k=0;k<stopLen; k++ ) {
                         Wa2[k] = useFile[javaStopCmdStart + k];
                    }
                    i--;
               }

          } else if (type == (byte) 0xA2 ) {

               // 0xA2: sub 0x00 and 0x01 are sent by ZoomTeleButton and ZoomWideButton, 0x10 and
               // 0x11 by IrisOpenButton and IrisCloseButton, and 0x20 and 0x21 by FocusNearButton
               // and FocusFarButton.
               if ((byte) (sub & 0xFF ) ==0 ) {
                    ZT = new byte[cmdLen];
                    ZT2 = new byte[stopLen];

                    for (int k=0;k<cmdLen; k++ ) {
                         ZT[k] = useFile[Cmdstart + k];
                    }
                    for (int k=0;k<stopLen; k++ ) {
                         ZT2[k] = useFile[javaStopCmdStart + k];
                    }
                    i--;
               } else if ((byte) (sub & 0xFF ) ==1) {
                    ZW = new byte[cmdLen];
                    ZW2 = new byte[stopLen];

                    for (int k=0;k<cmdLen; k++ ) {
                         ZW[k] = useFile[Cmdstart + k];
                    }
                    for (int k=0;k<stopLen; k++ ) {
                         ZW2[k] = useFile[javaStopCmdStart + k];
                    }
                    i--;
               } else if ((byte) (sub & 0xFF ) ==0x10) {
                    IO = new byte[cmdLen];
                    IO2 = new byte[stopLen];

                    for (int k=0;k<cmdLen; k++ ) {
                         IO[k] = useFile[Cmdstart + k];
                    }
                    for (int k=0;k<stopLen; k++ ) {
                         IO2[k] = useFile[javaStopCmdStart + k];
                    }
                    i--;
               } else if ((byte) (sub & 0xFF ) ==0x11) {
                    IC = new byte[cmdLen];
                    IC2 = new byte[stopLen];

                    for (int k=0;k<cmdLen; k++ ) {
                         IC[k] = useFile[Cmdstart + k];
                    }
                    for (int k=0;k<stopLen; k++ ) {
                         IC2[k] = useFile[javaStopCmdStart + k];
                    }
                    i--;
               } else if ((byte) (sub & 0xFF ) ==0x20) {
                    FN = new byte[cmdLen];
                    FN2 = new byte[stopLen];

                    for (int k=0;k<cmdLen; k++ ) {
                         FN[k] = useFile[Cmdstart + k];
                    }
                    for (int k=0;k<stopLen; k++ ) {
                         FN2[k] = useFile[javaStopCmdStart + k];
                    }
                    i--;
               } else if ((byte) (sub & 0xFF )  ==0x21) {
                    FF = new byte[cmdLen];
                    FF2 = new byte[stopLen];

                    for (int k=0;k<cmdLen; k++ ) {
                         FF[k] = useFile[Cmdstart + k];
                    }
                    for (int k=0;k<stopLen; k++ ) {
                         FF2[k] = useFile[javaStopCmdStart + k];
                    }
                    i--;
               }

          } else if (type == (byte) 0xA1) {
                // 0xA1: sub 0 and 1 are sent by the left and right buttons, 2 and 3 by the Auto
                // button (software and hardware auto-pan), and 0x10 and 0x11 by the up and down
                // buttons.
                if (sub == 0) {
                PL = new byte[cmdLen];
                PL2 = new byte[stopLen];
                for (int k=0;k<cmdLen; k++ ) {
                    PL[k] = useFile[Cmdstart + k];
                }
                for (int k=0;k<stopLen; k++ ) {
                    PL2[k] = useFile[javaStopCmdStart + k];
                }
                i--;
                } else if (sub == 1) {
                PR = new byte[cmdLen];
                PR2 = new byte[stopLen];
                for (int k=0;k<cmdLen; k++ ) {
                    PR[k] = useFile[Cmdstart + k];
                }
                for (int k=0;k<stopLen; k++ ) {
                    PR2[k] = useFile[javaStopCmdStart + k];
                }
                i--;
                } else if (sub == 2) {
                SAPan = new byte[cmdLen];
                SAPan2 = new byte[stopLen];
                for (int k=0;k<cmdLen; k++ ) {
                    SAPan[k] = useFile[Cmdstart + k];
                }
                for (int k=0;k<stopLen; k++ ) {
                    SAPan2[k] = useFile[javaStopCmdStart + k];
                }
                i--;
           } else if (sub == 3) {
                APan = new byte[cmdLen];
                APan2 = new byte[stopLen];
            for (int k=0;k<cmdLen; k++ ) {
                APan[k] = useFile[Cmdstart + k];
            }
            for (int k=0;k<stopLen; k++ ) {
                                APan2[k] = useFile[javaStopCmdStart + k];
            }
            i--;
            } else if (sub == 0x10) {
                TU = new byte[cmdLen];
                TU2 = new byte[stopLen];
            for (int k=0;k<cmdLen; k++ ) {
                TU[k] = useFile[Cmdstart + k];
            }
            for (int k=0;k<stopLen; k++ ) {
                TU2[k] = useFile[javaStopCmdStart + k];
            }
            i--;
            }  else if (sub == 0x11) {
                TD = new byte[cmdLen];
                TD2 = new byte[stopLen];
                for (int k=0;k<cmdLen; k++ ) {
                TD[k] = useFile[Cmdstart + k];
            }
                for (int k=0;k<stopLen; k++ ) {
                TD2[k] = useFile[javaStopCmdStart + k];
            }
                i--;
            }
          } else if (type == (byte) 0xA0) {
          // 0xA0: camera selection template for camera sub, sent by setCamNo. sub must be 0..15.
          CamSel[sub] = new byte[cmdLen];
          CamSel2[sub] = new byte[stopLen];
          for (int k=0;k<cmdLen; k++) {
              CamSel[sub & 0x0F][k] = useFile[Cmdstart + k];
          }
          for (int k=0;k<stopLen; k++) {
              CamSel2[sub][k] = useFile[javaStopCmdStart + k];
          }
          cmdLen =  0;
          stopLen = 0;
          i--;
          }
      }
     }
}

/**
 * Switches between the standard 370x300 layout and the advanced 370x450 layout, which adds the
 * patrol buttons and the auxiliary row. AdvanceButton moves to the bottom of the visible area, and
 * its label names the other layout.
 */
public void setPanel(boolean advanced) {
    if (advanced) {
        setSize(370,450);
      AdvanceButton.setBounds(new Rectangle(270, 395, 87, 23));
      AdvanceButton.setLabel("<< "+info.sStandard);
      LabelButtonPanel.setVisible(true);
      patrolLabel.setVisible(true);
      stopPatrolButton.setVisible(true);
      PatrolButtons1.setVisible(true);
      PatrolButtons2.setVisible(true);
      PatrolButtons3.setVisible(true);
      PatrolButtons4.setVisible(true);
      for (int i = 16; i<buttonGroup.length; i++) {
        buttonGroup[i].setVisible(true);
      }
    } else {
        setSize(370,300);
      AdvanceButton.setBounds(new Rectangle(270, 245, 87, 23));
      AdvanceButton.setLabel(info.sAdvance+" >>");
      LabelButtonPanel.setVisible(false);
      patrolLabel.setVisible(false);
      stopPatrolButton.setVisible(false);
      PatrolButtons1.setVisible(false);
      PatrolButtons2.setVisible(false);
      PatrolButtons3.setVisible(false);
      PatrolButtons4.setVisible(false);
      for (int i = 16; i<buttonGroup.length; i++) {
        buttonGroup[i].setVisible(false);
      }
    }
}

/**
 * Left empty; the interface requires it, and every action is driven by press and release instead.
 */
public void mouseClicked(MouseEvent event) {
}

/**
 * Release half of each hold-to-run control. It sends the stop template of the released button, the
 * second template of a patrol, or the release command of a preset or auxiliary button.
 */
public void mouseReleased(MouseEvent event) {

      // AdvanceButton acts only on release; mousePressed has no branch for it.
      if (event.getSource() == AdvanceButton) {
        if (isAdvance == true) {
          isAdvance = false;
        } else {
          isAdvance = true;
        }
        setPanel(isAdvance);

      } else if (event.getSource() == downButton)  {
     if(TD2 != null) {
     outCmd = expandCommand(TD2);

     // In repeat mode, the repeater started on press is stopped before the stop template is sent.
     if (repeatMode) {
     repeatSend.stopThread();
         }

     packetSender.sendAUXPortPacket(outCmd);
       System.out.println("Tile Down Stop...");
     }
      } else if (event.getSource() == rightButton) {
     if(PR2 != null) {
     outCmd = expandCommand(PR2);

     if (repeatMode) {
     repeatSend.stopThread();
         }
     packetSender.sendAUXPortPacket(outCmd);
       System.out.println("Pan Right Stop");
     }
      } else if (event.getSource() == TiltUpButton) {
     if(TU2 != null) {
     outCmd = expandCommand(TU2);

     if (repeatMode) {
     repeatSend.stopThread();
         }

     packetSender.sendAUXPortPacket(outCmd);
       System.out.println("Tilt Up Stop");
     }
      } else if (event.getSource() == leftButton) {
     if(PL2 != null) {
     outCmd = expandCommand(PL2);

     if (repeatMode) {
     repeatSend.stopThread();
         }

     packetSender.sendAUXPortPacket(outCmd);
       System.out.println("Pan Left Stop...");
     }
      } else if (event.getSource() == wiperButton) {
     if(Wi2 != null) {
     outCmd = expandCommand(Wi2);

     if (repeatMode) {
     repeatSend.stopThread();
         }

     packetSender.sendAUXPortPacket(outCmd);
     System.out.println("Wiper stop...");
     }
      } else if (event.getSource() == IrisCloseButton) {
     if(IC2 != null) {
     outCmd = expandCommand(IC2);

     if (repeatMode) {
     repeatSend.stopThread();
         }

     packetSender.sendAUXPortPacket(outCmd);
     System.out.println("Iris Close Stop...");
     }
      } else if (event.getSource() == FocusFarButton) {
     if(FF2 != null) {
     outCmd = expandCommand(FF2);

     if (repeatMode) {
     repeatSend.stopThread();
         }

     packetSender.sendAUXPortPacket(outCmd);
      System.out.println("Focus Far Stop...");
     }
      } else if (event.getSource() == ZoomTeleButton) {
     if(ZT2 != null) {
     outCmd = expandCommand(ZT2);

     if (repeatMode) {
     repeatSend.stopThread();
         }

     packetSender.sendAUXPortPacket(outCmd);
       System.out.println("Zoom Tele Stop...");
     }
      } else if (event.getSource() == washerButton) {
     if(Wa2 != null) {
     outCmd = expandCommand(Wa2);

     if (repeatMode) {
     repeatSend.stopThread();
         }

     packetSender.sendAUXPortPacket(outCmd);
     System.out.println("Washer stop...");
     }
      } else if (event.getSource() == IrisOpenButton) {
     if(IO2 != null) {
     outCmd = expandCommand(IO2);

     if (repeatMode) {
     repeatSend.stopThread();
         }

     packetSender.sendAUXPortPacket(outCmd);
     System.out.println("Iris Open stop...");
     }
      } else if (event.getSource() == FocusNearButton) {
     if(FN2 != null) {
     outCmd = expandCommand(FN2);

     if (repeatMode) {
     repeatSend.stopThread();
         }
     packetSender.sendAUXPortPacket(outCmd);
     System.out.println("Focus Near Stop...");
     }
      } else if (event.getSource() == ZoomWideButton) {
     if(ZW2 != null) {
     outCmd = expandCommand(ZW2);

     if (repeatMode) {
     repeatSend.stopThread();
         }
     packetSender.sendAUXPortPacket(outCmd);
       System.out.println("Zoom Wide Stop...");
     }
      } else if (event.getSource() == PatrolButtons1) {
     Patrolling = 0;
     // Patrol slots start as one-byte placeholders, so only a definition with a stop section of
     // two or more bytes sends anything on release.
     if (StartPat2[Patrolling].length > 1) {

     outCmd = expandCommand(StartPat2[Patrolling]);

     packetSender.sendAUXPortPacket(outCmd);
     } else {
      System.out.println(" no patrolling.... ");
     }
      } else if (event.getSource() == PatrolButtons2) {
     Patrolling = 1;
     if (StartPat2[Patrolling].length > 1) {

     outCmd = expandCommand(StartPat2[Patrolling]);

     packetSender.sendAUXPortPacket(outCmd);
     } else {
      System.out.println(" no patrolling.... ");
     }
      } else if (event.getSource() == PatrolButtons3) {
     Patrolling = 2;
     if (StartPat2[Patrolling].length > 1) {

     outCmd = expandCommand(StartPat2[Patrolling]);

     packetSender.sendAUXPortPacket(outCmd);
     } else {
      System.out.println(" no patrolling.... ");
     }
      } else if (event.getSource() == PatrolButtons4) {
     Patrolling = 3;
     if (StartPat2[Patrolling].length > 1) {

     outCmd = expandCommand(StartPat2[Patrolling]);

     packetSender.sendAUXPortPacket(outCmd);
     } else {
      System.out.println(" no patrolling.... ");
     }
      } else if (event.getSource() == stopPatrolButton) {
      if (StopPat2 != null) {
     outCmd = expandCommand(StopPat2);

     packetSender.sendAUXPortPacket(outCmd);
       System.out.println("Stoped Patrol...");
      }
      }

// Indices 0..15 expand the preset's release template, and indices 16..20 (A1..A5) the auxiliary
// stop template. Indices 21..25 (A6..A10) latch instead: each release flips AUXing[j - 21], sends
// the start template when it turns on and the stop template when it turns off, and marks an active
// latch with red text.
for (int j=0;j<buttonGroup.length;j++) {
      if (event.getSource() == buttonGroup[j]) {
    if (j<16) {
          if (RPreset2[j] != null) {
          outCmd = expandCommand(RPreset2[j]);
          System.out.println("RPreset " + (j+1)+ " is released");
        }
    } else {
          if (AUX2[j-16] != null) {
        if ((j-16) < 5) {
          outCmd = expandCommand(AUX2[j-16]);
          System.out.println("AUX "+ (j-16) +" is released");
        } else {
          AUXing[j-21] = !AUXing[j-21];
          if (AUXing[j-21]) {
            if (AUX[j-16] != null) {
            buttonGroup[j].setForeground(java.awt.Color.red);
            outCmd = expandCommand(AUX[j-16]);
            System.out.println("AUXing ......"+ (j-16));
            }
          } else {
            if (AUX2[j-16] != null) {
            buttonGroup[j].setForeground(new Color(42,72,89));
            outCmd = expandCommand(AUX2[j-16]);
            System.out.println("released AUXing ......"+ (j-16));
          }
          }
       }
    }
    }
        // Only the button that fired reaches this send.
        packetSender.sendAUXPortPacket(outCmd);
   }
}
}

/**
 * Press half. It starts the held control, either once or through a new RepeatSend in repeat mode.
 * It also toggles auto-pan for the current camera, starts or stops patrols, and sends preset
 * recall or auxiliary start commands.
 */
public void mousePressed(MouseEvent event) {

      if (event.getSource() == AutoButton) {
           System.out.println("AutoPan");
       // Auto-pan toggles on each press rather than following press and release. The hardware
       // template APan takes precedence over SAPan, and only SAPan is repeated, in this camera's
       // repeater slot, so stopping later uses the same camNo.
       APaning[camNo] = !APaning[camNo];
       if (APaning[camNo]) {
          leftButton.setEnabled(false);
          rightButton.setEnabled(false);
          AutoButton.setForeground(java.awt.Color.red);

          if (APan != null) {
              outCmd = expandCommand(APan);
              packetSender.sendAUXPortPacket(outCmd);
        System.out.println("Auto Panning......");
          } else if (SAPan != null ) {
              outCmd = expandCommand(SAPan);
        if (repeatMode) {
          softwarePatrolRepeatSend[camNo] = new RepeatSend(packetSender, outCmd);
          softwarePatrolRepeatSend[camNo].start();
        } else {
          packetSender.sendAUXPortPacket(outCmd);
            }

        System.out.println("Software Auto Panning......");
          }

      } else if (!APaning[camNo]) {
      leftButton.setEnabled(true);
      rightButton.setEnabled(true);
      AutoButton.setForeground(new Color(42,72,89));
      if  (APan2 != null) {
              outCmd = expandCommand(APan2);
              packetSender.sendAUXPortPacket(outCmd);
        System.out.println("released AutoPan...");
      } else if (SAPan2 != null) {
              outCmd = expandCommand(SAPan2);
              packetSender.sendAUXPortPacket(outCmd);
        System.out.println("released Software Patrol...");
          if (repeatMode && (softwarePatrolRepeatSend[camNo] != null)) {
        softwarePatrolRepeatSend[camNo].stopThread();
          }
         }
        }
   }  else if (event.getSource() == downButton) {
     if(TD != null) {
     outCmd = expandCommand(TD);

     if (repeatMode) {
       // Each press replaces the repeater field, so the release stops the repeater started by the
       // most recent press.
       repeatSend = new RepeatSend(packetSender,outCmd);
       repeatSend.start();
       } else {
           packetSender.sendAUXPortPacket(outCmd);
       }

       System.out.println("Tilt Down Start...");

     }
      } else if (event.getSource() == rightButton) {
     if(PR != null) {
     outCmd = expandCommand(PR);

     if (repeatMode) {
       repeatSend = new RepeatSend(packetSender,outCmd);
       repeatSend.start();
         } else {
             packetSender.sendAUXPortPacket(outCmd);
       }

       System.out.println("Pan Right Start...");

     }
      } else if (event.getSource() == TiltUpButton) {
     if(TU != null) {
     outCmd = expandCommand(TU);

     if (repeatMode) {
       repeatSend = new RepeatSend(packetSender,outCmd);
       repeatSend.start();
         } else {
             packetSender.sendAUXPortPacket(outCmd);
       }

       System.out.println("Tilt Up Start...");
     }
      } else if (event.getSource() == leftButton) {
     if(PL != null) {
     outCmd = expandCommand(PL);

     if (repeatMode) {
        repeatSend = new RepeatSend(packetSender,outCmd);
        repeatSend.start();
         } else {
             packetSender.sendAUXPortPacket(outCmd);
       }
       System.out.println("Pan Left Start...");

     }
      } else if (event.getSource() == wiperButton) {
     if(Wi != null) {
     outCmd = expandCommand(Wi);

     if (repeatMode) {
       repeatSend = new RepeatSend(packetSender,outCmd);
       repeatSend.start();
         } else {
             packetSender.sendAUXPortPacket(outCmd);
       }

       System.out.println("Wiper Start...");

     }
      } else if (event.getSource() == IrisCloseButton) {
     if(IC != null) {
     outCmd = expandCommand(IC);

     if (repeatMode) {
        repeatSend = new RepeatSend(packetSender,outCmd);
        repeatSend.start();
         } else {
             packetSender.sendAUXPortPacket(outCmd);
     }

       System.out.println("Iris Close Start ");
     }
      } else if (event.getSource() == FocusFarButton) {
     if(FF != null) {
     outCmd = expandCommand(FF);

     if (repeatMode) {
        repeatSend = new RepeatSend(packetSender,outCmd);
        repeatSend.start();
         } else {
             packetSender.sendAUXPortPacket(outCmd);
     }

       System.out.println("Focus Far Start...");
     }
      } else if (event.getSource() == ZoomTeleButton) {
     if(ZT != null) {
     outCmd = expandCommand(ZT);

     if (repeatMode) {
        repeatSend = new RepeatSend(packetSender,outCmd);
        repeatSend.start();
         } else {
             packetSender.sendAUXPortPacket(outCmd);
     }

       System.out.println("Zoom Tele Start...");
     }
      } else if (event.getSource() == washerButton) {
     if(Wa != null) {
     outCmd = expandCommand(Wa);

     if (repeatMode) {
        repeatSend = new RepeatSend(packetSender,outCmd);
        repeatSend.start();
         } else {
             packetSender.sendAUXPortPacket(outCmd);
     }

       System.out.println("Washer Start...");
     }

      } else if (event.getSource() == IrisOpenButton) {
     if(IO != null) {
     outCmd = expandCommand(IO);

     if (repeatMode) {
        repeatSend = new RepeatSend(packetSender,outCmd);
        repeatSend.start();
         } else {
             packetSender.sendAUXPortPacket(outCmd);
     }

       System.out.println("Iris Open Start...");

     }
      } else if (event.getSource() == FocusNearButton) {
     if(FN != null) {
     outCmd = expandCommand(FN);

     if (repeatMode) {
       repeatSend = new RepeatSend(packetSender,outCmd);
       repeatSend.start();
       } else {
           packetSender.sendAUXPortPacket(outCmd);
     }

       System.out.println("Focus Near Start...");

     }
      } else if (event.getSource() == ZoomWideButton) {
     if(ZW != null) {
     outCmd = expandCommand(ZW);

     if (repeatMode) {
      repeatSend = new RepeatSend(packetSender,outCmd);
      repeatSend.start();
      } else {
           packetSender.sendAUXPortPacket(outCmd);
     }

       System.out.println("Zoom Wide Start...");

     }
      } else if (event.getSource() == PatrolButtons1) {
     Patrolling = 0;

      // Sends the patrol's start template only if it is longer than the one-byte placeholder; the
      // release handler applies the same test to the second template.
      if (StartPat[0].length > 1) {
      outCmd = expandCommand(StartPat[Patrolling]);
      System.out.println("Starting Patrol .... "+Patrolling);

      packetSender.sendAUXPortPacket(outCmd);

      }
      } else if (event.getSource() == PatrolButtons2) {
     Patrolling = 1;

     if (StartPat[1].length > 1) {
      outCmd = expandCommand(StartPat[Patrolling]);
      System.out.println("Starting Patrol .... "+Patrolling);

      packetSender.sendAUXPortPacket(outCmd);
     }
      } else if (event.getSource() == PatrolButtons3) {
     Patrolling = 2;

     if (StartPat[2].length > 1) {
      outCmd = expandCommand(StartPat[Patrolling]);
      System.out.println("Starting Patrol .... "+Patrolling);

      packetSender.sendAUXPortPacket(outCmd);
     }
      } else if (event.getSource() == PatrolButtons4) {
     Patrolling = 3;

     if (StartPat[3].length > 1) {
      outCmd = expandCommand(StartPat[Patrolling]);
      System.out.println("Starting Patrol .... "+Patrolling);

      packetSender.sendAUXPortPacket(outCmd);
     }
      } else if (event.getSource() == stopPatrolButton) {
     // -1 marks that no patrol is running. StopPat has no placeholder, so it is tested for null
     // rather than by length.
     Patrolling = -1;

    if (StopPat != null) {
      outCmd = expandCommand(StopPat);
      System.out.println("Stop Patrol .... "+Patrolling);

      packetSender.sendAUXPortPacket(outCmd);
    }
      }

// Preset buttons send RPreset[j] and auxiliary buttons send AUX[j - 16] on every press. For the
// latching A6..A10, the release handler then decides whether the output stays on.
for (int j=0;j<buttonGroup.length;j++) {
      if (event.getSource() == buttonGroup[j]) {
    if (j<16) {
          if (RPreset[j] != null) {
          outCmd = expandCommand(RPreset[j]);
          System.out.println("RPreset " + (j+1)+ " clicked");
        }
    } else {
          if (AUX[j-16] != null) {
      outCmd = expandCommand(AUX[j-16]);
      System.out.println("AUX  "+ (j-16));
    }
    }

        packetSender.sendAUXPortPacket(outCmd);
      }
}
}

/**
 * Left empty; the interface requires these hover callbacks, and no hover behaviour is used.
 */
public void mouseEntered(MouseEvent event) {
}
public void mouseExited(MouseEvent event) {
}
}
