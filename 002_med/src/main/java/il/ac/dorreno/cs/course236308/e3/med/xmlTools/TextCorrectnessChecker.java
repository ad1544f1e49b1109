package il.ac.dorreno.cs.course236308.e3.med.xmlTools;

import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;

import java.io.IOException;
import java.io.StringReader;

import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

/**
 *
 * TextCorrectnessChecker looks at a string and checks whether it is a valid XML.
 * It uses Text.xsd document to check the validity 
 * 
 * In case when string is not valid, we get IOException/JDOMException and 
 * the message from the exception can be analyzed. 
 * 
 * Specifically, we are interested in xerces parser {cvc}exceptions. 
 * 
 * If string is valid, the checker exits with no exceptions. 
 *  
 */

public class TextCorrectnessChecker {

	private String text; // this programs utility string variable
	private static SAXBuilder builder =
		new SAXBuilder("org.apache.xerces.parsers.SAXParser", true);

	/**
	 * Constructor initializes the utility string variable. It encapsulates
	 * the string by a root 'text' tag that refers to the Text.xsd schema.
	 * 
	 * @param text
	 *            string to be checked
	 */
	public TextCorrectnessChecker(String text) {
		super();

		// Validation covers the whole wrapped document, so the text must fit as content of the
		// text element that Text.xsd describes.
		this.text =
			new StringBuffer(
				"<text xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"  " + "xsi:noNamespaceSchemaLocation=\"il/ac/dorreno/cs/course236308/e3/med/xmlTools/Text.xsd\"> ").append(text).append("</text>")
				.toString();
	}


	/**
	 * Throws RetriableException if an IOException/JDOMException exception with a message of cvc happens during the validating build. 
	 * It prunes the message ...line n: error message... leaving only the interesting error message. 
	 * If no exception happens then the string is a valid XML document.  
	 * @throws RetriableException
	 */
	public void validate() throws RetriableException {

		// Parse doc with validation
		// If an exception occurs, this means validating parser has
		// detected error in XML and we let the user know

		InputSource source = new InputSource(new StringReader(text));
		source.setEncoding("WINDOWS-1255");
				
		try {
			// The feature is set on the shared static builder before each build. Together with the
			// validating flag given at construction, it makes the parser check against the schema
			// named in the wrapper.
			builder.setFeature(
					"http://apache.org/xml/features/validation/schema",
					true);
		
			builder.build(source);
		} catch (IOException e) {
			
			String s = e.getMessage(); // [Fatal Error] :1:211: cvc
										// element type 'aligment' must be
										// declared.
			if (s.lastIndexOf("line ") >= 0) {
				s = s.substring(s.lastIndexOf("line "));
				if (s.indexOf(":") >= 0) {
					s = s.substring(s.indexOf(":") + 1);
				}
			}
			if (s.lastIndexOf("cvc-") >= 0) {
				s = s.substring(s.lastIndexOf("cvc-"));
				if (s.indexOf(":") >= 0) {
					s = s.substring(s.indexOf(":") + 1);
				}
			}
			throw new RetriableException(s.trim());
		} catch (JDOMException e) {
			
			// This uses the same pruning as the IOException branch.
			String s = e.getMessage(); // [Fatal Error] :1:211: cvc
									   // element type 'join' must be declared.
			if (s.lastIndexOf("line ") >= 0) {
				s = s.substring(s.lastIndexOf("line "));
				if (s.indexOf(":") >= 0) {
					s = s.substring(s.indexOf(":") + 1);
				}
			}
			if (s.lastIndexOf("cvc-") >= 0) {
				s = s.substring(s.lastIndexOf("cvc-"));
				if (s.indexOf(":") >= 0) {
					s = s.substring(s.indexOf(":") + 1);
				}
			}
			throw new RetriableException(s.trim());
		}
	}

}
