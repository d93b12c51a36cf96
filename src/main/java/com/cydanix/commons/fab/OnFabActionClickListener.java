/*
 * Callback that receives the FabAction that was chosen.
 */
package com.cydanix.commons.fab;

public interface OnFabActionClickListener {
    void onFabActionClicked(FabAction fabAction);
}
