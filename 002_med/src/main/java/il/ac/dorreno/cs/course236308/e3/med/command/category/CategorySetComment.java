package il.ac.dorreno.cs.course236308.e3.med.command.category;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Category;

/**
 * command: edit comment for category in OS - allows 2 modes: editing comment
 * for current category or editing comment for any category.
 *
 *
 */
public class CategorySetComment extends Command {

    /** category which the comment is added to.	*/
    private Category category;

    /** old comment if exists	*/
    private String oldComment;

    /** new comment.	*/
    private String newComment;

    /** create new CategorySetComment command.
    * take current category as default category
    *
    * @param newComment new comment that should be added to the category.
    */
    public CategorySetComment(String newComment) {
        this.newComment = newComment;
        this.category = CommandDispatcher.getInstance().getCurrentCategory();
    }

    /** create new CategorySetComment command.
    * @param category category which will get the new comment.
    * @param newComment new comment that should be added to the category.
    */
    public CategorySetComment(Category category, String newComment) {
        this.newComment = newComment;
        this.category = category;
    }

    /** Execution body.
    *
    */
    protected void execute() throws RetriableException, CriticalException {
        if (category == null)
            throw new RetriableException("Can\'t execute - no current category defined");
        // The old comment is saved before overwriting so that undo can restore it; it may be null.
        oldComment = category.getComment();
        category.setComment(newComment);
        // The change is persisted immediately; undo persists the restore again.
        category.updateDB();
        MedReporter.report("# category updated, id = " +
    		category.getId() + ", new Comment = " + newComment);
    }

    /** Undo body.
     *
     */
    public void undo() throws CriticalException {
        // This relies on execute having run, since the category and the old comment are only valid
        // after it.
        category.setComment(oldComment);
        category.updateDB();
    }

    /** returns String representing the command.
     */
    public String toString() {
        return "Set comment for category";
    }

}
