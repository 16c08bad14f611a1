package constraint;

import com.fc.testObject.TestCaseImplement;
import com.fc.tuple.DealTupleOfIndex;
import com.fc.tuple.Tuple;

import interaction.DataCenter;

import org.chocosolver.solver.Model;
import org.chocosolver.solver.constraints.Constraint;
import org.chocosolver.solver.variables.IntVar;

/**
 * The constraints on the tests, on a Choco model with one variable per factor.
 */
public class CA_Constraint {
	
	public DataCenter dataCenter;
	public Model model;
	public IntVar[] vars;
	
	public void init(DataCenter dataCenter){
		this.dataCenter = dataCenter;
		model = new Model();
		vars = new IntVar[dataCenter.n];
		for(int i=0;i<vars.length;i++)
			vars[i] = model.intVar(0, dataCenter.param[i]-1);
	}
	
	/**
	 * Forbids every test in which both conditions hold: factor p1 op1 v1 and factor p2 op2 v2.
	 */
	public void addConstraint_reify(int p1, String op1, int v1, int p2, String op2, int v2){
		model.not(model.and(model.arithm(vars[p1], op1, v1), model.arithm(vars[p2], op2, v2))).post();
	}
	
	/**
	 * Forbids every test in which all three conditions hold.
	 */
	public void addConstraint_reify(int p1, String op1, int v1, int p2, String op2, int v2, int p3, String op3, int v3){
		model.not(model.and(model.arithm(vars[p1], op1, v1), model.arithm(vars[p2], op2, v2),
				model.arithm(vars[p3], op3, v3))).post();
	}
	
	/**
	 * True when some test that meets every constraint takes values[i] on factor factors[i].
	 */
	public boolean isValidPart(int[] factors, int[] values){
		Constraint[] fixed = new Constraint[factors.length];
		for(int i=0;i<factors.length;i++){
			fixed[i] = model.arithm(vars[factors[i]], "=", values[i]);
			fixed[i].post();
		}
		boolean valid = model.getSolver().solve();
		model.getSolver().reset();
		model.unpost(fixed);
		return valid;
	}
	
	/**
	 * Marks every degree-way tuple that no valid test can hold as covered, so nothing seeks it,
	 * and returns unCovered less those it newly marked.
	 */
	public int dealConstraint(int[] coveredMark, int unCovered){
		DealTupleOfIndex DOI = new DealTupleOfIndex(dataCenter);
		TestCaseImplement test = new TestCaseImplement(dataCenter.n);
		Tuple all = new Tuple(dataCenter.n, test);
		int[] indexset = new int[dataCenter.n];
		for(int i=0;i<indexset.length;i++)
			indexset[i] = i;
		all.setParamIndex(indexset);
		for(Tuple ch: all.getChildTuplesByDegree(dataCenter.degree)){
			int[] factors = ch.getParamIndex();
			int[] values = new int[factors.length];
			// Counts through every value of the factors in mixed radix, the last factor fastest.
			int k;
			do{
				for(int i=0;i<factors.length;i++)
					test.set(factors[i], values[i]);
				int ind = DOI.getIndexOfTuple(ch);
				if(coveredMark[ind] == 0 && !isValidPart(factors, values)){
					coveredMark[ind] = 1;
					unCovered--;
				}
				k = factors.length-1;
				while(k >= 0 && ++values[k] == dataCenter.param[factors[k]])
					values[k--] = 0;
			}while(k >= 0);
		}
		return unCovered;
	}
}
