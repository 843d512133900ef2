package com.xs8.app.listener;

import android.app.Activity;

/** where the avatar picker sends the user's choice */
public interface IHeadImageListener {
	void onfromNative();

	void onfromPhto();

	Activity getContext();
}
