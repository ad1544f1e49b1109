/*
 * A second MedException kind, built from a message alone, alongside CriticalException.
 */
package il.ac.dorreno.cs.course236308.e3.med.exception;

public class RetriableException extends MedException
{

	public RetriableException(String message)
	{
		super(message);
	}
}
