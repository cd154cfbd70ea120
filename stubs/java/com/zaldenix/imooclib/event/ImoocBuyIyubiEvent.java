package com.zaldenix.imooclib.event;

/**
 * Stand-in for the online-course module's EventBus event asking the host app to open its coin purchase.
 */
public class ImoocBuyIyubiEvent {
}
