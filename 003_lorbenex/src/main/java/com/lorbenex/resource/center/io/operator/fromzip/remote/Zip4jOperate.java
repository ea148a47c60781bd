/*
 * Workspace-facing zip contract whose byte-array and stream write overloads both lead into one
 * three-argument write that takes the stream first. Implementations therefore supply only that
 * write, plus the redeclared read, list and delete methods.
 */
package com.lorbenex.resource.center.io.operator.fromzip.remote;

import com.lorbenex.resource.center.io.operator.ZipFileOperate;
import com.fr.workspace.base.WorkspaceAPI;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

@WorkspaceAPI
public interface Zip4jOperate extends ZipFileOperate {

    /**
     * Wraps the bytes in a ByteArrayInputStream and reorders the arguments into stream-first form.
     */
    @Override
    default boolean write(String zipPath, String resourceName, byte[] content){
        return write( new ByteArrayInputStream( content), zipPath, resourceName);
    }

    @Override
    default boolean write(String zipPath, String resourceName, InputStream inputStream){
        return write( inputStream, zipPath, resourceName);
    }

    /**
     * The single write that implementers supply. Its argument order differs from the inherited
     * overloads: stream, zip path, entry name.
     */
    boolean write(InputStream readIn, String zipPath, String resourceName);

    @Override
    boolean delete(String zipPath, String resourceName);

    @Override
    byte[] readFully(String zipPath, String resourceName);

    @Override
    InputStream openStream(String zipPath, String resourceName);

    @Override
    String[] list(String zipPath);

    @Override
    boolean exist(String zipPath, String resourceName);

    @Override
    long lastModified(String zipPath, String resourceName);

    @Override
    boolean isDirectory(String zipPath, String resourceName);
}
