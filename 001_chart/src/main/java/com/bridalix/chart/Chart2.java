/*
 * Draws a chart overlay: either a bordered white panel of centered notice lines, or a dark red
 * corner square with gray text whose position persists between calls.
 */
package com.bridalix.chart;

/**
 * Paints the unregistered-version banner and watermark onto a chart.
*/
class Chart2 implements java.io.Serializable {

  static final long serialVersionUID = -694187893287951439L;

  /**
   * Paints left before a new position is chosen; its default of zero makes the first paint pick
   * one.
   */
  int counter;
  int x;
  int y;

  /**
   * When set, the whole area is covered by the copyright banner
   */
  boolean copyright;

  String version;

  final void paint(java.awt.Graphics g, java.awt.Dimension size) {

    if (g == null || size == null)
      return;

    if (copyright) {

      final int h2 = size.height / 2;
      final int w2 = size.width / 2;

      g.setColor(java.awt.Color.white);
      g.fillRect(0, 0, size.width, size.height);
      g.setColor(java.awt.Color.black);

      g.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 20));
      java.awt.FontMetrics fkm = g.getFontMetrics();
      String s1 = "EasyCharts "+version;
      // Each line is centered by starting it half its measured width left of the middle.
      g.drawString(s1, w2-fkm.stringWidth(s1)/2, h2-20);

      g.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
      fkm = g.getFontMetrics();

      String s2 = "(banner removed with registration)";
      g.drawString(s2, w2-fkm.stringWidth(s2)/2, h2-5);

      String s3 = "Copyright 1998-2001";
      g.drawString(s3, w2-fkm.stringWidth(s3)/2, h2+10);

      String s4 = "Example Vendor Corp - all rights reserved";
      g.drawString(s4, w2-fkm.stringWidth(s4)/2, h2+25);

      String s5 = "www.chartvendor.example/EasyCharts";
      g.drawString(s5, w2-fkm.stringWidth(s5)/2, h2+40);

      g.setColor(java.awt.Color.black);
      // Minus one keeps the outline's right and bottom edges inside the area.
      g.drawRect(0, 0, size.width-1, size.height-1);

    } else {

      g.setColor(java.awt.Color.red.darker());
      // An 8-pixel square in the bottom-left corner.
      g.fill3DRect(0, size.height-8, 8, 8, true);
      g.setColor(java.awt.Color.gray);

      // the watermark moves to a new random spot every 21 repaints
      if (counter <= 0) {
        x = (int)(Math.random()*size.width);
        y = (int)(Math.random()*size.height);
      }
      g.drawString("chartvendor.example", x, y);
      // From zero, a paint picks a spot and resets to 20; twenty more paints bring it back to
      // zero.
      counter--;
      if (counter < 0)
        counter = 20;
    }
  }
}
