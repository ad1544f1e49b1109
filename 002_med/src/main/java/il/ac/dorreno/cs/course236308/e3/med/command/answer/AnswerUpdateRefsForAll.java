/*
 * A command that rewrites the answer references inside every answer text of a version, using a map
 * from old ordinal to new ordinal. Execute runs and pushes one inner AnswerSetReferences
 * sub-command per answer. Each inner command finds the refs in its answer's text, maps them,
 * writes the new text and saves it. Its undo writes the refs it originally found back into the
 * text.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.answer;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.xmlTools.ChangeAnsRefs;
import il.ac.dorreno.cs.course236308.e3.med.xmlTools.FindAnsRefs;

import java.util.HashMap;
import java.util.Iterator;

/**
 * updates all answers references of version (passed in our constructor)
 *  regarding new answers ordinal, using a map from old ordinal to new ordinal.
 *
 */
public class AnswerUpdateRefsForAll extends Command {
	private Version version;
	/**
	 * Kept by reference, not copied; AnswerSetOrdinal passes its own map here.
	 */
	private HashMap oldRefs = null;

	public AnswerUpdateRefsForAll( Version version, HashMap refs ) {
		this.version = version;
		this.oldRefs = refs;
	}

	@Override
	protected void execute() throws RetriableException, CriticalException {
    	for (Iterator it = this.version.getAnswers().iterator(); it.hasNext() ;) {
			Answer ans = (Answer) it.next();
			this.runAndPush( new AnswerSetReferences(ans, this.oldRefs) );
		}
	}
	
    private class AnswerSetReferences extends Command {
    	private Answer ans;
    	private HashMap map;
    	/**
    	 * The refs found before rewriting, in the order returned by findAnsRefs; undo passes them
    	 * back to changeAnsRefs in that same order.
    	 */
    	private String[] refsArr;
    	
    	public AnswerSetReferences(Answer ans, HashMap map) {
    		this.ans = ans;
    		this.map = map;
    	}
    	
		@Override
		protected void execute() throws RetriableException, CriticalException {
			refsArr = FindAnsRefs.findAnsRefs( ans.getText() );
			
			// map each old ref to its new value, keeping unmapped refs
			String[] newArr = new String[ refsArr.length ];
   			// Every ref is mapped once from the original list, so chains do not compound. With the
   			// map {2 to 3, 3 to 4, 4 to 2}, refs 2 and 4 become 3 and 2, and refs missing from the
   			// map stay as they are.
   			for ( int i=0; i < refsArr.length; i++ ) {
				String newRef = (String) map.get(refsArr[i]);
				newArr[i] = newRef==null? refsArr[i] : newRef;  
   			}
   			
			ans.setText( ChangeAnsRefs.changeAnsRefs( ans.getText(), newArr ) );
			ans.updateDB();
		}

	    public void undo() throws RetriableException, CriticalException {
			// Depends on execute having filled refsArr for this answer.
			ans.setText( ChangeAnsRefs.changeAnsRefs( ans.getText(), refsArr ) );
			ans.updateDB();
	    }
    }
}
