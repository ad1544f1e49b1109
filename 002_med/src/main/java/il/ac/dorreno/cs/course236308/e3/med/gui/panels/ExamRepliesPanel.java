/*
 * Displays one exam's student replies as a header of four text labels above a scrollable table,
 * and passes row selections to an ExamRepliesPanelController. The constructor only creates the
 * table and stores the controller. init must then run once to build the layout and attach the
 * selection listener, and setExamRepliesTableModel must supply a model before any row is selected.
 * setColumns sizes the columns for a Test, and setLabels fills the header. The nested table reads
 * the panel's current model to build row tooltips.
 */
package il.ac.dorreno.cs.course236308.e3.med.gui.panels;

import il.ac.dorreno.cs.course236308.e3.med.control.DndComponent;
import il.ac.dorreno.cs.course236308.e3.med.control.MedContainer;
import il.ac.dorreno.cs.course236308.e3.med.control.controllers.ExamRepliesPanelController;
import il.ac.dorreno.cs.course236308.e3.med.gui.datamodels.ExamRepliesTableModel;
import il.ac.dorreno.cs.course236308.e3.med.model.StudentReply;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ExamRepliesPanel extends JPanel {

    private ExamRepliesPanelController controller;
    private JLabel examName = new JLabel();
    private JLabel examDate = new JLabel();
    private JLabel examDesc1 = new JLabel();
    private JLabel examDesc2 = new JLabel();
    private JPanel panel;
    private ExamRepliesTable examRepliesTable;
    private ExamRepliesTableModel examRepliesTableModel;
    /**
     * Lowest selected row index from the most recent non-empty selection; only the selection
     * listener sets it.
     */
    private int lastSelectedReplyIndex;

    public ExamRepliesPanel(ExamRepliesPanelController controller) {
        examRepliesTable =  new ExamRepliesTable(this);
        this.controller = controller;
    }

    public ExamRepliesTable getExamRepliesTable() {
        return examRepliesTable;
    }

    /**
     * Columns from index 3 on, one per test version, share about 500 pixels with a 30-pixel floor:
     * 4 versions give 125 each, while 20 give 25, which is raised to 30. With no versions the loop
     * body never runs, so there is no division by zero. The model must already have at least 3
     * plus that many columns, or getColumn fails.
     */
    public void setColumns(Test test) {
        int numQuests = test.getTestVersions().size();
        for(int i = 3; i < 3 + numQuests; i++) {
            int length = 500/numQuests;
            int size = 30 > length ? 30:length;
            examRepliesTable.getColumnModel().getColumn(i).setMinWidth(size);
            examRepliesTable.getColumnModel().getColumn(i).setPreferredWidth(size);
        }

        if(numQuests != 0) {
            // Auto-resize off keeps these widths and lets the scroll pane scroll sideways. Columns
            // 0 and 1 are pinned to 75 and 80 pixels, replacing the 30-pixel limit set with the
            // model.
            examRepliesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            examRepliesTable.getColumnModel().getColumn(0).setMaxWidth(75);
            examRepliesTable.getColumnModel().getColumn(0).setMinWidth(75);
            examRepliesTable.getColumnModel().getColumn(1).setMaxWidth(80);
            examRepliesTable.getColumnModel().getColumn(1).setMinWidth(80);
            examRepliesTable.getColumnModel().getColumn(2).setMinWidth(80);
        } else {
            examRepliesTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        }
    }

    /**
     * Must be called once after construction, since the constructor builds no components.
     */
    public void init() {
        examRepliesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setLayout(new GridLayout(1,1));
        add(createPanel());
        addListeners();
    }

    /**
     * setModel rebuilds the table's columns from the new model, so the widths are applied after
     * it. The listener and tooltips read rows through this field.
     */
    public void setExamRepliesTableModel(ExamRepliesTableModel model){
        examRepliesTableModel = model;
        examRepliesTable.setModel(examRepliesTableModel);
        examRepliesTable.getColumnModel().getColumn(0).setMaxWidth(30);
        examRepliesTable.getColumnModel().getColumn(0).setMinWidth(30);
        examRepliesTable.getColumnModel().getColumn(1).setPreferredWidth(80);
        examRepliesTable.getColumnModel().getColumn(2).setPreferredWidth(80);
    }

    /**
     * panel is assigned before labelsPanel runs, because labelsPanel switches it to a vertical
     * BoxLayout in place of this FlowLayout, stacking the header above the table.
     */
    public JComponent createPanel(){
        panel = new JPanel();
        panel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder("Students' replies"),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        panel.setLayout(new FlowLayout());
        panel.add(labelsPanel());
        panel.add(tablePanel());
        return panel;
    }

    private JComponent labelsPanel(){
        JPanel myPanel = new JPanel(new GridLayout(4,1));
        panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
        myPanel.add(examName);
        myPanel.add(examDesc1);
        myPanel.add(examDesc2);
        myPanel.add(examDate);
        return myPanel;
    }

    private JComponent tablePanel(){
        // The single-cell grid makes the scroll pane fill this panel.
        JPanel myPanel = new JPanel(new GridLayout(1,1));
        JScrollPane tsp = new JScrollPane(examRepliesTable,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        tsp.setBorder(BorderFactory.createLineBorder(Color.gray));
        //ScrollPanes are not autoScrolls by default.
        tsp.setAutoscrolls(true);

        myPanel.add(tsp, BorderLayout.NORTH);
        return myPanel;
    }

    /**
     * The exam name gets a fixed prefix and an 18-point bold font; the other three lines use
     * 14-point bold.
     */
    public void  setLabels(String stName,String stDesc1,String stDesc2, String stDate) {
        examName.setText(new StringBuffer("Students replies for exam: ").append(stName).toString());
        examName.setFont (new Font("DIALOG", Font.BOLD, 18));
        examDesc1.setText(stDesc1);
        examDesc1.setFont (new Font("DIALOG", Font.BOLD, 14));
        examDesc2.setText(stDesc2);
        examDesc2.setFont (new Font("DIALOG", Font.BOLD, 14));
        examDate.setText(stDate);
        examDate.setFont (new Font("DIALOG", Font.BOLD, 14));
    }

    public void addListeners() {
        examRepliesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skips events that arrive mid-adjustment and those that leave nothing selected,
                // so the controller gets one reply per settled selection. With several rows
                // selected, the lowest index is reported.
                if(e.getValueIsAdjusting())
                    return;

                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                if(lsm.isSelectionEmpty())
                    return;

                lastSelectedReplyIndex = lsm.getMinSelectionIndex();
                // The selected row index is used directly as the model row, so the model must be
                // set by now.
                StudentReply reply = examRepliesTableModel.getStudentReplyAtRow(lastSelectedReplyIndex);
                controller.replySelected(reply);
            }
        });
    }

    /**
     * Keeps a reference to its panel so tooltips read whichever model the panel currently holds.
     * It implements DndComponent with dragging disabled, and initDrag returns null.
     */
    static class ExamRepliesTable extends JTable implements DndComponent, MouseListener {
        final ExamRepliesPanel examPanel;

        public ExamRepliesTable(ExamRepliesPanel panel) {
            examPanel = panel;
            setDragEnabled(false);
            addMouseListener(this);
        }

        public void mouseReleased(MouseEvent e) {
            if(e.getButton() != MouseEvent.BUTTON3) {
                return;
            }
        }

        public String getToolTipText(MouseEvent event){
            // rowAtPoint gives -1 below the last row. That case and any other failure, such as no
            // model yet, end in the catch and yield an empty string.
            int examRow = examPanel.examRepliesTable.rowAtPoint(event.getPoint());
            try {
                StudentReply sr = examPanel.examRepliesTableModel.getStudentReplyAtRow(examRow);
                // Two-line HTML tooltip showing the student id and name for the row under the
                // mouse.
                return new StringBuffer("<html>Student Id: ").append(sr.getStudentId()).
                        append("<br>Student Name ").append(sr.getStudentName()).append("<html>").toString();
            } catch (Throwable e) {
                return "";
            }
        }

        // MouseListener Implementation


        public void mouseClicked(MouseEvent e) {}
        public void mouseEntered(MouseEvent e) {}
        public void mouseExited(MouseEvent e) {}
        public void mousePressed(MouseEvent e) {}

        // DndComponent Implementation

        public Component getComponent() {
            return this;
        }

        public MedContainer initDrag(Point p) {
            return null;
        }

        public int dragUnderFeedback(Point p, MedContainer container) {
            return 0;
        }

        public void undoDragUnderFeedback() {}

        public void drop(Point p, MedContainer container) {}

        public void dragFinalize() {}
    }
}
