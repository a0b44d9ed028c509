/*
 * An empty support-library fragment that adds no view or behaviour of its own.
 */
package com.selnolio.dreamstar;

import android.support.v4.app.Fragment;

public class BasketballFragment extends Fragment {

}
