/*
 * Asks the user to pick one camera for playback, listing the cameras whose bits are set in a
 * 16-bit mask. Play and Cancel report to the listener passed to the constructor, which can read
 * the choice through getSelectedCam; the dialog holds only the mask and the widgets.
 */
import java.awt.Button;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class Playback100FPSDialog extends Frame implements ActionListener, WindowListener
{
    public Button playButton;
        public Button cancelButton;
    Choice camSelector;
    Label messageLbl1,messageLbl2;
    int camMask = 0xffff;

    /**
     * With a null layout, each widget is placed by the pixel bounds below inside the 400x200
     * window.
     */
    public Playback100FPSDialog(ActionListener actionListener) {
        messageLbl1 = new Label("Only one camera can be selected for playback");
        messageLbl2 = new Label("when FULL 100fps recording is selected.");
        playButton = new Button("Play");
        cancelButton = new Button("Cancel");
        camSelector = new Choice();

        camSelector.setFont(new Font("Serif", Font.PLAIN, 12));
        messageLbl1.setFont(new Font("Serif", Font.BOLD, 15));
        messageLbl2.setFont(new Font("Serif", Font.BOLD, 15));

        playButton.addActionListener(actionListener);
        cancelButton.addActionListener(actionListener);
        addWindowListener(this);

        Dimension boxSize = new Dimension(400, 200);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setSize(400, 200);
        setLocation((screenSize.width-boxSize.width)/2, (screenSize.height-boxSize.height)/2);
        setResizable(false);
        setFont(new Font("Serif", Font.BOLD, 12));
        setBackground(SystemColor.menu);
        setLayout(null);
        setTitle("Selection");

        messageLbl1.setBounds(50, 30, 300, 30);
        messageLbl2.setBounds(50, 60, 300, 30);
        camSelector.setBounds(50, 110, 100, 20);
        playButton.setBounds(50, 140, 100, 25);
        cancelButton.setBounds(180, 140, 100, 25);

        add(messageLbl1);
        add(messageLbl2);
        add(camSelector);
        add(playButton);
        add(cancelButton);
    }

    /**
     * Rebuilds the list on each showing: bit i of the mask adds camera i+1, and the first one
     * found is selected. Numbers are in hex, so bit 9 gives "Cam a" and bit 15 gives "Cam 10"; a
     * mask of 0x0005 lists "Cam 1" and "Cam 3". Only the low 16 bits are read, and a mask of 0
     * leaves the list empty.
     */
    public void showPlayback100FPSDialog(int new_mask) {
        try {
            camMask = new_mask;
            camSelector.removeAll();
            boolean first = false;
            for (int i = 0; i < 16; i++) {
                if ((camMask & (1 << i)) > 0) {
                    String camName = "Cam " + (Integer.toString(i + 1, 16));
                    camSelector.add(camName);
                    if (!first) {
                         first = true;
                         camSelector.select(camName);
                    }
                }
            }
        } catch (Exception aEx) {
            aEx.printStackTrace();
        }
        show();
        requestFocus();
    }

    /**
     * Returns the position in the list, not the camera number: with mask 0x0005 and "Cam 3" chosen
     * it returns 1, and -1 when nothing is selected.
     */
    public int getSelectedCam() {
        return camSelector.getSelectedIndex();
    }

    public void actionPerformed(ActionEvent ae) {
        playButton.dispatchEvent(new ActionEvent(playButton, ActionEvent.ACTION_PERFORMED, "Play"));
        cancelButton.dispatchEvent(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, "Cancel"));
    }

    public void windowOpened(WindowEvent we) {}
    public void windowActivated(WindowEvent we) {}
    public void windowDeactivated(WindowEvent we) {}
    public void windowIconified(WindowEvent we) {}
    public void windowDeiconified(WindowEvent we) {}
    public void windowClosed(WindowEvent we) {}
    public void windowClosing(WindowEvent we) {}
}
