package com.garmerex.storm.lib.event;

/**
 * Tells the application to reload its entry and language from the bundle
 */
public class UpdateContentEvent
{
}
