package com.garmerex.storm.lib.event;

/**
 * Posted on the bus once new content has been stored in the cache, so open screens reload it
 */
public class RefreshContentEvent
{
}
