/*
 * A mutable, serializable value that carries one progress report for a world upload: the game
 * server ID, the upload ID and the progress itself. It can be filled through the constructor, the
 * setters or the Builder, compares equal field by field, and prints only the fields that are set.
 */
package net.renretro.client.generated;

import java.io.Serializable;
import java.util.Objects;
import java.util.StringJoiner;

import org.jetbrains.annotations.NotNull;

/**
 * Data format for reporting upload progress
 */
public class WorldUploadProgressRequestInput implements Serializable {
  /**
   * A fixed serialVersionUID keeps serialized forms of this class compatible with each other while
   * the fields stay the same.
   */
  private static final long serialVersionUID = 1L;

  @NotNull
  private String gameServerId;

  @NotNull
  private WorldUploadProgress progress;

  @NotNull
  private String worldUploadId;

  public WorldUploadProgressRequestInput() {
  }

  public WorldUploadProgressRequestInput(String gameServerId, WorldUploadProgress progress,
      String worldUploadId) {
    this.gameServerId = gameServerId;
    this.progress = progress;
    this.worldUploadId = worldUploadId;
  }

  public String getGameServerId() {
    return this.gameServerId;
  }

  public void setGameServerId(String gameServerId) {
    this.gameServerId = gameServerId;
  }

  public WorldUploadProgress getProgress() {
    return this.progress;
  }

  public void setProgress(WorldUploadProgress progress) {
    this.progress = progress;
  }

  public String getWorldUploadId() {
    return this.worldUploadId;
  }

  public void setWorldUploadId(String worldUploadId) {
    this.worldUploadId = worldUploadId;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Comparing getClass instead of using instanceof means an instance of a subclass never equals
    // an instance of this class.
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    WorldUploadProgressRequestInput that = (WorldUploadProgressRequestInput) obj;
    return Objects.equals(gameServerId, that.gameServerId) &&
        Objects.equals(progress, that.progress) &&
        Objects.equals(worldUploadId, that.worldUploadId);
  }

  @Override
  public int hashCode() {
    // The hash uses the same three fields as equals, so equal objects get equal hashes.
    return Objects.hash(gameServerId, progress, worldUploadId);
  }

  @Override
  public String toString() {
    // For example, gameServerId "g1", a null progress and worldUploadId "w1" print as {
    // gameServerId: "g1", worldUploadId: "w1" }.
    StringJoiner joiner = new StringJoiner(", ", "{ ", " }");
    if (this.gameServerId != null) {
      joiner.add("gameServerId: \"" + this.gameServerId + "\"");
    }
    if (this.progress != null) {
      joiner.add("progress: " + this.progress);
    }
    if (this.worldUploadId != null) {
      joiner.add("worldUploadId: \"" + this.worldUploadId + "\"");
    }
    return joiner.toString();
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Every field starts as null and build does no checks. Each build call creates a new instance,
   * so one builder can produce several objects.
   */
  public static class Builder {
    private String gameServerId;
    private WorldUploadProgress progress;
    private String worldUploadId;

    public Builder setGameServerId(String gameServerId) {
      this.gameServerId = gameServerId;
      return this;
    }

    public Builder setProgress(WorldUploadProgress progress) {
      this.progress = progress;
      return this;
    }

    public Builder setWorldUploadId(String worldUploadId) {
      this.worldUploadId = worldUploadId;
      return this;
    }

    public WorldUploadProgressRequestInput build() {
      return new WorldUploadProgressRequestInput(gameServerId, progress, worldUploadId);
    }
  }
}
