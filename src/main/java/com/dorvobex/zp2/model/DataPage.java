/*
 * One page of results, where a new page starts empty with hasNext false.
 */
package com.dorvobex.zp2.model;

import java.util.ArrayList;

public class DataPage<T> {
    public ArrayList<T> data = new ArrayList<T>();
    public boolean hasNext = false;
}
