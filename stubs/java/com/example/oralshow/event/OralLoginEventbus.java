/**
 * Stand-in for the oral-show module's EventBus event asking the host app to open its login.
 */
package com.example.oralshow.event;

public class OralLoginEventbus {
}
