package il.ac.dorreno.cs.course236308.e3.med.command.grading;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTaker;
import il.ac.dorreno.cs.course236308.e3.med.model.TestTakersFactory;

/**
 * TestSelectStudent
 * A command that sets the current student to the one specified in the arguments, creating
 * it if the student does not exists in the DB.
 *
 */
public class TestSelectStudent extends Command {

	/** the student's id */
	private String id;
	
	/** the student's name */
	private String name;
	
	/** the student's notebook number */
	private int notebookNum;
	
	private Test test = null;
	
	public TestSelectStudent( String id, String name, int notebookNum ) {
		this.id = id;
		this.name = name;
		this.notebookNum = notebookNum;
		
		// The test is captured at construction, so a TestSelect must already have run when this
		// object is built, not just when it executes.
		test = CommandDispatcher.getInstance().getCurrentTest();
	}
	
	protected void execute() throws RetriableException, CriticalException {
		if( test == null )
			throw new RetriableException( "Can't execute - no current test defined" );
		
		// This fresh object is used only if the lookup throws; otherwise it is replaced by the
		// stored taker.
		TestTaker newTestTaker = new TestTaker();
		
		try {
			// A RetriableException here is treated as "student not found" and leads to creating
			// it.
			newTestTaker = TestTakersFactory.getInstance().getTestTaker( id, test.getId() );
		}catch(RetriableException e) {
			newTestTaker.setId( id );
			newTestTaker.setName( name );
			newTestTaker.setNotebookNumber( notebookNum );
			newTestTaker.setTestId( test.getId() );
	
			// store the new test taker object
			Command c1 = new TestStoreStudent( newTestTaker );
			// Both sub-commands are pushed so undoing this command deletes the new taker and
			// restores the previous current taker.
			runAndPush( c1 );
			
			// set it to current test taker
			Command c2 = new SetCurrentTestTaker( newTestTaker );
			runAndPush( c2 );
			
			// Returns so the update path below is not applied to a taker just created with these
			// same details.
			return;
		}

		// update the existing test taker's details
		Command c3 = new UpdateTestTakerDetails( newTestTaker, name, notebookNum );
		runAndPush( c3 );

		// set it to current test taker
		Command c4 = new SetCurrentTestTaker( newTestTaker );
		runAndPush( c4 );


	}
		
	/**
	 * TestStoreStudent Command
	 *
	 */
	static class TestStoreStudent extends Command {
		
		/** the taker to be stored into the DB */
		private TestTaker newTestTaker;
		
		TestStoreStudent( TestTaker newTestTaker ) {
			this.newTestTaker = newTestTaker;
		}
		
		protected void execute() throws RetriableException, CriticalException {
			TestTakersFactory.getInstance().createTestTaker( newTestTaker );
		}

		public void undo() throws RetriableException, CriticalException {
			TestTakersFactory.getInstance().deleteTestTaker( newTestTaker );
		}
		
	}
	
	/**
	 * SetCurrentTestTaker Command
	 *
	 */
	static class SetCurrentTestTaker extends Command {
		/** the taker to become the current taker */
		private TestTaker newTestTaker;
		
		/** the old taker which will be the current again if we undo */
		private TestTaker oldTestTaker = null;
		
		SetCurrentTestTaker( TestTaker newTestTaker ) {
			this.newTestTaker = newTestTaker;			
			// Captured at construction rather than execution, so undo restores whichever taker was
			// current when the command was built.
			oldTestTaker = CommandDispatcher.getInstance().getCurrentTestTaker();
		}

		protected void execute() {
			CommandDispatcher.getInstance().setCurrentTestTaker( newTestTaker );
		}

		public void undo() {
			CommandDispatcher.getInstance().setCurrentTestTaker( oldTestTaker );
		}		
	}
	
	
	
	/**
	 * UpdateTestTakerDetails Class
	 *
	 */
	static class UpdateTestTakerDetails extends Command {
		
		/** the TestTaker object to alter */
		private TestTaker taker;
		
		/** the adjusted name */
		private String newName;
		
		/** the old name */
		private String oldName;

		/** the adjusted notebook num */
		private int newNotebookNum;
		
		/** the old notebook num */
		private int oldNotebookNum;
		
		UpdateTestTakerDetails( TestTaker taker, String name, int notebookNum ) {
			this.taker = taker;
			newName = name;
			newNotebookNum = notebookNum;
			
			// Old values are read at construction, so changes made to the taker between
			// construction and execute are lost on undo.
			oldName = taker.getName();
			oldNotebookNum = taker.getNotebookNumber();
		}
		
		protected void execute() throws CriticalException {
			taker.setName( newName );
			taker.setNotebookNumber( newNotebookNum );
			// Changes are written to the DB immediately; undo writes the old values back the same
			// way.
			taker.updateDB();
		}

		public void undo() throws CriticalException {
			taker.setName( oldName );
			taker.setNotebookNumber( oldNotebookNum );
			taker.updateDB();
		}
		
	}
	
	
}
