package com.garderel.jplistensimple.fragment;

/**
 * The home page of the vivo build of this flavour; the main screen names it only in a branch that
 * never runs, so it is the common home page.
 */
public class PortalPageFragmentForDaJiaVivo extends PortalPage21_02Fragment {
}
