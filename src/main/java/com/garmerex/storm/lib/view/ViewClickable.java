package com.garmerex.storm.lib.view;

/**
 * Marker interface to represent views that should be clickable
 */
public interface ViewClickable
{
}
