/*
 * Builds a constrained covering test suite by adaptive random selection. The constructor sizes a
 * coverage mark array over every interaction of the configured degree and lets the constraint
 * object adjust the uncovered count. process then keeps adding tests until that count reaches
 * zero. Each round, select draws batches of CANNUM random tests from getOneRandom, scores each one
 * with getUncovered against the shared coveredMark, and keeps the best; CoveringManage then
 * records the chosen test's coverage. main sets up ten parameters and their constraints, runs the
 * loop, prints the elapsed milliseconds and writes the suite to a text file.
 */
package ca;

import com.fc.testObject.TestCase;
import com.fc.testObject.TestCaseImplement;
import com.fc.tuple.DealTupleOfIndex;
import com.fc.tuple.Tuple;

import constraint.CA_Constraint;

import interaction.CoveringManage;
import interaction.DataCenter;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ART_Cons {
	
	/**
	 * Per-interaction coverage flags, indexed through DOI; a zero entry is an interaction that
	 * getUncovered still counts as needing cover.
	 */
	public int[] coveredMark;
	public Integer unCovered;
	public List<int[]> coveringArray = new ArrayList<int[]>();
	public DataCenter dataCenter;
	public DealTupleOfIndex DOI;
	public CA_Constraint cons;
	
	public ART_Cons(DataCenter dataCenter, CA_Constraint cons){
		coveredMark = new int[dataCenter.coveringArrayNum];
		unCovered = coveredMark.length;
		this.dataCenter = dataCenter;
		DOI = new DealTupleOfIndex(dataCenter);
		this.cons = cons;
		// This call must come after coveredMark is allocated, since dealConstraint receives the
		// array along with the full count and its return value replaces unCovered.
		unCovered = cons.dealConstraint(coveredMark, unCovered);
	}
	
	public void init(){
		
	}

	
	public static void main(String[] args) {
		long start = System.currentTimeMillis();
		
		// args[0] is an output directory prefix, args[1] the interaction degree and args[2] the
		// file number; with "out/", "2" and "7" the suite is written to out/2/7.txt.
		int degree = Integer.valueOf(args[1]);
		String path = args[0] + String.valueOf(degree) + "/";
		
		int[] param = new int[10];
		// Each entry is the number of values of one parameter; getOneRandom draws parameter i from
		// 0 to param[i]-1, so parameter 7 takes 0, 1 or 2.
		param[0] = 6;
		param[1] = 6;
		param[2] = 5;
		param[3] = 5;
		param[4] = 5;
		param[5] = 5;
		param[6] = 5;
		param[7] = 3;
		param[8] = 4;
		param[9] = 5;
		DataCenter dataCenter = new DataCenter(param, degree);
		
		CA_Constraint cacs = new CA_Constraint();
		cacs.init(dataCenter);
		
		cacs.addConstraint_reify(1, "=", 4, 2, "!=", 4);
		cacs.addConstraint_reify(0, "=", 0, 1, "=", 1, 2, "=", 2);
		cacs.addConstraint_reify(0, "=", 0, 1, "=", 1, 2, "=", 3);
		cacs.addConstraint_reify(0, "=", 0, 1, "=", 1, 2, "=", 4);
		cacs.addConstraint_reify(0, "=", 1, 1, "=", 1, 2, "=", 2);
		cacs.addConstraint_reify(0, "=", 1, 1, "=", 1, 2, "=", 3);
		cacs.addConstraint_reify(0, "=", 1, 1, "=", 1, 2, "=", 4);
		cacs.addConstraint_reify(0, "=", 4, 1, "=", 1, 2, "=", 2);
		cacs.addConstraint_reify(0, "=", 4, 1, "=", 1, 2, "=", 3);
		cacs.addConstraint_reify(0, "=", 4, 1, "=", 1, 2, "=", 4);
		cacs.addConstraint_reify(0, "=", 2, 1, "=", 1, 2, "=", 4);
		cacs.addConstraint_reify(0, "=", 2, 1, "=", 1, 2, "=", 3);
		cacs.addConstraint_reify(0, "=", 3, 1, "=", 1, 2, "=", 4);
		cacs.addConstraint_reify(0, "=", 3, 1, "=", 1, 2, "=", 3);
		cacs.addConstraint_reify(0, "=", 5, 1, "=", 1, 2, "=", 4);
		cacs.addConstraint_reify(0, "=", 5, 1, "=", 1, 2, "=", 3);
		
		int i = Integer.valueOf(args[2]);
		ART_Cons art = new ART_Cons(dataCenter, cacs);
		art.process();
		long time = System.currentTimeMillis() - start;
		System.out.print(time);
		
		FileWriter fileWriter = null;
        
        String filename = path+String.valueOf(i)+".txt";
        try {  
            fileWriter = new FileWriter(filename);
            

            // Writes one test per line, with values followed by a space and each line ended with
            // CRLF.
            for(int[] ii : art.coveringArray){
				for(int j: ii)
					fileWriter.write(j + " ");
				fileWriter.write("\r\n");
			}
            

            fileWriter.close();
        } catch (IOException e) {  
            e.printStackTrace();  
        }

	}
	
	/**
	 * Scores a candidate by how many of its degree-sized sub-tuples still have a zero coveredMark
	 * entry; it reads coveredMark but does not change it.
	 */
	public int getUncovered(int[] testCase){
		int tempCover = 0;
		TestCase testCaseForTuple = new TestCaseImplement(dataCenter.n);
		for(int i=0;i<testCase.length;i++){
			testCaseForTuple.set(i, testCase[i]);
		}
		Tuple tuple = new Tuple(testCase.length, testCaseForTuple);
		int[] indexset = new int[testCase.length];
		for(int i=0;i<indexset.length;i++)
			indexset[i] = i;
		tuple.setParamIndex(indexset);
		List<Tuple> child = tuple.getChildTuplesByDegree(dataCenter.degree);
		
		for(Tuple ch: child){
			int ind = DOI.getIndexOfTuple(ch);
			if(coveredMark[ind] == 0)
				tempCover++;
		}
		return tempCover;
	}
	
	public void process(){
		// Each chosen test is appended before setCover marks its interactions and returns the
		// reduced count, so the loop ends once that count reaches zero.
		while(unCovered > 0){
			int[] testCase = select().getData();
			coveringArray.add(testCase);
			CoveringManage cm = new CoveringManage(dataCenter);
			unCovered = cm.setCover(unCovered, coveredMark, testCase);
		}
	}
	
	public void print(int[] array){
		for(int i: array)
			System.out.print(i+" ");
		System.out.println();
	}
	
	public void print(List<int[]> array, int inputi){
		for(int[] i: array){
			print(i);
		}
	}
	
	
	
	public static final int CANNUM = 100;
	public TestCase select(){
		TestCase result = null;
		int adap = 0;
		// Keeps drawing fresh batches until some candidate covers at least one unmarked
		// interaction; because the comparison is strictly greater, ties go to the earliest
		// candidate.
		while(true){
			
			List<TestCase> cads = genCandidate();
			for(TestCase cad: cads){
				int unc = getUncovered(cad.getData());
				if(unc > adap){
					adap = unc;
					result = cad;
				}	
			}
			if(adap > 0)
				break;
		}
		return result;
	}
	
	public List<TestCase> genCandidate(){
		List<TestCase> result = new ArrayList<TestCase>();
		for(int i=0;i<CANNUM;i++){
			result.add(getOneRandom());
		}
		return result;
	}
	/**
	 * Builds a test one parameter at a time, redrawing value i until isValidPart accepts the
	 * prefix of values 0 to i, so every partial assignment passes the check before the next
	 * parameter is chosen.
	 */
	public TestCase getOneRandom(){
		Random r = new Random();
		int[] test = new int[dataCenter.n];
		for(int i=0;i<test.length;i++){
			int[] tempIndexes = new int[i+1];
			int[] tempValues = new int[i+1];
			for(int j=0;j<i;j++){
				tempIndexes[j] = j;
				tempValues[j] = test[j];
			}
			tempIndexes[i] = i;
			do{
				tempValues[i] = r.nextInt(dataCenter.param[i]);
			}while(!cons.isValidPart(tempIndexes, tempValues));
			test[i] = tempValues[i];
		}
		TestCase testCase = new TestCaseImplement(test);
		return testCase;
	}
}
