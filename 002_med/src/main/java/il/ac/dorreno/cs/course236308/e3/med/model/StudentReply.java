package il.ac.dorreno.cs.course236308.e3.med.model;

import il.ac.dorreno.cs.course236308.e3.med.parameters.TestParams;

import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;

/**
 * 
 * StudentReply is an object contains all answers of a certain student.
 * StudentReply contains collection of answers that represent student's
 * answer and information about this student.
 */

public class StudentReply implements Comparable
{
    private String studentId;
    private long rid;
    private String studentName;
    private Hashtable answers;   //contain Integer objects as the keys
    /**
     * Grey pattern of the answer columns on an odd-numbered row, indexed by letter from A; only
     * ten letters are covered.
     */
    private boolean answerFirstRowGrey[] = {false, true, false, false, true, false, true, false, true, false};

    /**
     * constructor
     */
    public StudentReply( String id )
    {
        answers = new Hashtable();
        studentId = id;
        studentName = "";
    }
    /**
     * constructor
     */
    public StudentReply( long rid )
    {
        answers = new Hashtable();
        studentName = "";
	    studentId = "";
        this.rid = rid;
    }

    /**
     * constructor
     */
    public StudentReply()
    {
        answers = new Hashtable();
        studentName = "";
    }

    /**
     * 
     * constructor
     */
    public StudentReply(String sId, long rId)
    {
        studentId = sId;
        rid = rId;
        studentName = "";
        answers = new Hashtable();
    }
    
    public void setStudentName(String name)
    {
        studentName = name;
    }
    
    public String getStudentName()
    {
        return studentName;
    }
    
    /**
     * Orders replies by student id in natural string order. A null studentId throws here.
     */
    public int compareTo(Object obj)
    {
        StudentReply other = (StudentReply)obj;
        return studentId.compareTo(other.studentId);
    }
    
    public String toString()
    {
        // Shows the rid, not the student id or name.
        return new StringBuffer().append(rid).toString();
    }
    
    public String getStudentId()
    {
        return studentId;
    }

    /**
     * Returns the live table; changes made by the caller change this reply.
     */
    public Hashtable getAnswers()
    {
        return answers;
    }

    public long getRid()
    {
        return rid;
    }

    public void setAnswers( Hashtable anAnswers )
    {
        this.answers = anAnswers ;
    }

    public void setRID( long newRID )
    {
        this.rid = newRID ;
    }

    public void setID( String newID )
    {
        this.studentId = newID ;
    }
   
    /**
     * Keys are version ordinals and values are answer ordinals; adding again for the same question
     * replaces the earlier answer.
     */
    public void addAnswer( Integer question , Integer answer )
    {
        this.answers.put(question , answer );
   }

    public void removeAnswer( Integer question )
    {
        this.answers.remove(question);
   }

    public int[] checkSumCalculate(Test test, char[] answersArray)
    {
        // One sheet holds up to 20 entries, so 45 versions give 3 sheets and 40 give 2.
        int sheetsNum = (test.getTestVersions().size() + TestParams.ANSWERS_NUM_PER_SHEET - 1)/TestParams.ANSWERS_NUM_PER_SHEET; // number of sheets to print  
        int maxAnswersNum = 0;
        { List versions = test.getTestVersions();
          ListIterator versionIterator = versions.listIterator();
          while(versionIterator.hasNext())
          { TestVersion tv = (TestVersion)versionIterator.next();
            int currNum = tv.getTestAnswers().size();
            if( currNum > maxAnswersNum ) maxAnswersNum = currNum;
          }
        }
        // The extra slot is index 0 of each row, which holds the row total; letter A counts at
        // index 1, B at 2, and so on.
        maxAnswersNum++;
        
        // Layout is per sheet: white row, then grey row, then combined row, each maxAnswersNum
        // long. With 3 sheets and 5 as the largest answer count the array has 3*6*3 = 54 ints.
        int[] calcCheckSum = new int[sheetsNum * maxAnswersNum * TestParams.CHECKSUM_ROWS_NUM]; // number of answers + one (for X answer) times three sums for each sheet
        int index = 0;
        for( int sheet = 0; sheet < sheetsNum; sheet++ )
        {
            int sheetQuestionNum = TestParams.ANSWERS_NUM_PER_SHEET; 
            // On the last sheet only the remaining entries are read; with 45 versions the third
            // sheet reads 45-40 = 5 of them.
            if (test.getTestVersions().size() - sheet * TestParams.ANSWERS_NUM_PER_SHEET < TestParams.ANSWERS_NUM_PER_SHEET)
                sheetQuestionNum = test.getTestVersions().size() - sheet * TestParams.ANSWERS_NUM_PER_SHEET;
            
            // answersArray must hold at least one char per test version, indexed from 0 in version
            // order, or the copy below goes out of bounds.
            char[] sheetAnswers = new char[sheetQuestionNum];
            //copy the answers of the student on this sheet
            for(int j = 0; j < sheetQuestionNum; j++)
                sheetAnswers[j] = answersArray[sheet * TestParams.ANSWERS_NUM_PER_SHEET + j];
            // Rows are fixed at 20 columns, so maxAnswersNum above 20 makes the loops below go out
            // of bounds.
            int[][] sheetCheckSum = new int[TestParams.CHECKSUM_ROWS_NUM][20];
            for(int j = 0; j < TestParams.CHECKSUM_ROWS_NUM; j++)
            for(int k = 0; k < maxAnswersNum; k++)
            sheetCheckSum[j][k] = 0;
            //calculate checkSum for the answers of the student
            for(int j = 0; j < sheetQuestionNum; j++)
            {
                // 'X' is never counted; any other char must be an upper-case letter with an index
                // inside the grey table and inside the row, or an index error follows.
                if(sheetAnswers[j] != 'X')
                {
                    // j+1 is the question number within the sheet, so the grey pattern restarts on
                    // each sheet rather than following the global question number.
                    if (isGreyField(j + 1, sheetAnswers[j])) //grey field
                        sheetCheckSum[1][getIndex(sheetAnswers[j]) + 1]++;
                    else
                        sheetCheckSum[0][getIndex(sheetAnswers[j]) + 1]++;
                }  
            }
            
            int whiteSum = 0;
            int greySum = 0;
            for(int j = 0; j < maxAnswersNum; j++)
            {
                // Index 0 is still zero while this loop runs, so it adds nothing to the sums
                // before the totals overwrite it below.
                sheetCheckSum[2][j] = sheetCheckSum[0][j] + sheetCheckSum[1][j];
                whiteSum += sheetCheckSum[0][j];
                greySum += sheetCheckSum[1][j];
            }
            // Totals go into slot 0 only after the per-letter loop, so they count each answered
            // entry once.
            sheetCheckSum[0][0] = whiteSum;
            sheetCheckSum[1][0] = greySum;
            sheetCheckSum[2][0] = whiteSum + greySum;
            
            for(int j = 0; j < maxAnswersNum; j++)
                calcCheckSum[index++] = sheetCheckSum[0][j];
            for(int j = 0; j < maxAnswersNum; j++)
                calcCheckSum[index++] = sheetCheckSum[1][j];
            for(int j = 0; j < maxAnswersNum; j++)
                calcCheckSum[index++] = sheetCheckSum[2][j];
        }
        return calcCheckSum;
    }
 
    /**
     * Maps 'A' to 0, 'B' to 1 and so on; other chars give out-of-range or negative values.
     */
    private int getIndex(char c) 
    {
        return  c - 'A';
    }
    
    /**
     * The grey table describes the first row; rows alternate, so even question numbers flip it.
     * Question 2 with answer 'B' gives !true = false, meaning white.
     */
    private boolean isGreyField(int questionNum, char answerLetter)
    {
        //assume that the second column of answers is grey at first row
        int parity = questionNum % 2;
        boolean res = answerFirstRowGrey[getIndex(answerLetter)];
        //for the odd question number the result is correct, else it is reverse
        if(parity == 1)
            return res;
        else
            return !res;
    }
}
