package com.el.empregoligadobr.Utils;

import android.util.Base64;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a URL's path and query with HMAC-SHA1 and appends the result as a "signature" query
 * parameter.
 */
public class UrlSigner {



    /**
     * This field is static, so constructing any UrlSigner replaces the key used by every instance.
     */
    private static byte[] key;

    public UrlSigner(String keyString) {


        // Convert the key from 'web safe' base 64 to binary
        keyString = keyString.replace('-', '+');
        keyString = keyString.replace('_', '/');

        key = Base64.decode(keyString, android.util.Base64.DEFAULT);

    }

    public String signRequest(String request) throws MalformedURLException, InvalidKeyException, NoSuchAlgorithmException {
        // Retrieve the proper URL components to sign

        URL url = new URL(request);

        // Only the path and query are signed. The host is not part of the signed bytes.
        String resource = url.getPath() + '?' + url.getQuery();


        // Get an HMAC-SHA1 signing key from the raw key bytes
        SecretKeySpec sha1Key = new SecretKeySpec(key, "HmacSHA1");


        // Get an HMAC-SHA1 Mac instance and initialize it with the HMAC-SHA1 key
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(sha1Key);



        // compute the binary signature for the request
        byte[] sigBytes = mac.doFinal(resource.getBytes());

        // base 64 encode the binary signature
        String signature = Base64.encodeToString(sigBytes, Base64.NO_WRAP);


        // convert the signature to 'web safe' base 64
        signature = signature.replace('+', '-');
        signature = signature.replace('/', '_');


        return url.getProtocol() + "://" + url.getAuthority() + resource + "&signature=" + signature;
    }
}
