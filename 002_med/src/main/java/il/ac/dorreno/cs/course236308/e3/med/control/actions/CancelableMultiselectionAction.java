/*
 * Lets a multi-selection ask an action whether its user pressed cancel, so the batch can stop.
 */
package il.ac.dorreno.cs.course236308.e3.med.control.actions;

public interface CancelableMultiselectionAction {
	public boolean canceledPressed();

}
