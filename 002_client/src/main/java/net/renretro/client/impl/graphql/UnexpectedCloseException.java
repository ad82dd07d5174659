package net.renretro.client.impl.graphql;

import lombok.Getter;

/**
 * The connection was closed without the client asking for it.
 */
@Getter
public class UnexpectedCloseException extends RuntimeException {
  private final int statusCode;

  public UnexpectedCloseException(int statusCode) {
    super("Connection closed unexpectedly with status " + statusCode);
    this.statusCode = statusCode;
  }
}
