package il.ac.dorreno.cs.course236308.e3.med.xmlTools;

import il.ac.dorreno.cs.course236308.e3.med.parameters.AnswerParams;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * This class extends XMLFilterImpl and converts number in the attribute "ans" of every "ref" tag
 * 
 * to a corresponding letter A-J. E.g., if a student writes ans="2" then the output of this transformation is B. 
 * 
 * For example, the answer XML
 * 
 * "I am a (very) <ref ans='2'/> student doing my <ref ans='7'/>.
 * 
 * is translated to:
 * 
 * "I am a (very) B student doing my G .
 * 
 * This class is part of the chain of transformations from answer XML to a printable HTML file. 
 *  
 */	

public class AnswerXML2HTML extends XMLFilterImpl {

	public AnswerXML2HTML() {super();}

	/**
	 * @param parent the reader this filter reads its events from
	 */
	public AnswerXML2HTML(XMLReader parent) {
		super(parent);
	}

	/* (non-Javadoc)
	 * 
	 * Implements startElement of XMLFilter base class. According to our XML DTD,
	 * the attribute 'ans' appears in the tag 'ref'. We check for it and convert the number to
	 * the corresponding letter.
	 * 
	 * If the attribute 'ans' is not defined, only the tag is passed on.
	 * If its value is not a number in the range 1-10, a NumberFormatException is thrown.
	 * 
	 * @see org.xml.sax.helpers.XMLFilterImpl#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	public void startElement(
		String uri,
		String localName,
		String qName,
		Attributes atts)
		throws SAXException {
		// If tag is 'ref' we check for 'ans' attribute and convert
		// its value to a letter from the range A-J
		if (qName.equals("ref")) {
			String ans = atts.getValue("ans");
			if (ans != null ) {
			// Can throw ans number format exception
				byte ansInt = Byte.parseByte(ans);
				// Byte.parseByte already rejects non-numbers and values above 127. This check
				// narrows the value to 1..MAX_ANSWERS_PER_VERSION.
				if (ansInt <= AnswerParams.MAX_ANSWERS_PER_VERSION && ansInt >= 1) {
					// This maps 1 to 'A' and each higher number to the following letter. For
					// ans="7", 7 + 'A' - 1 gives 'G'.
					char ansChr = (char) ((char) ansInt + 'A' - 1); 
					char[] ansChrs = {ansChr};
					// The letter is sent as text before the ref start tag is forwarded, so in the
					// output it comes just ahead of the ref element.
					super.characters(ansChrs, 0, 1);
				}
				else {throw new java.lang.NumberFormatException();}	// value out of range 
			}
			
		}
		// Every element, ref or not, is forwarded with its attributes unchanged, so the original
		// ans value still reaches later stages.
		super.startElement(uri, localName, qName, atts);
	}
	
}
