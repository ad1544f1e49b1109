package il.ac.dorreno.cs.course236308.e3.med.command;

import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;

import java.util.Stack;

/**
 * General Command class <br>
 * Sub-commands run through runAndPush() are kept on a stack so they can be
 * undone in reverse order. If execution fails, the sub-commands already run
 * are undone and the failure is rethrown.
 */
public abstract class Command {

	protected Stack undoOpers = new Stack();

	/**
	 * Runs a sub-command and records it for undo.
	 */
	protected void runAndPush(final Command command) throws RetriableException, CriticalException {
		// A sub-command is recorded only after its run succeeds, so a failed one is never undone.
		command.run();
		this.undoOpers.push(command);
	}

	/**
	 * Command logic, implemented by subclasses.
	 */
	protected abstract void execute() throws RetriableException, CriticalException;

	/**
	 * Undoes the recorded sub-commands in reverse order.
	 */
	public void undo() throws RetriableException, CriticalException {
		// Collects the sub-commands already undone in this pass.
		final Stack poppedOpers = new Stack();
		while (!this.undoOpers.empty()) {
			final Command command = (Command) this.undoOpers.pop();
			try {
				command.undo();
				poppedOpers.push(command);
			} catch (RetriableException ex) {
				// After a retriable failure, the sub-commands this pass already undid are run
				// again, newest first, and kept for a later undo.
				this.undoOpers.push(command);
				try {
					while (!poppedOpers.empty()) {
						final Command command2 = (Command) poppedOpers.pop();
						command2.run();
						this.undoOpers.push(command2);
					}
				} catch (MedException ex2) {
					throw new CriticalException("Undo failed leaving system in inconsistent state");
				}
				throw new RetriableException("Undo failed - system remained consistent");
			}
		}
	}

	/**
	 * Public runner.
	 */
	public void run() throws RetriableException, CriticalException {
		try {
			this.execute();
		} catch (RetriableException ex) {
			// On a retriable failure the sub-commands already run are undone newest first; a
			// failing undo here becomes critical.
			while (!this.undoOpers.empty()) {
				try {
					final Command undoCommand = (Command) this.undoOpers.pop();
					undoCommand.undo();
				} catch (RetriableException ex2) {
					throw new CriticalException("Undo failed leaving system in inconsistent state");
				}
			}
			// The original failure is rethrown once the rollback has finished.
			throw ex;
		}
	}

}
