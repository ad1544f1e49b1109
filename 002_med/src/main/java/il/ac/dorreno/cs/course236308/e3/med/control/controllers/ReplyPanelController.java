package il.ac.dorreno.cs.course236308.e3.med.control.controllers;

import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.grading.TestDeleteOneReplyAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.grading.TestRemoveReplyAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.grading.TestSetNewRidAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.grading.TestSetOneReplyAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.grading.TestSetStudentIdAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.grading.TestSetStudentNameAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.grading.TestSetStudentRidAct;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.MedTree;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.ReplyPanel;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.StudentReplyNode;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.StudentReply;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestRepliesList;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTaker;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTakersFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;
import il.ac.dorreno.cs.course236308.e3.med.parameters.TestParams;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * ReplyPanelController
 * <p>Title: ReplyPanelController</p>
 * <p>Description: ReplyPanelController is the controller component for the
 * student reply panel.
 */

public class ReplyPanelController extends MedController {
    /**
     * The reference to the panel.
     */
    private ReplyPanel panel;
    /**
     * The reference to the remove reply menu item.
     */
    private JMenuItem removeReplyItem;
    /**
     * The reference to the selected node.
     */
    private StudentReplyNode selectedNode;
    /**
     * The main window reference.
     */
    private MainWindow mainWindow;
    /**
     * The number of questions.
     */
    private int questionsNumber;

    private int[] answers;




    /**
     * The constructor.
     * @param mainFrame the main frame reference.
     * @param tree the main navigation tree reference.
     * @see MedController
     * @see MedTree
     * @see MainWindow
     */
    ReplyPanelController(MainWindow mainFrame, MedTree tree) {
        super(mainFrame, tree);
        init();
        this.mainWindow = mainFrame;
    }
    /**
     * Initializer.
     */
    void init() {
        panel = new ReplyPanel(this);
        panel.init();
    }
    /**
     * returns the selected node.
     * @return the selected node.
     */
    public StudentReplyNode getSelectedNode() {
        return selectedNode;
    }
    /**
     * Refreshes the GUI.
     */
    public void refreshGUI() {
        showGUI(selectedNode);
    }
    /**
     * Getter for the main panel.
     * @return reference to the main panel.
     */
    public JPanel getMainPanel() {
        return panel;
    }
    /**
     * returns the student's id.
     * @return the student's id.
     */
    public String getStudentId() {
        if(selectedNode != null)
            return selectedNode.getStudentReply().getStudentId();
        // With no node selected this placeholder id is returned. isDetailsSet treats the same
        // value as "details not yet entered".
        return GeneralParams.DEFAULT_TEST_TAKER_ID;
    }
    /**
     * returns the student's name.
     * @return the student's name.
     */
    public String getStudentName() {
        if(selectedNode != null)
            return selectedNode.getStudentReply().getStudentName();
        // Placeholder name returned when no node is selected.
        return "John Dow";
    }
    /**
     * returns the student's rid.
     * @return the student's rid.
     */
    public long getRid() {
        if(selectedNode != null)
            return selectedNode.getStudentReply().getRid();
        // With no selection the rid is 0 and the answers are null, so callers must handle both.
        return 0;
    }
    /**
     * returns the student's answers.
     * @return the student's answers.
     */
    public Hashtable getAnswers() {
        if(selectedNode != null)
            return selectedNode.getStudentReply().getAnswers();
        return null;
    }
    /**
     * Checks if node editing is allowed for a certain node.
     * @param node a MedNode for which isNodeEditionAllowed should be checked.
     * @return false permanently (no names editing would be allowed)
     */
    public boolean isNodeEditionAllowed(MedNode node) {
        return false;
    }
    /**
     * No actions here.
     * @param node the node on which the nameChanged operation is performed.
     * @param newName name string entered by the user.
     * @exception RetriableException a generated exception which requires
     * repeating the activity which produced it.
     * @exception CriticalException a generated exception which forbids any
     * retries, related to the activity which produced it.
     */
    public void nodeNameChanged(MedNode node, String newName)
    throws RetriableException, CriticalException {};
    /**
     * Shows the GUI.
     * @param activeNode the currently active node.
     */
    public void showGUI(MedNode activeNode) {
        try {
            setActiveNode(activeNode);
        } catch(Throwable e) {
        	e.printStackTrace();
        }
        // setActiveNode has already stored the node by the time anything in it can fail, so a
        // failure there is only printed and the fields still show this node's data. A null or
        // non-reply node fails here instead.
        panel.setRid(selectedNode.getStudentReply().getRid());
        panel.setStudentId(selectedNode.getStudentReply().getStudentId());
        panel.setStudentName(selectedNode.getStudentReply().getStudentName());

        panel.setPrevEnabled(false);
        // The number of pages comes from the canonical test's version count, at 20 questions per
        // page.
        Test t = selectedNode.getStudentsRepliesNode().getExamNode().getCanonicalTest();
        int numQuest = t.getTestVersions().size();

        // Next is disabled when all questions fit on the first page of 20. Prev always starts
        // disabled because the table opens at question 1.
        if(numQuest <= TestParams.ANSWERS_NUM_PER_SHEET)
        	panel.setNextEnabled(false);
        else
        	panel.setNextEnabled(true);


    }
    /**
     * Returns the pop up menu items with regard to the node
     * given as a parameter.
     * @param node the node that is currently associated with
     * the pop-up menu.
     * @return the vector containing the pop-up menu items with
     * regard to the node.
     */
    public Vector getPopUpMenuComponentsForNode(MedNode node) {
        Vector menuItems = new Vector();

        // A new menu item and listener are built on every call. The listener reads selectedNode
        // when clicked, not the node passed in here.
        removeReplyItem =
          new JMenuItem("Remove Reply", GeneralParams.ICON_DELETE);
        removeReplyItem.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent event) {
               int n = 0;
               if(GeneralParams.showConfirmDialogs) {
                  n = JOptionPane.showConfirmDialog(
                      null,
                      "You are about to remove student reply from the exam," +
                      "proceed with the operation?\n\n",
                      "Removing Student Reply",
                      JOptionPane.YES_NO_OPTION,
                      JOptionPane.WARNING_MESSAGE);
               }
               // 0 is YES_OPTION. When confirm dialogs are turned off, n stays 0 and the removal
               // goes ahead without asking.
               if(n != 0) {
                   return;
               }

               Test test = selectedNode.getStudentsRepliesNode().getExamNode().getTest();
           	   CommandAction ca = new TestRemoveReplyAct(test.getId(),mainWindow,selectedNode);
                 // The tree is registered as a listener so it can react to the removal.
                 ca.addListener(getTree());
                 ca.actionPerformed(null);


           }
        });
        menuItems.add(removeReplyItem);

        return menuItems;
    }
    /**
     * Shows the previous page of questions.
     */
    public void prevButtonPressed() {

    	panel.setNextEnabled(true);
    	// Pages are 20 questions wide. For example, a page starting at 41 moves back to 21, and
    	// Prev is disabled only once num is 20 or less, which means the first page.
    	int num = panel.getTable().getFirstQuestionId()-TestParams.ANSWERS_NUM_PER_SHEET;
    	panel.getTable().init(num);
    	if((num-TestParams.ANSWERS_NUM_PER_SHEET) <= 0)
    		panel.setPrevEnabled(false);
    }
    /**
     * Use given active node for showing model data on the screen.
     * @param node : active MedNode.
     */

    public void setActiveNode(MedNode node) {

    	// Any node that is not a StudentReplyNode fails this cast with ClassCastException.
    	selectedNode = (StudentReplyNode) node;

    	Test test =selectedNode.getStudentsRepliesNode().getExamNode().getCanonicalTest();
    	questionsNumber = test.getTestVersions().size();
    	// One slot per question, indexed from 0. A slot left at 0 shows as "no answer".
    	answers = new int [questionsNumber];

    	// The stored answers are keyed by 1-based question position in the canonical test order.
    	// Each value is the ordinal of the chosen answer.
    	Hashtable hashAnswers = ((StudentReply)node.getUserObject()).getAnswers();
    	Iterator tvIter = test.getTestVersions().iterator();
		Hashtable verId2ansId = new Hashtable();
		Hashtable scrambledAnswers = new Hashtable();
		int counter = 1;


		// With no stored answers both maps stay empty, and the table gets an all-zero array.
		if(hashAnswers.keySet().size() > 0) {

			// Create map between the test version id and the chosen answer id
			while(tvIter.hasNext()) {
				TestVersion cVersion = (TestVersion)tvIter.next();
				int tvId = cVersion.getVersion().getId();
				// iterate over the test answers
				List tvAnswers = cVersion.getVersion().getAnswers();
				for(int i=0;i<tvAnswers.size();i++) {
					Answer curAns = (Answer)tvAnswers.get(i);
					// counter is the 1-based position of the current canonical version. The
					// matching answer's id is recorded under the version id. An unanswered
					// position is recorded as -1.
					if(hashAnswers.containsKey(new Integer(counter)) &&
						curAns.getOrdinal() ==
					((Integer)hashAnswers.get(new Integer(counter))).byteValue()) {
						verId2ansId.put(new Integer(tvId),new Integer(curAns.getId()));
						break;
					}
					else if(!hashAnswers.containsKey(new Integer(counter))) {
						verId2ansId.put(new Integer(tvId),new Integer(-1));
					}
				}
				counter++;
			}

			// Second pass: walk the scrambled test this student saw and turn each answer id back
			// into the 1-based position it held there. Unanswered questions become 0. For example,
			// if answer id 57 is third in the scrambled version, the value is 3.
			counter = 1;
			test = selectedNode.getScrambledTest();
			tvIter = test.getTestVersions().iterator();
			while(tvIter.hasNext()) {
				TestVersion tv = (TestVersion)tvIter.next();
				int tvId = tv.getVersion().getId();
				// iterate over the test version answers
				List vAnswers = tv.getVersion().getAnswers();
				for(int i=0;i<vAnswers.size();i++) {

					// Versions missing from verId2ansId add no entry, but counter still advances,
					// so positions stay aligned with the scrambled test.
					if(verId2ansId.containsKey(new Integer(tvId)) &&
					((Integer)verId2ansId.get(new Integer(tvId))).intValue() == -1) {
						scrambledAnswers.put(new Integer(counter),new Integer(0));
						break;
					}
					else if(verId2ansId.containsKey(new Integer(tvId)) &&
						((Answer)vAnswers.get(i)).getId()==
						((Integer)verId2ansId.get(new Integer(tvId))).intValue()
						&& ((Integer)verId2ansId.get(new Integer(tvId))).intValue()!=-1) {
						scrambledAnswers.put(new Integer(counter),new Integer(i+1));
						break;
					}

				}
				counter++;
			}
		}

    	Enumeration enumKeys = scrambledAnswers.keys();
       	while (enumKeys.hasMoreElements()) {
       		Integer key = (Integer) enumKeys.nextElement();

       		int ansNum = (int)(key);
       		// Keys beyond the question count are dropped so the array index stays in range.
       		if(ansNum>this.questionsNumber)
       			continue;

       		answers[ansNum-1] = ((Integer)scrambledAnswers.get(key)).intValue();

       	}

       	panel.getTable().setAnswers(answers);
    	panel.setNextEnabled(true);
    	// Every selection starts the table on page 1 with Next enabled. showGUI then sets Next
    	// from the question count.
    	panel.getTable().init(1);
    	panel.setPrevEnabled(false);

    }

    public void nextButtonPressed() {
    	panel.setPrevEnabled(true);
    	int num = panel.getTable().getFirstQuestionId()+TestParams.ANSWERS_NUM_PER_SHEET;
    	panel.getTable().init(num);
    	// Next is disabled once the page after this one would start beyond the last question. For
    	// example, with 45 questions, moving to 41 gives 61 > 45.
    	if((num+TestParams.ANSWERS_NUM_PER_SHEET) > questionsNumber)
    		panel.setNextEnabled(false);
    }

    /**
     * Return true iff a student reply exists where the student id is equal
     * to the given id for the submission
     * @param newId the student id to look for
     * @return true if another reply with this student id exists.
     */
    public boolean studentReplyExists(String newId) {

        TestRepliesList srl = selectedNode.getStudentsRepliesNode().getExamRepliesList();
        List reps = srl.getReplies();
        Iterator iter = reps.iterator();

        while(iter.hasNext()) {
        	StudentReply sr = (StudentReply)iter.next();
        	if(sr.getStudentId().equals(newId) &&
        			!newId.equals(selectedNode.getStudentReply().getStudentId())) {
        		return true;
        	}
        }

        return false;


    }
    /**
     * Checks whether the given student id has a valid check digit
     * @param id the student id to check
     */
    public static boolean isLegal(String id) {

    // Accepts 1 to 9 characters after trimming. A null id throws NullPointerException.
    String idTrimmed = id.trim();
    if(idTrimmed.length() >9)
    	return false;
    if(idTrimmed.length() == 0)
    	return false;

	int sum = 0;
	// Every character except the last is weighted 1,2,1,2… from the left. Any doubled digit above
	// 9 has 9 subtracted. Characters outside '0'..'9' (bytes 48..57) make the id illegal.
	for (int i=0;i<idTrimmed.length()-1;i++) {
		int mult = 0;
		int m = (i%2 == 0) ? 1 : 2;
		byte c = idTrimmed.getBytes()[i];
		if(c <48 || c > 57)
			return false;
		int digit = c-48;
		mult = m*digit;
		if(mult>9)
			mult-=9;
		sum+=mult;
	}

	// The check digit is the amount needed to reach the next multiple of 10, and 0 when the sum
	// already is one. Worked example: "123456782" gives 1+4+3+8+5+3+7+7 = 38, so the check digit
	// is 40-38 = 2 and the id is legal.
	byte lastDigit = (byte) (10*Math.ceil(sum/10.0)-sum);
	// The last character is not range-checked. A non-digit there simply fails to match the
	// computed value.
	if(idTrimmed.getBytes()[idTrimmed.length()-1]-48 == lastDigit)
		return true;

	return false;


    }
    /**
     * Action performed while changing the student's id
     * @param newId new id
     * @param oldId old id
     * @param rid id
     */
    public void  studentIdChanged(String newId,String oldId,long rid) {

    	// Nothing is sent when the id is unchanged.
    	if(newId.equals(oldId))
    		return;

        Test test =
            selectedNode.
            getStudentsRepliesNode().
            getExamNode().
            getCanonicalTest();

        CommandAction ca = new TestSetStudentIdAct(test.getId(),oldId,newId,rid, mainWindow,selectedNode);
        ca.actionPerformed(null);

    }
    /**
     * this is where an action to change the student name could take place
     */
    public void  studentNameChanged(String newStudentName,String oldStudentName) {


        Test test =
            selectedNode.
            getStudentsRepliesNode().
            getExamNode().
            getCanonicalTest();


        // The reply is identified by the current student id, so the id must be set before the
        // name.
        String stId = selectedNode.getStudentReply().getStudentId();

        CommandAction ca = new TestSetStudentNameAct(test.getId(),stId,oldStudentName,newStudentName,mainWindow,selectedNode);
        ca.actionPerformed(null);

    }
    /**
     * this is where an action to changes the student rid could take place
     * in a situation of an automatic rid assignment(after setting the name or id).
     */
    public void  studentRidSet(long newRid,long oldRid) {
        Test test =
            selectedNode.
            getStudentsRepliesNode().
            getExamNode().
            getCanonicalTest();


        String stId = selectedNode.getStudentReply().getStudentId();

        CommandAction ca = new TestSetNewRidAct(test.getId(),stId,newRid,oldRid,mainWindow,selectedNode);
        ca.actionPerformed(null);

    }
    /**
     * this is where an action to changes the student rid could take place.
     * in a situation of a manual rid request.
     */
    public void  studentRidChanged(long newStudentRid,long oldStudentRid) {
        Test test =
            selectedNode.
            getStudentsRepliesNode().
            getExamNode().
            getCanonicalTest();


        String stId = selectedNode.getStudentReply().getStudentId();

        // The maps built here use a different encoding from setActiveNode: keys are 0-based
        // question positions, values are 0-based answer indexes, and -1 marks an unanswered
        // question.
        Hashtable hashAnswers = selectedNode.getStudentReply().getAnswers();
    	Iterator tvIter = test.getTestVersions().iterator();
		HashMap verId2ansId = new HashMap();
		HashMap scrambledAnswers = new HashMap();
		int counter = 1;

		// A reply with no answers is sent with an empty map, which skips the mapping passes.
		if(hashAnswers.size() == 0) {
			CommandAction ca = new TestSetStudentRidAct(test.getId(),stId,oldStudentRid,
			newStudentRid, scrambledAnswers ,mainWindow,selectedNode);
	        ca.actionPerformed(null);
	        refreshGUI();
			return;
		}

		// Create map between the test version id and the chosen answer id
		while(tvIter.hasNext()) {
			TestVersion cVersion = (TestVersion)tvIter.next();
			int tvId = cVersion.getVersion().getId();
			// iterate over the test answers
			List tvAnswers = cVersion.getVersion().getAnswers();
			for(int i=0;i<tvAnswers.size();i++) {
				Answer curAns = (Answer)tvAnswers.get(i);
				if(hashAnswers.containsKey(new Integer(counter)) &&
					curAns.getOrdinal() ==
				((Integer)hashAnswers.get(new Integer(counter))).byteValue()) {
						verId2ansId.put(new Integer(tvId),new Integer(curAns.getId()));
						break;
				}
				else if(!hashAnswers.containsKey(new Integer(counter))) {
					verId2ansId.put(new Integer(tvId),new Integer(-1));
				}
			}
			counter++;
		}

		counter = 1;
		tvIter = selectedNode.getScrambledTest().getTestVersions().iterator();
		while(tvIter.hasNext()) {
			TestVersion tv = (TestVersion)tvIter.next();
			int tvId = tv.getVersion().getId();
			// iterate over the test version answers
			List vAnswers = tv.getVersion().getAnswers();
			for(int i=0;i<vAnswers.size();i++) {

				Integer ansId = (Integer)verId2ansId.get(new Integer(tvId));

				// A version with no recorded answer id adds no entry, but counter still advances,
				// so positions stay aligned with the scrambled test.
				if(ansId == null)
					break;

				if(ansId.intValue() == -1) {
					scrambledAnswers.put(new Integer(counter-1),new Integer(-1));
					break;
				}

				if(((Answer)vAnswers.get(i)).getId()==ansId.intValue()) {
					scrambledAnswers.put(new Integer(counter-1),new Integer(i));
					break;
				}
			}
			counter++;
		}

        CommandAction ca = new TestSetStudentRidAct(test.getId(),stId,oldStudentRid,
        newStudentRid, scrambledAnswers ,mainWindow,selectedNode);
        ca.actionPerformed(null);
        // The GUI is refreshed after the rid change because the reply's data may have changed with
        // it.
        refreshGUI();
    }
    /**
     * check if a specific answer cell is editable
     * for the student's reply
     * @param row the row
     * @param col the column
     */
    public boolean isCellAllowed(int row, int col) {
        Test test = selectedNode.getScrambledTest();
        // row is the 0-based question index into the scrambled test. col must be below that
        // question's answer count.
        TestVersion tv = (TestVersion) test.getTestVersions().get(row);
        int maxAns = tv.getVersion().getAnswers().size() - 1;
        if(col <= maxAns) {
            return true;
        }
        return false;
    }
    /**
     * check if the student details (name-id-rid) are set properly
     * @return true if the student details are set.
     */
    public boolean isDetailsSet() {

    	// Any id other than the placeholder counts as set. Otherwise the node decides.
    	if(!selectedNode.getStudentReply().getStudentId().equals(GeneralParams.DEFAULT_TEST_TAKER_ID))
    		return true;

        return selectedNode.isDetailsSet();
    }
    /**
     * update the table with the student's reply according to his choices
     * @param qNumber the question number
     * @param answerOrdinal the ordinal of answer chosen
     * @param set is it a set or unset action
     */
    public void setReply(int qNumber,int answerOrdinal,boolean set) {

        Test test = selectedNode.getScrambledTest();
		try {

			// The test taker is looked up by the current student id and the scrambled test id.
			TestTaker tTaker = TestTakersFactory.getInstance().getTestTaker(
				getStudentId(),
		    	test.getId());

		    TestVersion tv = (TestVersion) test.getTestVersions().get(qNumber);
		    // answerOrdinal is 1-based. qNumber is a 0-based index into the scrambled test.
		    Answer curAns = (Answer)tv.getVersion().getAnswers().get(answerOrdinal-1);
		    int answerId = curAns.getId();
		    CommandAction ca = null;

		    // A set adds this answer as a reply and an unset deletes it, both keyed by version id
		    // and test-taker id.
		    if(set) {
		    ca = new TestSetOneReplyAct(
													tv.getTestId(),
													tv.getVersion().getId(),
													tTaker.getId(),answerId,
													mainWindow,selectedNode);
		    }
		    else {
				    ca = new TestDeleteOneReplyAct(
												tv.getTestId(),
												tv.getVersion().getId(),
												tTaker.getId(),
												answerId,
												mainWindow,
												selectedNode);
		    }
		    ca.actionPerformed(null);
		  }
		  catch(RetriableException e) {
					// Retriable failures are shown to the user. Critical ones are only printed,
					// and the reply stays unchanged.
					JOptionPane.showMessageDialog(getMainWindow(),e.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
		  }
		  catch(CriticalException e) {
			  e.printStackTrace();
	      }


    }
}
