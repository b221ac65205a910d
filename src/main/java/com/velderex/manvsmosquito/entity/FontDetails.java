/*
 * Plain public holder for a font's name, texture X and Y values, size and color; the constructor
 * takes size before color.
 */
package com.velderex.manvsmosquito.entity;

public class FontDetails {
	public String fontName;
	public int textureX;
	public int textureY;
	public int fontColor;
	public int fontSize;
	public FontDetails(String pName, int pTextureX, int pTextureY, int pFontSize, int pFontColor){
		fontName = pName;
		textureX = pTextureX;
		textureY = pTextureY;
		fontSize = pFontSize;
		fontColor = pFontColor;
	}
}
