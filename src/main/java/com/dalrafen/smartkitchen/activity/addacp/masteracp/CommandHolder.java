/*
 * Keeps one static list; every new instance replaces it with an empty list.
 */
package com.dalrafen.smartkitchen.activity.addacp.masteracp;

import java.util.ArrayList;
import java.util.List;

public class CommandHolder {
    public static List commandList;

    public CommandHolder() {
        commandList = new ArrayList();
    }
}
