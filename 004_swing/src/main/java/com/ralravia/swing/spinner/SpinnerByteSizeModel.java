package com.ralravia.swing.spinner;

import com.ralravia.util.ByteSize;
import com.ralravia.util.KeepMethodName;

import javax.swing.AbstractSpinnerModel;

import org.apache.commons.lang.ObjectUtils;

public class SpinnerByteSizeModel extends AbstractSpinnerModel
{
	private ByteSize value;

	private ByteSize minimum;

	private ByteSize maximum;

	private ByteSize stepSize;

	/**
	 * Maximum may be null, meaning no upper bound; minimum and step size are dereferenced during
	 * stepping and must not be null.
	 */
	public SpinnerByteSizeModel(ByteSize value, ByteSize minimum, ByteSize maximum, ByteSize stepSize)
	{
		this.value = value;
		this.minimum = minimum;
		this.maximum = maximum;
		this.stepSize = stepSize;
	}
	
	public SpinnerByteSizeModel()
	{
		// Starts at zero bytes with no upper bound and a step of 50 bytes.
		this(ByteSize.ofBytes(0L), ByteSize.ofBytes(0L), null, ByteSize.ofBytes(50L));
	}

	/**
	 * Get the minimum value of the sequence.
	 */
	@KeepMethodName
	public ByteSize getMinimum()
	{
		return this.minimum;
	}

	/**
	 * Set the minimum value of the sequence.
	 */
	@KeepMethodName
	public void setMinimum(ByteSize minimum)
	{
		if( !minimum.equals(this.minimum) )
		{
			this.minimum = minimum;
			this.fireStateChanged();
		}
	}

	/**
	 * Get the maximum value of the sequence.
	 */
	@KeepMethodName
	public ByteSize getMaximum()
	{
		return this.maximum;
	}

	/**
	 * Set the maximum value of the sequence.
	 */
	@KeepMethodName
	public void setMaximum(ByteSize maximum)
	{
		// Maximum may be null, so a null-tolerant comparison is used; the other setters call
		// equals on their argument and need a non-null value.
		if( !ObjectUtils.equals(maximum, this.maximum) )
		{
			this.maximum = maximum;
			this.fireStateChanged();
		}
	}

	/**
	 * Returns the amount by which the model is incremented or decremented by {@link #nextValue() nextValue}
	 * and {@link #previousValue() previousValue}.
	 */
	@KeepMethodName
	public ByteSize getStepSize()
	{
		return this.stepSize;
	}

	/**
	 * Sets the amount by which the model is incremented or decremented by {@link #nextValue() nextValue}
	 * and {@link #previousValue() previousValue}.
	 */
	@KeepMethodName
	public void setStepSize(ByteSize stepSize)
	{
		if( !stepSize.equals(this.stepSize) )
		{
			this.stepSize = stepSize;
			this.fireStateChanged();
		}
	}

	/**
	 * Returns value plus multiplier steps, clamped to the bounds, or null when clamping leaves it
	 * unchanged. Example: value 80, step 50, maximum 100 gives 100 for the next value; at 100 it
	 * gives null. The minimum is applied last, so it wins if the bounds cross.
	 */
	private ByteSize valueAt(int multiplier)
	{
		// Calculate the new value:
		ByteSize adjustment = new ByteSize(stepSize.getValue() * multiplier);
		ByteSize result = value.plus(adjustment);

		// Force within bounds:
		if( maximum != null && maximum.compareWith(result) < 0 )
		{
			result = maximum;
		}
		if( minimum.compareWith(result) > 0 )
		{
			result = minimum;
		}

		// If the new value is the same we might as well not return anything
		if( result.equals(value) )
		{
			// Returning null tells the spinner there is no further value in this direction.
			return null;
		}
		else
		{
			return result;
		}
	}

	public ByteSize nextValue()
	{
		return valueAt(1);
	}

	public ByteSize previousValue()
	{
		return valueAt(-1);
	}

	public ByteSize currentValue()
	{
		return value;
	}

	@Override
	public void setValue(Object newValue)
	{
		// Only ByteSize values are accepted, and an equal value fires no change event.
		if( !(newValue instanceof ByteSize) )
		{
			throw new IllegalArgumentException("Value is not a ByteSize: " + newValue);
		}
		else if( !newValue.equals(value) )
		{
			this.value = (ByteSize)newValue;
			this.fireStateChanged();
		}
	}

	@Override
	public Object getPreviousValue()
	{
		return previousValue();
	}

	@Override
	public Object getNextValue()
	{
		return nextValue();
	}

	@Override
	public Object getValue()
	{
		return currentValue();
	}
}
