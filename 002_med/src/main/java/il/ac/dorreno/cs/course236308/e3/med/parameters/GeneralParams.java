/*
 * Holds program-wide settings as static fields: file paths relative to the working directory, the
 * text encoding, switches for dialogs and script mode, Swing icons loaded from the images
 * directory when the class initializes, default student-reply values and tree node indices. It
 * also offers small helpers for the answer grid's grey pattern, for comparing strings that may be
 * null and for spotting right-to-left languages. The private constructor prevents instances, so
 * everything is used through the class.
 */
package il.ac.dorreno.cs.course236308.e3.med.parameters;

import java.io.File;

import javax.swing.ImageIcon;

import org.jdom.input.SAXBuilder;

/**
 * General class for all program-related parameters.
 */
public final class GeneralParams {

  private GeneralParams() {
  }

  /** Last database open information. */
  public static final String LAST_DATABASEOPEN_INFO_FILE = "../db/LastActivation.dat";

  /**
   * These three switches are not final, so they can be changed at run time, and the change is seen
   * by all code that reads them.
   */
  public static boolean showConfirmDialogs = true; // If set to false - don't show dialogs.

  public static boolean showIllegalStates = true; // Should illegal states be shown.

  public static boolean scriptMode = false; // If on - don't use visual components or waiting times at all

  /** Encoding to use (for encoding-sensitive IO operations). */
  public static final String ENCODING = "WINDOWS-1255";

  /** Path of images directory. */
  public static final String IMAGES_PATH = "../images/";

  /** Blank answers-sheet (empty) file. */
  public static final String BLANK_ANSWERS_SHEET = IMAGES_PATH + "text/answers-sheet.mht";

  /** MedOptions file location + path. */
  public static String OPTIONS_FILE = "../db/MedOptions.xml";

  // Program Icons
  public static final ImageIcon ICON_A = new ImageIcon(IMAGES_PATH + "active.gif");
  /**
   * Like ICON_A above, every icon here is built from the relative IMAGES_PATH, so it resolves
   * against the process working directory; ImageIcon does not throw on a missing file, and the
   * icon is simply left without an image.
   */
  public static final ImageIcon ICON_A_ILLEGAL = new ImageIcon(IMAGES_PATH + "activeIllegal.gif");

  public static final ImageIcon ICON_FULL_CATEGORY = new ImageIcon(IMAGES_PATH + "cat.gif");
  public static final ImageIcon ICON_FULL_CATEGORY_ILLEGAL = new ImageIcon(IMAGES_PATH + "catIllegal.gif");
  public static final ImageIcon ICON_EMPTY_CATEGORY = new ImageIcon(IMAGES_PATH + "catEmpty.gif");
  public static final ImageIcon ICON_EMPTY_CATEGORY_ILLEGAL = new ImageIcon(IMAGES_PATH + "catEmptyIllegal.gif");
  /**
   * This icon and the question shortcut icons use an upper-case .GIF extension, which must match
   * the file name exactly on case-sensitive file systems.
   */
  public static final ImageIcon ICON_CATEGORY_SHORTCUT = new ImageIcon(IMAGES_PATH + "catShortcut.GIF");

  public static final ImageIcon ICON_ANSWER = new ImageIcon(IMAGES_PATH + "answer.gif");
  public static final ImageIcon ICON_ANSWER_ILLEGAL = new ImageIcon(IMAGES_PATH + "answerIllegal.gif");
  public static final ImageIcon ICON_QUESTION = new ImageIcon(IMAGES_PATH + "question.gif");
  public static final ImageIcon ICON_QUESTION_ILLEGAL = new ImageIcon(IMAGES_PATH + "questionIllegal.gif");
  public static final ImageIcon ICON_VERSION = new ImageIcon(IMAGES_PATH + "ver.gif");
  public static final ImageIcon ICON_VERSION_ILLEGAL = new ImageIcon(IMAGES_PATH + "verIllegal.gif");

  public static final ImageIcon ICON_QUESTION_SHORTCUT = new ImageIcon(IMAGES_PATH + "questionShortcut.GIF");
  public static final ImageIcon ICON_QUESTION_SHORTCUT_ILLEGAL = new ImageIcon(IMAGES_PATH +
    "questionShortcutIllegal.GIF");

  public static final ImageIcon ICON_EXAM = new ImageIcon(IMAGES_PATH + "exam.gif");
  public static final ImageIcon ICON_EXAM_ILLEGAL = new ImageIcon(IMAGES_PATH + "examIllegal.gif");

  public static final ImageIcon ICON_RENAME = new ImageIcon(IMAGES_PATH + "CM_rename.gif");
  public static final ImageIcon ICON_NEW = new ImageIcon(IMAGES_PATH + "New16.gif");
  public static final ImageIcon ICON_DELETE = new ImageIcon(IMAGES_PATH + "Delete16.gif");
  public static final ImageIcon ICON_REMOVE = new ImageIcon(IMAGES_PATH + "remove.gif");
  public static final ImageIcon ICON_CORRECT = new ImageIcon(IMAGES_PATH + "Correct.gif");
  public static final ImageIcon ICON_UP = new ImageIcon(IMAGES_PATH + "Up16.gif");
  public static final ImageIcon ICON_DOWN = new ImageIcon(IMAGES_PATH + "Down16.gif");
  public static final ImageIcon ICON_RANDOM = new ImageIcon(IMAGES_PATH + "random1.gif");
  public static final ImageIcon ICON_NOT_RANDOM = new ImageIcon(IMAGES_PATH + "random2.gif");

  public static final ImageIcon ICON_COLLAPSE = new ImageIcon(IMAGES_PATH + "CM_Collapse.gif");
  public static final ImageIcon ICON_EXPAND = new ImageIcon(IMAGES_PATH + "CM_Expand.gif");

  public static final ImageIcon ICON_UNDO = new ImageIcon(IMAGES_PATH + "Undo16.gif");
  public static final ImageIcon ICON_REDO = new ImageIcon(IMAGES_PATH + "Redo16.gif");
  public static final ImageIcon ICON_REFRESH = new ImageIcon(IMAGES_PATH + "Refresh16.gif");
  public static final ImageIcon ICON_EXPORT = new ImageIcon(IMAGES_PATH + "Export16.gif");
  public static final ImageIcon ICON_IMPORT = new ImageIcon(IMAGES_PATH + "Import16.gif");
  public static final ImageIcon ICON_PRINT = new ImageIcon(IMAGES_PATH + "Print16.gif");

  public static final ImageIcon ICON_INFO = new ImageIcon(IMAGES_PATH + "Information16.gif");
  public static final ImageIcon ICON_HELP = new ImageIcon(IMAGES_PATH + "Help16.gif");
  public static final ImageIcon ICON_SETTING = new ImageIcon(IMAGES_PATH + "Properties16.gif");
  public static final ImageIcon ICON_STATISTICS = new ImageIcon(IMAGES_PATH + "statistics.gif");
  public static final ImageIcon ICON_STUDENT_REPLIES = new ImageIcon(IMAGES_PATH + "students.gif");
  public static final ImageIcon ICON_REPLY = new ImageIcon(IMAGES_PATH + "reply.gif");
  /**
   * Built with no image at all, so it reads no file from disk.
   */
  public static final ImageIcon ICON_NONE = new ImageIcon();
  public static final ImageIcon ICON_GRADING_POLICY = new ImageIcon(IMAGES_PATH + "grade.gif");
  public static final ImageIcon ICON_CHECKED = new ImageIcon(IMAGES_PATH + "complete_tsk.gif");
  public static final ImageIcon ICON_UNCHECKED = new ImageIcon(IMAGES_PATH + "incomplete_tsk.gif");
  public static final ImageIcon ICON_FAILURE = new ImageIcon(IMAGES_PATH + "failure.gif");
  public static final ImageIcon ICON_SUCCESS = new ImageIcon(IMAGES_PATH + "success.gif");
  public static final ImageIcon ICON_WARNING = new ImageIcon(IMAGES_PATH + "warning4.gif");
  public static final ImageIcon ICON_LOADING = new ImageIcon(IMAGES_PATH + "loading5.gif");
  public static final ImageIcon ICON_CLONE = new ImageIcon(IMAGES_PATH + "clone3.gif");
  public static final ImageIcon ICON_CLOSE = new ImageIcon(IMAGES_PATH + "close.gif");

  public static final ImageIcon ICON_BOLD = new ImageIcon(IMAGES_PATH + "bold16.gif");
  public static final ImageIcon ICON_ITALIC = new ImageIcon(IMAGES_PATH + "italic16.gif");
  public static final ImageIcon ICON_UNDERLINE = new ImageIcon(IMAGES_PATH + "underline16.gif");

  // Header icon for welcome panel...
  public static final ImageIcon ICON_BACKGROUND = new ImageIcon(IMAGES_PATH + "welcome-new.jpg");
  public static final ImageIcon ICON_HEADER = new ImageIcon(IMAGES_PATH + "MED-Header.gif");
  /**
   * Kept as a File path only; nothing is read until a caller opens it.
   */
  public static final File ICON_HEADER2 = new File(IMAGES_PATH + "MED-HEADER2.jpg");
  public static final ImageIcon ICON_CSV = new ImageIcon(IMAGES_PATH + "excel.gif");
  public static final ImageIcon ICON_IE = new ImageIcon(IMAGES_PATH + "explorer.gif");

  // Default program values for student replies
  public static final String DEFAULT_TEST_TAKER_ID = "111111111";
  public static final String DEFAULT_TEST_TAKER_NAME = "John Dow";

  /**
   * One SAXBuilder instance shared by every caller through this mutable static field.
   */
  public static SAXBuilder saxBuilder = new SAXBuilder();

  // Indices of tree nodes in Test skeleton;
  public static final int TEST_CATEGORIES_NODE_INDEX = 0;
  /**
   * With TEST_CATEGORIES_NODE_INDEX above, these fix the child order in a test's tree: categories,
   * then grading policy, then replies.
   */
  public static final int TEST_GRADING_POLICY_NODE_INDEX = 1;
  public static final int TEST_REPLIES_NODE_INDEX = 2;

  /**
   * A compile-time constant false, so code guarded by it is compiled out.
   */
  public static final boolean DEBUG_MODE = false;

  /** Grey pattern of the answer grid for odd-numbered questions. */
  public static final boolean[] answerFirstRowGrey = {false, true, false, false, true, false, true, false, true, false};

  /**
   * Returns whether the field with x-y coordinates should be grey. Used for questions' answer grid.
   */
  public static boolean isGreyField(int questionNum, int answer) {
    // The answer index picks a cell of answerFirstRowGrey, so it must lie in 0..9; any other value
    // throws ArrayIndexOutOfBoundsException.
    boolean ans = answerFirstRowGrey[answer];
    // Odd question numbers take the row as is and even ones take its inverse: answer 1 is grey for
    // question 3 but not for question 4. A negative odd number gives -1 from %, so it gets the
    // inverted row.
    return (questionNum % 2 == 1 ? ans : !ans);    // Every consecutive questions has different grey pattern.
  }

  /** Two nullable-string equality. */
  public static boolean equalNullableStrings(String s1, String s2) {
    // Null and the empty string count as equal: (null, ""), ("", null) and (null, null) all give
    // true, while (null, "a") gives false.
    if (s1 == null) {
      return (s2 == null || s2.equals(""));
    }
    else if (s2 == null) {
      return s1.equals("");
    }
    else {
      // When both are non-null, this is the ordinary case-sensitive equals.
      return s1.equals(s2);
    }
  }

  /** Check if given language is Right-to-Left language. */
  public static boolean isRtlLanguage(String lang) {
    // Matches by prefix, so tags such as he-IL or ar_EG count; a null lang throws
    // NullPointerException.
    if (lang.startsWith("he") || lang.startsWith("ar") || lang.startsWith("yi"))
      return true;
    return false;
  }
}
