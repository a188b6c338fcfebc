/*
 * Holds one client session's shared settings and state as public fields: localized label text,
 * connection and mode flags, and per-camera arrays sized for sixteen cameras. It also keeps relay
 * switch states, a reusable buffer of playback folder items and control-panel display options. The
 * constructor fills in defaults and loads the English labels through setLanguage. Later calls to
 * setLanguage replace the label set in place. setTxCamType turns a transmitter camera-type code
 * into a camera count. isCameraSelected and isRelaySwitchOn read the arrays by 1-based numbers and
 * answer false for anything out of range.
 */
import java.applet.Applet;
import java.awt.Color;
import java.util.Calendar;

import packet.PlaybackFolderItem;

/**
 * The per-camera arrays are indexed from 0, while the two public lookup methods take 1-based
 * camera and switch numbers and subtract one before indexing.
 */
public class Information {
	
	
	/**
	 * Camera-type codes read only by setTxCamType; the code values do not follow camera count
	 * (CAM16 is 1, CAM1 is 4), so compare against the names, not the order.
	 */
	private static final int CAM4 = 0;
	private static final int CAM16 = 1;
	private static final int CAM8 = 2;
	private static final int CAM2 = 3;
	private static final int CAM1 = 4;
	
	/**
	 * These two limits size every switch array and per-camera array built in the constructor, and
	 * they bound the valid numbers in isRelaySwitchOn and isCameraSelected.
	 */
	public static final int MAX_SWITCHES_NO = 4;	
	public static final int MAX_CAM_NO = 16; 


	/**
	 * setLanguage has a separate branch only for JAPANESE; ENGLISH, CAMERIO_ENGLISH and any other
	 * value all take the default English branch.
	 */
	public static final int ENGLISH	= 1;
	public static final int JAPANESE	= 2;
	public static final int CAMERIO_ENGLISH = 3;
	
	
	/**
	 * The constructor sets txType to VT.
	 */
	static final int VT = 3;
	static final int VRT = 4;
	static final int RX = 5;

	
	/**
	 * Control-panel levels; the constructor starts controlPanelEnabled at FULL_CONTROL_PANEL.
	 */
	public static final int NO_CONTROL_PANEL = 0;
	public static final int PART_OF_CONTROL_PANEL = 1;
	public static final int FULL_CONTROL_PANEL = 2;
	/**
	 * Sets the length of tempPlaybackFolderItem, whose eight slots the constructor fills.
	 */
	public static final int MAX_NO_OF_FOLER = 8;
	static final int INCOMPLETE_PACKET = -1;
	
	/**
	 * Speeds rise with the value, from 0 for the slowest to 4 for the fastest.
	 */
	public static final int PLAYBACK_FASTEST = 4;
	public static final int PLAYBACK_FAST = 3;
	public static final int PLAYBACK_NORMAL = 2;
	public static final int PLAYBACK_SLOW = 1;
	public static final int PLAYBACK_SLOWEST = 0;
	

	/**
	 * Quality levels rise from LOW (0) to EXCELLENT (4); the constructor uses MEDIUM as the
	 * starting value of currentResolution.
	 */
	public static final int EXCELLENT = 4;
	public static final int GOOD = 3;
	public static final int MEDIUM = 2;
	public static final int FAIR = 1;
	public static final int LOW = 0;
	
	/**
	 * These 0 to 4 codes overlap the speed and quality constants above, so a field's meaning
	 * depends on which set it is compared with, not on the number alone.
	 */
	public static final int PLAYBACK_BACKWARD = 0;
	public static final int PLAYBACK_PAUSE = 1;
	public static final int PLAYBACK_PLAY = 2;
	public static final int PLAYBACK_FORWARD = 3;
	public static final int PLAYBACK_STOP = 4;
	
	/**
	 * Alarm states numbered from 0 to 3.
	 */
	public static final int ALARM_NOT_INSTALLED = 0;
	public static final int ALARM_INSTALLED = 1;
	public static final int ALARM_TRIGGERING = 2;
	public static final int ALARM_TRIGGERED = 3;
	
	
	/****************************** Event log labels **********************************/
	
	public String sTime;
	/**
	 * Both branches of setLanguage assign English text to the event-log labels.
	 */
	public String sEvent;
	public String sSensor;
	public String sAudio;
	public String sVideoLoss;
	public String sPowerFailure;
	public String sTamper;
	public String sScheduleRec;
	public String sEntry;
	public String sExit;
	
	
	/****************************** End event log labels **********************************/
	
	/****************************** Playback Folder **********************************/						
	
	int currentFolderExtCount;
	/**
	 * Both folder counters start at zero in the constructor.
	 */
	int currentFolderCount;
	
	/****************************** End Playback Folder **********************************/
	
	public Color foreColor;
	public Color backColor;
	
	public  String txLocation;
	public  String txPhone;
	public  String txVersion;	
	public  String currentPassword;
	
	/**
	 * The constructor sets all three to zero.
	 */
	public  int refNum;
	public  int recRefNum;
	public  int encryptKey;
	
	boolean	recIsAdvAccessMode;	//Security mode (basic or advanced) of the connecting remote.
	boolean isBasicMode;		//If isBasicMode = True then only sends basic message protocol. False then sends advanced message protocol.

	/**
	 * One entry per camera; the constructor sets every entry to true.
	 */
	public boolean isBW[]; 
	public int countryType;	
	public boolean speedMode;
	public  boolean liveMode;
	public boolean fullScreenMode;
	public boolean connected;
	
	/**
	 * Holds a camera count rather than a type code: 1, 2, 4, 8 or 16 when set through
	 * setTxCamType. The constructor starts it at 4.
	 */
	public 	int txCamType;
	public  int txType;
	public int installedSwitchNo; 
	
	/**
	 * One entry per relay switch (four in all); read through isRelaySwitchOn with 1-based numbers.
	 */
	public boolean currentSwitchesState[];
	public boolean installedCams[];
	/**
	 * selectedCams and allowedCams both start with every camera set to true.
	 */
	public boolean selectedCams[];
	public boolean allowedCams[];
	public boolean installedPTZ[];
	public boolean ptzInstalled;
	public String ptzDeviceCode;
	public boolean ptzDriverReceived;
	public boolean playbackCams[];
	public boolean waitForPlaySearchResult;
	public  boolean waitForVRTSettingUsePwd;
	public boolean waitForDeleteHDDRecordAck;
	/**
	 * The constructor and waitAllCamsIntraframe both set every entry to true.
	 */
	public boolean waitForIntraframe[];
	public int playbackSeqNo;
	
	public  boolean waitForRetransmitSeqNoPacket;
	public int waitForRetransmitSeqNoPacketTimer;
	public  Calendar currentPacketTime;
	public int currentResolution;
	
	/**
	 * A sixteen-by-sixteen grid of flags indexed by two camera-sized indices; the constructor
	 * clears every cell.
	 */
	public 	 boolean   alarmAssociateCam[][];
	public 	 boolean   installedAlarms[];
	public int AlarmZoneType[];
	public  boolean SWAssociatedCam[];
	public boolean ADAssociatedCam[];
	/**
	 * The constructor creates a PlaybackFolderItem for each of the MAX_NO_OF_FOLER slots, so no
	 * slot is null after construction.
	 */
	PlaybackFolderItem tempPlaybackFolderItem[];		//Used for receiving playback folder list

	public boolean loop;
	
	public GlobalGUI globalGUI;	
		
	public Applet appletObject;
	
	/*Control panel display options*/
	public int controlPanelEnabled;
	public boolean displayDesc;
	public boolean displayPTZ;
	public boolean displayFullScreen;
	public boolean displayRelay;
	public boolean displayVrtSetup;
	public boolean allowPlayback;
	public boolean initialConnectInFullScreen;
	public boolean allowSetQuality;
	
	
	public boolean is100FPSRecording;	
	
	public String sConnecting;
	public String sUsername;
	public String sPassword;
	public String sPasswordReq;
	public String sUsernamePasswordReq;
	public String sEnter;
	public String sBusy;
	public String sFail;
	
	public String incorrPass;
	public String incorrUserNamePass;
	public String sConnectingWait;
	public String notAllow;
	public String incorrSerNo;
	public String incorrKey;
	public String incorrModeInBasicShort;
	public String incorrModeInAdvShort;
	public String incorrModeInBasic;
	public String incorrModeInAdv;
	
	
	public String sEnterPwd;
	public String sStartDate;
	public String sStartTime;
	public String sEndDate;
	public String sEndTime;
	public String sRemark;
	public String sCamera;
	public String sAlarm;
	public String sMotion;
	public String sFolder;
	public String sMaxSize;
	public String sUsedSize;
	public String sPlay;
	public String sSearch;
	public String sCancel;
	public String sGo;
	public String sPage;
	public String sPrev;
	public String sNext;
	public String sChooseLog;
	public String sPage2;
	public String sLogNA;
	
	public String sSwitches;
	public String sLive;
	public String sPlayback;
	public String sToLive;
	public String sToPlayback;
	public String sShowAll;
	public String sPreAlarm;
	public String sSchedule;
	public String sTimeLapse;
	public String sOk;
	public String sSelectQty;
	public String sExcellent;
	public String sGood;
	public String sMedium;
	public String sFair;
	public String sLow;
	public String sVRTRecSet;
	public String sCAM;
	public String sDiskSpace;
	public String sRDiskSpace;
	public String sEstDuration;
	public String sUDiskSpace;
	public String sDeleteAll;
	public String sDiskMode;
	public String sCyclic;
	public String sFixed;
	public String sAlarmRec;
	public String sRecDuration;
	public String sRecMode;
	public String sHour;
	public String sMinute;
	public String sPreAlarmSet;
	public String sEnable;
	public String sContinuous;
	public String sClose;
	public String sUpdate;
	public String sReloadSet;
	public String sSec;
	public String sSelectAll;
	public String sRecQtyRes;
	public String sPwdProtection;
	public String sQuality;
	public String sHigh;
	public String sResolution;
	public String sStandard;
	public String sAudioRec;
	public String sTeleEAR;
	public String sDuration1Min;
	public String sClearAll;
	public String sChannel;
	public String sAdvance;
	public String sAuto;
	public String sWiper;
	public String sCloseIris;
	public String sFocusFar;
	public String sZoomTele;
	public String sWasher;
	public String sOpenIris;
	public String sFocusNear;
	public String sZoomWide;
	
	public String sPanLabel;
	public String sTiltLabel;
	public String sRecallPreset;
	public String sAddControl;
	public String sPatrol;
	public String sStopPatrol;
	public String sRecallPatrol;

	
	public String sToday;
	public String sDay;
	public String sMonth;
	public String sYear;
	public String sAllCameras;
	public String sInvalidDate;
	public String sEndPlayback;
	
	public String sLAN;
	public String sBroadband;
	public String sNarrowband;
	public String sConnectionSpeed;
	
	
	public boolean externalWebServer;   
	public boolean syncExternalScript;
	public boolean playbackOnConnect;
	public String playbackStartDate;
	public String playbackStartTime;
	public String playbackEndDate;
	public String playbackEndTime;
	public int playbackCamNoCount;
	public  boolean playbackCamNameFound;
	public boolean armed;
	public int connectionStream;


	// Number of events received
	public int receivedEventCount = 0;

	
	/**
	 * Built in the constructor, which calls FL_init on it straight after creating it.
	 */
	public  FEATURE_LIST m_feature_list;

	
	//Constructor

	public Information( Class appClass)
	{
		// Runs before anything else so every label field set by the default branch is non-null
		// from the start. ENGLISH falls into that default branch.
		setLanguage(ENGLISH);
		foreColor = new Color(42,72,89);
		backColor = new Color(139,153,161);
		ptzDeviceCode = "";
		installedSwitchNo = 1;
		// The class object passed to the constructor goes straight to GlobalGUI.
		globalGUI = new GlobalGUI(appClass);
		
		fullScreenMode =  false;
		txType = VT;
		loop = true;
		liveMode = true;		
		speedMode = true;
		// Starts as the time of construction, since Calendar.getInstance returns the current date
		// and time.
		currentPacketTime = Calendar.getInstance();
		
		// Starts the resolution with the quality constant MEDIUM (2).
		currentResolution = MEDIUM;
		
		waitForRetransmitSeqNoPacketTimer = 0;		
		waitForRetransmitSeqNoPacket = false;
		waitForDeleteHDDRecordAck = false;
		playbackSeqNo = 0;
		
		// All arrays here are MAX_CAM_NO long; Java fills new boolean arrays with false and int
		// arrays with 0 before the loop below runs.
		installedCams = new boolean[MAX_CAM_NO];
		waitForIntraframe = new boolean[MAX_CAM_NO];
		installedAlarms = new boolean[MAX_CAM_NO];
		
		SWAssociatedCam = new boolean[MAX_CAM_NO];
		ADAssociatedCam = new boolean[MAX_CAM_NO];
		
		AlarmZoneType = new int[MAX_CAM_NO];
		alarmAssociateCam = new boolean[MAX_CAM_NO][MAX_CAM_NO];
		
		currentSwitchesState = new boolean[MAX_SWITCHES_NO];
		
		allowedCams = new boolean[MAX_CAM_NO];
		selectedCams = new boolean[MAX_CAM_NO];
		
		installedPTZ = new boolean[MAX_CAM_NO]; 
		
		playbackCams = new boolean[MAX_CAM_NO];
		
		ptzInstalled = false;
		
		controlPanelEnabled=FULL_CONTROL_PANEL;
		displayDesc=true;
		displayPTZ=true;
		displayFullScreen=true;
		armed=true;
		isBW = new boolean[MAX_CAM_NO];
		
		// FL_init is called before any other use of the feature list.
		m_feature_list = new  FEATURE_LIST();
		m_feature_list.FL_init();
		
		displayRelay=true;
		displayVrtSetup=true;
		allowPlayback= true;
		initialConnectInFullScreen=false;
		allowSetQuality=true;
		
		is100FPSRecording=false;
		
		ptzDriverReceived = false;
		connected = false;
		
		currentFolderExtCount = 0;	
		currentFolderCount = 0;	
		
		// The array starts with null slots; the loop below fills each slot with its own object.
		tempPlaybackFolderItem = new PlaybackFolderItem[MAX_NO_OF_FOLER];					//Used for receiving playback folder list

		connectionStream=1;
		
		// Creates one new PlaybackFolderItem per slot, eight in all.
		for(int i=0; i<MAX_NO_OF_FOLER; i++)
		{
			tempPlaybackFolderItem[i]= new PlaybackFolderItem();
		}
						
		// The false and zero assignments repeat Java's defaults. The entries that actually change
		// here are the true ones: selectedCams, allowedCams, waitForIntraframe, playbackCams and
		// isBW.
		for(int i=0; i<MAX_CAM_NO; i++)
		{
			for(int j=0; j<MAX_CAM_NO; j++)
				alarmAssociateCam[i][j] = false;
			installedAlarms[i] = false;
			installedCams[i] = false;			
			SWAssociatedCam[i] = false;
			ADAssociatedCam[i] = false;		
			AlarmZoneType[i] = 0;
			// After this, every camera starts selected, allowed, waiting for an intraframe,
			// enabled for playback and marked in isBW.
			selectedCams[i] = true;
			allowedCams[i] = true;
			waitForIntraframe[i] = true;
			installedPTZ[i] = false;
			playbackCams[i] = true;
			isBW[i] = true;
		}

		// Repeats the default false for each of the four switch states.
		for(int i=0; i<MAX_SWITCHES_NO; i++)
		{
			currentSwitchesState[i] = false;
		}
		
		waitForPlaySearchResult = false;
		waitForVRTSettingUsePwd = false;		
		// The same value setTxCamType gives for CAM4 or an unknown code.
		txCamType = 4;	
		externalWebServer = false;
		syncExternalScript = false;
		playbackOnConnect = false;
		playbackCamNoCount = 0;
		playbackCamNameFound = false;		
		refNum = 0;
		recRefNum = 0;
		encryptKey = 0;
		/********************************Mode******************************************************************/
			
		isBasicMode = true;

		// The session starts with isBasicMode true and the received access mode not advanced.
		recIsAdvAccessMode = false;
		
		
		/********************************End Mode***************************************************************/

	
		
	}

	/**
	 * Sets all sixteen intraframe flags back to true, the state the constructor leaves them in.
	 */
	public void waitAllCamsIntraframe()
	{
		for(int i=0; i<MAX_CAM_NO; i++)
		{			
			waitForIntraframe[i] = true;
		}
	}

	// Maps the transmitter's camera type code to its number of cameras
	public void setTxCamType(int camType)
	{
		// Example: camType 2 (CAM8) gives txCamType 8, and camType 1 (CAM16) gives 16 through
		// MAX_CAM_NO.
		switch(camType)
		{
		case CAM16:
			txCamType = MAX_CAM_NO;
			break;

		case CAM8:
			txCamType = 8;
			break;

		case CAM2:
			txCamType = 2;
			break;
		case CAM1:
			txCamType = 1;
			break;
			
		// Catches CAM4 (0) and any code outside 0 to 4, so txCamType is always one of 1, 2, 4, 8
		// or 16 after this call.
		default:
			txCamType = 4;
			break;
		}
	}

	/**
	 * camNo is 1-based. For example, camNo 1 reads selectedCams[0] and camNo 16 reads
	 * selectedCams[15], while 0, negative values and 17 or more return false without touching the
	 * array.
	 */
	public boolean isCameraSelected(int camNo)
	{
		if(camNo >0 && camNo <= MAX_CAM_NO)
			return selectedCams[camNo-1];
		else
			return false;
	}	

	public boolean isRelaySwitchOn(int switchNo)
	{
		// Valid switch numbers run from 1 to MAX_SWITCHES_NO (4). For example, switchNo 4 reads
		// index 3, and 0 or 5 returns false.
		if(switchNo >0 && switchNo <= MAX_SWITCHES_NO)
			return currentSwitchesState[switchNo-1];
		else
			return false;
	}
	
	
	/**
	 * Stores the code in countryType and then overwrites the label fields with one language's
	 * text. Other code must re-read the fields after a call for the new text to show.
	 */
	public void setLanguage(int countryType){

		this.countryType = countryType;
		switch(countryType)
		{
		// This branch does not assign sUsername, sUsernamePasswordReq, incorrUserNamePass or the
		// four incorrMode messages. Those keep the values they already hold, which are the English
		// ones when the constructor ran first.
		case JAPANESE:
			sConnecting = "接続中・・お待ちください";
			sPassword = "ペスワード";
			sPasswordReq = "パスワード入力してください";
			sEnter = "エンター";
			sBusy = "ネットワーク　ビージー";
			sFail = "ネットワーク　ビージー・・後ほど再接続してください";
			incorrPass = "パスワード間違い　再入力してください";
			sConnectingWait = "接続中・・お待ちください";
			notAllow = "このカメラを見ることは出来ません";
			incorrSerNo = "\u30b7\u30ea\u30a2\u30eb\u756a\u53f7\u304c\u9593\u9055\u3063\u3066\u307e\u3059";
			incorrKey = "キーが間違ってます";
			sEnterPwd = "パスワードを入力してください";
			sStartDate = "開始日";
			sStartTime = "開始時間";
			sEndDate = "終了日";
			sEndTime = "終了時間";
			sRemark = "注";
			sCamera = "カメラ";
			sAlarm = "アラーム";
			sMotion = "モーション";
			sFolder = "フォルダ";
			sMaxSize = "Ｍａｘサイズ";
			sUsedSize = "使用サイズ";
			sPlay = "プレイ";
			sSearch = "検索";
			sCancel = "キャンセル";
			sGo = "行く";
			sPage = "ページ";
			sPrev = "プレビュー";
			sNext = "次";
			sChooseLog = "再生ログの選択";
			sPage2 = " ページ";
			sLogNA = "別のユーザーが閲覧してます！！！再生ログだけ見られます";
			sSwitches = "スイッチ";
			sLive = "ライブ";
			sPlayback = "再生";
			sToLive = "ﾗｲﾌ";
			sToPlayback = "再生映像へ";
			sShowAll = "すべてを表示";
			sPreAlarm = "アラーム前";
			sSchedule = "スケジュール";
			sTimeLapse = "タイムラプス";
			sOk = "ＯＫ";
			sSelectQty = "画質選択";
			sExcellent = "最高";
			sGood = "高";
			sMedium = "中";
			sFair = "低";
			sLow = "最低";
			sVRTRecSet = "ＶＲＴ録画設定";
			sCAM = "ＣＡＭ";
			sDiskSpace = "ディスクスペース";
			sRDiskSpace = "録画可能ディスク容量";
			sEstDuration = "録画予定時間";
			sUDiskSpace = "使用済みディスクスペース";
			sDeleteAll = "全て削除";
			sDiskMode = "ディスクモード";
			sCyclic = "循環";
			sFixed = "固定";
			sAlarmRec = "アラーム録画";
			sRecDuration = "録画時間";
			sRecMode = "録画ﾓｰﾄﾞ";
			sHour = "時間";
			sMinute = "分";
			sPreAlarmSet = "ｱﾗｰﾑ前録画設定;";
			sEnable = "使用可";
			sContinuous = "継続";
			sClose = "閉じる";
			sUpdate = "更新";
			sReloadSet = "ﾃﾞｰﾀを再ﾛｰﾄﾞ";
			sSec = "秒";
			sSelectAll = "全て選択";
			sRecQtyRes = "録画画質と解像度";
			sPwdProtection = "ﾕｰｻﾞｰﾊﾟｽﾜｰﾄﾞ保護";
			sQuality = "画質";
			sResolution = "解像度";
			sHigh = "高";
			sStandard = "標準";			
			sAudioRec = "オーディオ録音";
			sTeleEAR = "TeleEAR 有効";
			sDuration1Min = "保持時間：分";
			sClearAll = "全てクリア";
			sChannel = "チャンネル";
			sAdvance = "詳細設定";
			sAuto = "オート";
			sWiper = "ワイパー";
			sCloseIris = "アイリス閉";
			sFocusFar = "ﾌｫｰｶｽ　遠";
			sZoomTele = "ｽﾞｰﾑ望遠";
			sWasher = "ウオッシャー";
			sOpenIris = "アイリス開";
			sFocusNear = "ﾌｫｰｶｽ　近";
			sZoomWide = "ｽﾞｰﾑワイド";
			sPanLabel = "遅い　パンスピード　速い";
			sTiltLabel = "遅い　チルトスピード　速い";
			sRecallPreset = "リコールプリセット";
			sAddControl = "追加設定";
			sPatrol = "パトロール";
			sStopPatrol = "パトロール中止";
			sRecallPatrol = "パトロール取り消し";
			sToday = "今日";
			sDay = "日";
			sMonth = "月";
			sYear = "年";
			sAllCameras = "カメラ全て";
			sInvalidDate = "日付が無効です　再入力してください";
			sEndPlayback = "該当期間の終了";
			// The connection-speed labels are the same English text in both branches.
			sLAN = "LAN";
			sBroadband = "Broadband";
			sNarrowband = "Narrowband";
			sConnectionSpeed = "Connection Speed:";

			

		    // sCamera, sRemark and sMotion are assigned here a second time. These later values
		    // replace the ones set earlier in this branch, so sMotion ends as "Motion Detection".
		    sTime = "Time";
		    sCamera = "Camera";
		    sEvent = "Event";
		    sRemark = "Remark";
		    
		    sSensor = "Alarm Sensor";
		    sMotion = "Motion Detection";
		    sAudio = "Audio";
		    sVideoLoss = "Video Loss";	
		    sPowerFailure = "Power Failure";
		    sTamper = "Tamper";
		    sScheduleRec = "Schedule Rec";	
		    sEntry = "Entry";
		    sExit= "Exit";			
			    
			
			break;
			
			
		// ENGLISH, CAMERIO_ENGLISH and any unrecognized code all receive the English text.
		default: 
			sConnecting = "Connecting! Please wait...";
			sUsername = "Username:";
			sPassword = "Password:";
			sPasswordReq = "Password Required";
			sUsernamePasswordReq = "Username and Password Required";
			sEnter = "  Enter  ";
						
			sBusy = "Network busy!";
			sFail = "Network busy! Please try again later.";
			incorrPass = "Incorrect Password!";
			incorrUserNamePass= "Incorrect Username or Password!";
			sConnectingWait = "Please wait while the transmitter is being connected.";
			notAllow = "You are not allowed to see this camera";			
			incorrSerNo = "Incorrect serial number";
			// Only this branch sets the security-mode mismatch messages.
			incorrModeInBasicShort = "Please use Basic Security Mode.";
			incorrModeInAdvShort = "Please use Advacned Security Mode.";
			incorrModeInBasic = "Security mode mismatch.\r\n Please connect again with Password only.";
			incorrModeInAdv = "Security mode mismatch.\r\n Please connect again with Username and Password.";
			
			
			incorrKey = "Incorrect key";
			sEnterPwd = "Please enter the password below:";
			sStartDate = "Start Date";
			sStartTime = "Start Time";
			sEndDate = "End Date";
			sEndTime = "End Time";
			sRemark = "Remark";
			sCamera = "Camera";
			sAlarm = "Alarm";
			sMotion = "Motion";
			sFolder = "Folder";
			
			sMaxSize = "Max Size";
			sUsedSize = "Used Size";
			sPlay = "   play   ";
			sSearch = "Search";
			sCancel = "Cancel";
			sGo = "Go";
			sPage = "Page";
			sPrev = "Prev";
			sNext = "Next";	
			sChooseLog = "Choose Playback Log";
			sPage2 = "Page : ";
			sLogNA = "Another user is retreiving playback!!! You can only see the playback log.";
						
			sSwitches = "Switches";
			sLive = "LIVE";
			sPlayback = "PLAYBACK";
			sToLive = "To Live";
			sToPlayback =  "To Playback";			
			
			sShowAll = "Show All";
			sPreAlarm = "Pre-alarm";
			sSchedule = "Schedule";
			sTimeLapse = "Time-Lapse";
			sOk = "OK";
			sSelectQty = "Select Quality:";
			sExcellent = "Excellent";
			sGood = "Good";
			sMedium = "Medium";
			sFair = "Fair";
			sLow = "Low";
			sVRTRecSet = "VRT Recording Settings";
			sCAM = "CAM";
			sDiskSpace = "Disk Space";
			sRDiskSpace = "Recordable Disk Space:";
			sEstDuration = "Estimated Duration:";
			sUDiskSpace = "Used Disk Space:";
			sDeleteAll = "Delete All";
			sDiskMode = "Disk Mode";
			sCyclic = "Cyclic";
			sFixed = "Fixed";
			sAlarmRec = "Alarm Recording";
			sRecDuration = "Recording Duration";
			sRecMode = "Recording Mode";
			sHour = "Hour";
			sMinute = "Minute";
			sPreAlarmSet = "Pre Alarm Settings";
			sEnable = "Enable";
			sContinuous = "Continuous";
			sClose = "Close";
			sUpdate = "Update";
			sReloadSet = "Reload Settings";
			sSec = "sec";
			sSelectAll = "Select All";
			sRecQtyRes = "Recording Quality & Resolution";
			sPwdProtection = "Use Password Protection";
			sQuality = "Quality:";
			sResolution = "Resolution:";
			sHigh = "High";
			sStandard = "Standard";
			sAudioRec = "Audio Recording";
			sTeleEAR = "Enable if TeleEAR installed";
			sDuration1Min = "Duration: 1 Minute";
			sClearAll = "Clear All";
			sChannel = "Channel:";
			sAdvance = "Advanced";
			sAuto = "Auto";
			sWiper = "Wiper";
			sCloseIris = "Close Iris";
			sFocusFar = "Focus Far";
			sZoomTele = "Zoom Tele";
			sWasher = "Washer";
			sOpenIris = "Open Iris";
			sFocusNear = "Focus Near";
			sZoomWide = "Zoom Wide";
			sPanLabel = "Slower  PAN SPEED  Faster";
			sTiltLabel = "Slower TILT SPEED  Faster";
			
			sRecallPreset="Recall Preset";
			sAddControl="Addition Control";
			sPatrol="Patrol";
			sStopPatrol="Stop Patrol";
			sRecallPatrol="Recall Patrol";
		
			sToday = "Today";
			sDay = "Day";
			sMonth = "Month";
			sYear = "Year";
			sAllCameras = "All Cameras";
			sInvalidDate = "Invalid date value! Please enter again.";
			sEndPlayback = "End of this period";
			sLAN = "LAN";
			sBroadband = "Broadband";
			sNarrowband = "Narrowband";
			sConnectionSpeed = "Connection Speed:";
						
			
		    // As in the Japanese branch, sMotion is set again, so it ends as "Motion Detection"
		    // rather than "Motion". sCamera and sRemark are set again to the same text.
		    sTime = "Time";
		    sCamera = "Camera";
		    sEvent = "Event";
		    sRemark = "Remark";
		    
		    sSensor = "Alarm Sensor";
		    sMotion = "Motion Detection";
		    sAudio = "Audio";
		    sVideoLoss = "Video Loss";	
		    sPowerFailure = "Power Failure";
		    sTamper = "Tamper";
		    sScheduleRec = "Schedule Rec";	
		    sEntry = "Entry";
		    sExit= "Exit";			
			
			break;
		}		
		

	}
			
}
