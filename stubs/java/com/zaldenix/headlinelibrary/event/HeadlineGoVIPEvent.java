/**
 * Stand-in for the headline module's EventBus event asking the host app to open its VIP screen.
 */
package com.zaldenix.headlinelibrary.event;

public class HeadlineGoVIPEvent {
}
