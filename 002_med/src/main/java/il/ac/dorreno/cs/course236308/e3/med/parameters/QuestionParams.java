package il.ac.dorreno.cs.course236308.e3.med.parameters;

/**
 * General class for all question-related parameters.
 */
public class QuestionParams {

  private QuestionParams() {
  }

  /**
   * Extensions are stored without the leading dot.
   */
  public static String xmlQuestionFileExtension = "xtq";

  public static String defaultQuestionLanguage = "en";

  /** Relative path from program's source to operate on xml files. */
  public static final String XSD_RELATIVE_FILE_PATH =
    "il/ac/dorreno/cs/course236308/e3/med/xmlTools/Question.xsd";

  /** Import questions related parameters. */
  public static final int APPEND_MODE = 0;
  public static final int REPLACE_MODE = 1;
  public static final int ABORT_MODE = 2;
}
