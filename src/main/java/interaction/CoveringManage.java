package interaction;

import com.fc.testObject.TestCaseImplement;
import com.fc.tuple.DealTupleOfIndex;
import com.fc.tuple.Tuple;

/**
 * Marks the degree-way tuples of a test as covered.
 */
public class CoveringManage {
	
	public DataCenter dataCenter;
	
	public CoveringManage(DataCenter dataCenter){
		this.dataCenter = dataCenter;
	}
	
	/**
	 * Sets the coveredMark slot of each degree-way tuple of test to 1, and returns unCovered less
	 * the tuples that were not covered before.
	 */
	public int setCover(int unCovered, int[] coveredMark, int[] test){
		DealTupleOfIndex DOI = new DealTupleOfIndex(dataCenter);
		Tuple tuple = new Tuple(test.length, new TestCaseImplement(test));
		int[] indexset = new int[test.length];
		for(int i=0;i<indexset.length;i++)
			indexset[i] = i;
		tuple.setParamIndex(indexset);
		for(Tuple ch: tuple.getChildTuplesByDegree(dataCenter.degree)){
			int ind = DOI.getIndexOfTuple(ch);
			if(coveredMark[ind] == 0){
				coveredMark[ind] = 1;
				unCovered--;
			}
		}
		return unCovered;
	}
}
