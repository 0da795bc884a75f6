/*
 * Top of a playlist answer, holding its list of Item entries.
 */
package com.dalnetra.ilakalpacha.Pojo;

import java.util.List;

public class MainYoutube {

    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

}
