/*
 * A named HandlerThread whose looper PELDEVOLogical.init hands to DataProcessHandler.
 */
package com.peldevo.www.logical;

import android.os.HandlerThread;

public class DataProcessThread extends HandlerThread {

	public DataProcessThread(String name) {
		super(name);
	}

}
