/*
 * Empty Thread subtype; the adapter uses it as the empty-list placeholder row.
 */
package com.cydanix.discussions.adapter;

import com.cydanix.api.model.discussion.Thread;

public class EmptyThread extends Thread {
}
