/*
 * Exercises Matrix directly: filling rows cell by cell, sorting one column with CompareCells,
 * removing and inserting rows, enumerating rows and refusing a write to a place already filled.
 */
package list;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The list's grid and its sort, which the viewer's lists don't reach. */
class MatrixTest {
	/** Rows 0.. with the text t in column 0 and t + "'" in column 1. */
	static Matrix of(String... t) {
		Matrix m = new Matrix();
		for (int r = 0; r < t.length; r++) {
			m.addElement(r, 0, t[r]);
			m.addElement(r, 1, t[r] + "'");
		}
		return m;
	}

	@Test
	void sortPutsTheSmallestTextFirst() {
		Matrix m = new Matrix();
		String[] t = { "b", "c", "a" };
		// Only column 0 is filled; the order after the sort is checked through each cell's
		// toString.
		for (int r = 0; r < t.length; r++) m.addElement(r, 0, new Cell(null, t[r]));
		m.sort(new CompareCells(), 0);
		for (int r = 0; r < t.length; r++) assertEquals("abc".substring(r, r + 1), m.elementAt(r, 0).toString());
	}

	@Test
	void removedAndInsertedRowsKeepTheOthersReachable() {
		Matrix m = of("a", "b", "c");
		// Removing row 0 moves b and c up to rows 0 and 1, together with their column 1 texts.
		m.removeRow(0);
		assertEquals(2, m.rows());
		assertEquals("b", m.elementAt(0, 0));
		assertEquals("c'", m.elementAt(1, 1));
		m.removeRow(1);
		assertEquals(1, m.rows());
		// Inserting at 0 pushes b down to row 1, and the new row stays empty until addElement
		// fills it.
		m.insertRow(0);
		m.addElement(0, 0, "n");
		assertEquals("n", m.elementAt(0, 0));
		assertEquals("b'", m.elementAt(1, 1));
		assertEquals(2, m.rows());
		m.removeRow(0);
		m.removeRow(1);
		assertEquals(0, m.rows());
	}

	@Test
	void lastRowAndTakenPlaces() {
		Matrix m = of("a", "b");
		MatrixEnumeration e = m.elements();
		// A fresh enumeration's first nextRow gives b, row 1's first cell; the next gives null,
		// with currRow left at 1.
		assertEquals("b", e.nextRow());
		assertNull(e.nextRow());
		assertEquals(1, e.currRow());
		// Row 5 is past the two rows, and printing it must not throw.
		m.printRow(5);
		// Row 1 column 1 was filled by of, so this write is refused and b' stays.
		assertThrows(IllegalArgumentException.class, () -> m.addElement(1, 1, "x"));
		assertEquals("b'", m.elementAt(1, 1));
	}
}
