package metaMorphic;

import constraint.CA_Constraint;

import java.util.ArrayList;
import java.util.List;

import org.chocosolver.solver.Model;
import org.chocosolver.solver.Solver;
import org.chocosolver.solver.constraints.Constraint;
import org.chocosolver.solver.variables.IntVar;

/**
 * Metamorphic relations between a source test and its follow-up, on the constraint model of cons:
 * its factor variables are the follow-up, so every follow-up meets every constraint, and a source
 * variable per factor is added beside them. A relation is an array of parts, posted only while a
 * follow-up is sought.
 */
public class MetaRelation {
	
	public List<Constraint[]> MR = new ArrayList<Constraint[]>();
	
	public Model model;
	public IntVar[] source;
	public IntVar[] follow;
	
	public MetaRelation(CA_Constraint cons){
		model = cons.model;
		follow = cons.vars;
		// The parts of a relation stay free, neither posted nor reified, while no follow-up is sought.
		model.getSettings().setCheckDeclaredConstraints(false);
		source = new IntVar[follow.length];
		for(int i=0;i<source.length;i++)
			source[i] = model.intVar(0, cons.dataCenter.param[i]-1);
	}
	
	public void addMR(Constraint[] mr){
		MR.add(mr);
	}
	
	/**
	 * follow[followIndex] op1 source[sourceIndex] op2 value; op1 is "+" or "-" and op2 a comparison.
	 */
	public Constraint addMrPart_1(int followIndex, String op1, int sourceIndex, String op2, int value){
		return model.arithm(follow[followIndex], op1, source[sourceIndex], op2, value);
	}
	
	public Constraint addMrPart_forSourceValue(int sourceIndex, String op, int value){
		return model.arithm(source[sourceIndex], op, value);
	}
	
	public Constraint addMrPart_forFollowValue(int followIndex, String op, int value){
		return model.arithm(follow[followIndex], op, value);
	}
	
	/**
	 * One follow-up of sourceCase under relation that meets the constraints, or null when there
	 * is none.
	 */
	public int[] genOne(int[] sourceCase, Constraint[] relation){
		List<int[]> follows = solve(sourceCase, relation, 1);
		return follows.isEmpty() ? null : follows.get(0);
	}
	
	/**
	 * Every follow-up of sourceCase under relation that meets the constraints, or null when there
	 * is none. Counts into solve_result: [1] the calls that found one, [2] those that found none,
	 * [3] the follow-ups returned.
	 */
	public List<int[]> genCandidateOnes(int[] sourceCase, Constraint[] relation, Integer[] solve_result){
		List<int[]> follows = solve(sourceCase, relation, Integer.MAX_VALUE);
		solve_result[3] = solve_result[3] + follows.size();
		if(follows.isEmpty()){
			solve_result[2] = solve_result[2] + 1;
			return null;
		}
		solve_result[1] = solve_result[1] + 1;
		return follows;
	}
	
	// Posts the source values and the relation, takes up to max follow-ups, and leaves the model
	// as it was.
	private List<int[]> solve(int[] sourceCase, Constraint[] relation, int max){
		List<Constraint> posted = new ArrayList<Constraint>();
		for(int i=0;i<source.length;i++)
			posted.add(model.arithm(source[i], "=", sourceCase[i]));
		for(Constraint c: relation){
			if(c != null)
				posted.add(c);
		}
		Constraint[] parts = posted.toArray(new Constraint[0]);
		model.post(parts);
		List<int[]> follows = new ArrayList<int[]>();
		Solver solver = model.getSolver();
		while(follows.size() < max && solver.solve()){
			int[] f = new int[follow.length];
			for(int i=0;i<f.length;i++)
				f[i] = follow[i].getValue();
			follows.add(f);
		}
		solver.reset();
		model.unpost(parts);
		return follows;
	}
}
