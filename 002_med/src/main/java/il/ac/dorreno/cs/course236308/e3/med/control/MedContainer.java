/*
 * Holds the objects being transferred in insertion order, plus the set of their distinct runtime
 * classes, which the type checks use to decide what the payload contains.
 */
package il.ac.dorreno.cs.course236308.e3.med.control;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Transferable holder of the objects being dragged or copied, together with their classes.
 */
public class MedContainer extends MedElement {
    private LinkedList includedObjects = new LinkedList();
    private HashSet includedClasses = new HashSet();

    public MedContainer() {
        super();
    }

    public MedContainer(Object obj) {
        this();
        this.addObject(obj);
    }

    public LinkedList getIncludedObjects() {
        return includedObjects;
    }

    public HashSet getIncludedClasses() {
        return includedClasses;
    }

    public void addObject(Object obj) {
        try {
            includedObjects.add(obj);
            // Any throwable is swallowed; a null object is still added to the list but, because
            // getClass throws, no class is recorded.
            includedClasses.add(obj.getClass());
        } catch (Throwable e) {
        }
    }

    public String toString() {
        String res = new String();
        res = "";
        // A header line appears only for two or more objects, and each object then gets its own
        // line.
        if (includedObjects.size() > 1) {
            res = res + "The following objects are included:\n";
        }
        for (Iterator iter = includedObjects.iterator(); iter.hasNext();) {
            res = res + iter.next().toString() + "\n";
        }
        return res;
    }

    public boolean isOnlyOfClass(Class cName) {
        if (getIncludedClasses().size() != 1) {
            return false;
        }
        Class conClass = (Class) getIncludedClasses().iterator().next();
        // Subclasses match here: a container holding only ArrayList objects passes for List.class.
        if (cName.isAssignableFrom(conClass)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isOnlyOfClasses(Class cName1, Class cName2) {
        // Unlike isOnlyOfClass, the classes must match exactly; for example, {A} or {A, B} passes
        // for (A, B), but {A, C} fails.
        if (getIncludedClasses().size() == 1 &&
                (getIncludedClasses().contains(cName1) || getIncludedClasses().contains(cName2))) {
            return true;
        } else if (getIncludedClasses().size() == 2 && getIncludedClasses().contains(cName1) &&
                getIncludedClasses().contains(cName2)) {
            return true;
        }
        return false;
    }

}
