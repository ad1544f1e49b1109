/*
 * Moves to the version of the same question that was created soonest after the given one. The
 * question is fetched by the version's question id, and its versions are scanned twice by creation
 * date. The chosen version is wrapped in a VersionSelect command, passed to runAndPush and
 * reported.
 */
package il.ac.dorreno.cs.course236308.e3.med.command.version;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.model.Question;
import il.ac.dorreno.cs.course236308.e3.med.model.QuestionsFactory;
import il.ac.dorreno.cs.course236308.e3.med.model.Version;

import java.util.Iterator;

public class VersionSelectNext extends Command {
    Version oldVersion;

    public VersionSelectNext() {
        oldVersion = CommandDispatcher.getInstance().getCurrentVersion();
    }
    
    public VersionSelectNext(Version version) {
        oldVersion = version;
    }

    protected void execute() throws RetriableException, CriticalException {
        if (oldVersion == null)
            throw new RetriableException("Can't execute no current version defined");

        Question question = QuestionsFactory.getInstance().getQuestion(oldVersion.getQuestionId());
        // The first pass only finds some version created strictly later, to serve as a starting
        // bound; if there is none, a RetriableException is thrown.
        Version closestVersion = null;
        Iterator<Version> iter = question.getVersions().iterator();
        while (iter.hasNext()) {
            Version ver = iter.next();
            if (ver.getCreated().after(oldVersion.getCreated())) {
                closestVersion = ver;
                break;
            }
        }
        if(closestVersion == null)
            throw new RetriableException("There's no version which was created after current version");

        // The second pass narrows the bound to the earliest strictly later version. Example: the
        // current version was created at 5 and the versions, in list order, were created at 3, 9
        // and 7. The first pass picks 9, and this pass replaces it with 7. A version created at
        // the same time as the current one is never picked.
        iter = question.getVersions().iterator();
        while (iter.hasNext()){
                Version ver= iter.next();
                if (ver.getCreated().after(oldVersion.getCreated()) && ver.getCreated().before(closestVersion.getCreated()))
                    closestVersion = ver;
            }
        runAndPush(new VersionSelect(closestVersion));
        MedReporter.report("# next version marked as current, id = "+ closestVersion.getId());
    }

}
