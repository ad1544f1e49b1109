package il.ac.dorreno.cs.course236308.e3.med.script;

import il.ac.dorreno.cs.course236308.e3.med.command.Command;
import il.ac.dorreno.cs.course236308.e3.med.command.CommandDispatcher;
import il.ac.dorreno.cs.course236308.e3.med.command.MedReporter;
import il.ac.dorreno.cs.course236308.e3.med.command.database.DatabaseOpen;
import il.ac.dorreno.cs.course236308.e3.med.exception.CriticalException;
import il.ac.dorreno.cs.course236308.e3.med.exception.MedException;
import il.ac.dorreno.cs.course236308.e3.med.exception.RetriableException;
import il.ac.dorreno.cs.course236308.e3.med.parameters.GeneralParams;
import il.ac.dorreno.cs.course236308.e3.med.script.command.ScriptCommand;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Reads script lines from stdin or a file, turns each into a ScriptCommand found by class name,
 * and runs it.
 */
public class MedScript {

	public static final int INTERACTIVE_MODE = 0;
	public static final int BATCH_MODE = 1;

	/**
	 *  we don't want MedScript to be instaniated
	 */
	private MedScript() {

	}

	public static int getMode() {
		return mode;
	}

	/**
	 * Is MedScript in batch mode (mode=1) or interactive mode (mode=0)?
	 */
	static int mode;

	/**
	 * when true, command errors shouldn't exit but continue to the next line
	 */
	static boolean cont = false;

	/**
	 * where is the input coming from?
	 */
	static BufferedReader in;

	/**
	 * Ask user for value for missing parameter (please provide value for...)
	 * @param parameterName the name of the parameter, for the prompt message
	 * @param usage the error message in case parameter is missing and we're in batch mode
	 * @return the entered value by the user, null for aborting
	 * @throws IOException on a problem
	 * @throws RetriableException if in batch mode, to exit the command w/o doing anything
	 */
	public static String askMissingParameter(String parameterName, String usage) throws IOException, RetriableException {
		// Batch mode cannot prompt, so the usage is thrown instead and the command is skipped.
		if (MedScript.getMode() == MedScript.BATCH_MODE) {
			throw new RetriableException(usage);
		}

		MedReporter.report
		(new StringBuffer().append("? Please provide a value for \"").
				append(parameterName).append("\"," +
				" or press Enter to abort this command").toString());

		// Returns null at end of input; an empty line is what the prompt calls aborting.
		return MedScript.in.readLine();
	}

	/**
	 * find name of class from a command name given by the script
	 * @param command the command name given by the script
	 * @return the name of the class
	 */
	public static String getPackageName(String command) {
		// the package all script commands belong to

		String prefix = new String("il.ac.dorreno.cs.course236308.e3.med.script.command.");

		// Matched by prefix, so "answerAdd" and "answer" both land in the answer package; anything
		// unmatched goes to general.
		if (command.startsWith("answer"))
			return prefix.concat("answer");

		if (command.startsWith("database"))
			return prefix.concat("database");
		if (command.startsWith("version"))
			return prefix.concat("version");

		if (command.startsWith("test"))
			return prefix.concat("test");
		if (command.startsWith("question"))
			return prefix.concat("question");
		if (command.startsWith("category"))
			return prefix.concat("category");

		// default
		return prefix.concat("general");

	}
	/**
	 * Turns a command line into an array of String parameters to be(mostly) parsed later by extract...
	 * @param text the command line
	 * @return array of parameters' value as Strings, trimmed
	 * @throws IOException
	 */
	public static String[] parseParams(String text) throws IOException, CriticalException {

		String s=null;

		String[] commandLine;

		// in this temporary list we'll put the tokens until we know how many tokens there are
		ArrayList tokens = new java.util.ArrayList();

		// convert the string into a Reader
		Reader reader = new StringReader(text);

		// now we can make our tokenizer!
		StreamTokenizer tok = new StreamTokenizer(reader);

		// configure the tokenizer as we want (no comments, \" quote char for inner "s, no case conversion
		// and numbers...)

		tok.quoteChar('\"');

		tok.slashSlashComments(false);
		tok.slashStarComments(false);

		tok.eolIsSignificant(false);
		tok.lowerCaseMode(false);

		while (tok.nextToken() != StreamTokenizer.TT_EOF) {

			switch (tok.ttype) {

			case StreamTokenizer.TT_WORD:
				// this is a string(word)
				s = tok.sval; 
				break;

			case StreamTokenizer.TT_NUMBER:

				// this is an integer or a double
				if (tok.nval == (int) tok.nval)
					// it's an integer
					s = new Integer((int)tok.nval).toString();
				else
					// it's a double
					s = Double.toString(tok.nval);

				break;

			case '\"':

				// this is a string
				s = new String("\"").concat(tok.sval).concat("\"");

				break;

			default:

				// this is an extra character

				s = String.valueOf((char)tok.ttype);

				break;
			}

			// Cannot happen for a number, quote or other char; guards a word token whose sval is
			// null.
			if (s == null)
				throw new CriticalException("Internal Error in Parser (1)");

			tokens.add(s);
		}

		// if we're here, it means the command line was successfuly and 
		// completely parsed and all its tokens are in tokens (in order)
		// ready to be returned in an array

		commandLine = new String[tokens.size()];

		{
			int i = 0;
			for (Iterator it = tokens.iterator() ; it.hasNext() ;){
				commandLine[i] = (String)it.next();
				i++;
			}
		}


		return commandLine;
	}

	/**
	 * The core of the script... 
	 */
	public static void run() {

		// while there are commands to process...
		while (true) {

			try {

				String str = in.readLine();
				if (str == null)
					break;

				// trim spaces
				str = str.trim();

				// disregard empty lines and comment lines
				if (str.equals("") || str.startsWith("//"))
					continue;

				// give quick exit for the "quit" command 
				if (str.compareTo("quit") == 0)
					break;

				// find the command name
				String com = str.split("\\s+")[0];

				// a valid command must at least start with a lower case letter
				if (com.length() == 0 || com.charAt(0) > 'z' || com.charAt(0) < 'a') { 
					throw new RetriableException
					(new StringBuffer().append("No such command: ").
							append(com).toString());
				}

				System.out.println(new StringBuffer().append("# -------> ").
						append(str).toString());

				// ------- the next section is executed only if there's no formatting error

				// can't just capitalize because the name of the command
				// must match the java class name, for ease of implementation,
				// so we only capitalize the first letter and leave the rest untouched
				String packageName = getPackageName(com);
				// The class name is the command with only its first letter upper-cased, e.g.
				// "addAnswer" becomes "AddAnswer".
				String sufix = com.substring(0, 1).toUpperCase().concat(com.substring(1));
				String command_name = packageName.concat(".").concat(sufix);

				ScriptCommand command = null;

				try {
					// note that this line *instantiates* the object, i.e.
					// creates a ScriptCommand object (package.class...)
					command = (ScriptCommand) Class.forName(command_name).newInstance();
				}
				catch (InstantiationException e) {
					throw new RetriableException
					(new StringBuffer().append("No such command: ").
							append(com).toString());
				}
				catch (IllegalAccessException e) {
					throw new RetriableException
					(new StringBuffer().append("No such command: ").
							append(com).toString());
				}
				catch (ClassNotFoundException e) {
					throw new RetriableException
					(new StringBuffer().append("No such command: ").
							append(com).toString());
				} catch (NoClassDefFoundError e) {
					throw new RetriableException
					(new StringBuffer().append("No such command: ").
							append(com).toString());
				}

				// Everything after the command name, e.g. "\"x\" 3", is tokenized on its own.
				String params = str.substring(com.length()).trim();

				command.setParams(MedScript.parseParams(params));
				command.execute();

			} catch (IOException e) {
				MedReporter.report("IO Error while reading input");
				break;
			}
			catch (CriticalException e) {
				MedReporter.report(new StringBuffer().append("!F ").
						append(e.getMessage()).toString());
				break;
			}
			catch (MedException e) {
				MedReporter.report(new StringBuffer().append("!E ").
						append(e.getMessage()).toString());

				if (!cont)
					break;

			}

		}

		MedReporter.report("# Bye!");

	}

	/**
	 * MedScript Entry Point and Input Initializer
	 * @param args the parameters from the command line
	 */
	public static void main(String args[]) {

		GeneralParams.scriptMode = true;
		try { 
			// No arguments means stdin and interactive mode, where errors never stop the loop.
			if (args.length == 0) {	
				in = new BufferedReader(new InputStreamReader(System.in));
				mode = MedScript.INTERACTIVE_MODE;
				cont = true;
			} else if (args.length >= 1) {

				try {
					in = new BufferedReader(new FileReader(args[0]));
					mode = MedScript.BATCH_MODE;
				} catch (FileNotFoundException e) {
					MedReporter.report(new StringBuffer().append("Error: File ").
							append(args[0]).append(" not found.").toString());
					return;
				}

				// A third argument or more is ignored without warning; only exactly two arguments
				// checks the flag.
				if (args.length == 2) {
					String flag = args[1];

					if (!flag.equals("-cont")){
						throw (new CriticalException("Usage"));
					} else
						cont = true;
				}
			}
		} catch (CriticalException e) {
			MedReporter.report("Wrong parameters");
			MedReporter.report("Usage: java MedScript.class");
			MedReporter.report("Usage: java MedScript.class <command file> [-cont]");
			return;
		}
		
		// try to openLast used database upon entrence, if not, just discard exception and go on
		try {

			// The file holds url, username and an empty password line, in that order.
			BufferedReader lastOpenedDB = new BufferedReader(new FileReader
					("../db/LastActivation.dat"));
			String url, username, password;

			url = lastOpenedDB.readLine();
			username = lastOpenedDB.readLine();
			password = lastOpenedDB.readLine();

			lastOpenedDB.close();

			// Empty username and password lines are allowed; only a missing or empty url is
			// rejected.
			if (url == null || url.length() == 0 ||
					username == null 
					|| password == null 
					)
				throw new RetriableException("Wrong url");

			Command c = new DatabaseOpen(url, username, password);
			CommandDispatcher.getInstance().run(c);

			MedReporter.report("# default database (from last session) successfully opened, ready to work");
		} 
		catch (FileNotFoundException e) {}
		catch (IOException e) {} 
		catch (MedException e) {}

		run();

	}

}
