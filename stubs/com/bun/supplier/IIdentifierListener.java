// Stand-in for the MSA OAID SDK's IIdentifierListener (a device-identifier service, not rebuilt).
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
