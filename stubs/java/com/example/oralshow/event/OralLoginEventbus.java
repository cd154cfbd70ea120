package com.example.oralshow.event;

/**
 * Stand-in for the oral-show module's EventBus event asking the host app to open its login.
 */
public class OralLoginEventbus {
}
