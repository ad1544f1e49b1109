/*
 * Shows a read-only statistics screen with four stacked sections: category, question, version and
 * answer statistics. Each section pairs fixed captions with value labels. The value labels are
 * fields that start as "N/A" and are placed into the layout once by the constructor. The public
 * setters then change only their text, so callers can update figures any number of times without
 * rebuilding the panel. Every setter formats its Double through makeString.
 */
package il.ac.dorreno.cs.course236308.e3.med.gui.panels;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.math.BigDecimal;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

// Statistics Screen
public class CategoryStatisticsPanel extends JPanel {
    /**
     * Category section values. The CatOnly labels hold the category's own averages and the
     * CatAndBellow labels the sub-tree averages. The DI labels appear beside the "Avg. Validity"
     * captions.
     */
    private JLabel avgDifficultyCatOnlyLabel =  new JLabel("N/A");
    private JLabel avgDifficultyCatAndBellowLabel =  new JLabel("N/A");
    private JLabel avgDICatOnlyLabel =  new JLabel("N/A");
    private JLabel avgDICatAndBellowLabel =  new JLabel("N/A");
    /**
     * Question and version section values; each pair is handed to createDiffDiPanel from
     * createMainPanel.
     */
    private JLabel avgDifficultyQuestLabel =  new JLabel("N/A");
    private JLabel avgDIQuestLabel =  new JLabel("N/A");
    private JLabel avgDifficultyVerLabel =  new JLabel("N/A");
    private JLabel avgDIVerLabel =  new JLabel("N/A");
    /**
     * Answer section values; the percentage label also gets a trailing percent sign from its
     * setter.
     */
    private JLabel avgGradeAnsLabel =  new JLabel("N/A");
    private JLabel avgPercentageAnsLabel =  new JLabel("N/A");
    private JLabel avgCorrelationAnsLabel =  new JLabel("N/A");

    public CategoryStatisticsPanel() {
        setLayout(new GridLayout(1,1));
        add(createMainPanel());
    }

    public void setAvgDifficultyCatOnlyLabel(Double value) {
        this.avgDifficultyCatOnlyLabel.setText(makeString(value));
    }


    public void setAvgDifficultyCatAndBellowLabel(Double value) {
        this.avgDifficultyCatAndBellowLabel.setText(makeString(value));
    }

    public void setAvgDICatOnlyLabel(Double value) {
        this.avgDICatOnlyLabel.setText(makeString(value));
    }

    public void setAvgDICatAndBellowLabel(Double value) {
         this.avgDICatAndBellowLabel.setText(makeString(value));
    }

    public void setAvgDifficultyQuestLabel(Double value) {
        this.avgDifficultyQuestLabel.setText(makeString(value));
    }

    public void setAvgDIQuestLabel(Double value) {
        this.avgDIQuestLabel.setText(makeString(value));
    }

    public void setAvgDifficultyVerLabel(Double value) {
        this.avgDifficultyVerLabel.setText(makeString(value));
    }

    public void setAvgDIVerLabel(Double value) {
        this.avgDIVerLabel.setText(makeString(value));
    }

    public void setAvgGradeAnsLabel(Double value) {
        this.avgGradeAnsLabel.setText(makeString(value));
    }

    public void setAvgPercentageAnsLabel(Double value) {
        // A null value shows plain "N/A"; any other value, NaN included, gets "%" appended, e.g.
        // 12.34567 becomes "12.345%".
        this.avgPercentageAnsLabel.
                setText(new StringBuffer(makeString(value)).
                        append(value == null ? "":"%").toString());
    }

    public void setAvgCorrelationAnsLabel(Double value) {
        this.avgCorrelationAnsLabel.setText(makeString(value));
    }

    /**
     * Truncates rather than rounds, to at most three decimals: 2.9999 gives "2.999", 0.5 stays
     * "0.5" and 5.0 stays "5.0".
     */
    private String makeString(Double value) {
        if(value == null) {
            return "N/A";
        } else {
            // NaN and infinities keep Double.toString because BigDecimal.valueOf throws on them.
            // Other values go through toPlainString so they never use an exponent, e.g. 1.0E-7
            // becomes "0.00000010" before being cut to "0.000".
            String str =  value.isNaN() || value.isInfinite() ? value.toString()
                    : BigDecimal.valueOf(value).toPlainString();
            int ind = str.indexOf(".");

            if(ind >= 0) {
                // Keeps the dot plus up to three digits, or the whole string when fewer follow;
                // "NaN" and "Infinity" have no dot and skip this.
                str = str.substring(0,str.length() >= ind + 4 ? ind + 4 : str.length());
            }

            return str;
        }
    }

    /**
     * Stacks the four sections top to bottom in the order added here.
     */
    private JPanel createMainPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
        panel.add(createCategoryStatsPanel());
        panel.add(createDiffDiPanel("Question",avgDifficultyQuestLabel,avgDIQuestLabel));
        panel.add(createDiffDiPanel("Version",avgDifficultyVerLabel,avgDIVerLabel));
        panel.add(createAnswerStatsPanel());
        return panel;
    }

    private JPanel createCategoryStatsPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JLabel("<html><u>Category Statistics</u><html>"),BorderLayout.NORTH);

        JPanel catLabels = new JPanel();
        catLabels.setLayout(new BoxLayout(catLabels,BoxLayout.Y_AXIS));
        // Captions and values sit in two separate vertical boxes, so rows line up only by
        // position. The n-th caption pairs with the n-th label added to catNumbers, so both lists
        // must change together.
        catLabels.add(new JLabel("Avg. Difficulty:          "));
        catLabels.add(new JLabel("Avg. Validity:            "));
        catLabels.add(new JLabel("Avg. Diff. of sub-tree:   "));
        catLabels.add(new JLabel("Avg. Validity of sub-tree:"));

        JPanel catNumbers = new JPanel();
        catNumbers.setLayout(new BoxLayout(catNumbers,BoxLayout.Y_AXIS));
        catNumbers.add(avgDifficultyCatOnlyLabel);
        catNumbers.add(avgDICatOnlyLabel);
        catNumbers.add(avgDifficultyCatAndBellowLabel);
        catNumbers.add(avgDICatAndBellowLabel);

        JPanel catLabelsNumbersPanel = new JPanel();
        catLabelsNumbersPanel.setLayout(new BoxLayout(catLabelsNumbersPanel,BoxLayout.X_AXIS));
        // A 20-pixel strut indents the rows under the title, and a 5-pixel strut separates
        // captions from values.
        catLabelsNumbersPanel.add(Box.createRigidArea(new Dimension(20,5)));
        catLabelsNumbersPanel.add(catLabels);
        catLabelsNumbersPanel.add(Box.createRigidArea(new Dimension(5,5)));
        catLabelsNumbersPanel.add(catNumbers);
        panel.add(catLabelsNumbersPanel,BorderLayout.CENTER);

        return panel;
    }

    /**
     * Builds the two-row section shared by questions and versions, titled with label plus "
     * Statistics"; diff sits beside the difficulty caption and di beside the validity caption.
     */
    private JPanel createDiffDiPanel(String label, JLabel diff, JLabel di) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JLabel(new StringBuffer("<html><u>").
                append(label).append(" Statistics</u><html>").toString()),BorderLayout.NORTH);

        JPanel labels = new JPanel();
        labels.setLayout(new BoxLayout(labels,BoxLayout.Y_AXIS));
        labels.add(new JLabel("Avg. Difficulty:          "));
        labels.add(new JLabel("Avg. Validity:            "));

        JPanel numbers = new JPanel();
        numbers.setLayout(new BoxLayout(numbers,BoxLayout.Y_AXIS));
        numbers.add(diff);
        numbers.add(di);

        JPanel catLabelsNumbersPanel = new JPanel();
        catLabelsNumbersPanel.setLayout(new BoxLayout(catLabelsNumbersPanel,BoxLayout.X_AXIS));
        catLabelsNumbersPanel.add(Box.createRigidArea(new Dimension(20,5)));
        catLabelsNumbersPanel.add(labels);
        catLabelsNumbersPanel.add(Box.createRigidArea(new Dimension(5,5)));
        catLabelsNumbersPanel.add(numbers);
        panel.add(catLabelsNumbersPanel,BorderLayout.CENTER);

        return panel;
    }

    /**
     * Same caption/value column layout as the other sections, with three rows matched by position
     * to the answer value labels.
     */
    private JPanel createAnswerStatsPanel() {
         JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JLabel("<html><u>Answer Statistics</u><html>"),BorderLayout.NORTH);

        JPanel labels = new JPanel();
        labels.setLayout(new BoxLayout(labels,BoxLayout.Y_AXIS));
        labels.add(new JLabel("Avg. Normalized Grade: "));
        labels.add(new JLabel("Avg. Percentage:       "));
        labels.add(new JLabel("Avg. Correlation:      "));

        JPanel numbers = new JPanel();
        numbers.setLayout(new BoxLayout(numbers,BoxLayout.Y_AXIS));
        numbers.add(avgGradeAnsLabel);
        numbers.add(avgPercentageAnsLabel);
        numbers.add(avgCorrelationAnsLabel);

        JPanel catLabelsNumbersPanel = new JPanel();
        catLabelsNumbersPanel.setLayout(new BoxLayout(catLabelsNumbersPanel,BoxLayout.X_AXIS));
        catLabelsNumbersPanel.add(Box.createRigidArea(new Dimension(20,5)));
        catLabelsNumbersPanel.add(labels);
        catLabelsNumbersPanel.add(Box.createRigidArea(new Dimension(5,5)));
        catLabelsNumbersPanel.add(numbers);
        panel.add(catLabelsNumbersPanel,BorderLayout.CENTER);

        return panel;
    }
}
