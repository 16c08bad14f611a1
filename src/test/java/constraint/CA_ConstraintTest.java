/*
 * Checks the constraint model on three factors of three levels: isValidPart against the two bans,
 * and dealConstraint marking exactly the pairs that no valid test can hold.
 */
package constraint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fc.testObject.TestCaseImplement;
import com.fc.tuple.DealTupleOfIndex;
import com.fc.tuple.Tuple;

import interaction.DataCenter;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class CA_ConstraintTest {
	
	// Three factors of three levels: factor 0 = 1 needs factor 1 = 2, and 0, 0, 0 is forbidden.
	static CA_Constraint constrained(DataCenter dataCenter){
		CA_Constraint cons = new CA_Constraint();
		cons.init(dataCenter);
		cons.addConstraint_reify(0, "=", 1, 1, "!=", 2);
		cons.addConstraint_reify(0, "=", 0, 1, "=", 0, 2, "=", 0);
		return cons;
	}
	
	@Test
	void forbidsOnlyTheTestsWhereAllItsConditionsHold(){
		CA_Constraint cons = constrained(new DataCenter(new int[]{3, 3, 3}, 2));
		// Factor 0 = 1 with factor 1 = 0 meets both conditions of the two-part ban, since 0 != 2.
		assertFalse(cons.isValidPart(new int[]{0, 1}, new int[]{1, 0}));
		assertTrue(cons.isValidPart(new int[]{0}, new int[]{1}));
		assertTrue(cons.isValidPart(new int[]{0, 1}, new int[]{1, 2}));
		assertFalse(cons.isValidPart(new int[]{0, 1, 2}, new int[]{0, 0, 0}));
		// The three-part ban also needs factor 2 = 0, so the solver can take factor 2 = 1 or 2.
		assertTrue(cons.isValidPart(new int[]{0, 1}, new int[]{0, 0}));
		assertTrue(cons.isValidPart(new int[]{0, 1, 2}, new int[]{0, 0, 1}));
	}
	
	@Test
	void dealConstraintMarksExactlyThePairsNoValidTestHolds(){
		DataCenter dataCenter = new DataCenter(new int[]{3, 3, 3}, 2);
		int[] coveredMark = new int[dataCenter.coveringArrayNum];
		// Three factor pairs of nine value pairs each make 27 tuples; only 1, 0 and 1, 1 on
		// factors 0 and 1 are unholdable, so 27 less 2.
		assertEquals(25, constrained(dataCenter).dealConstraint(coveredMark, 27));
		assertEquals(2, Arrays.stream(coveredMark).sum());
		DealTupleOfIndex DOI = new DealTupleOfIndex(dataCenter);
		// The value of factor 2 does not enter the slot of a pair on factors 0 and 1.
		for(int[] test: new int[][]{{1, 0, 0}, {1, 1, 0}}){
			Tuple pair = new Tuple(2, new TestCaseImplement(test));
			pair.setParamIndex(new int[]{0, 1});
			assertEquals(1, coveredMark[DOI.getIndexOfTuple(pair)]);
		}
	}
}
