package net.renretro.client.generated;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface QueryResolver {
  Modpack modpack(@NotNull String id) throws Exception;

  Modpack modpackFromForeignId(@NotNull String foreignId) throws Exception;

  ModpackRegion modpackRegion(@NotNull String id) throws Exception;

  /**
   * List modpack regions, with optional filtering, sorting and paging
   */
  @NotNull
  List<ModpackRegion> modpackRegions(
      ModpackRegionFilterInput filter, List<ModpackRegionSortInput> sort, SimplePageRequestInput page) throws Exception;

  /**
   * List modpacks, with optional filtering, sorting and paging
   */
  @NotNull
  List<Modpack> modpacks(
      ModpackFilterInput filter, List<ModpackSortInput> sort, SimplePageRequestInput page) throws Exception;

  PlayerModpackServer playerServer(@NotNull String id) throws Exception;

  PlayerModpackServerWorld playerServerWorld(@NotNull String serverId, @NotNull Integer worldId) throws Exception;

  /**
   * Get a list of a server's worlds
   */
  @NotNull
  PlayerModpackServerWorldsList playerServerWorlds(@NotNull String serverId) throws Exception;

  @NotNull
  PlayerModpackServersList playerServers(PlayerServersFilterInput filter, Boolean active) throws Exception;

  PurchaseModpackAddressResponse purchaseModpackAddress(@NotNull PurchaseModpackAddressRequestInput request) throws
      Exception;

  /**
   * Fetch a list of invite codes for a modpack
   */
  @NotNull
  InviteCodesList inviteCodes(@NotNull String modpackId, SimplePageRequestInput page) throws Exception;

  @NotNull
  ModpackConfigAddresses menuConfig(@NotNull Integer configId) throws Exception;

  /**
   * Fetch a list of invited players for a modpack
   */
  @NotNull
  InvitedPlayersList invitedPlayers(InvitedPlayersFilterInput filter, @NotNull String modpackId, SimplePageRequestInput
      page) throws Exception;

  @NotNull
  CustomerPortalAddressResponse customerPortalAddress() throws Exception;

  @NotNull
  List<ModpackAsset> assets(@NotNull List<String> assetIds) throws Exception;

  /**
   * Checks if the provided version is supported
   */
  @NotNull
  IsSupportedVersionResponse supportedVersion(@NotNull String modpackId, @NotNull String version) throws Exception;
}
