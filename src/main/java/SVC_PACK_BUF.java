public class SVC_PACK_BUF
{
	byte [] buf;           // Buffer     
	int        pk;            // Position for processed items        
	int        unpk;         // Position for unprocessed items
	int        max_len;        // Max buffer len
	int        bit_len;       // Current bit len
	int        bits;          // Buffer item for bit operations
}
