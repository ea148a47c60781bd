/*
 * Checks how ResourceEncryptionManager.encryptResource handles a source file according to its
 * suffix. An unknown suffix is refused. A known suffix with no encryption registered fails with
 * error code 500. A registered fvs encryption writes to the target path and returns that path.
 * FileEncryption is the test's own encryption; it is registered for one test and removed in
 * finally, so the shared manager is left as it was found.
 */
package com.lorbenex.app.reuse.encryption.manager;

import com.lorbenex.app.reuse.encryption.context.AppEncryptContext;
import com.lorbenex.app.reuse.encryption.exception.ResourceEncryptFailException;
import com.lorbenex.app.reuse.encryption.exception.ResourceNotSupportException;
import com.lorbenex.app.reuse.encryption.impl.AbstractResourceEncryption;
import com.lorbenex.app.reuse.encryption.resource.ReuseResourceType;
import com.lorbenex.app.reuse.encryption.resource.impl.FVSResourceType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

public class ResourceEncryptionManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test(expected = ResourceNotSupportException.class)
    public void unsupportedSuffixIsRefused() {
        ResourceEncryptionManager.getInstance().encryptResource(new AppEncryptContext("reportlets/a/b.txt", "out/b.txt"));
    }

    @Test
    public void supportedSuffixWithoutEncryptionFails() {
        try {
            ResourceEncryptionManager.getInstance().encryptResource(new AppEncryptContext("reportlets/a/b.mfvs", "out/b.mfvs"));
            fail("no encryption is registered for mfvs");
        } catch (ResourceEncryptFailException e) {
            // The failure carries its code as the string 500, read through errorCode().
            assertEquals("500", e.errorCode());
        }
    }

    /**
     * A registered encryption of the fvs type writes the encrypted file to the target path.
     */
    @Test
    public void registeredEncryptionEncryptsTheFile() throws Exception {
        File source = folder.newFile("sales.fvs");
        Files.write(source.toPath(), "{\"store\":1}".getBytes(StandardCharsets.UTF_8));
        // The target is in a subfolder that does not exist yet, so the encryption has to create
        // it.
        File target = new File(folder.getRoot(), "enc/sales.fvs");
        AbstractResourceEncryption fvs = new FileEncryption("k1");
        ResourceEncryptionManager.getInstance().registry(fvs);
        try {
            String path = ResourceEncryptionManager.getInstance().encryptResource(new AppEncryptContext(source.getPath(), target.getPath()));
            assertEquals(target.getPath(), path);
            String cipher = new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8);
            assertNotEquals("{\"store\":1}", cipher);
            // Decrypting with the same key through the encryption's own decrypt gives back the
            // source JSON, so the file holds its cipher text.
            assertEquals("{\"store\":1}", fvs.decrypt(cipher, "k1"));
        } finally {
            // Removing in finally means a failed assertion cannot leave this encryption registered
            // for later tests.
            ResourceEncryptionManager.getInstance().remove(fvs);
        }
    }

    /**
     * Reads the whole source file, writes encrypt(plain, key) as UTF-8 text to the target, and
     * uses the key fixed at construction; decryptFile is not supported.
     */
    private static class FileEncryption extends AbstractResourceEncryption {
        private final String key;

        FileEncryption(String key) {
            this.key = key;
        }

        @Override
        public ReuseResourceType type() {
            return FVSResourceType.INSTANCE;
        }

        @Override
        protected void doEncryptFile(AppEncryptContext context) throws Exception {
            byte[] plain = Files.readAllBytes(new File(context.getSourceFilePath()).toPath());
            File target = new File(context.getTargetPath());
            // getParentFile is not null here because the test's target path always has a folder
            // part, and mkdirs does nothing if the folder already exists.
            target.getParentFile().mkdirs();
            Files.write(target.toPath(), encrypt(plain, key).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public String decryptFile(AppEncryptContext appEncryptContext) {
            throw new UnsupportedOperationException();
        }
    }
}
