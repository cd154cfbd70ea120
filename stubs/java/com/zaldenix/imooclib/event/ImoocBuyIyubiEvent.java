/**
 * Stand-in for the online-course module's EventBus event asking the host app to open its coin purchase.
 */
package com.zaldenix.imooclib.event;

public class ImoocBuyIyubiEvent {
}
