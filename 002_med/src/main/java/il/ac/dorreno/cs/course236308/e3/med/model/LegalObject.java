/*
 * Contract for model objects that cache their legality: the recalculate methods refresh the cached
 * state, the isLegal methods rethrow a stored RetriableException, and getIcon reflects it.
 */
package il.ac.dorreno.cs.course236308.e3.med.model;

import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;

import javax.swing.ImageIcon;

public interface LegalObject
{
	public ImageIcon getIcon();

	public boolean isSelfLegal() throws RetriableException;

	public boolean isLegal() throws RetriableException;

	public void recalculateSelfLegality() throws CriticalException;

	public void recalculateLegality() throws CriticalException;

}
