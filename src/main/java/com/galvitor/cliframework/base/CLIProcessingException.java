package com.galvitor.cliframework.base;

/**
 * Reports a command line that cannot be resolved, read or run.
 */
public class CLIProcessingException extends Exception {

  public CLIProcessingException(String message) {
    super(message);
  }

  /**
   * Keeps the cause, such as a reflective or I/O failure.
   */
  public CLIProcessingException(String message, Throwable cause) {
    super(message, cause);
  }
}
