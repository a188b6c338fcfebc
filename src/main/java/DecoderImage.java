import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;

/**
 * Loads the client's GIF icons from class resources into public fields, all in the constructor.
 * Each one goes through loadImage, so a file that cannot be read leaves its field null and callers
 * must allow for that. The images come from Toolkit and may still be decoding when first drawn,
 * which is why DecoderButton retries drawImage.
 */
public class DecoderImage {
  public Image playUp;
  public Image playDown;
  public Image forwardUp;
  public Image forwardDown;
  public Image backwardUp;
  public Image backwardDown;
  public Image pauseUp;
  public Image pauseDown;
  public Image stopUp;
  public Image stopDown;
  public Image panelImage;
  public Image cameraUp;
  public Image cameraDown;
  public Image search;
  public Image logo;
  public Image logo_big;
  public Image smacm;
  public Image smacm_in;
  public Image cLogo;
  public Image cLogo_big;
  public Image alarmTriggered;
  public Image alarmTriggering;
  public Image alarmOff;
  public Image alarmDim;
  public Image bigAlarmOn;
  public Image bigAlarmOff;
  public Image bigAlarmDim;
  public Image bar;
  public Image ptzUp;
  public Image ptzDown;
  public Image fullUp;
  public Image fullDown;
  public Image lamp;
  public Image setup;
  public Image exit;
  public Image disarm;
  public Image playbackUp;
  public Image playbackDown;
  public Image zoomIn;
  public Image zoomOut;
  public Image reload;

  public Image alarm;
  public Image motion;
  public Image videoloss;
  public Image tamper;
  public Image powerfailure;
  public Image empty;
  public Image recsche;
  public Image evententry;
  public Image eventexit;
  public Image audio;
  public Image warning;

  /**
   * Names without a leading slash resolve against the package of c, so the images folder must sit
   * beside that class. Every file is read synchronously, so construction blocks until all reads
   * finish.
   */
  public DecoderImage(Class c) {
    playUp = loadImage(c, "images/playup.gif");
    playDown = loadImage(c, "images/playdown.gif");
    forwardUp = loadImage(c, "images/forwardup.gif");
    forwardDown = loadImage(c, "images/forwarddown.gif");
    backwardUp = loadImage(c, "images/backwardup.gif");
    backwardDown = loadImage(c, "images/backwarddown.gif");
    pauseUp = loadImage(c, "images/pauseup.gif");
    pauseDown = loadImage(c, "images/pausedown.gif");
    stopUp = loadImage(c, "images/stopup.gif");
    stopDown = loadImage(c, "images/stopdown.gif");
    panelImage = loadImage(c, "images/panel.gif");
    cameraUp = loadImage(c, "images/cameraup.gif");
    cameraDown = loadImage(c, "images/cameradown.gif");
    search = loadImage(c, "images/search.gif");
    logo = loadImage(c, "images/teleeye.gif");
    logo_big = loadImage(c, "images/teleeye_big.gif");
    smacm = loadImage(c, "images/smacm.gif");
    smacm_in = loadImage(c, "images/smacm_in.gif");
    cLogo = loadImage(c, "images/camerio.gif");
    cLogo_big = loadImage(c, "images/camerio_big.gif");
    alarmTriggered = loadImage(c, "images/alarmtriggered.gif");
    alarmTriggering = loadImage(c, "images/alarmtriggering.gif");
    alarmOff = loadImage(c, "images/alarmoff.gif");
    alarmDim = loadImage(c, "images/alarmdim.gif");
    bigAlarmOn = loadImage(c, "images/bigalarmon.gif");
    bigAlarmOff = loadImage(c, "images/bigalarmoff.gif");
    bigAlarmDim = loadImage(c, "images/bigalarmdim.gif");
    bar = loadImage(c, "images/bar.gif");
    fullUp = loadImage(c, "images/fullup2.gif");
    fullDown = loadImage(c, "images/fulldown2.gif");
    ptzUp = loadImage(c, "images/ptzup.gif");
    ptzDown = loadImage(c, "images/ptzdown.gif");
    lamp = loadImage(c, "images/lamp.gif");
    setup = loadImage(c, "images/setup.gif");
    exit = loadImage(c, "images/exit.gif");
    disarm = loadImage(c, "images/disarm.gif");
    playbackUp = loadImage(c, "images/playbackup.gif");
    playbackDown = loadImage(c, "images/playbackdown.gif");
    zoomIn = loadImage(c, "images/zoomin.gif");
    zoomOut = loadImage(c, "images/zoomout.gif");
    reload = loadImage(c, "images/reload.gif");

    alarm = loadImage(c, "images/alarm.gif");
    motion = loadImage(c, "images/motion.gif");
    videoloss = loadImage(c, "images/videoloss.gif");
    // Field and file names differ here: tamper comes from cutter.gif and powerfailure from
    // plug.gif.
    tamper = loadImage(c, "images/cutter.gif");
    powerfailure = loadImage(c, "images/plug.gif");
    empty = loadImage(c, "images/empty.gif");
    recsche = loadImage(c, "images/recsche.gif");
    evententry = loadImage(c, "images/evententry.gif");
    eventexit = loadImage(c, "images/eventexit.gif");

    audio = loadImage(c, "images/audio.gif");
  }

  /**
   * Reads the whole resource, closing it after, and returns null on any failure. A missing
   * resource yields a null stream, which throws at readAllBytes(). That exception is caught, its
   * stack trace is printed, and null is returned.
   */
  private Image loadImage(Class c, String name) {
    try (InputStream is = c.getResourceAsStream(name)) {
      byte[] buf = is.readAllBytes();
      // Toolkit decodes the bytes lazily, so width and pixels may not be known until an
      // ImageObserver sees ALLBITS.
      return Toolkit.getDefaultToolkit().createImage(buf);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

}
