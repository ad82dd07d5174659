/*
 * Declares one operation that takes a required request object, returns its response and may throw
 * any Exception.
 */
package net.renretro.client.generated;

import org.jetbrains.annotations.NotNull;

public interface PurchaseModpackAddressQueryResolver {
    PurchaseModpackAddressResponse purchaseModpackAddress(@NotNull PurchaseModpackAddressRequestInput PurchaseModpackAddressRequest) throws Exception;
}
