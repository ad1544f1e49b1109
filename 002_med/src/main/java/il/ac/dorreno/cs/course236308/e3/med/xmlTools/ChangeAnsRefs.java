package il.ac.dorreno.cs.course236308.e3.med.xmlTools;

import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.InputSource;

public class ChangeAnsRefs {
	
	
	private ChangeAnsRefs() {}

	// non-validating builder; the text can contain characters
	// in windows-hebrew encoding
	
	private static SAXBuilder builder = new SAXBuilder("org.apache.xerces.parsers.SAXParser", false);
	private static XMLOutputter xo = new XMLOutputter(Format.getRawFormat());
	
	/**
	 *	Replaces the 'ans' values of the 'ref' elements in answer xml text, in order, with the
	 *  values of translationMap. Returns the new answer text as String.
	 *  'refs' with no 'ans' value are left unchanged.
	 * 
	 * @param answerText xml text is to be changed
	 * @param translationMap a string array that will be used instead of the old ans refs.
	 * @return new text with the new ans refs. 
	 * @throws RetriableException
	 */
	public static String changeAnsRefs(String answerText, String[] translationMap) throws RetriableException {

		if (answerText == null || translationMap == null) {return answerText;}

		// Create refs elements in the text document
		String text = new String("<text>").concat(answerText).concat("</text>");
		
		// The fragment is wrapped in a single <text> root so that text mixed with several ref tags
		// parses as one document.
		InputSource source = new InputSource(new StringReader(text));
		source.setEncoding("WINDOWS-1255"); // this must be here for the parser
		Document doc = null;
		try {doc = builder.build(source);} 
		catch (IOException e) {throw new RetriableException(e.getMessage());} 
		catch (JDOMException e) {throw new RetriableException(e.getMessage());}
		
		Element textElem = doc.getRootElement();
				
		// replace the ref values
		List lst = textElem.getChildren("ref");
		int place = 0;
		// Only direct children of the wrapper are visited, in document order. The value of place
		// advances only for refs that carry ans, which matches the order of
		// FindAnsRefs.findAnsRefs, so translationMap needs one entry per such ref.
		for (Iterator it = lst.iterator(); it.hasNext();) {
			Element refElem = (Element)it.next();
			String val = refElem.getAttributeValue("ans");
			if (val != null) {
				refElem.setAttribute("ans", translationMap[place]);
				place++;
			}	
		}
				
		xo.setFormat(xo.getFormat().setEncoding("WINDOWS-1255"));
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		
		// outputElementContent writes only the children, so the added <text> wrapper is not part
		// of the result.
		try {xo.outputElementContent(textElem, bos);} catch (IOException e) {
			throw new RetriableException(e.getMessage());
		}
		
		// The bytes are decoded with the same charset the outputter encoded them with, so Hebrew
		// characters survive the round trip.
		return bos.toString(Charset.forName("WINDOWS-1255"));
	}


	public static void main(String[] args) {
		String str = "abc<ref ans='2'/>sf<ref ans=' '/>adsd<ref ans ='4'/>";
		String[] ansRefsArr = null;
		try {
			ansRefsArr = FindAnsRefs.findAnsRefs(str);
		} catch (RetriableException e) {
			e.printStackTrace();
		}
		// ans=' ' still counts as a value, so the array holds three entries and index 2 is the ref
		// with ans='4'.
		ansRefsArr[0] = "3";
		ansRefsArr[2] = "5";

	}

}
