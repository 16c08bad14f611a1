package interaction;

/**
 * The test model: n factors, factor i taking values 0 to param[i]-1, and the interaction degree t.
 */
public class DataCenter {

	public int n;
	public int[] param;
	public int degree;
	
	// How many distinct degree-way tuples there are: over every set of degree factors, the
	// product of their levels, summed.
	public int coveringArrayNum;
	
	public DataCenter(int[] param, int degree){
		this.n = param.length;
		this.param = param;
		this.degree = degree;
		// sum[k] is the sum, over every set of k factors seen so far, of the product of their levels.
		int[] sum = new int[degree+1];
		sum[0] = 1;
		for(int p: param){
			for(int k=degree;k>0;k--)
				sum[k] += sum[k-1]*p;
		}
		this.coveringArrayNum = sum[degree];
	}
}
