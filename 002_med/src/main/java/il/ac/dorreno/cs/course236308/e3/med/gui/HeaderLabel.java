/*
 * Creates a bold serif label with a chosen point size, or 14 when none is given, centered along
 * the x axis.
 */
package il.ac.dorreno.cs.course236308.e3.med.gui;

import java.awt.Font;

import javax.swing.JLabel;

public class HeaderLabel extends JLabel
{
	public static final int DEFAULT_FONT_SIZE = 14;
	public HeaderLabel(String name, int size)
	{
		super(name);
		setFont(new Font("Serif", Font.BOLD, size));
		setAlignmentX( CENTER_ALIGNMENT );
	}

	public HeaderLabel(String name)
	{
		this(name, DEFAULT_FONT_SIZE);
	}
}
