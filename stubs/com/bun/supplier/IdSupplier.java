// Stand-in for the MSA OAID SDK's IdSupplier (a device-identifier service, not rebuilt): the three ids MyApp reads.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
