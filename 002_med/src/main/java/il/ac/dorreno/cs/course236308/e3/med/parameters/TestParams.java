package il.ac.dorreno.cs.course236308.e3.med.parameters;

/**
 * General class for all test-related parameters.
 */
public class TestParams {

  private TestParams() {
  }

  /**
   * Extensions are stored without the leading dot.
   */
  public static String xmlFileExtension = "xtt";
  public static String xhtmlFileExtension = "xhtml";
  public static String repliesFileExtension = "ans";

  /** Relative path from program's source to operate on xml files. */
  public static final String XSD_RELATIVE_FILE_PATH = "il/ac/dorreno/cs/course236308/e3/med/xmlTools/Test.xsd";

  public static final String XSL_RELATIVE_FILE_PATH_CANONICAL_WITH_CORRECT_ANSWERS = "il/ac/dorreno/cs/course236308/e3/med/xmlTools/test_with_correct.xsl";
  public static final String XSL_RELATIVE_FILE_PATH_CANONICAL_WITHOUT_CORRECT_ANSWERS = "il/ac/dorreno/cs/course236308/e3/med/xmlTools/test_without_correct.xsl";
  public static final String XSL_RELATIVE_FILE_PATH_SCRAMBLED = "il/ac/dorreno/cs/course236308/e3/med/xmlTools/test_scrambled.xsl";

  /** Import related parameters. */
  public static final int APPEND_MODE = 0;
  public static final int REPLACE_MODE = 1;
  public static final int ABORT_MODE = 2;

  /** Checksum rows number. */
  public static final int CHECKSUM_ROWS_NUM = 3;

  /** Questions number in an answers sheet. */
  public static final int ANSWERS_NUM_PER_SHEET = 20;
}
