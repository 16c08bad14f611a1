package com.fc.tuple;

import com.fc.testObject.TestCaseImplement;

import interaction.DataCenter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives each degree-way tuple its own slot, 0 to coveringArrayNum-1: the factor sets take
 * consecutive blocks, each as large as the product of its levels, and inside a block the values
 * count in mixed radix.
 */
public class DealTupleOfIndex {
	
	public DataCenter dataCenter;
	
	// The first slot of each factor set, keyed by Arrays.toString of its factors.
	private Map<String, Integer> offset = new HashMap<String, Integer>();
	
	public DealTupleOfIndex(DataCenter dataCenter){
		this.dataCenter = dataCenter;
		Tuple all = new Tuple(dataCenter.n, new TestCaseImplement(dataCenter.n));
		for(int i=0;i<dataCenter.n;i++)
			all.paramIndex[i] = i;
		int start = 0;
		List<Tuple> sets = all.getChildTuplesByDegree(dataCenter.degree);
		for(Tuple set: sets){
			offset.put(Arrays.toString(set.paramIndex), start);
			int size = 1;
			for(int p: set.paramIndex)
				size *= dataCenter.param[p];
			start += size;
		}
	}
	
	public int getIndexOfTuple(Tuple tuple){
		int[] data = tuple.testCase.getData();
		int index = 0;
		for(int p: tuple.paramIndex)
			index = index*dataCenter.param[p] + data[p];
		return offset.get(Arrays.toString(tuple.paramIndex)) + index;
	}
}
