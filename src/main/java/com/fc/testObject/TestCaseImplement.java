/*
 * Stores a test as an int array, zeroed or the caller's own, which set changes in place.
 */
package com.fc.testObject;

public class TestCaseImplement implements TestCase {
	
	private int[] data;
	
	public TestCaseImplement(int n){
		this.data = new int[n];
	}
	
	public TestCaseImplement(int[] data){
		this.data = data;
	}
	
	public void set(int index, int value){
		data[index] = value;
	}
	
	public int[] getData(){
		return data;
	}
}
