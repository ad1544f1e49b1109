/*
 * Writes an HTML report of per-category student statistics to a file in the WINDOWS-1255 encoding.
 * run first walks the category tree with ComputeColumnWidthDFS, which sets each node's column
 * width and level, feeds each node to StudentsStats and fills nodesDfsOrdered in post-order. It
 * then writes the page head with an optional header image and explanation text, followed by a
 * multi-row table header built from those widths and levels. Next come the student rows that
 * StudentsStats writes over nodesDfsOrdered, and last a colour legend.
 */
package il.ac.dorreno.cs.course236308.e3.med.stats;

import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestCategoryNode;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;

public class PrintTable {

    private TestCategoryNode root;
    private PrintWriter fileWriter;
    private String fileName;
    private StudentsStats studentStats;
    //ordered using DFS
    private ArrayList nodesDfsOrdered = new ArrayList();

    public PrintTable(TestCategoryNode node, String fileName, StudentsStats studentStats) {
        super();
        root = node;
        this.fileName = fileName;
        this.studentStats = studentStats;
    }

    public void run() throws IOException {
        // The encoding here matches the charset in the meta tag written by printHTMLHeader, so a
        // browser reads the file as it was written.
        fileWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName), "WINDOWS-1255")));
        ComputeColumnWidthDFS cwDfs = new ComputeColumnWidthDFS(studentStats, nodesDfsOrdered);
        // Must run before printHeader and printStudentsCategoryData, which read the widths and
        // levels it sets and the list it fills.
        cwDfs.dfs(root);
        int maxLevel = cwDfs.getMaxLevel();

        //collect formatting data
        String picFilename = null;
        // Any failure here leaves picFilename null, and the page is written without a header
        // image.
        try{
        	File pic = GeneralParams.ICON_HEADER2;
        	picFilename = pic.getAbsolutePath();
        }
        catch(Exception e){}
        
        BufferedReader reader = null;
		try {
			// The relative path is resolved against the working directory; if the file can't be
			// opened, reader stays null and no explanation text is copied.
			File expl = new File("../images/text/InfoPageExplanation.txt");
			reader = new BufferedReader(new FileReader(expl.getAbsolutePath()));
		} catch (Exception e) {}

        //print header
        printHTMLHeader(picFilename, reader);
        printHeader(maxLevel);
        
        //print table body
        studentStats.printStudentsCategoryData(fileWriter, nodesDfsOrdered);

        printHTMLFooter();
        fileWriter.close();
    }

    private void printHTMLHeader(String picFilename, BufferedReader reader) {
        fileWriter.println("<HTML>");
        fileWriter.println("<meta content=\"text/html; charset=WINDOWS-1255\" http-equiv=\"Content-Type\" />");
        fileWriter.println("<HEAD><center>");
        if (picFilename != null) {
        	fileWriter.println("<IMG SRC= \"" + picFilename + "\">");
        }
        fileWriter.println("</center>");
        //print explanation
        while (reader != null) {
            String str = null;
            try {
                str = reader.readLine();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (str == null){break;}
            fileWriter.println(str);
        }
        fileWriter.println("</HEAD>");
        
        fileWriter.println("<BODY>");
        fileWriter.println("<TABLE border=\"1\">");
    }
    
    private void printHTMLFooter() {
        fileWriter.println("</TABLE>");
        fileWriter.println("<p/><TABLE>");
        fileWriter.println("<TR><TD><font color = green>Green</TD><TD>-</TD><TD>Student's normal grade in this category >= 0 " +
        		"(avg. norm. grade in the category)</TD></TR>");
        fileWriter.println("<TR><TD><font color = red>Red</TD><TD>-</TD><TD>Student's normal grade in this category < 0 " +
		"(avg. norm. grade in the category)</TD></TR>");
        fileWriter.println("</TABLE>");
        fileWriter.println("</BODY>");
        fileWriter.println("</HTML>");
    }
    
    /**
     * Emits one header row per tree level by walking the tree breadth first, so each row holds one
     * level's nodes from left to right, with siblings next to each other. A group of siblings ends
     * when the level or the parent changes. A parent's width exceeds its children's summed widths
     * by 2, and those 2 columns are filled by a cell with the parent's name and a Tot cell, each
     * spanning down to the last header row.
     */
    private void printHeader(int maxLevel) {
        TestCategoryNode lastVisitedNode = null;
        int prevLevel = -1;
        int curWidthSum = 0;
        
        fileWriter.println("<THEAD>");
        for (Enumeration e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
            TestCategoryNode node = (TestCategoryNode) e.nextElement();
            String catName = node.getTestCategory().getShortName();
            int columnWidth = node.getColumnWidth();
            boolean rowChanged = (node.getRelativeLevel() != prevLevel);
            boolean fatherChanged = 
                (lastVisitedNode != null && node.getParent() != lastVisitedNode.getParent());
                
            if (rowChanged || fatherChanged) {
                // print summary cells
                if (prevLevel > 0 && (((TestCategoryNode) lastVisitedNode.getParent()).getColumnWidth() > curWidthSum)) {
                    fileWriter.println("<TH align=\"center\" rowspan = " 
                        + (maxLevel - lastVisitedNode.getRelativeLevel() + 1) + ">"
                        + ((TestCategoryNode) lastVisitedNode.getParent()).getTestCategory().getShortName() + "</TH>");
                    fileWriter.println("<TH align=\"center\" rowspan = " 
                        + (maxLevel - lastVisitedNode.getRelativeLevel() + 1) + ">Tot</TH>");
                }

                if (rowChanged) {
                    if (lastVisitedNode != null) { // close row
                        fileWriter.println("</TR>");
                    }
                    fileWriter.println("<TR>");
                    // The six student-column labels go only on the deepest row; every other row
                    // opens with one empty cell six columns wide so that category cells line up
                    // above them.
                    if (node.getRelativeLevel() == maxLevel) {
                    	fileWriter.println("<TH>ID</TH>");
                        fileWriter.println("<TH>Grade</TH>");
                        fileWriter.println("<TH>N. Correct</TH>");
                        fileWriter.println("<TH>Norm. Grade</TH>");
                        fileWriter.println("<TH>Rel. Position</TH>");
                        fileWriter.println("<TH>Dectile</TH>");
                       
                    }
                    else {
                    	// skip first columns
                    	fileWriter.println("<TH colspan = 6/>");                        
                    }
                }

                lastVisitedNode = node;
                curWidthSum = 0;
            }
            
            prevLevel = node.getRelativeLevel();
            curWidthSum += columnWidth;
            // Only a node whose getDepth() is 0 spans down to the last header row; every other
            // node takes one row.
            int rowspan = ((node.getDepth() == 0) ? (maxLevel - node.getRelativeLevel() + 1) : 1);
            fileWriter.println("<TH rowspan = " + rowspan + " colspan=\"" + columnWidth + "\" align=\"center\">" +
                catName + "</TH>");
        } 
        
        // print summary cells
        if (prevLevel > 0 && 
            (((TestCategoryNode) lastVisitedNode.getParent()).getColumnWidth() > curWidthSum)) {
                fileWriter.println("<TH align=\"center\" rowspan = " 
                    + (maxLevel - lastVisitedNode.getRelativeLevel() + 1) + ">"
                    + ((TestCategoryNode) lastVisitedNode.getParent()).getTestCategory().getShortName() + "</TH>");
                    fileWriter.println("<TH align=\"center\" rowspan = " 
                    + (maxLevel - lastVisitedNode.getRelativeLevel() + 1) + ">Tot</TH>");
        }
        
        if (lastVisitedNode != null) {
            fileWriter.println("</TR>");
        }
        fileWriter.println("</THEAD>");
    }

}
