package com.garmerex.lib.handler;

import android.support.v4.app.Fragment;

import net.callumtaylor.asynchttp.response.JsonResponseHandler;

/**
 * Response handler
 */
public class ResponseHandler extends JsonResponseHandler
{
	/**
	 * Only set between attach and detach; getFragment returns null otherwise, so callbacks must
	 * check before touching it.
	 */
	private Fragment fragment;

	@Override
	public void onSuccess()
	{
	}

	/**
	 * Attaches the {@link ResponseHandler} to a fragment
	 */
	public void attach(Fragment f)
	{
		fragment = f;
	}

	/**
	 * Detaches the fragment
	 */
	public void detach()
	{
		fragment = null;
	}

	public Object getFragment()
	{
		return fragment;
	}

}
