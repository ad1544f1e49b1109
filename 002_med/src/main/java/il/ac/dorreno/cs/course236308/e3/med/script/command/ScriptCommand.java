/*
 * Holds one script command's tokens and gives helpers that check and convert them. setParams loads
 * the parser's tokens. An execute implementation can then test presence and kind with paramExists
 * and paramOfType, and limit the count with assertMaxParams. The extract methods convert raw token
 * text. Each throws RetriableException on empty text with the usage string, and on malformed text
 * with a message naming the parameter.
 */
package il.ac.dorreno.cs.course236308.e3.med.script.command;

import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public abstract class ScriptCommand {
	public static final int STRING = 0;

	public static final int INTEGER = 1;

	public static final int BOOL = 2;

	public static final int DOUBLE = 3;

	/**
	 * TEXT has the same value as STRING, so paramOfType treats the two alike.
	 */
	public static final int TEXT = 0;

	/**
	 * setParams appends, so a second call adds to the tokens already held rather than replacing
	 * them.
	 */
	protected Vector<String> params = new Vector<String>();

	/**
	 * Starts empty and is the message thrown for empty input and for too many parameters.
	 */
	protected String usage = new String();
	
	public void setParams(String[] paramStrs)
	{
		for(int i=0;i<paramStrs.length;i++)
		{
			// Empty tokens are dropped, so indexes count only non-empty tokens.
			if(!paramStrs[i].equals(""))
				params.add(paramStrs[i]);
		}
	
	}

	public abstract void execute() throws MedException, IOException;
	
	public String extractString(String myText, String paramName) throws RetriableException {

		if (myText.equals(""))
			throw new RetriableException(usage);

		// Quoted tokens from the parser keep their quotes; a token "abc" in quotes yields abc.
		if (!myText.startsWith("\"")
				|| !myText.endsWith("\""))
			throw new RetriableException(String.valueOf(paramName).concat(" should be a string surrounded by double-qoutes"));

		return myText.substring(1, myText.length()-1);
	}
	
	public Date extractDate(String myText, String paramName) throws RetriableException {

		if (myText.equals(""))
			throw new RetriableException(usage);

		if (!myText.startsWith("\"")
				|| !myText.endsWith("\""))
			throw new RetriableException(String.valueOf(paramName).concat
					(" should be a string surrounded by double-qoutes\n" +
							" in the format: \"yyyy-MM-dd HH:mm:ss\""));
		String dateString = myText.substring(1, myText.length()-1);
		    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    Date date = null;
			try {
				// SimpleDateFormat is lenient by default, so out-of-range fields roll over instead
				// of failing. parse(String) also stops once the pattern is matched, ignoring
				// trailing text.
				date = sdf.parse(dateString);
			} catch (ParseException e) {
				throw new RetriableException(String.valueOf(paramName).concat
						(" should be a string surrounded by double-qoutes\n   " +
								"in the format: \"yyyy-MM-dd HH:mm:ss\""));		}
		return date;
	}

	
	public boolean paramExists(int index)
	{
		// Valid indexes run from 0 to size-1. With no params, size-1 is -1 and every index is
		// rejected.
		if(index>=0 && index <= params.size()-1)
			return true;
		else
			return false;
		
	}
	
	public int extractInt(String myText, String paramName) throws RetriableException {

		if (myText.equals(""))
			throw new RetriableException(usage);

		try {
			// Accepts an optional sign. Text such as 2.5, or a value beyond int range, fails and
			// is reported as not an integer.
			Integer result = new Integer(myText);
			return result.intValue();
		}
		catch (NumberFormatException e)
		{
			throw new RetriableException(String.valueOf(paramName).concat(" should be an integer"));
		}
	}
	
	public double extractDouble(String myText, String paramName) throws RetriableException {

		if (myText.equals(""))
			throw new RetriableException(usage);

		try {
			// Accepts forms such as 1e3, NaN and Infinity. Surrounding whitespace is ignored.
			Double result = new Double(myText);
			return result.doubleValue();
		}
		catch (NumberFormatException e)
		{
			throw new RetriableException(String.valueOf(paramName).concat(" should be a double"));
		}
	}



	public boolean extractBool(String myText, String paramName) throws RetriableException
	{
		// Matching ignores case, so TRUE and False are both accepted.
		if (myText.equals(""))
			throw new RetriableException(usage);

		else if (myText.equalsIgnoreCase("true"))
			return true;

		else if (myText.equalsIgnoreCase("false"))
			return false;

		else
			throw new RetriableException(String.valueOf(paramName).concat(" should be true or false"));
	}


	/**
	 * extracts the parameter value and try to find it in "options"
	 * @return the index from the given options data of the value
	 * @throws RetriableException
	 */
	public int extractByList(String myText, String[] options, String paramName) throws RetriableException {

		if (myText.equals(""))
			throw new RetriableException(usage);

		String optionsStr = new String();

		// maybe it's just one of the options (case insensitive)
		for (int i=0 ; i< options.length ; i++) {
			// Returns the first option that matches, ignoring case. For options yes and no with
			// input maybe, the loop builds "yes or no" and the message becomes "answer should be
			// yes or no" when the parameter name is answer.
			if (options[i].equalsIgnoreCase(myText))
				return i;

			optionsStr = optionsStr.concat(options[i]);
			if (i!=options.length-1)
				optionsStr = optionsStr.concat(" or ");

		}

		throw new RetriableException(String.valueOf(paramName).concat(" should be ").concat(optionsStr));
	}

	public boolean paramOfType(int index, int type)
	{
		if(!paramExists(index))
			return false;
		
		String myText = params.get(index);
		
		switch(type)
		{
		case STRING:
			// Only the surrounding quotes are checked, not the text between them.
			if (!myText.startsWith("\"")	|| !myText.endsWith("\""))
				return false;
			return true;

		case INTEGER:
			try {
				new Integer(myText).intValue();
				return true;
			}
			catch (NumberFormatException e)
			{
				return false;
			}

		case BOOL:
			if (!myText.equalsIgnoreCase("true") && !myText.equalsIgnoreCase("false"))
				return false;
			else
				return true;

		case DOUBLE:
			try {
				new Double(myText).doubleValue();
				return true;
			}
			catch (NumberFormatException e)
			{
				return false;
			}

		}

		// A type code outside the four known values reports false.
		return false;
	}
	
	/**
	 * checks that there are no extra parameters, if there are we report the usage
	 */
	public void assertMaxParams(int num) throws RetriableException
	{
		// num is the largest count allowed; with num 2 and three tokens the usage is thrown.
		if(params.size()>num)
			throw new RetriableException(usage);
	}

}
