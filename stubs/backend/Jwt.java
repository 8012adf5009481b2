// Stand-in for the app's backend (part of backend.StandInServer): HS256 JSON Web Tokens.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs and checks HS256 tokens (three base64url parts) with a key made for each server.
 */
final class Jwt {

    private static final Base64.Encoder ENCODER = Base64.getUrlEncoder().withoutPadding();
    private static final Base64.Decoder DECODER = Base64.getUrlDecoder();
    private static final long LEEWAY = 60;

    private final byte[] key = new byte[32];

    Jwt() {
        new SecureRandom().nextBytes(key);
    }

    /**
     * A token for the candidate: claims sub, typ, iat and exp (seconds), plus a random jti.
     */
    String issue(int candidateId, String type, long lifetimeSeconds) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", String.valueOf(candidateId));
        claims.addProperty("typ", type);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + lifetimeSeconds);
        byte[] jti = new byte[8];
        new SecureRandom().nextBytes(jti);
        claims.addProperty("jti", ENCODER.encodeToString(jti));
        String head = encode("{\"alg\":\"HS256\",\"typ\":\"JWT\"}");
        String body = encode(claims.toString());
        return head + "." + body + "." + ENCODER.encodeToString(hmac(head + "." + body));
    }

    /**
     * The claims of a token signed with this key, expired or not; null if it isn't one.
     */
    JsonObject claims(String token) {
        if (token == null)
            return null;
        String[] parts = token.split("\\.");
        if (parts.length != 3)
            return null;
        try {
            byte[] signature = DECODER.decode(parts[2]);
            if (!MessageDigest.isEqual(signature, hmac(parts[0] + "." + parts[1])))
                return null;
            return JsonParser.parseString(new String(DECODER.decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The candidate id of a valid token of the given type, or null; a token is accepted up to LEEWAY seconds
     * past its expiry, the leeway the app allows before it refreshes.
     */
    Integer subject(String token, String type) {
        JsonObject claims = claims(token);
        if (claims == null || !claims.has("exp") || !claims.has("sub"))
            return null;
        if (!type.equals(claims.has("typ") ? claims.get("typ").getAsString() : null))
            return null;
        if (claims.get("exp").getAsLong() + LEEWAY < System.currentTimeMillis() / 1000)
            return null;
        return Integer.valueOf(claims.get("sub").getAsString());
    }

    private static String encode(String json) {
        return ENCODER.encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    private byte[] hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.US_ASCII));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
