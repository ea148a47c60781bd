/*
 * A workspace API contract for encrypting and decrypting string content with a supplied key.
 */
package com.lorbenex.app.reuse.encryption.service;

import com.fr.workspace.base.WorkspaceAPI;

@WorkspaceAPI
public interface AppEncryptionRPCService {

    String encrypt(String content, String key) throws Exception;

    String decrypt(String content, String key) throws Exception;
}
