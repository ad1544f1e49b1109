package il.ac.dorreno.cs.course236308.e3.med.xmlTools;

import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

public class FindAnsRefs {

	// non-validating builder; the text can contain characters
	// in windows-hebrew encoding
	private static SAXBuilder builder =
		new SAXBuilder("org.apache.xerces.parsers.SAXParser", false);
	
	// sole constructor - no other way of creating objects of this class since all methods are static

	private FindAnsRefs() {
		super();
	}

	/**
	 * Returns String array of the ref values in the answer xml text.
	 * 
	 * @param answerText xml text is to be searched
	 * @return refs array. 
	 */
	public static String[] findAnsRefs(String answerText) throws RetriableException {
		String[] refsArray;
		Document doc = null;

		if (answerText == null) {return null;}
		
		ArrayList<String> answerRefs = new ArrayList<String>();
		// Build document for the text
		
		// Create refs elements in the text document
		answerText = new String("<text>").concat(answerText).concat("</text>");
		// Wrapping in one <text> root lets a fragment with text and several ref tags parse as a
		// document.
		InputSource source = new InputSource(new StringReader(answerText));
		source.setEncoding("WINDOWS-1255"); // this must be here for the parser and for decoding the output
		try {doc = builder.build(source);} 
		catch (IOException e) {throw new RetriableException(e.getMessage());} 
		catch (JDOMException e) {throw new RetriableException(e.getMessage());}
		
		Element textElem = doc.getRootElement();
				
		// collect the ref values
		List lst = textElem.getChildren("ref");
		String val;
		
		// Only direct children of the wrapper are searched, so refs nested in other elements are
		// skipped. A blank ans still counts, but a missing one does not.
		for (Iterator it = lst.iterator(); it.hasNext();) {
			Element refElem = (Element)it.next();
			val = refElem.getAttributeValue("ans");
			if (val != null) {answerRefs.add(val);}
		}

		// Entries keep document order, so index i lines up with position i in
		// ChangeAnsRefs.changeAnsRefs. If there are no refs, the result is an empty array, not
		// null.
		refsArray = new String[answerRefs.size()];
		
		int j = 0;
		for (Iterator it = answerRefs.iterator(); it.hasNext();) {
			refsArray[j] = (String) it.next();
			j = j + 1;
		}
		
		return refsArray;

	}


}
