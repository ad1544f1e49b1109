// Stand-in for the outside chart library's pie chart (com.bridalix.chart.PieChart), which can't be had.
// Written from its caller in 002_med (gui/panels/ChartPanels); only the members it calls are here.
package com.bridalix.chart;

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
 * A pie chart of the samples of series 0: one slice per sample, with its label outside the slice,
 * its percentage inside, a title and a legend (label and value).
 * 3D mode, sample scroller, floating legend, selection and label styles are accepted but not drawn.
 */
@SuppressWarnings("serial")
public class PieChart extends JComponent {

  /** paints the unregistered-version watermark after the chart */
  private final Chart2 chart2 = new Chart2();

  private String title;
  private boolean titleOn, legendOn, sampleLabelsOn, valueLabelsOn, percentLabelsOn;
  private double[] values = new double[0];
  private String[] labels = new String[0];

  public PieChart() {
    setPreferredSize(new Dimension(480, 320));
    setBackground(Color.lightGray);
  }

  public void setTitle(String title) { this.title = title; }
  public void setTitleOn(boolean on) { titleOn = on; }
  public void setLegendOn(boolean on) { legendOn = on; }
  public void setSampleLabelsOn(boolean on) { sampleLabelsOn = on; }
  public void setValueLabelsOn(boolean on) { valueLabelsOn = on; }
  public void setPercentLabelsOn(boolean on) { percentLabelsOn = on; }

  public void setSampleScrollerOn(boolean on) {}
  public void setFloatingOnLegendOn(boolean on) {}
  public void setValueLabelStyle(int style) {}
  public void setPercentLabelStyle(int style) {}
  public void setSelectionStyle(int style) {}
  public void set3DModeOn(boolean on) {}
  public void set3DDepth(int depth) {}

  public void setSampleCount(int count) {
    values = Arrays.copyOf(values, count);
    labels = Arrays.copyOf(labels, count);
  }

  /** a pie has one series; series is not used */
  public void setSampleValues(int series, double[] v) { values = Arrays.copyOf(v, values.length); }
  public void setSampleLabels(String[] l) { labels = Arrays.copyOf(l, values.length); }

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
      top = BarChart.drawTitle(g, title, w);

    double total = 0;
    for (double v : values)
      total += Math.max(0, v);

    // legend on the right: colour, label and value
    int right = w - 8;
    if (legendOn) {
      String[] entries = new String[values.length];
      int lw = 0;
      for (int i = 0; i < values.length; i++) {
        entries[i] = (labels[i] == null ? "" : labels[i]) + (valueLabelsOn ? " (" + BarChart.format(values[i]) + ")" : "");
        lw = Math.max(lw, fm.stringWidth(entries[i]));
      }
      right = w - lw - 30;
      for (int i = 0, y = top + 4; i < values.length; i++, y += lh + 2) {
        g.setColor(BarChart.COLORS[i % BarChart.COLORS.length]);
        g.fillRect(right + 10, y + 2, 10, 10);
        g.setColor(Color.black);
        g.drawRect(right + 10, y + 2, 10, 10);
        g.drawString(entries[i], right + 25, y + fm.getAscent());
      }
    }

    // the pie, leaving room around it for the sample labels: a line's height above and below, their width beside
    // (at most a quarter of the plot's width on each side; a longer label may run to the chart's edge)
    int margin = sampleLabelsOn ? lh + 4 : 10, side = 10;
    for (int i = 0; sampleLabelsOn && i < labels.length; i++)
      side = Math.min((right - 8) / 4, Math.max(side, (labels[i] == null ? 0 : fm.stringWidth(labels[i])) + 10));
    int d = Math.min(right - 8 - 2 * side, h - top - 8 - 2 * margin);
    if (d > 0 && total > 0) {
      int cx = 8 + side + d / 2, cy = top + margin + d / 2;
      double angle = 90;
      for (int i = 0; i < values.length; i++) {
        double arc = Math.max(0, values[i]) * 360 / total;
        g.setColor(BarChart.COLORS[i % BarChart.COLORS.length]);
        g.fillArc(cx - d / 2, cy - d / 2, d, d, (int) Math.round(angle), (int) Math.round(angle + arc) - (int) Math.round(angle));
        double mid = Math.toRadians(angle + arc / 2);
        double cos = Math.cos(mid), sin = -Math.sin(mid);
        g.setColor(Color.black);
        if (percentLabelsOn && arc > 0) {
          String s = BarChart.format(Math.round(values[i] * 1000 / total) / 10.0) + "%";
          g.drawString(s, cx + (int) (cos * d / 3) - fm.stringWidth(s) / 2, cy + (int) (sin * d / 3) + fm.getAscent() / 2);
        }
        if (sampleLabelsOn && labels[i] != null && arc > 0) {
          int x = cx + (int) (cos * (d / 2 + 6)), y = cy + (int) (sin * (d / 2 + 6)) + fm.getAscent() / 2;
          g.drawString(labels[i], cos < 0 ? x - fm.stringWidth(labels[i]) : x, y);
        }
        angle += arc;
      }
      g.setColor(Color.black);
      g.drawOval(cx - d / 2, cy - d / 2, d, d);
    }

    chart2.paint(g, getSize());
  }
}
