/*
 * Callbacks notified when a MedNode is removed from a parent at an index, is added, or has its
 * properties changed.
 */
package il.ac.dorreno.cs.course236308.e3.med.control;

import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode;

public interface ModelChangesListener {
    public void nodeRemoved(MedNode parentNode, MedNode n, int index);

    public void nodeAdded(MedNode medNode);

    public void nodePropertiesChanged();

}
