package list;

/**
	Interface which defines a comparison function.
	*/
interface CompareFunc {
       
   /**
         returns true when 'a' is less than 'b'
         @param a  a comparable element
         @param b  another element comparable to a.
         */
  public boolean   lessThan( Object a, Object b);
}
