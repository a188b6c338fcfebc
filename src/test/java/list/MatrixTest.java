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
		for (int r = 0; r < t.length; r++) m.addElement(r, 0, new Cell(null, t[r]));
		m.sort(new CompareCells(), 0);
		for (int r = 0; r < t.length; r++) assertEquals("abc".substring(r, r + 1), m.elementAt(r, 0).toString());
	}
}
