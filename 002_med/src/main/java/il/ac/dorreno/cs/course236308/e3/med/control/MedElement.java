package il.ac.dorreno.cs.course236308.e3.med.control;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Arrays;

public class MedElement implements Transferable, ClipboardOwner {
    DataFlavor flavors[] = new DataFlavor[3];

    public MedElement() {
        try {
            // The first flavor is for the concrete runtime class, so targets can ask for a
            // specific subclass.
            flavors[0] = new DataFlavor(getClass(), (new StringBuffer("Med: ")).append(
                    getClass().getName()).toString());
            flavors[1] =
                    new DataFlavor(Class
                            .forName("il.ac.dorreno.cs.course236308.e3.med.control.MedElement"), "Med: Any object");
            // The string flavor sits at index 2; getTransferData compares against that flavor.
            flavors[2] = DataFlavor.stringFlavor;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

    public void addPrefferedFlavor(DataFlavor flavor) {
        // The array grows by one, so every earlier flavor is kept behind the new one.
        DataFlavor newFlavors[] = new DataFlavor[flavors.length + 1];
        newFlavors[0] = flavor;
        for (int i = 1; i < newFlavors.length; i++) {
            newFlavors[i] = flavors[i - 1];
        }
        flavors = newFlavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return Arrays.asList(flavors).contains(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException,
            IOException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        // This is a reference comparison with the string flavor, not equals; every other supported
        // flavor returns this object itself.
        if (flavor == DataFlavor.stringFlavor) {
            return toString();
        } else {
            return this;
        }
    }

    public void lostOwnership(Clipboard clipboard, Transferable contents) {
    }

}
