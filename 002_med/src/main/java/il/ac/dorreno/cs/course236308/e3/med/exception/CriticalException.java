/*
 * A MedException kind whose constructor takes only a message.
 */
package il.ac.dorreno.cs.course236308.e3.med.exception;

public class CriticalException extends MedException
{

	public CriticalException(String message)
	{
		super(message);
	}
}
