// Part of the stand-in for the JDBC-ODBC driver class of old Java versions (see JdbcOdbcDriver): translates
// the Access (Jet) SQL that 002_med writes into SQL that HSQLDB runs, only where HSQLDB lacks what Jet has.
package sun.jdbc.odbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Translates Jet SQL for HSQLDB. Text in quotes is never touched.
 * <ul>
 *   <li><code>[Name]</code> --&gt; <code>"NAME"</code>, the name HSQLDB folds an unquoted one to</li>
 *   <li><code>iif(c, a, b)</code> --&gt; <code>CASEWHEN(c, a, b)</code></li>
 *   <li><code>a / b</code> --&gt; <code>a *1E0/ b</code>: Jet's <code>/</code> always gives a fraction</li>
 *   <li>a column alias used in the same select list (before or after its <code>AS</code>) --&gt; its expression, in parentheses</li>
 *   <li><code>{call name(...)}</code> --&gt; <code>{call "Name"(...)}</code>, the routine of the database whose name
 *       matches regardless of case, as Jet's saved query names do</li>
 * </ul>
 */
public class JetSql {

	private JetSql() {}

	/**
	 * @param sql Jet SQL
	 * @param connection the HSQLDB connection, whose routines a call may name
	 * @return the SQL for HSQLDB
	 * @throws SQLException
	 */
	public static String translate(String sql, Connection connection) throws SQLException {
		List<String> tokens = lex(sql);
		for (int i = 0; i < tokens.size(); i++) {
			String token = tokens.get(i);
			if (token.startsWith("[") && token.endsWith("]") && token.length() > 1) {
				// Jet matches a bracketed name regardless of case, while HSQLDB keeps a quoted
				// name's case. Upper-casing gives the name an unquoted one folds to, so [Name] and
				// Name reach the same column.
				tokens.set(i, '"' + token.substring(1, token.length() - 1).toUpperCase(Locale.ROOT) + '"');
			} else if (token.equalsIgnoreCase("iif") && "(".equals(next(tokens, i))) {
				tokens.set(i, "CASEWHEN");
			} else if (token.equals("/")) {
				// Jet's / gives a fraction even for two integers, but HSQLDB truncates integer
				// division. Multiplying by 1E0 first makes the left side a double, so 7 / 2 gives
				// 3.5, not 3.
				tokens.set(i, "*1E0/");
			} else if (token.equals("{") && "call".equalsIgnoreCase((String) next(tokens, i))) {
				int name = nextIndex(tokens, nextIndex(tokens, i));
				if (name < tokens.size()) {
					tokens.set(name, routineName(tokens.get(name), connection));
				}
			}
		}
		List<Object> tree = nest(tokens.iterator(), false);
		reuseAliases(tree);
		StringBuffer out = new StringBuffer();
		flatten(tree, out);
		return out.toString();
	}

	/**
	 * Splits SQL into words, numbers, quoted texts and names, bracketed names, runs of blanks and single
	 * other characters.
	 */
	private static List<String> lex(String sql) {
		List<String> tokens = new ArrayList<String>();
		int i = 0;
		while (i < sql.length()) {
			char c = sql.charAt(i);
			int end = i + 1;
			if (c == '\'' || c == '"') {
				// a doubled quote inside stands for itself
				end = sql.indexOf(c, end) + 1;
				while (end > 0 && end < sql.length() && sql.charAt(end) == c) {
					end = sql.indexOf(c, end + 1) + 1;
				}
				if (end == 0) {
					end = sql.length();
				}
			} else if (c == '[') {
				end = sql.indexOf(']', i) + 1;
				if (end == 0) {
					end = sql.length();
				}
			} else if (Character.isLetterOrDigit(c) || c == '_') {
				while (end < sql.length() && (Character.isLetterOrDigit(sql.charAt(end)) || sql.charAt(end) == '_')) {
					end++;
				}
			} else if (Character.isWhitespace(c)) {
				while (end < sql.length() && Character.isWhitespace(sql.charAt(end))) {
					end++;
				}
			}
			tokens.add(sql.substring(i, end));
			i = end;
		}
		return tokens;
	}

	/**
	 * Nests the tokens by parentheses: each parenthesized part becomes a list that starts with "(" and
	 * ends with ")".
	 */
	private static List<Object> nest(Iterator<String> tokens, boolean inner) {
		List<Object> list = new ArrayList<Object>();
		while (tokens.hasNext()) {
			String token = tokens.next();
			if (token.equals("(")) {
				List<Object> group = nest(tokens, true);
				group.add(0, token);
				list.add(group);
			} else {
				list.add(token);
				if (inner && token.equals(")")) {
					return list;
				}
			}
		}
		return list;
	}

	private static void flatten(List<?> list, StringBuffer out) {
		for (Object element : list) {
			if (element instanceof List) {
				flatten((List<?>) element, out);
			} else {
				out.append(element);
			}
		}
	}

	/**
	 * Replaces, in every select list, each use of an alias that the same list defines by the aliased
	 * expression.
	 */
	private static void reuseAliases(List<Object> list) {
		for (Object element : list) {
			if (element instanceof List) {
				reuseAliases(cast(element));
			}
		}
		for (int select = 0; select < list.size(); select++) {
			if (!isWord(list.get(select), "SELECT")) {
				continue;
			}
			int start = select + 1;
			if (isWord(next(list, select), "DISTINCT")) {
				start = nextIndex(list, select) + 1;
			}
			int end = start;
			while (end < list.size() && !isWord(list.get(end), "FROM") && !")".equals(list.get(end))) {
				end++;
			}

			// the items of the list, and the expression of each alias
			List<List<Object>> items = new ArrayList<List<Object>>();
			Map<String, List<Object>> aliases = new HashMap<String, List<Object>>();
			List<Object> item = new ArrayList<Object>();
			for (int i = start; i <= end; i++) {
				if (i < end && !",".equals(list.get(i))) {
					item.add(list.get(i));
					continue;
				}
				int as = aliasIndex(item);
				if (as >= 0) {
					aliases.put(key(previous(item, item.size())), item.subList(nextIndex(item, -1), previousIndex(item, as) + 1));
				}
				items.add(item);
				item = new ArrayList<Object>();
			}
			if (aliases.isEmpty()) {
				continue;
			}

			List<Object> replaced = new ArrayList<Object>();
			for (Iterator<List<Object>> it = items.iterator(); it.hasNext();) {
				item = it.next();
				int as = aliasIndex(item);
				Set<String> open = new HashSet<String>();
				if (as >= 0) {
					open.add(key(previous(item, item.size())));
				} else {
					as = item.size();
				}
				replaced.addAll(substitute(item.subList(0, as), aliases, open));
				replaced.addAll(item.subList(as, item.size()));
				if (it.hasNext()) {
					replaced.add(",");
				}
			}
			List<Object> range = list.subList(start, end);
			range.clear();
			range.addAll(replaced);
			select = start + replaced.size() - 1;
		}
	}

	/**
	 * The index of the <code>AS</code> before the alias that ends a select list item, or -1 if it has none.
	 */
	private static int aliasIndex(List<Object> item) {
		int name = previousIndex(item, item.size());
		int as = previousIndex(item, name);
		if (previousIndex(item, as) >= 0 && isWord(item.get(as), "AS") && key(item.get(name)) != null) {
			return as;
		}
		return -1;
	}

	/**
	 * Copies an expression with each alias in it (outside subqueries) replaced by its expression in
	 * parentheses; aliases in <code>open</code> are being replaced already and stay.
	 */
	private static List<Object> substitute(List<Object> expression, Map<String, List<Object>> aliases, Set<String> open) {
		List<Object> out = new ArrayList<Object>();
		for (int i = 0; i < expression.size(); i++) {
			Object element = expression.get(i);
			String key = key(element);
			if (element instanceof List && !isWord(next(cast(element), 0), "SELECT")) {
				out.add(substitute(cast(element), aliases, open));
			} else if (aliases.containsKey(key) && !open.contains(key)
					&& !".".equals(previous(expression, i)) && !".".equals(next(expression, i))
					&& !(next(expression, i) instanceof List)) {
				open.add(key);
				List<Object> group = substitute(aliases.get(key), aliases, open);
				open.remove(key);
				group.add(0, "(");
				group.add(")");
				out.add(group);
			} else {
				out.add(element);
			}
		}
		return out;
	}

	/**
	 * The name of the database routine that matches the given one regardless of case, quoted; or the
	 * given name if none does.
	 */
	private static String routineName(String name, Connection connection) throws SQLException {
		PreparedStatement statement = connection.prepareStatement(
				"SELECT ROUTINE_NAME FROM INFORMATION_SCHEMA.ROUTINES WHERE UPPER(ROUTINE_NAME) = UPPER(?)");
		statement.setString(1, name);
		ResultSet rs = statement.executeQuery();
		if (rs.next()) {
			name = '"' + rs.getString(1) + '"';
		}
		statement.close();
		return name;
	}

	/**
	 * The same key for a name written plain or quoted as HSQLDB folds it; null if the element is no name.
	 */
	private static String key(Object element) {
		if (!(element instanceof String) || ((String) element).length() == 0) {
			return null;
		}
		String token = (String) element;
		if (token.charAt(0) == '"') {
			return token;
		}
		if (Character.isLetter(token.charAt(0)) || token.charAt(0) == '_') {
			return '"' + token.toUpperCase(Locale.ROOT) + '"';
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static List<Object> cast(Object group) {
		return (List<Object>) group;
	}

	private static boolean isWord(Object element, String word) {
		return element instanceof String && ((String) element).equalsIgnoreCase(word);
	}

	private static boolean isBlank(Object element) {
		return element instanceof String && ((String) element).trim().length() == 0;
	}

	private static int nextIndex(List<?> list, int i) {
		i++;
		while (i < list.size() && isBlank(list.get(i))) {
			i++;
		}
		return i;
	}

	private static int previousIndex(List<?> list, int i) {
		i--;
		while (i >= 0 && isBlank(list.get(i))) {
			i--;
		}
		return i;
	}

	private static Object next(List<?> list, int i) {
		i = nextIndex(list, i);
		return i < list.size() ? list.get(i) : null;
	}

	private static Object previous(List<?> list, int i) {
		i = previousIndex(list, i);
		return i >= 0 ? list.get(i) : null;
	}
}
