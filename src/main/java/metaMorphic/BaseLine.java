/*
 * Generates source test cases with ART_Cons under the same ten-factor model and constraints as the
 * random generator, then derives follow-up cases from each source through six metamorphic
 * relations and writes both sets to one file. Each relation is a Constraint array stored with
 * MetaRelation.addMR; process pairs every source with every stored relation and asks genOne for a
 * follow-up. Source rows are written before follow-ups, and the printed time is taken after
 * follow-up generation but before the follow-up rows are written.
 */
package metaMorphic;

import ca.ART_Cons;

import constraint.CA_Constraint;

import interaction.DataCenter;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.chocosolver.solver.constraints.Constraint;

public class BaseLine {
	
	/**
	 * Held by reference, so in main it is the same list as art.coveringArray.
	 */
	public List<int[]> sourceSet;
	public MetaRelation metaRelation;
	/**
	 * Follow-ups in generation order: every relation for the first source, then the next source,
	 * and so on.
	 */
	public List<int[]> followSet;
	
	public BaseLine(MetaRelation metaRelation, List<int[]> sourceSet) {
		this.metaRelation = metaRelation;
		this.sourceSet = sourceSet;
		this.followSet = new ArrayList<>();
	}
	
	public void process() {
		for(int[] source : this.sourceSet) {
			for(Constraint[] cs : this.metaRelation.MR) {
				int[] follow = this.metaRelation.genOne(source, cs);
				// A null result is skipped, so followSet can hold fewer rows than sources times
				// relations.
				if(follow != null) {
					this.followSet.add(follow);
				}
			}
		}
	}
	
	public static void main(String[] args) {
		
		long start = System.currentTimeMillis();
		
		int degree = Integer.valueOf(args[1]);
		
		//生成测试用例的输出路径
		String path = args[0] + String.valueOf(degree) + "/";
		
		//构建测试需求，包含交互强度，各个因子的水平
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
		
		//创造数据中心对象
		DataCenter dataCenter = new DataCenter(param, degree);
		
		//创建约束对象
		CA_Constraint cacs = new CA_Constraint();
		cacs.init(dataCenter);
		cacs.addConstraint_reify(1, "=", 4, 2, "!=", 4);
		cacs.addConstraint_reify(0, "=", 0, 1, "=", 1,  2, "=", 2);
		cacs.addConstraint_reify(0, "=", 0, 1, "=", 1,  2, "=", 3);
		cacs.addConstraint_reify(0, "=", 0, 1, "=", 1,  2, "=", 4);
		cacs.addConstraint_reify(0, "=", 1, 1, "=", 1,  2, "=", 2);
		cacs.addConstraint_reify(0, "=", 1, 1, "=", 1,  2, "=", 3);
		cacs.addConstraint_reify(0, "=", 1, 1, "=", 1,  2, "=", 4);
		cacs.addConstraint_reify(0, "=", 4, 1, "=", 1,  2, "=", 2);
		cacs.addConstraint_reify(0, "=", 4, 1, "=", 1,  2, "=", 3);
		cacs.addConstraint_reify(0, "=", 4, 1, "=", 1,  2, "=", 4);
		cacs.addConstraint_reify(0, "=", 2, 1, "=", 1,  2, "=", 4);
		cacs.addConstraint_reify(0, "=", 2, 1, "=", 1,  2, "=", 3);
		cacs.addConstraint_reify(0, "=", 3, 1, "=", 1,  2, "=", 4);
		cacs.addConstraint_reify(0, "=", 3, 1, "=", 1,  2, "=", 3);
		cacs.addConstraint_reify(0, "=", 5, 1, "=", 1,  2, "=", 4);
		cacs.addConstraint_reify(0, "=", 5, 1, "=", 1,  2, "=", 3);
		
		//创建MetaRelation对象
		MetaRelation metaRelation = new MetaRelation(cacs);
		
		//构建MetaRelation，除因子7、8、9外的因子全部保持不变，因子7、8、9约束源用例和后续用例的取值
		//添加自定义的MR
		Constraint[] mr = new Constraint[param.length + 3];
		// Runs i from 0 to 9 but fills slots 0 to 6 only, since factors 7 to 9 get their own
		// conditions below.
		for(int i=0; i<mr.length - 3; i++) {
			if(i == 7 || i == 8 || i == 9) {
				continue;
			}
			mr[i] = metaRelation.addMrPart_1(i, "-", i, "=", 0);
		}
		// Maps sources with factors 7, 8, 9 equal to (0,3,0) to follow-ups with (1,0,0).
		mr[10] = metaRelation.addMrPart_forSourceValue(7, "=", 0);
		mr[11] = metaRelation.addMrPart_forSourceValue(8, "=", 3);
		mr[12] = metaRelation.addMrPart_forSourceValue(9, "=", 0);
		mr[7] = metaRelation.addMrPart_forFollowValue(7, "=", 1);
		mr[8] = metaRelation.addMrPart_forFollowValue(8, "=", 0);
		mr[9] = metaRelation.addMrPart_forFollowValue(9, "=", 0);
		metaRelation.addMR(mr);
		
		// Same unchanged-factor parts; source (0,3,0) to follow-up (0,0,4).
		Constraint[] mr1 = new Constraint[param.length + 3];
		for(int i=0; i<mr1.length - 3; i++) {
			if(i == 7 || i == 8 || i == 9) {
				continue;
			}
			mr1[i] = metaRelation.addMrPart_1(i, "-", i, "=", 0);
		}
		mr1[10] = metaRelation.addMrPart_forSourceValue(7, "=", 0);
		mr1[11] = metaRelation.addMrPart_forSourceValue(8, "=", 3);
		mr1[12] = metaRelation.addMrPart_forSourceValue(9, "=", 0);
		mr1[7] = metaRelation.addMrPart_forFollowValue(7, "=", 0);
		mr1[8] = metaRelation.addMrPart_forFollowValue(8, "=", 0);
		mr1[9] = metaRelation.addMrPart_forFollowValue(9, "=", 4);
		metaRelation.addMR(mr1);
		
		// Source (1,0,0) to follow-up (0,0,4).
		Constraint[] mr2 = new Constraint[param.length + 3];
		for(int i=0; i<mr2.length - 3; i++) {
			if(i == 7 || i == 8 || i == 9) {
				continue;
			}
			mr2[i] = metaRelation.addMrPart_1(i, "-", i, "=", 0);
		}
		mr2[10] = metaRelation.addMrPart_forSourceValue(7, "=", 1);
		mr2[11] = metaRelation.addMrPart_forSourceValue(8, "=", 0);
		mr2[12] = metaRelation.addMrPart_forSourceValue(9, "=", 0);
		mr2[7] = metaRelation.addMrPart_forFollowValue(7, "=", 0);
		mr2[8] = metaRelation.addMrPart_forFollowValue(8, "=", 0);
		mr2[9] = metaRelation.addMrPart_forFollowValue(9, "=", 4);
		metaRelation.addMR(mr2);
		
		// Source (1,0,0) to follow-up (0,3,0).
		Constraint[] mr3 = new Constraint[param.length + 3];
		for(int i=0; i<mr3.length - 3; i++) {
			if(i == 7 || i == 8 || i == 9) {
				continue;
			}
			mr3[i] = metaRelation.addMrPart_1(i, "-", i, "=", 0);
		}
		mr3[10] = metaRelation.addMrPart_forSourceValue(7, "=", 1);
		mr3[11] = metaRelation.addMrPart_forSourceValue(8, "=", 0);
		mr3[12] = metaRelation.addMrPart_forSourceValue(9, "=", 0);
		mr3[7] = metaRelation.addMrPart_forFollowValue(7, "=", 0);
		mr3[8] = metaRelation.addMrPart_forFollowValue(8, "=", 3);
		mr3[9] = metaRelation.addMrPart_forFollowValue(9, "=", 0);
		metaRelation.addMR(mr3);
		
		// Source (0,0,4) to follow-up (0,3,0).
		Constraint[] mr4 = new Constraint[param.length + 3];
		for(int i=0; i<mr4.length - 3; i++) {
			if(i == 7 || i == 8 || i == 9) {
				continue;
			}
			mr4[i] = metaRelation.addMrPart_1(i, "-", i, "=", 0);
		}
		mr4[10] = metaRelation.addMrPart_forSourceValue(7, "=", 0);
		mr4[11] = metaRelation.addMrPart_forSourceValue(8, "=", 0);
		mr4[12] = metaRelation.addMrPart_forSourceValue(9, "=", 4);
		mr4[7] = metaRelation.addMrPart_forFollowValue(7, "=", 0);
		mr4[8] = metaRelation.addMrPart_forFollowValue(8, "=", 3);
		mr4[9] = metaRelation.addMrPart_forFollowValue(9, "=", 0);
		metaRelation.addMR(mr4);
		
		// Source (0,0,4) to follow-up (1,0,0); the six relations together cover every ordered pair
		// of the three settings (0,3,0), (1,0,0) and (0,0,4).
		Constraint[] mr5 = new Constraint[param.length + 3];
		for(int i=0; i<mr5.length - 3; i++) {
			if(i == 7 || i == 8 || i == 9) {
				continue;
			}
			mr5[i] = metaRelation.addMrPart_1(i, "-", i, "=", 0);
		}
		mr5[10] = metaRelation.addMrPart_forSourceValue(7, "=", 0);
		mr5[11] = metaRelation.addMrPart_forSourceValue(8, "=", 0);
		mr5[12] = metaRelation.addMrPart_forSourceValue(9, "=", 4);
		mr5[7] = metaRelation.addMrPart_forFollowValue(7, "=", 1);
		mr5[8] = metaRelation.addMrPart_forFollowValue(8, "=", 0);
		mr5[9] = metaRelation.addMrPart_forFollowValue(9, "=", 0);
		metaRelation.addMR(mr5);
		
		int inputi = Integer.valueOf(args[2]);
		// No row count is passed here, unlike the random generator; ART_Cons alone determines how
		// many rows coveringArray ends up with.
		ART_Cons art = new ART_Cons(dataCenter, cacs);
		art.process();
		
		FileWriter fileWriter = null;
		String filename = path + String.valueOf(inputi) + ".txt";
		
		try {
			
			
			// 创建FileWriter对象，用来写入字符流  
			fileWriter = new FileWriter(filename);
			for (int[] i : art.coveringArray) {
				for(int j=0;j<i.length;j++) {					
					fileWriter.write(i[j] + " ");
				}
				
				fileWriter.write("\r\n");
			}
			
			
			
			
			// Built from the list just written, so every follow-up derives from a row already in
			// the file.
			BaseLine baseLine = new BaseLine(metaRelation, art.coveringArray);
			baseLine.process();
			long time = System.currentTimeMillis() - start;
			System.out.print(time);
			for (int[] i : baseLine.followSet) {
				for(int j=0;j<i.length;j++) {					
					fileWriter.write(i[j] + " ");
				}
				
				fileWriter.write("\r\n");
			}
			
			// 关闭文件流对象  
			fileWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
