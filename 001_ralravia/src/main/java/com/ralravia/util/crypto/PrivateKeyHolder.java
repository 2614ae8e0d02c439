/*
 * Rebuilds a fixed DSA private key from constant parameters held in static fields, handing them to
 * DsaKeys, which throws IllegalStateException if the factory rejects the spec.
 */
package com.ralravia.util.crypto;

import java.math.BigInteger;
import java.security.PrivateKey;

/**
 * Holds a DSA private key.
 */
public class PrivateKeyHolder {

    private static final BigInteger generator = ((new BigInteger("174068207532402095185811980123523436538604490794561350978495831040"
            + "599953488455823147851597408940950725307797094915759492368300574252438761037084473467180148876118"
            + "103083043754985190983472601550494691329488083395492313850000361646482644608492304078721818959999"
            + "056496097769368017749273708962006689187956744210730")));

    /**
     * Passed as p, with subprime as q and generator as g; all three together define the group the
     * key belongs to.
     */
    private static final BigInteger prime = ((new BigInteger("178011905478542266528237562450159990145232156369120674273274450314"
            + "442865788737020770612695252123463079567156784778466449970650770920727857050009668388144034129745"
            + "221171818506047231150039301079959358067395348717066319802262019714966524135060945913707594956514"
            + "672855690606794135837542707371727429551343320695239")));

    private static final BigInteger subprime = new BigInteger("864205495604807476120572616017955259175325408501");

    private static final BigInteger privateValue = new BigInteger("1");

    private PrivateKeyHolder() {
    }

    /**
     * Gets the DSA private key.
     *
     * @return the private key
     */
    public static PrivateKey getPrivateKey() {
        // Each call fetches a fresh DSA KeyFactory and rebuilds the key; nothing is cached between
        // calls.
        return DsaKeys.createPrivateKey(privateValue, prime, subprime, generator);
    }
}
