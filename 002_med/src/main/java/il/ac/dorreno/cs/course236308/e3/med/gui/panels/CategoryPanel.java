/*
 * Shows the questions of one category in a sortable table, with a tabbed pane below it holding one
 * tab per version of the selected question. A shared details view shows the selected version's
 * secondary categories and fields. The controller supplies the table and selection models, the
 * versions panel and the popup menu items, and the panel reports question and version selections
 * back to it. The setters for the models must run before init, because init installs the versions
 * model and asks the controller for its panel. Questions can be dragged out of the question table,
 * and categories dropped on the secondary table are linked to the selected question.
 */
package il.ac.dorreno.cs.course236308.e3.med.gui.panels;

import il.ac.dorreno.cs.course236308.e3.med.control.DndAdapter;
import il.ac.dorreno.cs.course236308.e3.med.control.DndComponent;
import il.ac.dorreno.cs.course236308.e3.med.control.MedContainer;
import il.ac.dorreno.cs.course236308.e3.med.control.TableSorter;
import il.ac.dorreno.cs.course236308.e3.med.control.controllers.CategoryPanelController;
import il.ac.dorreno.cs.course236308.e3.med.gui.HeaderLabel;
import il.ac.dorreno.cs.course236308.e3.med.gui.datamodels.QuestionsTableModel;
import il.ac.dorreno.cs.course236308.e3.med.gui.datamodels.SecondaryCatTableModel;
import il.ac.dorreno.cs.course236308.e3.med.gui.datamodels.VersionsSingleSelectionModel;
import il.ac.dorreno.cs.course236308.e3.med.model.CategoriesFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The panel to be presented when a Category is selected in the Categories Panel.
 * 
 */
public class CategoryPanel extends JPanel {

	/** The controller class for this panel. */
	private CategoryPanelController controller;

	/** All sub components within the panel. */
	private JButton verActive = new JButton ("Set as Active", GeneralParams.ICON_A);
	/**
	 * Editable language field, the only editable detail. Its edits are tracked in verLangChanged
	 * by comparing the text with the selected version's language.
	 */
	private JTextField verLanguageText = new JTextField("");
	private JLabel catName = new HeaderLabel("");
	private JLabel verCreatedText = new JLabel();
	private JLabel verUpdatedText = new JLabel();
	private JLabel verIsLockedLabel = new JLabel();
	private JLabel verIdLabel = new JLabel();
	/** Table for questions. */
	private QuestionsTableModel questTableModel;
	/**
	 * Maps sorted view rows to model rows. Every lookup of a Question from a table row goes
	 * through its modelIndex, so sorting never changes which question is returned.
	 */
	private TableSorter questTableSorter;
	/** Table for secondary categories. */
	private SecondaryCatTableModel secCatTableModel;
	private TableSorter secCatTableSorter;
	/** Selection model for versions. */
	private VersionsSingleSelectionModel versionsModel;
	
	/**
	 * Both inner tables are built when the fields are initialised, before any model exists, and
	 * get their models later from the setters. They keep a back reference so they can reach this
	 * panel's models and controller.
	 */
	private SecCatTable secCatTable = new SecCatTable(this);
	private QuestTable questTable = new QuestTable(this);
	private JTabbedPane tabbedPane;
	/**
	 * One component shared by all version tabs. On each tab change it is added to the selected
	 * tab's empty placeholder panel, and since a Swing component has only one parent, this removes
	 * it from the previous tab.
	 */
	private JComponent oneVersionPanel;

	/** The split pane that splits the questions list and the versions tabs. */
	private JSplitPane questVerSplitPane;

	/**
	 * Holds a model row, not a view row, so it still points at the same question after re-sorting.
	 * It is used to restore the selection when the table selection becomes empty, and starts at
	 * row 0.
	 */
	private int lastSelectedQuestionIndex = 0;
	/**
	 * Set by the key listener and cleared by Escape or setVerLanguageChanged. Typing the original
	 * text back does not clear it.
	 */
	private boolean verLangChanged = false;

	/**
	 * Creates the panel for a given category.
	 * 
	 * @param controller The controller class.
	 */
	public CategoryPanel(CategoryPanelController controller){
		this.controller = controller;
	}

	/** Init the panel GUI; to be called only after members initialization. */
	public void init(){
		// The versions panel is built first because the tab change listener adds it to tabs. The
		// divider is placed at a sixth of the screen height, for example 180 px on a 1080 px high
		// screen.
		this.setLayout(new GridLayout(1, 1));
		oneVersionPanel = createVersionPanel();
		this.add(createMainPanel());
		questVerSplitPane.setDividerLocation( (int)(Toolkit.getDefaultToolkit().getScreenSize().getHeight()/6) );
		addListeners();
	}

	// **** Setters, getters and selectors ****

	public void setQuestionsTableModel(QuestionsTableModel model) {
		this.questTableModel = model;
		// Wraps the model in a new sorter that drives the table header. Integer columns are sorted
		// with the comparable comparator.
		questTableSorter = new TableSorter(model);
		questTable.setModel(questTableSorter);
		questTableSorter.setTableHeader(questTable.getTableHeader());
		questTableSorter.setColumnComparator(Integer.class, TableSorter.COMPARABLE_COMAPRATOR);
		
		// The width settings assume the model has at least six columns; getColumn throws for a
		// missing index.
		questTable.getColumnModel().getColumn( 0 ).setMaxWidth( 16 );
		questTable.getColumnModel().getColumn( 1 ).setMaxWidth( 80 );
		questTable.getColumnModel().getColumn( 2 ).setMaxWidth( 50 );
		questTable.getColumnModel().getColumn( 3 ).setPreferredWidth( 300 );
		questTable.getColumnModel().getColumn( 4 ).setPreferredWidth( 50 );
		questTable.getColumnModel().getColumn( 5 ).setPreferredWidth( 50 );
	}

	public void setSecondaryCatTableModel(SecondaryCatTableModel model) {
		this.secCatTableModel = model;
		secCatTableSorter = new TableSorter(model);
		secCatTable.setModel(secCatTableSorter);
		secCatTableSorter.setTableHeader(secCatTable.getTableHeader());
	}

	public void setVersionsSingleSelectionModel(VersionsSingleSelectionModel model) {
		versionsModel = model;
	}

	public void setCatName(String text) {
		// Prefixes the name, so "Algebra" is shown as "Questions in Category: Algebra".
		catName.setText(new StringBuffer("Questions in Category: ").append(text).toString());
	}

	public void setVerCreatedText(String text) {
		verCreatedText.setText(text);
	}

	public void setVerUpdatedText(String text) {
		verUpdatedText.setText(text);
	}

	public void setVerIdLabelText(String text) {
		verIdLabel.setText(text);
	}

	public void setVerIsLockedText(String text) {
		verIsLockedLabel.setText(text);
	}

	public void setVerLanguageText(String text) {
		verLanguageText.setText(text);
	}
	public String getVerLanguageText() {
		return verLanguageText.getText();
	}
	public boolean isVerLanguageChanged() {
		return verLangChanged;
	}
	public void setVerLanguageChanged(boolean isChanged){
		verLangChanged = isChanged;
	}

	public void setVerActive(boolean isActive) {
		// The button is enabled only while the version is not active, because pressing it makes
		// the version active.
		verActive.setEnabled(!isActive);
	}

	/**
	 * Rebuilds the tabs from scratch, one empty placeholder panel per version, titled from 1 while
	 * indices count from 0.
	 */
	public void addVersionsTabs() {
		tabbedPane.removeAll();
		int i = 1;
		int activeVerIndex = -1;
		for (Iterator it = versionsModel.getVersions().iterator(); it.hasNext();) {
			Version ver = (Version) it.next();
			// Records the tab of the active version. If the third version's id matches the active
			// id, activeVerIndex becomes 2.
			if ( (versionsModel.getActiveVersionId() != null)
					&& (versionsModel.getActiveVersionId().intValue() == ver.getId()) ) {
				activeVerIndex = i-1;
			}
			tabbedPane.addTab(new StringBuffer("Version ").append(i++).toString(), ver.getIcon(),
					new JPanel(new GridLayout(1, 1)), new StringBuffer("Version id: ").append(ver.getId()).toString());
		}
		// With no active version this is -1, which leaves no tab selected, and the change listener
		// then returns early.
		tabbedPane.setSelectedIndex(activeVerIndex);
	}

	/**
	 * Repaints the question table and resets each tab icon by position. This relies on the tab
	 * order matching the version list order set by addVersionsTabs.
	 */
	public void refreshVersionsIcons() {
		questTable.repaint();
		int i=0;
		for (Iterator it = versionsModel.getVersions().iterator(); it.hasNext();) {
			Version ver = (Version) it.next();
			tabbedPane.setIconAt(i, ver.getIcon());
			++i;
		}
	}

	/**
	 * Takes a view row. On any failure, such as an out-of-range row like -1 from a click below the
	 * last row, every version tab is removed, so no version of a stale question stays visible.
	 */
	public void selectSortedQuestion( int viewRow ){
		try {
			questTable.clearSelection();
			questTable.setRowSelectionInterval(viewRow, viewRow);
		}
		catch (Throwable t) {
			/* Possible thrown exceptions:
			 * IndexOutOfBoundsException
			 * table.getSelectionModel().insertIndexInterval
			 * */
			tabbedPane.removeAll();
		}
	}

	/**
	 * Takes a model row and converts it to the view row through the sorter. A failed conversion
	 * also removes every version tab.
	 */
	public void selectUnsortedQuestion( int modelRow ){
		try {
			selectSortedQuestion(questTableSorter.viewIndex(modelRow));
		}
		catch (Throwable t) {
			/* Possible thrown exceptions:
			 * IndexOutOfBoundsException
			 * table.getSelectionModel().insertIndexInterval
			 * */
			tabbedPane.removeAll();
		}
	}

	/**
	 * An out-of-range index falls back to the first version.
	 */
	public void selectVersion(int versionIndex) {
		try {
			versionsModel.clearSelection();
			versionsModel.setSelectedIndex(versionIndex);
		} catch (IndexOutOfBoundsException e) {
			versionsModel.setSelectedIndex(0);
		}
	}

	/**
	 * Failures are ignored and the selection stays cleared.
	 */
	private void selectSecondaryCategory(int row) {
		try {
			secCatTable.clearSelection();
			secCatTable.setRowSelectionInterval(row, row);
		} catch (Throwable t) {
			/* Possible exceptions:
			 * IndexOutOfBoundsException
			 * table.getSelectionModel().insertIndexInterval
			 * */
		}
	}

	public void refreshVersionDates() {
		// Uses the selected tab's index as the version index, so a tab must be selected. Both
		// dates use the same pattern: year-month-day, three spaces, then 24-hour hour:minute.
		Version ver = versionsModel.getVersionByIndex(tabbedPane.getSelectedIndex());
		setVerCreatedText(new SimpleDateFormat("yyyy-MM-dd   HH:mm").format(ver.getCreated().getTime()));
		setVerUpdatedText(new SimpleDateFormat("yyyy-MM-dd   HH:mm").format(ver.getUpdated().getTime()));
	}
	
	// **** End of Setters, getters and selectors ****


	// **** GUI Creators ****
	
	private JComponent createMainPanel(){
		JPanel versionsPanel = new JPanel();
		versionsPanel.setLayout(new GridLayout(1, 1));
		tabbedPane = new JTabbedPane();
		// The tabbed pane uses the versions model as its selection model, so selecting a tab and
		// calling versionsModel.setSelectedIndex change the same state.
		tabbedPane.setModel(versionsModel);
		versionsPanel.add(tabbedPane);
		// Questions on top, versions below; the divider position is set later in init.
		questVerSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, createQuestionsPanel(), versionsPanel);
		questVerSplitPane.setOneTouchExpandable(true);
		return questVerSplitPane;
	}

	private JPanel createQuestionsPanel(){
		JPanel questPanel = new JPanel();
		questPanel.setLayout(new BoxLayout(questPanel, BoxLayout.PAGE_AXIS));
		JPanel catNamePanel = new JPanel(new GridLayout(1, 1));
		catNamePanel.add(catName);
		JScrollPane jScrollPane1 = new JScrollPane(questTable);
		questPanel.add(catNamePanel);
		questPanel.add(jScrollPane1);
		return questPanel;
	}

	private JComponent createVersionPanel(){
		// The left side holds the secondary categories and details, and the right side holds the
		// controller's versions panel.
		JSplitPane splitPane = 
			new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, createLeftVersionPanel(), controller.getVersionsPanel());
		splitPane.setOneTouchExpandable(true);
		return splitPane;
	}

	private JComponent createLeftVersionPanel(){
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

		JPanel subCatsPanel = createSubCategoriesPanel();
		subCatsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(subCatsPanel);
		
		JPanel detailsPanel = createDetailsPanel();
		detailsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(detailsPanel);

		return panel;
	}

	private JPanel createSubCategoriesPanel(){
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder("Secondary Categories:"),
                BorderFactory.createEmptyBorder(5,5,5,5)));
		
		panel.add(new JLabel("Drag from Categories Tree to add..."));
		JScrollPane jScrollPane = new JScrollPane(secCatTable);
		panel.add(jScrollPane);
		return panel;
	}

	private JPanel createDetailsPanel(){
		// Six rows of label and value pairs; the order of the adds decides each cell's position in
		// the grid.
		JPanel panel = new JPanel(new GridLayout(6, 2));
		panel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder("Version Details:"),
                BorderFactory.createEmptyBorder(5,5,5,5)));
		panel.add(new JLabel("Version id:"));
		panel.add(verIdLabel);
		panel.add(new JLabel("Locked:"));
		panel.add(verIsLockedLabel);
		panel.add(new JLabel("Language"));
		panel.add(verLanguageText);
		panel.add(new JLabel("Active:"));
		panel.add(verActive);
		panel.add(new JLabel("Creation date: "));
		panel.add(verCreatedText);
		panel.add(new JLabel("Last modified: "));
		panel.add(verUpdatedText);
		return panel;
	}

	// **** End of GUI Creators ****
	
	/**
	 * @return A List containing all the <code>Question</code> s which are
	 * currently marked (selected) in the questions screen.
	 */
	public List getSelectedQuestions(){
		List selectedQuestions = new LinkedList();
		ListSelectionModel model = questTable.getSelectionModel();
		// Checks every index from the lowest to the highest selected one, because the selection
		// need not be contiguous. With rows 1 and 3 selected, 1, 2 and 3 are checked and 2 is
		// skipped. With nothing selected both bounds are -1, and the single index -1 is not
		// selected, so an empty list is returned.
		for(int i = model.getMinSelectionIndex(); i <= model.getMaxSelectionIndex(); i++){
			if(model.isSelectedIndex(i)){
				// Adds the currently marked questions to the list
				selectedQuestions.add(questTableModel.getQuestionAtRow(questTableSorter.modelIndex(i)));
			}
		}
		return selectedQuestions;
	}

	private void addListeners() {
		// A right-click on the tabs opens the controller's popup for the selected question and
		// version.
		tabbedPane.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {}

			public void mouseEntered(MouseEvent e) {}

			public void mouseExited(MouseEvent e) {}

			public void mousePressed(MouseEvent e) {}

			public void mouseReleased(MouseEvent e) {
				if (e.getButton() != MouseEvent.BUTTON3)
					return;

				JPopupMenu tmenu = new JPopupMenu();
				Vector v;
				Question quest;
				Version ver;
				// If no question row is selected, or the question or version cannot be found, the
				// method returns without showing a menu.
				try {
					quest = questTableModel.getQuestionAtRow(questTableSorter.modelIndex(questTable.getSelectedRow()));
					ver = versionsModel.getSelectedVersion();
				} catch (Throwable t) {
					return;	
				}
				v = controller.getVersionPopUpItems(quest, ver);
				Iterator i = v.iterator();
				while (i.hasNext())
					tmenu.add((Component) (i.next()));
				tmenu.show(tabbedPane, e.getX(), e.getY());
			}
		});
		
		questTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			// Pending edits are finalised before the new question is loaded, so changes to the
			// previous question are handled first.
			public void valueChanged(ListSelectionEvent e) {
				//Ignore extra messages.
				if (e.getValueIsAdjusting()) return;

				//Discover changes that should be saved
				controller.finalizeScreenHandling();
				
				ListSelectionModel lsm = (ListSelectionModel)e.getSource();
				// An emptied selection is replaced by the last selected question, which fires this
				// listener again with a non-empty selection. If that fails, the version tabs are
				// removed instead.
				if (lsm.isSelectionEmpty()) {
					selectUnsortedQuestion(lastSelectedQuestionIndex);
				} else {
					// The view row is converted to a model row before it is stored and passed to
					// the controller.
					lastSelectedQuestionIndex = questTableSorter.modelIndex(lsm.getMinSelectionIndex());
					controller.questionSelected(lastSelectedQuestionIndex);
				}
			}
		});
		
		verLanguageText.addKeyListener(new KeyListener () {
			public void keyPressed(KeyEvent event) {}

			// Escape restores the selected version's language and clears the change flag.
			public void keyReleased(KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
					verLanguageText.setText(versionsModel.getSelectedVersion().getLanguage());
					verLangChanged = false;
					return;
				}
				// Check for change of language compared to version's current language.
				if ( !GeneralParams.equalNullableStrings(verLanguageText.getText(),
							versionsModel.getSelectedVersion().getLanguage()) ) {
					verLangChanged = true;	
				}
			}

			public void keyTyped(KeyEvent event) {}
		});
		
		verLanguageText.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent event) {}

			// Temporary focus losses, such as to a popup, are ignored. Only a permanent loss
			// finalises the edit.
			public void focusLost(FocusEvent e) {
				if (e.isTemporary()) return;
				controller.finalizeScreenHandling();
			}
		});

		verActive.addActionListener(new ActionListener () {

			// Does nothing when no tab is selected. Otherwise it hands the selected version to the
			// controller.
			public void actionPerformed(ActionEvent event) {
				int selVer = tabbedPane.getSelectedIndex();
				if (selVer < 0) return;

				Version ver = versionsModel.getSelectedVersion();
				controller.versionSetAsActivePressed(ver);
			}
		});
		
		tabbedPane.getModel().addChangeListener(new ChangeListener(){
			// The index is -1 while tabs are removed or when no active version was found, and then
			// nothing is done.
			public void stateChanged(ChangeEvent event){
				if(tabbedPane.getSelectedIndex() < 0){ // No version is selected (due to tabs removal)
					return;
				}
				
				// Introduce changes made on the selected version to the model 
				controller.finalizeScreenHandling();
				
				// The shared version panel is moved into the newly selected tab's placeholder
				// before the controller fills it for that version.
				JPanel activePanel =
					(JPanel) tabbedPane.getComponentAt(tabbedPane.getSelectedIndex());
				activePanel.add(oneVersionPanel);
				
				controller.versionSelected(tabbedPane.getSelectedIndex());
			}
		});
	}




	/**
	 * Secondary categories table: it accepts dropped categories, cannot be a drag source, and
	 * opens a popup on right-click.
	 */
	static class SecCatTable extends JTable implements DndComponent, MouseListener {
		final CategoryPanel categoryPanel;
		
		public SecCatTable( CategoryPanel panel ) {
			super();
			categoryPanel = panel;
			// The adapter is created only for its side effect of wiring drag and drop to this
			// table.
			new DndAdapter(this);
			addMouseListener(this);
			setDragEnabled(false);
		}
		
		/**
		 * Each dropped category is added as a secondary category of the question selected in the
		 * question table, through the controller's action, run with a null event. The table is
		 * refreshed once after all categories are added.
		 */
		public void drop(Point p, MedContainer c) {
			Question quest = categoryPanel.questTableModel.getQuestionAtRow(
									categoryPanel.questTableSorter.modelIndex(
										categoryPanel.questTable.getSelectedRow()));
			for(Iterator iter = c.getIncludedObjects().iterator(); iter.hasNext();){
				Category cat = (Category)iter.next();
				AbstractAction act =
					categoryPanel.controller.getAddSecCatAction(cat, quest);
				act.actionPerformed(null);
			}
			categoryPanel.secCatTableModel.fireTableDataChanged();
		}

		public void undoDragUnderFeedback() {
			// Nothing is drawn as drag feedback.
		}

		public void dragFinalize() {
			// Nothing to clean up after a drag and drop.
		}

		/**
		 * Shows the full name of the category under the mouse, or an empty tooltip when there is
		 * no row there.
		 */
		public String getToolTipText(MouseEvent event) {
			int secCatRow =	categoryPanel.secCatTable.rowAtPoint(event.getPoint());
			try {
				return categoryPanel.secCatTableModel.getCategoryAtRow(categoryPanel.secCatTableSorter.modelIndex(secCatRow)).getFullName();
			} catch (Throwable t) {
				return "";
			}
		}
		
		public void mouseClicked(MouseEvent e) {}

		public void mouseEntered(MouseEvent e) {}

		public void mouseExited(MouseEvent e) {}

		public void mousePressed(MouseEvent e) {}

		public void mouseReleased(MouseEvent e) {
			if (e.getButton() != MouseEvent.BUTTON3)
				return;

			ListSelectionModel model = getSelectionModel();
			
			// With no selection, or a single selected row, the right-clicked row becomes the
			// selection, so the menu applies to it. A multi-row selection is kept as it is.
			if (model.isSelectionEmpty() || (model.getMinSelectionIndex() == model.getMaxSelectionIndex())) {
				categoryPanel.selectSecondaryCategory(categoryPanel.secCatTable.rowAtPoint(e.getPoint()));
			}
			
			List selectedSecCategories = new LinkedList();
			JPopupMenu tmenu = new JPopupMenu();
			Vector v;
			try {
				// Collects the selected categories in model order, using the same min-to-max scan
				// as getSelectedQuestions. If a lookup fails, no menu is shown.
				for(int i = model.getMinSelectionIndex(); i <= model.getMaxSelectionIndex(); i++){
					if(model.isSelectedIndex(i)){
						// Adds the currently marked categories to the list
						selectedSecCategories.add(
								categoryPanel.secCatTableModel.getCategoryAtRow(
										categoryPanel.secCatTableSorter.modelIndex(i)));
					}
				}
			} catch (Throwable t) {
				// Possible thrown exceptions:
				// on getCategoryAtRow: IndexOutOfBoundsException
				return;	
			}
			v = categoryPanel.controller.getSecCatPopUpItems(selectedSecCategories);
			Iterator i = v.iterator();
			while (i.hasNext())
				tmenu.add((Component) (i.next()));
			tmenu.show(this, e.getX(), e.getY());
		}

		public Component getComponent() {
			return this;
		}

		public MedContainer initDrag(Point p) {
			return null;	// drag and drop from this component is not allowed.
		}

		/**
		 * The drop is offered as a link only when isOnlyOfClass(Category.class) holds for the
		 * container; otherwise it is refused.
		 */
		public int dragUnderFeedback(Point p, MedContainer container) {
			// Only categories may be dropped here.
			if (container.isOnlyOfClass(Category.class))
				return DnDConstants.ACTION_LINK;
			return DnDConstants.ACTION_NONE;
		}
	}




	/**
	 * Question table: a drag source for the selected questions, never a drop target, with a
	 * right-click popup and a tooltip per question.
	 */
	static class QuestTable extends JTable implements DndComponent, MouseListener {
		final CategoryPanel categoryPanel;
		
		public QuestTable( CategoryPanel panel ) {
			super();
			categoryPanel = panel;
			setDragEnabled(true);
			addMouseListener(this);
			new DndAdapter(this);
		}

		public void mouseReleased(MouseEvent e) {
			if (e.getButton() != MouseEvent.BUTTON3)
				return;

			ListSelectionModel model = getSelectionModel();
			// A right-click with no selection or a single selected row selects the row under the
			// mouse first. An invalid row removes the version tabs.
			if (model.isSelectionEmpty() || (model.getMinSelectionIndex() == model.getMaxSelectionIndex())) {
				categoryPanel.selectSortedQuestion(categoryPanel.questTable.rowAtPoint(e.getPoint()));
			}
			
			JPopupMenu tmenu = new JPopupMenu();
			Vector v;
			// The popup items come from the controller for every currently selected question.
			v = categoryPanel.controller.getQuestPopUpItems(categoryPanel.getSelectedQuestions());
			Iterator i = v.iterator();
			while (i.hasNext())
				tmenu.add((Component) (i.next()));
			tmenu.show(this, e.getX(), e.getY());
		}

		/**
		 * The tooltip is HTML with the question id and the full path of its main category. Any
		 * failure, such as no row under the mouse, gives an empty tooltip.
		 */
		public String getToolTipText(MouseEvent event) {
			int questRow = categoryPanel.questTable.rowAtPoint(event.getPoint());
			try {
				Question quest = categoryPanel.questTableModel.getQuestionAtRow(
										categoryPanel.questTableSorter.modelIndex(questRow));
				Category cat =
					CategoriesFactory.getInstance().getCategory(quest.getMainCategoryId());
				
				return new StringBuffer("<html>Question Id: ").append(quest.getId()).append(
										"<br>Main Category full path: ").append(cat.getFullName()).append("<html>").toString();
			} catch (Throwable t) {
				return "";
			}
		}

		public void mouseClicked(MouseEvent e) {}

		public void mouseEntered(MouseEvent e) {}

		public void mouseExited(MouseEvent e) {}

		public void mousePressed(MouseEvent e) {}


		public Component getComponent() {
			return this;
		}

		/**
		 * Packs every selected question into the drag container, converting each selected view row
		 * to its model row first.
		 */
		public MedContainer initDrag(Point p) {
			MedContainer container = new MedContainer();
			for(int i = 0; i < getSelectedRows().length; i++){
				container.addObject(
						categoryPanel.questTableModel.getQuestionAtRow(
								categoryPanel.questTableSorter.modelIndex(
										getSelectedRows()[i])));
			}
			return container;
		}

		public int dragUnderFeedback(Point p, MedContainer container) {
			// Nothing can be dropped onto the questions table.
			return DnDConstants.ACTION_NONE;
		}

		public void undoDragUnderFeedback() {
			// Nothing is drawn as drag feedback.
		}

		public void drop(Point p, MedContainer container) {
			// Drops onto this table are never accepted.
		}	

		public void dragFinalize() {
			// Nothing to clean up after a drag and drop.
		}
	}
}
