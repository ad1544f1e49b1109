package il.ac.dorreno.cs.course236308.e3.med.parameters;

/**
 * General class for all answer-related parameters.
 */
public final class AnswerParams {

  private AnswerParams() {
  }

  /**
   * Maximum number of answers per version.
   */
  public static final int MAX_ANSWERS_PER_VERSION = 10;

  /**
   * Relative path from program's source to operate on xml files.
   */
  public static final String XSD_RELATIVE_FILE_PATH =
    "il/ac/dorreno/cs/course236308/e3/med/xmlTools/Text.xsd";
}
