/*
 * Accepts a text field only when its whole text parses as an integer of at least 1; "0", "-2",
 * "abc" and an empty field all fail.
 */
package il.ac.dorreno.cs.course236308.e3.med.control;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class NumberVerifier extends InputVerifier {

    public boolean verify(JComponent input) {
        JTextField tf = (JTextField) input;
        try {
            int i = Integer.parseInt(tf.getText());
            if (i < 1) {
                return false;
            } else {
                return true;
            }
        } catch (Throwable e) {
            return false;
        }
    }
}
