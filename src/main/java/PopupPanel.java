/*
 * Shows one centred line of text with an OK button in its own window. OK and the close box both
 * hide it. Until then it brings itself back to the front whenever it loses activation, and
 * isHiding turns that off once hiding starts.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class PopupPanel extends Frame implements ActionListener, WindowListener
{
    Label label;
    Panel buttonPanel;
        Button button;
    Dimension boxSize,screenSize;
    boolean isHiding = false;

    public PopupPanel(String title, String text, Image icon)
    {
        // Width grows with the text, 10 pixels per character plus 80: a 20-character message gives
        // a 280-pixel-wide box, centred on screen.
        int windowWidth = (text.length()*10)+80;
        buttonPanel = new Panel();
        buttonPanel.setLayout(new FlowLayout());

        screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        boxSize = new Dimension(windowWidth,100);
        setSize(windowWidth,100);
        setLocation((screenSize.width-boxSize.width)/2, (screenSize.height-boxSize.height)/2);
        setResizable(false);
        setTitle(title);

        label = new Label(text);
        label.setAlignment(Label.CENTER);
        button = new Button("    OK    ");

        setLayout(new BorderLayout());
        add("Center", label);
        buttonPanel.add(button);
        add("South", buttonPanel);

        button.addActionListener(this);
        addWindowListener(this);
    }

    public void actionPerformed(ActionEvent e)
    {
        // Set before hide so a deactivation event during hiding does not call toFront.
        isHiding = true;
        hide();
    }

    public void windowClosing(WindowEvent e) 
    {
        isHiding = true;
        hide();
    }

    public void windowOpened(WindowEvent e)
    {
        toFront();
    }
    
    public void windowActivated(WindowEvent e)
    {
    }

    public void windowDeactivated(WindowEvent e)
    {
        if(!isHiding)
            toFront();
    }

    public void windowIconified(WindowEvent e)
    {
    }

    public void windowDeiconified(WindowEvent e)
    {
    }

    public void windowClosed(WindowEvent e) 
    {
    }
}
