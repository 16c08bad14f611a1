/*
 * Builds a requested number of random test cases for a fixed ten-factor model, each meeting the
 * constraint set, then marks the t-way combinations they cover and writes them to a text file.
 * main sets up the DataCenter and CA_Constraint, constructs the generator and calls process, which
 * calls getOneRandom once per row. getOneRandom fixes factor values left to right and redraws a
 * value until the partial row passes isValidPart. Coverage marking runs only after the elapsed
 * time is printed, so that time covers generation alone.
 */
package ca;

import com.fc.testObject.TestCase;
import com.fc.testObject.TestCaseImplement;
import com.fc.tuple.DealTupleOfIndex;

import constraint.CA_Constraint;

import interaction.CoveringManage;
import interaction.DataCenter;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Random_Test {

	/* 数据记录*/
	//记录算法的开始时间，用于计算从程序开始到目前产生的覆盖矩阵所占用的时间
	public static long start;
	
	//需要产生的覆盖矩阵长度
	public Integer testcase_number;
	
	//已覆盖情况
	public int[] coveredMark;
	
	//未覆盖情况
	public Integer unCovered;
	
	//最终覆盖矩阵
	public List<int[]> coveringArray = new ArrayList<>();

	//数据中心对象
	public DataCenter dataCenter;
	
	//t-路交互测试处理对象
	public DealTupleOfIndex DOI;
	
	//约束处理对象
	public CA_Constraint cons;
	
	
	//构造方法
	public Random_Test(DataCenter dataCenter, CA_Constraint cons, Integer temp_testcase_number) {
		// One slot per combination the DataCenter counts; unCovered starts equal to that count and
		// setCover lowers it as rows are marked.
		coveredMark = new int[dataCenter.coveringArrayNum];
		unCovered = coveredMark.length;
		this.dataCenter = dataCenter;
		this.DOI = new DealTupleOfIndex(dataCenter);
		this.cons = cons;
		this.testcase_number = temp_testcase_number;
	}
	/**
	 * 对整体算法的一个整理流程
	 * @param args
	 * 
	 */
	public static void main(String[] args) {
		//记录算法起点
		start = System.currentTimeMillis();
		//获取测试强度
		int degree = Integer.valueOf(args[1]);
		//生成测试用例的输出路径
		String path = args[0] + String.valueOf(degree) + "/";
		
		//构建测试需求，包含交互强度，各个因子的水平
		int[] param = new int[10];
		// Levels per factor: factor i takes values 0 to param[i]-1, since getOneRandom draws with
		// nextInt(param[i]).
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
		
		//获取输出测试用例的文件名
		int i = Integer.valueOf(args[2]);
		//构建随机测试生成器
		Random_Test art = new Random_Test(dataCenter, cacs, Integer.valueOf(args[3]));
		art.process();
		//记录消耗的时间
		long time = System.currentTimeMillis() - start;
		System.out.print(time);
		
		// A new CoveringManage per row; setCover updates coveredMark in place and returns the new
		// uncovered count, which is passed back in for the next row.
		for (int[] temptestcase : art.coveringArray) {
			CoveringManage cm = new CoveringManage(dataCenter);
			art.unCovered = cm.setCover(art.unCovered, art.coveredMark, temptestcase);
		}
		
		//文件写出
		FileWriter fileWriter = null;
		// For example args[0] "out/", args[1] "2" and args[2] "3" give out/2/3.txt; the directory
		// is not created here.
		String filename = path + String.valueOf(i) + ".txt";
		
		try {
			// 创建FileWriter对象，用来写入字符流  
			fileWriter = new FileWriter(filename);  
			for (int[] ii : art.coveringArray) {
				for (int j : ii) {
					fileWriter.write(j + " ");
				}
				
				// Each row ends with a trailing space and then CRLF.
				fileWriter.write("\r\n");
			}
			
			// 关闭文件流对象  
			fileWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取覆盖情况，目前固定返回0
	 * @param degree
	 * @param param
	 * @return 0
	 */
	public int count_cover(int degree, int param) {

		return 0;
	}
	
	public void process() {
		
		// Stops on row count alone, with no coverage target, so duplicate rows can be kept.
		while(this.coveringArray.size() < this.testcase_number) {
			
			//生成一个有效的随机测试用例
			int[] testCase = getOneRandom().getData();
			this.coveringArray.add(testCase);
			
		}
		
		
	}

	
	
	/**
	 * 把数组部分打印出来
	 * @param array
	 */
	public void print(int[] array) {
		for(int i : array) {
			System.out.print(i+" ");
		}
		System.out.println();
	}
	public void print(List<int[]> array) {
		for(int[] i:array) {
			print(i);
		}
	}
	
	
	/**
	 * 获取一个有效的随机测试用例
	 * @return
	 */
	public TestCase getOneRandom(){
		Random r = new Random();
		int[] test = new int[this.dataCenter.n];
		
		//遍历每个因子，把每个因子随机取一个值后检查是否有效
		for(int i=0; i<test.length; i++) {
			
			// Factor i is checked together with every earlier factor: for i = 2 the indexes are
			// {0,1,2} and the values {test[0], test[1], candidate}.
			int[] tempIndexes = new int[i + 1];
			int[] tempValues = new int[i + 1];
			for(int j=0; j<i; j++) {
				tempIndexes[j] = j;
				tempValues[j] = test[j];
			}
			tempIndexes[i] = i;
			
			
			// The loop only ends when a drawn value keeps the prefix valid, so it relies on factor
			// i having at least one such value given the earlier choices.
			do {
				tempValues[i] = r.nextInt(this.dataCenter.param[i]);
			} while(!this.cons.isValidPart(tempIndexes, tempValues));
			
			test[i] = tempValues[i];
		}
		
		TestCase testCase = new TestCaseImplement(test);
		
		return testCase;
	}
}
