/*
 * Contract for items that report an integer item type through getItemType.
 */
package com.beltaza.lib.recyclerview;

public interface MultipleEntity {
    int getItemType();
}
