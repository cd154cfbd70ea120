/**
 * Stand-in for the online-course module's EventBus event asking the host app to open its VIP screen.
 */
package com.zaldenix.imooclib.event;

public class ImoocBuyVIPEvent {
}
