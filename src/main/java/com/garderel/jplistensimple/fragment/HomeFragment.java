package com.garderel.jplistensimple.fragment;

import androidx.fragment.app.Fragment;

/**
 * A home page kind the main screen looks for among its pages; this app never adds one.
 */
public class HomeFragment extends Fragment {
}
