package com.lorbenex.app.reuse.authorization.service;

import com.fr.workspace.base.WorkspaceAPI;

/**
 * Workspace API, so calls may be served by a remote workspace as well as locally.
 */
@WorkspaceAPI
public interface AppAuthorizationRPCService {


    /**
     * 鉴权结果
     *
     * @param forkId forkId
     * @return boolean
     */
    boolean authentication(String forkId);

    /**
     * 获取加密key
     *
     * @param forkId forkId
     * @return 加密key
     */
    String getEncryptionKey(String forkId);

    /**
     * 获取解密key
     *
     * @param forkId forkId
     * @return 解密key
     */
    String getDecryptionKey(String forkId);
}
