package com.jaltelio.QDReader.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the main screen's fragments.
 */
public class MainGroupFragment extends Fragment {
}
