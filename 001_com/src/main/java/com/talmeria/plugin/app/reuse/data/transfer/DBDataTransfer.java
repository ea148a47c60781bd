/*
 * Contract for copying data into the target database described by a TransferDB.
 */
package com.talmeria.plugin.app.reuse.data.transfer;

public interface DBDataTransfer {

    void transferTo(TransferDB targetDB) throws Exception;

}
