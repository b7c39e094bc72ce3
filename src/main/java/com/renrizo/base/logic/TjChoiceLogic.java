/*
 * Keeps the Context it is given and does nothing else with it.
 */
package com.renrizo.base.logic;

import android.content.Context;

public class TjChoiceLogic {
	private Context context;

	public TjChoiceLogic(Context context) {
		this.context = context;
	}
}
