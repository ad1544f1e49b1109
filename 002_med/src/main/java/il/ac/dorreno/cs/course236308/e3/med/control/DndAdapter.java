/*
 * Connects a Swing component to AWT drag and drop. Each adapter listens to its component's drag
 * gestures, drag source events and drop target events, and forwards them to the wrapped
 * DndComponent. A drag begins in dragGestureRecognized, which asks the component for a
 * MedContainer and keeps it in a static field. As the drag passes over a registered component,
 * that component's adapter stores the action it reports in a second static field, and the source
 * adapter reads that field to pick the cursor. Because both fields are static, a drop target
 * receives the container built by whichever adapter started the drag.
 */
package il.ac.dorreno.cs.course236308.e3.med.control;

import java.awt.Cursor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.util.Vector;

/**
 * The DnD Adapter - provides a generic handling of d&d. Requires a DndComponent Object to handle specific logic for the
 * target component's specific needs. Usage: 1) implement DndComponent at your component 2) create an Object of this
 * class whenever you want to enable Drag & Drop at one of your components. any number of instatiations upon the same
 * component are dealt with silently.
 */

public class DndAdapter implements DropTargetListener, DragSourceListener, DragGestureListener {
    DndComponent targetComponent;
    DropTarget dropTarget;
    /**
     * Holds the wrappers that already have an adapter; building another adapter for one of them
     * returns before anything is registered.
     */
    private static Vector knownComponents = new Vector();
    static MedContainer container = null;
    /**
     * Holds the last action a drop target's dragUnderFeedback reported; getTargetCursor reads it
     * on the source side, and drop reads it to decide whether to forward the drop.
     */
    static int dropTargetComponentOperationRequest = 0;

    public DndAdapter(DndComponent wrapper) {
        if (knownComponents.contains(wrapper)) {
            return;
        }
        knownComponents.add(wrapper);
        DragSource dragSource = DragSource.getDefaultDragSource();
        targetComponent = wrapper;
        dragSource.createDefaultDragGestureRecognizer(wrapper.getComponent(),
                DnDConstants.ACTION_LINK, this);
        dropTarget =
                new DropTarget(wrapper.getComponent(), // component
                DnDConstants.ACTION_NONE, this);
    }

    /* Drop target methods */
    public void dragEnter(DropTargetDragEvent e) {
    }

    public void dragOver(DropTargetDragEvent e) {
        int dropAction = targetComponent.dragUnderFeedback(e.getLocation(), container);
        dropTargetComponentOperationRequest = dropAction;
    }

    public void dropActionChanged(DropTargetDragEvent e) {
    }

    public void dragExit(DropTargetEvent e) {
        targetComponent.undoDragUnderFeedback();
        // Leaving a target resets the shared action to copy, so the source shows the copy cursor
        // until another target reports an action.
        dropTargetComponentOperationRequest = DnDConstants.ACTION_COPY;
    }

    public void drop(DropTargetDropEvent e) {
        targetComponent.undoDragUnderFeedback();
        // If the last feedback reported no action, the drop is ignored, though the component still
        // gets undoDragUnderFeedback first.
        if (dropTargetComponentOperationRequest != DnDConstants.ACTION_NONE) {
            targetComponent.drop(e.getLocation(), container);
        }
    }

    /* Drag Source methods */
    public void dragEnter(DragSourceDragEvent e) {
    }

    public void dragOver(DragSourceDragEvent e) {
        e.getDragSourceContext().setCursor(getTargetCursor());
    }

    public void dropActionChanged(DragSourceDragEvent e) {
    }

    public void dragExit(DragSourceEvent e) {
        e.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
    }

    public void dragDropEnd(DragSourceDropEvent event) {
        targetComponent.dragFinalize();
    }

    /* Drag Gesture methods */
    public void dragGestureRecognized(DragGestureEvent e) {
        MedContainer cont = targetComponent.initDrag(e.getDragOrigin());
        // A null container means the component refuses the drag, and the previous shared container
        // is kept.
        if (cont == null) {
            return;
        }
        container = cont;
        try {
            // If the drag cannot start, this adapter is added to the drag source's listeners
            // instead; any other runtime failure is only printed.
            e.startDrag(DragSource.DefaultMoveDrop, cont, this);
        } catch (InvalidDnDOperationException ex) {
            e.getDragSource().addDragSourceListener(this);
        } catch (RuntimeException ex) {
            System.err.println(new StringBuffer("Problem with DND detected: ").append(ex.getMessage()).append(
                    " - Will be fixed later.").toString());
        }
    }

    public void forceDragInitiation() {
    }

    private Cursor getTargetCursor() {

        // Maps the shared action to a cursor; for example, a target reporting ACTION_LINK gives
        // DefaultLinkDrop, and any unlisted value falls back to the no-drop cursor.
        switch (dropTargetComponentOperationRequest) {
            case DnDConstants.ACTION_NONE:
                return DragSource.DefaultMoveNoDrop;

            case DnDConstants.ACTION_COPY:
                return DragSource.DefaultCopyDrop;

            case DnDConstants.ACTION_MOVE:
                return DragSource.DefaultMoveDrop;

            case DnDConstants.ACTION_LINK:
                return DragSource.DefaultLinkDrop;

            default:
                return DragSource.DefaultMoveNoDrop;
        }

    }
}
