/**
 * Builds the GUI pieces that callers share. It starts a Lamp on a thread named "lamp", loads the
 * button images through DecoderImage using the class it is given, and creates 16 PTZ buttons and
 * 16 full-screen buttons, each 18 by 18 and made from the matching up and down images. stopLamp
 * ends that lamp's run loop.
 */
public class GlobalGUI
{
    public DecoderButton[] ptzButtons;

    public DecoderButton[] fullScreenButtons;


    public DecoderButton bar;
    
    public DecoderButton exitButton;
            
    public DecoderButton smacm_in;

    
    public DecoderImage images; 

    public Lamp lamp;

    public PTZPanel ptzPanel;

    public GlobalGUI( Class in_class ) {

         lamp = new Lamp();
         Thread thread = new Thread( lamp );
         thread.setName("lamp");
         thread.start();

         //get images for buttons
         images = new DecoderImage(in_class );
 


        //set up the buttons of ptz and full screen
        ptzButtons = new DecoderButton[16];
        fullScreenButtons = new DecoderButton[16];
        for (int loop = 0; loop < 16; loop++) {
            ptzButtons[loop] = new DecoderButton( images.ptzUp, images.ptzDown, 18, 18 );
            fullScreenButtons[loop] = new DecoderButton( images.fullUp, images.fullDown, 18, 18 );
        }
    }


    //stop the lamp thread
    public void stopLamp() {


        lamp.stop();
    }

 }
