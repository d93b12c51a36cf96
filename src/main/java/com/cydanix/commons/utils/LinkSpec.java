/*
 * Plain holder for a link URL and its start and end offsets in a text.
 */
package com.cydanix.commons.utils;

class LinkSpec {
	String url;
	int start;
	int end;
}
