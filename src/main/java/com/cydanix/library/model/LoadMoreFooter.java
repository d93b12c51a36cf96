/*
 * Stateless marker item that LoadingFooterHolderManager renders as a loading row.
 */
package com.cydanix.library.model;

import java.io.Serializable;

public class LoadMoreFooter implements Serializable {
}
