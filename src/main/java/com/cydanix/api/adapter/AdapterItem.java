/*
 * Items give an integer adapter id, and equals is redeclared to define item equality.
 */
package com.cydanix.api.adapter;

public interface AdapterItem {
    int getAdapterId();
    boolean equals(Object object);
}
