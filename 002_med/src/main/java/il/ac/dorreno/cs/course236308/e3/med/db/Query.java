package il.ac.dorreno.cs.course236308.e3.med.db;

/**
 * This class contains an SQL query.
 * <p>
 * Though it contains all the information needed to execute the query, the user (application, DB) is responsible for running it.
 * </p>
 */
public class Query {

  private String queryText = null;

  protected Query(String text) {
    // A null text throws NullPointerException, so queryText is never null.
    queryText = new String(text);
  }

  /**
   * Sets the query text
   * @param text The new query text
   */
  public void setText(String text) {
    // Same null rule as the constructor.
    queryText = new String(text);
  }

  /**
   * Gets the query text
   * @return The query text
   */
  public String getText() {
    return queryText;
  }

  /**
   * Enclose a text into quotes, so that it can be used in a SQL query.
   * This is needed for text with characters that aren't allowed
   * <p>
   *   For example:
   *   <ul>
   *     <li>quote(null) --> null</li>
   *     <li>quote("abc") --> 'abc'</li>
   *     <li>quote("it's") --> 'it' + chr(39) + 's'</li>
   *   </ul>
   * </p>
   *
   * @param in Input text
   * @return The quoted text
   */
  public static String quote(String in) {
    // null maps to the bare SQL literal null, unquoted, so the column stores NULL. The replacement
    // below has no $ or backslash, so replaceAll inserts it literally.
    if (in == null) {
      return "null";
    }

    // e.g.
    //   input: it's
    //   output: it' + chr(39) + 's
    String out = in.replaceAll(
        "'",
        "' + chr(39) + '"
    );

    // input: it's --> output: 'it' + chr(39) + 's'
    return new StringBuffer("'").append(out).append("'").toString();
  }

}
