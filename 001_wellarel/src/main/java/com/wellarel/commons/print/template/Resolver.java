package com.wellarel.commons.print.template;

import com.wellarel.commons.datatree.DataTree;
import com.wellarel.commons.datatree.Item;
import com.wellarel.commons.text.HtmlLexer;
import com.wellarel.commons.text.HtmlUtils;
import com.wellarel.commons.util.ErrorCollectionUtil;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * this class resolves names and expressions within a scope. 
 *
 */
public class Resolver {

	private static ResourceBundle resourceBundle = ResourceBundle
			.getBundle("com.wellarel.commons.print.Print");

	private HashMap<String, DataTree> map = new HashMap<String, DataTree>();
	private HashMap<String, Object> objMap = new HashMap<String, Object>();

	private DataTree defaultData;

	private Resolver parent = null;

	private static TimeZone defaultTimeZone = TimeZone.getDefault();

	private static SimpleDateFormat dateformat = new SimpleDateFormat(
			"d-MMM-yyyy");

	public static SimpleDateFormat getDateformat() {
		return dateformat;
	}

	public static void setDateformat(SimpleDateFormat df) {
		dateformat = df;
	}

	public static TimeZone getDefaultTimeZone() {
		return defaultTimeZone;
	}

	public static void setDefaultTimeZone(TimeZone defaultTimeZone) {
		Resolver.defaultTimeZone = defaultTimeZone;
	}

	/**
	 * Constructs a Resolver with some default data.
	 * 
	 * @param r
	 *            the default data
	 */
	public Resolver(DataTree r) {
		defaultData = r;
	}

	/**
	 * constructs a child Resolver for a parent Resolver. Names not found in the
	 * child are resolved against the parent.
	 * 
	 * @param parent
	 *            the parent Resolver
	 */
	public Resolver(Resolver parent) {
		this.parent = parent;
		// A child starts with empty default data and relies on the parent for shared names.
		defaultData = new DataTree();
	}

	/**
	 * adds a named data tree to the resolver scope.
	 * 
	 * @param name
	 *            the name
	 * @param data
	 *            the data tree
	 */
	public void put(String name, DataTree data) {
		map.put(name, data);
	}

	/**
	 * adds two data trees to the scope; the second one is stored under the
	 * name with a "_2" suffix.
	 * 
	 * @param name
	 *            the name of the first tree
	 * @param data1
	 *            the first tree
	 * @param data2
	 *            the second tree
	 */
	public void put(String name, DataTree data1, DataTree data2) {
		map.put(name, data1);
		map.put(name + "_2", data2);
	}

	/**
	 * adds an arbitrary object to the scope.
	 * 
	 * @param name
	 *            the name
	 * @param o
	 *            the object
	 */
	public void put(String name, Object o) {
		// Overload choice follows the static type, so a DataTree passed as Object lands here and
		// is found ahead of the named trees.
		objMap.put(name, o);
	}

	/**
	 * adds a Resolver to the scope.
	 * 
	 * @param name
	 *            the name
	 * @param scope
	 *            the resolver to add
	 */
	public void put(String name, Resolver scope) {
		objMap.put(name, scope);
	}

	public Resolver getRoot() {
		if (parent != null) {
			return parent.getRoot();
		}
		return this;
	}

	/**
	 * Gets (and adds if necessary) the named DataTree from the table.
	 * 
	 * @param name
	 *            name of the data tree to find
	 * @return the data tree from the table
	 */
	public DataTree getDataTree(String name) {
		// A missing tree is created and registered in this resolver, so repeated calls return the
		// same instance.
		Object val = getData(name);
		if (val != null && val instanceof DataTree)
			return (DataTree) val;
		DataTree r = new DataTree();
		map.put(name, r);
		return r;
	}

	/**
	 * resolves a token into a DataTree.
	 * 
	 * @param str
	 *            the token (in form "${name}"
	 * @return a data tree
	 */
	public DataTree resolveDataTree(String str) {
		if (str.startsWith("${") && str.endsWith("}")) {
			str = str.substring(2, str.length() - 1); // found token
			Object temp = getData(str);
			if (temp != null && temp instanceof DataTree)
				return (DataTree) temp;
		}
		// This tree is not registered, so changes to it are not visible through the resolver.
		return new DataTree();
	}

	private static Pattern tokenFinder = Pattern
			.compile("(?:\\$\\{)|(?:<cat )|(?:<compTime )|(?:</cat>)");

	/**
	 * resolves occurrences anywhere in the text of any of a group of token
	 * types: a string token, a compound tag, or an end-of-compound tag.
	 * 
	 * @param str
	 *            the input text
	 * @return the resolved text
	 */
	public String resolveText(String str) {
		if (str == null)
			return "";

		String value;
		Matcher matcher = tokenFinder.matcher(str);

		while (matcher.find()) {
			value = null;
			int start = matcher.start();
			String tok = matcher.group();
			int end = 0;

			if (tok.startsWith("${")) { // Found: ${...}
				end = str.indexOf("}", start) + 1;
				if (end == 0) {
					continue; // No end token, so skip it
				}
				tok = str.substring(start, end); // ${varname}
				String varname = tok.substring(2, tok.length() - 1); // strip
																		// prefix
																		// and
																		// postfix

				if (varname.endsWith("]")) {
					try {
						// The "name[idx]" form uses a literal index when idx is all digits.
						// Otherwise idx is looked up as a name through getInteger, which gives 0
						// when the name is missing. Any failure, including an out-of-range index,
						// yields BAD_ARRAY_INDEX text.
						int idxStart = varname.indexOf('[');
						String idx = varname.substring(idxStart + 1,
								varname.length() - 1);
						int index = idx.matches("[0-9]+") ? Integer
								.parseInt(idx) : getInteger(idx);

						Object ob = getData(varname.substring(0, idxStart));
						if (ob instanceof String[]) {
							String[] data = (String[]) ob;
							value = data[index];
						} else if (ob instanceof Object[]) {
							Object[] data = (Object[]) ob;
							value = data[index].toString();
						} else if (ob instanceof List<?>) {
							List<?> data = (List<?>) ob;
							value = data.get(index).toString();
						} else {
							value = "BAD_ARRAY_INDEX:" + varname;
						}

					} catch (Exception e) {
						value = "BAD_ARRAY_INDEX:" + varname;
					}
				} else {
					value = getString(varname);
				}

			} else if (tok.startsWith("<cat")) { // Found: <cat ....>

				end = str.indexOf(">", start) + 1;
				if (end == 0) {
					continue; // no end token, so skip this
				}
				tok = str.substring(start, end); // <cat ...>

				value = processCatTag(tok);

				// Compound time tag:
			} else if (tok.startsWith("<compTime")) {

				end = str.indexOf(">", start) + 1;
				if (end == 0) {
					continue; // No end token, so skip it
				}
				tok = str.substring(start, end); // <compTime ...>

				value = processCompTimeTag(tok);
			} else if (tok.equals("</cat>") || tok.equals("</compTime>")) { // Orphaned
																			// close
																			// tag
				end = start + tok.length();
				value = "";
			}

			if (value != null) {
				// Insert the new value:
				str = str.substring(0, start) + value + str.substring(end);
				// Rescan the updated text:
				matcher.reset(str);
				// Scanning resumes just past the inserted value, so text a value brings in is
				// never expanded again. For example, "a${n}b" with n = "XY" becomes "aXYb", and
				// the search restarts at index 3.
				matcher.region(start + value.length(), str.length());
			}
		}
		return str;
	}

	private String processCompTimeTag(String tok) {
		Map<String, String> attr = HtmlLexer.lexAttributes(tok);
		String start = attr.get("start");
		String offset = attr.get("offset");
		String units = attr.get("units");
		String format = attr.get("format");

		// Messages are HTML-escaped so the tag name shows literally when the output is rendered as
		// markup.
		if (start == null)
			return "&lt;compTime&gt;: MISSING start";
		if (offset == null)
			return "&lt;compTime&gt;: MISSING offset";

		if (units == null)
			units = "m";

		if (format == null) {
			format = "h:mm a";
		}

		Object ost = resolveObject(start);
		Object osOffset = null;

		if (ost == null || !(ost instanceof Date)) {
			return "&lt;compTime&gt;: INVALID start";
		}
		osOffset = resolveObject(offset);
		if (osOffset == null || !(osOffset instanceof Number)) {
			return "&lt;compTime&gt;: INVALID offset";
		}

		Calendar cal = Calendar.getInstance(getTimeZone());
		cal.setTime((Date) ost);

		int unit = Calendar.MINUTE;
		// Only the first character counts, and case matters: 'm' is minutes and 'M' is months.
		// Unknown letters keep minutes. With start 9:30, offset 90 and the defaults, the result is
		// "11:00 AM".
		switch (units.charAt(0)) {
		case 's':
			unit = Calendar.SECOND;
			break;
		case 'm':
			unit = Calendar.MINUTE;
			break;
		case 'h':
			unit = Calendar.HOUR;
			break;
		case 'd':
			unit = Calendar.DATE;
			break;
		case 'M':
			unit = Calendar.MONTH;
			break;
		case 'y':
			unit = Calendar.YEAR;
			break;
		}

		// The offset is truncated to int, and negative values move backwards.
		cal.add(unit, ((Number) osOffset).intValue());

		SimpleDateFormat s = new SimpleDateFormat(format);
		s.setTimeZone(getTimeZone());

		return s.format(cal.getTime());
	};

	private String processCatTag(String tok) {
		Map<String, String> attr = HtmlLexer.lexAttributes(tok);
		String item = attr.get("item");
		String in = attr.get("in");
		String exp = attr.get("value");
		String separator = attr.get("separator");
		String condition = attr.get("if");

		if (item == null) {
			item = "item";
		}
		if (exp == null) {
			exp = "${" + item + "}";
		}
		if (separator == null) {
			separator = "";
		}

		Object obj = resolveObject(in);
		if (obj == null
				|| (!(obj instanceof Collection<?>) && !(obj instanceof Object[]))) {
			return "&lt;cat&gt;: cannot resolve " + in;
		}

		if (obj instanceof Object[]) {
			obj = Arrays.asList((Object[]) obj);
		}

		@SuppressWarnings("unchecked")
		Collection<Object> collection = (Collection<Object>) obj;

		StringBuilder result = new StringBuilder();

		for (Object o : collection) {
			// Each element gets its own child scope, so the item name shadows outer names only for
			// that pass. Other names still fall back to this resolver.
			Resolver sub = new Resolver(this);

			sub.put(item, o);

			if (condition != null) {
				if (!sub.resolveBoolean(condition))
					continue;
			}

			// Separators go only between emitted items. With a, b, c and ", ", if b fails the
			// condition, the result is "a, c".
			if (result.length() > 0)
				result.append(separator);
			result.append(sub.resolveText(exp));
		}

		return result.toString();
	}

	/**
	 * resolves a token into a boolean value.
	 * 
	 * @param str
	 *            the input string
	 * @return the resolved boolean
	 */
	public boolean resolveBoolean(String str) {
		int start = -1;
		// Each ${...} is replaced by "true" or "false", and the loop stops at the first false. The
		// tail check then needs every token to be "true": "${a}, ${b}" with b false gives "true,
		// false", so the result is false.
		while ((start = str.indexOf("${")) != -1) {
			int end = str.indexOf('}', start + 2);
			boolean not = str.charAt(start + 2) == '!';
			String exp = str.substring(start + 2 + (not ? 1 : 0), end);

			boolean value;
			if (exp.contains("=BIT:")) {
				String terms[] = exp.split("=BIT:");
				int val = getInteger(terms[0]);
				int comp = Integer.parseInt(terms[1]);
				// A bit number from 1 to 32 becomes a mask, so "flags=BIT:3" tests 1 << 2 = 4. Any
				// other number is used as the raw mask.
				if (comp >= 1 && comp <= 32)
					comp = 1 << (comp - 1);
				value = (val & comp) != 0 ^ not;
			} else if (exp.contains("=")) {
				String terms[] = exp.split("=");
				try {
					// try as an integer
					Object valTest = getData(terms[0]);
					// A missing name compares false even under a leading '!'. A non-numeric right
					// side on a Number throws here and falls back to the string compare below.
					value = false;
					if (valTest != null) {
						if (valTest instanceof Number) {
							int val = ((Number) valTest).intValue();
							int comp = Integer.parseInt(terms[1]);
							value = val == comp ^ not;
						} else {
							String val = valTest.toString();
							String comp = terms[1];
							value = val.compareToIgnoreCase(comp) == 0 ^ not;
						}
					}
				} catch (NumberFormatException e) {
					// try as a string
					String val = getString(terms[0]);
					String comp = terms[1];
					value = val.compareToIgnoreCase(comp) == 0 ^ not;
				}
			} else {
				value = getBoolean(exp) ^ not;
			}

			// When the whole string is one token, its value is returned without the token scan.
			if (start == 0 && end == str.length() - 1) {
				return value;
			}
			str = str.substring(0, start) + value + str.substring(end + 1);

			if (!value) {
				break;
			}
		}

		// last gasp: see if it's all "true" values.
		for (StringTokenizer st = new StringTokenizer(str, " \n\r\t,", false); st
				.hasMoreTokens();) {
			if (!"true".equals(st.nextToken()))
				return false;
		}

		return true;
	}

	/**
	 * resolves an object from the data table.
	 * 
	 * @param str
	 *            the token to resolve
	 * @return the object found in the table
	 */
	public Object resolveObject(String str) {
		if (str.startsWith("${") && str.endsWith("}")) {
			str = str.substring(2, str.length() - 1); // found token
			return getData(str);
		}
		return null;
	}

	/**
	 * resolves an integer from a token.
	 * 
	 * @param str
	 *            the token
	 * @return the integer
	 */
	public Integer resolveInteger(String str) {
		if (str.startsWith("${") && str.endsWith("}")) {
			str = str.substring(2, str.length() - 1); // found token

			return getInteger(str);
		}

		// Plain text is parsed as a literal and throws NumberFormatException when it is not
		// numeric.
		return Integer.parseInt(str);
	}

	/**
	 * resolves a string array from a token.
	 * 
	 * @param str
	 *            the token
	 * @return the string array
	 */
	public String[] resolveStringArray(String str) {
		if (str.startsWith("${") && str.endsWith("}")) {
			str = str.substring(2, str.length() - 1); // found token

			return getStringArray(str);
		}
		// parse comma-separated list
		String[] result = str.split(",");
		for (int i = 0; i < result.length; i++)
			result[i] = result[i].trim();
		return result;
	}

	public Integer[] resolveIntegerArray(String str) {
		if (str.startsWith("${") && str.endsWith("}")) {
			str = str.substring(2, str.length() - 1); // found token

			return getIntegerArray(str);
		}
		// parse comma-separated list
		String[] items = str.split(",");
		Integer[] values = new Integer[items.length];
		for (int i = 0; i < items.length; i++)
			values[i] = Integer.parseInt(items[i].trim());
		return values;
	}

	/**
	 * returns an object from the data table.
	 * 
	 * @param str
	 *            the item name
	 * @return the data
	 */
	public Object getData(String str) {
		// check for explicitly added item:
		Object result = objMap.get(str);
		if (result != null)
			return result;

		// items in form <data tree name>.<item name> are found in
		// associated data trees.
		int dot = str.indexOf('.');
		// Only the first dot splits the name, so "a.b.c" resolves "a" and asks that scope for
		// "b.c". A leading dot is treated as a plain name.
		if (dot > 0) {
			String prefix = str.substring(0, dot);
			String suffix = str.substring(dot + 1);

			// first check for an object to search:
			Object scope = getData(prefix);
			if (scope != null)
				result = getDataInScope(scope, suffix);

			// else check for data trees:
			if (result == null) {
				DataTree r = (DataTree) map.get(prefix);
				if (r != null)
					result = r.get(suffix);
			}

			if (result == null) {
				// This falls back to the second tree stored by put(name, data1, data2).
				DataTree r = (DataTree) map.get(prefix + "_2");
				if (r != null)
					result = r.get(suffix);
			}
		} else { // plain name. Look for a DataTree
			result = map.get(str);
		}

		// check in our default data.
		if (result == null)
			result = defaultData.get(str);

		// lastly, request will be resolved against parents
		if (result == null && parent != null)
			result = parent.getData(str);

		if (result != null && result instanceof Item)
			result = ((Item) result).getData();

		return result;
	}

	private Object getDataInScope(Object scope, String property) {

		if (scope instanceof DataTree) {
			Object result = ((DataTree) scope).get(property);
			if (result != null && result instanceof Item)
				result = ((Item) result).getData();
			return result;
		}

		if (scope instanceof Resolver) {
			return ((Resolver) scope).getData(property);
		}

		try {
			return PropertyUtils.getProperty(scope, property);
		} catch (Exception ex) {
			ErrorCollectionUtil.captureError(String.format(
					"Cannot access property %s of %s (%s)\n", property,
					scope.toString(), ex.toString()));
			// A failed property read returns message text rather than null, so it ends the lookup
			// and appears in the output.
			return MessageFormat.format(
					resourceBundle.getString("invalid.property.0.in.1"),
					property, scope.toString());
		}
	}

	/**
	 * Gets an object from the data table.
	 * 
	 * @param str
	 *            the name of the object to find
	 * @return the object
	 */
	public Object getObject(String str) {
		return objMap.get(str);
	}

	/**
	 * returns the value of a string from the data table. The name may have a
	 * trailing format string in it: "<name>;<format>".
	 * 
	 * @param name
	 *            the name to find
	 * @return the resolved string
	 */
	public String getString(String name) {
		String format = null; // look for number format
		// Text after the first ';' is a SimpleDateFormat pattern for dates or a DecimalFormat
		// pattern for numbers. Other types ignore it. For example, "total;#,##0.00" with 1234.5
		// gives "1,234.50".
		int iFmt = name.indexOf(";");
		if (iFmt != -1) {
			format = name.substring(iFmt + 1);
			name = name.substring(0, iFmt);
		}

		Object val = getData(name);
		if (val == null) {
			return "";
		}

		if (val instanceof String) {
			return (String) val;
		}

		if (val instanceof Date) {
			SimpleDateFormat formatter;
			if (format != null)
				formatter = new SimpleDateFormat(format);
			else
				formatter = (SimpleDateFormat) dateformat.clone();
			formatter.setTimeZone(getTimeZone());
			return formatter.format((Date) val);
		}

		if (val instanceof Number && format != null) {
			return new DecimalFormat(format).format(val);
		}

		return val.toString();
	}

	private TimeZone getTimeZone() {
		// "timezone" is found through the whole scope chain, so child resolvers inherit it. It may
		// be a TimeZone or an ID string.
		Object timezone = getData("timezone");
		if (timezone == null)
			return defaultTimeZone;
		if (timezone instanceof TimeZone)
			return (TimeZone) timezone;
		return TimeZone.getTimeZone(timezone.toString());
	}

	/**
	 * returns the value of a string array from the data table.
	 * 
	 * @param name
	 *            the name to find
	 * @return the resolved aray
	 */
	public String[] getStringArray(String name) {
		Object val = getData(name);
		if (val != null && val instanceof String[]) {
			return (String[]) val;
		}
		// A missing array yields one marker element, so the gap shows in output.
		return new String[] { "MISSING: " + name };

	}

	public Integer[] getIntegerArray(String name) {
		Object val = getData(name);
		if (val != null && val instanceof Integer[]) {
			return (Integer[]) val;
		}
		return new Integer[0];

	}

	public boolean getBoolean(String name) {
		boolean def = false;
		// "name:default" applies the default only when the value is missing.
		int iDef = name.indexOf(":");
		if (iDef > 0) {
			def = Boolean.parseBoolean(name.substring(iDef + 1));
			name = name.substring(0, iDef);
		}

		Object val = getData(name);
		if (val == null)
			return def;
		// Only Integer is tested for zero. Any non-null value not rejected below counts as true.
		if (val instanceof Integer) {
			if (((Integer) val).intValue() == 0) {
				return false;
			}
		}

		if (val instanceof String) {
			String str = (String) val;
			if (str.equalsIgnoreCase("no")
					|| str.equalsIgnoreCase("false") || str.equals("0")) {
				return false;
			}
			
			if (str.equals("") || !HtmlUtils.hasContent(str)) {
				return false;
			}
		} else if (val instanceof Object[]) {
			if ( ((Object[])val).length == 0 )
				return false;
		} else if (val instanceof Collection) {
			if ( ((Collection<?>)val).size() == 0)
				return false;
		}

		if (val instanceof Boolean)
			return ((Boolean) val).booleanValue();

		return true;
	}

	/**
	 * returns the value of an integer from the data table.
	 * 
	 * @param name
	 *            the name to find
	 * @return the resolved integer
	 */
	public Integer getInteger(String name) {
		Object val = getData(name);

		// Missing or non-numeric values give 0, and fractions are truncated.
		if (val != null && val instanceof Number) {
			return ((Number) val).intValue();
		}
		return 0;
	}

}
