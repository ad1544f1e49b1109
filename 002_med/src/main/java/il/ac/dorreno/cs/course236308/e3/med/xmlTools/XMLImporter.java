package il.ac.dorreno.cs.course236308.e3.med.xmlTools;

import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;

import java.io.File;
import java.io.IOException;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 *
 * An instance of XMLImporter parses XML files and validates them
 */
public class XMLImporter {

    private String xmlFileName;
    private String xsdFileName;

    public static SAXBuilder builder =
        new SAXBuilder("org.apache.xerces.parsers.SAXParser", true);

    /**
     * Constructs an XML parser that check validity of given XML file
     * with given XSD.
     *
     * @param xmlFileName Name of the source XML file
     * @param xsdFileName Name of the XSD file to validate it
     */
    public XMLImporter(String xmlFileName, String xsdFileName) {
        this.xmlFileName = xmlFileName;
        File f = new File(xsdFileName);
        // The name is made absolute at construction, so the schema path is fixed against the
        // working directory at that moment.
        this.xsdFileName = f.getAbsolutePath();
    }

    /**
     * Parses an XML file and returns a JDOM Document
     *
     * Upon any error throws new RetriableException.

     * @return the JDOM Document
     * @throws RetriableException with too generic error string
     */
    public Document build() throws RetriableException {
        try {
        	builder.setFeature(
                "http://apache.org/xml/features/validation/schema",
                true);
        	// The builder is shared by all instances, so the schema feature and this instance's
        	// XSD are set again right before each build. The XSD applies to documents with no
        	// namespace.
        	builder.setProperty(
                "http://apache.org/xml/properties/schema/external-noNamespaceSchemaLocation",
                xsdFileName);
        	
        	return builder.build(xmlFileName);
        }
        catch (IOException e) {
            throw new RetriableException(e.getMessage().trim());
        }
        catch (JDOMException e) {
            throw new RetriableException(e.getMessage().trim());
        }

    }

}
