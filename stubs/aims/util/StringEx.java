/*
 * Stand-in for the outside data framework's string helper: the two split methods that
 * TodoListServiceImpl calls, both splitting on the literal separator.
 */
package aims.util;

import java.util.regex.Pattern;

public class StringEx {

	public static String[] SplitStr(String text, String sep) {
		return text.split(Pattern.quote(sep));
	}

	public static String[] splitString(String text, String sep) {
		return SplitStr(text, sep);
	}
}
