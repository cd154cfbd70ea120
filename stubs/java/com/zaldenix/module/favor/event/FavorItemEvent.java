/**
 * Stand-in for the favourites module's EventBus event: the user picked items.get(position).
 */
package com.zaldenix.module.favor.event;

import com.zaldenix.module.favor.data.model.BasicFavorPart;

import java.util.List;

public class FavorItemEvent {
    public List<BasicFavorPart> items;
    public int position;
}
