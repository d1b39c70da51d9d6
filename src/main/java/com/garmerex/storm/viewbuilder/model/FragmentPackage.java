package com.garmerex.storm.viewbuilder.model;

/**
 * A page with the fragment class that shows it
 */
public class FragmentPackage
{
	public Class fragment;

	public PageDescriptor page;
}
