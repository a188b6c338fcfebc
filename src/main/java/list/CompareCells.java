package list;

/**
	Compare two cells by their text.
	*/
class  CompareCells implements CompareFunc {
  public boolean   lessThan(Object a, Object b) {
    if ( ! ( b instanceof Cell ) || ( ! (a instanceof Cell) )) {
      throw new  IllegalArgumentException("Objects to compare must be Cell instances");
    }
    // ca holds b and cb holds a, so the result is true when b's text sorts before a's.
    Cell  ca = (Cell)b;
    Cell  cb = (Cell)a;
    
    return (ca.text.compareTo( cb.text ) < 0 );
  }
}
