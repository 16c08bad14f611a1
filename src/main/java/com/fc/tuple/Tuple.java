package com.fc.tuple;

import com.fc.testObject.TestCase;

import java.util.ArrayList;
import java.util.List;

/**
 * The values of a test on some of its factors: paramIndex names the factors, in ascending order,
 * and the values are read from the test.
 */
public class Tuple {
	
	int[] paramIndex;
	TestCase testCase;
	
	public Tuple(int size, TestCase testCase){
		this.paramIndex = new int[size];
		this.testCase = testCase;
	}
	
	public void setParamIndex(int[] paramIndex){
		this.paramIndex = paramIndex;
	}
	
	public int[] getParamIndex(){
		return paramIndex;
	}
	
	/**
	 * Every sub-tuple of degree of this tuple's factors, on the same test, in lexicographic order
	 * of the positions chosen.
	 */
	public List<Tuple> getChildTuplesByDegree(int degree){
		List<Tuple> result = new ArrayList<Tuple>();
		int[] pos = new int[degree];
		for(int i=0;i<degree;i++)
			pos[i] = i;
		while(degree <= paramIndex.length){
			Tuple child = new Tuple(degree, testCase);
			for(int i=0;i<degree;i++)
				child.paramIndex[i] = paramIndex[pos[i]];
			result.add(child);
			// Move the rightmost position that can still move, and set the ones after it just
			// behind it.
			int k = degree-1;
			while(k >= 0 && pos[k] == paramIndex.length-degree+k)
				k--;
			if(k < 0)
				break;
			pos[k]++;
			for(int i=k+1;i<degree;i++)
				pos[i] = pos[i-1]+1;
		}
		return result;
	}
}
