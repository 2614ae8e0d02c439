package com.ralravia.util.math;

/**
 * A rolling average calculated across a fixed length of values.
 */
public class RollingAverage
{
	/**
	 * Ring buffer of the last size values; slots not yet written count as 0, so the average is low
	 * until the window fills.
	 */
	private final double[] window;
	private double sum;
	private int index;

	public RollingAverage(int size)
	{
		this.window = new double[size];
	}
	
	public void add(double value)
	{
		// Subtract the value being overwritten so sum always equals the total of the window.
		sum = sum - window[index] + value;
		window[index] = value;
		index++;
		if(index >= window.length) index = 0;
	}

	public double average()
	{
		// Divides by the full window length, not the number of values added; a size of 0 gives
		// NaN.
		return sum / ((double) window.length);
	}
}
