package il.ac.dorreno.cs.course236308.e3.med.control;

import java.awt.Component;
import java.awt.Point;

/**
 * The DndAdapter Wrapper - this interface should be implemented by the target component for DndAdapter. Once
 * DndAdapter is initiated on such object, these methods are the interface from DndAdapter
 */
public interface DndComponent {
    public Component getComponent();

    /**
     * Returns the data to drag from this point, or null to refuse the drag.
     */
    public MedContainer initDrag(Point location);

    /**
     * Returns the DnDConstants action to show; ACTION_NONE blocks the later drop.
     */
    public int dragUnderFeedback(Point location, MedContainer containerData);

    public void undoDragUnderFeedback();

    public void drop(Point location, MedContainer containerData);

    public void dragFinalize();
}
