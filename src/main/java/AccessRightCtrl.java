/**
 * AccessRightCtrl is the class to access to the access right context.
 * The class contains explicit access right control methods and the basic
 * access right context modification accessor. 
 */
public class AccessRightCtrl {

  /** The following flags indicate the access right definition **/
  public final static int GP_ALL =                   0x00000000;
  public final static int GP_AUDIO =                 0x00000001;
  public final static int GP_CAM_CONTROL =           0x00000002;
  public final static int GP_PLAYBACK =              0x00000004;
  public final static int GP_EVENT_CTRL =            0x00000008;
  public final static int GP_VIDEO_BACKUP =          0x00000010;
  public final static int GP_RECORDING =             0x00000020;
  public final static int GP_SYSTEM_SETTING =        0x00000040;
  public final static int GP_USER_ACCOUNT =          0x00000080;
  public final static int GP_VIDEO_MONITORING_LIVE = 0x00000100;
  public final static int GP_VIDEO_MONITORING_PLAYBACK = 0x00000200;
  public final static int GP_SWITCH =                0x00000400;

  /** The account ID **/
  private int       nAccountID;
  /** Access group for various access permission of system function **/
  private int       nGroup;
  private int       nCamMask;
  private int       nSwitch;

  AccessRightCtrl() {
    InitVariables();
  }

  /**
   * The default group 0xFF sets the flags GP_AUDIO through GP_USER_ACCOUNT, but not 0x100 and
   * above. The camera mask sets all 16 low bits.
   */
  void InitVariables() {
    nAccountID = 0;
    nGroup   = 0xFF;
    nCamMask = 0xFFFF;
    nSwitch = 0xFF;
  }

  /**
   * Returns true only when the argument is positive and shares at least one bit with the stored
   * group. Zero, including GP_ALL, or a negative value prints a notice and returns false.
   */
  boolean CheckGroup(int nGroup) {
    boolean bHasRight;
    int nControl = 0;

    if (nGroup > 0) {
      // For example, the default group 0xFF with GP_SWITCH 0x400 gives 0, so there is no right,
      // while GP_AUDIO 0x01 gives 1.
      nControl = nGroup & getGroup();
      if (nControl > 0) {
        System.out.println("Has this group access right!");
        bHasRight = true;
      } else {
        System.out.println("Has no this group access right!");
        bHasRight = false;
      }
    } else {
      System.out.println("Invalid access right parameter!");
      bHasRight = false;
    }

    return(bHasRight);
  }

  void setAccountID(int nAccountID) {
    this.nAccountID = nAccountID;
  }

  void setGroup(int nGroup) {
    this.nGroup = nGroup;
  }

  void setCamMask(int nCamMask) {
    this.nCamMask = nCamMask;
  }

  void setSwitch(int nSwitch) {
    this.nSwitch = nSwitch;
  }

  int getAcccountID() {
    return(nAccountID);
  }

  int getGroup() {
    return(nGroup);
  }

  int getCamMask() {
    return(nCamMask);
  }

  int getSwitch() {
    return(nSwitch);
  }

}
