/*
 * Shows a settings window where the user turns pre-alarm recording on and picks from 16 camera
 * checkboxes, and keeps a committed copy of those choices apart from the on-screen boxes. Callers
 * load a state with setItemsState, open the window with displayPreAlarmSetting, and read the
 * result through isPreAlarmEnabled and getCameraState. Only the OK button copies the boxes into
 * preAlarmEnabled and cameraState. Cancel and closing the window hide it without copying.
 * checkStatus runs whenever the enable box is toggled and decides which camera boxes can be used.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class PreAlarmSettings extends Frame implements ItemListener, ActionListener
{
  /**
   * Committed state, written only by setItemsState and by OK; the checkboxes may differ from it
   * while the window is being edited.
   */
  private boolean preAlarmEnabled;
  private boolean cameraState[];

  private Checkbox recEnableCheckbox = new Checkbox();
  /**
   * Always sixteen boxes, filling the 4x4 grid whatever information.txCamType is.
   */
  private Checkbox camera[] = new Checkbox[16];
  private Button clearButton = new Button();
  private Panel cameraArea = new Panel();
  private Panel cameraGrid = new Panel();
  private Panel cameraPanel = new Panel();
  private GridLayout gridLayout1 = new GridLayout(4,4);
  private Label cameraLabel = new Label();
  private BorderLayout borderLayout1 = new BorderLayout();
  private Label durationLabel = new Label();
  private Button okButton = new Button();
  private Button cancelButton = new Button();
  private Dimension boxSize = new Dimension(357,316);
  private Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
  private Information information;


  public PreAlarmSettings(Information information)
  {
    this.information = information;
    preAlarmEnabled = false;
    cameraState = new boolean[16];

    try {
      jbInit();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    setSize(357,340);
    // The window is centred from boxSize, so on a 1024x768 screen it lands at x=(1024-357)/2=333,
    // y=(768-316)/2=226.
    setLocation((screenSize.width-boxSize.width)/2, (screenSize.height-boxSize.height)/2);
    setResizable(false);
    setTitle(information.sPreAlarmSet);

    recEnableCheckbox.setBackground(new Color(51, 102, 153));
    recEnableCheckbox.setFont(new Font("Dialog", 1, 12));
    recEnableCheckbox.setForeground(Color.white);
    recEnableCheckbox.setLabel(information.sEnable);
    recEnableCheckbox.setBounds(new Rectangle(15, 26, 75, 26));
    recEnableCheckbox.addItemListener(this);

    // With no layout manager, every child added directly to the frame or to cameraArea needs its
    // own setBounds to appear.
    setLayout(null);
    setBackground(new Color(51, 102, 153));

    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        this_windowClosing(e);
      }
    });

    for(int i=0; i<16; i++)
    {
      camera[i] = new Checkbox(information.sCAM + " " + (i+1), false);

      // Camera boxes start disabled; checkStatus is what enables them.
      camera[i].setEnabled(false);
      camera[i].setForeground(new Color(51, 102, 153));
      camera[i].setBackground(Color.white);
    }

    clearButton.setEnabled(false);
    clearButton.setLabel(information.sClearAll);
    clearButton.addActionListener(this);
    clearButton.setBackground(new Color(147, 190, 226));
    clearButton.setFont(new Font("Dialog", 1, 12));
    clearButton.setForeground(new Color(51, 102, 153));
    cameraArea.setBackground(Color.white);
    cameraArea.setBounds(new Rectangle(12, 59, 335, 209));
    cameraArea.setLayout(null);
    cameraGrid.setLayout(gridLayout1);
    cameraPanel.setLayout(borderLayout1);
    cameraPanel.setBounds(new Rectangle(6, 5, 321, 179));
    cameraPanel.setBackground(SystemColor.activeCaptionText);
    cameraLabel.setText(information.sCamera);
    cameraLabel.setAlignment(Label.CENTER);
    cameraLabel.setBackground(Color.white);
    cameraLabel.setFont(new Font("SansSerif", 1, 16));
    cameraLabel.setForeground(new Color(51, 102, 153));
    durationLabel.setBackground(Color.white);
    durationLabel.setFont(new Font("Dialog", 1, 12));
    durationLabel.setForeground(new Color(51, 102, 153));
    durationLabel.setText(information.sDuration1Min);
    durationLabel.setBounds(new Rectangle(19, 245, 160, 23));
    okButton.setBackground(new Color(147, 190, 226));
    okButton.setFont(new Font("Dialog", 1, 12));
    okButton.setForeground(new Color(51, 102, 153));
    okButton.setLabel(information.sOk);
    okButton.setBounds(new Rectangle(73, 280, 90, 22));
    okButton.addActionListener(this);
    cancelButton.setBounds(new Rectangle(198, 280, 90, 22));
    cancelButton.addActionListener(this);
    cancelButton.setBackground(new Color(147, 190, 226));
    cancelButton.setFont(new Font("Dialog", 1, 12));
    cancelButton.setForeground(new Color(51, 102, 153));
    cancelButton.setLabel(information.sCancel);
    cameraGrid.setBackground(Color.white);
    cameraGrid.setForeground(new Color(51, 102, 153));
    cameraPanel.add(cameraLabel, BorderLayout.NORTH);
    cameraPanel.add(cameraGrid, BorderLayout.CENTER);

    for(int i=0; i<16; i++)
    {
      cameraGrid.add(camera[i]);
    }

    cameraPanel.add(clearButton, BorderLayout.SOUTH);
    add(durationLabel, null);
    add(cameraArea, null);
    cameraArea.add(cameraPanel, null);
    add(recEnableCheckbox, null);
    add(okButton, null);
    add(cancelButton, null);
  }

  void this_windowClosing(WindowEvent e)
  {
    this.hide();
  }

  public void displayPreAlarmSetting()
  {
    setItemsState();
    this.show();
  }

  /**
   * Re-applies the committed state before showing, so boxes changed and then cancelled are reset
   * to the last OK'd values.
   */
  private void setItemsState()
  {
    if(cameraState != null)
    {
      setItemsState(preAlarmEnabled, cameraState);
    }
  }

  public void setItemsState(boolean preAlarmEnabled, boolean cameraState[])
  {
    this.preAlarmEnabled = preAlarmEnabled;
    // Copied into the window's own 16 entries, which the OK button fills whatever the length given.
    System.arraycopy(cameraState, 0, this.cameraState, 0, Math.min(cameraState.length, 16));

    recEnableCheckbox.setState(preAlarmEnabled);

    // If the array is shorter than txCamType, the method returns here with only the enable box
    // set. Example: txCamType 8 and a 4-entry array leave the camera boxes as they were and skip
    // checkStatus.
    if(cameraState.length < information.txCamType)
      return;

    // Only the first txCamType boxes are loaded; boxes above that keep whatever state they had.
    for(int i=0; i<information.txCamType; i++)
    {
      camera[i].setState(cameraState[i]);
    }

    checkStatus();
  }

  public void checkStatus()
  {
    if(recEnableCheckbox.getState())
    {
      clearButton.setEnabled(true);

      for(int i=0; i<16; i++)
      {
        // A camera is usable only if it is below txCamType and marked installed. Example:
        // txCamType 4 and installedCams {true,false,true,true} enable CAM 1, CAM 3 and CAM 4.
        if(i < information.txCamType && (information.installedCams[i] == true))
        {
          camera[i].setEnabled(true);
        }
        else
        {
          camera[i].setEnabled(false);
        }
      }
    }
    else
    {
      clearButton.setEnabled(false);

      // Turning the enable box off also unchecks the first txCamType cameras, so their earlier
      // picks are lost if OK is pressed next.
      for(int i=0; i<information.txCamType; i++)
      {
        camera[i].setEnabled(false);
        camera[i].setState(false);
      }
    }
  }

  public boolean isPreAlarmEnabled()
  {
    return preAlarmEnabled;
  }

  public boolean[] getCameraState()
  {
    return cameraState;
  }

  public void actionPerformed(ActionEvent evt)
  {
    if(evt.getSource() == clearButton)
    {
      // Only unticks the boxes; nothing is committed until OK.
      for(int i=0; i<information.txCamType; i++)
      {
        camera[i].setState(false);
      }
    }
    else if(evt.getSource() == okButton)
    {
      // All 16 boxes are copied, including those at or above txCamType.
      for(int i=0; i<16; i++)
      {
        cameraState[i] = camera[i].getState();
      }

      preAlarmEnabled = recEnableCheckbox.getState();

      this.hide();
    }
    else if(evt.getSource() == cancelButton)
    {
      this.hide();
    }
  }

  public void itemStateChanged(ItemEvent e)
  {
    // Only the enable checkbox registers this listener, so toggling a camera box does not reach
    // here.
    checkStatus();
  }
}
