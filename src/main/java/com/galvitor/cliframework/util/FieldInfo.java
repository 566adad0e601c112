/*
 * Describes one field with a numeric id, short and long display names, the Java type of its values
 * and an optional list sort key; getName picks which name to show.
 */
package com.galvitor.cliframework.util;

import com.galvitor.fs.cldb.proto.CLDBProto.ListSortKey;

public class FieldInfo {

    String       shortName;
    String       longName;
    Class        fieldType;
    int          id;
    /**
     * Null when built with the four-argument constructor, so callers of getListSortKey must handle
     * no sort key.
     */
    ListSortKey  sortKey;

    public FieldInfo(int id, String sName, String lName, Class type, ListSortKey key) {
        this.id = id;
        shortName = sName;
        longName = lName;
        fieldType = type;
        sortKey = key;
    }

    public FieldInfo (int id, String sName, String lName, Class type) {
        this.id = id;
        shortName = sName;
        longName = lName;
        fieldType = type;
        sortKey = null;
    }


    public int getId() {
        return id;
    }

    public String getShortName() {
        return shortName;
    }

    public String getLongName() {
        return longName;

    }

    public Class getFieldType() {
        return fieldType;
    }

    public ListSortKey getListSortKey() {
        return sortKey;
    }

    /**
     * Terse output gets the short name, otherwise the long name.
     */
    public String getName(boolean terse) {
        if (terse) {
            return getShortName();
        } 
        else {
            return getLongName();
        }
    }
}
