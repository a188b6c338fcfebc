/*
 * Viewer applet that logs into a video recorder over a socket to its code base host, decodes the
 * streamed camera frames and shows them with control, playback and recorder-setting panels.
 * start() reads decoder tables and page parameters, optionally unpacks the sic parameter, probes
 * the recorder's features and access mode, and then either logs in straight away with the sic
 * cookie or waits for the password dialog, whose actionPerformed leads to connectDecode. The
 * GetData thread performs the login handshake, builds the panels and then splits a shared
 * 20000-byte receive pool into packets, dispatching each to decodePacket. Frame bytes flow into
 * two VideoBuffers used in turn; the GetPut monitor hands them between GetData and DecoderThread,
 * which decodes pictures and pushes them to WholePanel, while Delay paces the decoder and
 * refreshes the status line. The shared flag information.loop keeps every loop running, and
 * clearing it together with GetPut.wakeup() is how the threads are told to stop.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.MemoryImageSource;
import java.io.BufferedInputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

import packet.AckPacket;
import packet.AlarmPacket;
import packet.ComponentPlaybackPacket;
import packet.EventStatus;
import packet.FTPPacket;
import packet.FullComponentPacket;
import packet.FullComponentPlaybackPacket;
import packet.LastFullComponentPacket;
import packet.LastFullComponentPlaybackPacket;
import packet.Packet;
import packet.PlaybackLogItem;
import packet.RecLog;
import packet.RequestSetupPacket;
import packet.RxFullComponentPacket;
import packet.RxFullComponentPlaybackPacket;
import packet.RxLastFullComponentPacket;
import packet.RxLastFullComponentPlaybackPacket;
import packet.SelectCameraPacket;
import packet.ServerPacket;
import packet.StartFramePacket;

/**
 * One instance holds the state shared by the GetData, DecoderThread and Delay threads; apart from
 * the GetPut monitor these fields are read and written without locks, so values written on the
 * receive thread, such as gettingCam, camDesc or putflag, are the ones the next frame hand-off
 * uses.
 */
public class GetCodeWT2 extends Applet implements ActionListener{

	/**
	 * True exactly when the page supplied the sic parameter; the basic-mode login passes it along
	 * with the password.
	 */
	boolean bIsCyberTeleEye = false;
	/**
	 * Set when a playback footer arrives and consumed by the next 100 FPS reply, which then
	 * decides whether to leave playback instead of showing the playback log.
	 */
	boolean hasReceivedPlaybackFooter = false;
	boolean prevIs100FPSRecording = false;
	final static byte SOP=0x77;
	/**
	 * Capacity of FrxDataPool. If unparsed bytes ever fill it completely, the next read restarts
	 * at offset 0 and those bytes are lost.
	 */
	final static int MAX_POOL_SIZE=20000;
	/**
	 * Largest amount requested from the socket in one read.
	 */
	final static int SINGLE_BLOCK_SIZE=1030;
	final static int QWID=320;
	final static int QHEI=240;
	final static int SWID=256;
	final static int SHEI=192;
	final static int BOOKSIZE_Y=256;
	final static int BOOKSIZE_RY=256;
	final static int BOOKSIZE_BY=256;
	final static int BOOKSIZE_C=64;
	final static int BUFFER_SIZE=220000; //VideoBufferSize
	/**
	 * Classification codes from decodeInitPacket. They share values with the connect results below
	 * (0 with INCORRECT_PWD, 1 with CONNECT_SUCCESSFUL, 3 with INCORRECT_SN), which is why
	 * preConnect and makeConnect can hand them straight on to start() and GetData.
	 */
	final static int INVALID_PWD_ACK_PACKET=0;
	final static int VALID_PWD_ACK_PACKET=1;
	final static int OTHER_PACKET=2;
	final static int INCORRECT_SN_PACKET=3;
	/**
	 * Returned by PacketSender.synchronize when the pool holds no complete packet yet; it has the
	 * same value as CONNECT_FAILED.
	 */
	final static int LINE_DROPPED=-1;
	final static int CONNECT_FAILED=-1;
	final static int CONNECT_SUCCESSFUL=1;
	final static int INCORRECT_PWD=0;
	final static int INCORRECT_SN = 3;
	final static int INCORRECT_MODE=4;
	/**
	 * Decoder tables read back to back from the core.jpg resource in start(), 4096 bytes for each
	 * of the first three and 256 for FcBlk, and handed to every IDecoderW2.
	 */
	byte[] FyBlk;
	byte[] FryBlk;
	byte[] FbyBlk;
	byte[] FcBlk;
	/**
	 * Raised by Delay every 33 ms and reset by DecoderThread once it reaches 4, so once four ticks
	 * (about 130 ms) have passed, the next decoded frame is followed by a 5 ms sleep.
	 */
	int restCount = 0;
    /**
     * 1-based camera of the frame being received, set by processRxStartFrame or doF; the
     * final-packet handlers that check it hold frames back while it is still 0.
     */
    int gettingCam;
    /**
     * Byte count of the non-RX frame being built in packetBuffer[putflag]; full-component packets
     * advance it, and it returns to 0 when a frame is handed off or the stream switches between
     * live and playback.
     */
    int count=0;
    public String camDesc;
    public String oldDesc;
    Thread thread;
    /**
     * Indexes (0 or 1) of the VideoBuffer the receiver fills and the one DecoderThread reads. Each
     * side toggles its own index after finishing a buffer, so both walk the pair in the same order
     * and meet only through writeReady.
     */
    int putflag=0;
    int getflag=0;
    GetPut getput;
    PasswordDialog passwordBox;
    /**
     * Resolution code from the latest start frame; the same code means different sizes in
     * processRxStartFrame and doF.
     */
    int res;
    /**
     * Per-camera frame size from start frames, indexed by camera number minus 1; Pwidth and
     * Pheight keep the size each camera's current decoder was built for.
     */
    int[] width;
    int[] height;
    int[] Pwidth;
    int[] Pheight;

	/**
	 * Chooses DecoderC3 (true) over IDecoderW2 in DecoderThread; init sets it and every RX-type
	 * packet sets it again.
	 */
	boolean isRxTxer;
	DecoderThread decoderThread;
	Thread getBuffer;
	/**
	 * Counts non-intraframe start frames seen while the receiving camera still waits for an
	 * intraframe; one counter serves all cameras.
	 */
	int intraframeTimeout=0;
	int port,timeOut;
	Delay del;
	/**
	 * False only for the first start() after init, so later restarts wait 1000 ms instead of 50 ms
	 * before rebuilding.
	 */
	boolean rerun;
	boolean[] pushImage=new boolean[16];
	/**
	 * Six bytes taken from the sic parameter by decrypt; unless they are six asterisks they are
	 * copied into verifiedPassword and used for the login.
	 */
	byte[] cookie;
	/**
	 * Serial number parsed from sic; it stays -1 without sic, which switches off the serial checks
	 * in decodeInitPacket.
	 */
	int serialNo=-1;
	
	Label msg;	 // Message Panel Item
	byte[] verifiedPassword,verifiedUsername;	 // Password sent from the Password Dialog

    private WholePanel wholePanel;
    private PacketSender packetSender;
    private Playback playback;
  	private RxPlayback rxPlayback;
    private ControlPanel controlPanel;
    private VRTRecorderSettings vrtRecorderSettings;
    private VideoBuffer[] packetBuffer;
    public Information information;
    public AccessRightCtrl accessRightCtrl;

	int nReturn =0;		//	Raw data length
	int nRxLength =0;		// Received data length
	int remainLength =0;	// Remain data length, packet has not been decoded
	/**
	 * Start of the next unparsed packet during one decode pass; after the pass the nRxLength bytes
	 * from here are copied back to index 0.
	 */
	int packetOffset =0;

	byte[] FrxDataPool = new byte[MAX_POOL_SIZE];
	byte[] tempRxDataPool = new byte[MAX_POOL_SIZE];

	/**
	 * Created on the first FTP packet of any kind and then reused, so header, data, command and
	 * status packets all feed one transfer until the PTZ driver is complete.
	 */
	TiFtp	workingTiFtp;

	int playbacktimeout = 40;
	
	/**
	 * Make the camera selection carried in sic apply only once, on the first RX start frame.
	 */
	private boolean IsSelectedPopUpCam = false;
	private boolean IsSelectedMultiCam = false;
	
	/**
	 * 1-based camera when sic selects exactly one, otherwise -1; MultiCamSelected holds the sic
	 * selection as four hex digits, one per group of four cameras.
	 */
	private int PopUpCamSelected = -1;
	private String MultiCamSelected = "";

    /**
     * True from a frame's first fragment or start frame until its final packet; a start frame
     * arriving while it is still true throws away the partial frame.
     */
    private boolean is_wait_for_final_pkt = false;

	String tokin = "connection_type=";
	String mycookies;

	public boolean isRelaySwitchOn(int relayNo) {
		return information.isRelaySwitchOn(relayNo);
	}

	public boolean isCameraSelected(int camNo) {
		return information.isCameraSelected(camNo);
	}

	/**
	 * Takes either a decimal camera number of up to three characters, selecting that camera alone,
	 * or exactly four hex digits with the top bit for camera 1. For "0005" bits 13 and 15 are set,
	 * so cameras 14 and 16 are chosen if installed. Strings of five or more characters do nothing,
	 * and non-numeric text throws NumberFormatException. ControlPanel.setCamerasStatus decides
	 * whether the change is allowed; a false result shows information.notAllow.
	 */
	synchronized public void switchCam(String camsNo) { 
		boolean[] setCamerasStatus = new boolean[16]; 
		
		for (int i = 0; i < 16; i++) 
			setCamerasStatus[i] = false; 			
  			
			// Before the connection is up the request is dropped, not queued; only a wait message
			// is shown.
			if(!information.connected) {
				showStatus(information.sConnectingWait);
				return;
			} 
			
			if(camsNo.length()<4) { 
				// Numbers outside 1 to 16, such as "0" or "17", leave every entry false, and that
				// empty selection is still passed to the control panel.
				int camIndex = Integer.parseInt(camsNo)-1;
					if(camIndex>=0 && camIndex<16)	
	    				setCamerasStatus[camIndex] = true;
	    			//Perform a check to make sure the user is authorised 
	    			System.out.println("Call 1");
	    			if(!controlPanel.setCamerasStatus(setCamerasStatus)) { 
    					showStatus(information.notAllow);			    				
    				}
			} else if(camsNo.length() == 4) { //four hex digits, one bit per camera
				int camsStateNo = Integer.parseInt(camsNo, 16);
		     	for ( int i = 0 ; i < 16 ; i++ ) {
				// Cameras that are not installed stay cleared even when their bit is set.
				if(((camsStateNo>>(15-i))&0x1) != 0 && information.installedCams[i])
						setCamerasStatus[i] = true;			
				else
						setCamerasStatus[i] = false;
				}
				//Perform a check to make sure the user is authorised 
				System.out.println("Call 2");
				if(!controlPanel.setCamerasStatus(setCamerasStatus)) { 
					showStatus(information.notAllow);			    				
				}
			}				
	}

	/**
	 * Only codes 0 to 4 are accepted and stored as currentResolution before the change packet goes
	 * out; other codes are silently ignored, and nothing is sent when allowSetQuality is off.
	 */
	public void setQuality(int quality) {
		if(information.allowSetQuality) {
			if(quality>=0 && quality<=4) {
				information.currentResolution=quality;
				packetSender.sendChangeQualityPacket(quality);
			}
		} else {
			
			System.out.println("Set quality not allowed!");
		}
	}

	public void switchRelay(int relayNo) { 
		if(information.displayRelay) {
			controlPanel.switchRelay(relayNo);
		} else { 
			System.out.println("Relay switch not allowed!");
		} 
	} 
	
	public void performPlaybackAction(int actionNo) {
		controlPanel.playbackButtonClick(actionNo);
	}

	public void setPlybackSpeed(int mode) {
		controlPanel.setSBPlaybackSpeed(mode);
	}

	/**
	 * Takes a 1-based camera; anything outside 1 to 16 reports 0 without asking the control panel.
	 */
	public int getAlarmStatus(int camNo) {
		if(camNo>0 && camNo<=16)
			return controlPanel.getAlarmStatus(camNo-1); 
		else
			return 0;
	}

	public void resetAlarmStatus() { controlPanel.resetAlarmStatus(); } 
  
	/**
	 * Zeroes the socket timeout before stopping the live stream; resumeLiveVideo restores a 50000
	 * timeout, the value also used when playback starts, before restarting it.
	 */
	public void pauseLiveVideo() { 
		packetSender.setSocketTimeout(0);
		packetSender.sendStopRealTimePacket();
	}

	public void resumeLiveVideo() { 
		packetSender.setSocketTimeout(50000);
		packetSender.sendStartRealTimePacket();
	}
    
    /**
     * Only logs the version and resets two flags; all session state is built in start(), so each
     * restart rebuilds it from scratch.
     */
    public void init() {
    	System.out.println("Ver"+"1.19.01");	
    	rerun=false;
    	isRxTxer=true;
	}
    
    /**
     * Runs on every applet start: rebuilds buffers and Information, reads the decoder tables and
     * page parameters, checks sic, probes the recorder with preConnect and then either logs in
     * straight away with the sic cookie or shows the password dialog. Any exception, including a
     * non-numeric colour parameter, lands in the catch at the bottom and stops the start-up there.
     */
    public void start() {

		try {
			if(rerun)
	    		Thread.sleep(1000);
	    	else
	    		Thread.sleep(50);
	    	rerun=true;
	    	hasReceivedPlaybackFooter = false;
	    	prevIs100FPSRecording = false;

   			// New GetPut, buffers and size tables each time, so a restarted session does not see
   			// frames or sizes from the previous one.
   			getput=new GetPut();
    		packetBuffer=new VideoBuffer[2];
    		verifiedPassword=new byte[10];
    		verifiedUsername=new byte[16];
    		width=new int[16];
    		height=new int[16];
    		Pwidth=new int[16];
    		Pheight=new int[16];
    		putflag=0;
    		getflag=0;
    		count=0;
    		for(int i=0;i<2;i++)
				packetBuffer[i]=new VideoBuffer();

    		// Create Information object
			Class appletClass;
			appletClass = GetCodeWT2.class;
    		// core.jpg is read as raw bytes for the decoder tables, not loaded as an image.
    		BufferedInputStream resource = new BufferedInputStream(appletClass.getResourceAsStream("core.jpg"));

   			information = new Information(appletClass);
   			information.appletObject = this;
   			
   			//Independent Packet Sender Class
   			packetSender = new PacketSender();

			//-----read decoder file----------
			FyBlk=new byte[4096];
			FryBlk=new byte[4096];
			FbyBlk=new byte[4096];
			FcBlk=new byte[256];
			
			// The four tables are read in this fixed order from one stream; changing the order or
			// sizes shifts every table.
			resource.read(FyBlk);
			resource.read(FryBlk);
			resource.read(FbyBlk);
			resource.read(FcBlk);			
			resource.close();

                        // Language 2 for "j", 3 for "c", and 1 for anything else or when the
                        // parameter is absent.
                        if(getParameter("type") != null){
				if(getParameter("type").equals("j")) 
    				    information.setLanguage(2);
				else if(getParameter("type").equals("c")) 
				    information.setLanguage(3);
				else 
				    information.setLanguage(1);
			} 
			else 
			    information.setLanguage(1);            

			if(getParameter("loc") != null) {
				information.txLocation = getParameter("loc");
			}
					
			String fR = getParameter("Fr");
			String fG = getParameter("Fg");
			String fB = getParameter("Fb");
			String bR = getParameter("Br");
			String bG = getParameter("Bg");
			String bB = getParameter("Bb");
			String sic = getParameter("sic");
					
			// A colour is replaced only when all three components are given; a non-numeric
			// component throws and aborts start().
			if (fR != null && fG != null && fB != null)
				information.foreColor= new Color(Integer.parseInt(fR), Integer.parseInt(fG), Integer.parseInt(fB));
			if (bR != null && bG != null && bB != null)
				information.backColor= new Color(Integer.parseInt(bR), Integer.parseInt(bG), Integer.parseInt(bB));
					
			setForeground(information.foreColor);
			setBackground(information.backColor);

			addMsgPanel();

			// decrypt must run first: it fills allowedCams, which the playbackCamNo mask below is
			// filtered against, and allowPlayback, which gates playback on connect.
			if(sic != null) {
				information.externalWebServer = true;
				if(!decrypt(sic)) {
					msg.setText(information.incorrKey);
					return;
				} else {
					information.playbackStartDate = getParameter("playbackStartDate");
					information.playbackStartTime = getParameter("playbackStartTime");
					information.playbackEndDate = getParameter("playbackEndDate");
					information.playbackEndTime = getParameter("playbackEndTime");
					information.playbackCamNoCount=0;
					int cams = 0;
					// A missing or non-hex playbackCamNo throws NumberFormatException
					// (Integer.parseInt does so for null as well), leaving the mask 0, so no
					// camera and no playback on connect.
					try {
						cams = Integer.parseInt(getParameter("playbackCamNo"), 16);
					} catch (NumberFormatException e) {}
					// Example: "C000" sets the bits for cameras 1 and 2; each is kept only if sic
					// allowed it, giving playbackCamNoCount 2 when both are.
					for ( int i = 0 ; i < 16 ; i++ ) {
						if(((cams>>(15-i))&0x1) != 0){
							if(information.allowedCams[i]){
								information.playbackCams[i]=true;
                                information.playbackCamNoCount++;
							}else
								information.playbackCams[i]=false;
						}else
							information.playbackCams[i]=false;
					}
                    // Playback starts on connect only with all four date and time parameters, at
                    // least one camera and playback allowed by sic.
                    if(information.playbackStartDate!=null && information.playbackStartTime!=null && information.playbackEndDate!=null && information.playbackEndTime!=null){
						if(information.playbackCamNoCount!=0 && information.allowPlayback) {
							information.playbackOnConnect=true;
						}
					}			
				}
			}

			if(sic==null) {
				bIsCyberTeleEye = false;
			} else {
				bIsCyberTeleEye = true;
			}

			// preConnect2 ends a normal probe with 0, so it arrives here as INCORRECT_PWD, and the
			// login path is then chosen by sic and the cookie rather than by the result.
			switch(preConnect()) {
				case CONNECT_FAILED :
					msg.setText(information.sFail);
			    	showStatus(information.sFail);
					return;
				case INCORRECT_PWD :
				case INCORRECT_SN:	
						// Without sic the user must log in through the dialog; its confirmation
						// reaches actionPerformed, which starts the connection.
						if(sic==null) {
							passwordBox = new PasswordDialog(this, information.globalGUI.images.logo_big,information);
							passwordBox.setUseAdvancedMode(information.recIsAdvAccessMode);
							passwordBox.showLoginBox();
							return;
						} else {				
							// With sic, the six-asterisk cookie still asks for a password; any
							// other cookie becomes the first six password bytes and the login
							// starts at once.
							if(new String(cookie).equals("******")) {
								passwordBox = new PasswordDialog(this, information.globalGUI.images.logo_big,information);
								passwordBox.setUseAdvancedMode(information.recIsAdvAccessMode);
								passwordBox.showLoginBox();
								return;					
							} else {
								System.arraycopy(cookie,0, verifiedPassword,0,6);
								msg.setText(information.sConnecting);
								connectDecode();
							}
						}
					break;
				// Reached for CONNECT_SUCCESSFUL and INCORRECT_MODE; the same cookie rule applies,
				// and a missing sic also leads to the dialog.
				default : 
					if(sic!=null && !new String(cookie).equals("******")) {
						System.arraycopy(cookie,0, verifiedPassword,0,6);
						msg.setText(information.sConnecting);
						connectDecode();
					} else {
						passwordBox = new PasswordDialog(this, information.globalGUI.images.logo_big,information);
						passwordBox.setUseAdvancedMode(information.recIsAdvAccessMode);
						passwordBox.showLoginBox();
						return;
					}
					break;
			}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }

	/**
	 * Stops every loop that polls information.loop and wakes threads parked in GetPut so they can
	 * see it; any exception, for example from a null getput, is swallowed.
	 */
	void excepHandle() {
		try {
			information.loop=false;
			getput.wakeup();
		} catch(Exception e) {}
	}

// decode the StartFrame packet
	public void processRxStartFrame(byte[] buffer,int offbyte) {

		// Reads the RX start-frame header that begins at offbyte: the low nibble of byte 0 plus 1
		// is the camera, byte 6 carries the resolution code in its high nibble, a clear bit 3 for
		// live video and bit 2 for black and white, and the description is up to 10 bytes from
		// byte 7. For byte 6 = 0x64, res is 6 (320x240), bit 3 is 0 so the buffer is marked live,
		// and bit 2 is 1 so the camera is flagged black and white.
		int i=0;
		res=((buffer[offbyte+6]>>4)&0xf);
		// The description ends at the first zero byte or after 10 bytes, whichever comes first;
		// clearing information.loop also stops the scan.
		while(information.loop && buffer[offbyte+7+i]!=0 && i<10)
			i++;
		camDesc=new String(buffer,offbyte+7,i);
		gettingCam=(buffer[offbyte]&0xf)+1;
		packetBuffer[putflag].isLiveVideo=(((buffer[offbyte+6]>>3)&0x1)==0);
		int mode=((buffer[offbyte+5]>>5)&0x3);
        
        // Any RX start frame for a camera ends its wait for an intraframe, so its following frames
        // are handed to the decoder.
        information.waitForIntraframe[gettingCam-1]=false;

		// Applies the sic camera selection once, at the first RX start frame: a single camera goes
		// through switchCam, and with the full-screen start flag fullScreenMode is set only while
		// the whole panel takes the new cameras; otherwise a four-digit multi-camera string is
		// applied.
		if(!IsSelectedPopUpCam && PopUpCamSelected!=-1) {
            System.out.println("Mark b02\r\n");
		    switchCam(Integer.toString(PopUpCamSelected));
		    if(information.initialConnectInFullScreen) {
				information.fullScreenMode = true;
   				wholePanel.setCurrentCams(controlPanel.getCamerasStatus());
				information.fullScreenMode = false;
			}
			IsSelectedPopUpCam = true;
		} else if (!IsSelectedMultiCam && PopUpCamSelected==-1 && MultiCamSelected.length() == 4) {
			switchCam(MultiCamSelected);
			IsSelectedMultiCam = true;			
		}

        if(((buffer[offbyte+6]>>2)&0x1)==0) {
        	information.isBW[gettingCam-1]=false;
		} else {
        	information.isBW[gettingCam-1]=true;
		}
		
		// Codes 0 to 7 pick the size; any other code keeps the camera's previous width and height.
		switch(res) {
			case 0:
					width[gettingCam-1]=360;
					height[gettingCam-1]=240;
					break;
			case 1:
					width[gettingCam-1]=720;
					height[gettingCam-1]=480;
					break;
			case 2:
					width[gettingCam-1]=360;
					height[gettingCam-1]=288;
					break;					
			case 3:
					width[gettingCam-1]=720;
					height[gettingCam-1]=576;
					break;					

			case 4:
					width[gettingCam-1]=160;
					height[gettingCam-1]=120;
					break;							
				
			case 5:
					width[gettingCam-1]=256;
					height[gettingCam-1]=192;
					break;
			
			case 6:
					width[gettingCam-1]=320;
					height[gettingCam-1]=240;
					break;

			case 7:
					width[gettingCam-1]=640;
					height[gettingCam-1]=480;
					break;				
		}
		// Every RX start frame is treated as an intraframe, and count restarts for the new frame.
		packetBuffer[putflag].intraframe=true;
		count=0;
	}

	/**
	 * Reads a non-RX start-frame payload: byte 0 is the camera (1 to 16, anything else is
	 * ignored), bytes 4 to 13 the zero-terminated description, byte 29 equal to 1 marks an
	 * intraframe, byte 30 is the resolution code and byte 2 the black-and-white flag. Only an
	 * intraframe updates size, colour mode and the intraframe wait; other frames just mark the
	 * buffer and may trigger an intraframe request.
	 */
	public void doF(byte[] buffer,int offbyte){

		int cam=buffer[offbyte];
		if(cam<1 || cam>16)
			return;
		int i=0;
		res=buffer[offbyte+30];
		while(information.loop && buffer[offbyte+4+i]!=0 && i<10)
			i++;
		camDesc=new String(buffer,offbyte+4,i);
		gettingCam=cam;
		if(buffer[offbyte+29]==1) {
			System.out.println("1IF"+res+" "+(new Date()).toString()+" "+buffer[offbyte]);
			information.waitForIntraframe[gettingCam-1]=false;
			if(buffer[offbyte+2]==0) {
				information.isBW[gettingCam-1]=false;
			} else {
				information.isBW[gettingCam-1]=true;
			}
			// This table differs from processRxStartFrame's: here code 4 means 640x240 and code 0
			// means 256x192; unknown codes keep the previous size.
			switch(res) {
				case 0:
						width[gettingCam-1]=256;
						height[gettingCam-1]=192;
						break;
				case 1:
						width[gettingCam-1]=512;
						height[gettingCam-1]=192;
						break;			
				case 2:
						width[gettingCam-1]=160;
						height[gettingCam-1]=128;
						break;					
				
				case 3:
						width[gettingCam-1]=320;
						height[gettingCam-1]=240;
						break;					
				case 4:
						width[gettingCam-1]=640;
						height[gettingCam-1]=240;
						break;					
				case 5:
						width[gettingCam-1]=640;
						height[gettingCam-1]=480;
						break;				
				case 6:
						width[gettingCam-1]=128;
						height[gettingCam-1]=96;
						break;
			}
			packetBuffer[putflag].intraframe=true;
			count=0;
		} else {
			packetBuffer[putflag].intraframe=false;
			// While the camera still waits, the 81st non-intraframe start frame calls
			// sendAckPacket(false) and the count starts again, so the request repeats every 81
			// frames until an intraframe comes.
			if(information.waitForIntraframe[gettingCam-1]) {
				intraframeTimeout++;
				if(intraframeTimeout>80) {
					System.out.println("Intraframe "+putflag+"Refresh!");
					packetSender.sendAckPacket(false);
					intraframeTimeout=0;
				}
			}
		}
	}
//-------------------------------------

	public void makePtzPanel(byte[] ptzDriver) {
		// Builds the PTZ panel from the downloaded driver only once, guarded by ptzDriverReceived.
		// It may run before GetData has created controlPanel, so it waits up to 10 times 500 ms
		// for it before registering it as window listener; the button sync is skipped if the panel
		// still does not exist.
		if(information.ptzDriverReceived==false) {
			int waitcount=0;
			information.globalGUI.ptzPanel = new PTZPanel(packetSender,ptzDriver,information.foreColor,new Color(181,183,188),information);
			// wait for the control panel to be created
			while(controlPanel==null && waitcount<10) {
				try {Thread.sleep(500);}catch(Exception e){}
				waitcount++;
			}
			information.globalGUI.ptzPanel.addWindowListener(controlPanel);
			information.globalGUI.ptzPanel.setIconImage(information.globalGUI.images.ptzDown);
			information.ptzDriverReceived = true;
			if(controlPanel != null) controlPanel.syncPTZButtons();
		}
	}

    /**
     * Repeats the probe until it gives an answer: a failed connection is retried after 5 s, and
     * the 11th failure gives up with CONNECT_FAILED. Because preConnect2 returns only
     * CONNECT_FAILED or 0, a finished probe comes back as INCORRECT_PWD.
     */
    public int preConnect() {
        int connectCount=0;
		int checklogin=0;

		while(information.loop) {
			switch(preConnect2()) {
				case CONNECT_FAILED:
					if(++connectCount>10)
						return CONNECT_FAILED;
					try {Thread.sleep(5000);}catch(Exception e) {}
					break;

				case INVALID_PWD_ACK_PACKET :
					return INCORRECT_PWD;
				case INCORRECT_SN_PACKET :
					return INCORRECT_SN;
				case INCORRECT_MODE :
					return INCORRECT_MODE;
				case CONNECT_SUCCESSFUL :
					packetSender.setSocketTimeout(10000);
					packetSender.sendChangeQualityPacket(information.currentResolution);
					return CONNECT_SUCCESSFUL;
				default :
					break;
				}
		}
		return CONNECT_FAILED;
	}

    /**
     * Same retry policy as preConnect, around makeConnect2. makeConnect2 never opens a socket, so
     * the caller must already be connected: the first call reuses the socket from preConnect, and
     * GetData's reconnect path connects first. On success the socket timeout becomes 10 s and the
     * current quality is sent.
     */
    public int makeConnect() {
        int connectCount=0;
		int checklogin=0;

		while(information.loop) {
			switch(makeConnect2()) {
				case CONNECT_FAILED:
					if(++connectCount>10)
						return CONNECT_FAILED;
					try {Thread.sleep(5000);}catch(Exception e) {}
				break;
				case INVALID_PWD_ACK_PACKET :
					return INCORRECT_PWD;
				case INCORRECT_SN_PACKET :
					return INCORRECT_SN;
				case INCORRECT_MODE :
					return INCORRECT_MODE;
				case CONNECT_SUCCESSFUL :
					packetSender.setSocketTimeout(10000);
					packetSender.sendChangeQualityPacket(information.currentResolution);
					return CONNECT_SUCCESSFUL;
				default :
					break;
			}
		}
		return CONNECT_FAILED;
    }

	/**
	 * Opens the socket to the applet's code base host and asks for replies 48 and 101;
	 * decodeAdvAccessModePacket stores the feature groups and the recorder's access mode, and the
	 * 101 reply clears information.loop, which ends the wait. Returns CONNECT_FAILED when the
	 * socket cannot be opened or a read fails, and 0 after the 101 reply or on any exception.
	 */
	public int preConnect2() {
		try {
			port=80;
			// Port 80 unless the code base URL names a port.
			if(getCodeBase().getPort()!=-1) port=getCodeBase().getPort();
		    if(!packetSender.connect(getCodeBase().getHost(), port))
            	return CONNECT_FAILED;
	        packetSender.setSocketTimeout(10000);
    	    packetSender.sendRequestInfoPacket((byte)48);
	        packetSender.sendRequestInfoPacket((byte)101);
        	// Reset the flag
			information.loop=true;
            // The loop flag was set just before this wait and is cleared by the 101 reply.
            while(information.loop) {
            	Thread.sleep(50);
				// Reads go into the pool after the bytes still unparsed. With 19500 bytes held,
				// 19500 + 1030 exceeds 20000, so only 500 bytes are requested; with exactly 20000
				// held the pool is emptied first and the partial data is lost. The same read step
				// repeats in every receive loop below.
				if(nRxLength==MAX_POOL_SIZE) {
					nRxLength=0;
					nReturn=packetSender.getData(FrxDataPool, nRxLength,SINGLE_BLOCK_SIZE);
				} else if(nRxLength+SINGLE_BLOCK_SIZE>MAX_POOL_SIZE) {
					nReturn=packetSender.getData(FrxDataPool, nRxLength,MAX_POOL_SIZE-nRxLength);
				} else {
					nReturn=packetSender.getData(FrxDataPool, nRxLength,SINGLE_BLOCK_SIZE);
				}
				if(nReturn==0) {	// Nothing received
					Thread.sleep(10);
					continue;
				}
				if(nReturn<0) {
					return CONNECT_FAILED;
				}
				nRxLength += nReturn;
				//decode
				packetOffset=0;
				// Each synchronize call finds one packet and returns the bytes left after it; the
				// decoder then reads the packet's place from currentDataOffset and
				// currentDataLength. Example: 1500 bytes holding a 1200-byte packet give 300, so
				// packetOffset becomes 1200 and nRxLength 300; the next call finds no whole
				// packet, returns LINE_DROPPED, and the 300 bytes are moved to the front.
				while( nRxLength>0 ) {
					remainLength=packetSender.synchronize(FrxDataPool, packetOffset, nRxLength);	// Verify the packet header
					if( remainLength==LINE_DROPPED) {	//Whole boundary not found in this time
						break;
					} else {
						packetOffset += nRxLength-remainLength;
						nRxLength=remainLength;
						decodeAdvAccessModePacket( FrxDataPool, packetSender.currentDataOffset, packetSender.currentDataLength);
					}
				}
				//move the rest of the data into "FrxDataPool" from the current "packetOffset"
				System.arraycopy(FrxDataPool, packetOffset, FrxDataPool, 0, nRxLength);
			}
			// 0 equals INVALID_PWD_ACK_PACKET, which preConnect turns into INCORRECT_PWD.
			return 0;
        }catch(Exception e) {
			return 0;
        }
	}

	/**
	 * Runs the login handshake on an already open socket: it repeats the feature and mode probe,
	 * rejects a mismatch between the chosen and the recorder's access mode, then takes the basic
	 * route or the key-exchange route, sends the setup requests and password, and waits for the
	 * login answer. Returns CONNECT_SUCCESSFUL, INVALID_PWD_ACK_PACKET, INCORRECT_SN_PACKET or
	 * INCORRECT_MODE from the handshake, and CONNECT_FAILED after a failed read, an exception or a
	 * cleared loop flag.
	 */
	public int makeConnect2() {
		try {

			packetSender.setSocketTimeout(10000);
			packetSender.sendRequestInfoPacket((byte)48);
			packetSender.sendRequestInfoPacket((byte)101);
			// Reset the flag
			information.loop=true;
			while(information.loop) {
				Thread.sleep(50);
				if(nRxLength==MAX_POOL_SIZE) {
					nRxLength=0;
					nReturn=packetSender.getData(FrxDataPool,nRxLength,SINGLE_BLOCK_SIZE);
				}
				else if(nRxLength+SINGLE_BLOCK_SIZE>MAX_POOL_SIZE) {
					nReturn=packetSender.getData(FrxDataPool,nRxLength,MAX_POOL_SIZE-nRxLength);
				}
				else {
					nReturn=packetSender.getData(FrxDataPool,nRxLength,SINGLE_BLOCK_SIZE);
				}
				if(nReturn==0) {	// Nothing received
					Thread.sleep(10);
					continue;
				}
				if(nReturn<0) {
					return CONNECT_FAILED;
				}
				nRxLength += nReturn;
				//decode
				packetOffset=0;
				while( nRxLength>0 ) {
					remainLength=packetSender.synchronize(FrxDataPool, packetOffset, nRxLength);	// Verify the packet header
					if( remainLength==LINE_DROPPED) {	//Whole boundary not found in this time
						break;
					} else {
						packetOffset += nRxLength-remainLength;
						nRxLength=remainLength;
						decodeAdvAccessModePacket( FrxDataPool, packetSender.currentDataOffset, packetSender.currentDataLength);
					}
				}
				//move the rest of the data into "FrxDataPool" from the current "packetOffset"
				System.arraycopy(FrxDataPool,packetOffset,FrxDataPool,0,nRxLength);
			}

			// The recorder's mode must match the user's choice: choosing basic (isBasicMode true)
			// against a recorder reporting advanced mode compares true with false, so
			// INCORRECT_MODE is returned and GetData shows the mode message.
			if(information.recIsAdvAccessMode != (information.isBasicMode? false : true)) {
				information.loop = false;
				return INCORRECT_MODE;
			}

			information.loop = true;
			
			System.out.println("AES Mode "+information.m_feature_list.FL_get_feature(FEATURE_LIST.SUPPORT_AES_ENCRYPTION));

			// The plain password route is taken only in basic mode when feature
			// SUPPORT_AES_ENCRYPTION reads 0; advanced mode and AES-capable recorders use the
			// reference-key exchange below.
			if(information.isBasicMode && information.m_feature_list.FL_get_feature(FEATURE_LIST.SUPPORT_AES_ENCRYPTION)==0) {
				System.out.println("Basic Mode Route");

	    	    packetSender.sendRequestInfoPacket((byte)0);
	    	    packetSender.sendRequestInfoPacket((byte)1);
	    	    packetSender.sendRequestInfoPacket((byte)3);
	    	    packetSender.sendRequestInfoPacket((byte)4);
				packetSender.sendRequestInfoPacket((byte)10);
	    	    packetSender.sendRequestInfoPacket((byte)11);
	    	    packetSender.sendRequestInfoPacket((byte)2);
				packetSender.sendRequestInfoPacket((byte)29);
				packetSender.sendRequestInfoPacket((byte)32);
				packetSender.sendRequestInfoPacket((byte)31);
				packetSender.sendRequestInfoPacket((byte)41);
				packetSender.sendRequestTeleWinFunctionPacket(0);
				packetSender.sendRequestTeleWinFunctionPacket(0);

				// For each of 16 indices, requests sub-type 69 entries; decodeInitPacket routes
				// the replies into installedAlarms and AlarmZoneType, SWAssociatedCam or
				// ADAssociatedCam by their second byte (2, 1 or 0).
				for ( int i = 0 ; i < 16 ; i++ ) {
					packetSender.sendRequestInfoPacket((byte)69,(byte)2,(byte)i);
					packetSender.sendRequestInfoPacket((byte)69,(byte)1,(byte)0);
					packetSender.sendRequestInfoPacket((byte)69,(byte)0,(byte)0);			
				}
	
				packetSender.sendRequestInfoPacket((byte)0);
	
				packetSender.sendConectionTypePacket((byte)information.connectionStream);

				if(information.isBasicMode)
					packetSender.sendPasswordPacket(verifiedPassword, bIsCyberTeleEye);

				// With playback on connect, live mode is left and the live stream stopped before
				// the answer is awaited; the playback-busy reply later starts the search.
				if(information.playbackOnConnect) {
					information.liveMode = false;
					packetSender.sendStopRealTimePacket();
					packetSender.sendRequestPlayBackBusyPacket();
				}

				// Everything before the login answer is treated as setup data by decodeInitPacket.
				// On a login answer the leftover bytes are moved to the front before returning, so
				// GetData's loop continues with the packet after the answer.
				int countDown=0;
				while(information.loop) {
					if(nRxLength==MAX_POOL_SIZE) {
						nRxLength=0;
						nReturn=packetSender.getData(FrxDataPool,nRxLength,SINGLE_BLOCK_SIZE);
					}
					else if(nRxLength+SINGLE_BLOCK_SIZE>MAX_POOL_SIZE) {
						nReturn=packetSender.getData(FrxDataPool,nRxLength,MAX_POOL_SIZE-nRxLength);
					}
					else {
						nReturn=packetSender.getData(FrxDataPool,nRxLength,SINGLE_BLOCK_SIZE);
					}
					if(nReturn==0) {	// Nothing received
						Thread.sleep(10);
						continue;
					}
					if(nReturn<0) {	// something happened to the socket
						System.out.println("LINE_DROPPED3");
						return CONNECT_FAILED;
					}
					nRxLength += nReturn;
					//decode
					packetOffset=0;
					while( nRxLength>0 ) {
						remainLength=packetSender.synchronize(FrxDataPool, packetOffset, nRxLength);	// Verify the packet header
						if( remainLength==LINE_DROPPED) {	//Whole boundary not found in this time
							break;
						} else {
							packetOffset += nRxLength-remainLength;
							nRxLength=remainLength;
							int packetType=decodeInitPacket( FrxDataPool, packetSender.currentDataOffset, packetSender.currentDataLength);
							if( packetType==VALID_PWD_ACK_PACKET ) {
								System.arraycopy(FrxDataPool,packetOffset,FrxDataPool,0,nRxLength);
								return CONNECT_SUCCESSFUL;
							} else if(packetType==INVALID_PWD_ACK_PACKET) {
								System.arraycopy(FrxDataPool,packetOffset,FrxDataPool,0,nRxLength);
								return INVALID_PWD_ACK_PACKET;
							} else if(packetType==INCORRECT_SN_PACKET) {
								return INCORRECT_SN_PACKET;							
							}
						}
					}
					System.arraycopy(FrxDataPool,packetOffset,FrxDataPool,0,nRxLength);
				}
			} else { // Advanced Access Mode & AES Encryption Mode
	            System.out.println("Advanced/AES Mode Route");
	
				// Key-exchange route: sends a fresh reference number and waits until a key packet
				// with the same number arrives, which sets information.encryptKey and clears the
				// loop flag.
				int refNum=genRefNum();
	
				packetSender.sendPasswordPacket((refNum&0xff));
	
				information.loop = true;
				// wait for the reference key packet
				while(information.loop) {
					Thread.sleep(50);
					if(nRxLength==MAX_POOL_SIZE) {
						nRxLength=0;
						nReturn=packetSender.getData(FrxDataPool,nRxLength,SINGLE_BLOCK_SIZE);
					}
					else if(nRxLength+SINGLE_BLOCK_SIZE>MAX_POOL_SIZE) {
						nReturn=packetSender.getData(FrxDataPool,nRxLength,MAX_POOL_SIZE-nRxLength);
					}
					else {
						nReturn=packetSender.getData(FrxDataPool,nRxLength,SINGLE_BLOCK_SIZE);
					}
					if(nReturn==0) {	// Nothing received
						Thread.sleep(10);
	            		System.out.println("Waiting...");
						continue;
					}
					if(nReturn<0) {
	            		System.out.println("Waiting...!!!!!!!!!!!!!!!!!!!!!!");
						return CONNECT_FAILED;
					}
					nRxLength += nReturn;
					//decode
					packetOffset=0;
					while( nRxLength>0 ) {
						remainLength=packetSender.synchronize(FrxDataPool, packetOffset, nRxLength);	// Verify the packet header
						if( remainLength==LINE_DROPPED) {	//Whole boundary not found in this time
							break;
						} else {
							packetOffset += nRxLength-remainLength;
							nRxLength=remainLength;
							decodeRefKeyPacket( FrxDataPool, packetSender.currentDataOffset, packetSender.currentDataLength);
						}
					}
					//move the rest of the data into "FrxDataPool" from the current "packetOffset"
					System.arraycopy(FrxDataPool,packetOffset,FrxDataPool,0,nRxLength);
				}
	
				System.out.println("Step 3");
    			packetSender.sendRequestInfoPacket((byte)0);
    			packetSender.sendRequestInfoPacket((byte)1);
    			packetSender.sendRequestInfoPacket((byte)3);
    			packetSender.sendRequestInfoPacket((byte)4);
				packetSender.sendRequestInfoPacket((byte)10);
    			packetSender.sendRequestInfoPacket((byte)11);
    			packetSender.sendRequestInfoPacket((byte)2);
				packetSender.sendRequestInfoPacket((byte)29);
				packetSender.sendRequestInfoPacket((byte)32);
				packetSender.sendRequestInfoPacket((byte)31);
				packetSender.sendRequestInfoPacket((byte)41);
	
				packetSender.sendRequestTeleWinFunctionPacket(0);
				packetSender.sendRequestTeleWinFunctionPacket(0);
	
				for ( int i = 0 ; i < 16 ; i++ ) {
					packetSender.sendRequestInfoPacket((byte)69,(byte)2,(byte)i);
					packetSender.sendRequestInfoPacket((byte)69,(byte)1,(byte)i);
					packetSender.sendRequestInfoPacket((byte)69,(byte)0,(byte)i);			
				}
	
				packetSender.sendConectionTypePacket((byte)information.connectionStream);

				packetSender.sendRequestInfoPacket((byte)0);
	
	            // The password packet carries the key from the exchange; the last argument is 0
	            // for basic and 1 for advanced mode.
	            if(information.isBasicMode)
					packetSender.sendPasswordPacket(verifiedPassword, verifiedUsername, information.encryptKey, information.m_feature_list.FL_get_feature(90031),0);
				else
					packetSender.sendPasswordPacket(verifiedPassword, verifiedUsername, information.encryptKey, information.m_feature_list.FL_get_feature(90031),1);
	
				if(information.playbackOnConnect) {
					information.liveMode = false;
					packetSender.sendStopRealTimePacket();
					packetSender.sendRequestPlayBackBusyPacket();
				}
	
				System.out.println("Step 4");
				information.loop = true;
				int countDown=0;
				// Same wait for the login answer as on the basic route, with logging of the two
				// failure answers.
				while(information.loop) {
					if(nRxLength==MAX_POOL_SIZE) {
						nRxLength=0;
						nReturn=packetSender.getData(FrxDataPool,nRxLength,SINGLE_BLOCK_SIZE);
					}
					else if(nRxLength+SINGLE_BLOCK_SIZE>MAX_POOL_SIZE) {
						nReturn=packetSender.getData(FrxDataPool,nRxLength,MAX_POOL_SIZE-nRxLength);
					}
					else {
						nReturn=packetSender.getData(FrxDataPool,nRxLength,SINGLE_BLOCK_SIZE);
					}
	
					if(nReturn==0) {	// Nothing received
						Thread.sleep(10);
						continue;
					}
					if(nReturn<0) {	// something happened to the socket
						System.out.println("LINE_DROPPED3");
						return CONNECT_FAILED;
					}
					nRxLength += nReturn;
					//decode
					packetOffset=0;
					while( nRxLength>0 ) {
						remainLength=packetSender.synchronize(FrxDataPool, packetOffset, nRxLength);	// Verify the packet header
						if( remainLength==LINE_DROPPED) {	//Whole boundary not found in this time
							break;
						} else {
							packetOffset += nRxLength-remainLength;
							nRxLength=remainLength;
							int packetType=decodeInitPacket( FrxDataPool, packetSender.currentDataOffset, packetSender.currentDataLength);
							if( packetType==VALID_PWD_ACK_PACKET ) {
								System.arraycopy(FrxDataPool,packetOffset,FrxDataPool,0,nRxLength);
								return CONNECT_SUCCESSFUL;
							} else if(packetType==INVALID_PWD_ACK_PACKET) {
								System.out.println("[Error 01]: packetType == INVALID_PWD_ACK_PACKET");
								System.arraycopy(FrxDataPool,packetOffset,FrxDataPool,0,nRxLength);
								return INVALID_PWD_ACK_PACKET;
							} else if(packetType==INCORRECT_SN_PACKET) {
								System.out.println("[Error 02]: packetType == INCORRECT_SN_PACKET");
								return INCORRECT_SN_PACKET;							
							}
						}
					}
					System.arraycopy(FrxDataPool,packetOffset,FrxDataPool,0,nRxLength);
				}
			}
		} catch (Exception e) {}

	// Reached after an exception or when the loop flag is cleared without a login answer.
	System.out.println("LINE_DROPPED4");
		return CONNECT_FAILED;
	}

	/**
	 * Advances the shared reference number and wraps to 0 when it reaches 255, so returned values
	 * run 1, 2, up to 254, then 0; from 254 the next value is 0.
	 */
	public int genRefNum() {
		information.refNum++;
		if(information.refNum>=255)
			information.refNum = 0;
		return information.refNum;
	}

	// decode the advanced access mode packet
	public void decodeAdvAccessModePacket(byte[] buffer, int offset, int length) {

		// Handles only type-82 replies during the probe: sub-type 48 stores a feature group and
		// sub-type 101 records the access mode and ends the wait loop; everything else is ignored.
		switch(buffer[offset+1]) {
			case 82:
				switch(buffer[offset+4]) {
					case 48: {
						// Feature count is big-endian in payload bytes 2 and 3, so 0x01, 0x2C
						// gives 300; the group number is byte 4.
						int featureCount = (buffer[offset+4+2]<<8)|(buffer[offset+4+3]&0xff);
						byte featureGroup=buffer[offset+4+4];
						// The copy runs from payload byte 5 to the end of the whole pool, not just
						// this packet; featureCount is passed alongside.
						byte[] data=new byte[buffer.length-(offset+4+5)];
						System.arraycopy(buffer,offset+4+5,data,0,buffer.length-(offset+4+5));
						information.m_feature_list.FL_set_feature_grp(featureGroup, data, featureCount);
						return;
					}
					case 101:
						// Payload byte 1 equal to 1 means the recorder runs advanced access mode.
						information.recIsAdvAccessMode=(buffer[offset+4+1]==1);
						information.loop = false;
						return;
					default:
						return;
				}
			default:
				break;
		}
	}

	// decode the communication reference key packet
	public void decodeRefKeyPacket(byte[] buffer, int offset, int length) {
		
		// Reads a type-80 key packet: payload byte 0 is the reference number and bytes 1 to 4 the
		// big-endian key. Only a packet with at least five payload bytes is used, and only a
		// matching reference number ends the wait in makeConnect2; any other packet leaves the
		// loop running.
		int byteIdx; 

		switch(buffer[offset+1]) {
			case 80:
				if(length-4>=5){
					information.recRefNum=buffer[offset+4];
					byteIdx=offset+4+1; 
					// Example: key bytes 0x12 0x34 0x56 0x78 give 0x12345678; each byte is masked
					// with 0xff before shifting so a negative byte cannot spread its sign.
					information.encryptKey = (buffer[byteIdx++]&0xff)<<24; 
					information.encryptKey |= (buffer[byteIdx++]&0xff)<<16; 
					information.encryptKey |= (buffer[byteIdx++]&0xff)<<8; 
					information.encryptKey|=(buffer[byteIdx]&0xff);
					
					if(information.recRefNum==information.refNum) {
						System.out.println("The reference number in the key packet is match to '" + information.recRefNum + "'");
						information.loop = false;
					} else {
						System.out.println("The reference number in the key packet is not match to '" + information.recRefNum + "'");
						information.loop = true;
					}
				}
				break;
			default:
				break;
			}
	}
	
	/**
	 * Login answer only: type 69 with payload byte 0 equal to 0 is accepted, other values give
	 * INCORRECT_PWD (the same value as INVALID_PWD_ACK_PACKET), and other types give OTHER_PACKET.
	 */
	public int decodeLoginAckPacket(byte[] buffer,int offbyte,int dataLen) {
		switch(buffer[offbyte+1]) {

			case 69:
				if(buffer[offbyte+4]==0x00)
					return VALID_PWD_ACK_PACKET;
				else
					return INCORRECT_PWD;
			default :
				return OTHER_PACKET;
		}
	}



	// decode the initialization packet
	public int decodeInitPacket(byte[] buffer,int offbyte,int dataLen) { 
		int byteIdx; 
		// Classifies a packet during login and stores setup data into Information. Byte 1 is the
		// type, byte 2 is compared as a size for some sub-types, and the payload starts at byte 4
		// with its first byte as sub-type. Only login answers (types 69 and 70) and a serial
		// mismatch return anything but OTHER_PACKET.
		switch(buffer[offbyte+1]) {
			case 65:
				// Sub-type 5: the low four bits of the next byte are the four switch states, bit 0
				// for switch 1.
				if(buffer[offbyte+4]==5) {
					byte rb=buffer[offbyte+5]; 
					for ( int i = 0 ; i <4 ; i++ ) {
						information.currentSwitchesState[i]=((rb>>i)&0x1)!=0;
					}
				}
				return OTHER_PACKET;
			case 69:
				// Login acknowledgment
				if(buffer[offbyte+4]==0x00) 
					return VALID_PWD_ACK_PACKET;
				else
					return INCORRECT_PWD; 
			// A type-70 packet before the login answer counts as a successful login.
			case 70:
				System.out.println("Image b4 init!");
				return VALID_PWD_ACK_PACKET;
			case 74:
				switch(buffer[offbyte+4]) {
					case 0:
						// Byte 2 must exceed 2 before the sub-entry byte is read; sub-entry 0
						// carries the PTZ bitmaps.
						if((buffer[offbyte+2]&0xff)>2) {
							switch(buffer[offbyte+4+1]) {
								case 0:
									// Payload byte 2 marks PTZ on cameras 1 to 8 and byte 3 on
									// cameras 9 to 16, so 0x05 in byte 2 marks cameras 1 and 3.
									// This branch only sets entries; nothing here clears them.
									for ( int i = 0 ; i <8 ; i++ ) {
										if(((buffer[offbyte+4+2]>>i)&0x1)!=0) {
											information.installedPTZ[i]=true;
											information.ptzInstalled = true;
										}
										if(((buffer[offbyte+4+3]>>i)&0x1)!=0) {
											information.installedPTZ[i+8]=true;
											information.ptzInstalled = true;
										}
									}
									// The six-character PTZ device code at payload byte 4 is read
									// only when the payload has at least 10 bytes.
									if(dataLen-4>=10) {
										information.ptzDeviceCode=new String(buffer,offbyte+8,6).trim();
									}
									break;
								default:
									break;
							}
						}
						break;
					default:
						break;
				}
				return OTHER_PACKET;
			case 82: 
				switch (buffer[offbyte+4]) { 
					// Sub-type 0: version text in payload bytes 1 to 5, camera type in byte 10 and
					// transmitter type (3, 4 or 5) in byte 11, each read only when the payload is
					// long enough.
					case 0: 
						if(dataLen-4>=10) {
							information.setTxCamType(buffer[offbyte+4+10]);
							information.txVersion=new String(buffer,offbyte+4+1,5);
						}
						if(dataLen-4>=11){								
							if(buffer[offbyte+4+11]==3) {
								information.txType=3;
							} else if(buffer[offbyte+4+11]==4) {
								information.txType=4;
							} else if(buffer[offbyte+4+11]==5) {
								information.txType=5;	
							}						    				
						}
						// Switch count: 4 for transmitter type 4 or higher, else 2 for camera type
						// 8 or 16, else 1; sub-types 11 and 32 depend on it.
						if(information.txType>=4) {
							information.installedSwitchNo=4;
						} else if(information.txCamType==8 || information.txCamType==16) {
							information.installedSwitchNo=2;
						} else {
							information.installedSwitchNo=1;
						}
                        break; 
					case 1:
                        information.currentPassword=new String(buffer,offbyte+4+1,6);
                        break; 
                    case 2: 
						// The serial is little-endian in payload bytes 3 and 4: 0x39, 0x30 gives
						// 0x3039 = 12345.
						int tmpSerial = ((((int)(buffer[offbyte+4+4])<<8)&0xff00)|((int)(buffer[offbyte+4+3]))&0xff);
						// When sic gave a serial and payload bytes 1 and 2 are not both zero, they
						// must equal the low and high bytes of that serial. Then, with sic
						// present, the serial from bytes 3 and 4 must equal it too unless sic's
						// serial is 0. A mismatch clears the loop flag and reports
						// INCORRECT_SN_PACKET.
						if(serialNo>=0) {
							if(buffer[offbyte+4+1]!=0 || buffer[offbyte+4+2]!=0) {
								if(((serialNo)&0xff)!=((buffer[offbyte+4+1])&0xff) || ((serialNo>>8)&0xff)!=((buffer[offbyte+4+2])&0xff)) {
									System.out.println("Wrong SN");
									showStatus(information.incorrSerNo);
									msg.setText(information.incorrSerNo);
									information.loop = false;
									return INCORRECT_SN_PACKET;
								}
							}
						}
						if(serialNo!=tmpSerial && serialNo!=0 && getParameter("sic")!=null) {
							System.out.println("Wrong SN");
							showStatus(information.incorrSerNo);
							msg.setText(information.incorrSerNo);
							information.loop = false;
							return INCORRECT_SN_PACKET;
						}
						break;
					case 69: 
						// Payload byte 1 picks the table (2 alarms, 1 SW, 0 AD), byte 2 the index
						// and byte 6 the value; for alarms byte 3 equal to 1 marks it installed.
						// Out-of-range indices are ignored.
						if(buffer[offbyte+4+1]==2) {
							if(buffer[offbyte+4+2]>=0 && buffer[offbyte+4+2]<16) {
								information.installedAlarms[buffer[offbyte+4+2]]=(buffer[offbyte+4+3]==1);
								information.AlarmZoneType[buffer[offbyte+4+2]]=buffer[offbyte+4+6];
							}				
						} else if(buffer[offbyte+4+1]==1) {					
							if(buffer[offbyte+4+2]>=0 && buffer[offbyte+4+2]<information.SWAssociatedCam.length)
								information.SWAssociatedCam[buffer[offbyte+4+2]]=(buffer[offbyte+4+6]!=0);
						} else if(buffer[offbyte+4+1]==0) {					
							if(buffer[offbyte+4+2]>=0 && buffer[offbyte+4+2]<information.ADAssociatedCam.length)
								information.ADAssociatedCam[buffer[offbyte+4+2]]=(buffer[offbyte+4+6]!=0);
						}
						break;
	    	        case 3:         						
						// Byte 2 selects the layout: for 2, bits 4 to 7 of payload byte 1 give
						// alarms 1 to 4, so 0x30 installs alarms 1 and 2; for 5, payload byte 2
						// covers alarms 1 to 8 and byte 1 alarms 9 to 16. Other sizes change
						// nothing.
						System.out.println("=========> installed alarm : " + buffer[offbyte+2]);
						if(buffer[offbyte+2] == 2) {
							for ( int i = 0 ; i <4 ; i++ ) {
								if((buffer[offbyte+4+1]&(0x1<<(i+4)))!=0) {
									information.installedAlarms[i]=true;
								} else {	
									information.installedAlarms[i]=false;
								}
							}
						} else if(buffer[offbyte+2] == 5) {
							for ( int i = 0 ; i <8 ; i++ ) {
								if((buffer[offbyte+4+2]&(0x1<<i))!=0) { 
									information.installedAlarms[i]=true;
								} else {
									information.installedAlarms[i]=false;
								}
								
								if((buffer[offbyte+4+1]&(0x1<<i))!=0) { 
									information.installedAlarms[i+8]=true;
								} else {
									information.installedAlarms[i+8]=false;
								}
							}
						}
						break;
        	        // Byte 2 of 9 reads four one-byte camera flags and 33 reads sixteen; any
        	        // nonzero byte marks the camera installed, other sizes change nothing.
        	        case 4: 				
						if(buffer[offbyte+2] == 9) {
							for ( int i = 0 ; i <4 ; i++ ) {
								if(buffer[offbyte+4+i+1]!=0) { 
									information.installedCams[i]=true;
								} else {
									information.installedCams[i]=false;
								}
							}
						} else if(buffer[offbyte+2] == 33) {
							for ( int i = 0 ; i <16 ; i++ ) {
								if(buffer[offbyte+4+i+1]!=0) { 
									information.installedCams[i]=true;
								} else {
									information.installedCams[i]=false;
								}
							}
						}
						break; 
            	    case 10:     // location name and phone number
            	    	// The location is up to 10 bytes from payload byte 1, cut at the first
            	    	// zero: "ABCD" followed by 0 stops the index at 5 and gives 4 characters,
            	    	// and a leading zero gives an empty name. The phone number is read the
            	    	// same way from bytes 11 to 20 and is set only when nonempty.
            	    	byteIdx = 1;
						while((byteIdx<=10) && (buffer[offbyte+4+byteIdx] != 0)) { 
							byteIdx++;
						}		        
	               	    if(byteIdx>0) information.txLocation=new String(buffer,offbyte+4+1,byteIdx-1);
	                    byteIdx = 11; 
			            while((byteIdx<=20) && (buffer[offbyte+4+byteIdx] != 0)) { 
		                    byteIdx++; 
	                    }
	                    if(byteIdx>11) information.txPhone=new String(buffer,offbyte+4+11,byteIdx-11);
						break;
				    case 11:
						// Switch bits are inverted, a clear bit meaning on. With one switch bit 6
						// is used; with two, bit 5 is switch 1 and bit 6 switch 2; other counts
						// are left to sub-type 32.
						switch(information.installedSwitchNo) {
							case 1:
								if(((buffer[offbyte+4+1]>>6)&0x1)==0) {
									information.currentSwitchesState[0] = true;
								} else {
									information.currentSwitchesState[0] = false;
								}
								break;
							case 2:
								if(((buffer[offbyte+4+1]>>5)&0x1)==0) {
									information.currentSwitchesState[0] = true;
								} else {
									information.currentSwitchesState[0] = false;
								}
								if(((buffer[offbyte+4+1]>>6)&0x1)==0) {
									information.currentSwitchesState[1] = true;
								} else {
									information.currentSwitchesState[1] = false;
								}
								break;
							default:
								break;
						}
						break;
	                case 32: 
						// For transmitter type 4 or higher, bits 5 and 6 of payload byte 1 and
						// bits 0 and 1 of byte 2 give switches 1 to 4, again with a clear bit
						// meaning on. Lower types fall into sub-type 29, so speedMode is set from
						// payload byte 1.
						if(information.txType>=4) {
							if(((buffer[offbyte+4+1]>>5)&0x1)==0) {
								information.currentSwitchesState[0] = true;
							} else {
								information.currentSwitchesState[0] = false;
							}

							if(((buffer[offbyte+4+1]>>6)&0x1)==0) {
								information.currentSwitchesState[1] = true;
							} else {
								information.currentSwitchesState[1] = false;
							}

							if((buffer[offbyte+4+2]&0x1)==0) {
								information.currentSwitchesState[2] = true;
							} else {
								information.currentSwitchesState[2] = false;
							}

							if(((buffer[offbyte+4+2]>>1)&0x1)==0) {
								information.currentSwitchesState[3] = true;
							} else {
								information.currentSwitchesState[3] = false;
							}
							break;
						}
						// falls through
				    case 29: 
					   information.speedMode = (buffer[offbyte+4+1]==0x00);
					   break;
				    case 31: 
						// Type 5: payload byte 1 equal to 0 means armed; otherwise it is disarmed
						// only when bit 0 of byte 2 is set and byte 4 is 0. Other types use the
						// same disarm rule, and byte 1 equal to 1 also marks alarm 1 as not
						// installed.
						if(information.txType==5) {
							if(buffer[offbyte+4+1]==0x00) {
								information.armed = true;
							} else if(((buffer[offbyte+4+2]&0x1)==1) && (buffer[offbyte+4+4]==0x00)) {						
								information.armed = false;
							} else {
								information.armed = true;
							}
						} else { 
							if(buffer[offbyte+4+1]==0x01) {
					   			information.installedAlarms[0]=false;					
							}
							if(((buffer[offbyte+4+2]&0x1)==1) && (buffer[offbyte+4+4]==0x00)) {						
								information.armed = false;
							} else {
								information.armed = true;
							}
						} 
                        break;
				    default: 
				    	break;
				}
				return OTHER_PACKET;
			default:
				return OTHER_PACKET;
		}
	}

	 /**
	  * XOR of data[start] through data[end], both inclusive; 0x12, 0x34, 0x56 give 0x70, and an
	  * empty range (start greater than end) gives 0.
	  */
	 public byte createCheckDigit(byte[] data,int start,int end) {
		byte checkDigit=0;
		for(int i=start;i<=end;i++) {
			checkDigit^=data[i];
		}
		return checkDigit;
	}


	/**
	 * Counts the 1 bits of a positive value by repeated halving: 0xB (1011) gives 3. Zero or
	 * negative input gives 0.
	 */
	private int getHexTotalNo(int data) { 
		int totalNum = 0; 
        while(data > 0) {
			if (data % 2 == 1) {
				totalNum++;
	        }
					data = data / 2;
       }
       return totalNum;
    }

	// Algorithms for decrypting the input string directly
	// i.e. "sic" tag in web-server method and return the boolean value to verify if "sic" matches the TX settings
	public boolean decrypt(String sic) {

		// Unpacks the sic parameter into the cookie, serial number, allowed and selected cameras
		// and, for the longest form, the display flags. It returns false when the check byte does
		// not match or the single-camera field is out of range; malformed numeric fields throw
		// NumberFormatException and a too-short input throws an index exception, both reaching
		// start()'s catch.
		byte[] inputSIC=Hex.fromString(sic);

		// First step: Decrypt the inputSIC value: exclusive or with a series of key.
		int widx=0;
		
		final int seed=0xffff;
		// Each byte after the first is XORed with a running value l = ((l + 19) * 17 + 1397) % 256
		// that starts from the first byte. For a first byte of 0 the next value is (19 * 17 +
		// 1397) % 256 = 1720 % 256 = 184.
		int l1=inputSIC[0];
		int p1;
		for(int idx=1; idx<inputSIC.length; idx++) {
			p1=(l1+19)*17+1397;
			p1 %= 256;
			l1=p1;
			inputSIC[idx]^=(byte)l1;
		}
		
		// Second step : Create a Check digit
		byte checkDigit=createCheckDigit(inputSIC,1,inputSIC.length-2);
	
		// The last byte must equal the XOR of all bytes between the first and the last; content is
		// those middle bytes.
		if(inputSIC[inputSIC.length-1]==checkDigit) {
			byte[] content=new byte[inputSIC.length-2];
			System.arraycopy(inputSIC,1,content,0,inputSIC.length-2);
	
			// Fields are spread out of order: content[4], [2], [5], [6] form a four-digit hex
			// camera mask, content[14] down to [10] a five-digit decimal serial, and six scattered
			// bytes the cookie.
			String passwordStr=new String(""+(char)content[4]+(char)content[2]+(char)content[5]+(char)content[6]);
			String sn=new String(""+(char)content[14]+(char)content[13]+(char)content[12]+(char)content[11]+(char)content[10]);
			cookie=new byte[6];
			cookie[0]=content[3];
			cookie[1]=content[1];
			cookie[2]=content[8];
			cookie[3]=content[7];
			cookie[4]=content[9];
			cookie[5]=content[0];

			int numberOfCameras=Integer.parseInt(passwordStr,16);
			serialNo=Integer.parseInt(sn);
			int setSlotCamera;
			
			// With 17 content bytes, content[15..16] is a two-digit camera number: 3 gives 2^13 =
			// 0x2000, selecting camera 3 alone, and 0 selects every allowed camera; other values
			// reject the sic. Longer forms carry a four-digit hex selection mask in
			// content[15..18].
			if((content.length==17)) {
				
				int tmp = Integer.parseInt(new String(""+(char)content[15]+(char)content[16]));
				if (tmp>0 && tmp<=16) {
					setSlotCamera = (int)Math.pow(2,16-tmp);	
				} else if(tmp==0){
					setSlotCamera = numberOfCameras;
				} else {
					return false;
				}
			} else {
				setSlotCamera=Integer.parseInt(new String(""+(char)content[15]+(char)content[16]+(char)content[17]+(char)content[18]),16);
			}

			// control panel settings
			if((content.length==22)) {
				// The 22-byte form carries display flags: content[20] bit 0 descriptions, bit 1
				// PTZ, bits 2 to 4 the quality code, bit 5 the control panel (2 on, 0 off), bit 6
				// relays, bit 7 recorder setup; content[21] bits 0 to 4 playback, full-screen
				// start, full-screen button, quality change and external script sync.
				if (((content[20])&1) == 0) {
					System.out.println("cam desc disabled!");
					information.displayDesc = false;
				} else {
					System.out.println("cam desc enabled!");
					information.displayDesc = true;
				}					
		    		if (((content[20]>>1)&1) == 0) {
		    			System.out.println("ptz disabled!");
					information.displayPTZ = false;
		    		} else {
					System.out.println("ptz enabled!");
					information.displayPTZ = true;			    			
		    		}
		    		information.currentResolution = (((content[20])>>2)&0x7);
		    		System.out.println("current quality : "+information.currentResolution);
		    		if (((content[20]>>5)&1) == 0) {
		    			System.out.println("control panel disabled!");
					information.controlPanelEnabled = 0;
		    		} else {
					System.out.println("control panel enabled!");
					information.controlPanelEnabled = 2;			    			
		    		}
		    		if (((content[20]>>6)&1) == 0) {
		    			System.out.println("relay disabled!");
					information.displayRelay = false;
		    		} else { 
					System.out.println("relay enabled!");
					information.displayRelay = true;			    			
		    		}
				if (((content[20]>>7)&1) == 0) {
		    			System.out.println("VRT setup disabled!");
					information.displayVrtSetup = false;
		    		} else { 
					System.out.println("VRT setup enabled!");
					information.displayVrtSetup = true;			    			
		    		}
		    		if (((content[21])&1) == 0) {
		    			System.out.println("Playback not allowed!");
					information.allowPlayback = false;
		    		} else {
					System.out.println("Playback allowed!");
					information.allowPlayback = true;			    			
		    		}
		    		if (((content[21]>>1)&1) == 0) {
		    			System.out.println("Quad screen once conencted!");
					information.initialConnectInFullScreen = false;
		    		} else {
					System.out.println("Full screen once connected!");
					information.initialConnectInFullScreen = true;			    			
		    		}
		    		if (((content[21]>>2)&1) == 0) {
		    			System.out.println("full screen button disabled!");
					information.displayFullScreen= false;
		    		} else {
					System.out.println("full screen button enabled!");
					information.displayFullScreen = true;			    			
		    		}
		    		if (((content[21]>>3)&1) == 0) {
		    			System.out.println("set quality disabled!");
					information.allowSetQuality = false;
		    		} else {
					System.out.println("set quality enabled!");
					information.allowSetQuality = true;			    			
		    		}
		    		if (((content[21]>>4)&1) == 0) {
		    			System.out.println("sync external script disabled!");
					information.syncExternalScript = false;
		    		} else {
					System.out.println("sync external script enabled!");
					information.syncExternalScript = true;			    			
		    		}
			} else {
				// Shorter forms keep descriptions and PTZ on, the full-screen button and control
				// panel off; the other flags keep their Information values.
				information.displayDesc = true;
				information.displayPTZ = true;
				information.displayFullScreen= false;  
				information.controlPanelEnabled = 0;        			
			}

			// build the selected cameras string (four hex digits) and the allowed cameras
			MultiCamSelected = "";
			// Walks the 16 selection bits, top bit first, building one hex digit per four cameras
			// and noting a single selected camera. Mask 0x8001: camera 1 sets PopUpCamSelected to
			// 1, camera 16 finds it already set, so it becomes -1 with popup_cam_flag 0, and
			// MultiCamSelected ends as "8001".
			int popup_cam_flag = 1;
			int[] _MultiCam = new int[4];
			for(int i=0; i<4; i++) { _MultiCam[i] = 0; }
			for(int i=0; i<16; i++) { 
				if(((setSlotCamera>>(15-i))&0x1) == 0) {
					information.selectedCams[i] = false;
				} else {
					if(PopUpCamSelected==-1 && popup_cam_flag!=0) {
						PopUpCamSelected = i+1;
						_MultiCam[i/4]+=(1<<(3-(i%4)));
					} else {
						popup_cam_flag =0;
						PopUpCamSelected = -1;
						_MultiCam[i/4]+=(1<<(3-(i%4)));
					}
					information.selectedCams[i] = true;
				}
				if((i+1)%4==0) {
					MultiCamSelected+=(Integer.toHexString(_MultiCam[i/4]));
				}

				// The allowed mask uses the same top-bit-first order.
				if (((numberOfCameras>>(15-i)) &0x1) == 0) {
					information.allowedCams[i]=false;
				} else {
					information.allowedCams[i]=true;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Shows a centred status label that fills the applet until GetData replaces it with the video
	 * panels.
	 */
	public void addMsgPanel() {
		setLayout(new BorderLayout());
		msg=new Label("                                                     ",Label.CENTER);
		msg.setFont(new Font("Serif", Font.BOLD, 14));
		add("Center",msg);
		validate();
	}
    
    /**
     * Called when the password dialog is confirmed: it locks and hides the dialog, takes the
     * credentials, the chosen access mode and the connection stream, clears the dialog and starts
     * the connection.
     */
    public void actionPerformed(ActionEvent e) {
			
		passwordBox.disablePwdDialog(); //disable all inputs
		
		if(passwordBox.isShowing()) {	
			passwordBox.hide();
		}
		
		verifiedPassword = passwordBox.getPassword().getBytes();
		verifiedUsername = passwordBox.getUsername().getBytes();
				
		if(!passwordBox.getIsAdvMode()) { //Basic Mode
			information.isBasicMode = true;	
		} else { //Advanced Mode 
			information.isBasicMode = false;
		}

		information.connectionStream = passwordBox.geConnectionStream();

		msg.setText(information.sConnecting);

		passwordBox.clear();

		connectDecode();
	}

	/**
	 * Clears the shared loop flag and waits 800 ms so loops of an earlier attempt that poll it can
	 * leave, then sets it again and starts a new GetData thread for the login and receive work.
	 */
	private void connectDecode() {
		information.loop = false;
		try {Thread.sleep(800);}catch(Exception e) {}
		information.loop = true;
    	thread=new GetData();
    	thread.setName("Getdata");
    	thread.start();
	}

    /**
     * Runs the login, builds the user interface once login succeeds, and then receives and
     * dispatches packets until information.loop is cleared or a reconnect fails.
     */
    class GetData extends Thread {
        public void run() {
            try {
		    	websvs:
		    	{
		    		// Each failure shows its message, reopens the dialog where the user can retry,
		    		// and ends the thread; only a successful login carries on to building the
		    		// panels.
		    		switch(makeConnect()) {
		    			case CONNECT_FAILED: 
		    				msg.setText(information.sFail);
							showStatus(information.sFail);
		    				break websvs;
						// Basic mode reopens the dialog with the password message and advanced
						// mode with the user name and password message, keeping the dialog in the
						// mode that failed.
						case INCORRECT_PWD :
							if(information.isBasicMode) { //Basic Mode
		    					msg.setText(information.incorrPass);
	    						passwordBox.show(information.incorrPass);
	    						passwordBox.setUseAdvancedMode(false);						
							} else {
  								msg.setText(information.incorrUserNamePass);
	    						passwordBox.show(information.incorrUserNamePass);
	    						passwordBox.setUseAdvancedMode(true);
							}
		     				break websvs;
						case INCORRECT_SN:
		    				msg.setText(information.incorrSerNo);
							showStatus(information.incorrSerNo);
		     				break websvs;		     				
						// A mode mismatch reopens the dialog switched to the other mode.
						case INCORRECT_MODE:
							if(information.isBasicMode) {
		    					msg.setText(information.incorrModeInAdv);		                        
		                        passwordBox.show(information.incorrModeInAdvShort);					                    		            
	    						passwordBox.setUseAdvancedMode(true);
							} else {
		    					msg.setText(information.incorrModeInBasic);
	    						passwordBox.show(information.incorrModeInBasicShort);
	    						passwordBox.setUseAdvancedMode(false);						
							}
		     				break websvs;							
		    			default : break;
		    		}

					information.waitAllCamsIntraframe();

					// ControlPanel takes the other panels and objects in its constructor, so they
					// are created first.
					accessRightCtrl = new AccessRightCtrl();
  					wholePanel=new WholePanel(information);
		    		playback = new Playback(packetSender, information);
					rxPlayback = new RxPlayback(packetSender,information);
					vrtRecorderSettings = new VRTRecorderSettings(packetSender, information);
					controlPanel=new ControlPanel(rxPlayback, playback,information,wholePanel,packetSender,vrtRecorderSettings, accessRightCtrl);
					// The status label is removed and a null layout is used, so every component
					// needs explicit bounds.
					remove(msg);
						// With controlPanelEnabled 2 a title bar, exit button and side button are
						// laid out and the video panel sits at (114, 28); otherwise the video
						// panel is at the origin and the control panel is added but left hidden.
						switch(information.controlPanelEnabled) {
							case 2 : {
								information.globalGUI.exitButton = new DecoderButton(information.globalGUI.images.exit,information.globalGUI.images.exit,46,17);
								information.globalGUI.exitButton.addMouseListener(controlPanel);
									// In speed mode the bar is scaled to 507 wide, so the exit
									// button sits at 114 + 507 = 621; otherwise the bar is 614
									// wide and the exit button at 114 + 614 = 728.
									if(information.speedMode) {
										information.globalGUI.images.bar = information.globalGUI.images.bar.getScaledInstance(507,21,Image.SCALE_FAST);
	    								information.globalGUI.bar=new DecoderButton(information.globalGUI.images.bar, information.globalGUI.images.bar,507,21);
	    								information.globalGUI.bar.setBounds(114, 0, 507, 21);
	    								information.globalGUI.exitButton.setBounds(621,0,46,17);
									information.globalGUI.images.smacm_in = information.globalGUI.images.smacm_in.getScaledInstance(50,53,Image.SCALE_FAST);	    									
									information.globalGUI.smacm_in = new DecoderButton(information.globalGUI.images.smacm_in,information.globalGUI.images.smacm_in,50,53);
			                            information.globalGUI.smacm_in.setBounds(10, 450, 50, 53);		                  
		                        } else {
		                               information.globalGUI.bar=new DecoderButton(information.globalGUI.images.bar, information.globalGUI.images.bar,615,21);
	    								information.globalGUI.bar.setBounds(114, 0, 614, 21);
			                           information.globalGUI.exitButton.setBounds(728,0,46,17);
									information.globalGUI.images.smacm_in = information.globalGUI.images.smacm_in.getScaledInstance(50,53,Image.SCALE_FAST);	    									
									information.globalGUI.smacm_in = new DecoderButton(information.globalGUI.images.smacm_in,information.globalGUI.images.smacm_in,50,53);
			                            information.globalGUI.smacm_in.setBounds(10, 450, 50, 53);		                          
					}			
					
						information.globalGUI.exitButton.setVisible(false);
				    controlPanel.setVisible(false);
							information.globalGUI.bar.setVisible(false);
							information.globalGUI.smacm_in.setVisible(false);
					wholePanel.setVisible(false);
    				wholePanel.setPosition(114, 28);
   	  				setLayout(null);
			        add(wholePanel);
			        add(controlPanel);
							add(information.globalGUI.bar);
			                    add(information.globalGUI.exitButton);
			                    add(information.globalGUI.smacm_in);
							information.globalGUI.exitButton.changeStatus(true);
							information.globalGUI.bar.changeStatus(true);
							information.globalGUI.smacm_in.changeStatus(true);
    				// Components are hidden while added and laid out, and shown only after
    				// initGraphics.
    				controlPanel.initGraphics();
    				controlPanel.setVisible(true);
							information.globalGUI.exitButton.setVisible(true);
							information.globalGUI.bar.setVisible(true);
							information.globalGUI.smacm_in.setVisible(true);
					wholePanel.setVisible(true);
					} break;
					default : {				
						controlPanel.setVisible(false);
						wholePanel.setVisible(false);
	    				wholePanel.setPosition(0, 0);
  						setLayout(null);
						add(wholePanel);
						add(controlPanel);
	  					controlPanel.initGraphics();
						wholePanel.setVisible(true);
					} break;
				}					
				// The decoder thread starts only after wholePanel and controlPanel exist, since it
				// calls both.
				controlPanel.synCurrentSwitchesState();
					decoderThread=new DecoderThread();
					decoderThread.setName("Decode");
    				decoderThread.start();
					// Asks for the alarm state of all 16 sources; replies arrive as event-status
					// alarm packets.
					for ( int i = 0 ; i < 16 ; i++ ) {
						packetSender.sendRequestEventStatusPacket(EventStatus.ET_ALARM,(byte)i);
					}
    				// When setup data reported PTZ, the FTP command starts the PTZ driver download
    				// that ends in makePtzPanel.
    				if(information.ptzInstalled) {
    					packetSender.sendFtpCmdPacket();
    				}
    				packetSender.setSocketTimeout(20000);
    				while(information.loop) {
    					if(nRxLength==MAX_POOL_SIZE) {
    						nRxLength=0;
							nReturn=packetSender.getData(FrxDataPool,nRxLength,SINGLE_BLOCK_SIZE);
						}
						else if(nRxLength+SINGLE_BLOCK_SIZE>MAX_POOL_SIZE) {
							nReturn=packetSender.getData(FrxDataPool,nRxLength,MAX_POOL_SIZE-nRxLength);
						} 
						else {
							nReturn=packetSender.getData(FrxDataPool,nRxLength,SINGLE_BLOCK_SIZE);
						}
	
						if(nReturn==0) {
							Thread.sleep(10);
							continue;
						}
						// A failed read marks the link down. If the loop flag is still set, one
						// reconnect follows after 5 s: a new socket and login, then the selected
						// cameras are resent and live mode restored. If that fails, or playback on
						// connect is active, the thread ends and packets stop being read.
						if(nReturn<0) {
							information.connected=false;		
							if(information.loop) {
								int connectCount=0;
								Thread.sleep(5000);
								System.out.println("disconenct retry");
								nRxLength=0;	// the dead connection's unfinished bytes
								if(packetSender.connect(getCodeBase().getHost(), port) && makeConnect()==CONNECT_SUCCESSFUL && !information.playbackOnConnect) {
									controlPanel.resendSelectedCams();
									if(!information.liveMode)
										controlPanel.toliveMode();
									continue;
								} else {
									System.out.println("return here!");
									return;
								}
							} else {
    							return;
							}
						}
						// Any successful read marks the link as up again.
						information.connected=true;		
						
						nRxLength += nReturn;
						packetOffset=0;
						
						if(nRxLength==31) {
							for(int i=0 ; i<nRxLength ; i++)
								System.out.println("i="+i+"="+FrxDataPool[i]);
						}
					
						// Same split of the pool into packets as in the login loops, now
						// dispatched to decodePacket.
						while( nRxLength>0 ) {
							remainLength=packetSender.synchronize(FrxDataPool, packetOffset, nRxLength);	// Verify the packet header
						
							if( remainLength==LINE_DROPPED) { //Whole boundary not found in this time
								break;
							} else {
								packetOffset += nRxLength-remainLength;
								nRxLength=remainLength;				

								decodePacket( FrxDataPool, packetSender.currentDataOffset, packetSender.currentDataLength);
							}
						}
						//move the rest of the data into "FrxDataPool" from the current "packetOffset"
						System.arraycopy(FrxDataPool,packetOffset,FrxDataPool,0,nRxLength);
					}
    			}
			} catch(Exception e) {}
		}

		/**
		 * Holder for the packet object being decoded, reused by every case.
		 */
		private Packet p;
		/**
		 * Routes each packet. RX-type packets, flagged by PacketSender.RxPacketType, carry frame
		 * fragments appended at packetBuffer[putflag].length; other packets are chosen by byte 1.
		 * A final fragment hands the buffer to DecoderThread, and a switch between live and
		 * playback fragments resets the partial frame.
		 */
		public void decodePacket(byte[] buffer, int offbyte, int dataLen) {
			if(packetSender.RxPacketType>PacketSender.RX_PACKET_NONE){				
				isRxTxer=true;
				switch(packetSender.RxPacketType) {
					// Last fragment of a live RX frame. A live fragment during playback ends
					// playback and drops the partial frame.
					case PacketSender.RX_PACKET_FINAL: 
						if(playback.playback) {	//Stop Playback
							playback.playback = false;
						    packetBuffer[putflag].length = 0;
						}
						p=new RxLastFullComponentPacket(buffer,offbyte,dataLen);
						packetBuffer[putflag].length += p.getData(packetBuffer[putflag].buffer,packetBuffer[putflag].length);
						// The frame goes to the decoder only once a start frame named a camera
						// that is no longer waiting for an intraframe; otherwise it is discarded
						// by the length reset below.
						if(gettingCam!=0 && !information.waitForIntraframe[gettingCam-1]) {				
							packetBuffer[putflag].camNo=gettingCam;
							packetBuffer[putflag].camDesc=camDesc;
							packetBuffer[putflag].writeReady=false;
							// Hand-off: the filled buffer is marked full (writeReady false), the
							// index moves to the other buffer, the decoder is woken, and chkput
							// blocks until the decoder has released that other buffer.
							if(putflag==0) putflag=1;	
						    	else putflag=0;
							getput.wakeup();
							getput.chkput();
						}
				    	// Starts the next frame in the buffer now indexed by putflag, which is
				    	// also how a held-back frame is discarded.
				    	packetBuffer[putflag].length=0;
                        is_wait_for_final_pkt = false;
                        break;

	    		   case PacketSender.RX_PACKET_NON_FINAL:
						if(playback.playback) {	//Stop Playback
							playback.playback = false;
							packetBuffer[putflag].length = 0;
						}
						p=new RxFullComponentPacket(buffer,offbyte,dataLen);
						packetBuffer[putflag].length += p.getData(packetBuffer[putflag].buffer,packetBuffer[putflag].length);
                        is_wait_for_final_pkt =true;
					break;

				// Playback fragments are ignored in live mode; the first one after live video
				// switches to playback and drops any partial frame.
				case PacketSender.RX_PACKET_PLAYBACK_FINAL: 
                if ( information.liveMode )
                    break;
                if ( playback != null && !playback.playback ) {
                    playback.playback = true;
                    // Reset all video buffers
                    packetBuffer[putflag].length = 0;
                }

                p = new RxLastFullComponentPlaybackPacket( buffer, offbyte, dataLen );
                packetBuffer[putflag].length += p.getData( packetBuffer[putflag].buffer, packetBuffer[putflag].length );
                if ( gettingCam != 0 && !information.waitForIntraframe[gettingCam - 1] ) {
                    packetBuffer[putflag].camNo = gettingCam;
                    packetBuffer[putflag].camDesc = camDesc;
                    packetBuffer[putflag].writeReady = false;
                    if( putflag == 0)
                        putflag = 1;
                    else
                        putflag = 0;
                    getput.wakeup();
                    getput.chkput();
                }
                packetBuffer[putflag].length = 0;
                is_wait_for_final_pkt = false;
                break;

            	   case PacketSender.RX_PACKET_PLAYBACK_NON_FINAL: 
						if ( information.liveMode ) break;
	                if ( playback != null && !playback.playback ) {
	                    playback.playback = true;

						// Reset all video buffers
						packetBuffer[putflag].length = 0;
	                }
                   is_wait_for_final_pkt = true;
                   p = new RxFullComponentPlaybackPacket( buffer, offbyte, dataLen );
	               packetBuffer[putflag].length += p.getData( packetBuffer[putflag].buffer, packetBuffer[putflag].length );
            	   break;
            	   default:
            	   	break;
				}
			} else {
			switch(buffer[offbyte+1]) {
			// Alarm packets: full alarm status, switch status mapped to four switches by bits 0 to
			// 3, or a single event status of which only alarm events are used.
			case AlarmPacket.ALARM_PACKET_PID: // alarm and switch information
					p=new AlarmPacket(buffer,offbyte,dataLen);
					if(((AlarmPacket)p).isAlarmStatusPacket() || ((AlarmPacket)p).isFirstAlarmPacket()) {
						controlPanel.setAlarmStatus(((AlarmPacket)p).getAlarmStatus());
					} else if(((AlarmPacket)p).isSwitchStatusPacket()) {
			   			int switchStatus=((AlarmPacket)p).getSwitchStatus();
						for ( int i = 0 ; i <4 ; i++ ) {
							information.currentSwitchesState[i]=((switchStatus>>i)&0x1)!=0;
						}
						controlPanel.synCurrentSwitchesState();
					} else if(((AlarmPacket)p).isEventStatusPacket()) {
						EventStatus eventStatus=new EventStatus();
						((AlarmPacket)p).getEventStatus(eventStatus);
						if(eventStatus.eventID==EventStatus.ET_ALARM) controlPanel.setAlarmStatus(eventStatus.srcID,eventStatus.state);
					}
					break;
				// Last fragment of a non-RX frame: its data is written at the current count, then
				// the frame is handed to the decoder as in the RX case and count restarts.
				case LastFullComponentPacket.LAST_FULL_COMPONENT_PACKET_PID:
						p=new LastFullComponentPacket(buffer,offbyte,dataLen);
						if(playback.playback) {	//Stop Playback
							playback.playback = false;
				        	count = 0;
			            }
			            p.getData( packetBuffer[putflag].buffer, count );
						if(gettingCam!=0 && !information.waitForIntraframe[gettingCam-1]) {
							packetBuffer[putflag].camNo=gettingCam;
							packetBuffer[putflag].camDesc=camDesc;
							packetBuffer[putflag].writeReady=false;
							if(putflag==0) putflag=1;	
						   	else putflag=0;
							getput.wakeup();
							getput.chkput();
						}
				    	count=0;
						break;
				// If the recorder cannot find a requested retransmission while one is awaited, the
				// expected sequence number restarts at 0 and a resend from the current packet time
				// is requested.
				case AckPacket.ACKNOWLEDGE_PACKET_PID:
					p=new AckPacket(buffer,offbyte,dataLen);
					if(((AckPacket)p).isRetransmissionPacketNotFound() && information.waitForRetransmitSeqNoPacket) {
						System.out.println("retransmission packet not found! ask resend infraframe");
						information.waitForRetransmitSeqNoPacketTimer=0;
						information.playbackSeqNo=0;
						packetSender.sendRetransmissionPacket(information.currentPacketTime);
					}
					break;
                                 // A new start frame while a frame is still open drops the partial
                                 // frame. RX start frames go to processRxStartFrame; other start
                                 // frames set the packet time and, for playback, pass a sequence
                                 // check before doF.
                                 case StartFramePacket.START_FRAME_PACKET_PID: 
					p=new StartFramePacket(buffer,offbyte,dataLen);
					if(is_wait_for_final_pkt) {
							System.out.println("Reset video buffer !!!");
						packetBuffer[putflag].length=0;
					} else {
						is_wait_for_final_pkt = true;
					}
					if(((StartFramePacket)p).isRxStartFrame()) {
						information.currentPacketTime = ((StartFramePacket)p).getRxTime();						
						processRxStartFrame(buffer, offbyte+4);
						break;
					}
					information.currentPacketTime = ((StartFramePacket)p).getTime();
					if(((StartFramePacket)p).isPlaybackFrame()) {
						if(information.liveMode) break;
	                    if ( playback != null && !playback.playback ) {
    	                  playback.playback = true;
            	          count = 0;
	                    }
						// A playback start frame is accepted when it is an intraframe or carries
						// the expected sequence number. An accepted intraframe with another number
						// resets the expected number to its own, unless it answers a pending
						// retransmission.
						if(((StartFramePacket)p).isIntraFrame() || information.playbackSeqNo==((StartFramePacket)p).getSeqNo()) {							
							if(information.waitForRetransmitSeqNoPacket) {
								information.waitForRetransmitSeqNoPacketTimer=0;
								information.waitForRetransmitSeqNoPacket=false;
								System.out.println("SOF Retransmission successful!!");							
							} else if(information.playbackSeqNo!=((StartFramePacket)p).getSeqNo()) {
								System.out.println("Video Server first sequence not zero "+((StartFramePacket)p).getSeqNo());						
								information.playbackSeqNo = ((StartFramePacket)p).getSeqNo();
							}
							
							// The expected number counts up to 9999 and wraps, so after 9999 the
							// next expected frame is 0.
							if(information.playbackSeqNo>=9999) {
								information.playbackSeqNo = 0;
							} else {
								information.playbackSeqNo++;
							}
							doF(buffer, offbyte+4);
						} else { //not correct sequence packet
							// An out-of-order start frame asks once for the expected number and
							// then only counts while waiting; the frame itself is not parsed.
							if(!information.waitForRetransmitSeqNoPacket) {
								System.out.println("wrong SOF sequence no : "+((StartFramePacket)p).getSeqNo()+"; should be : "+information.playbackSeqNo);
								information.waitForRetransmitSeqNoPacket = true;
								packetSender.sendRetransmissionPacket(StartFramePacket.START_FRAME_PACKET_PID,information.playbackSeqNo);
							} else {
								information.waitForRetransmitSeqNoPacketTimer++;
							}
						}
					} else {
						doF(buffer, offbyte+4);
					}
					break;					

	    		// Recorder replies on playback folders, logs, camera names, search results,
	    		// playback control, recording settings and disk status, chosen by getPacketType.
	    		case ServerPacket.SERVER_PACKET_PID:  		// from server 
						p=new ServerPacket(buffer,offbyte,dataLen);
						switch(((ServerPacket)p).getPacketType()) {
							case ServerPacket.PLAY_FOLDER_ITEMS_PACKET :
								// Up to 8 folders are stored; the matching extended packets later
								// add their maximum size and pass them to the playback panel in
								// the same order.
								if(information.currentFolderCount<8)
									information.tempPlaybackFolderItem[information.currentFolderCount++]=((ServerPacket)p).getPlayFolderItem();
								break; 
							case ServerPacket.PLAY_LOG_ITEMS_PACKET : 
								playback.addPlaybackLogItem(((ServerPacket)p).getPlaybackLogItem());
								break;
							case ServerPacket.PLAY_NAME_ITEMS_PACKET : 
								// For playback on connect, the first name whose 1-based index is
								// among the requested cameras starts the search; otherwise names
								// fill the playback search list.
								if(information.playbackOnConnect){
									int nameIndex = ((ServerPacket)p).GetPlayNameIndex();
									if(!information.playbackCamNameFound && nameIndex>=1 && nameIndex<=information.playbackCams.length && information.playbackCams[nameIndex-1]){
										information.playbackCamNameFound=true;
										((ServerPacket)p).GetPlayNameItem();
										playbackOnConnectSearchPlayback(((ServerPacket)p).GetPlayNameItem());
								  	}
								} else if(playback!=null) {
									String camName = ((ServerPacket)p).GetPlayNameItem();
									int camIndex = ((ServerPacket)p).GetPlayNameIndex();
									playback.insertCameraNameToSearch(camName, camIndex);
								} 
								break;
							case ServerPacket.PLAY_ACTIVE_FOLDER_PACKET : 
								int activeFolder = ((ServerPacket)p).getPlayActiveFolder();
								// A folder remembered by the playback panel wins over the one the
								// recorder reports; the choice is sent back and the log size
								// requested.
								if(playback.nowExistLastActiveFolder()) {
									activeFolder = playback.getLastActiveFolder();
								}
								playback.setCurrentActiveFolder(activeFolder);
								packetSender.sendChangePlayActiveFolderPacket(activeFolder);
								packetSender.sendRequestLogItemsQuantityPacket();
								break;			
							case ServerPacket.PLAY_SEARCH_RESULT_PACKET :
								// Handled only while a search result is awaited: 1 starts playback
								// with all 16 cameras and a 50 s timeout, 2 means another user is
								// playing back, anything else means no recording, and both
								// failures return to live mode.
								if(playback!=null && information.waitForPlaySearchResult) {
									switch(((ServerPacket)p).getPlaySearchResult()) {
										case 1 : 
											System.out.println("ok start playback");
											controlPanel.toplaybackMode();	
											packetSender.sendStartPlaybackPacket();
											switchCam("FFFF"); 
											packetSender.setSocketTimeout(50000);
											break;
										case 2 :
											new PopupPanel("Warning", "Another user is performing playback operation!", information.globalGUI.images.warning).show();
											rxPlayback.hidePlayback();
											controlPanel.toliveMode();
											break;
										default :
											new PopupPanel("Warning", "No such required recording information!", information.globalGUI.images.warning).show();
											rxPlayback.hidePlayback();
											controlPanel.toliveMode();
											break;
									}
								} 
								break;
							case ServerPacket.PLAY_PLAYBACK_CONTROL_PACKET :
								if(playback!=null) {
									// A footer ends playback normally; with playback on connect
									// the session is closed. If the recorder has the 100 FPS
									// feature its answer decides the next step, otherwise the flag
									// is cleared and the playback log is shown.
									if(((ServerPacket)p).isPlaybackFooter()) {
										packetSender.setSocketTimeout(0);
										controlPanel.playbackStopped();
										showStatus(information.sEndPlayback);
										if(information.playbackOnConnect) { 
											packetSender.sendStopPlaybackPacket();
											System.out.println("D 1"); 
											disconnectTransmitter(); 
										}
										hasReceivedPlaybackFooter = true;
										if(information.m_feature_list.FL_get_feature(FEATURE_LIST.FRAME_X100) == 1) packetSender.sendIs100FPSRecording();
										else {
											information.is100FPSRecording = false;
											System.out.println("after D 1 - display100FPSRecordingPlaybackLog ");
											controlPanel.display100FPSRecordingPlaybackLog();
										}
									} else if(((ServerPacket)p).isPlaybackCancel()) {
										packetSender.setSocketTimeout(0);
										controlPanel.playbackStopped();
										showStatus(information.sEndPlayback);
										if(information.playbackOnConnect) { 
											System.out.println("D 2"); 
											packetSender.sendStopPlaybackPacket();
											disconnectTransmitter(); 
										}
									} else if(((ServerPacket)p).isPause()) {
										packetSender.setSocketTimeout(0);
										controlPanel.playbackStopped();
										showStatus(information.sEndPlayback);
										if(information.playbackOnConnect) { 
											System.out.println("D 3"); 
											packetSender.sendStopPlaybackPacket();
											disconnectTransmitter(); 
										}
									}
								}
								break;
							case ServerPacket.REC_FOLDER_ITEMS_PACKET: 							
								if(vrtRecorderSettings != null){
									vrtRecorderSettings.updateRecFolderItems(((ServerPacket)p).getRecFolderItems());
								}
								break;
							case ServerPacket.REC_ENABLE_STATUS_PACKET: 
								if(vrtRecorderSettings != null){
									controlPanel.setRecEnabled(((ServerPacket)p).recordingEnabled());
									vrtRecorderSettings.updateRecEnableStatus(((ServerPacket)p).recordingEnabled(), ((ServerPacket)p).isTimeLapseMode(), ((ServerPacket)p).getTimeLapseInfo());
								}
								break;
							case ServerPacket.REC_MODE_PACKET: 							
								if(vrtRecorderSettings != null){
									vrtRecorderSettings.updateDiskMode(((ServerPacket)p).getRecMode());
								}
								break;
							case ServerPacket.REC_ALARM_PERIOD_PACKET: 							
								if(vrtRecorderSettings != null){
									// A period of -1 is passed on as a disabled alarm duration.
									if(((ServerPacket)p).getRecAlarmPeriod()==(-1)){
										vrtRecorderSettings.updateAlarmDuration(false,((ServerPacket)p).getRecAlarmPeriod());
									} else {
										vrtRecorderSettings.updateAlarmDuration(true,((ServerPacket)p).getRecAlarmPeriod());
									}
								}
								break;
							case ServerPacket.REC_CLEAR_ALL_INFO_PACKET: 							
								// Acted on only when a delete-all was requested; the
								// acknowledgement reopens the settings window.
								if(information.waitForDeleteHDDRecordAck && vrtRecorderSettings != null) {
									information.waitForDeleteHDDRecordAck = false;
									vrtRecorderSettings.displaySettingWindow();
								}
								break;
							case ServerPacket.REC_CAMERAS_PACKET: 							
								if(vrtRecorderSettings != null){
									vrtRecorderSettings.updateRecCameras(((ServerPacket)p).getRecCameras());
								}
								break;
							case ServerPacket.PLAYBACK_BUSY_PACKET :			
								// On connect, a true busy answer lets playback go ahead: one
								// camera first needs its name, several search with no name. A
								// false answer shows "Playback busy" and disconnects. Outside that
								// mode the answer enables or disables the playback controls.
								if(information.playbackOnConnect){
									if(((ServerPacket)p).getPlayBackBusy()) {
										if(information.playbackCamNoCount==1) {
											information.playbackCamNameFound=false;
											packetSender.sendRequestPlayNameItemsPacket();
										} else {
											playbackOnConnectSearchPlayback(null);
										}
									} else {
										System.out.println("D 4");
										showStatus("Playback busy");
										disconnectTransmitter();
									}
								} else {
									playback.enablePlayback(((ServerPacket)p).getPlayBackBusy());
								}
								break;
							case ServerPacket.VRT_PRE_ALARM_REC_PACKET: 							
								if(vrtRecorderSettings != null){
									vrtRecorderSettings.updatePreAlarmRec(((ServerPacket)p).isPreAlarmEnabled(), ((ServerPacket)p).getPreAlarmCamState());
								}
								break;
							case ServerPacket.REC_USE_PASSWORD_PACKET: 
								// While a password check is pending, the answer decides between
								// asking for the recorder password and opening settings; otherwise
								// it only updates the protection setting.
								if(vrtRecorderSettings != null && (!information.waitForVRTSettingUsePwd)) {
									vrtRecorderSettings.updatePasswordProtection(((ServerPacket)p).getRecUsePassword());
								} else if(information.waitForVRTSettingUsePwd){
									information.waitForVRTSettingUsePwd = false;
									if(((ServerPacket)p).getRecUsePassword()) controlPanel.displayPwdDialog(); 									
									else vrtRecorderSettings.displaySettingWindow();
								}
								break;
							case ServerPacket.PLAY_FOLDER_ITEMS_EXT_PACKET : 
								// Pairs with the folder items above by position, at most 8.
								if(playback!=null && information.currentFolderExtCount<8) {
									information.tempPlaybackFolderItem[information.currentFolderExtCount].maxSize=((ServerPacket)p).getRecFolderMaxSizeExt();
									playback.addPlaybackFolderItem(information.tempPlaybackFolderItem[information.currentFolderExtCount++]);
								}
								break;
							case ServerPacket.REC_FOLDER_ITEMS_EXT_PACKET: 							
								if(vrtRecorderSettings != null){
									vrtRecorderSettings.updateRecDiskSpace(((ServerPacket)p).getRecFolderMaxSizeExt());
								}
								break;
							case ServerPacket.REC_QUALITY_PACKET: 							
								if(vrtRecorderSettings != null){
									vrtRecorderSettings.updateRecQuality(((ServerPacket)p).getRecQuality());
								}
								break;
							case ServerPacket.REC_RESOLUTION_PACKET: 							
								if(vrtRecorderSettings != null){
									vrtRecorderSettings.updateRecResolution(((ServerPacket)p).getRecResolution());
								}
								break;
							case ServerPacket.LOGITEMS_QUANTITY:
								int logItemsQuantity = ((ServerPacket)p).getLogItemsQuantity();

								System.out.println("no of log :"+logItemsQuantity);

								// Fewer than 50 items are requested at once on one page; otherwise
								// the pages are ceil(quantity / 50), so 120 items give 3 pages,
								// and the remembered or current page is opened.
								if(logItemsQuantity<50){
									packetSender.sendRequestPlaybackLogPacket(0, logItemsQuantity);
									playback.setTotalPage(1);
								} else {
									playback.setTotalPage((int)Math.ceil(logItemsQuantity/50.0));
									int page = playback.getCurrentActivePage();
									if(playback.nowExistLastActivePage()) page=playback.getLastActivePage();
									playback.toPage(page);
								}
								break;
							case ServerPacket.AUDIO_RECORDING_PACKET: 							
								if(vrtRecorderSettings != null){
									vrtRecorderSettings.updateAudioRec(((ServerPacket)p).isAudioRecEnabled(), ((ServerPacket)p).getAudioRecChannel());
								}
								break;
							case ServerPacket.RECORDING_LOG_PACKET : 							
								int logEntry = ((ServerPacket)p).getRXRecordingLogEntry();
								// Only entries 0 to 23 are kept.
								if(logEntry>=0 && logEntry<24) {
									RecLog recLog = new RecLog();
									((ServerPacket)p).getRXRecordingLog(recLog);
									rxPlayback.addRecLog(logEntry, recLog);
								}
								break;
							case ServerPacket.HDD_FORMAT_STATUS_PACKET:			
								// Needs at least 5 payload bytes: status 1 is fine, 0, 2 and 3
								// warn and return to live mode, and other values do nothing.
								if(p.getAbsML()>=5){
									switch(((ServerPacket)p).getHDDStatus()) {
										case 0 :
											new PopupPanel("Warning", "Hard Disk Not Found!", information.globalGUI.images.warning).show();
											controlPanel.toliveMode();
											break;
										case 1 :
											break;
										case 2 :
											new PopupPanel("Warning", "Hard Disk Busy!", information.globalGUI.images.warning).show();
											controlPanel.toliveMode();
											break;
										case 3 :
											new PopupPanel("Warning", "Hard Disk Not Format!", information.globalGUI.images.warning).show();
											controlPanel.toliveMode();
											break;           
								}
								}
								break;
							case ServerPacket.REC_LOG_RANGE_PACKET : 							
								GregorianCalendar startDate = new GregorianCalendar();
								GregorianCalendar endDate = new GregorianCalendar();
								((ServerPacket)p).getRecordingLogRange(startDate, endDate);
								if(rxPlayback != null){
									rxPlayback.setPlaybackRange(startDate, endDate);
								}
								break;
							case ServerPacket.IS_100FPS_REC_PACKET: 
								// Bit 0 of payload byte 1 is the 100 FPS flag. After a footer, a
								// change from off to on closes playback and goes live; without a
								// footer the playback log is refreshed. The flag is remembered
								// either way.
								if(p.getAbsML()>=2) {
									if((buffer[offbyte + 4 + 1]&0x01) == 0) information.is100FPSRecording = false;
									else information.is100FPSRecording = true;
									
									if(hasReceivedPlaybackFooter) {
										hasReceivedPlaybackFooter = false;
										if(!prevIs100FPSRecording && information.is100FPSRecording) {
											rxPlayback.hidePlayback();
											controlPanel.toliveMode();
										}
										prevIs100FPSRecording = information.is100FPSRecording;
									} else {
										prevIs100FPSRecording = information.is100FPSRecording;
										System.out.println("@@ ServerPacket.SERVER_PACKET_PID:  - ServerPacket.IS_100FPS_REC_PACKET ");
										controlPanel.display100FPSRecordingPlaybackLog();
									}
								}
								break;
	
							default:
								break;
							}		
						break;

	    		   // PTZ data packets: type 0 reports installed PTZ cameras, and the FTP types
	    		   // carry the PTZ driver download.
	    		   case FTPPacket.TELEWIN_DATA_PACKET_PID : // ptz commands	
					p=new FTPPacket(buffer,offbyte,dataLen);
					System.out.println("telwin data "+offbyte+" "+dataLen+" "+((FTPPacket)p).getPacketType());
					switch(((FTPPacket)p).getPacketType()) {
						case 0: 
							// Used only if login did not already report PTZ; a reported device
							// code is trimmed, and any PTZ found starts the driver download.
							if(!information.ptzInstalled) {
								for(int i = 0; i<16; i++) {
  									if(((FTPPacket)p).getPtzInstalled(i)) { 
       									information.installedPTZ[i]=true;
										information.ptzInstalled = true;
      								}
								}
								String deviceCode = ((FTPPacket)p).getDeviceCode();
								if( deviceCode != null)
									information.ptzDeviceCode=deviceCode.trim();
								if(information.ptzInstalled) {
									packetSender.sendFtpCmdPacket();
								}
							}
    					break;

                        case FTPPacket.FTP_HEADER_PACKET:
							System.out.println("HeaderPacket");
 							if(workingTiFtp==null)
        						workingTiFtp=new TiFtp(packetSender);

							workingTiFtp.decodeFtpHeaderPacket((FTPPacket)p);
							// The panel is built once the header says the transfer is complete.
							if(workingTiFtp.isReadComplete()) {	 								
	            				makePtzPanel(workingTiFtp.getPTZ());
        					} else {
								System.out.println("PTZ Driver is not yet downloaded..");
							}
    					break;

                        case FTPPacket.FTP_DATA_PACKET:
							System.out.println("DataPacket");
 							if(workingTiFtp==null)
        						workingTiFtp=new TiFtp(packetSender);

							workingTiFtp.decodeFtpDataPacket((FTPPacket)p);
    					break;

                        case FTPPacket.FTP_COMMAND_PACKET:
							System.out.println("CommandPacket");
 							if(workingTiFtp==null)
        						workingTiFtp=new TiFtp(packetSender);

							workingTiFtp.decodeFtpCmdPacket((FTPPacket)p);
    					break;

	                    case FTPPacket.FTP_STATUS_PACKET:
							System.out.println("StatusPacket");
 							if(workingTiFtp==null)
								workingTiFtp=new TiFtp(packetSender);

							workingTiFtp.decodeFtpStatusPacket((FTPPacket)p);
    				    	break;
						default: 
							break;
					}
	    		   break;

						// Last playback fragment with a sequence number. A wrong number asks once
						// for a retransmission, and once the shared wait counter passes 2000 the
						// request falls back to a resend from the current packet time. A right
						// number clears any pending retransmission, advances the expected number
						// with the 9999 wrap, and hands the frame off without checking the
						// intraframe wait.
						case LastFullComponentPlaybackPacket.LAST_FULL_COMPONENT_PLAYBACK_PACKET_PID:					
								p=new ComponentPlaybackPacket(buffer,offbyte,dataLen);
								if(information.liveMode) break;
								if(playback!=null && !playback.playback) {
									playback.playback=true;
									count=0;
								}
								if(information.playbackSeqNo!=((ComponentPlaybackPacket)p).seqNo()) {
									if(!information.waitForRetransmitSeqNoPacket) {
									System.out.println("wrong last sequence no : "+((ComponentPlaybackPacket)p).seqNo()+"; should be : "+information.playbackSeqNo);
									information.waitForRetransmitSeqNoPacket = true;
									packetSender.sendRetransmissionPacket(LastFullComponentPlaybackPacket.LAST_FULL_COMPONENT_PLAYBACK_PACKET_PID,information.playbackSeqNo);
									} else {
										information.waitForRetransmitSeqNoPacketTimer++;
										if(information.waitForRetransmitSeqNoPacketTimer>2000) {
											System.out.println("retransmission ack timeout! ask resend infraframe");
											information.waitForRetransmitSeqNoPacketTimer=0;
											information.playbackSeqNo=0;
											packetSender.sendRetransmissionPacket(information.currentPacketTime);
										}
									}
									break;
								} else if(information.waitForRetransmitSeqNoPacket) {
									information.waitForRetransmitSeqNoPacketTimer=0;
									information.waitForRetransmitSeqNoPacket=false;
									System.out.println("last full Retransmission successful!!");							
								}
								if(information.playbackSeqNo>=9999) {
									information.playbackSeqNo = 0;
								} else {
									information.playbackSeqNo++;
								}
								// count is the write position, added to here and reset after the
								// hand-off.
								count+=((ComponentPlaybackPacket)p).getPlaybackData(packetBuffer[putflag].buffer,count);
								packetBuffer[putflag].camNo=gettingCam;
								packetBuffer[putflag].camDesc=camDesc;
								packetBuffer[putflag].writeReady=false;
								if(putflag==0) putflag=1;	
								else putflag=0;
								getput.wakeup();				
								getput.chkput();
								count=0;						
								break;	

	    		   // Setup replies after login; they update Information as decodeInitPacket does
	    		   // and then refresh the control panel.
	    		   case RequestSetupPacket.REQUEST_SETUP_PACKET_PID : // setup information
					p=new RequestSetupPacket(buffer,offbyte,dataLen);
					switch(((RequestSetupPacket)p).getPacketType()) {
	    	   	    	case 0:
	    	   	    		System.out.println("receive version info packet here!");
	    					break;
						// Same inverted switch bits as in decodeInitPacket.
						case 11: 
	    					switch(information.installedSwitchNo) {
	    						case 1:
									if(((buffer[offbyte+4+1]>>6)&0x1)==0) {
										information.currentSwitchesState[0] = true;
									} else {
										information.currentSwitchesState[0] = false;
									}
									break;
								case 2:
									if(((buffer[offbyte+4+1]>>5)&0x1)==0) {
										information.currentSwitchesState[0] = true;
									} else {
										information.currentSwitchesState[0] = false;
									}
									if(((buffer[offbyte+4+1]>>6)&0x1)==0) {
										information.currentSwitchesState[1] = true;
									} else {
										information.currentSwitchesState[1] = false;
									}								
									break;
								default:
									break;
							}
							controlPanel.synCurrentSwitchesState();
	    					break;
			    		// Same arming rule as in decodeInitPacket; the panel is rearranged
			    		// afterwards.
			    		case 31:
			    			if(information.txType==5) { 
								if(buffer[offbyte+4+1]==0x00) {
									information.armed = true;
								} else if(((buffer[offbyte+4+2]&0x1)==1) && (buffer[offbyte+4+4]==0x00)) {						
									information.armed = false;
								} else {
									information.armed = true;
								}
							} else { 
								if(buffer[offbyte+4+1]==0x01) {
									information.installedAlarms[0]=false;
								}
								if(((buffer[offbyte+4+2]&0x1)==1) && (buffer[offbyte+4+4]==0x00)) {						
									information.armed = false;
								} else {
									information.armed = true;
								}
							}	
							controlPanel.rearrangeControlPanel(information.liveMode);
							break;
	    		    	// Unlike decodeInitPacket, lower transmitter types change nothing here,
	    		    	// but the switches are still resynced.
	    		    	case 32: 
							if (information.txType>=4) {
								if(((buffer[offbyte+4+1]>>5)&0x1)==0) {
									information.currentSwitchesState[0] = true;
								} else {
									information.currentSwitchesState[0] = false;
								}

								if(((buffer[offbyte+4+1]>>6)&0x1)==0) {
									information.currentSwitchesState[1] = true;
								} else {
									information.currentSwitchesState[1] = false;
								}

								if((buffer[offbyte+4+2]&0x1)==0) {
									information.currentSwitchesState[2] = true;
								} else {
									information.currentSwitchesState[2] = false;
								}

								if(((buffer[offbyte+4+2]>>1)&0x1)==0) {
									information.currentSwitchesState[3] = true;
								} else {
									information.currentSwitchesState[3] = false;
								}
							} 
							controlPanel.synCurrentSwitchesState();
    		    			break;
	                    case 48:
							// Same feature-group parsing as decodeAdvAccessModePacket.
							int featureCount = (buffer[offbyte+4+2]<<8)|(buffer[offbyte+4+3]&0xff);
							byte featureGroup=buffer[offbyte+4+4];
							byte[] data=new byte[buffer.length-(offbyte+4+5)];
							System.arraycopy(buffer,offbyte+4+5,data,0,buffer.length-(offbyte+4+5));
							information.m_feature_list.FL_set_feature_grp(featureGroup, data, featureCount);
                            break;
						// Accesss Right Control
						case 100:		// RECORDER ---> VIEWER
						{
							// User account data: payload bytes 19 and 20 form a little-endian
							// group ID (0x05, 0x00 gives 5), bytes 21 and 22 the camera mask the
							// same way, and byte 23 the switch value; the control panel then
							// applies all access rights.
							System.out.println("@@@@@Received REQUEST_USER_ACCOUNT_PACKET 2!");
	
                            // Group
							int groupID = ((buffer[offbyte + 4 + 20]&0xff) << 8) | (buffer[offbyte + 4 + 19]&0xff);
							System.out.println("GROUP value = " + groupID);
	
                            // Camera Mask
                            int camMask = ((buffer[offbyte + 4 + 22]&0xff) << 8) | (buffer[offbyte + 4 + 21]&0xff);
							System.out.println("CAM MASK value = " + camMask);
	
                            // Switch
							byte switchValue = buffer[offbyte + 4 + 23];
							System.out.println("SWITCH value = " + switchValue);
	
							accessRightCtrl.setAccountID(((buffer[offbyte + 4 + 20]&0xff) << 8) | (buffer[offbyte + 4 + 19]&0xff));
                            accessRightCtrl.setGroup(buffer[offbyte + 4 + 19]);
                            accessRightCtrl.setCamMask(((buffer[offbyte + 4 + 22]&0xff) << 8) | (buffer[offbyte + 4 + 21]&0xff));
                            accessRightCtrl.setSwitch(buffer[offbyte + 4 + 23]);
							controlPanel.updateAccessRightCtrl(AccessRightCtrl.GP_ALL);
	
						}
						break;
                           default: break;						
							}
					break;

			// The recorder's selection is limited to installed cameras; with more than one camera
			// left, full-screen mode gives way to the quad view.
			case SelectCameraPacket.SWITCH_VIDEO_PACKET_PID : // camera selection change 
				p=new SelectCameraPacket(buffer,offbyte,dataLen);
				boolean[] camerasStatus = new boolean [16];
				int counter=0;
				((SelectCameraPacket)p).getSelectedCamera(camerasStatus);
				for(int i=0; i<16; i++) {
					camerasStatus[i] = camerasStatus[i] && information.installedCams[i];
					if(camerasStatus[i]) counter++;
				}
				if(counter > 1 && information.fullScreenMode) {
					information.fullScreenMode = false; //Go back to quad mode to show the change
					controlPanel.changeSelectCamIconState(information.liveMode);
				}
				controlPanel.setCamerasStatus(camerasStatus);
				break;

				// Middle fragment of a non-RX live frame, appended at count; during playback it
				// ends playback and restarts the frame.
				case FullComponentPacket.FULL_COMPONENT_PACKET_PID:
							p=new FullComponentPacket(buffer,offbyte,dataLen);
			                if ( playback.playback ) {
       	     	            	playback.playback = false;
            		            count = 0;
	    		            }
			                count += p.getData( packetBuffer[putflag].buffer, count);
			                break;

						// Middle playback fragment with the same sequence handling as the last
						// playback fragment, but only appended, not handed off.
						case FullComponentPlaybackPacket.FULL_COMPONENT_PLAYBACK_PACKET_PID:
							p=new ComponentPlaybackPacket(buffer,offbyte,dataLen);
			                if ( information.liveMode )
            			        break;
                			if ( playback != null && !playback.playback ) {
                    			playback.playback = true;
			                    count = 0;
	                		}
							if(information.playbackSeqNo!=((ComponentPlaybackPacket)p).seqNo()) {
								if(!information.waitForRetransmitSeqNoPacket) {
									System.out.println("wrong full sequence no : "+((ComponentPlaybackPacket)p).seqNo()+"; should be : "+information.playbackSeqNo);
									information.waitForRetransmitSeqNoPacket = true;
									packetSender.sendRetransmissionPacket(FullComponentPlaybackPacket.FULL_COMPONENT_PLAYBACK_PACKET_PID,information.playbackSeqNo);
								} else {
									information.waitForRetransmitSeqNoPacketTimer++;
									if(information.waitForRetransmitSeqNoPacketTimer>2000) {
										System.out.println("retransmission ack timeout! ask resend infraframe");
										information.waitForRetransmitSeqNoPacketTimer=0;
										information.playbackSeqNo=0;
										packetSender.sendRetransmissionPacket(information.currentPacketTime);
									}
								}
	    		    			break;
							} else if(information.waitForRetransmitSeqNoPacket) {
								information.waitForRetransmitSeqNoPacketTimer=0;		
								information.waitForRetransmitSeqNoPacket=false;
								System.out.println("full Retransmission successful!!");
							}
							if(information.playbackSeqNo>=9999)
								information.playbackSeqNo=0;
							else
								information.playbackSeqNo++;
				    		count += ((ComponentPlaybackPacket)p).getPlaybackData( packetBuffer[putflag].buffer, count );
			                break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Builds a search item from the page's playback dates and times and sends it; the search
	 * result packet then starts playback. Dates are split on '-' into year, month and day, times
	 * on ':' into hour, minute and second; missing tokens stay 0, and a non-numeric token prints
	 * sInvalidDate and sends nothing.
	 */
	public void playbackOnConnectSearchPlayback(String camName){

		int[] startDateTime=new int[6];
		int[] endDateTime=new int[6];
		PlaybackLogItem item = new PlaybackLogItem();
		item.camName = camName;
        item.location = information.txLocation;
        item.phone = information.txPhone;

		try {
				StringTokenizer st=new StringTokenizer(information.playbackStartDate,"-");
				for(int i=0;st.hasMoreTokens() && i<3;i++) {
					startDateTime[i]=Integer.parseInt(st.nextToken());
				}
				st=new StringTokenizer(information.playbackStartTime,":");
					for(int i=3;st.hasMoreTokens() && i<6;i++) {
						startDateTime[i]=Integer.parseInt(st.nextToken());
				}
					// Calendar months count from 0, so month token 3 is stored as 2.
					item.startDate.set(startDateTime[0],startDateTime[1]-1,startDateTime[2],startDateTime[3],startDateTime[4],startDateTime[5]);

				st=new StringTokenizer(information.playbackEndDate,"-");
				for(int i=0;st.hasMoreTokens() && i<3;i++) {
					endDateTime[i]=Integer.parseInt(st.nextToken());
				}
				st=new StringTokenizer(information.playbackEndTime,":");
					for(int i=3;st.hasMoreTokens() && i<6;i++) {
						endDateTime[i]=Integer.parseInt(st.nextToken());
				}
					item.endDate.set(endDateTime[0],endDateTime[1]-1,endDateTime[2],endDateTime[3],endDateTime[4],endDateTime[5]);
				}catch(NumberFormatException e) {
				System.out.println(information.sInvalidDate);
				return;
			}

			packetSender.sendPlaybackSearchFieldPacket(item);
			information.waitForPlaySearchResult = true; 
		}	

	/**
	 * Sends the terminate packet only when the password dialog is not on screen, then clears the
	 * loop flag, stops the sender and wakes threads blocked in GetPut so the waiting loops can see
	 * the cleared flag.
	 */
	public void disconnectTransmitter() {
		if(packetSender!=null && passwordBox!=null && passwordBox.isShowing()==false) packetSender.sendTerminatePacket();
		information.loop=false;
		packetSender.stop();
		getput.wakeup();
	}

    /**
     * Applet stop: disconnects, closes the playback windows and the password dialog, stops the
     * control panel and removes the components; a later start() rebuilds everything.
     */
    public void stop() {
		try{
			System.out.println("D 5");
			disconnectTransmitter();
			information.globalGUI.stopLamp();
			if(playback != null) playback.hidePlayback();
			if(rxPlayback != null) rxPlayback.hidePlayback(); 
			if(passwordBox != null){
				if(passwordBox.isShowing()) passwordBox.hide();
				passwordBox.dispose();
				passwordBox = null;
			}
			if(controlPanel != null) controlPanel.stopAll();
			if(wholePanel != null) remove(wholePanel);
			if(controlPanel != null) remove(controlPanel);
				if(information.globalGUI.bar!=null) remove(information.globalGUI.bar);
				if(information.globalGUI.exitButton!=null) remove(information.globalGUI.exitButton);
			if(msg != null) remove(msg);
	
    				System.gc();
			System.out.println("Destroy");
		}catch(Exception e) {
			System.out.println("E2:"+e);
		}
		}

    /**
     * Monitor for the two-buffer hand-off. writeReady true means a buffer is free for the
     * receiver, false that it holds a frame for the decoder. Both check loops also end when
     * information.loop is cleared, once wakeup is called.
     */
    class GetPut {
        synchronized void wakeup() {
            notifyAll();
        }

        synchronized void asleep() {
            try {
				wait();
			}catch(Exception e) {}
        }

        /**
         * Receiver side: waits while the buffer at putflag still holds an undecoded frame.
         */
        synchronized void chkput() {
            while(information.loop && ((putflag==0 && !packetBuffer[0].writeReady) || (putflag==1 && !packetBuffer[1].writeReady))) {
				try {
					wait();
				}catch(Exception e) {}
            }
        }

        /**
         * Decoder side: waits while the buffer at getflag is still free, that is empty.
         */
        synchronized void chkget() {
            while(information.loop && ((getflag==0 && packetBuffer[0].writeReady) || (getflag==1 && packetBuffer[1].writeReady))) {
				try {
					wait();
				}catch(Exception e) {}
            }
        }
	}

	/**
	 * Takes frames from the buffer at getflag, decodes them with one decoder per camera and pushes
	 * the picture to WholePanel when it matches the current live or playback mode; it also starts
	 * the Delay thread.
	 */
	class DecoderThread extends Thread {
		Image img;
		boolean pushImage;
		IDecoderW2[] camDecoder;
		DecoderC3[] rxCamDecoder;
		byte[] tempbuffer;
		int currentDecoder;
		boolean renewDecoder=true;
		int selectCamTimeOut=0;
		String currentCamDesc;
		int[] pix;

		/**
		 * Rebuilds the IDecoderW2 for the current camera on every frame and records the size it
		 * was built for.
		 */
		private void renewDecoder() {
			Pwidth[currentDecoder-1]=width[currentDecoder-1];
			Pheight[currentDecoder-1]=height[currentDecoder-1];
			camDecoder[currentDecoder-1]= new IDecoderW2(FyBlk,FryBlk,FbyBlk,FcBlk,width[currentDecoder-1],height[currentDecoder-1],information.isBW[currentDecoder-1]);
		}

		/**
		 * Builds a new DecoderC3 for the camera only when its frame size changed; Pwidth starts at
		 * 0, so the first frame always builds one.
		 */
		private void renewRxCamDecoder() {
			if(Pwidth[currentDecoder-1]!=width[currentDecoder-1] || Pheight[currentDecoder-1]!=height[currentDecoder-1]) {			
				Pwidth[currentDecoder-1]=width[currentDecoder-1];
				Pheight[currentDecoder-1]=height[currentDecoder-1];
		        rxCamDecoder[currentDecoder-1]= new DecoderC3(width[currentDecoder-1],height[currentDecoder-1]);
			}
		}

		public void run() {
			oldDesc=new String();
		camDecoder=new IDecoderW2[16];
			rxCamDecoder=new DecoderC3[16];

			del=new Delay();
			del.setName("Delay");
			del.start();

			int iFCount=1;
	    	// 720 * 576 = 414720, the largest frame size in the resolution tables; the decoder's
	    	// result replaces this array.
	    	pix=new int[414720];

		while(information.loop) {
			// Wakes the receiver, then waits for a full buffer.
			getput.wakeup();
			getput.chkget();
			currentDecoder=packetBuffer[getflag].camNo;
			currentCamDesc=packetBuffer[getflag].camDesc;

			if(!packetBuffer[getflag].intraframe) {
			}

			if(isRxTxer)
				renewRxCamDecoder();
			else 
				renewDecoder();

			if(packetBuffer[getflag]==null)
		      System.out.println(" packetBuffer[getflag] == null ");
			if(rxCamDecoder[currentDecoder-1]==null)
			  System.out.println(" rxCamDecoder[currentDecoder-1] == null ");

			if(isRxTxer)
				pix=rxCamDecoder[currentDecoder-1].decode(packetBuffer[getflag].buffer,packetBuffer[getflag].length);
			else
				pix=camDecoder[currentDecoder-1].decoding(packetBuffer[getflag].buffer);
			
			// Live frames are shown only in live mode and playback frames only in playback mode;
			// the others are decoded but dropped.
			if(packetBuffer[getflag].isLiveVideo) {
				if(information.liveMode) pushImage=true;
				else pushImage=false;
			} else {
				if(information.liveMode) pushImage=false;
				else pushImage=true;				
			}			

			if(restCount>=4) {
				restCount = 0;
				try{Thread.sleep(5);}catch(Exception e){}
			}

			// The picture is already in pix, so the buffer is released and getflag advanced before
			// the image is built, letting the receiver refill it.
			packetBuffer[getflag].writeReady = true;
			if(getflag==1) getflag=0;
			else getflag=1;
			if(pushImage) {
				int pw = 0;
				int ph = 0;
			// A 160-wide frame is padded to multiples of 16: 160x120 becomes 160x128, since (120 +
			// 15) / 16 * 16 = 128.
			if(Pwidth[currentDecoder-1]==160) {
					pw=(Pwidth[currentDecoder-1]+15)/16*16;
					ph=(Pheight[currentDecoder-1]+15)/16*16;
				} else {
					pw=Pwidth[currentDecoder-1];
					ph=Pheight[currentDecoder-1];
				}

				try {
					// The image is built only when the padded size matches the decoded pixel
					// count; otherwise the previous image is passed on again.
					if(pw*ph==pix.length) {
					img = createImage(new MemoryImageSource(pw,ph,pix,0,pw));
					if(information.controlPanelEnabled==2) information.globalGUI.lamp.flash();
				}
				} catch(Exception e) {}
			
				try {  	
					// When WholePanel rejects the picture a counter grows; on the 151st such frame
					// in live mode the selected cameras are resent and sendAckPacket(false) is
					// called.
					if(!wholePanel.updateInformation(currentDecoder, information.currentPacketTime, currentCamDesc, img)) {
						selectCamTimeOut++;				
						if(selectCamTimeOut>150 && information.liveMode) {
							selectCamTimeOut=0;
							System.out.println("Resend SVS!");
							controlPanel.syncSelectedCams();
							packetSender.sendAckPacket(false);
						}
					}
				} catch(Exception e) {
				}

				// Parses the playback end date and time for each shown picture; a bad value prints
				// sInvalidDate.
				if(information.playbackEndTime!=null && information.playbackEndDate!=null) {
					int[] endDateTime=new int[6];
					Calendar c=new GregorianCalendar();
					try {
						StringTokenizer st=new StringTokenizer(information.playbackEndDate,"-");
						for(int i=0;st.hasMoreTokens() && i<3;i++) {
							endDateTime[i]=Integer.parseInt(st.nextToken());
						}
						st=new StringTokenizer(information.playbackEndTime,":");
						for(int i=3;st.hasMoreTokens() && i<6;i++) {
							endDateTime[i]=Integer.parseInt(st.nextToken());
						}
						c.set(endDateTime[0],endDateTime[1]-1,endDateTime[2],endDateTime[3],endDateTime[4],endDateTime[5]);
						if(information.currentPacketTime.after(c)) {
						}
					}catch(NumberFormatException e) {
						System.out.println(information.sInvalidDate);
						continue;	// the next picture is still decoded
					}
				}
			}
		}
		}
	}

	/**
	 * Ticks every 33 ms while the loop flag is set, feeding restCount and alternating the status
	 * line between the video mode and the date of the current packet.
	 */
	class Delay extends Thread {
		public void run() {
			int ticks=50;
			int showModeNext=1;
			while(information.loop) {
				try{
					Thread.sleep(33);
					restCount++;
					// ticks starts at 50, so the first status change comes after 152 ticks (about
					// 5 s) and later ones every 202 ticks (about 6.7 s).
					if(ticks++>200) {
						ticks=0;
						// alternate between the video mode and the video date
						if(showModeNext!=0) {
							showModeNext=0;
							if(information.liveMode)  showStatus("Live Video");
							else showStatus("Playback Video");
						} else {
							showModeNext=1;
							showStatus("Video Date : "+information.currentPacketTime.get(Calendar.DATE)+"/"+(information.currentPacketTime.get(Calendar.MONTH)+1)+"/"+information.currentPacketTime.get(Calendar.YEAR));
						}
					}
				}catch(Exception e){}
			}
		}
	}

	/**
	 * One frame's data, sized BUFFER_SIZE, plus the camera, description and mode it belongs to; it
	 * starts free (writeReady true) and empty.
	 */
	class VideoBuffer {
		public boolean writeReady;
		public String camDesc;
		public boolean intraframe;
		public int camNo;
		public byte[] buffer;
		public int length;
		boolean isLiveVideo = true;

		public VideoBuffer() {
			writeReady = true;
			camDesc="";
			intraframe=false;
			camNo=0;
			buffer=new byte[BUFFER_SIZE];
			length=0;
		}
    }
}
