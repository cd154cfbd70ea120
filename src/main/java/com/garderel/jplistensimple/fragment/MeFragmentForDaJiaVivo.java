package com.garderel.jplistensimple.fragment;

/**
 * The "me" page of the vivo build of this flavour; the main screen names it only in a branch that
 * never runs, so it is the common "me" page.
 */
public class MeFragmentForDaJiaVivo extends MeFragment {
}
