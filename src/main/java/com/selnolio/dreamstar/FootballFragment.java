/*
 * An empty fragment that adds nothing to Fragment.
 */
package com.selnolio.dreamstar;

import android.support.v4.app.Fragment;

public class FootballFragment extends Fragment {
}
