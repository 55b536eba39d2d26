/* Stand-in for the framework's Like condition: a column matches a pattern with * and ? wildcards. */
package jvx.rad.model.condition;

import java.util.regex.Pattern;

import jvx.rad.model.IDataRow;
import jvx.rad.model.ModelException;

/**
 * The value of a column as text matches a pattern (<code>*</code> any text, <code>?</code> one character).
 */
public class Like implements ICondition
{
	/** the tested column. */
	private String sColumnName;

	/** the pattern. */
	private Pattern pattern;

	/**
	 * Creates a new instance of <code>Like</code>.
	 * 
	 * @param pColumnName the tested column
	 * @param pValue the pattern
	 */
	public Like(String pColumnName, Object pValue)
	{
		sColumnName = pColumnName;

		StringBuilder sb = new StringBuilder();

		for (String part : String.valueOf(pValue).split("(?=[*?])|(?<=[*?])"))
		{
			sb.append("*".equals(part) ? ".*" : "?".equals(part) ? "." : Pattern.quote(part));
		}
		pattern = Pattern.compile(sb.toString(), Pattern.DOTALL);
	}

	public boolean isFulfilled(IDataRow pDataRow) throws ModelException
	{
		Object value = pDataRow.getValue(sColumnName);

		return value != null && pattern.matcher(value.toString()).matches();
	}
}
