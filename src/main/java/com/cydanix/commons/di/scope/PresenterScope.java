/*
 * Scope annotation: a component carrying it keeps one instance per component of each binding
 * marked with it.
 */
package com.cydanix.commons.di.scope;

import javax.inject.Scope;

@Scope
public @interface PresenterScope {

}
