package com.cydanix.singlewikia.di.session;

import javax.inject.Scope;

/**
 * Scope of objects that live for the duration of a wiki session.
 */
@Scope
public @interface WikiSessionScope {

}
