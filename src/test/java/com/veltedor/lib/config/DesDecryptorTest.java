/*
 * Checks that DesDecryptor.decrypt lets the cipher's errors through: 12 bytes is not a whole
 * number of 8-byte DES blocks, and one zero block fails the padding check.
 */
package com.veltedor.lib.config;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.junit.Test;

public class DesDecryptorTest {

    @Test(expected = IllegalBlockSizeException.class)
    public void dataNotInWholeBlocksIsRejected() throws Exception {
        DesDecryptor.decrypt(new byte[12]);
    }

    @Test(expected = BadPaddingException.class)
    public void blockWithBadPaddingIsRejected() throws Exception {
        DesDecryptor.decrypt(new byte[8]);
    }
}
