package com.velderex.manvsmosquito.entity;

/**
 * This is not a entity type object.  This is just a helper class designed to represent 2D x/y coordinates of locations
 * that are present on the display and a value representing the "region" that the user touched in
 * This should be self explanatory
 */
public class ScreenCoord2D {
	/**
	 * Values are stored exactly as passed. region is not checked against any range.
	 */
	public float x;
	public float y;
	public int region;
	
	/**
	 * Constructor for ScreenCoordinate object. 
	 * @param _x
	 * @param _y
	 * @param _region
	 */
	public ScreenCoord2D(float _x, float _y, int _region)
	{
		this.x = _x;
		this.y = _y;
		this.region = _region;
	}
}
