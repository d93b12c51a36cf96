/*
 * Marks bindings kept once per DiscussionSessionComponent instance.
 */
package com.cydanix.discussions.session;

import javax.inject.Scope;

@Scope
public @interface DiscussionSessionScope {

}
