/*
 * Declares a set of operations on invite codes, player servers, worlds, backups and uploads, one
 * method per operation. Each method takes either plain arguments or a single request object and
 * returns a response type specific to that operation. Every method may throw any Exception, so
 * callers must handle failure on each call. Most return types are marked @NotNull, so
 * implementations are expected to hand back a response object rather than null.
 */
package net.renretro.client.generated;

import org.jetbrains.annotations.NotNull;

public interface MutationResolver {
    @NotNull
    CreateInviteCodeResponse createInviteCode(Boolean purchasable, @NotNull String regionId, Integer amount) throws Exception;

    @NotNull
    AttemptInviteCodeResponse attemptInviteCode(@NotNull String code) throws Exception;

    @NotNull
    EditInviteCodeResponse editInviteCode(@NotNull EditInviteCodeRequestInput EditInviteCodeRequest) throws Exception;

    @NotNull
    CreatePlayerServerWorldResponse createPlayerServerWorld(CreatePlayerServerWorldRequestInput CreatePlayerServerWorldRequest) throws Exception;

    @NotNull
    DeletePlayerModpackServerResponse deletePlayerServer(@NotNull DeletePlayerModpackServerInput DeletePlayerModpackServerRequest) throws Exception;

    @NotNull
    EditPlayerModpackServerResponse editPlayerServer(@NotNull EditPlayerModpackServerInput EditPlayerModpackServerRequest) throws Exception;

    @NotNull
    LeaveServerResponse leaveServer(@NotNull LeaveServerRequestInput LeaveServerRequest) throws Exception;

    @NotNull
    RestoreWorldBackupResponse restoreWorldBackup(@NotNull RestoreWorldBackupRequestInput RestoreWorldBackupRequest) throws Exception;

    @NotNull
    StartPlayerModpackServerResponse startPlayerServer(@NotNull StartPlayerModpackServerInput StartPlayerModpackServerRequest) throws Exception;

    @NotNull
    StartWorldUploadResponse startWorldUpload(@NotNull StartWorldUploadRequestInput StartWorldUploadRequest) throws Exception;

    @NotNull
    StopPlayerModpackServerResponse stopPlayerServer(@NotNull StopPlayerModpackServerInput StopPlayerModpackServerRequest) throws Exception;

    @NotNull
    TakeWorldBackupResponse takeWorldBackup(@NotNull TakeWorldBackupRequestInput TakeWorldBackupRequest) throws Exception;

    @NotNull
    DeletePlayerServerWorldResponse deletePlayerServerWorld(DeletePlayerServerWorldRequestInput DeletePlayerServerWorldRequest) throws Exception;

    @NotNull
    WorldUploadProgressResponse worldUploadProgress(@NotNull WorldUploadProgressRequestInput WorldUploadProgressRequest) throws Exception;

    /**
     * Takes the server and world identifiers directly instead of a request object, and both are
     * required.
     */
    @NotNull
    SwitchPlayerServerWorldResponse switchPlayerServerWorld(@NotNull String serverId, @NotNull Integer worldId) throws Exception;

    @NotNull
    StartAllPlayerModpackServersResponse startAllPlayerServers(@NotNull StartAllPlayerModpackServersInput StartAllPlayerModpackServersRequest) throws Exception;

    @NotNull
    EditPlayerServerWorldResponse editPlayerServerWorld(EditPlayerServerWorldRequestInput EditPlayerServerWorldRequest) throws Exception;

    /**
     * Accepts the same input type as startPlayerServer and returns the same response type, so one
     * request object can be built once and passed to either method.
     */
    StartPlayerModpackServerResponse restartPlayerServer(@NotNull StartPlayerModpackServerInput StartPlayerModpackServerRequest) throws Exception;

    /**
     * Returns the same response type as editPlayerServer, so callers can read the results of both
     * calls the same way.
     */
    @NotNull
    EditPlayerModpackServerResponse renamePlayerServer(@NotNull RenamePlayerModpackServerInput RenamePlayerModpackServer) throws Exception;

    @NotNull
    InviteApprovalResponseResponse inviteApprovalResponse(@NotNull Boolean accepted, @NotNull String id, @NotNull String responder) throws Exception;
}
