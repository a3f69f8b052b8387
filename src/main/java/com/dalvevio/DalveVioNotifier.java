package com.dalvevio;

/**
 * <p> Told by DalveVio.Connect.SubmitMissionComplete how the rewards server answered </p>
 */
public interface DalveVioNotifier
{
	/** The server accepted the mission; it is kept as connected. */
	public void connectSuccess();
	
	/** The server refused the mission, or the request failed. */
	public void connectFailure();
}
