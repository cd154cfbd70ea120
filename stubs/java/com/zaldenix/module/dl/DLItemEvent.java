/**
 * Stand-in for the download module's EventBus event: the user picked items.get(position).
 */
package com.zaldenix.module.dl;

import java.util.List;

public class DLItemEvent {
    public List<BasicDLPart> items;
    public int position;
}
