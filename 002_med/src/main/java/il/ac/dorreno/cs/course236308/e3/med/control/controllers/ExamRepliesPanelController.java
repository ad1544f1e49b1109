package il.ac.dorreno.cs.course236308.e3.med.control.controllers;

import il.ac.dorreno.cs.course236308.e3.med.control.actions.CommandAction;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.grading.TestCreateReplyAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.grading.TestImportAnswersAct;
import il.ac.dorreno.cs.course236308.e3.med.control.actions.test.TestSetStatusAct;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.gui.MedTree;
import il.ac.dorreno.cs.course236308.e3.med.gui.datamodels.ExamRepliesTableModel;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.ExamRepliesPanel;
import il.ac.dorreno.cs.course236308.e3.med.gui.panels.MainWindow;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.MedNode;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.StudentReplyNode;
import il.ac.dorreno.cs.course236308.e3.med.gui.treenodes.TestRepliesNode;
import il.ac.dorreno.cs.course236308.e3.med.model.Answer;
import il.ac.dorreno.cs.course236308.e3.med.model.StudentReply;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestVersion;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;
import il.ac.dorreno.cs.course236308.e3.med.parameters.TestParams;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Implemented as Model-View-Controller design pattern tactic, this class is
 * responsible of the graphic user interface of an existing
 * {@link il.ac.dorreno.cs.course236308.e3.med.model.StudentReply} object.<br>
 * <p>
 * The following responsibilities that are mentioned above are:
 * <ul>
 * <li>Initialization of all the components in the window.</li>
 * <li>Display the content of an existing
 * {@link il.ac.dorreno.cs.course236308.e3.med.model.StudentReply}.</li>
 * <li>Perform editing actions with a detailed list of
 * {@link il.ac.dorreno.cs.course236308.e3.med.control.actions} objects.</li>
 * </ul>
 */
public class ExamRepliesPanelController extends MedController {

	// ////////////////////////////////////////////////////////////////
	// Data Members
	// ////////////////////////////////////////////////////////////////

	/** The GUI */
	private ExamRepliesPanel panel;

	/**
	 * {@link javax.swing.JTable} data model, reflects reply answers on an
	 * entire exam
	 */
	private ExamRepliesTableModel model;

	// Item added to the pop up menu
	private JMenuItem addReplyItem;

	// Item added to the pop up menu
	private JMenuItem saveReplyToFile;

	// Item added to the pop up menu
	private JMenuItem loadReplyFromFile;

	// The current selected node
	private TestRepliesNode selectedNode;

	private MainWindow mainWindow;

	// ////////////////////////////////////////////////////////////////
	// Constructors and Initializers
	// ////////////////////////////////////////////////////////////////
	/**
	 * Only possible constructor, initializes the GUI of
	 * {@link javax.swing.JTable} and {@link javax.swing.ListSelectionModel}
	 * 
	 * @param mainFrame the main application window
	 * @param tree the tree this controller is attached to
	 */
	ExamRepliesPanelController(MainWindow mainFrame, MedTree tree) {
		super(mainFrame, tree);
		// init() runs before mainWindow is assigned, so nothing reached from init may use
		// this.mainWindow.
		init();
		mainWindow = mainFrame;
	}

	/**
	 * Initialize all the panels and the model associated with the panel
	 */
	void init() {
		panel = new ExamRepliesPanel(this);
		panel.init();

		model = new ExamRepliesTableModel(this);
		panel.setExamRepliesTableModel(model);

	}

	// ////////////////////////////////////////////////////////////////
	// Public Functions
	// ////////////////////////////////////////////////////////////////

	@Override
	public TestRepliesNode getSelectedNode() {
		return selectedNode;
	}

	@Override
	public JPanel getMainPanel() {
		return panel;
	}

	@Override
	public boolean isNodeEditionAllowed(MedNode node) {
		return false;
	}

	/**
	 * Matches the reply to a child node by student ID and selects the first match; if none
	 * matches, nothing changes.
	 */
	public void replySelected(StudentReply reply) {

		// Assumes showGUI has already set selectedNode and that every child is a StudentReplyNode.
		for (int i = 0; i < selectedNode.getChildCount(); i++) {
			StudentReplyNode srNode = (StudentReplyNode) selectedNode.getChildAt(i);
			if ((srNode.getStudentReply().getStudentId().equals(reply.getStudentId()))) {
				mainWindow.getTestTree().selectNode(srNode);
				break;
			}

		}
	}

	/**
	 * <b>DO NOT CALL THIS FUNCTION!</b>
	 * 
	 * This function has no effect in
	 * {@link ExamRepliesPanel}
	 * 
	 * Just to meet the requirement of the abstract class
	 * {@link MedController}
	 * 
	 * @param node the node to rename
	 * @param newName the new name
	 */
	public void nodeNameChanged(MedNode node, String newName) throws RetriableException,
			CriticalException {

	}

	/**
	 * Makes an {@link ExamRepliesPanel} instance visible
	 */
	@Override
	public void showGUI(MedNode activeNode) {

		// The cast fails unless the node shown by this controller is a TestRepliesNode.
		selectedNode = (TestRepliesNode) activeNode;
		Test test;
		test = selectedNode.getExamNode().getCanonicalTest();

		// When the canonical test has status "G", the table shows the canonical test; otherwise it
		// shows the exam node's own test.
		if (test.getStatus().equals("G"))
			model.setTest(test);
		else
			model.setTest(selectedNode.getExamNode().getTest());

		// The header is read from the test itself, since the canonical copy is made once.
		Test examTest = selectedNode.getExamNode().getTest();
		String desc1 = "";
		if (examTest.getDescription1() != null && !(examTest.getDescription1().equals("")))
			desc1 = examTest.getDescription1();
		String desc2 = "";
		if (examTest.getDescription2() != null && !(examTest.getDescription2().equals("")))
			desc2 = examTest.getDescription2();
		String label2 = "";

		if (examTest.getDate() != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			label2 = sdf.format(examTest.getDate().getTime());
		}

		panel.setLabels(examTest.getCourseName(), desc1, desc2, label2);

		// The structure change is fired before the columns are set, so setColumns works on the
		// rebuilt column model.
		model.fireTableStructureChanged();

		// The columns follow the same test that the model was given above.
		if (test.getStatus().equals("G"))
			panel.setColumns(test);
		else
			panel.setColumns(selectedNode.getExamNode().getTest());

		model.fireTableDataChanged();

	}

	/**
	 * Constructs and returns the list of menu items currently active for given
	 * node.
	 * 
	 * @param node the menu items shall be returned for
	 * @return the menu items for the node
	 */
	@Override
	public Vector getPopUpMenuComponentsForNode(MedNode node) {

		Vector menuItems = new Vector();

		// New menu items and listeners are made on every call, and the fields point at the latest
		// ones.
		addReplyItem = new JMenuItem("Add Single Reply", GeneralParams.ICON_NEW);
		addReplyItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				CommandAction testSetStat = null;

				// A test with status "U" must be moved to "G" before replies can be added; if the
				// user declines, nothing is added.
				if (((Test) selectedNode.getExamNode().getUserObject()).getStatus().equals("U")) {
					// old status is 'U' - need to transfer to 'G'
					int n = JOptionPane
							.showConfirmDialog(
									null,
									"You are about to add student reply to the exam that is marked as \"under construction\".\nDo you wish to mark it as \"checked\" in order to proceed with the operation?"
											+ "\n\nNotes: \n  After this change you will not be able to change the exam's contents.",
									"Changing exam status required", JOptionPane.YES_NO_OPTION,
									JOptionPane.WARNING_MESSAGE);
					if (n != JOptionPane.YES_OPTION)
						return;

					testSetStat = new TestSetStatusAct(
							((Test) selectedNode.getExamNode().getUserObject()).getId(),
							"G", getMainWindow());
					testSetStat.actionPerformed(null);

				}

				// Replies are always created against the canonical test, and the model is switched
				// to it first.
				Test test = selectedNode.getExamNode().getCanonicalTest();
				model.setTest(test);

				CommandAction ca = new TestCreateReplyAct(test.getId(), model, mainWindow);
				ca.addListener(getTree());
				ca.actionPerformed(null);
			}

		});

		loadReplyFromFile = new JMenuItem("Import Replies From File...", GeneralParams.ICON_IMPORT);
		loadReplyFromFile.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				// Same status change as for a single reply: a "U" test becomes "G" first, or the
				// import is cancelled.
				if (((Test) selectedNode.getExamNode().getUserObject()).getStatus().equals("U")) {
					// old status is 'U' - need to transfer to 'G'
					int n = JOptionPane
							.showConfirmDialog(
									null,
									"You are about to import student replies to the exam that is marked as \"under construction\".\nDo you wish to mark it as \"checked\" in order to proceed with the operation?"
											+ "\n\nNotes: \n  After this change you will not be able to change the exam's contents.",
									"Changing exam status required", JOptionPane.YES_NO_OPTION,
									JOptionPane.WARNING_MESSAGE);
					if (n != JOptionPane.YES_OPTION)
						return;

					CommandAction testSetStat = new TestSetStatusAct(
							((Test) selectedNode.getExamNode().getUserObject()).getId(),
							"G", getMainWindow());
					testSetStat.actionPerformed(null);
				}

				loadFromFile();

			}
		});

		saveReplyToFile = new JMenuItem("Export Replies To File...", GeneralParams.ICON_EXPORT);
		saveReplyToFile.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				saveToFile();

			}

		});
		menuItems.add(addReplyItem);
		menuItems.add(loadReplyFromFile);
		menuItems.add(saveReplyToFile);

		return menuItems;

	}

	/**
	 * Allows the user to select a file and saves all replies to the selected
	 * file.
	 */
	protected void saveToFile() {
		File file = mainWindow.getExportRepliesFileChooser().choose(mainWindow, true, "Export");
		if (file == null)
			return;

		writeToFile(file);
	}

	/**
	 * Maps canonical answers, keyed by 1-based question number with a 1-based answer ordinal, onto
	 * the question order of the scrambled test. For example, canonical question 2 answered with
	 * ordinal 3 ends up at that version's slot in the scrambled test, holding its 1-based answer
	 * position there. A 0 in the result means unanswered.
	 */
	private int[] getScrambledAnswers(Test canTest, Test scrTest, Hashtable canAnswers) {

		int questionsNumber = canTest.getTestVersions().size();

		Iterator tvIter;
		// The order of the answers as they were chosen on exam (canonical).
		int[] answers = new int[questionsNumber];

		// Association of tvid with anssid in order of version ids (canonical).
		tvIter = canTest.getTestVersions().iterator();
		Hashtable verId2ansId = new Hashtable();

		Hashtable scrambledAnswers = new Hashtable();

		// Generate relationship between question index and verids.
		int counter = 1;

		// With no canonical answers, every entry stays 0.
		if (canAnswers.keySet().size() > 0) {
			while (tvIter.hasNext()) {
				TestVersion cVersion = (TestVersion) tvIter.next();
				int tvId = cVersion.getVersion().getId();
				List tvAnswers = cVersion.getVersion().getAnswers();

				for (int i = 0; i < tvAnswers.size(); i++) {
					Answer curAns = (Answer) tvAnswers.get(i);

					// A question is recorded as -1 only when it has no reply; a reply ordinal that
					// matches no answer leaves its version unmapped.
					if (canAnswers.containsKey(new Integer(counter))
							&& curAns.getOrdinal() == ((Integer) canAnswers.get(new Integer(counter)))
									.byteValue()) {

						verId2ansId.put(new Integer(tvId), new Integer(curAns.getId()));
						break;
					} else {
						if (!canAnswers.containsKey(new Integer(counter))) {
							verId2ansId.put(new Integer(tvId), new Integer(-1));
						}

					}

				}
				counter++;
			}
			// Map the chosen answers onto the question order of the scrambled test
			counter = 1;

			tvIter = scrTest.getTestVersions().iterator();

			while (tvIter.hasNext()) {
				TestVersion tv = (TestVersion) tvIter.next();
				int tvId = tv.getVersion().getId();

				List vAnswers = tv.getVersion().getAnswers();

				for (int i = 0; i < vAnswers.size(); i++) {
					// Assumes every scrambled version was mapped in the canonical pass; an
					// unmapped one would fail to unbox here.
					if (((Integer) verId2ansId.get(new Integer(tvId))).intValue() == -1) {
						// An unanswered question is stored as 0, and counter moves on only when an
						// entry is stored.
						scrambledAnswers.put(new Integer(counter++), new Integer(0));
						break;
					} else {
						if ((((Answer) vAnswers.get(i)).getId()) == (((Integer) verId2ansId.get(new Integer(
								tvId))).intValue())
								&& ((Integer) verId2ansId.get(new Integer(tvId))).intValue() != -1) {
							scrambledAnswers.put(new Integer(counter++), new Integer(1 + i));
							break;
						}
					}
				}
			}
		}

		// Generating the array of answers
		Enumeration enumKeys = scrambledAnswers.keys();

		while (enumKeys.hasMoreElements()) {
			Integer key = (Integer) enumKeys.nextElement();
			int ansNum = key.intValue();
			// Keys past the question count are dropped, so the array always has exactly
			// questionsNumber entries.
			if (ansNum > questionsNumber)
				continue;
			answers[ansNum - 1] = ((Integer) scrambledAnswers.get(key)).intValue();
		}

		return answers;

	}

	private void writeToFile(File outputFile) {
		try {
			String str = "";
			int qNum = selectedNode.getExamNode().getCanonicalTest().getTestVersions().size();

			int pages;
			// Answers are written in pages of 20, rounded up: 45 questions gives 3 pages.
			if (qNum % TestParams.ANSWERS_NUM_PER_SHEET == 0) {
				pages = qNum / TestParams.ANSWERS_NUM_PER_SHEET;
			} else {
				pages = (qNum / TestParams.ANSWERS_NUM_PER_SHEET) + 1;
			}

			// Any exception is caught below and only printed, and the writer is not closed on that
			// path.
			FileWriter file = new FileWriter(outputFile.getPath());

			Enumeration enumeration = selectedNode.children();

			while (enumeration.hasMoreElements()) {
				StudentReplyNode srNode = (StudentReplyNode) enumeration.nextElement();

				StudentReply sr = srNode.getStudentReply();
				Hashtable canAnswers = sr.getAnswers();

				// Add the exam id
				str = str + selectedNode.getExamNode().getTest().getId() + ",";

				// Add replyID
				str = str + sr.getRid() + ",";

				// Add student id
				str = str + sr.getStudentId() + ",";

				// Add student name
				str = str + sr.getStudentName() + ",";

				Test canTest = selectedNode.getExamNode().getCanonicalTest();

				// Arrays with answers and checksums

				int[] scrAnswers = getScrambledAnswers(canTest, srNode.getScrambledTest(), canAnswers);
				int numQuestions = canTest.getTestVersions().size();

				// Unanswered questions are marked 'X', the others by their letter.
				char[] ansArray = new char[numQuestions];
				for (int i = 0; i < numQuestions; i++) {
					if (scrAnswers[i] == 0) {
						ansArray[i] = 'X';
					} else {
						// Adding 64 turns answer 1 into 'A', 2 into 'B' and so on. This uppercase
						// form is used only for the checksums.
						ansArray[i] = (char) (scrAnswers[i] + 64);
					}
				}

				int[] checkSumsArray = sr.checkSumCalculate(srNode.getScrambledTest(), ansArray);

				// Add the answers between quotes, 20 per page
				str = str + "\"";

				for (int page = 0; page < pages; page++) {

					for (int j = 0; j < TestParams.ANSWERS_NUM_PER_SHEET; j++) {
						if (((page * TestParams.ANSWERS_NUM_PER_SHEET) + j) >= numQuestions)
							break;
						int curAnsIndex = (page * TestParams.ANSWERS_NUM_PER_SHEET) + j;

						if (!(scrAnswers[curAnsIndex] == 0)) {
							int ans = scrAnswers[curAnsIndex];
							// The file itself uses lowercase letters: 1 becomes 'a', and an
							// unanswered question is written as 'x'.
							char ansChar = (char) (97 + ans - 1);
							str = str + ansChar;
						} else
							str = str + "x";

					}

				}

				str = str + "\",\"";

				// Add checksums between quotes
				for (int counter = 0; counter < checkSumsArray.length; counter++) {
					str = str + checkSumsArray[counter] + ",";
				}
				// Remove last checksum's comma
				str = str.substring(0, str.length() - 1);

				str = str + "\"";

				str = str + "\r\n";

				file.write(str);
				str = "";
			}

			file.close();

			JOptionPane.showMessageDialog(panel, "Students' replies were exported successfully");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Allows the user to select a file and loads all replies from the selected
	 * file.
	 */
	protected void loadFromFile() {
		File file = mainWindow.getImportRepliesFileChooser().choose(mainWindow, false, "Import");

		if (file == null)
			return;

		if (!file.exists()) {
			JOptionPane.showMessageDialog(mainWindow, new StringBuffer("File ").append(file).append(
					" does not exists").toString(), "Med Error Occured", JOptionPane.ERROR_MESSAGE);
			return;
		}

		TestImportAnswersAct ca = new TestImportAnswersAct(file.getAbsolutePath(), model, mainWindow,
				selectedNode);
		ca.addListener(getTree());
		ca.actionPerformed(null);

		// The table is refreshed after the import action has run.
		model.fireTableDataChanged();

	}

}
