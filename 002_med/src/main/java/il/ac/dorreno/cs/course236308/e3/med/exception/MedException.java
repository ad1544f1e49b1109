package il.ac.dorreno.cs.course236308.e3.med.exception;

/**
 * Represent exception in the system
 */
public class MedException extends Exception
{

	/**
	 * Protected so that only subclasses such as CriticalException and RetriableException are
	 * thrown.
	 */
	protected MedException(String message)
	{
		super(message);
	}
}
