/*
 * Undoable command that overwrites one of a test's two description strings, persists the change
 * and keeps the prior text so undo can write it back. Both execute and undo choose the slot from
 * descNum, so they always act on the same description.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.test;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Test;

public class TestSetDescription extends Command {
	
	private Test test = null;
	/**
	 * Only 1 selects description1; any other value, such as 0, 2 or -1, selects description2.
	 */
	private int descNum;
	private String oldDescription = null;
	private String newDescription = null;
	
	public TestSetDescription(Test test, int descNum, String description){
		this.test = test;
		this.descNum = descNum;
		this.newDescription = description;
	}
	
	public TestSetDescription(int descNum, String description){
		this.test = CommandDispatcher.getInstance().getCurrentTest();
		this.descNum = descNum;
		this.newDescription = description;
	}

	@Override
	protected void execute() throws RetriableException, CriticalException {
		if (descNum == 1){
			oldDescription = test.getDescription1();
			test.setDescription1(newDescription);
		}
		else{
			oldDescription = test.getDescription2();
			test.setDescription2(newDescription);
		}	
		// The TestSetUpdatedDate goes to runAndPush before updateDB, so any change it makes to the
		// test is part of the saved state.
		runAndPush(new TestSetUpdatedDate(test));
		test.updateDB();
		MedReporter.report((new StringBuffer("# test Description")).append(descNum).append(" was changed, id = ").append(test.getId()).append(" new Description=").append(newDescription).toString());		
	}
	
	@Override
	public void undo() throws RetriableException, CriticalException {
		super.undo();
		if (descNum == 1)
			test.setDescription1(oldDescription);
		else
			test.setDescription2(oldDescription);
		test.updateDB();
	}
	
	@Override
	public String toString() {
		return ("Set Description for test");
	}


}
