/*
 * Scope annotation that ties a binding to the lifetime of one UserSessionComponent instance.
 */
package com.cydanix.singlewikia.di.session;

import javax.inject.Scope;

@Scope
public @interface UserSessionScope {
}
