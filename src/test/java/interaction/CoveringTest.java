/*
 * Checks the slot numbering of DealTupleOfIndex and the counting done by setCover on small models.
 */
package interaction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fc.testObject.TestCaseImplement;
import com.fc.tuple.DealTupleOfIndex;
import com.fc.tuple.Tuple;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CoveringTest {
	
	@Test
	void everyPairHasASlotOfItsOwn(){
		DataCenter dataCenter = new DataCenter(new int[]{2, 3, 2}, 2);
		DealTupleOfIndex DOI = new DealTupleOfIndex(dataCenter);
		Map<Integer, String> slots = new HashMap<Integer, String>();
		// t runs through the 12 tests once, in mixed radix 2, 3, 2; for example t = 7 gives 1, 0,
		// 1.
		for(int t=0;t<12;t++){
			int[] test = {t/6, t/2%3, t%2};
			Tuple all = new Tuple(3, new TestCaseImplement(test));
			all.setParamIndex(new int[]{0, 1, 2});
			for(Tuple pair: all.getChildTuplesByDegree(2)){
				int[] p = pair.getParamIndex();
				String key = Arrays.toString(p) + test[p[0]] + test[p[1]];
				int slot = DOI.getIndexOfTuple(pair);
				assertTrue(slot >= 0 && slot < dataCenter.coveringArrayNum);
				// computeIfAbsent returns the key stored first for a slot, so two different tuples
				// sharing a slot fail here.
				assertEquals(key, slots.computeIfAbsent(slot, s -> key));
			}
		}
		// Factor pairs 0,1 give 6 tuples, 0,2 give 4 and 1,2 give 6, so 16, each in a slot of its
		// own.
		assertEquals(16, slots.size());
		assertEquals(16, dataCenter.coveringArrayNum);
	}
	
	@Test
	void setCoverCountsOnlyTheTuplesItNewlyCovers(){
		DataCenter dataCenter = new DataCenter(new int[]{2, 2, 2}, 2);
		int[] coveredMark = new int[dataCenter.coveringArrayNum];
		CoveringManage cm = new CoveringManage(dataCenter);
		// Three pairs of two-level factors make 12 tuples, and a test holds 3 of them, so 12 less
		// 3.
		assertEquals(9, cm.setCover(12, coveredMark, new int[]{0, 0, 0}));
		// Repeating a test covers nothing new.
		assertEquals(9, cm.setCover(9, coveredMark, new int[]{0, 0, 0}));
		// Only pair 0,1 with values 0, 0 was already covered, so two tuples are new.
		assertEquals(7, cm.setCover(9, coveredMark, new int[]{0, 0, 1}));
	}
}
