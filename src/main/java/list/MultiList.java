package list;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

/**
	A list of rows with fixed-width columns and a heading row.  Cells hold
	text, coloured text or a group of images (see Cell); they are kept in a
	Matrix.  One row may be selected (by click or by setSelectedRow), and a
	double-click latches its row until resetClickedRow.  A Choice may stand
	in one heading cell.  The list has its own vertical scrollbar.

	Every public method may be called from any thread.  The list data is
	guarded by the list's own lock; AWT calls that take the tree lock
	(add, invalidate, setBounds, setValues) are made outside it.
	*/
public class MultiList extends Panel {
  private static final int   DEF_WIDTH = 100;     // column width when none is set
  private static final int   PREF_ROWS = 6;       // rows in the preferred height
  private static final int   PAD = 2;             // text inset within a column
  private static final Font  DEF_FONT = new Font("Dialog", Font.PLAIN, 12);
  private static final Color HEAD_BG = Color.lightGray;
  private static final Color SEL_BG = new Color(0, 0, 128);
  private static final Color GRID = new Color(224, 224, 224);

  private int       cols;
  private String[]  headings = new String[0];
  private int[]     widths = new int[0];
  private Choice    choice;                // heading Choice, or null
  private int       choiceCol = -1;
  private int       choiceH;               // preferred height of the Choice
  private int       cellHeight = -1;       // -1: from the font
  private Matrix    cells = new Matrix();
  private int       rowCount;              // rows 0..rowCount-1 are shown
  private int       selected = -1, clicked = -1, top;
  private Scrollbar vbar = new Scrollbar(Scrollbar.VERTICAL);
  private BufferedImage buf;
  private boolean   dirty = true;

  /** @param multi multiple selection; not supported, always single. */
  public MultiList(int columns, boolean multi) {
    cols = Math.max(0, columns);
    setLayout(null);
    add(vbar);
    vbar.addAdjustmentListener(new AdjustmentListener() {
      public void adjustmentValueChanged(AdjustmentEvent e) { scrollTo(e.getValue()); }
    });
    addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) { pressed(e); }
    });
  }

  public void setHeadings(String[] h) {
    synchronized (this) { headings = (h == null) ? new String[0] : h.clone(); dirty = true; }
    changed();
  }

  /** Column widths in pixels; each cell is clipped to its column. */
  public void setFixedColumnWidth(int[] w) {
    synchronized (this) { widths = (w == null) ? new int[0] : w.clone(); dirty = true; }
    invalidate();
    changed();
  }

  /** Place c over the heading of column col, in place of its text. */
  public void setHeadingChoice(int col, Choice c) {
    Choice old;
    synchronized (this) { old = choice; choice = c; choiceCol = col; dirty = true; }
    if (old != null && old != c) remove(old);
    if (c != null && c.getParent() != this) add(c);
    invalidate();
    changed();
  }

  public void setCellHeight(int h) {
    synchronized (this) { cellHeight = (h > 0) ? h : -1; dirty = true; }
    invalidate();
    changed();
  }

  /** Replace row `row` with the texts in items (null reads as ""). */
  public void addTextRow(int row, String[] items) {
    addTextRow(row, items, -1, null);
  }

  /** As addTextRow(row, items), with column `col` drawn in colour c. */
  public void addTextRow(int row, String[] items, int col, Color c) {
    if (row < 0) return;
    synchronized (this) {
      for (int i = 0; i < cols; i++) {
        String s = (items != null && i < items.length && items[i] != null) ? items[i] : "";
        cells.updateElement(row, i, (i == col) ? new Cell(this, s, c) : new Cell(this, s));
      }
      rowCount = Math.max(rowCount, row + 1);
      dirty = true;
    }
    changed();
  }

  /** Replace cell (row, col) with a group of images; null entries are skipped. */
  public void addImageCell(int row, int col, Image[] images) {
    if (row < 0 || col < 0 || col >= cols) return;
    synchronized (this) {
      cells.updateElement(row, col, new Cell(this, images));
      rowCount = Math.max(rowCount, row + 1);
      dirty = true;
    }
    changed();
  }

  /** Select row r (-1 or less: none).  The row need not exist yet. */
  public void setSelectedRow(int r) {
    synchronized (this) {
      selected = (r >= 0) ? r : -1;
      if (selected >= 0 && selected < rowCount) showRow(selected);
      dirty = true;
    }
    changed();
  }

  public synchronized int getSelectedRow() { return selected; }

  /** The row last double-clicked, or -1. */
  public synchronized int getClickedRow() { return clicked; }

  public synchronized void resetClickedRow() { clicked = -1; }

  /** Remove all rows; selection, latch and scrolling are reset.  Headings, widths and Choice stay. */
  public void clear() {
    synchronized (this) {
      cells.removeAllElements();
      rowCount = 0;
      selected = clicked = -1;
      top = 0;
      dirty = true;
    }
    changed();
  }

  /** Nothing runs in the background; painting and selection need no start. */
  public void start() { }

  /** Drop a double-click not yet taken.  Safe to call at any time. */
  public void stop() { resetClickedRow(); }

  /** Called by Cell when an image has loaded: draw again. */
  public void redraw() {
    synchronized (this) { dirty = true; }
    repaint();
  }

  public Dimension getPreferredSize() {
    int sw = barWidth();
    synchronized (this) {
      int w = sw;
      for (int i = 0; i < cols; i++) w += width(i);
      return new Dimension(w, headH() + PREF_ROWS * rowH() + 2);
    }
  }

  public void doLayout() {
    Choice c;
    synchronized (this) { c = choice; }
    int ch = (c != null) ? c.getPreferredSize().height : 0;
    int sw = barWidth(), w = getWidth(), h = getHeight();
    int hh, cx = 0, cw = 0;
    synchronized (this) {
      choiceH = ch;
      hh = headH();
      for (int i = 0; i < choiceCol && i < cols; i++) cx += width(i);
      if (choiceCol >= 0 && choiceCol < cols) cw = Math.min(width(choiceCol), w - sw - cx);
      dirty = true;
    }
    vbar.setBounds(w - sw, hh, sw, Math.max(0, h - hh));
    if (c != null) c.setBounds(cx, 0, Math.max(0, cw), hh);
    changed();
  }

  public void update(Graphics g) { paint(g); }

  public void paint(Graphics g) {
    int w = getWidth(), h = getHeight();
    if (w <= 0 || h <= 0) return;
    int sw = barWidth();
    synchronized (this) {
      if (buf == null || buf.getWidth() != w || buf.getHeight() != h) {
        buf = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        dirty = true;
      }
      if (dirty) {
        Graphics bg = buf.getGraphics();
        bg.setColor(HEAD_BG);           // the corner above the scrollbar
        bg.fillRect(0, 0, w, h);
        render(bg, w - sw, h);
        bg.dispose();
        dirty = false;
      }
      g.drawImage(buf, 0, 0, null);
    }
  }

  // ---- internals; the caller holds the lock unless noted ----

  /** Draw heading and visible rows into g, within w by h. */
  private void render(Graphics g, int w, int h) {
    Font f = getFont();
    g.setFont(f != null ? f : DEF_FONT);
    FontMetrics fm = g.getFontMetrics();
    int rh = rowH(), hh = headH(), asc = fm.getAscent();
    int pad = Math.max(0, (rh - fm.getHeight()) / 2);
    g.setClip(0, 0, w, h);
    g.setColor(Color.white);
    g.fillRect(0, hh, w, h - hh);
    int x = 0;
    for (int c = 0; c < cols; x += width(c), c++) {
      int cw = width(c);
      if (c != choiceCol && c < headings.length && headings[c] != null) {
        g.setColor(Color.black);
        clip(g, x, 0, cw - 1, hh, w);
        g.drawString(headings[c], x + PAD, (hh - fm.getHeight()) / 2 + asc);
        g.setClip(0, 0, w, h);
      }
      g.setColor(Color.gray);
      g.drawLine(x + cw - 1, 0, x + cw - 1, hh - 1);
      g.setColor(GRID);
      g.drawLine(x + cw - 1, hh, x + cw - 1, h);
    }
    g.setColor(Color.gray);
    g.drawLine(0, hh - 1, w, hh - 1);
    for (int r = top, y = hh; r < rowCount && y < h; r++, y += rh) {
      Color fg = Color.black;
      if (r == selected) {
        g.setColor(SEL_BG);
        g.fillRect(0, y, w, rh);
        fg = Color.white;     // Cell keeps its own colour off while white is set
      }
      x = 0;
      for (int c = 0; c < cols; x += width(c), c++) {
        Object o;
        try { o = cells.elementAt(r, c); } catch (NullPointerException e) { continue; }
        if (!(o instanceof Cell)) continue;
        g.setColor(fg);
        clip(g, x, y, width(c) - 1, rh, w);
        ((Cell)o).drawCell(g, 0, x + PAD, y + pad, width(c) - PAD, rh, asc);
      }
      g.setClip(0, 0, w, h);
    }
  }

  /** Clip g to a cell of width cw at x, cut at the right edge w. */
  private static void clip(Graphics g, int x, int y, int cw, int ch, int w) {
    g.setClip(x, y, Math.max(0, Math.min(cw, w - x)), ch);
  }

  private int width(int c) {
    return (c < widths.length && widths[c] > 0) ? widths[c] : DEF_WIDTH;
  }

  private int rowH() {
    if (cellHeight > 0) return cellHeight;
    Font f = getFont();
    return getFontMetrics(f != null ? f : DEF_FONT).getHeight() + 2;
  }

  private int headH() { return Math.max(rowH() + 4, choiceH); }

  private int visibleRows() { return Math.max(1, (getHeight() - headH()) / rowH()); }

  /** Scroll so that row r is fully shown. */
  private void showRow(int r) {
    int n = visibleRows();
    if (r < top) top = r;
    else if (r >= top + n) top = r - n + 1;
  }

  /** Not under the lock (asks the scrollbar, which may take the tree lock). */
  private int barWidth() {
    int sw = vbar.getPreferredSize().width;
    return (sw > 0) ? sw : 16;
  }

  /** Mouse press: select an existing row; a double-click also latches it. */
  private void pressed(MouseEvent e) {
    int sw = barWidth();
    synchronized (this) {
      if (e.getY() < headH() || e.getX() >= getWidth() - sw) return;
      int r = top + (e.getY() - headH()) / rowH();
      if (r >= rowCount) return;
      selected = r;
      if (e.getClickCount() >= 2) clicked = r;
      dirty = true;
    }
    changed();
  }

  /** Not under the lock. */
  private void scrollTo(int t) {
    synchronized (this) {
      top = Math.max(0, Math.min(t, rowCount - visibleRows()));
      dirty = true;
    }
    changed();
  }

  /** After any change: set the scrollbar and repaint.  Not under the lock. */
  private void changed() {
    int t, n, max;
    synchronized (this) {
      n = visibleRows();
      top = Math.max(0, Math.min(top, rowCount - n));
      t = top;
      max = Math.max(rowCount, n);
    }
    vbar.setValues(t, n, 0, max);
    vbar.setBlockIncrement(Math.max(1, n - 1));
    repaint();
  }
}
