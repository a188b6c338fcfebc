public class Str_encrypt {

	public static final int n_random_key = -4678191 ;

	Str_encrypt(){}

	 // Scrambles the data with a key stream and returns it as null-terminated hex text.
	 public byte [] encrypt_with_key(int key,  byte [] data,  int length)
	 {
		 byte [] out = new byte [2*length+1] ;
		 int i,pos = 0;
		 byte ch,highHalfByte,lowHalfByte;
		 String out_b="";

		  int skey = key & ~0;

		  for(i= 0;i< length; i++)
		  {
		     skey = (skey*137 - (skey>>24) - 17);
		     ch = (byte) ((skey >> 3) ^ data[i]);

		     // Extracting high half byte.
		     highHalfByte = (byte)(((ch) & (0xf0))>>4 & (0x0f)) ;
		     if ( highHalfByte < 10 )
		    	 highHalfByte = (byte)((highHalfByte ) + 0x30);
		     else
		    	 highHalfByte = (byte)((highHalfByte ) + 0x37);

		     out[2*i]= highHalfByte;

		     // Extracting low half byte.
		     lowHalfByte =  (byte)((ch) & (0x0f));
		     if ( lowHalfByte < 10 )
		    	 lowHalfByte = (byte)((lowHalfByte ) + 0x30);
		     else
		    	 lowHalfByte = (byte)((lowHalfByte ) + 0x37);

		     out[2*i+1]= lowHalfByte;
		  }

		  out[2*length] = 0;

		  return out;
	  }
}
