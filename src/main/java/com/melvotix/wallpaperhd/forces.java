package com.melvotix.wallpaperhd;

/**
 * Plain data holder pairing a floppy with a long value. It has no logic.
 */
public class forces {

	public floppy terry;
	public long hyderabad;
}
