/**
 * Resends the same AUX port packet through packetSender about once a second until stopThread
 * clears the volatile flag. The flag is checked only between passes. A failed send is printed,
 * then waits a second, and is not counted in sendCount.
 */
class RepeatSend extends Thread
{
  PacketSender packetSender;
  volatile boolean repeat;
  byte outCmd[];
  int sendCount;
  
  public RepeatSend(PacketSender packetSender, byte outCmd[])
  {
    this.packetSender = packetSender;
    this.outCmd = outCmd;
    repeat = true;
    sendCount = 0;
  }
  
  public void run()
  {
   while(repeat)
   {
     try
     {
       System.out.println("...........  " + sendCount + " Sending....");
       packetSender.sendAUXPortPacket(outCmd);
       Thread.sleep(1000);
       sendCount++;
     }catch(Exception e){
       System.out.println("Error: " + e);
       try{Thread.sleep(1000);}catch(Exception e2){}
     }
   }
  }
  
  public void stopThread()
  {
    
    repeat = false;
    System.out.println("~~~~~~~~~~~~~~~~~~stop Thread.");
  }
  
}
