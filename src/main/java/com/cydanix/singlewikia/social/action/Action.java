/*
 * Marker type with no methods; ActionHandler tells actions apart only by their concrete class.
 */
package com.cydanix.singlewikia.social.action;

public interface Action {

}
