/*
 * Stand-in for the AMap map SDK (com.amap.api.maps.model.animation): the base of a marker's
 * animations.
 */
package com.amap.api.maps.model.animation;

public abstract class Animation {
}
