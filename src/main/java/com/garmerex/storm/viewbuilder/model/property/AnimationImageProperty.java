package com.garmerex.storm.viewbuilder.model.property;

/**
 * An image property with the added ability to animate
 */
@SuppressWarnings("unused")
public class AnimationImageProperty extends ImageProperty
{
	/** The delay per frame */
	private long delay;

	/**
	 * Frame delay as deserialized; no unit conversion is applied here, and it defaults to 0 when
	 * absent.
	 */
	public long getDelay()
	{
		return delay;
	}

	@Override
	public String toString()
	{
		return "AnimationImageProperty(" +
			"delay=" + getDelay() +
			")";
	}
}
