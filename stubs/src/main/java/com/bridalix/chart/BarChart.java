// Stand-in for the outside chart library's bar chart (com.bridalix.chart.BarChart), which can't be had.
// Written from its callers in 002_med (gui/panels/ChartPanels); only the members they call are here.
package com.bridalix.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Arrays;

import javax.swing.JComponent;

/**
 * A bar chart: bars grouped by sample, one bar per series, with bar and value labels,
 * a left axis (range 0), an optional right axis (range 1), a target line, title and legend.
 * 3D mode, bar alignment, sample scroller, floating legend and label styles are accepted but not drawn.
 */
@SuppressWarnings("serial")
public class BarChart extends JComponent {

  static final Color[] COLORS = { new Color(102, 153, 255), new Color(255, 153, 51), new Color(102, 204, 102),
    new Color(255, 102, 102), new Color(204, 153, 255), new Color(255, 204, 51), new Color(51, 204, 204),
    new Color(204, 102, 153), new Color(153, 153, 102), new Color(102, 102, 204) };

  /** paints the unregistered-version watermark after the chart */
  private final Chart2 chart2 = new Chart2();

  private String title;
  private boolean titleOn, legendOn, barLabelsOn, valueLabelsOn, multiColorOn;
  private int seriesCount = 1, sampleCount;
  private double[][] values = new double[1][0];
  private String[] barLabels = new String[0];
  private String[] legendLabels;
  private Color[] legendColors, sampleColors;
  private Color chartBackground = Color.white;
  /** upper and lower end of range 0 and 1; NaN upper means fit to the values */
  private final double[] upper = { Double.NaN, Double.NaN }, lower = { 0, 0 };
  private final boolean[] rangeOn = { true, false };
  private int[] seriesRange = new int[1];
  private String targetLabel;
  private double targetValue;
  private Color targetColor;
  private int targetWidth;

  public BarChart() {
    setPreferredSize(new Dimension(640, 360));
    setBackground(Color.lightGray);
  }

  public void setTitle(String title) { this.title = title; }
  public void setTitleOn(boolean on) { titleOn = on; }
  public void setLegendOn(boolean on) { legendOn = on; }
  public void setBarLabelsOn(boolean on) { barLabelsOn = on; }
  public void setValueLabelsOn(boolean on) { valueLabelsOn = on; }
  /** with one series, each bar gets its own colour */
  public void setMultiColorOn(boolean on) { multiColorOn = on; }
  public void setChartBackground(Color c) { chartBackground = c; }
  public void setLegendLabels(String[] labels) { legendLabels = labels; }
  public void setLegendColors(Color[] colors) { legendColors = colors; }
  /** colours by series (by sample when multi-colour with one series) */
  public void setSampleColors(Color[] colors) { sampleColors = colors; }

  public void setMultiSeriesOn(boolean on) {}
  public void set3DModeOn(boolean on) {}
  public void set3DDepth(int depth) {}
  public void setSampleScrollerOn(boolean on) {}
  public void setFloatingOnLegendOn(boolean on) {}
  public void setValueLabelStyle(int style) {}
  public void setBarAlignment(int alignment) {}

  public void setSeriesCount(int count) {
    seriesCount = count;
    values = Arrays.copyOf(values, count);
    for (int s = 0; s < count; s++)
      values[s] = values[s] == null ? new double[sampleCount] : Arrays.copyOf(values[s], sampleCount);
    seriesRange = Arrays.copyOf(seriesRange, count);
  }

  public void setSampleCount(int count) {
    sampleCount = count;
    for (int s = 0; s < seriesCount; s++)
      values[s] = Arrays.copyOf(values[s], count);
    barLabels = Arrays.copyOf(barLabels, count);
  }

  public void setSampleValues(int series, double[] v) { values[series] = Arrays.copyOf(v, sampleCount); }
  public void setSampleValue(int series, int index, double v) { values[series][index] = v; }
  public void setBarLabels(String[] labels) { barLabels = Arrays.copyOf(labels, sampleCount); }
  public void setSampleLabel(int index, String label) { barLabels[index] = label; }

  public void setRange(int range, double max) { upper[range] = max; }
  public void setLowerRange(int range, double min) { lower[range] = min; }
  public void setRangeOn(int range, boolean on) { rangeOn[range] = on; }
  /** binds a series to range 0 (left axis) or 1 (right axis) */
  public void setSeriesRange(int series, int range) { seriesRange[series] = range; }

  /** a horizontal line at value on range 0, width pixels wide */
  public void setTargetValueLine(String label, double value, Color color, int width) {
    targetLabel = label;
    targetValue = value;
    targetColor = color;
    targetWidth = width;
  }

  protected void paintComponent(Graphics g0) {
    Graphics2D g = (Graphics2D) g0;
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    int w = getWidth(), h = getHeight();
    g.setColor(getBackground());
    g.fillRect(0, 0, w, h);
    g.setFont(new Font("Dialog", Font.PLAIN, 11));
    FontMetrics fm = g.getFontMetrics();
    int lh = fm.getHeight();

    int top = 8;
    if (titleOn && title != null)
      top = drawTitle(g, title, w);

    // legend: the given labels, or the bar labels when each bar has its own colour
    String[] legend = legendLabels;
    if (legend == null && multiColorOn && seriesCount == 1)
      legend = barLabels;
    int right = w - 8;
    if (legendOn && legend != null) {
      int lw = 0;
      for (int i = 0; i < legend.length; i++)
        for (String line : lines(legend[i]))
          lw = Math.max(lw, fm.stringWidth(line));
      right = w - lw - 30;
      int y = top + 4;
      for (int i = 0; i < legend.length; i++) {
        g.setColor(legendColors != null && i < legendColors.length ? legendColors[i] : color(i));
        g.fillRect(right + 10, y + 2, 10, 10);
        g.setColor(Color.black);
        g.drawRect(right + 10, y + 2, 10, 10);
        for (String line : lines(legend[i])) {
          g.drawString(line, right + 25, y + fm.getAscent());
          y += lh;
        }
        y += 4;
      }
    }

    // plot area
    int left = 50;
    if (rangeOn[1])
      right -= 45;
    int bottom = h - 8 - (barLabelsOn ? lh + 4 : 0);
    if (right - left < 10 || bottom - top < 10) {
      chart2.paint(g, getSize());
      return;
    }
    g.setColor(chartBackground);
    g.fillRect(left, top, right - left, bottom - top);

    double[] hi = new double[2];
    for (int r = 0; r < 2; r++) {
      hi[r] = upper[r];
      if (Double.isNaN(hi[r])) {
        hi[r] = 1;
        for (int s = 0; s < seriesCount; s++)
          if (seriesRange[s] == r)
            for (double v : values[s])
              hi[r] = Math.max(hi[r], v);
      }
      if (hi[r] <= lower[r])
        hi[r] = lower[r] + 1;
    }

    // axes with five ticks each
    g.setColor(Color.black);
    for (int r = 0; r < 2; r++) {
      if (!rangeOn[r])
        continue;
      int x = r == 0 ? left : right;
      g.drawLine(x, top, x, bottom);
      for (int t = 0; t <= 5; t++) {
        double v = lower[r] + (hi[r] - lower[r]) * t / 5;
        int y = y(v, r, hi, top, bottom);
        String s = format(v);
        g.drawLine(x - 3, y, x + 3, y);
        g.drawString(s, r == 0 ? x - 5 - fm.stringWidth(s) : x + 5, y + fm.getAscent() / 2);
      }
    }
    g.drawLine(left, bottom, right, bottom);

    // bars
    if (sampleCount > 0) {
      double slot = (right - left) / (double) sampleCount;
      double bw = slot * 0.8 / seriesCount;
      int labelEnd = 0;
      for (int i = 0; i < sampleCount; i++) {
        double x0 = left + i * slot + slot * 0.1;
        for (int s = 0; s < seriesCount; s++) {
          int r = seriesRange[s];
          double v = values[s][i];
          int base = y(Math.max(lower[r], Math.min(hi[r], 0)), r, hi, top, bottom);
          int y = y(v, r, hi, top, bottom);
          int x = (int) Math.round(x0 + s * bw), bwi = Math.max(1, (int) Math.round(x0 + (s + 1) * bw) - x);
          Color c = multiColorOn && seriesCount == 1 ? color(i) : color(s);
          g.setColor(c);
          g.fillRect(x, Math.min(y, base), bwi, Math.abs(base - y));
          g.setColor(c.darker());
          g.drawRect(x, Math.min(y, base), bwi, Math.abs(base - y));
          if (valueLabelsOn && v != 0) {
            String str = format(v);
            if (fm.stringWidth(str) <= slot) {
              g.setColor(Color.black);
              g.drawString(str, x + bwi / 2 - fm.stringWidth(str) / 2, v >= 0 ? y - 2 : y + fm.getAscent());
            }
          }
        }
        // narrow slots: whole labels, skipping those that would overlap the last one drawn
        if (barLabelsOn && barLabels[i] != null) {
          String str = slot >= 30 ? fit(barLabels[i], fm, (int) slot) : barLabels[i];
          int x = (int) (left + i * slot + slot / 2) - fm.stringWidth(str) / 2;
          if (x > labelEnd) {
            g.setColor(Color.black);
            g.drawString(str, x, bottom + 2 + fm.getAscent());
            labelEnd = x + fm.stringWidth(str) + 2;
          }
        }
      }
    }

    if (targetLabel != null) {
      // kept inside the plot when the value is off the axis
      int y = Math.max(top, Math.min(bottom, y(targetValue, 0, hi, top, bottom)));
      g.setColor(targetColor);
      g.setStroke(new BasicStroke(targetWidth));
      g.drawLine(left, y, right, y);
      g.setStroke(new BasicStroke(1));
      String str = targetLabel + " " + format(targetValue);
      g.drawString(str, right - fm.stringWidth(str) - 2, y - targetWidth - fm.getAscent() < top ? y + targetWidth + fm.getAscent() : y - targetWidth);
    }

    chart2.paint(g, getSize());
  }

  private int y(double v, int r, double[] hi, int top, int bottom) {
    return bottom - (int) Math.round((v - lower[r]) / (hi[r] - lower[r]) * (bottom - top));
  }

  private Color color(int i) {
    if (sampleColors != null && sampleColors.length > 0)
      return sampleColors[i % sampleColors.length];
    return COLORS[i % COLORS.length];
  }

  /** draws the title lines centred at the top; returns the y below them */
  static int drawTitle(Graphics g, String title, int w) {
    Font f = g.getFont();
    g.setFont(f.deriveFont(Font.BOLD, 14f));
    FontMetrics fm = g.getFontMetrics();
    g.setColor(Color.black);
    int y = 6;
    for (String line : lines(title)) {
      line = line.trim();
      g.drawString(line, (w - fm.stringWidth(line)) / 2, y + fm.getAscent());
      y += fm.getHeight();
    }
    g.setFont(f);
    return y + 6;
  }

  static String[] lines(String s) { return s == null ? new String[0] : s.split("\n"); }

  static String format(double v) {
    return v == Math.rint(v) && Math.abs(v) < 1e9 ? String.valueOf((long) v) : String.valueOf(Math.round(v * 100) / 100.0);
  }

  /** shortens s to fit width pixels */
  static String fit(String s, FontMetrics fm, int width) {
    if (fm.stringWidth(s) <= width)
      return s;
    while (s.length() > 0 && fm.stringWidth(s + "..") > width)
      s = s.substring(0, s.length() - 1);
    return s.length() == 0 ? "" : s + "..";
  }
}
