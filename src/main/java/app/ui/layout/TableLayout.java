package app.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.SwingConstants;

/**
 * Grid of columns x rows. Components fill the cells in add order, row by row; a cell covered by a
 * merge (other than its top-left cell) takes no component. A row or column without a set size takes
 * the largest preferred size of its components, and extra room is shared among those rows/columns.
 */
public class TableLayout implements LayoutManager {

  /**
   * One cell: align is a SwingConstants value (CENTER, LEFT, RIGHT), fill a GridBagConstraints value
   * (NONE, BOTH, HORIZONTAL, VERTICAL), padding the room kept free on each side.
   */
  public static class Cell {
    int align = SwingConstants.CENTER;
    int fill = GridBagConstraints.BOTH;
    int padding = 0;
    /**
     * -1 when the cell starts no merge. The span loops in layoutContainer then add nothing, and
     * sizes() counts the component.
     */
    int col2 = -1, row2 = -1; // last cell of a merge starting here
    boolean covered;          // inside a merge, not its first cell

    public void setAlign(int align) {
      this.align = align;
    }

    public void setFill(int fill) {
      this.fill = fill;
    }

    public void setPadding(int padding) {
      this.padding = padding;
    }
  }

  int cols, rows, hgap, vgap;
  double[] widths, heights; // 0 = from the components
  Cell[][] cells;

  public TableLayout(int cols, int rows, int hgap, int vgap) {
    this.cols = cols;
    this.rows = rows;
    this.hgap = hgap;
    this.vgap = vgap;
    widths = new double[cols];
    heights = new double[rows];
    // Indexed [column][row], the same order as cell(col, row).
    cells = new Cell[cols][rows];
    for (int c = 0; c < cols; c++)
      for (int r = 0; r < rows; r++)
        cells[c][r] = new Cell();
  }

  public Cell cell(int col, int row) {
    return cells[col][row];
  }

  public void setColumnWidth(int col, double width) {
    widths[col] = width;
  }

  public void setRowHeight(int row, double height) {
    heights[row] = height;
  }

  /** Joins the cells from (col1,row1) to (col2,row2) into one that holds one component. */
  public void mergeCells(int col1, int row1, int col2, int row2) {
    for (int c = col1; c <= col2; c++)
      for (int r = row1; r <= row2; r++)
        cells[c][r].covered = true;
    cells[col1][row1].covered = false;
    cells[col1][row1].col2 = col2;
    cells[col1][row1].row2 = row2;
  }

  /** The {col, row} of each component, in add order; null past the last free cell. */
  int[][] place(Container parent) {
    int n = parent.getComponentCount();
    int[][] at = new int[n][];
    int pos = 0;
    for (int i = 0; i < n; i++) {
      // pos counts cells row by row: with 3 columns, pos 5 is column 2, row 1. Covered cells are
      // skipped and get no component.
      while (pos < cols * rows && cells[pos % cols][pos / cols].covered)
        pos++;
      if (pos < cols * rows)
        at[i] = new int[] {pos % cols, pos / cols};
      // Advances even when the grid is full, so every later component also gets null.
      pos++;
    }
    return at;
  }

  /** Column widths (horizontal) or row heights, from the set sizes and the preferred sizes. */
  int[] sizes(Container parent, int[][] at, boolean horizontal) {
    int count = horizontal ? cols : rows;
    double[] set = horizontal ? widths : heights;
    int[] size = new int[count];
    for (int i = 0; i < at.length; i++) {
      if (at[i] == null) continue;
      Cell cell = cells[at[i][0]][at[i][1]];
      int k = horizontal ? at[i][0] : at[i][1];
      int last = horizontal ? cell.col2 : cell.row2;
      if (last > k) continue; // a merged component spans several and sets none of them
      Dimension d = parent.getComponent(i).getPreferredSize();
      // Padding counts on both sides: a preferred width of 80 with padding 4 asks for 88.
      size[k] = Math.max(size[k], (horizontal ? d.width : d.height) + 2 * cell.padding);
    }
    for (int k = 0; k < count; k++)
      if (set[k] > 0) size[k] = (int) set[k];
    return size;
  }

  static int sum(int[] size, int gap) {
    int total = 0;
    for (int s : size) total += s;
    // Gaps go only between entries: three columns of 50 with hgap 5 come to 160.
    return total + gap * Math.max(0, size.length - 1);
  }

  public Dimension preferredLayoutSize(Container parent) {
    int[][] at = place(parent);
    Insets in = parent.getInsets();
    return new Dimension(sum(sizes(parent, at, true), hgap) + in.left + in.right,
                         sum(sizes(parent, at, false), vgap) + in.top + in.bottom);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }

  /** Shares the room left over among the columns (or rows) that have no set size. */
  void spread(int[] size, double[] set, int room) {
    int free = 0;
    for (double s : set) if (s <= 0) free++;
    if (free == 0 || room <= 0) return;
    for (int k = 0; k < size.length; k++)
      if (set[k] <= 0) size[k] += room / free;
  }

  public void layoutContainer(Container parent) {
    int[][] at = place(parent);
    Insets in = parent.getInsets();
    int[] w = sizes(parent, at, true);
    int[] h = sizes(parent, at, false);
    spread(w, widths, parent.getWidth() - in.left - in.right - sum(w, hgap));
    spread(h, heights, parent.getHeight() - in.top - in.bottom - sum(h, vgap));
    for (int i = 0; i < at.length; i++) {
      Component comp = parent.getComponent(i);
      if (at[i] == null) {
        // A component with no cell gets empty bounds and so is not seen.
        comp.setBounds(0, 0, 0, 0);
        continue;
      }
      int c = at[i][0], r = at[i][1];
      Cell cell = cells[c][r];
      int x = in.left, y = in.top;
      for (int k = 0; k < c; k++) x += w[k] + hgap;
      for (int k = 0; k < r; k++) y += h[k] + vgap;
      int cw = w[c], ch = h[r];
      // A merge takes in the gaps it crosses: columns of 50 and 60 with hgap 5 give 115.
      for (int k = c + 1; k <= cell.col2; k++) cw += hgap + w[k];
      for (int k = r + 1; k <= cell.row2; k++) ch += vgap + h[k];
      x += cell.padding;
      y += cell.padding;
      cw -= 2 * cell.padding;
      ch -= 2 * cell.padding;
      Dimension d = comp.getPreferredSize();
      int bw = cell.fill == GridBagConstraints.BOTH || cell.fill == GridBagConstraints.HORIZONTAL ? cw : Math.min(d.width, cw);
      int bh = cell.fill == GridBagConstraints.BOTH || cell.fill == GridBagConstraints.VERTICAL ? ch : Math.min(d.height, ch);
      // Any align but LEFT or RIGHT centres the component. Vertically it is always centred.
      if (cell.align == SwingConstants.RIGHT) x += cw - bw;
      else if (cell.align != SwingConstants.LEFT) x += (cw - bw) / 2;
      comp.setBounds(x, y + (ch - bh) / 2, bw, bh);
    }
  }

  public void addLayoutComponent(String name, Component comp) {
    // Cells follow the add order, so a component's name plays no part.
  }

  public void removeLayoutComponent(Component comp) {
    // Nothing is kept per component: the cells are worked out from the order at each layout.
  }
}
