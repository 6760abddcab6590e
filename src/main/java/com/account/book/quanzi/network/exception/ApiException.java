package com.account.book.quanzi.network.exception;

/**
 * The single error type subscribers receive: ExceptionEngine turns every failure into one, with
 * a code and a message fit to show the user.
 */
public class ApiException extends Exception {
  private int code;
  private String displayMessage;

  public ApiException(Throwable throwable, int code, String displayMessage) {
    super(throwable);
    this.code = code;
    this.displayMessage = displayMessage;
  }

  public int getCode() {
    return code;
  }

  public String getDisplayMessage() {
    return displayMessage;
  }
}
