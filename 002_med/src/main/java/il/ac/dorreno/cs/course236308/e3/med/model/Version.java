package il.ac.dorreno.cs.course236308.e3.med.model;

import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.db.DBConnect;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.parameters.AnswerParams;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;
import il.ac.dorreno.cs.course236308.e3.med.parameters.QuestionParams;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ImageIcon;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

/**
 * Represents Version entity.
 */
public class Version implements Comparable, LegalObject{
	protected String notes;
	protected Double avgDI;
	protected Double avgDifficulty;
	protected List answers;
	protected int questionId;
	protected Calendar updated;
	protected String body;
	protected int correctAnswerId;
	protected Calendar created;
	protected String language;
	protected int id;
	private int numStudentsDifficulty = 0;
	private int numStudentsDI = 0;
	private RetriableException isSelfLegal = null;//null if legal
	private RetriableException isDescendantsLegal = null;//null if legal

	
	public Version(){
		avgDI = null;
		avgDifficulty = null;
		answers = new LinkedList();
		updated = new GregorianCalendar();
		created = new GregorianCalendar();
		language = new String(QuestionParams.defaultQuestionLanguage);
	}
	
	/**
	 * Copies isSelfLegal but not isDescendantsLegal or the student counts, so a clone may show as
	 * legal until it is recalculated.
	 */
	public Object clone(){
		Version newVer = new Version();
		
		newVer.isSelfLegal	 	= isSelfLegal == null ? null : new RetriableException(isSelfLegal.getMessage());
		
		newVer.notes 			= notes == null ? null : new String(notes);
		
		newVer.avgDI 			= avgDI == null ? null : new Double(avgDI.doubleValue());
		
		newVer.avgDifficulty 	= avgDifficulty == null ? null : new Double(avgDifficulty.doubleValue());
		newVer.answers = new LinkedList();
		Iterator it = answers.iterator();
		while (it.hasNext()){
			newVer.answers.add(((Answer)it.next()).clone());  
		}
		newVer.questionId 		= questionId;
		newVer.updated 			= updated == null ? null : (Calendar)updated.clone();
		newVer.body 			= body == null ? null : new String(body);
		newVer.correctAnswerId 	= correctAnswerId;
		newVer.created 			= created == null ? null : (Calendar)created.clone();
		newVer.language 		= language == null ? null : new String(language);
		newVer.id 				= id;
		
		return newVer;
	}
	
	public int getNumStudentsDifficulty(){
		return numStudentsDifficulty;
	}
	
	public int getNumStudentsDI(){
		return numStudentsDI;
	}
	
	public String getNotes(){
		return notes;
	}
	public void setNotes(String value){
		notes = value;
	}
	public Double getAvgDI(){
		return avgDI;
	}
	public void setAvgDI(Double value){
		avgDI = value;
	}
	public Double getAvgDifficulty(){
		return avgDifficulty;
	}
	public void setAvgDifficulty(Double value){
		avgDifficulty = value;
	}
	public List getAnswers(){
		return answers;
	}
	public int getQuestionId(){
		return questionId;
	}
	public void setQuestionId(int value){
		questionId = value;
	}
	public Calendar getUpdated(){
		return updated;
	}
	public void setNumStudentsDifficulty(int num){
		numStudentsDifficulty = num;
	}
	public void setNumStudentsDI(int num){
		numStudentsDI = num;
	}
	public void setUpdated(Calendar value){
		updated = value;
	}
	public String getBody(){
		return body;
	}
	public void setBody(String value){
		body = value;
	}
	public int getCorrectAnswerId(){
		return correctAnswerId;
	}
	public void setCorrectAnswerId(int value){
		correctAnswerId = value;
	}
	public Calendar getCreated(){
		return created;
	}
	public void setCreated(Calendar value){
		created = value;
	}
	public String getLanguage(){
		return language;
	}
	public void setLanguage(String value){
		language = value;
	}
	public int getId(){
		return id;
	}
	public void setId(int value){
		id = value;
	}
	
	public int updateDB() throws CriticalException{
		return DBConnect.updateVersion(this);
	}
	
    /**
     * Identity is the id alone, and hashCode matches it. Unsaved versions that share the default
     * id 0 are therefore equal to each other.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Version)) {
            return false;
        }
        if (((Version)obj).getId() == this.getId())
        	return true;
        	else
        		return false;
    }
    
    public int hashCode() {
        return this.getId();
    }
    
    /**
     * @return True - if the Version is contained in an active Test,
     * false - if the Version is not contained at any test or
     * if it is contained only at unactive tests 
     */
    public boolean isLocked(){
    	return TestsFactory.getInstance().isVersionLocked(this);
    }
    
    /**
     * Compares the versions by the body texts.
     */
	public int compareTo(Object obj){
		  Version ver = (Version) obj;
		  if (this.getBody() == null)
			  return -1;
		  if (ver.getBody() == null)
			  return 1;
	      return this.getBody().compareTo(ver.getBody());
	}
	
	  /**
	 * @return True - if the Version is contained in at least 1 Test,
	 * false - if the Version is not contained at any test 
	 */
	public boolean isAppearInTests(){
		  return TestsFactory.getInstance().isVersionAppearInTests(this);
	  }
	  /**
	   * @return Icon, according to the items' activeness and legality.
	   */
	  public ImageIcon getIcon(){
		  try {
			  Question quest = QuestionsFactory.getInstance().
					  getQuestion(this.getQuestionId());
			  if (quest.getActiveVersionId() != null)
				  if (quest.getActiveVersionId().intValue() == this.getId())
					try {
						this.isLegal();
						return GeneralParams.ICON_A;
					} catch (RetriableException e) {
						return GeneralParams.ICON_A_ILLEGAL;
					}
			  try {
				this.isLegal();
				return GeneralParams.ICON_VERSION;
			} catch (RetriableException e) {
				return GeneralParams.ICON_VERSION_ILLEGAL;
			}
		  } catch (Throwable e) {
			  return GeneralParams.ICON_NONE;
		  }
		  
	}
	  
	/**
	 * @return true only if the Version is self-legal and
	 * its descendants are legal as well
	 */
	public boolean isLegal() throws RetriableException{
		if (isSelfLegal != null)
			throw isSelfLegal;
		if (isDescendantsLegal != null)
			throw isDescendantsLegal;
		return true;
	}
	  
	/**
	 * @return true only if the Version is self-legal
	 */
	public boolean isSelfLegal()  throws RetriableException{
		if (isSelfLegal != null)
			throw isSelfLegal;
		return true;
	}
	
	/**
	 * Updates the version and all of it's
	 * descendants legality.
	 */
	public void recalculateLegality() throws CriticalException {
		this.recalculateDescendandsLegality();
		this.recalculateSelfLegality();
	}
	
	private void recalculateDescendandsLegality() throws CriticalException{
		Iterator it = this.getAnswers().iterator();
		while (it.hasNext()){
			((Answer)it.next()).recalculateLegality();
		}
	}
	
	/**
	 * Updates it's legality flag, but responsible
	 * that his answers' self legalities will be
	 * also updated.
	 */
	public void recalculateSelfLegality() throws CriticalException{
		//setting to default (Legal)
		isSelfLegal = null;
		// Both flags are cleared here, so after this call isDescendantsLegal reflects only the
		// answer check that follows.
		isDescendantsLegal = null;
		
		//checking legality
		//inner invariants
		try {
			// On success the version is removed from the dispatcher's illegal list; on failure it
			// is added and the exception is kept.
			this.checkLegalityInvariants();
			
			//if success then no corresponding of this object
			//to the illegal objects list. 
			CommandDispatcher.getInstance().removeIllegalObject(this);
		} catch (RetriableException e) {
			//if fail - then this is illegal
			CommandDispatcher.getIllegalObjects().add(this);
			isSelfLegal = e;
		}
		
		//Updating Self legality of kids...
		Iterator it = this.getAnswers().iterator();
		while(it.hasNext()){
			((Answer)it.next()).recalculateSelfLegality();
		}
		
		//checking legality of descendants
		try {
			// Stops at the first illegal answer, and only that answer's exception is kept.
			Iterator answerIt = this.getAnswers().iterator();
			while (answerIt.hasNext()){
				((Answer)answerIt.next()).isLegal();
			}
		} catch (RetriableException e) {
			isDescendantsLegal = e;
		}
	} 
	
	/**
	 * Check all legality inner invariants of this version,
	 * except those that imply situations at which 
	 * this version's descendants are illegal.
	 * Throws RetriableException if something is illegal,
	 * or CriticalException.
	 */
	private void checkLegalityInvariants() throws RetriableException, CriticalException{
		/* Invariants:
		 * 1. At Least 2 answers.
		 * 2. If Question is not cancelled, there must be registered
		 * 	  the correct Answer.
		 * 3. No 1 mixable answer in version.
		 * 4. No more than 10 answers in version.
		 */
		if (this.getAnswers().size() < 2)
			throw new RetriableException("" +
					"Version " + this.getId() + " contains less than 2 Answers");
		// A cancelled question needs no correct answer; a correct answer id below 1 means none is
		// set.
		if (!QuestionsFactory.getInstance().getQuestion(this.getQuestionId()).isCancelled())
			if (this.getCorrectAnswerId() < 1)
				throw new RetriableException("" +
					"No correct Answer was set for Question " + this.getQuestionId());
		int mixCount = 0;
		
		//Counting mixable answers: 
		Iterator it = this.getAnswers().iterator();
		while (it.hasNext()){
			Answer ans = (Answer)it.next();
			if (ans.isMixable())
				mixCount++;
		}
		// Zero mixable answers is allowed; exactly one is not, since a single mixable answer has
		// nothing to mix with.
		if (mixCount == 1)
			throw new RetriableException("" +
				"Version " + this.getId() + " contains only 1 mixable answer");
		if (this.getAnswers().size() > AnswerParams.MAX_ANSWERS_PER_VERSION)
			throw new RetriableException("" +
				"Version " + this.getId() + " contains more than 10 answers");		
	}
	
	/**
	 * Creates XML Element in format suitable for XML export of questions
	 * from this Version instance
	 * @param exportDirection true - if the body element should get a text direction attribute
	 * @return the "version" element
	 */
	public Element toElement(boolean exportDirection) throws RetriableException, CriticalException{
          Element version = new Element("version");
          Question quest = QuestionsFactory.getInstance().getQuestion(this.getQuestionId());
          
          boolean isActive = false; 
          if (quest.getActiveVersionId() != null)
        	  isActive = (quest.getActiveVersionId().intValue() == this.getId());
          version.setAttribute("active", String.valueOf(isActive));
          
          //Formatting timestamps
          SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
          // The timestamp is formatted as ISO-like local time, for example "2020-01-02 03:04:05"
          // becomes "2020-01-02T03:04:05".
          version.setAttribute("created", sdf.format(this.getCreated().getTime()).replaceFirst(" ", "T"));
          version.setAttribute("updated", sdf.format(this.getUpdated().getTime()).replaceFirst(" ", "T"));
        
          //Building body xml node:
          Document doc;

          //Using JDOM document parser on xml text:
          try {
	          // The body is parsed as XML markup, so it must be well-formed. A null body becomes a
	          // single space so the parse still succeeds.
	          String mybody = "<body>" + (this.getBody() == null ? " " : this.getBody()) + "</body>";
	          InputSource source = new InputSource(new StringReader(mybody));
	          SAXBuilder sb = GeneralParams.saxBuilder;
	          doc = sb.build(source); 
          } catch (JDOMException e) {
			  throw new RetriableException("Converting text to XML element failed");
		  } catch (IOException e) {
			  throw new RetriableException("Converting text to XML element failed");
		  }

          // Detaching lets the root element be re-parented under the version element.
          Element elementbody = (Element) doc.getRootElement().detach();
          
          //Setting language and direction of body node:
          elementbody.setAttribute("lang", this.getLanguage());
          
          //Optionaly setting direction for export
          if (exportDirection)
        	  elementbody.setAttribute("dir", GeneralParams.isRtlLanguage(this.getLanguage()) ? "rtl":"ltr");
          version.addContent(elementbody);
        
          //Version notes:
          if (this.getNotes() != null)
        	  version.addContent((new Element("note")).setText(this.getNotes()));

          //Attaching all Version's answers:
          Iterator it = this.getAnswers().iterator();
          while (it.hasNext()){
        	  Answer ans = (Answer)it.next();
        	  version.addContent(ans.toElement());
          }
          return version;
	}
	
	public String toString() {
		return new StringBuffer().append("Version ").append(this.getId()).toString();
	}

}
