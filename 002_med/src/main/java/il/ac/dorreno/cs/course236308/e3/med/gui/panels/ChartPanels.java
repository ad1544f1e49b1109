/*
 * Builds Swing panels, tables and bar or pie charts that present test statistics, all through
 * static methods that return a JPanel. Most builders fetch a QuestionsStats for a test id from the
 * StatisticData singleton and take its StudentsStats, returning a bare JPanel when either is null.
 * The grade builders pack chart values into flat arrays, two or four numbers per bar, which
 * getTwoLegensBarChart and getFourLegensBarChart split into series. The category builders run
 * ComputeColumnWidthDFS from the root category node "/" and use its node order for column headers,
 * student rows and chart bars alike. Numbers are rounded to two decimals by doubleParser, and
 * every table uses the read-only MyTableModel.
 */
package il.ac.dorreno.cs.course236308.e3.med.gui.panels;

import com.bridalix.chart.BarChart;
import com.bridalix.chart.PieChart;

import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestCategoryNode;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestCategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.stats.ComputeColumnWidthDFS;
import il.ac.dorreno.cs.course236308.e3.med.stats.QuestionsStats;
import il.ac.dorreno.cs.course236308.e3.med.stats.StatisticData;
import il.ac.dorreno.cs.course236308.e3.med.stats.StudentsStats;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;

/**
 * This class is a factory for Swing elements that are based on charts.
 */
@SuppressWarnings("serial")
public class ChartPanels extends JPanel {

    /**
     * Create a bar-chart of the course-grades
     */
    public static JPanel getRoundedGradesStatPanel ( int testId ){

        // Builds one bar slot per distinct rounded grade, holding the number of students with that
        // grade and the running total up to it. It hands these to getTwoLegensBarChart along with
        // the highest grade rounded to an int, which sets how many integer grade slots the chart
        // has.
        double [] values;
        String title  = "Rounded Grades";
        int studentsNum = 0, maxGrade = 0;

        QuestionsStats qs = StatisticData.getInstance().getQuestionsStats(testId);
        if ( qs == null)
            return new JPanel();

        StudentsStats ss = qs.getStudentStats();
        if ( ss == null)
            return new JPanel();

        studentsNum = ss.getNumStudents();
        // Rounding sets the last chart slot: a top grade of 97.6 gives maxGrade 98, so the chart
        // has slots 0 to 98.
        maxGrade    = (int) Math.round(ss.getMax());

        HashMap gradesHash = ss.getRoundedGradeHash();
        int size           = gradesHash.keySet().size();
        String [] labels   = new String [size];
        // Two numbers per label: the even index holds the count at that grade, and the odd index
        // holds the accumulated count up to and including it.
        values             = new double   [2*size];


        // The TreeSet sorts the grade keys in ascending order, and the loop below consumes it one
        // key per pass.
        TreeSet ts = new TreeSet(gradesHash.keySet());
        Integer lab;
        int     count=0;

        for ( int i=0, k=0; i<2*size; i=i+2 ) {

            // A fresh iterator on each pass returns the smallest remaining key, which is then
            // removed, so labels come out ascending. Because k stays 0, the pair lands at i and
            // i+1. Example: counts {70:3, 60:2} give labels [60, 70] and values [2, 2, 3, 5].
            Iterator it = ts.iterator();
            lab = (Integer) it.next();
            k=0;
            // The hash must map Integer keys to Integer counts, or these casts throw
            // ClassCastException.
            values[i+k] = ((Integer)gradesHash.get(lab)).doubleValue();
            count       = count + (int)values[i+k];
            values[i+k+1] = count;

            ts.remove(lab);

            labels[i/2] = lab.toString();

        }


        // getTwoLegensBarChart parses each label back to an int to find its grade slot, so labels
        // must stay plain integer strings.
        return getTwoLegensBarChart(labels, values, title, studentsNum, maxGrade);
    }


    /**
     * Create a bar-chart of the course-grades
     */
    public static JPanel getTestGradesStatBarChartPanel ( Test test ){

        // Splits the span between the test's own minimum and maximum grade, not the students'
        // grades, into ten equal slices. For each slice it records the percent and count of
        // students in the slice, and the accumulated percent and count.
        int testId = test.getId();
        double [] values;
        String title  = "Slots Diagram";
        int studentsNum = 0;

        QuestionsStats qs = StatisticData.getInstance().getQuestionsStats(testId);
        if ( qs == null)
            return new JPanel();

        StudentsStats ss = qs.getStudentStats();
        if ( ss == null)
            return new JPanel();

        studentsNum = ss.getNumStudents();

        double minGrade = test.getMinGrade();
        double maxGrade = test.getMaxGrade();
        // Example: a test graded 0 to 100 gives diff 10 and slices starting at 0, 10, ..., 90.
        double diff     = (maxGrade - minGrade)/10;

        String [] labels   = new String [10];
        // Forty values are ten slices of four numbers each: percent, accumulated percent, count
        // and accumulated count. That order must match the legend order in getFourLegensBarChart.
        values             = new double [40];
        int [] grades;
        int i = 0;

        // At most ten slices: adding a diff that is not exact in binary ten times can stay just
        // below maxGrade (2..100 gives 99.99...), which would start an eleventh.
        while (minGrade < maxGrade && i < 10){

            // The last slice's upper bound is widened by one, so for 0..100 the query is 90..101
            // rather than 90..100. grades[0] is the count in the range and grades[1] the
            // accumulated count.
            if ( i == 9 ) grades = ss.getRangeGradesInfo(minGrade, minGrade+diff+1);
            else          grades = ss.getRangeGradesInfo(minGrade, minGrade+diff);
            // The lower bound is rounded to a whole number, but the upper bound is printed as the
            // raw double, so 0..100 gives "[10,20.0]". The last label shows minGrade+diff, not the
            // widened bound used in the query.
            labels[i] = new StringBuffer("[").append(String.valueOf(Math.round(minGrade))).append(",").append(String.valueOf(minGrade+diff)).append("]").toString();

            values[4*i+2] = grades[0];              // number of students in range
            values[4*i+3] = grades[1];              // number of students aggregated

            // Divided as doubles, so Math.round rounds the fraction: 2 of 3 gives 67.
            values[4*i] = Math.round(grades[0]*100.0/studentsNum);    // percent corresponding to grades[0]
            values[4*i+1] = Math.round(grades[1]*100.0/studentsNum);  // percent corresponding to grades[1]

            minGrade = minGrade + diff;
            i++;
        }

        // Ten bars are always drawn. If the loop ends early, for example when the test's minimum
        // grade is not below its maximum, the leftover labels stay null and their values stay 0.
        return getFourLegensBarChart(labels, values, title, studentsNum, test.getPassingGrade());
    }


    /////////////////////////////////////////////////////////////////////
    //
    //                                  Grades Details
    //
    /////////////////////////////////////////////////////////////////////

    /**
     * Displays some basic statistic information about the course grades
     */
    public static JPanel getTestStatisticPanel(int testId){


        // Fills a three-column table of descriptive statistics about the test's students. Rows
        // that depend on the average, deviation or error start as 0 and are overwritten below, by
        // row index, with either a rounded value or "N/A".
        JPanel panel = new JPanel();
        Double avg, std, err;

        QuestionsStats qs = StatisticData.getInstance().getQuestionsStats(testId);
        if ( qs == null)
            return new JPanel();

        StudentsStats ss = qs.getStudentStats();
        if ( ss == null)
            return panel;

        String [] columnNames = {"Characteristic", "Value", "Description"};

        // Row indexes are fixed. Rows 5 AVG, 6 STD, 7 ERR, 8 STD/AVG, 10 IMBAL, 11 AV_MED, 12
        // AVG/MAX and 13 STD/Range are written after the array is built, so adding or moving a row
        // means updating those indexes. Rows 14 and 18 are blank spacers.
        Object [][] data = {

                // 0                                              1                       2
                {"N:",             new Integer(ss.getNumStudents()),                  "number of valid specimens"},
                {"MIN:",           doubleParser(ss.getMin()),                                 "lowest value"},
                {"MAX:",           doubleParser(ss.getMax()),                                "largest value"},
                {"Failed:",        doubleParser(ss.getNumStudentsFailed()),                "failed students number"},
                {"Range:",         doubleParser(ss.getRange()),                                "Max - Min"},

                {"AVG:",           new Double(0),                                                    "mean value"},     // 5
                {"STD:",           new Double(0),                                                    "standard deviation"},
                {"ERR:",           new Double(0),                                                    "standard error"},
                {"STD/AVG:",       new Double(0),                                                    "coefficient of variation"},
                {"MED:",           doubleParser(ss.Med(0.5)),                                                      "median"},
                {"IMBAL:",         new Double(0),                                                    "(median-average)/err"},    // 10
                {"AV_MED:",        new Double(0),                                                    "mean[Avg,mean[Q1,Q3]]"},
                {"AVG/MAX:",       new Double(0),                                                    ""},
                {"STD/Range:",     new Double(0),                                                    ""},
                {"",               "",  ""},
                {"Q1:",            doubleParser(ss.Med(0.25)),                                                     "lower quartile"},  // 15
                {"Q2:",            doubleParser(ss.Med(0.50)),                                                     "median"},
                {"Q3:",            doubleParser(ss.Med(0.75)),                                                     "upper quartile"},
                {"",               "",  ""},
                {"D1:",            doubleParser(ss.Med(0.1)),                                                      "1st dectile"},
                {"D2:",            doubleParser(ss.Med(0.2)),                                                      "2nd dectile"},     // 20
                {"D3:",            doubleParser(ss.Med(0.3)),                                                      "3rd dectile"},
                {"D4:",            doubleParser(ss.Med(0.4)),                                                      "4th dectile"},
                {"D5:",            doubleParser(ss.Med(0.5)),                                                      "5th dectile"},
                {"D6:",            doubleParser(ss.Med(0.6)),                                                      "6th dectile"},
                {"D7:",            doubleParser(ss.Med(0.7)),                                                      "7th dectile"},     // 25
                {"D8:",            doubleParser(ss.Med(0.8)),                                                      "8th dectile"},
                {"D9:",            doubleParser(ss.Med(0.9)),                                                      "9th dectile"}
        };


        // Each derived row is computed only when the Doubles it uses are non-null, because
        // unboxing a null Double in the arithmetic would throw a NullPointerException.
        avg = ss.getAverage();
        if ( avg == null ) {
            data[5][1] = "N/A";
            data[11][1] = "N/A";
            data[12][1] = "N/A";
        }
        else {
            data[5][1] = doubleParser(avg);
            // AV_MED is the mean of the average and the Q1/Q3 midpoint. Example: avg 70, Q1 60, Q3
            // 80 gives 35 + 15 + 20 = 70.
            data[11][1] = doubleParser(avg/2 + ss.Med(0.25)/4+ss.Med(0.75)/4);
            data[12][1] = doubleParser(avg/ss.getMax());
        }


        std = ss.getStd();
        if ( std == null ) {
            data[6][1] = "N/A";
            data[13][1] = "N/A";
        }
        else {
            data[6][1] = doubleParser(std);
            // Example: std 10 over a range of 40 gives 0.25.
            data[13][1] = doubleParser(std/ss.getRange());
        }

        err = ss.getStandardError();
        if ( err == null )
            data[7][1] = "N/A";
        else
            data[7][1] = doubleParser(err);

        if ( std == null || avg == null )
            data[8][1] = "N/A";
        else
            data[8][1] = doubleParser(std/avg);

        // IMBAL needs both the error and the average. Example: median 72, average 70 and error 0.5
        // give (72-70)/0.5 = 4.0.
        if ( err == null || avg == null )
            data[10][1] = "N/A";
        else
            data[10][1] = doubleParser( (ss.Med(0.5) - avg)/err);

        JTable table = new JTable();
        // The model keeps this data array as the table's cell store, and every cell is read-only.
        table.setModel(new MyTableModel(data, columnNames));

        table.setBackground(new Color(204,204,204));
        table.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION); // single rows selection !

        JScrollPane scrollPane = new JScrollPane(table);
        panel.add(scrollPane);

        return panel;
    }


    /**
     * Relative to one test, create a bar-chart that describe specific values of the test
     * It will be overlap to overall's chart values of the exam
     */
    public static JPanel getOverallBarChart (String [] labels, double [] values, String title, Double overall ) {

        // Draws a single series with one bar per label, scaled from 0 up to the largest value but
        // never to a top below 30. When overall is non-null, it adds a red target line labelled
        // "Norm.Grade" at that value rounded to two decimals.
        JPanel panel = new JPanel();
        panel.setLayout( new BoxLayout(panel, BoxLayout.Y_AXIS));
        BarChart chart = new BarChart();
        initChart(chart);

        chart.setTitle(title);
        chart.setTitleOn(true);

        chart.setSeriesCount(1);
        chart.setSampleCount(values.length);

        int i;
        // min starts at 0 and max at 30, so only negative values lower the bottom and the top is
        // at least 30. Values [12, 45] give 0..45, while values [5, 8] give 0..30.
        double min = 0, max = 30;
        for ( i=0; i<values.length; i++ ) {
            if ( values[i] < min )
                min = values[i];
            if ( values[i] > max )
                max = values[i];
        }

        chart.setRange(0, max);
        chart.setLowerRange(0, min);
        chart.setBarAlignment(0);

        chart.setBarLabels(labels);
        chart.setSampleValues(0, values);

        if ( overall != null )
            chart.setTargetValueLine("Norm.Grade", doubleParser(overall), new Color(255, 0, 0), 3);

        // The note matches getTestStudentBarChartPanel, which multiplies both the bar values and
        // the overall value by 100 before calling here.
        JLabel lab = new JLabel ("* All values are multiplied by 100 for better visualization reason.");
        Font font = new Font("DIALOG", Font.ITALIC, 12);
        lab.setFont(font);

        panel.add(chart);
        panel.add(lab);

        return panel;
    }


    /**
     * Create a bar-chart of the course-grades of TWO (2) different metrics
     * the metrics are : number of students in each range, and the accumulated value
     */
    public static JPanel getTwoLegensBarChart(String [] labels, double [] values, String title, int studentsNum, int maxGrade ){


        // Takes values interleaved in pairs (count, then accumulated count) and places them in a
        // chart with one slot for each integer grade from 0 to maxGrade. Slots with no matching
        // label are set to 0.
        int factor = 2;

        JPanel panel = new JPanel();
        BarChart chart = new BarChart();
        initChart(chart);

        chart.setTitle(title);
        chart.setTitleOn(true);

        chart.setSeriesCount(factor);
        // Using maxGrade + 1 slots gives indexes 0 to maxGrade, so the top grade itself has a
        // slot.
        chart.setSampleCount(maxGrade + 1);

        String [] legends = new String[] { "Specimens", "Accumulated" };
        Color [] colors = new Color[] { new Color(251, 197, 60), new Color(208, 144, 251) };

        chart.setLegendLabels(legends);
        chart.setLegendColors(colors);
        chart.setSampleColors(colors);
        chart.setValueLabelsOn(true);
        chart.setMultiSeriesOn(true);
        // The top of the range is studentsNum + 1 because the accumulated series reaches the full
        // student count at the last label.
        chart.setRange(0, studentsNum+1);
        chart.setValueLabelStyle(2);
        chart.set3DDepth(3);

        // De-interleaving: values_0[i] = values[2i] and values_1[i] = values[2i+1], so [2, 2, 3,
        // 5] becomes [2, 3] and [2, 5].
        double values_0 [] = new double [values.length/factor];
        double values_1 [] = new double [values.length/factor];


        for ( int i=0; i<values_0.length; i++ ) {
            values_0[i] = values[i*factor+0];
            values_1[i] = values[i*factor+1];
        }

        int j=0,k;
        // Walks every grade slot and matches it against the next unplaced label. Labels must be
        // ascending and lie within 0..maxGrade, because k only advances on a match; an unmatched
        // label blocks every label after it. Example: labels [60, 70] with maxGrade 70 fill slots
        // 60 and 70, and the other 69 slots get 0.
        for ( k=0, j=0; j<=maxGrade; j++ ) {

            // Checking k < labels.length first stops labels[k] from being read past the end once
            // every label is placed. A non-numeric label makes new Integer throw
            // NumberFormatException.
            if (k < labels.length && j == new Integer(labels [k]).intValue() ) {

                chart.setSampleValue(0, j, values_0[k]);
                chart.setSampleValue(1, j, values_1[k]);
                chart.setSampleLabel(j ,labels[k]);
                k++;

            }
            else {

                chart.setSampleValue(0, j, 0);
                chart.setSampleValue(1, j, 0);

            }
        }


        panel.add(chart);

        return panel;
    }

    /**
     * Create a bar-chart of the course-grades of FOUR (4) different metrics
     * the metrics are : Percentage of students in each range, and the accumulated value
     *
     * the other two metrics are : number of students in each range, and the accumulated value
     *
     */
    public static JPanel getFourLegensBarChart(String [] labels, double [] values, String title, int studentsNum, int passingGrade ){


        // Splits values, packed four per bar as percent, accumulated percent, count and
        // accumulated count, into four series with one bar per group. The passing grade is added
        // to the title.
        int factor = 4;

        JPanel panel = new JPanel();
        BarChart chart = new BarChart();
        initChart(chart);

        chart.setTitle(new StringBuffer(String.valueOf(title)).append("\n Passing grade is ").append(passingGrade).toString() );
        chart.setTitleOn(true);

        chart.setSeriesCount(factor);
        // Each bar consumes four values, so the 40 values from getTestGradesStatBarChartPanel give
        // 10 bars, and labels must have that many entries.
        chart.setSampleCount(values.length/factor);
        chart.setValueLabelsOn(true);
        chart.setBarLabels(labels);

        String [] legends = new String[] { "Percentage", "Percentage\n(Accumulated)", "Specimens", "Specimens\n(Accumulated)" };
        Color [] colors = new Color[] { new Color(153, 153, 255), new Color(0, 153, 153), new Color(255, 102, 204), new Color(255, 153, 102) };

        chart.setLegendLabels(legends);
        chart.setLegendColors(colors);
        chart.setSampleColors(colors);

        // Range 1 runs up to studentsNum + 5. Series 2 and 3, the counts, are bound to it further
        // down, so counts are scaled by student numbers while series 0 and 1, the percentages,
        // keep the other range.
        chart.setRangeOn(1, true);
        chart.setRange(1, studentsNum+5);    // studentsNum+5 for graphic reason
        chart.setMultiSeriesOn(true);
        chart.setValueLabelStyle(2);

        double values_0 [] = new double [values.length/factor];
        double values_1 [] = new double [values_0.length];
        double values_2 [] = new double [values_0.length];
        double values_3 [] = new double [values_0.length];

        // Group i supplies values[4i] through values[4i+3], one value to each series.
        for ( int i=0; i<values_0.length; i++ ) {
            values_0[i] = values[i*factor+0];
            values_1[i] = values[i*factor+1];
            values_2[i] = values[i*factor+2];
            values_3[i] = values[i*factor+3];
        }

        chart.setSampleValues(0, values_0);
        chart.setSampleValues(1, values_1);
        chart.setSampleValues(2, values_2);
        chart.setSampleValues(3, values_3);


        // Binding the two count series to range 1 is what separates their scale from the
        // percentage bars.
        chart.setSeriesRange(2,1);
        chart.setSeriesRange(3,1);

        panel.add(chart);

        return panel;
    }

    /**
     * Create a pie chart
     */
    public static JPanel getPieChart ( String [] labels, double [] values, String title ) {

        // Returns the not-available panel when there are no labels. Otherwise each value becomes
        // one slice, matched to its label by index, so both arrays need the same length.
        if ( labels.length == 0 )
            return  getNotAvailableStatPanel();

        JPanel panel = new JPanel();
        // A 1×1 GridLayout stretches the chart to fill the whole panel.
        panel.setLayout( new GridLayout(1,1) );

        PieChart chart = new PieChart();
        chart.setSampleCount(values.length);
        chart.setSampleValues(0, values);
        chart.setTitle(title);
        chart.setTitleOn(true);
        chart.setSampleLabels(labels);
        chart.setSampleLabelsOn(true);
        chart.setBackground(new Color(204,204,204));
        chart.setSampleScrollerOn(true);

        chart.setSampleLabels(labels);
        chart.setSampleLabelsOn(true);
        chart.setValueLabelStyle( 0 );
        chart.setValueLabelsOn( true );
        chart.setFloatingOnLegendOn(true);
        chart.setPercentLabelsOn(true);

        chart.setSelectionStyle(2);
        chart.setPercentLabelStyle(1);
        chart.setPercentLabelsOn(true);
        chart.setLegendOn(true);

        chart.set3DDepth(5);
        chart.set3DModeOn(true);

        panel.add(chart);

        return panel;
    }


    /**
     * Table of the students' grades in the test
     */
    public static JPanel getTestGradesStatisticPanel( int testId ){

        // Builds one read-only row per student id, in the sorted order of the TreeSet. Each row
        // holds the test id, correct answers, grade, normalized grade, dectile and rank.
        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(1, 1));

        QuestionsStats qs = StatisticData.getInstance().getQuestionsStats(testId);
        if ( qs == null)
            return new JPanel();

        StudentsStats ss = qs.getStudentStats();
        if ( ss == null)
            return new JPanel();

        int studentsNum = ss.getNumStudents();


        String [] columnNames = {"Student's ID", "Exam's number","Number of correct answers ", "Grade", "Normalized grade", "Dectile (1-10)", "Rank" };

        JTable table = new JTable();

        // Rows are sized by getNumStudents but filled from getStudentIds, so the two counts must
        // agree. More ids than rows overflows the array, and fewer ids leaves null rows at the
        // end.
        Object [][] data = new Object [studentsNum][columnNames.length];
        String studId;
        Double norm;

        TreeSet studIds = ss.getStudentIds();
        Iterator it = studIds.iterator();

        for ( int i=0; it.hasNext(); i++) {

            studId                     = (String) it.next();
            data[i][0]                 = studId;

            data[i][1]                 = new Integer(testId);
            data[i][2]                 = new Integer(ss.getNumCorrectAnswers(studId));
            data[i][3]                 = doubleParser(ss.getStudentGrade(studId));

            norm    = ss.getStudentNormalizedGrade(studId);
            // Shows "N/A" both when no normalized grade exists and when it is NaN, for example
            // from a 0/0 division.
            if ( norm != null && !norm.isNaN() )
                data [i][4]                 = doubleParser(norm);
            else
                data[i][4]                 = new String ("N/A");

            if ( studentsNum < 30 ) /* less than 30 students, so dectile is meaningless */
                data[i][5]                 = new String ("N/A");
            else
                data[i][5]                 = new Integer(ss.getStudentDectile(studId));

            data[i][6]                 = new Integer(ss.getStudentRank(studId));
        }


        table.setModel(new MyTableModel(data, columnNames));

        table.setBackground(new Color(255,255,255));
        table.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION); // single rows selection !

        JScrollPane scrollPane = new JScrollPane(table);
        panel.add(scrollPane);

        return panel;
    }


    /**
     * Display the normalize grades of the students according to the categories structure
     * format is (pivot-like table) :
     *            |       Student ID     | Grade | Cat_1 | Cat_2 | Cat_3 (+ all sub-categories) | Cat_3.1 | Cat_3.2 | ...
     *            |       1234               0.85
     */
    public static JPanel getTestStudentsTableStatisticPanel( Test test ){

        // Builds a pivot table with one row per student: the id, the grade, then one column per
        // category in DFS order. Each non-leaf category also gets an extra "+ sub-categories"
        // column right after its own.
        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(1, 1));

        QuestionsStats qs = StatisticData.getInstance().getQuestionsStats(test.getId());
        if ( qs == null)
            return new JPanel();

        StudentsStats ss = qs.getStudentStats();
        if ( ss == null)
            return new JPanel();


        int studentsNum = ss.getNumStudents();
        ArrayList nodesDfsOrdered = new ArrayList ();

        // ordered list that will hold the output DFS search of test-cats
        ComputeColumnWidthDFS  cwDfs = new ComputeColumnWidthDFS (ss, nodesDfsOrdered);

        // compute DFS order of the category node
        cwDfs.dfs(TestCategoriesFactory.getInstance().getTestCategoryNode("/", test));


        // The header order must match the value order of getStudentCategoriesRow for the same node
        // list: one value per leaf and two per non-leaf. Example: nodes [A, B, B.1] with only B
        // non-leaf give the headers Student ID, Grade, A, B, "B + sub-categories", B.1.
        ArrayList tableHeader = new ArrayList ();
        tableHeader.add("Student ID");
        tableHeader.add("Grade");

        Iterator it = nodesDfsOrdered.iterator();
        TestCategoryNode node;
        String catName;
        while ( it.hasNext() ) {

            node = (TestCategoryNode) it.next();
            catName = node.getTestCategory().getLongName();
            tableHeader.add(catName);

            if ( !node.isLeaf() )
                tableHeader.add(new StringBuffer(String.valueOf(catName)).append(" + sub-categories").toString());
        }

        String[] columnNames = new String [tableHeader.size()];
        tableHeader.toArray(columnNames);
        JTable table = new JTable();


        // As in getTestGradesStatisticPanel, the row count comes from getNumStudents and must
        // equal the number of student ids.
        Object [][] data = new Object [studentsNum][columnNames.length];
        String studId;

        TreeSet studIds = ss.getStudentIds();
        it = studIds.iterator();

        for ( int i=0; it.hasNext(); i++) {

            studId          = (String) it.next();
            data[i][0]      = studId;
            data[i][1]      = doubleParser(ss.getStudentGrade(studId));

            List studStats = ss.getStudentCategoriesRow(studId, nodesDfsOrdered);
            Iterator it_2 = studStats.iterator();
            Double value;

            // Category values start at column 2, after the id and grade. A row with more values
            // than headers overflows the array, fewer leaves null cells, and a null value shows as
            // "N/A".
            for ( int j=2; it_2.hasNext(); j++ ) {

                value = (Double) it_2.next();

                if ( value == null )
                    data[i][j] = new String("N/A");

                else
                    data[i][j] = doubleParser(value);

            }
        }


        table.setModel(new MyTableModel(data, columnNames));
        table.setBackground(new Color(204,204,204));
        table.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION); // single rows selection !

        JScrollPane scrollPane = new JScrollPane(table);
        panel.add(scrollPane);

        return panel;
    }


    /**
     * Create a bar-chart for a certain student over the test categories
     *
     */
    public static JPanel getTestStudentBarChartPanel (Test test, String studId ) {

        // Charts one student's per-category values, in DFS category order, against that student's
        // normalized grade. Categories with no value are left out.
        QuestionsStats qs = StatisticData.getInstance().getQuestionsStats(test.getId());
        if ( qs == null)
            return new JPanel();

        StudentsStats ss = qs.getStudentStats();
        if ( ss == null)
            return new JPanel();


        ArrayList nodesDfsOrdered = new ArrayList ();

        // ordered list that will hold the output DFS search of test-cats
        ComputeColumnWidthDFS  cwDfs = new ComputeColumnWidthDFS (ss, nodesDfsOrdered);

        // compute DFS order of the category node
        cwDfs.dfs(TestCategoriesFactory.getInstance().getTestCategoryNode("/", test));

        ArrayList categories = new ArrayList ();
        ArrayList values     = new ArrayList ();
        double valArray[];

        // The row holds one value per leaf node and two per non-leaf node, in the same order as
        // nodesDfsOrdered.
        List studStats = ss.getStudentCategoriesRow(studId, nodesDfsOrdered);
        Iterator it = studStats.iterator();
        TestCategoryNode node;
        Double overall, value;

        int i =0;
        String catName;
        Iterator it2 = nodesDfsOrdered.iterator();


        // Nodes and values are read in lockstep. A null value drops the category name too, so
        // categories and values stay the same length and match by index. The extra read for a
        // non-leaf node has no hasNext check, so the row must contain that second value.
        while ( it2.hasNext() && it.hasNext()  ) {

            node = (TestCategoryNode) it2.next();
            value = (Double) it.next();
            catName = node.getTestCategory().getLongName();

            if ( value != null ){

                values.add(value);
                categories.add(catName);
            }

            // non-leaf nodes have an extra "+ sub-categories" value, skip it
            if ( !node.isLeaf() )
                it.next();

            i++;
        }

        // Each value is rounded to two decimals and then multiplied by 100 to match the chart's
        // note: 0.754 becomes 0.75 and then 75.
        valArray = new double [values.size()];
        int k = 0;
        if ( values.size() != 0 ) {

            for ( Iterator iter = values.iterator(); iter.hasNext(); k++) {

                Double val = (Double) iter.next();
                valArray[k] = 100*doubleParser(val);
            }
        }

        // The normalized grade is scaled by 100 to share the bars' scale. If it is null, no target
        // line is drawn.
        overall = ss.getStudentNormalizedGrade(studId);
        if ( overall != null )
            overall = new Double(overall*100);

        String [] catArray = new String [categories.size()];
        categories.toArray(catArray);

        return ChartPanels.getOverallBarChart(catArray, valArray,
                new StringBuffer("Student ID : ").append(studId).toString() , overall );
    }


    /**
     * Display the weight of each category in the test as a pie chart
     */
    public static JPanel getTestQuestionsPointsPiePanel ( Test test ) {


        // Shows each category node's own share of the test weight as a pie slice, in DFS order,
        // with each share rounded to two decimals. With no nodes, getPieChart returns the
        // not-available panel.
        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(1, 1));

        QuestionsStats qs = StatisticData.getInstance().getQuestionsStats(test.getId());
        if ( qs == null)
            return new JPanel();

        StudentsStats ss = qs.getStudentStats();
        if ( ss == null)
            return new JPanel();


        ArrayList nodesDfsOrdered = new ArrayList ();

        // ordered list that will hold the output DFS search of test-cats
        ComputeColumnWidthDFS cwDfs = new ComputeColumnWidthDFS (ss, nodesDfsOrdered);

        // compute DFS order of the category node
        cwDfs.dfs(TestCategoriesFactory.getInstance().getTestCategoryNode("/", test));

        ArrayList categories = new ArrayList ();
        ArrayList values     = new ArrayList ();
        int i =0;

        Iterator it2 = nodesDfsOrdered.iterator();
        TestCategoryNode node;
        Double value;
        String catName;

        while ( it2.hasNext()  ) {

            node = (TestCategoryNode) it2.next();

            value = doubleParser(node.getPercentOfWeightCatOnly());
            catName = node.getTestCategory().getLongName();

            if ( value != null ){

                categories.add (catName);
                values.add(value);
            }
        }


        String [] catArray = new String [categories.size()];
        categories.toArray(catArray);
        // The list holds Doubles, copied here into the primitive array the chart needs. Rounding
        // them again leaves the two-decimal values unchanged.
        double valArray[] = new double [values.size()];

        i = 0;
        for ( Iterator iter = values.iterator(); iter.hasNext(); i++) {
            valArray[i] = doubleParser((Double) iter.next());
        }

        return getPieChart(catArray, valArray, "Categories points" );
    }



    /////////////////////////////////////////////////////////////////////
    //
    //                                  Questions Details
    //
    /////////////////////////////////////////////////////////////////////
    /**
     * Displays some basic statistic information about information of the answers throw-out the course
     */
    public static JPanel getQuestionStatGeneralInfo ( Test test ){

        // Stacks three bordered sections in a 3×1 grid: a table on correct replies per question, a
        // table on correct replies per student, and two heuristic counts.
        JPanel highPanel = new JPanel();
        JPanel middlePanel = new JPanel();
        JPanel lowPanel = new JPanel();

        /////////////////////////////////////////////////////////////////////
        //
        //                     Correct replies per question
        //
        /////////////////////////////////////////////////////////////////////
        // Add a title and an etched border
        highPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder("Correct replies per question : "),
                BorderFactory.createEmptyBorder(5,5,5,5)));


        highPanel.setLayout(new GridLayout(1, 1));

        QuestionsStats qs = StatisticData.getInstance().getQuestionsStats(test.getId());
        // When qs is null, a plain empty panel is returned and the section panels built above are
        // dropped.
        if ( qs == null)
            return new JPanel();

        String [] columnNames = {"Characteristic", "Value"};

        JTable table = new JTable();

        // Four fixed rows: AVG and STD show "N/A" when null, while the low-third and high-third
        // values go straight through doubleParser.
        Object [][] data = new Object [4][columnNames.length];

        data [0][0] = "AVG";
        Double avgQst = qs.getAvgNumCorrectRepliesPerQuestion();
        if ( avgQst == null)
            data[0][1] = "N/A";
        else
            data[0][1] = doubleParser(avgQst);

        data [1][0] = "STD";
        Double stdQst = qs.getStdNumCorrectRepliesPerQuestion();
        if ( stdQst == null )
            data[1][1] = "N/A";
        else
            data[1][1] = doubleParser(stdQst);

        data [2][0] = "Low Third Num";
        data[2][1] = doubleParser(qs.getLowThirdNumCorrectRepliesPerQuestion());

        data [3][0] = "High Third Num";
        data[3][1] = doubleParser(qs.getHighThirdNumCorrectRepliesPerQuestion());


        table.setModel(new MyTableModel(data, columnNames));

        table.setBackground(new Color(255,255,255));
        table.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION); // single rows selection !

        JScrollPane scrollPane = new JScrollPane(table);
        highPanel.add(scrollPane);


        /////////////////////////////////////////////////////////////////////
        //
        //                     Correct replies per student
        //
        /////////////////////////////////////////////////////////////////////
        // Add a title and an etched border
        middlePanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder("Correct replies per student : "),
                BorderFactory.createEmptyBorder(5,5,5,5)));


        middlePanel.setLayout(new GridLayout(1, 1));

        String [] columnNamesMiddle = {"Characteristic", "Value"};

        JTable tableMiddle = new JTable();

        Object [][] dataMiddle = new Object [4][columnNamesMiddle.length];

        dataMiddle [0][0] = "AVG";

        Double avgSt = qs.getAvgRightAnswersPerStudent();
        if ( avgSt == null )
            dataMiddle[0][1] = "N/A";
        else
            dataMiddle[0][1] = doubleParser(avgSt);

        dataMiddle [1][0] = "STD";

        Double stdSt = qs.getStdRightAnswersPerStudent();
        if ( stdSt == null )
            dataMiddle[1][1] = "N/A";
        else
            dataMiddle[1][1] = doubleParser(stdSt);

        dataMiddle [2][0] = "Low Third Num";
        dataMiddle[2][1] = doubleParser(qs.getLowThirdRightAnswersPerStudent());

        dataMiddle [3][0] = "High Third Num";
        dataMiddle[3][1] = doubleParser(qs.getHighThirdRightAnswersPerStudent());

        tableMiddle.setModel(new MyTableModel(dataMiddle, columnNamesMiddle));

        tableMiddle.setBackground(new Color(255,255,255));
        tableMiddle.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION); // single rows selection !

        JScrollPane scrollPaneMiddle = new JScrollPane(tableMiddle);
        middlePanel.add(scrollPaneMiddle);



        /////////////////////////////////////////////////////////////////////
        //
        //              Heuristics
        //
        /////////////////////////////////////////////////////////////////////
        // Add a title and an etched border
        lowPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder("Heuristics : "),
                BorderFactory.createEmptyBorder(5,5,5,5)));

        // The X_AXIS box puts the label column to the left of the number column. Each column is a
        // Y_AXIS box, so the i-th label lines up with the i-th number by the order they are added.
        lowPanel.setLayout(new BoxLayout(lowPanel, BoxLayout.X_AXIS));

        JPanel labelsPanel = new JPanel();
        labelsPanel.setLayout( new BoxLayout(labelsPanel, BoxLayout.Y_AXIS));

        labelsPanel.add(new JLabel("Num. of heuristics:    "));
        labelsPanel.add(new JLabel("Num. versions without heuristics: "));

        JPanel numbersPanel = new JPanel();
        numbersPanel.setLayout(new BoxLayout(numbersPanel, BoxLayout.Y_AXIS));
        numbersPanel.add(new JLabel(String.valueOf(qs.getTotalNumRemarks())));
        numbersPanel.add(new JLabel(String.valueOf(qs.getNumQuestionsWithoutRemarks())));

        lowPanel.add(labelsPanel);
        lowPanel.add(numbersPanel);


        /////////////////////////////////////////////////////////////////////

        JPanel panel = new JPanel( new GridLayout(3,1));
        // The order of adding sets the top-to-bottom order in the 3×1 grid.
        panel.add(highPanel);
        panel.add(middlePanel);
        panel.add(lowPanel);

        return panel;
    }


    /**
     * Display the given heuristic
     */
    public static JPanel getVersionHeuristicPanel ( int testId, int verId ) {

        // Shows one version's remarks in a read-only, scrollable text area, split into lines at
        // periods, under a border that names the version.
        JPanel panel = new JPanel( new GridLayout(1,1) );

        // Add a title and an etched border
        panel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(new StringBuffer("Version ").append(verId).append(" heuristic : ").toString()),
                BorderFactory.createEmptyBorder(5,5,5,5)));

        QuestionsStats qs = StatisticData.getInstance().getQuestionsStats(testId);
        // When qs is null, the panel returned is a plain one without the titled border set above.
        if ( qs == null)
            return new JPanel();

        // Each period and any whitespace after it become a period followed by "\n\r", so "Too
        // easy. Reword." becomes "Too easy.\n\rReword.\n\r". Because \s* can also match nothing,
        // every period gets a line break after it.
        String showRemarks = qs.getRemarks(verId).replaceAll("\\.\\s*", ".\n\r");
        JTextArea ta = new JTextArea(showRemarks);
        // Four rows are visible, and longer text scrolls inside the JScrollPane.
        ta.setRows(4);
        ta.setEditable(false);
        ta.setBackground(new Color(255,255,255));
        panel.add(new JScrollPane (ta));

        return panel;
    }


    /**
     * A fast method to display that test statistic are not available
     */
    public static JPanel getNotAvailableStatPanel (){

        // HTML in the JLabel lets the <br> split the message into two centered lines. getPieChart
        // also returns this panel when it has no labels.
        JPanel panel = new JPanel();
        JLabel lab = new JLabel( "<html><center>" +
                "No statistics are available. <br>Probably the exam status is \"UNDER CONSTRACTION\".</center></html>");
        panel.add(lab);

        return panel;
    }

    /**
     * Init some charts features
     */
    private static void initChart ( BarChart chart ) {

        // Shared setup for every bar chart built here: grey backgrounds, 3D mode, legend, bar and
        // value labels, sample scroller and floating legend. Callers set the title, series,
        // samples and ranges afterwards.
        chart.setBackground(new Color(204,204,204));
        chart.setMultiColorOn(true);
        chart.setLegendOn(true);
        chart.set3DModeOn(true);
        chart.setBarLabelsOn(true);
        chart.setValueLabelsOn(true);
        chart.setChartBackground(new Color(204,204,204));
        chart.setSampleScrollerOn(true);
        chart.setFloatingOnLegendOn(true);
        chart.setLegendOn(true);
        chart.set3DModeOn(true);
    }


    /////////////////////////////////////////////////////////////////////
    //
    //                                  Helper inner class
    //
    /////////////////////////////////////////////////////////////////////

    /**
     * A class to present tables in pivot form
     */
    public static class MyTableModel extends AbstractTableModel {

        /**
         * Header names for the table, one per column; getColumnName indexes straight into this
         * array.
         */
        String [] columnNames;
        /**
         * Cell values indexed [row][column], taken as the caller's own array rather than a copy.
         */
        Object [][] data;

        /**
         * The no-argument constructor leaves both arrays null, and every getter below dereferences
         * them.
         */
        public MyTableModel() {}
        public MyTableModel(Object [][] aData, String [] aColumnNames){
            columnNames = aColumnNames;
            data = aData;
        }

        public int getColumnCount() {return columnNames.length;}
        /**
         * The row count is data.length, so null rows left in the array still count as rows.
         */
        public int getRowCount() {return data.length;}
        public String getColumnName(int col) {return columnNames[col];}
        public Object getValueAt(int row, int col) {return data[row][col];}
        /**
         * Every cell is non-editable, so tables built on this model are display-only.
         */
        public boolean isCellEditable(int row, int col) {return false;}
    }

    /////////////////////////////////////////////////////////////////////

    /**
     * Convert double to double with 2 places after dot
     */
    public static Double doubleParser(double value){
        // Scales by 100, rounds to the nearest long with halves going up, and divides by 100.0 to
        // get a double. For example, 0.8567 gives 85.67, then 86, then 0.86, and -0.125 gives
        // -12.5, then -12, then -0.12.
        return new Double(Math.round(100*value)/((double) 100));
    }


}
