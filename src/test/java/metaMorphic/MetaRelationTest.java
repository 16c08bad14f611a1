/*
 * Checks follow-up generation on one constraint: a relation applies only to matching sources,
 * follow-ups must meet the constraint, and each call leaves the model ready for the next.
 */
package metaMorphic;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import constraint.CA_Constraint;

import interaction.DataCenter;

import java.util.List;

import org.chocosolver.solver.constraints.Constraint;
import org.junit.jupiter.api.Test;

class MetaRelationTest {
	
	// Three factors of three levels, where factor 0 = 2 needs factor 1 = 2.
	static MetaRelation metaRelation(){
		CA_Constraint cons = new CA_Constraint();
		cons.init(new DataCenter(new int[]{3, 3, 3}, 2));
		cons.addConstraint_reify(0, "=", 2, 1, "!=", 2);
		return new MetaRelation(cons);
	}
	
	@Test
	void genOneFollowsOnlyMatchingSourcesWithinTheConstraintsEachCallAfresh(){
		MetaRelation metaRelation = metaRelation();
		// Source 0 = 0 goes to follow-up 0 = 2; factor 1 stays and factor 2 goes up by one.
		Constraint[] mr = {metaRelation.addMrPart_forSourceValue(0, "=", 0),
				metaRelation.addMrPart_forFollowValue(0, "=", 2),
				metaRelation.addMrPart_1(1, "-", 1, "=", 0), metaRelation.addMrPart_1(2, "-", 2, "=", 1)};
		// Source factor 0 is 1, not 0, so the source part fails.
		assertNull(metaRelation.genOne(new int[]{1, 2, 0}, mr));
		// The follow-up needs factor 0 = 2 with factor 1 = 1, which the constraint forbids.
		assertNull(metaRelation.genOne(new int[]{0, 1, 0}, mr));
		// Factor 1 stays 2, which the constraint allows, and factor 2 goes from 0 to 1.
		assertArrayEquals(new int[]{2, 2, 1}, metaRelation.genOne(new int[]{0, 2, 0}, mr));
		assertArrayEquals(new int[]{2, 2, 2}, metaRelation.genOne(new int[]{0, 2, 1}, mr));
		// Factor 2 would have to become 3, outside its range of 0 to 2.
		assertNull(metaRelation.genOne(new int[]{0, 2, 2}, mr));
	}
	
	@Test
	void genCandidateOnesReturnsEveryFollowUpAndCountsTheCalls(){
		MetaRelation metaRelation = metaRelation();
		// Factors 0 and 1 stay, factor 2 is left free by the null part.
		Constraint[] mr = {metaRelation.addMrPart_forSourceValue(0, "=", 1),
				metaRelation.addMrPart_1(0, "-", 0, "=", 0), metaRelation.addMrPart_1(1, "-", 1, "=", 0), null};
		Integer[] solve_result = {0, 0, 0, 0};
		List<int[]> follows = metaRelation.genCandidateOnes(new int[]{1, 0, 0}, mr, solve_result);
		// Factor 2 is free, so its three levels give three follow-ups.
		assertEquals(3, follows.size());
		for(int i=0;i<3;i++)
			assertArrayEquals(new int[]{1, 0, follows.get(i)[2]}, follows.get(i));
		// Source factor 0 is 0, not 1, so nothing follows.
		assertNull(metaRelation.genCandidateOnes(new int[]{0, 0, 0}, mr, solve_result));
		// Slot 1 counts the first call, slot 2 the second, slot 3 the three follow-ups; slot 0 is
		// untouched.
		assertArrayEquals(new Integer[]{0, 1, 1, 3}, solve_result);
	}
}
