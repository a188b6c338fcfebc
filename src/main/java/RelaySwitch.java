/*
 * Shows a row of given DecoderButton switches in a small centred window and packs their on/off
 * states into one byte, with channel n in bit n-1.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Toolkit;

public class RelaySwitch extends Frame
{
  private Panel panel;
  private DecoderButton switches[];
  private int installedSwitchNo;
  
  public RelaySwitch(DecoderButton switches[], int installedSwitchNo)
  {
    this.installedSwitchNo = installedSwitchNo;
    
    this.switches = switches;
    
    setBackground(new Color(181,183,188));
    setFont(new Font("Serif", 1, 12));
    setTitle("Switches");
    setLayout(new BorderLayout());
    
    panel = new Panel(new FlowLayout());
      
    Dimension boxSize = new Dimension(210,82);
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        
    setSize(210,82);
    setLocation((screenSize.width-boxSize.width)/2, (screenSize.height-boxSize.height)/2);
    setResizable(false);
    
    for(int i=0; i<switches.length; i++)
    {
      panel.add(switches[i]);
    }
    add("Center", panel);
  }
  
  /**
   * Channel is 1-based, so channel 1 reads switches[0]; the result is 1 for on and 0 for off.
   */
  private int getSwitchState(int channel)
  {
    if(switches[channel-1].getStatus())
      return 1;
    else return 0;
  }
  
  /**
   * Example: with four switches and channels 1 and 3 on, the bits are 0,1,0,1, so the result is 5.
   * Any count other than 1, 2 or 4 falls through and reports channel 1 only.
   */
  public byte getCurrentSwitchesState()
  {
    switch(installedSwitchNo)
    {
      case 1:
        return (byte)getSwitchState(1);
              
      case 2:
        return (byte)((getSwitchState(2)<<1)&0x02 | (getSwitchState(1))&0x01);
              
        case 4:
           return (byte)((getSwitchState(4)<<3)&0x08 | (getSwitchState(3)<<2)&0x04 | (getSwitchState(2)<<1)&0x02 | (getSwitchState(1))&0x01);
    }
    
    return (byte)getSwitchState(1);
  }
}
