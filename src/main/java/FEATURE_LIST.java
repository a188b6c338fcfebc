/**
 * Holds which optional device features are supported, as one row of boolean flags per group,
 * filled from bit-packed bytes and queried by numeric feature code. Each code is the 1-based group
 * number times 10000 plus the 1-based bit position, so FL_get_feature splits a code into a row and
 * an index, checks both, and answers 1, 0 or -1. After construction every row is null, so queries
 * answer -1 until FL_set_feature_grp has stored that group, and the camera and alarm count helpers
 * answer -1 until all ten groups have been stored. FL_set_feature_grp takes the same 1-based group
 * number that appears in the codes.
 */
public class FEATURE_LIST
{
    private final String m_class_name = getClass().getName();

    /**
     * Group codes run from 1 to this value, so valid row indices in FL_get_feature are 0 through
     * 9.
     */
    public static final int FEATURE_GROUPS          = 10;
    /**
     * Sizes only the rows allocated at field initialisation; the constructor replaces every row
     * with null, and FL_set_feature_grp allocates rows of whatever length it is given.
     */
    public static final int MAX_FEATURES_PER_GROUP  = 31;

    // V_FEATURE_GROUP_VIDEO                1
    public static final int VIDEO_GP_FEATURES = 28;
    /**
     * Group 1 codes start here: 10001 is bit 0 of the video group, and VIDEO_IN_4 = 10004 is bit 3
     * of the first byte passed for that group.
     */
    public static final int VIDEO_IN_SUP         = 10001;
    public static final int VIDEO_IN_1           = 10002;
    public static final int VIDEO_IN_2           = 10003;
    public static final int VIDEO_IN_4           = 10004;
    public static final int VIDEO_IN_8           = 10005;
    public static final int VIDEO_IN_16          = 10006;
    public static final int VIDEO_IN_COLOR       = 10007;
    public static final int CAMERA_BUILTIN       = 10008;
    public static final int CAMERA_BLC           = 10009;
    public static final int CAMERA_AGC           = 10010;
    public static final int CAMERA_MIRROR        = 10011;
    public static final int CAMERA_AI            = 10012;
    public static final int VIDEO_OUT_SUP        = 10013;
    public static final int VIDEO_OUT_1          = 10014;
    public static final int VIDEO_OUT_2          = 10015;
    public static final int VIDEO_OUT_4          = 10016;
    public static final int VIDEO_OUT_8          = 10017;
    public static final int VIDEO_OUT_16         = 10018;
    public static final int AUDIO_BUILTIN        = 10019;
    public static final int AUDIO_HALF           = 10020;
    public static final int AUDIO_FULL           = 10021;
    public static final int AUDIO_CH1            = 10022;
    public static final int AUDIO_CH2            = 10023;
    public static final int AUDIO_CH4            = 10024;
    public static final int AUDIO_CH8            = 10025;
    public static final int AUDIO_CH16           = 10026;
    public static final int VIDEO_SYNC           = 10027;
    public static final int AUDIO_REC            = 10028;
   
    // V_FEATURE_GROUP_ALARM                2
    public static final int ALARM_GP_FEATURES = 28;
    /**
     * Group 2 codes: ARM_DISARM = 20007 reads row 1, bit 6, which is the seventh bit of the first
     * alarm byte.
     */
    public static final int ALARM_SUP                = 20001;
    public static final int ALARM_CH1                = 20002;
    public static final int ALARM_CH2                = 20003;
    public static final int ALARM_CH4                = 20004;
    public static final int ALARM_CH8                = 20005;
    public static final int ALARM_CH16               = 20006;
    public static final int ARM_DISARM               = 20007;
    public static final int PRE_POST_ALARM           = 20008;
    public static final int ALARM_DL1                = 20009;
    public static final int ALARM_DL2                = 20010;
    public static final int ALARM_DL3                = 20011;
    public static final int RELAY_SUP                = 20012;
    public static final int RELAY_CH1                = 20013;
    public static final int RELAY_CH2                = 20014;
    public static final int RELAY_CH4                = 20015;
    public static final int RELAY_CH8                = 20016;
    public static final int RELAY_CH16               = 20017;
    public static final int BS8418                   = 20018;
    public static final int ENTRY_EXIT               = 20019;
    public static final int FIRE_ZONE                = 20020;
    public static final int TAMPER                   = 20021;
    public static final int ARM_DISARM_INPUT         = 20022;
    public static final int SYSTEM_TAMPER_INPUT      = 20023;
    public static final int SECURITY_SWITCH          = 20024;
    public static final int POWER_FAILURE_INPUT      = 20025;
    public static final int XVI_ALARM                = 20026;
    public static final int REMOTE_SCHEDULE_ARM      = 20027;
    public static final int MOTION_ARM               = 20028;
    
    // V_FEATURE_GROUP_INTERFACES           3
    public static final int INTERFACE_GP_FEATURES = 9;
    /**
     * Group 3 codes, stored with FL_set_feature_grp(3, ...); BUZZER_SUP = 30009 reads bit 0 of the
     * second byte.
     */
    public static final int RS232_AUX          =30001;
    public static final int RS232_MODEM        =30002;
    public static final int RS485_SIMPLEX          =30003;
    public static final int RS485_HALF             =30004;
    public static final int PCMCIA_SUP             =30005;
    public static final int ETHERNET_SUP           =30006;
    public static final int KEYPAD_SUP             =30007;
    public static final int TEMP_SENSOR_SUP        =30008;
    public static final int BUZZER_SUP             =30009;

    // V_FEATURE_GROUP_RECORDING            4
    public static final int RECORDING_GP_FEATURES = 16;
    /**
     * Group 4 codes; the last one, FRAME_X100 = 40016, reads bit 15, the top bit of the second
     * byte.
     */
    public static final int LOCAL_REC_SUP          =40001;
    public static final int MOTION_REC             =40002;
    public static final int TIMELAPSE_REC          =40003;
    public static final int ALARM_REC              =40004;
    public static final int PROGRAM_REC            =40005;
    public static final int HARDISK_SUP_1          =40006;
    public static final int HARDISK_SUP_2          =40007;
    public static final int HARDISK_REMOVE         =40008;
    public static final int RECORDING_RETENTION    =40009;
    public static final int REC_MOTION_SEARCH      =40010;
    public static final int REC_EVENT_STATUS       =40011;
    public static final int REC_OVERLAY_TEXT       =40012;
    public static final int SEARCH_MULTIPLE       =40013;
    public static final int SETTING_IMPORT_EXPORT =40014;
    public static final int FAST_VIDEO_EXTRACTION = 40015;
    public static final int FRAME_X100 = 40016;

    // V_FEATURE_GROUP_EVENTS               5
    public static final int EVENT_GP_FEATURES = 31;
    /**
     * Group 5 codes; bit positions follow the value, so 50024 is bit 23, the top bit of the third
     * byte.
     */
    public static final int ALARM_EVT            = 50001;
    public static final int MOTION_EVT           = 50002;
    public static final int VIDEOLOSS_EVT        = 50003;
    public static final int DISKFULL_EVT         = 50004;
    public static final int SYSFAILED_EVT        = 50005;
    public static final int USERLOOUT_EVT        = 50006;
    public static final int RECORDING_ACT        = 50007;
    public static final int SWITCH_ACT           = 50008;
    public static final int DIALBACK_ACT         = 50009;
    public static final int EMAIL_ACT            = 50010;
    public static final int SMS_ACT              = 50011;
    public static final int MMS_ACT              = 50012;
    public static final int PTZ_ACT              = 50013;
    public static final int PCMCIA_CARD_EVT      = 50014;
    public static final int ARM_DISARM_SCHEDULER_ALARM = 50015;
    public static final int ARM_DISARM_SCHEDULER_MOTION = 50016;
    public static final int SYSTEM_TAMPER_EVT    = 50017;
    public static final int ARM_DISARM_INPUT_TAMPER_EVT  = 50018;
    public static final int SECURITY_SWITCH_TAMPER_EVT   = 50019;
    public static final int POWER_FAILURE_EVT    = 50020;
    public static final int SYSTEM_RESTART_EVT   = 50021;
    public static final int OVERHEAT_EVT         = 50022;
    public static final int BUZZER_ACT           = 50023;
    public static final int EVENT_IMAGE_FEATURE  = 50024;
    public static final int SENDER_EMAIL         = 50025;
    public static final int HDD_EXIST_EVT        = 50026;
    public static final int SMTP_TIMEOUT_RETRY   = 50027;
    public static final int SPOT_ALARM_ACT   = 50028;
    /**
     * Reads bit 30 of the events row; because 30 does not exceed EVENT_GP_FEATURES it passes the
     * range check, and it answers 0 unless that group was stored with a length of at least 31.
     */
    public static final int SUP_1_DIALBACK_ENTRY   = 50031;

// V_FEATURE_GROUP_CLOCK                6
    public static final int CLOCK_GP_FEATURES = 3;
    /**
     * Group 6 codes, bits 0 to 2 of the single clock byte.
     */
    public static final int CLOCK_HARDWARE    = 60001;
    public static final int CLOCK_RECEIVER    = 60002;
    public static final int CLOCK_INTERNET    = 60003;

 // V_FEATURE_GROUP_LOG                  7

    public static final int LOG_GP_FEATURES              =    12;
//Bits
    public static final int SUP_ALARM_LOG                =70001;
    /**
     * Group 7 codes: SUP_POWER_FAILURE_LOG = 70009 reads bit 8, which is bit 0 of the second log
     * byte.
     */
    public static final int SUP_MOTION_LOG               =70002;
    public static final int SUP_VIDEO_LOSS_LOG           =70003;
    public static final int SUP_DISK_FULL_LOG            =70004;
    public static final int SUP_SYSTEM_FAILURE_LOG       =70005;
    public static final int SUP_SYSTEM_TAMPER_LOG        =70006;
    public static final int SUP_ARM_DISARM_TAMPER_LOG    =70007;
    public static final int SUP_POWER_FAILURE_LOG        =70009;
    public static final int SUP_CONNECTION_LOG           =70010;
    public static final int SUP_SYSTEM_SETTING_LOG       =70011;
    public static final int SUP_OPERATION_LOG            =70012;

// V_FEATURE_GROUP_CONNECTION           8

    public static final int CONNECTION_GP_FEATURES      =   14;
//Bits 
    public static final int TCP_LAN_CONNECTION          =80001;
    /**
     * Group 8 codes; IP_FILTERING = 80014 reads bit 13, bit 5 of the second byte.
     */
    public static final int TCP_BROADBAND_CONNECTION    =80002;
    public static final int TCP_NARRAWBAND_CONNECTION   =80003;
    public static final int MODEM_CONNECTION            =80004;
    public static final int NULL_MODEM_CONNECTION       =80005;
    public static final int ISDN_CONNECTION             =80006;
    public static final int GPRS_CONNECTION             =80007;
    public static final int THREE_G_CONNECTION          =80008;
    public static final int FIX_IP                      =80009;
    public static final int DHCP                        =80010;
    public static final int THROUGHPUT_CTRL             =80011;
    public static final int USB_THREE_G_MODEM           =80012;
    public static final int REC_CONNECTION              =80013;
    public static final int IP_FILTERING                =80014;

 // V_FEATURE_GROUP_SYSTEM                 9
   
   public static final int SYSTEM_GP_FEATURES  =  31;
   
//Bits            
 public static final int LOCAL_FIRMWARE_UPGRADE     =   90001;
 /**
  * Group 9 codes: MULTI_LANGUAGE = 90029 reads bit 28 and SUPPORT_AES_ENCRYPTION = 90031 reads bit
  * 30, the highest index the system range check allows below its count of 31.
  */
 public static final int REMOTE_FIRMWARE_UPGRADE    =   90002;
 public static final int PTZ_UPLOAD                 =   90003;
 public static final int PTZ_DOWNLOAD               =   90004;
 public static final int RXSE_COMPATIBILTY          =   90005;
 public static final int FTP_SET_PATH               =   90006;
 public static final int CONECTIVITY_TEST_SURELINK  =   90007;
 public static final int CONECTIVITY_TEST_EMAIL     =   90008;
 public static final int CONECTIVITY_TEST_TIME_SYNC =   90009;
 public static final int CONECTIVITY_TEST_DIALBACK  =   90010;
 public static final int REMOTE_USER_RIGHT          =   90011;
 public static final int EXT_KEYBOARD               =   90012;
 public static final int SURELINK_ADV               =   90013;
 public static final int STORAGE_EXTENTION          =   90014;
 public static final int UPGRADE_PROGRESS_CHECKING  =   90015;
 public static final int UPGRADE_CONSISTENCY_CHECKING = 90016;
 public static final int RXSE                       =   90017;
 public static final int MODEM_INTERFACE            =   90018;
 public static final int SMS                        =   90019;
 public static final int USER_ACCESS_RIGHT          =   90020;
 public static final int MULTI_LANGUAGE             =   90029;
 public static final int SUPPORT_AES_ENCRYPTION      =  90031;

 // V_FEATURE_GROUP_BACKUP              10       

public static final int BACKUP_GP_FEATURES   =7;
/**
 * The group number has two digits here: 100001 / 10000 = 10 gives row 9, and 100001 % 10000 = 1
 * gives bit 0.
 */
public static final int NETWORK_BACKUP          =100001;
public static final int LOCAL_DVD_BACKUP        =100002;
public static final int LOCAL_CD_BACKUP         =100003;
public static final int LOCAL_HDD_BACKUP        =100004;
public static final int REMOTE_DVD_BACKUP       =100005;
public static final int REMOTE_CD_BACKUP        =100006;
public static final int REMOTE_HDD_BACKUP       =100007;






    /**
     * One row per group. A null row means that group has not been stored yet, and a stored row is
     * exactly as long as the length given to FL_set_feature_grp.
     */
    private boolean[][] m_feature = new boolean[FEATURE_GROUPS][MAX_FEATURES_PER_GROUP];
    /**
     * Number of bits stored for each group. FL_get_feature uses it so that codes beyond the
     * received bits read as 0 instead of failing.
     */
    private int[]       m_feature_size = new int[FEATURE_GROUPS];

    public FEATURE_LIST() 
    {
        // Clearing every row here means a new object reports nothing as known: each feature query
        // answers -1 and FL_is_all_initialized is false.
        FL_init();
    }

    /**
     * Sets every row to null and leaves the sizes alone; this is harmless, because FL_get_feature
     * checks for a null row before it reads the size.
     */
    public void FL_init()
    {
        for (int i = 0; i < FEATURE_GROUPS; i++) 
        {  
            m_feature[i] = null;   
        }
    }

    /**
     * True only when each of the ten rows is non-null; a group stored with length 0 still counts
     * as initialised.
     */
    public boolean FL_is_all_initialized()
    {
        for (int i = 0; i < FEATURE_GROUPS; i++) 
        {
            if (m_feature[i] == null) 
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns -1 for a malformed code or for a group not yet stored, 1 when the bit is set, and 0
     * when the bit is clear or lies past the stored length.
     */
    public int FL_get_feature(int feature)
    {
        // Integer division and remainder decode the code: 20007 gives group 1 and indx 6, and
        // 100001 gives group 9 and indx 0.
        int group   = (feature / 10000) - 1;
        int indx    = (feature % 10000) - 1;
        
        // Codes 0 to 9999 give group -1, negative codes give a group of -1 or below, and codes
        // from 110000 upward give a group of 10 or more; all of these are rejected.
        if ((group >= FEATURE_GROUPS) || (group < 0))
            return -1;
        // A code that is an exact multiple of 10000, such as 20000, gives indx -1 and is rejected.
        // Negative codes with a nonzero remainder also land here.
        if (indx < 0) 
            return -1;
        
        // Each group accepts indices from 0 up to and including its *_GP_FEATURES count, and
        // anything larger answers -1. For example, 20029 gives indx 28, which passes the alarm
        // limit of 28.
        switch(group)
        { 
            case 0:
                if (indx > VIDEO_GP_FEATURES)
                    return -1;
                break;
            case 1:
                if (indx > ALARM_GP_FEATURES)
                    return -1;
                break;
            case 2:
                if (indx > INTERFACE_GP_FEATURES)
                    return -1;
                break;
            case 3:
                if (indx > RECORDING_GP_FEATURES)
                    return -1;
                break;
            case 4:
                if (indx > EVENT_GP_FEATURES)
                    return -1;
                break;
            case 5:
                if (indx > CLOCK_GP_FEATURES)
                    return -1;
                break;
            case 6:
                if (indx > LOG_GP_FEATURES)
                    return -1;
                break;
            case 7:
                if (indx > CONNECTION_GP_FEATURES)
                    return -1;
                break;
            case 8:
                if (indx > SYSTEM_GP_FEATURES)
                    return -1;
                break;
            case 9:
                if (indx > BACKUP_GP_FEATURES)
                    return -1;
                break;
            default:
                break;
        }

        // A well-formed code in a group that has not been stored answers -1, not 0, so callers can
        // tell "unknown" apart from "unsupported".
        if(m_feature[group] == null)
            return -1;

        // If the alarm row was stored with length 16, ARM_DISARM_INPUT = 20022 (indx 21) falls
        // past the row and answers 0.
        if ((indx >= 0 ) && (indx < m_feature_size[group])) 
        {
            return (m_feature[group][indx] ? 1:0);
        } 
        else 
        {
            return 0;
        }
        
    }


    /**
     * Returns -1 until every group is stored. Otherwise the flags are tested from 16 channels
     * downward, so the largest set flag wins: with both CH4 and CH8 set the answer is 8, and with
     * none set it is 0.
     */
    public int FL_get_max_alarm_supported()
    {
        if (!FL_is_all_initialized())
            return -1;
        
		if (FL_get_feature(ALARM_CH16) == 1)
			return 16;
		else if (FL_get_feature(ALARM_CH8) == 1) 
            return 8;
		else if (FL_get_feature(ALARM_CH4) == 1) 
			return 4;
		else if (FL_get_feature(ALARM_CH2) == 1) 
			return 2;
		else if (FL_get_feature(ALARM_CH1) == 1) 
			return 1;
		else 
            return 0;
    }

    /**
     * Works like the alarm count over the video-in flags: -1 until all groups are stored, then 16,
     * 8, 4, 2 or 1 for the largest set flag, or 0 when none is set.
     */
    public int FL_get_max_cam_supported() 
    {
        if (!FL_is_all_initialized())
            return -1;
            
		if (FL_get_feature(VIDEO_IN_16) == 1)
			return 16;
		else if (FL_get_feature(VIDEO_IN_8) == 1) 
			return 8;
		else if (FL_get_feature(VIDEO_IN_4) == 1) 
			return 4;
		else if (FL_get_feature(VIDEO_IN_2) == 1) 
			return 2;
		else if (FL_get_feature(VIDEO_IN_1) == 1) 
			return 1;
		else 
            return 0;
	}
      
    /**
     * grp is 1-based (1 = video through 10 = backup), matching the leading digits of the feature
     * codes, and length is a number of bits. fl_bytes must hold at least (length + 7) / 8 bytes,
     * or the loop throws ArrayIndexOutOfBoundsException; a grp outside 1 to 10 throws the same
     * exception. Any earlier row for the group is replaced.
     */
    public void FL_set_feature_grp(int grp, byte[] fl_bytes, int length)
    {
        int i;

        // Converts the 1-based group to the row index used by m_feature and FL_get_feature.
        grp--;

		if (m_feature[grp] != null)
		   m_feature[grp] = null; 
		
		// The row is sized to exactly length bits. A length of 0 stores an empty row that marks
		// the group as initialised while every query of it reads 0, and a negative length throws
		// NegativeArraySizeException.
		m_feature[grp] = new boolean[length];
        m_feature_size[grp] = length;

        // each feature is one bit, least significant bit first
        for (i = 0; i < length; i++) 
        {
            // For i = 10 this tests fl_bytes[1] & 0x04. For i = 7 the mask is 0x80, and a
            // sign-extended byte such as -128 still gives 0x80 after the mask, so the top bit of
            // each byte decodes correctly.
            m_feature[grp][i] = ((fl_bytes[(i/8)] & (0x01 << (i%8))) == (0x01 << (i%8)));
            
            if (m_feature[grp][i]) 
            {
            }
        }
    }
}
