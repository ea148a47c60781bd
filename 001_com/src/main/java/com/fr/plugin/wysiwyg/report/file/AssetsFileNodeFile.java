/*
 * Reads and writes workspace resources whose env path starts with the assets directory name, and
 * returns null for any node outside it. Reads go through the template resource manager, and
 * template files are decoded on the way in. Writes go to a temp-rename stream on the same env
 * path.
 */
package com.fr.plugin.wysiwyg.report.file;

import com.fr.base.io.XMLEncryptUtils;
import com.fr.design.file.TemplateResourceManager;
import com.fr.file.FileNodeFILE;
import com.fr.file.filetree.FileNode;
import com.fr.general.ComparatorUtils;
import com.fr.io.EncryptUtils;
import com.fr.io.FineEncryptUtils;
import com.fr.stable.StableUtils;
import com.fr.workspace.resource.WorkResourceTempRenameStream;

import java.io.InputStream;
import java.io.OutputStream;

public class AssetsFileNodeFile extends FileNodeFILE {

    /**
     * This is the same node handed to the superclass, and setEnvPath changes it in place, so both
     * stream methods use whatever path was set last.
     */
    private FileNode node;

    public AssetsFileNodeFile(FileNode node) {
        super(node);
        this.node = node;
    }

    public void setEnvPath(String envPath){
        this.node.setEnvPath(envPath);
    }

    protected String dirName(){
        return "assets";
    }

    @Override
    public InputStream asInputStream() throws Exception {
        if (node == null){
            return null;
        }
        String envPath =  node.getEnvPath();
        if (!envPath.startsWith(dirName())){
            return null;
        }

        // The substring skips the prefix plus one separator character, then rejoins with the
        // directory name, e.g. "assets/a/b.png" becomes "a/b.png" and then "assets/a/b.png" again.
        InputStream in = TemplateResourceManager.getResource().readTemplate(StableUtils.pathJoin(new String[]{
                dirName(),
                envPath.substring(dirName().length() + 1)
        }));

        // Files ending in ".cpt" or ".frm" are unwrapped by FineEncryptUtils, then EncryptUtils,
        // then XMLEncryptUtils; all other extensions return the raw stream.
        return envPath.endsWith(".cpt") || envPath.endsWith(".frm") ? XMLEncryptUtils.decodeInputStream(EncryptUtils.decodeInputStream(FineEncryptUtils.decode(in))) : in;
    }

    @Override
    public OutputStream asOutputStream() throws Exception {
        if (ComparatorUtils.equals(node, null)){
            return null;
        }
        String envPath = node.getEnvPath();
        if (!envPath.startsWith(dirName())){
            return null;
        }
        return new WorkResourceTempRenameStream(envPath);
    }
}
