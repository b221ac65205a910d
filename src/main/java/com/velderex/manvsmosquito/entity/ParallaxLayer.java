/*
 * Declares an empty ParallaxLayer class with no fields or methods.
 */
package com.velderex.manvsmosquito.entity;

public class ParallaxLayer {

}
