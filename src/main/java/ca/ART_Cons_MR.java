/*
 * Builds a constrained covering test suite by adaptive random selection, where some candidates are
 * follow-up tests derived from already chosen tests through metamorphic relations. main sets up
 * the same ten parameters and constraints, registers six relations on a MetaRelation, runs process
 * and prints the elapsed time. It then writes the suite and prints the four solve_result counters.
 * In each round, select flips a fair coin through roulette to choose between genCandidate and
 * genCandidate2, scores the candidates with getUncovered against the shared coveredMark, and
 * CoveringManage records the winner. solve_result is static, so every instance shares it, and each
 * constructor call zeroes it.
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

import metaMorphic.MetaRelation;

import org.chocosolver.solver.constraints.Constraint;

public class ART_Cons_MR {

	public int[] coveredMark;
	public Integer unCovered;
	
	/**
	 * Holds four counters that are reset by the constructor and printed by main; index 0 is
	 * incremented once per relation in genCandidate2, and the whole array is handed to each
	 * genCandidateOnes call.
	 */
	public static Integer[] solve_result = new Integer[4];
	
	public List<int[]> coveringArray = new ArrayList<int[]>();
	public DataCenter dataCenter;
	public DealTupleOfIndex DOI;
	public CA_Constraint cons;
	public MetaRelation metaRelation;
	
	public ART_Cons_MR(DataCenter dataCenter, CA_Constraint cons, MetaRelation metaRelation){
		coveredMark = new int[dataCenter.coveringArrayNum];
		unCovered = coveredMark.length;
		this.dataCenter = dataCenter;
		DOI = new DealTupleOfIndex(dataCenter);
		this.cons = cons;
		// dealConstraint needs the allocated coveredMark and the full count; its return value
		// becomes the starting uncovered count.
		unCovered = cons.dealConstraint(coveredMark, unCovered);
		this.metaRelation = metaRelation;
		solve_result[0] = 0;
		solve_result[1] = 0;
		solve_result[2] = 0;
		solve_result[3] = 0;
	}
	
	public void init(){
		
	}
	
	public static void main(String[] args) {
		long start = System.currentTimeMillis();
		
		int degree = Integer.valueOf(args[1]);
		String path = args[0] + String.valueOf(degree) + "/";
		
		int[] param = new int[10];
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
		
		MetaRelation metaRelation = new MetaRelation(cacs);
		// Each relation has thirteen parts: slots 0 to 9 hold one part per parameter, and slots 10
		// to 12 hold source-value parts for parameters 7, 8 and 9.
		Constraint[] mr = new Constraint[param.length+3];
		for(int i=0;i<mr.length-3;i++){
			// Parameters other than 7, 8 and 9 get an addMrPart_1 part built from i, "-", i, "="
			// and 0; slots 7 to 9 are left null here and filled below with follow-value parts.
			if(!(i==7 || i==8 || i==9))
				mr[i] = metaRelation.addMrPart_1(i, "-", i, "=", 0);
		}
		// Source-value parts for parameters 7, 8 and 9 go in slots 10, 11 and 12, after the ten
		// per-parameter slots.
		mr[10] = metaRelation.addMrPart_forSourceValue(7, "=",0);
		mr[11] = metaRelation.addMrPart_forSourceValue(8, "=",3);
		mr[12] = metaRelation.addMrPart_forSourceValue(9, "=",0);
		mr[7] = metaRelation.addMrPart_forFollowValue(7, "=",1);
		mr[8] = metaRelation.addMrPart_forFollowValue(8, "=",0);
		mr[9] = metaRelation.addMrPart_forFollowValue(9, "=",0);
			
		metaRelation.addMR(mr);
		
		// The remaining five relations repeat this layout and differ only in the values given to
		// the source-value and follow-value parts of parameters 7, 8 and 9.
		Constraint[] mr1 = new Constraint[param.length+3];
		for(int i=0;i<mr1.length-3;i++){
			if(!(i==7 || i==8 || i==9))
				mr1[i] = metaRelation.addMrPart_1(i, "-", i, "=", 0);
		}
		mr1[10] = metaRelation.addMrPart_forSourceValue(7, "=",0);
		mr1[11] = metaRelation.addMrPart_forSourceValue(8, "=",3);
		mr1[12] = metaRelation.addMrPart_forSourceValue(9, "=",0);
		mr1[7] = metaRelation.addMrPart_forFollowValue(7, "=",0);
		mr1[8] = metaRelation.addMrPart_forFollowValue(8, "=",0);
		mr1[9] = metaRelation.addMrPart_forFollowValue(9, "=",4);
			
		metaRelation.addMR(mr1);
		
		Constraint[] mr2 = new Constraint[param.length+3];
		for(int i=0;i<mr2.length-3;i++){
			if(!(i==7 || i==8 || i==9))
				mr2[i] = metaRelation.addMrPart_1(i, "-", i, "=", 0);
		}
		mr2[10] = metaRelation.addMrPart_forSourceValue(7, "=",1);
		mr2[11] = metaRelation.addMrPart_forSourceValue(8, "=",0);
		mr2[12] = metaRelation.addMrPart_forSourceValue(9, "=",0);
		mr2[7] = metaRelation.addMrPart_forFollowValue(7, "=",0);
		mr2[8] = metaRelation.addMrPart_forFollowValue(8, "=",0);
		mr2[9] = metaRelation.addMrPart_forFollowValue(9, "=",4);
			
		metaRelation.addMR(mr2);
		
		Constraint[] mr3 = new Constraint[param.length+3];
		for(int i=0;i<mr3.length-3;i++){
			if(!(i==7 || i==8 || i==9))
				mr3[i] = metaRelation.addMrPart_1(i, "-", i, "=", 0);
		}
		mr3[10] = metaRelation.addMrPart_forSourceValue(7, "=",1);
		mr3[11] = metaRelation.addMrPart_forSourceValue(8, "=",0);
		mr3[12] = metaRelation.addMrPart_forSourceValue(9, "=",0);
		mr3[7] = metaRelation.addMrPart_forFollowValue(7, "=",0);
		mr3[8] = metaRelation.addMrPart_forFollowValue(8, "=",3);
		mr3[9] = metaRelation.addMrPart_forFollowValue(9, "=",0);
			
		metaRelation.addMR(mr3);
		
		Constraint[] mr4 = new Constraint[param.length+3];
		for(int i=0;i<mr4.length-3;i++){
			if(!(i==7 || i==8 || i==9))
				mr4[i] = metaRelation.addMrPart_1(i, "-", i, "=", 0);
		}
		mr4[10] = metaRelation.addMrPart_forSourceValue(7, "=",0);
		mr4[11] = metaRelation.addMrPart_forSourceValue(8, "=",0);
		mr4[12] = metaRelation.addMrPart_forSourceValue(9, "=",4);
		mr4[7] = metaRelation.addMrPart_forFollowValue(7, "=",0);
		mr4[8] = metaRelation.addMrPart_forFollowValue(8, "=",3);
		mr4[9] = metaRelation.addMrPart_forFollowValue(9, "=",0);
			
		metaRelation.addMR(mr4);
		
		Constraint[] mr5 = new Constraint[param.length+3];
		for(int i=0;i<mr5.length-3;i++){
			if(!(i==7 || i==8 || i==9))
				mr5[i] = metaRelation.addMrPart_1(i, "-", i, "=", 0);
		}
		mr5[10] = metaRelation.addMrPart_forSourceValue(7, "=",0);
		mr5[11] = metaRelation.addMrPart_forSourceValue(8, "=",0);
		mr5[12] = metaRelation.addMrPart_forSourceValue(9, "=",4);
		mr5[7] = metaRelation.addMrPart_forFollowValue(7, "=",1);
		mr5[8] = metaRelation.addMrPart_forFollowValue(8, "=",0);
		mr5[9] = metaRelation.addMrPart_forFollowValue(9, "=",0);
			
		metaRelation.addMR(mr5);
		
		// args[0] is an output directory prefix, args[1] the degree and args[2] the file number,
		// so "out/", "3" and "1" give out/3/1.txt.
		int i = Integer.valueOf(args[2]);
		ART_Cons_MR art = new ART_Cons_MR(dataCenter, cacs, metaRelation);
		art.process();
		long time = System.currentTimeMillis() - start;
		System.out.print(time);
		
		FileWriter fileWriter = null;
		
		
        try {  
        	String filename = path+String.valueOf(i)+".txt";
            fileWriter = new FileWriter(filename);
            
           
            for(int[] i1 : art.coveringArray){
				for(int j: i1)
					fileWriter.write(j + " ");
				fileWriter.write("\r\n");
			}
            

            fileWriter.close();
        } catch (IOException e) {  
            e.printStackTrace();  
        } 
        
        // The counters follow the elapsed time on the same output line, each preceded by a space.
        for(int ii=0;ii<4;ii++){
        	System.out.print(" "+solve_result[ii]);
        }
		
	}
	
	
	/**
	 * Counts a candidate's degree-sized sub-tuples whose coveredMark entry is still zero, without
	 * marking anything.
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
		// Each selected test is appended first, and then setCover marks its interactions and
		// returns the new uncovered count.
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
	
	public void print(List<int[]> array){
		for(int[] i: array){
			print(i);
		}
	}
	
	
	public static final int CANNUM = 100;
	public TestCase select(){
		TestCase result = null;
		int adap = 0;
		int stop = 0;
		// Each round may use derived or random candidates. If no candidate covers anything new,
		// the first one is kept as a fallback. After 1000 rounds the loop stops and returns
		// whatever test is held, which may add no coverage.
		while(adap <= 0){
			List<TestCase> cads = null;
			boolean rou = roulette(1,2);
			// Derived candidates need a chosen test as their source, so while the suite is empty
			// every round uses random candidates.
			if(rou && coveringArray.size()!=0)
				cads = genCandidate2();
			else
				cads = genCandidate();
			
			for(TestCase cad: cads){
				int unc = getUncovered(cad.getData());
				if(unc > adap){
					adap = unc;
					result = cad;
				}	
			}
			if(adap == 0){
				result = cads.get(0);
			}
			
			if(++stop > 1000)
				break;
				
		}
		return result;
	}
	
	/**
	 * Returns true with probability i/j, because k is uniform over 0 to j-1; with i=1 and j=2 only
	 * k=0 succeeds, a one-in-two chance.
	 */
	public boolean roulette(int i, int j){
		Random r = new Random();
		int k = r.nextInt(j);
		if(k<i)
			return true;
		else 
			return false;
	}
	
	public List<TestCase> genCandidate(){
		List<TestCase> result = new ArrayList<TestCase>();
		for(int i=0;i<CANNUM;i++){
			result.add(getOneRandom());
		}
		return result;
	}
	
	// Candidates are follow-up tests derived from a random selected test through each metamorphic relation
	public List<TestCase> genCandidate2(){
		Random r = new Random();
		// The source test is picked uniformly from the tests chosen so far.
		int randomIndex = r.nextInt(coveringArray.size());
		int[] source = coveringArray.get(randomIndex);
		
		Constraint[][] mr = new Constraint[metaRelation.MR.size()][];
		for(int i=0;i<metaRelation.MR.size();i++){
			mr[i] = metaRelation.MR.get(i);
		}
		
		List<TestCase> result = new ArrayList<TestCase>();
		List<int[]> follows = new ArrayList<int[]>();
		// Collects each relation's follow-up tests for the source; a null result adds nothing, and
		// solve_result[0] still grows by one for that relation.
		for(int i=0;i<metaRelation.MR.size();i++){
			List<int[]> tempfollows = metaRelation.genCandidateOnes(source, mr[i], solve_result);
			solve_result[0] = solve_result[0]+1;
			if(tempfollows != null)
				follows.addAll(tempfollows);
		}
		
		// When no relation yields a follow-up, the method falls back to CANNUM random candidates,
		// so select always gets a non-empty list from it.
		if(follows != null && follows.size()>0){
			for(int[] f:follows){
				TestCase t = new TestCaseImplement(f);
				result.add(t);
			}
		}else{
			result = genCandidate();
		}
		return result;
	}
	
	/**
	 * Fills values in parameter order and redraws value i until isValidPart accepts the prefix of
	 * values 0 to i, so every partial assignment passes the check before the next parameter is
	 * drawn.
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
