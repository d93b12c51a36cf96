/*
 * Block details; expireDate is a java.util.Date, so the shared Gson parses it with
 * JavaDateJsonDeserializer.
 */
package com.cydanix.api.model;

import java.util.Date;

public class BlockedInfo {
    private String reason;
    private String blockId;
    private Date expireDate;


    public String getBlockId() {
        return blockId;
    }


    public String getReason() {
        return reason;
    }


    public Date getExpireDate() {
        return expireDate;
    }
}
