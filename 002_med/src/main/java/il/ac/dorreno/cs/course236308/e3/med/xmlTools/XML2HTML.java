package il.ac.dorreno.cs.course236308.e3.med.xmlTools;

import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;

import java.io.FileOutputStream;
import java.io.IOException;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jdom.transform.XSLTransformer;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 *  XML2HTML works in combination with a filter and transformation xsl file 
 *  
 * The method can be called from a web server by passing as arguments the input XML file with the answer and the style xsl file.
 * These are the files generated as easy3 xml answer file and easy3 style xsl file.
 * 
 */
public class XML2HTML {

	private XML2HTML() { }

	/**
	 * This method can be called from a web server by passing as arguments
	 * names of the input XML file with the answer and the style xsl files. These
	 * are the files we generated as easy3 xml answer file and easy3 style xsl file
	 * The method parses the xml file with a filter and outputs html that can be printed
	 * 
	 * Notice: The filter translates 'ans' attributes from numbers to letters
	 * 
	 * @param xmlFilename
	 * @param xslFilename
	 * @param htmlFilename
	 * @throws RetriableException
	 */
	public static void xml2html(String xmlFilename, String xslFilename, String htmlFilename) throws RetriableException {

    try {
        SAXBuilder builder = new SAXBuilder();
        XMLFilterImpl echo = new XMLFilterImpl();
        // echo is the innermost filter, where SAXBuilder attaches its parser. AnswerXML2HTML then
        // turns ans numbers into letters before JDOM builds the tree.
        builder.setXMLFilter(new AnswerXML2HTML(echo));
        // input XML file
        Document doc = builder.build(xmlFilename);

        // input XSL file
        XSLTransformer transformer = new XSLTransformer(xslFilename);
        // The stylesheet sees the letters as text placed ahead of each ref element, because the
        // filter ran during parsing.
        Document doc2 = transformer.transform(doc);

        // now we have the output XML with the style information for HTML. Add Doctype
        
        doc2.setDocType(new DocType("html", "-//W3C//DTD XHTML 1.0 Transitional//EN", "http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd"));

        // now reformat create html output
        XMLOutputter outp =  new XMLOutputter(Format.getRawFormat());
        
        // The declared encoding and the bytes written both use WINDOWS-1255, so the Hebrew text
        // matches its declaration.
        outp.setFormat(outp.getFormat().setEncoding("WINDOWS-1255"));
        // sets output to display Hebrew characters in windows
        
        FileOutputStream fw = new FileOutputStream(htmlFilename);
        outp.output(doc2, fw);
        fw.close();

       }
    catch (IOException e1) {
        // Both failure kinds, including missing or unreadable files, are reported as
        // RetriableException carrying only the original message.
        throw new RetriableException(e1.getMessage());
    }
    catch (JDOMException e) {
        throw new RetriableException(e.getMessage());
    }

	}

    public static void main(String[] args) throws RetriableException {
    	
    	String xmlFilename = "c:\\students.xml";
    	String xslFilename = "c:\\students.xsl";
    	String htmlFilename = "c:\\students.html";
    	
    	xml2html(xmlFilename, xslFilename, htmlFilename);
    
    }

}
