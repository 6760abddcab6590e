package com.account.book.quanzi.network.exception;

/**
 * Thrown when the server answers with an error object; code and message are the server's own.
 */
public class ServerException extends RuntimeException {
  public int code;
  public String message;

  public ServerException(int code, String message) {
    super(message);
    this.code = code;
    this.message = message;
  }
}
