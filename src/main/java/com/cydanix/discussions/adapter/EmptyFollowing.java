/*
 * Empty Thread subtype that adds no state of its own.
 */
package com.cydanix.discussions.adapter;

import com.cydanix.api.model.discussion.Thread;

public class EmptyFollowing extends Thread {
}
