/*
 * Reads the certificate store of the accepted management consoles from the configured path into a
 * KeyStore. Every read or format failure is turned into one checked exception.
 */
package com.elbelio.truenorth.HiCommand.Base.hpsimsso;

import com.elbelio.truenorth.HiCommand.Base.Common.hcmdsProperties;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

/**
 * The key store that holds the certificates of the management consoles whose signed launch
 * requests are accepted: the file that hcmdsProperties.getKeyStorePath() names (hsso.keystore in
 * hsso.conf, else conf/HssoKeyStore of the home). It holds certificates only, so it is read
 * without a password (a JKS store, or a PKCS12 store whose certificates are not encrypted).
 */
public class HpsimKeyStore {

    /**
     * @return the key store, read anew on each call
     * @throws HpsimKeyStoreException when the file is missing or is no key store
     */
    public static KeyStore load() throws HpsimKeyStoreException {
        // The path is looked up on every call, and try-with-resources closes the file before
        // either kind of failure is wrapped.
        try (InputStream in = new FileInputStream(hcmdsProperties.getKeyStorePath())) {
            // getDefaultType comes from the keystore.type security property, so the file must be
            // in that format.
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            ks.load(in, null);
            return ks;
        } catch (IOException e) {
            throw new HpsimKeyStoreException(e);
        } catch (GeneralSecurityException e) {
            throw new HpsimKeyStoreException(e);
        }
    }
}
