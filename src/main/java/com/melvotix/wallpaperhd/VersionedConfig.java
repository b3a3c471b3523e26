package com.melvotix.wallpaperhd;

/**
 * The remote node: a RemoteConfig under "terry" and its version under "hyderabad". It has no logic.
 */
public class VersionedConfig {

	public RemoteConfig terry;
	public long hyderabad;
}
