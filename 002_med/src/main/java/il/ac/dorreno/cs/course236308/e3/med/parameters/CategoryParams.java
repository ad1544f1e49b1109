package il.ac.dorreno.cs.course236308.e3.med.parameters;

/**
 * General class for all category-related parameters.
 */

public class CategoryParams {

  /** Determines whether questions in a category tree should be shown in QuestionsTabPanel
   * along with sub-questions.
   */
  public static boolean showIncludingLinks = true;

  /** Determines whether all sub-category and series questions should appear in QuestionsTabPanel.
   */
  public static boolean showAllSubQuestions = false;

  /** Used when a new category option is activated upon category selected in QuestionsTabPanel. */
  public static String newCategoryDefaultName = "New Category";

  /** Different modes for actions upon category deletion. */
  public static final int MOVE_QUESTIONS_MODE = 0;
  public static final int DELETE_QUESTIONS_MODE = 1;
  public static final int CANCEL_MODE = 2;
}
