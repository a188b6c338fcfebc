package list;

/**
	The Matrix implementation maintains an ordered grid of values based on
	integer row and column information.  The Matrix can be enumerated using 
	the elements() method, this enumeration returns the elements of the matrix
	(in row major order) and provides access to the row and column information 
	associated with each element.  
       
	Removing a row does not unlink it; the row is emptied and later dropped
	by compact(), which renumbers the remaining rows.
        
	The matrix is sized as needed.       
       
	The matrix is implemented as a linked list of rows.  Each row is a list
	of elements sorted by column, starting with its row head (column 0).
	*/
class Matrix {
   /**
    * Every element of a row holds the same nextRow and rowHead, so any change to either must be
    * applied to the whole row.
    */
   Matrix  rowHead,   // row head
           nextRow,   // row link 
           nextElt;   // element link (in row)
   int  row, col;     // linear location
   Object   value;    // element value

   static  boolean debug = false;



   /** constructor, create a new (empty) matrix */
   public Matrix() {
     // The matrix object itself is the head of its first row and must remain the entry point,
     // which is why swapRows(Matrix) exchanges contents instead of relinking it.
     rowHead = this;
   }
   
   private  Matrix( int row, int col, Object value ) {
     this(row, col, value, null);
   }
   
   private  Matrix( int row, int col, Object value, Matrix nextRow, Matrix nextEl ) {
   	this(row, col, value, null, nextRow, nextEl);
   }
   
	private  Matrix( int row, int col, Object value, Matrix nextEl) {
		this( row, col, value, null, nextEl, null) ;
	}
	
   /**
     	Create a matrix element.  Without a rowHead, an element in a column
     	other than 0 gets a new, empty row head of its own.
     	*/
   private  Matrix( int row, int col, Object value, Matrix rowHead, Matrix nextRow, Matrix nextElt ) {
   	
     // An element outside column 0 gets a new head with a null value at column 0 whose nextElt is
     // this element, so every row starts at column 0.
     if ( rowHead == null ) {
	  	if (col != 0) 
	   	this.rowHead = new Matrix( row, 0, null, null, nextRow, this);
     	else this.rowHead = this;
    } else {
		this.rowHead = rowHead;
    }
    this.row = row;
    this.col = col;
    this.value = value;
    this.nextRow = nextRow;
    this.nextElt = nextElt;
   }
  

  /** Remove all elements from the matrix */
  public void  removeAllElements() {
    nextRow = null;
    nextElt = null;
    value = null;
  }
  
  /**
    	add an object to this list at this position.
    	*/
  public void  addElement( int row, int col, Object o ) throws IllegalArgumentException {
     if (debug)  checkPrecondition(row, col);

    
     // either add in a row or element
     Matrix  m;
     m = nearest(row, col);
     // The row does not exist; a new row is linked right after m's row and takes over m's old
     // nextRow.
     if (m.row != row ) {
        // no such row so add in a row hook.
        
        Matrix  mROW = new Matrix( row, col, o, m.nextRow );   // add element as part of the row
        // mROW.rowHead is the new column 0 head, which may be an empty head made for mROW.
        m.setNextRow( mROW.rowHead );
        return;
     }
     
     // A place already in the row (the column 0 head slot included) takes a value in place while
     // it has none; a second one is rejected.
     if (col == m.col) {    // col=0 is really first value is row
       if (m.value != null)  throw new IllegalArgumentException("Element already in Matrix");
       else  m.value = o;
     } else  { 
       // wedge in the value... this might be at the rowhead...
       Matrix  mval = new Matrix( row, col, o, m.rowHead, m.nextRow, m.nextElt);
        m.nextElt = mval;
     }
  }

  /**
    	 Set the nextRow == nr for the whole row
    	 */
  void   setNextRow( Matrix nr ) {
    // Only this element and the ones after it are updated, so callers pass the row head.
    for (Matrix m=this; ( m != null ) ; m = m.nextElt ) m.nextRow = nr;
  }

  
  /** 
    	Update the Matrix element at row, col.   If the element does not 
    	exist then add the element.   If the element does exist, reset 
    	it with the new data.  
    	@param row, col, the location of the element to update.
    	@param d, the new element data.
    	*/
  public void  updateElement( int row, int col, Object d ) {
    Matrix m = nearest( row, col );
    
    try {
    if (m == null ) addElement( row, col, d );
    else if ((m.row == row) && (m.col == col)) m.value = d;
    else m.addElement( row, col, d );
    } catch( IllegalArgumentException e ) {
       // A duplicate value is printed here, not passed to the caller.
       e.printStackTrace();
    }
  }
  
  /**
    	Find the nearest element to the requested location.  This might
    	not be the right element (the row is empty) or there might not 
    	be an element with the requested column number.  The returned
    	element would come immediately before the position in row-
    	major order.
 
    	@param row, col -- the location for the nearest element
    	*/
  Matrix nearest( int row, int col ) {
    Matrix m = this;

    // Follows row heads only and stops at the last row not past the request; for rows 0, 2 and 5,
    // row 3 gives the head of row 2.
    while( row > m.row ) {
      if ((m.nextRow == null) || (m.nextRow.row > row  )) return m;
       m = m.nextRow;
    }
    // Uses >= so that an exact column match is returned itself, not its predecessor.
    while ((m.nextElt != null) && ( col >= m.nextElt.col)) {
      m = m.nextElt;
    }
    return  m;
  }
  

  /**
    	Return the object located at row, col 
    	@param row, col the location of the object
    	@return the object at that location.
    	@throws NullPointerException if the row, col location does not contain a proper object.
    	*/
  public Object  elementAt( int row, int col ) throws NullPointerException {
    Matrix m = nearest( row, col );
    // An empty row head has a null value, so it throws too.
    if ((m != null) && (m.row == row) && (m.col == col) &&
        (m.value != null))  return m.value;
    throw new NullPointerException("Element row: "+row+" col="+col+" is not in matrix");
  }
  
  /**
    	Remove the element at row, col.
    	@param row, col the location of the element to remove
    	*/
  public void	removeElementAt( int row, int col ) {
    Matrix   m = nearest( row, col );
    if ((m != null) && (m.row == row) && (m.col == col))  {
      // The head cannot be unlinked because it carries the row's links, so only its value is
      // cleared.
      if ( col == 0 ) {
        m.value = null;
      } else {
        Matrix   mprev, pr = m.rowHead;  // get the rowHead and unhook val
        mprev = pr;
        // Starts from the row head to find the predecessor to relink.
        while( pr.col != col ) {
          mprev = pr;
          pr = pr.nextElt;
        }
        mprev.nextElt = pr.nextElt;
      }
    }
  }  
  
  /**
    	Clear the contents of row r.
    	*/
  public void  removeRow( int r ) {
    Matrix   t, m = nearest(r, 0);
    if  ( m.row == r ) {
      // The head stays linked with no value and no elements; compact() drops the row.
      t = m.rowHead;
      t.value = null; 
      t.nextElt = null;  
    }
  }

  /**
    	Insert an empty row at this row number.  Shift all other rows ahead.
    	*/
  public void  insertRow( int t ) {
    Matrix     m;
    
    if (t==0) {  // put row into front of matrix
      m = new Matrix( 0, 0, null, nextRow );   
      setNextRow( m );   
      swapRows( this );   // this head stays the entry point: its contents move down to the new row
      m = this;
    } else {
      m = nearest(t-1, 0);  // link the new row after the previous row
      Matrix  mnew = new Matrix( t, 0, null, m.nextRow );
      m.setNextRow( mnew );
      m = mnew;
    }

    // Later rows are renumbered only up to the first gap; rows 0, 1, 2, 4 with row 1 inserted
    // become 0, 1(new), 2, 3, 4.
    if ((m.nextRow != null) && (m.nextRow.row == t))  {
      m = m.nextRow;
      do {
	if ( m == null ) return;
	t++;
        m.updateRowNum(t);
	m = m.nextRow;
      } while ( m != null && m.row == t );
    }
  }
  
  /**
    	Sort the grid of elements using the function.  The rows are ordered
    	by their values in the column of the sort.
    	@param f the element comparison function.
    	@param col the column of values to sort by.  The rowHead is in the 0-th col.
    	*/
  public void  sort( CompareFunc f, int col ) {
    // Compacting first gives rows 0..n-1 with no empty rows, which the row swaps rely on.
    compact();
    boolean   first = true;
    Matrix    least = null;   // the row before the least element

    for( Matrix m = this; m != null;  ) {
      
      least = findLeast( f, m, col, first );

      
      if ( least != null) {  // there is a row to swap? 
        // Row 0 has no row before it, so it is swapped through the head-content exchange instead.
        if (( m.row == 0) && first ) {  // possibly swap two rows.
           first = false;   
           swapRows( least );  // find least row and swap out of rowHead
           m = this;
           continue;
        }
        // move the least row below m.
	swapRows( m, least );
      }
      // advance to the next row
      if (first) { first=false; continue;}
      m = m.nextRow;
    }
    compact();
  }
  
  /**
       scan the least value to sort in the col column.
       @param m - the top row to start with 
       @param firstScan - if ( true ) then scan begins on top row, otherwise after.
       @return the row before the row with the least value, or null if none. */
  Matrix   findLeast( CompareFunc f, Matrix m, int col, boolean firstScan ) {
    // Returns the row before the least row, because relinking a row needs its predecessor.
    Matrix   r = firstScan?m:m.nextRow;
    // Fewer than two rows from r means there is nothing to compare with, so null.
    if ((r == null) || (r.nextRow == null)) return null;

    Matrix   bot = r.nextRow.rowHead;
    Matrix   topsRow = r.rowHead;
    Matrix   topsRowOf = null;
    Matrix   colVal = r.nearest(r.row, col);
      
    while ( bot != null ) {

      // query the bottom row, find sort element.
      bot = bot.nearest(bot.row, col);
      // Rows with no value in the sort column are passed over and never chosen.
      if ( bot.col != col ) {
        // no value in this row, skip it.
        topsRow = bot.rowHead;
        bot = bot.nextRow;
        continue;
      }

      // there is a value, update if needed.
      if (colVal.col != col) {  colVal=bot; topsRowOf = topsRow; continue; }
      if (f.lessThan( bot.value, colVal.value)) {
	colVal = bot;
	topsRowOf = topsRow;
      }
	
      // advance the values to the correct rows .
      topsRow = bot.rowHead;
      bot = bot.nextRow;
    }
    // Null when no later row is strictly less than r's value.
    return topsRowOf;
  }
  /**
    swap the rows following x and y. This is a bookkeeping operation with
    hard coded pointers within the linked list.   x is the earlier row, so
    y == x.nextRow means the swapped rows are adjacent.
    
    Remember:   nextRow --> the next row
                nextElt -->  elements in the same row -- columns -->
    
                rowHead points to the column containing row headers, essentially
	        column "0".
    */
  protected void   swapRows(Matrix x, Matrix y) {
    Matrix  xRow, xNext, yRow, yNext;
    
    xRow = x.nextRow;
    // All four links are read before any relinking, because setNextRow overwrites them.
    xNext = xRow.nextRow;   // maybe pointer to y
    yRow = y.nextRow;
    yNext = yRow.nextRow;
    
    x.setNextRow(yRow);
    y.setNextRow(xRow);     

    // Adjacent rows: y's row must now point back to x's row, not to itself.
    if ( y == xRow )
      yRow.setNextRow(xRow);
    else
      yRow.setNextRow(xNext);

    xRow.setNextRow(yNext);
     
    // The row numbers move with the positions, so the order of numbers stays ascending.
    int   temp = xRow.row;
    xRow.updateRowNum(yRow.row);
    yRow.updateRowNum(temp);
  }

  /**
    Move the row following x into this rowHead and move the
    contents of this rowHead into a new row in its place.
    */
    
  protected void   swapRows(Matrix x) { 
    Matrix   rowXhead = x.nextRow;
    // create the topRow element 
    Matrix   topRow = new Matrix(-1, rowXhead.col, value, null, nextElt );
    x.rowHead.setNextRow(topRow);
    topRow.setNextRow(rowXhead.nextRow);
    topRow.updateRowNum(rowXhead.row);
    // Its elements must point at topRow as their head.
    topRow.setRowHead();

    // put the main row into this rowHead
    nextElt = rowXhead.nextElt;
    value   = rowXhead.value;
    // Gives the elements just taken from rowXhead this row's nextRow.
    setNextRow(nextRow);
    updateRowNum(0);
    setRowHead();
  }
  
  /**
    	Update the row num after the row has been sorted.  This is a bookkeeping 
    	operations to update the values used in the traversal.
    	@param  r   the new row number to replace the old. 
    	*/
  private void updateRowNum( int r ) {
      for(Matrix elt = this; elt != null; elt = elt.nextElt)
          elt.row = r;
  }
  
  /**
       Change the rowHead reference for this row.  The rowHead is supposed
       to point to the first column, in truth this is an "id" field.
       */
  void    setRowHead() {
    for(Matrix elt = this.nextElt, myHead = this; 
        elt != null; elt = elt.nextElt) elt.rowHead = myHead;
  }
  
  public void    printRow( int r ) {
    Matrix     row = nearest( r, 0 );
    if (row.row != r) {
      row = row.nextRow;
      if (row == null || row.row != r) {
	System.out.println("Row "+r+" is not in the matrix");
	return;
      }
    }
    
    System.out.println("-------- Printing row "+r+" ----------");
    for(Matrix m = row; m != null; m=m.nextElt)
      System.out.println("Row="+m.row+"  Col="+m.col+"  value="+m.value);
  }

  /**
    	Reset the row numbers for the matrix.   Remove any empty rows.
    	*/
  public void  compact() {	
    // For rows 0, 1 (empty) and 3, the result is rows 0 and 1, with the first row linked past the
    // empty one.
    int   num = 0;
    Matrix  m = this;
    Matrix  lastgood = null, prev = null;
    
    while( m != null ) {
      // An empty head with no elements marks a row to skip.
      if (m.nextElt == null && m.value == null) {
      	prev = m;  m = m.nextRow;
      	continue;  // skip this row altogether
      }
      // This head is the entry point and cannot be skipped, so the first good row moves into it.
      if (lastgood == null && m != this) { swapRows( prev );  m = this; }
      m.updateRowNum(num++);
      if (lastgood != null)  {
        if (lastgood.nextRow != m)  lastgood.setNextRow(m);
      }
      lastgood = m; // current row was good, next row is not...
      m = m.nextRow;
    }
    // Empty rows after the last good one are unlinked too.
    ((lastgood != null) ? lastgood : this).setNextRow(null);
  }
  
  /**
    	Return the number of rows that this matrix currently contains.
    	*/
  public int rows() {
    // compact the matrix... that is how to get the right last row.
    compact();
    // After compact() an empty head is the only row left, so the matrix is empty.
    if (value == null && nextElt == null)  return 0;
    Matrix m;
    // Relies on compact() having numbered the rows 0..n-1, so the last row number plus one is the
    // count.
    for(m=this; m.nextRow != null; m=m.nextRow);
    return  m.row + 1;   // return 1 plus the last row.
  } 

  /**
     return an enumeration of the elements starting at this element.  The
     enumeration is in row major order.   The enumeration attached to the
     rowHead would enumerate the entire matrix.
     @return MatrixEnumeration 
     */
  MatrixEnumeration elements() {  return  new MatrixEnumeration(this); }
  
  /**  display the matrix */
  public String toString() {
    return "Matrix: row="+row+" col="+col+" o="+value;
  }
  
  private void  checkPrecondition( int r, int c ) throws IllegalArgumentException {
    // Runs only when debug is set; rejects negatives and positions before this element.
    if ((r < 0) || (c < 0) || (r < row) || (c < col)) throw new IllegalArgumentException 
      ("Failed precondition check: r="+r+" c="+c);
  }
  
}
