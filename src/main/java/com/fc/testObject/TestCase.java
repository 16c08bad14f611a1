package com.fc.testObject;

/**
 * A test: one value per factor.
 */
public interface TestCase {
	
	public void set(int index, int value);
	
	public int[] getData();
}
