package list;

/**
	Compare two cells by their text.
	*/
class  CompareCells implements CompareFunc {
  public boolean   lessThan(Object a, Object b) {
    if ( ! ( b instanceof Cell ) || ( ! (a instanceof Cell) )) {
      throw new  IllegalArgumentException("Objects to compare must be Cell instances");
    }
    // ca holds a and cb holds b, so the result is true when a's text sorts before b's.
    Cell  ca = (Cell)a;
    Cell  cb = (Cell)b;
    
    return (ca.text.compareTo( cb.text ) < 0 );
  }
}
