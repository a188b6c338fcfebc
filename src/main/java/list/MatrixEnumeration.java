package list;

import java.util.Enumeration;

/**
	Iterate over the values of a Matrix in row major order, starting at
	the given element and continuing to the end.
	*/
class  MatrixEnumeration  implements  Enumeration  {
  
  Matrix current;
  boolean   started;
  
  public  MatrixEnumeration( Matrix m ) {
    current = m;
    started = false;
  }


  public boolean hasMoreElements() {
    // The first call may return the starting element's own value; an empty head is skipped.
    if ((! started) && (current.value != null)) return true;
    if (current.nextElt != null) return true;
    return  hasMoreRows();
  }

  /**
    	Return true when a following row holds a value.
    	*/
  public boolean hasMoreRows() {
    if (current.nextRow == null) return false;
    Matrix m = current.nextRow;
    // A row holding only an empty head is skipped.
    while( (m.value == null) && (m.nextElt == null) ) {
      m = m.nextRow;
      if (m == null)  return false;
    }
    return true;
  }
  
  /**
    	This logic is fairly complicated:
    	
          (1)  First time cursor is positioned at rowHead.value 
          (2)  Next iteration process cursor nextElt until nextElt == null
          (3)  Move to next row until some value on the row is available.  
          */
  public Object nextElement() {
    if (! started) { started = true;  if (current.value != null) return current.value; }
    if (current == null) return null;
    if (current.nextElt != null)  {
      current = current.nextElt;
      return current.value;
    } 
    current = findNextRow();
    if (current == null)  return  null;
    return  current.value;
  }
  
  /**
    	Find the next available element of another row.
    	@return the first element of the row (or NULL if none is found).
    	*/
  Matrix  findNextRow() {
    started = true;
    Matrix m = current.nextRow;
    if (m == null)  return null;
    while( (m.value == null) && (m.nextElt == null) ) {
      m = m.nextRow;
      if (m == null)  return null;
    }
    // Returns the head if it has a value, else the row's first element.
    return  (m.value != null) ? m : m.nextElt;
  }

  
  /**
    	Return the current row
    	*/
  public int currRow() {
    return current.row;
  }

  /**
    	Return the current col
    	*/
  public int currCol() {
    return current.col;
  }

  
  /**
    	Move to the next row, getting the first element in that row.
    	*/
  public Object nextRow() {
    Matrix m = findNextRow();
    if (m == null)  return null;   // no later row: stay where it is
    current = m;
    return  current.value;
  }
	
  /**
    	Move to the first element of the first row at or after row r.
    	@param r -- the row to stop at 
    	@return the first element of that row.
    	@throws IllegalArgumentException if r is not greater than the current row or lies past the last row.
    	*/
  public Object advanceTo( int r ) throws IllegalArgumentException {
    started = true;
    // Only moves forward; an equal row is rejected too.
    if ( r < current.row ||  r == current.row)
      throw new IllegalArgumentException("r must be greater than current row: r="+r+"current row="+current.row);
      
    Matrix save = current;
    while(true) {
      // Rows are compared by number, so with gaps this stops at the first row after r.
      if (current.row >= r) return current.value;
      current = findNextRow();
      if (current == null) {
	// The position is restored before throwing, so a failed call leaves the enumeration where it
	// was.
	current = save;
	throw new IllegalArgumentException("requested row too large: r="+r);
      }
    }
  }
  
}
