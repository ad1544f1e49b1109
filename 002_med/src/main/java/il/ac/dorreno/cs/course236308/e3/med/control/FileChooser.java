package il.ac.dorreno.cs.course236308.e3.med.control;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * FileChooser is the file chooser used for the MED system. Once it is initiated as an object, one can choose a file by
 * calling choose()
 */
public class FileChooser extends JFileChooser {
    /**
     * File extension for files in MED
     */
    private String fileExtention;

    /**
     * Description of our file extension
     */
    private String extentionDescription;

    /**
     * enables auto completion of extension to file name if not found
     */
    boolean outoComplete;

    public FileChooser(String defaultExtention, String extentionDescription, boolean outoComplete) {
        // Starts in the current working directory.
        super(".");
        this.fileExtention = defaultExtention;
        this.extentionDescription = extentionDescription;
        // Passes itself so the filter reads this chooser's extension and description.
        setFileFilter(new MedFileFilter(this));
        this.outoComplete = outoComplete;
    }

    /**
     * Choose a file in the standard Java Swing manner.
     * @param mainFrame
     * @param askOverwrite - used when we are going to write our file - it might be required because we chose a file
     *        which already exists
     * @param okButtonText - title of the chooser's Ok button
     * @return a File Object representing the file chosen (and confirmed) by the user, or null if user aborted the
     *         operation
     */
    public File choose(JFrame mainFrame, boolean askOverwrite, String okButtonText) {
        String okButtonName;
        // Null or empty button text falls back to "Save".
        if (okButtonText == null || okButtonText.length() < 1) {
            okButtonName = new String("Save");
        } else {
            okButtonName = okButtonText;
        }
        int res = showDialog(mainFrame, okButtonName);
        if (res != APPROVE_OPTION) {
            return null;
        }
        File file = getSelectedFile();
        if (outoComplete) {
            // An extension is added only when the name has no dot at all, so "a.b" stays as it is
            // while "exam" becomes "exam." plus the extension.
            if (file.getName().indexOf(".") < 0) {
                file = new File(file.getAbsolutePath() + "." + fileExtention);
            }
        }
        // A declined overwrite returns null, the same as cancelling the dialog.
        if (askOverwrite && file.exists()) {
            int reply =
                    JOptionPane.showConfirmDialog(mainFrame, "<html>" + file.getName() +
                            " already exists. <br>Do you want to overwrite it?<html>", okButtonName,
                            JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (reply == JOptionPane.YES_OPTION) {
                return file;
            } else {
                return null;
            }
        }
        return file;
    }

    static class MedFileFilter extends FileFilter {
        final FileChooser fileChooser;

        MedFileFilter(FileChooser chooser) {
            fileChooser = chooser;
        }

        public boolean accept(File f) {
            // Matches only the name's ending with no dot required, so for extension "xtq" a file
            // named "fooxtq" is also accepted; directories are always shown so the user can
            // browse.
            if (f.getName().endsWith(fileChooser.fileExtention) || f.isDirectory()) {
                return true;
            }
            return false;
        }

        public String getDescription() {
            return fileChooser.extentionDescription;
        }
    }

}
