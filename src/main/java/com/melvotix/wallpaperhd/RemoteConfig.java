/*
 * Plain data holder with public fields and no logic; displaced fills one from JSON with Gson and
 * passes closeouts41 on to AdRule.
 */
package com.melvotix.wallpaperhd;

public class RemoteConfig {

	public long sanctions;
	public long bowls;
	public long valencia;
	public long meghdutt;
	public long rude;
	public String antigen;
	public String nabhoj;
	public String ravishu;
	public String stevie;

	public String closeouts11;
	public String closeouts12;

	public String closeouts21;
	public String closeouts22;

	public String closeouts31;
	public String closeouts32;

	public String closeouts41;
	public String closeouts42;
}
