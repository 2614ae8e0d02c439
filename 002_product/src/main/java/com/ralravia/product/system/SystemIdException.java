package com.ralravia.product.system;

/**
 * Indicates an error occurred when trying to determine the hardware ID.
 */
public class SystemIdException extends Exception {
  /**
   * This is thrown by the ID fetchers. The generators wrap it in a LicenceException.
   */
  public SystemIdException(String message) {
    super(message);
  }

  public SystemIdException(String message, Throwable cause) {
    super(message, cause);
  }
}
